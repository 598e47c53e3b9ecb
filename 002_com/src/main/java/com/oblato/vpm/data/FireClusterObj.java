/*
 * Holds one FireCluster configuration: the on/off and mode flags, the cluster interfaces, the
 * cluster ID, the load-balance method, the monitored-interface lists and a list of Member records,
 * each with its own primary, backup and management addresses. The static validators check such a
 * configuration against interface, GRE tunnel, IKE policy group and license data fetched from an
 * IPropertyManager, and each returns the first localized error text or null. The full check runs
 * validateObj(obj, pm), which looks up the management interface, then validateObj(obj, ifObj, pm),
 * which calls validateMember on each member in list order, and then validateClusterLicense. The
 * static labelTable is filled once during class initialization and is shared by the validators and
 * by the info methods that build multi-line text summaries.
 */
package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.util.text.SerialNumberField;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Copying is done by hand: clone builds fresh monitor lists, while copyContentTo makes the target
 * share this object's lists and member vector.
 */
public class FireClusterObj implements Cloneable {
	static Logger logger = Logger.getLogger(FireClusterObj.class);
	
	/**
	 * Check-type codes for validateMemberIP's checkType argument; each selects the primary, backup
	 * or management wording of a conflict message, and any other value produces no GRE or IKE
	 * conflict message.
	 */
	public final static int HA1_TYPE = 0;
	public final static int HA2_TYPE = 1;
	public final static int MAN_TYPE = 2;
	
	
	/**
	 * Maps the short keys in the first column of initLocalization's rows to display text; every
	 * validator and info method reads it, and a key that was never stored yields null.
	 */
	private static Hashtable<String, String> labelTable = new Hashtable<String, String>();
	static {
		// Throwable is caught so that a bundle or loader failure does not abort class loading; the
		// table then keeps only the entries stored before the failure.
		try {
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	private static void initLocalization() {
		ResourceBundle rb = WgResourceBundleLoader.getBundle("com.oblato.vpm.data.Resource");
		
		// Each row is {lookup key, bundle key, fallback text}; {0}, {1} and {2} are MessageFormat
		// placeholders filled in by callers, and a doubled single quote prints as one quote. The
		// key "noMemberMsg" appears in two rows, so Hashtable.put leaves the later row's text in
		// the table.
		String[][] lbArray = {
		 	 {"ha1Text",			"FireClusterObj.msg.ha1Label",									"Primary FireCluster interface"},
			 {"ha2Text", 			"FireClusterObj.msg.ha2Label",									"Secondary FireCluster interface"},
			 {"manText", 			"FireClusterObj.msg.manLabel",									"management interface"},
			 {"ha1IPText", 			"FireClusterObj.msg.ha1IPLabel",								"primary FireCluster IP"},
			 {"ha2IPText", 			"FireClusterObj.msg.ha2IPLabel",								"secondary FireCluster IP"},
			 {"manIPText", 			"FireClusterObj.msg.manIPLabel",								"management IP"},
			 {"noHA1Msg", 			"FireClusterObj.msg.noHA1Msg",									"The primary FireCluster interface is not defined."},
			 {"noHA2Msg",			"FireClusterObj.msg.noHA2Msg",									"The secondary FireCluster interface is not defined."},
			 {"noManMsg", 			"FireClusterObj.msg.noManMsg",									"FireCluster management interface is not defined."},
			 {"noHA1IpMsg", 		"FireClusterObj.msg.noHA1IpMsg",								"IP address for primary FireCluster interface is not defined on member, {0}."},
			 {"noIpMsg", 			"FireClusterObj.msg.noIpMsg",									"The IP address has not been defined."},
			 {"noHA2IpMsg", 		"FireClusterObj.msg.noHA2IpMsg",								"IP address for secondary FireCluster interface is not defined on member, {0}."},
			 {"noManIpMsg", 		"FireClusterObj.msg.noManIpMsg",								"IP address for FireCluster management interface is not defined on member {0}."},
			 {"noNameMsg", 			"FireClusterObj.msg.noNameMsg",									"FireCluster member name is not defined."},
			 {"dupNameMsg",			"FireClusterObj.msg.dupNameMsg",								"FireCluster member name, {0} is already used by other member."},
			 {"badClusterIDMsg", 	"FireClusterObj.msg.badClusterIDMsg",							"FireCluster ID, {0} is not valid. It must be a number in the range of 1 and 255."},
			 {"noIDMsg", 			"FireClusterObj.msg.noIDMsg",									"FireCluster member ID is not defined."},
			 {"badIDMsg", 			"FireClusterObj.msg.badIDMsg",									"FireCluster member ID is not a valid serial number"},
			 {"dupIDMsg",			"FireClusterObj.msg.dupIDMsg",									"FireCluster member ID, {0} is already used by other member."},
			 {"badPriMsg", 			"FireClusterObj.msg.badPriorityMsg",							"FireCluster member priority, {0} is not valid. It must be a number in the range of 1 and 255."},
			 {"sameIPMsg", 			"FireClusterObj.msg.sameIPMsg",									"The {0} IP address, {1} is already used by {2}."},
			 {"dupIPMsg", 			"FireClusterObj.msg.dupIPMsg",									"The {0} IP address, {1} is already used in member, {2}."},
			 {"dupIPMsg2", 			"FireClusterObj.msg.dupIPMsg2",									"FireCluster: the IP address, {1} is already used by another member."},
			 {"notSameSubnetMsg",	"FireClustrObj.msg.notSameSubnetMsg",							"The {0} IP address, {1} is not on the same subnet used by other member."},
			 {"notSameSubnetMsg2", 	"FireClustrObj.msg.notSameSubnetMsg2",							"FireCluster: the IP address, {0} is not on the same subnet used by other member."},
			 {"notSameSubnetManMsg","FireClusterObj.msg.notSameSubnetManMsg", 						"FireCluster management IP address, {0} is not on the same subnet of the IP, {1} on interface, {2}."},
			 {"sameMgmtIPMsg", 		"FireClusterObj.msg.sameMgmtIPMsg", 							"FireCluster management IP address, {0} cannot be the same as the primary IP on interface, {1}"},
			 {"noMonIfMsg", 		"FireClusterObj.msg.noMoniterIfMsg", 							"FireCluster requires at least one interface to be monitered."},
			 {"noManMonIfMsg", 		"FireClusterObj.msg.noMoniterManIfMsg", 						"FireCluster management interface must be monitored."},
			 {"noMemberMsg", 		"FireClusterObj.msg.noMemberMsg", 								"FireCluster requires at least one configured member."},
			 {"noMemberLicenseMsg", "FireClusterObj.msg.noMemberLicenseMsg", 						"The following FireCluster member does not have a feature key:\n{0}"},
			 {"n_1LicenseMsg", 		"FireClusterObj.msg.activeNLicenseMsg", 						"<html>There are {0} FireCluster members do not have feature key.<br>You can only have 1 FireCluster member without feature key.</html>"},
			 {"unmatchedModelMsg", 	"FireClusterObj.msg.unmatchedModelMsg", 						"Each FireCluster device must be the same model."},
			 {"disabledMsg", 		"FireClusterObj.info.disabledMsg", 								"FireCluster is disabled."},
			 {"activeMsg", 			"FireClusterObj.info.activeMsg", 								"Enabled Active/Active FireCluster"},
			 {"passiveMsg", 		"FireClusterObj.info.passiveMsg", 								"Enabled Active/Passive FireCluster"},
			 {"clusterIDMsg", 		"FireClusterObj.info.clusterIDMsg", 							"FireCluster ID: {0}"},
			 {"primaryMsg", 		"FireClusterObj.info.primaryMsg", 								"Primary FireCluster interface: {0}"},
			 {"secondaryMsg", 		"FireClusterObj.info.secondaryMsg", 							"Secondary FireCluster interface: {0}"},
			 {"managementMsg", 		"FireClusterObj.info.managementMsg", 							"FireCluster Management interface: {0}"},
			 {"linkIfMsg", 			"FireClusterObj.info.linkIfMsg", 								"Monitored interface for link status: {0}"},
			 {"noMemberMsg", 		"FireClusterObj.info.noMemberMsg", 								"There is no FireCluster member."},
			 {"memberNameMsg", 		"FireClusterObj.info.memberNameMsg", 							"Member name: {0}"},
			 {"memberIDMsg", 		"FireClusterObj.info.memberIDMsg", 								"Member ID: {0}\n"},
			 {"memberModelMsg", 	"FireClusterObj.info.memberModelMsg", 							"Member model: {0}"},
			 {"memberLicenseIDMsg", "FireClusterObj.info.memberLicenseIDMsg", 						"Member feature key signature ID: {0}"},
			 {"memberPrimaryMsg", 	"FireClusterObj.info.memberPrimaryMsg", 						"Primary FireCluster IP address: {0}"},
			 {"memberSecondaryMsg", "FireClusterObj.info.memberSecondaryMsg", 						"Secondary FireCluster IP address: {0}"},
			 {"memberManagementMsg","FireClusterObj.info.memberManagementMsg", 						"FireCluster Management IP address: {0}"},
			 {"loadBalanceMethod",	"FireClusterObj.info.loadBalanceMethod", 						"Load-balance method: {0}"},
			 {"leastConnection",	"FireClusterObj.info.leastConnection", 							"Least-connection"},
			 {"roundRobin",			"FireClusterObj.info.roundRobin", 								"Round-robin"},
			 {"unknownLoadBalanceMethod",	"FireClusterObj.msg.unknownLoadBalanceMethod", 			"Unknown load-balancing method, {0}"},
			 {"overlapHaIpMsg",	"FireClusterObj.msg.overlapHaIpMsg", 								"The primary and backup cluster IP addresses cannot be on the same subnet."},
			 {"primaryIpSameAsHelperAddresses", "FireClusterObj.msg.primaryIpSameAsHelperAddresses",
					 "The primary cluster IP address {0} cannot be the same as the helper address for tunnel {1}."},
			 {"backupIpSameAsHelperAddresses", "FireClusterObj.msg.backupIpSameAsHelperAddresses",
						 "The backup cluster IP address {0} cannot be the same as the helper address for tunnel {1}."},
			 {"mgmtIpSameAsHelperAddresses", "FireClusterObj.msg.mgmtIpSameAsHelperAddresses",
							 "The management IP address {0} cannot be the same as the helper address for tunnel {1}."},
			 {"primaryIpSameAsVifLocalIp", "FireClusterObj.msg.primaryIpSameAsVifLocalIp",
								 "The primary cluster IP address {0} cannot be the same as the virtual interface local IP at BOVPN virtual interface ''{1}''."},
			 {"primaryIpSameAsVifPeerIp", "FireClusterObj.msg.primaryIpSameAsVifPeerIp",
									 "The primary cluster IP address {0} cannot be the same as the virtual interface peer IP at BOVPN virtual interface ''{1}''."},
			 {"backupIpSameAsVifLocalIp", "FireClusterObj.msg.backupIpSameAsVifLocalIp",
										 "The backup cluster IP address {0} cannot be the same as the virtual interface local IP at BOVPN virtual interface ''{1}''."},
			 {"backupIpSameAsVifPeerIp", "FireClusterObj.msg.backupIpSameAsVifPeerIp",
											 "The backup cluster IP address {0} cannot be the same as the virtual interface peer IP at BOVPN virtual interface ''{1}''."},
			 {"mgmtIpSameAsVifLocalIp", "FireClusterObj.msg.mgmtIpSameAsVifLocalIp",
												 "The management IP address {0} cannot be the same as the virtual interface local IP at BOVPN virtual interface ''{1}''."},
			 {"mgmtIpSameAsVifPeerIp", "FireClusterObj.msg.mgmtIpSameAsVifPeerIp",
													 "The management IP address {0} cannot be the same as the virtual interface peer IP at BOVPN virtual interface ''{1}''."},
			 {"noNetAddrForManIPv6Msg","FireClusterObj.msg.noNetAddrForManIPv6Msg",				 "The Mangement IPv6 address must not be a network IP address."},
			 { "manIPsMustBeSameType",
																	 "FireClusterObj.msg.manIPsMustBeSameType",
																				 "Management IP addresses of all members must be configured with the same types of addresses."},
		};
		
		// Bundle text wins when LocalizeUtils.getResStr finds it; for example, if
		// "FireClusterObj.msg.ha1Label" is absent, "ha1Text" maps to the fallback text in the
		// third column of that row.
		for (int i = 0; i < lbArray.length; i++) {
			String label = LocalizeUtils.getResStr(rb, lbArray[i][1]);
			if (label != null) {
				labelTable.put(lbArray[i][0], label);
			} else {
				labelTable.put(lbArray[i][0], lbArray[i][2]);
			}
		}
	}
	
	/**
	 * Returns null for a null or disabled cluster. Otherwise it finds the InterfaceObj for the
	 * management device name, runs the structural checks, and runs the license check only when
	 * those return null.
	 */
	public static String validateObj(FireClusterObj obj, IPropertyManager pm) {
		if (obj == null) {
			return null;
		}
		
		if (!obj.getEnabled()) {
			return null;
		}
		
		InterfaceObj[] ar = null;
		InterfaceObj managementIfObj = null;
		
		String manIfDevName = obj.getManagementIfDevName();
		// When pm is null or no management device is set, managementIfObj stays null and
		// validateMember skips its check against the interface's own address.
		if (pm != null && ! manIfDevName.isEmpty()) {
			ar = (InterfaceObj[]) pm.getPropList("interface");
			for (int i = 0; i < ar.length; i++) {
				InterfaceObj ifObj = ((InterfaceObj)ar[i]);
				// The physical part is examined first; the link-aggregation part is consulted only
				// for interfaces that have no physical part, and the first match ends the scan.
				if (ifObj.getPhysicalIfObj() != null) {
					if (manIfDevName.equals(ifObj.getPhysicalIfObj().getIfDevName())) {
						managementIfObj = ifObj;
						break;
					}
				} else if (ifObj.getLAIfObj() != null) {
					if (manIfDevName.equals(ifObj.getLAIfObj().getIfDevName())) {
						managementIfObj = ifObj;
						break;
					}
				}
			}
		}
			
		// Structural errors take precedence, so a license problem is reported only for a cluster
		// that already passes every other check.
		String isValid = validateObj(obj, managementIfObj, pm);
		if (isValid != null) {
			return isValid;
		}
		return validateClusterLicense(obj, pm);
	}
	
	/**
	 * Matches each member's ID against the serial numbers in the license manager's list and
	 * collects the models of the matched licenses. It returns null when it finishes, whatever the
	 * models; a model mismatch only logs a warning. An exception anywhere, including a null pm, is
	 * logged and its message is returned.
	 */
	public static String validateClusterLicense(FireClusterObj obj, IPropertyManager pm) {
		if (obj == null) {
			return null;
		}
		
		if (!obj.getEnabled()) {
			return null;
		}
		
		try {
			ILicenseManager licenseMgr = pm.getLicenseManager();
			Vector<LicenseObj> licenseList = licenseMgr.getLicenseList();
			// A null license list is treated as empty, so every member then goes through the
			// feature-status lookup below.
			if (licenseList == null) {
				licenseList = new Vector<LicenseObj>();
			}

			Vector<Member> memberList = obj.getMemberList();
			String msg = null;
			int countWithoutLicense = 0;
			ArrayList<String> modelList = new ArrayList<String>();
			String model = null;
			// The first matched license fixes the reference model; for example, members licensed
			// as X, X and Y leave modelList holding [X, Y], and a single mismatch records both
			// models.
			for (Member member: memberList) {
				boolean hasLicense = false;
				for (LicenseObj license: licenseList) {
					// Serial numbers are compared case-sensitively, while models are compared
					// ignoring case, so X and x count as one model.
					if (license.serialNumber.equals(member.getMemberID())) {
						if (model == null) {
							model = license.model;
						} else if (!model.equalsIgnoreCase(license.model)) {
							if (!modelList.contains(model)) {
								modelList.add(model);
							}
							if (!modelList.contains(license.model)) {
								modelList.add(license.model);
							}
						}
								
						hasLicense = true;
						break;
					}
				}
				if (hasLicense == false) {
					// no license matched the serial number, so look up the active feature by serial number
					Vector<Feature> fId = licenseMgr.getActiveFeatureBySerialNumber(member.getMemberID());
					
					int status = licenseMgr.getFeatureStatus(fId, Feature.FEATURE_V_FIRECLUSTER);
					
					// A status of zero or more adds the member ID to a comma-separated list and
					// increments the unlicensed count.
					if (status >= 0) {
						if (msg == null) {
							msg = member.getMemberID();
						} else {
							msg += ", " + member.getMemberID();
						}
						countWithoutLicense++;
					}
				}
			}
			// The warning text is the "unmatchedModelMsg" label followed by a newline and each
			// model prefixed with two spaces.
			if (modelList.size() > 0) {
				String modelListStr = "\n";
				Iterator itr = modelList.iterator();
				while (itr.hasNext()) {
					modelListStr += "  " + (String) itr.next();
				}
				logger.warn((String) labelTable.get("unmatchedModelMsg") +
						modelListStr);
			}
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
			return t.getMessage();
		}
		return null;
	}
	
	
	/**
	 * Runs the cluster-level checks in a fixed order: load-balance method, primary interface,
	 * backup interface (only when HA2 is on), management interface, cluster ID, then a non-empty
	 * member list. Each member is then validated against the whole list, and the first message
	 * found is returned.
	 */
	public static String validateObj(FireClusterObj obj, InterfaceObj managementIfObj, IPropertyManager pm) {
		if (obj == null) {
			return null;
		}		
		
		if (!obj.getEnabled()) {
			return null;
		}
		
		int lbMethod = obj.getLoadBalanceMethod();
		// Only 0 and 1 are accepted; these are the two values that info names as least-connection
		// and round-robin.
		if (lbMethod < 0 || lbMethod > 1) {
			return MessageFormat.format((String) labelTable.get("unknownLoadBalanceMethod"), String.valueOf(lbMethod));
		}
		String ifDevName = obj.getHA1IfDevName();
		// The device-name getters are used without a null check; the constructor and
		// resetToDefault set them to "" rather than null.
		if (ifDevName.isEmpty()) {
			return (String) labelTable.get("noHA1Msg");
		}
		if (obj.getHA2Enabled()) {
			ifDevName = obj.getHA2IfDevName();
			if (ifDevName.isEmpty()) {
				return (String) labelTable.get("noHA2Msg");
			}
		}
		ifDevName = obj.getManagementIfDevName();
		if (ifDevName.isEmpty()) {
			return (String) labelTable.get("noManMsg");
		}
		int fid = obj.getClusterID();
		// Accepts 0 through 255 inclusive; for example, 256 is formatted into badClusterIDMsg as
		// "256".
		if (fid < 0 || fid > 255) {
			return MessageFormat.format((String) labelTable.get("badClusterIDMsg"), String.valueOf(fid));
		}
		
		Vector<Member> memberList = obj.getMemberList();
		
		if (memberList == null || memberList.isEmpty()) {
			return (String) labelTable.get("noMemberMsg");
		}
		// Members are checked in list order, and validateMember compares each one against every
		// other member, so a duplicate pair is reported on the first member of the pair that is
		// reached.
		Iterator<Member> itr = memberList.iterator();
		while (itr.hasNext()) {
			Member member = (Member)itr.next();
			String msg = validateMember(member, obj.getHA2Enabled(), memberList, managementIfObj, pm);

			if (msg != null) {
				return msg;
			}
		}
		
		return null;
	}
	
	
	/**
	 * Checks a single address and mask, of the kind given by checkType, for a member against GRE
	 * tunnel helper addresses, the other cluster members and the IKE policy groups that use
	 * virtual interfaces. It returns the first conflict message or null.
	 */
	public static String validateMemberIP(String ip, String mask, int checkType, Member member, 
			Collection<Member> clusterMembers, IPropertyManager pm) {
		// A missing address or mask is reported before any format check, so IpHelper never sees
		// empty input.
		if (ip == null || ip.isEmpty() || mask == null || mask.isEmpty()) {
			return labelTable.get("noIpMsg");
		}
		
		String slashIP = IpHelper.toSlashIP(ip, mask);
		
		String msg = IpHelper.isValidHostIP(slashIP);
		if (msg != null) {
			return msg;
		}
		
		// Each GRE tunnel's entry and exit IPs are compared with the bare address, not the slash
		// form, so the mask plays no part here.
		SystemParamsObj sysParmObj = (SystemParamsObj) pm.getProp("system-parameters", "");
		for (GRETunnelObj.EntryObj entryObj: sysParmObj.getGRETunnelObj().getEntries()) {
			String[] args = {
				ip,
				entryObj.getTunnelName()
			};
			if (ip.equals(entryObj.getEntryIP()) || ip.equals(entryObj.getExitIP())) {
				if (checkType == HA1_TYPE) {
					return MessageFormat.format(labelTable.get("primaryIpSameAsHelperAddresses"), args);
				}
				if (checkType == HA2_TYPE) {
					return MessageFormat.format(labelTable.get("backupIpSameAsHelperAddresses"), args);
				}
				if (checkType == MAN_TYPE) {
					return MessageFormat.format(labelTable.get("mgmtIpSameAsHelperAddresses"), args);
				}
			}
		}
		
		
		// The member being checked is skipped by reference (==), so a separate object that has the
		// same name still counts as another member.
		for (Member mbr: clusterMembers) {
			if (member == mbr) {
				continue;
			}
			
			String ha1SlashIP = mbr.getHa1IPWithSlash();
			String ha1IP = mbr.getHa1IP();
			String ha1Mask = mbr.getHa1Mask();
			
			// A match with any other member's primary address in slash form is reported for every
			// check type.
			if (slashIP.equals(ha1SlashIP)) {
				return MessageFormat.format((String) labelTable.get("dupIPMsg2"), slashIP);
			}				
			try {
				// Only a primary address must share the mask and subnet of each other member's
				// primary address; an IpHelperException is logged and the check then passes.
				if (checkType == HA1_TYPE) {
					if ((!mask.equals(ha1Mask)) || !IpHelper.isRangeInSubnet(ip, ha1IP, mask)) {
						return MessageFormat.format((String) labelTable.get("notSameSubnetMsg2"), slashIP);
					}
				}
			} catch (IpHelperException he) {
				logger.error(he.getMessage(), he);
			}			
			
			//MAN check
			String manSlashIP = mbr.getManIPWithSlash();
			String manIP = mbr.getManIP();
			String manMask = mbr.getManMask();
			
			// A match with another member's management address is likewise reported whatever the
			// check type.
			if (slashIP.equals(manSlashIP)) {
				return MessageFormat.format((String) labelTable.get("dupIPMsg2"), slashIP); 
			}
			
			
			//HA2 check	
			String ha2SlashIP = mbr.getHa2IPWithSlash();
			String ha2IP = mbr.getHa2IP();
			String ha2Mask = mbr.getHa2Mask();
			
			
			// For a backup address, members without a backup IP are skipped; otherwise the address
			// must differ from theirs and share their mask and subnet.
			if (checkType == HA2_TYPE) {
				if (ha2IP == null || ha2IP.isEmpty()) {
					continue;
				}
				if (slashIP.equals(ha2SlashIP)) {
					return MessageFormat.format((String) labelTable.get("dupIPMsg2"), slashIP); 
				}				
				try {
					if ((!mask.equals(ha2Mask)) || !IpHelper.isRangeInSubnet(ip, ha2IP, mask)) {
						return MessageFormat.format((String) labelTable.get("notSameSubnetMsg2"), slashIP);
					}
				} catch (IpHelperException he) {
					logger.error(he.getMessage(), he);
				}
			}		
			
		}
		
		//Check if cluster IP address conflicts with virtual interface IP on IKE Group
		Iterator<Member> clusterMemberIter = clusterMembers.iterator();
		// The group scan compares the bare address with the local and remote IPs of each IKE
		// policy group that uses a virtual interface; the message wording follows checkType.
		while (clusterMemberIter.hasNext()) {
			clusterMemberIter.next();
			IKEPolicyGroup[] groups = (IKEPolicyGroup[]) pm.getPropList("ike-policy-group");
			for (IKEPolicyGroup group : groups) {
				// Groups that are null, not flagged to use a virtual interface, or missing either
				// IP are skipped, so getLocalIP and getRemoteIP are non-empty in the comparisons
				// below.
				if (group == null || group.getUseVif() == null || group.getUseVif() == false) {
					continue;
				}
				if (group.getLocalIP() == null || group.getLocalIP().isEmpty()) continue;
				if (group.getRemoteIP() == null || group.getRemoteIP().isEmpty()) continue;
				
				if (checkType == HA1_TYPE) {
					if (group.getLocalIP().equals(ip)) {
						return MessageFormat.format(labelTable.get("primaryIpSameAsVifLocalIp"), ip, group.getName());
					}
					if (group.getRemoteIP().equals(ip)) {
						return MessageFormat.format(labelTable.get("primaryIpSameAsVifPeerIp"), ip, group.getName());
					}
				}
				if (checkType == HA2_TYPE) {
					if (group.getLocalIP().equals(ip)) {
						return MessageFormat.format(labelTable.get("backupIpSameAsVifLocalIp"), ip, group.getName());
					}
					if (group.getRemoteIP().equals(ip)) {
						return MessageFormat.format(labelTable.get("backupIpSameAsVifPeerIp"), ip, group.getName());
					}					
				}
				else if (checkType == MAN_TYPE) {
					if (group.getLocalIP().equals(ip)) {
						return MessageFormat.format(labelTable.get("mgmtIpSameAsVifLocalIp"), ip, group.getName());
					}
					if (group.getRemoteIP().equals(ip)) {
						return MessageFormat.format(labelTable.get("mgmtIpSameAsVifPeerIp"), ip, group.getName());
					}						
				}
				
			}
		}		
		return null;
	}
	
	/**
	 * Convenience overload that always runs the mask and subnet comparisons against the other
	 * members.
	 */
	public static String validateMember(Member member, boolean hasHA2, Collection<Member> members, InterfaceObj managementIfObj, IPropertyManager pm) {
		return validateMember(member, hasHA2, members, managementIfObj, false, pm);
	}
	
	/**
	 * Validates one member: its own fields first (name, ID, serial format, priority, primary,
	 * management and, when hasHA2 is set, backup addresses), then GRE helper and IKE
	 * virtual-interface conflicts, then a pairwise pass over members. With skipSubnetMaskCheck
	 * set, that pass checks only duplicate names and IDs. It returns null for a null member or
	 * list.
	 */
	public static String validateMember(Member member, boolean hasHA2, Collection<Member> members, InterfaceObj managementIfObj, boolean skipSubnetMaskCheck, IPropertyManager pm) {
		if (member == null || members == null) {
			return null;
		}
		
		
		String name = member.getName();
		if (name == null || name.isEmpty()) {
			return (String) labelTable.get("noNameMsg");
		}
		String memberID = member.getMemberID();
		if (memberID == null || memberID.isEmpty()) {
			return (String) labelTable.get("noIDMsg");
		}
		// The member ID must pass the serial-number check; any message from SerialNumberField is
		// returned unchanged.
		String msg = SerialNumberField.validateSerialNumber(memberID);
		if (msg != null) {
			return msg;
		}
			
		
		int priority = member.getPriority();
		// Priority must lie in 0..255; for example, -1 is formatted into badPriMsg as "-1".
		if (priority < 0 || priority > 255) {
			return MessageFormat.format((String) labelTable.get("badPriMsg"), String.valueOf(priority));
		}
		
		String ha1SlashIP = member.getHa1IPWithSlash();
		String ha1IP = member.getHa1IP();
		String ha1Mask = member.getHa1Mask();
		// The setters and the constructor store "" rather than null, so isEmpty is safe here for
		// members built through them.
		if (ha1IP.isEmpty()) {
			return MessageFormat.format((String) labelTable.get("noHA1IpMsg"), name);
		}
		msg = IpHelper.isValidHostIP(ha1SlashIP);
		if (msg != null) {
			return msg;
		}
		
		//MAN check	
		String manSlashIP = member.getManIPWithSlash();
		String manIP = member.getManIP();
		String manMask = member.getManMask();
		String manIP6 = member.getManIP6();
		// At least one management address, IPv4 or IPv6, is required; the IPv4 checks below run
		// only when an IPv4 address is present.
		if (manIP.isEmpty() && manIP6.isEmpty()) {
			return MessageFormat.format((String) labelTable.get("noManIpMsg"), name);
		}

		if (!manIP.isEmpty()) {
			msg = IpHelper.isValidHostIP(manSlashIP);
			if (msg != null)
				return msg;


			// The management and primary addresses are compared in slash form, so the same IP with
			// different masks is not reported as a clash here.
			if (manSlashIP.equals(ha1SlashIP)) {
				return MessageFormat.format((String) labelTable.get("sameIPMsg"), 
						(String) labelTable.get("manText"), manSlashIP, (String)labelTable.get("ha1Text"));
			}	
			//Check that the cluster management IP is not the IP of the management interface itself
			if (managementIfObj != null) {
				PhysicalIfObj phyIfObj = managementIfObj.getPhysicalIfObj();
				if (phyIfObj != null) {
					String phyIfIp = phyIfObj.getIP();
					if (phyIfIp != null && !phyIfIp.isEmpty() && !phyIfIp.equals("0.0.0.0")) {
						String slashPhyIfIp = IpHelper.toSlashIP(phyIfIp, phyIfObj.getNetmask());
						if (manSlashIP.equals(slashPhyIfIp)) {
							return MessageFormat.format((String) labelTable.get("sameMgmtIPMsg"), manSlashIP, managementIfObj.getName());
						}
					}
				}
				else if (managementIfObj.getLAIfObj() != null) {
					String laIfIp = managementIfObj.getLAIfObj().getIP();
					if (laIfIp != null && !laIfIp.isEmpty() && !laIfIp.equals("0.0.0.0")) {
						String slashPhyIfIp = IpHelper.toSlashIP(laIfIp, managementIfObj.getLAIfObj().getNetmask());
						if (manSlashIP.equals(slashPhyIfIp)) {
							return MessageFormat.format((String) labelTable.get("sameMgmtIPMsg"), manSlashIP, managementIfObj.getName());
						}
					}
				} else if (managementIfObj.getItems() != null) {
					//should be either vlan or bridge
					VLANIfObj vlanIfObj = managementIfObj.getVLANIfObj();
					// VLAN and bridge addresses are compared as bare IPs with manIP, unlike the
					// physical and aggregated cases, which compare the slash forms.
					if (vlanIfObj != null) {
						if (vlanIfObj.getIP().equals(manIP)) {
							return MessageFormat.format((String) labelTable.get("sameMgmtIPMsg"), manSlashIP, managementIfObj.getName());
						}
					}
					BridgeIfObj bridgeIfObj = managementIfObj.getBridgeIfObj();
					if (bridgeIfObj != null) {
						if (bridgeIfObj.getIP().equals(manIP)) {
							return MessageFormat.format((String) labelTable.get("sameMgmtIPMsg"), manSlashIP, managementIfObj.getName());
						}
					}
				}
			}
		}

		if (!manIP6.isEmpty()) {
			// An IPv6 network address is rejected with its own message before
			// IpHelper.isUsableHostIPv6 gets to run its checks.
			if (IpHelper.isIPv6NetworkAddr(manIP6)) {
				return (String) labelTable.get("noNetAddrForManIPv6Msg");
			}
			msg = IpHelper.isUsableHostIPv6(manIP6);
			if (msg != null)
				return msg;
		}
		
		//HA2 check	
		String ha2SlashIP = member.getHa2IPWithSlash();
		String ha2IP = member.getHa2IP();
		String ha2Mask = member.getHa2Mask();
		// When HA2 is on, the backup address must be present, valid, different from the primary
		// and management addresses, and on a network that does not overlap the primary one.
		if (hasHA2) {
			if (ha2IP.isEmpty()) {
				return MessageFormat.format((String) labelTable.get("noHA2IpMsg"), name); 
			}
			msg = IpHelper.isValidHostIP(ha2SlashIP);
			if (msg != null) {
				return msg;
			}
		
			if (ha2SlashIP.equals(ha1SlashIP)) {
				return MessageFormat.format((String) labelTable.get("sameIPMsg"), 
						(String) labelTable.get("ha2Text"), ha2SlashIP, (String)labelTable.get("ha1Text"));
			}
			if (ha2SlashIP.equals(manSlashIP)) {
				return MessageFormat.format((String) labelTable.get("sameIPMsg"), 
						(String)labelTable.get("manText"),manSlashIP, (String)labelTable.get("ha2Text"));
			}
			try {
				// An IpHelperException from the overlap test is logged and the check then passes.
				if (IpHelper.netOverlaps(ha1SlashIP, ha2SlashIP)) {
					return (String) labelTable.get("overlapHaIpMsg");
				}
			} catch (IpHelperException he) {
				logger.error("Error while comparing cluster IPs '" + ha1SlashIP + "' and '" + ha2SlashIP + "'", he);
			}
		} else {
			// The backup values are cleared when HA2 is off so that the null guards in the GRE
			// checks below skip the backup address.
			ha2SlashIP = null; ha2IP = null; ha2Mask = null;
		}	
		
		// Each tunnel's entry and exit IPs are checked against the primary address first, then the
		// backup address, then the management IPv4 address; the first match wins.
		SystemParamsObj sysParmObj = (SystemParamsObj) pm.getProp("system-parameters", "");
		for (GRETunnelObj.EntryObj entryObj: sysParmObj.getGRETunnelObj().getEntries()) {
			String tunnelName = entryObj.getTunnelName();
			if (ha1IP != null && (ha1IP.equals(entryObj.getEntryIP()) || ha1IP.equals(entryObj.getExitIP()))) {
				return MessageFormat.format(labelTable.get("primaryIpSameAsHelperAddresses"), ha1IP, tunnelName);
			}
			if (ha2IP != null && (ha2IP.equals(entryObj.getEntryIP()) || ha2IP.equals(entryObj.getExitIP()))) {
				return MessageFormat.format(labelTable.get("backupIpSameAsHelperAddresses"), ha2IP, tunnelName);
			}
			if (manIP != null && (manIP.equals(entryObj.getEntryIP()) || manIP.equals(entryObj.getExitIP()))) {
				return MessageFormat.format(labelTable.get("mgmtIpSameAsHelperAddresses"), manIP, tunnelName);
			}
		}
		
		//Check if cluster IP address conflicts with virtual interface IP on IKE Group
		IKEPolicyGroup[] groups = (IKEPolicyGroup[]) pm.getPropList("ike-policy-group");
		// The same group filter as in validateMemberIP applies, and the backup address is compared
		// only when HA2 is on.
		for (IKEPolicyGroup group: groups) {
			if (group == null || group.getUseVif() == null || group.getUseVif() == false) {
				continue;
			}
			if (group.getLocalIP() == null || group.getLocalIP().isEmpty()) continue;
			if (group.getRemoteIP() == null || group.getRemoteIP().isEmpty()) continue;
				
			if (group.getLocalIP().equals(ha1IP)) {
				return MessageFormat.format(labelTable.get("primaryIpSameAsVifLocalIp"), ha1IP, group.getName());
			}
			if (group.getRemoteIP().equals(ha1IP)) {
				return MessageFormat.format(labelTable.get("primaryIpSameAsVifPeerIp"), ha1IP, group.getName());
			}
			if (hasHA2) {
				if (group.getLocalIP().equals(ha2IP)) {
					return MessageFormat.format(labelTable.get("backupIpSameAsVifLocalIp"), ha2IP, group.getName());
				}
				if (group.getRemoteIP().equals(ha2IP)) {
					return MessageFormat.format(labelTable.get("backupIpSameAsVifPeerIp"), ha2IP, group.getName());
				}					
			}
			if (group.getLocalIP().equals(manIP)) {
				return MessageFormat.format(labelTable.get("mgmtIpSameAsVifLocalIp"), manIP, group.getName());
			}
			if (group.getRemoteIP().equals(manIP)) {
				return MessageFormat.format(labelTable.get("mgmtIpSameAsVifPeerIp"), manIP, group.getName());
			}						
		}				
		
		// Duplicate names and IDs are checked against every other member even when
		// skipSubnetMaskCheck is set; the address comparisons after the skip run only when it is
		// not set.
		Iterator<Member> itr = members.iterator();
		while (itr.hasNext()) {
			Member mbr = (Member)itr.next();
			if (member == mbr) {
				continue;
			}
			if (name.equals(mbr.getName())) {
				return MessageFormat.format((String) labelTable.get("dupNameMsg"), name);
			}
			if (memberID.equals(mbr.getMemberID())) {
				return MessageFormat.format((String) labelTable.get("dupIDMsg"), memberID);
			}
			if (skipSubnetMaskCheck) {
				continue;
			}
			
			String ha1SlashIP2 = mbr.getHa1IPWithSlash();
			String ha1IP2 = mbr.getHa1IP();
			String ha1Mask2 = mbr.getHa1Mask();
			
			// Primary addresses are compared in slash form, and the message names this member.
			if (ha1SlashIP.equals(ha1SlashIP2)) {
				return MessageFormat.format((String) labelTable.get("dupIPMsg"), 
						(String)labelTable.get("ha1Text"), ha1SlashIP, name);
			}
			try {
				if ((!ha1Mask.equals(ha1Mask2)) || !IpHelper.isRangeInSubnet(ha1IP, ha1IP2, ha1Mask)) {
					return MessageFormat.format((String) labelTable.get("notSameSubnetMsg"), 
							(String)labelTable.get("ha1Text"), ha1SlashIP);
				}
			} catch (IpHelperException he) {
				logger.error(he.getMessage(), he);
			}	
			
			//MAN check
			String manSlashIP2 = mbr.getManIPWithSlash();
			String manMask2 = mbr.getManMask();
			String manIP62 = mbr.getManIP6();
			
			// Both members must agree on having an IPv4 management address and on having an IPv6
			// one; for example, IPv4-only here against IPv4-plus-IPv6 on the peer returns
			// manIPsMustBeSameType.
			if ((manSlashIP.isEmpty() && !manSlashIP2.isEmpty())
				|| (!manSlashIP.isEmpty() && manSlashIP2.isEmpty())
				|| (manIP6.isEmpty() && !manIP62.isEmpty())
				|| (!manIP6.isEmpty() && manIP62.isEmpty())	) {
				return (String) labelTable
						.get("manIPsMustBeSameType");
			}
			
			// Only the first applicable branch runs: a duplicate IPv4 management address,
			// otherwise an IPv6 comparison when both members have one, otherwise this member's
			// primary address against the peer's management address.
			if (!manSlashIP.isEmpty() && manSlashIP.equals(manSlashIP2)) {
				return MessageFormat.format((String) labelTable.get("dupIPMsg"), 
						(String)labelTable.get("manText"), manSlashIP, name);
			} else if (!manIP62.isEmpty() && !manIP6.isEmpty()) {
				// Each IPv6 value is split on "/" and only the address parts are compared, so
				// prefix lengths play no part; a value without "/" gives a one-element array and
				// skips the comparison.
				String[] addrSet = manIP62.split("/");
				String[] addrSet2 = manIP6.split("/");
				if (addrSet.length == 2 && addrSet2.length == 2 && IpHelper.compareIPv6Addrs(addrSet[0], addrSet2[0]) == 0) {
					
					return MessageFormat.format((String) labelTable.get("dupIPMsg"), 
							(String)labelTable.get("manText"), manIP6, name);
				}
			} else if (ha1SlashIP.equals(manSlashIP2)) {
				return MessageFormat.format((String) labelTable.get("dupIPMsg"), 
						labelTable.get("ha1Text"), manSlashIP, name);
			}
			
			//HA2 check 
			String ha2SlashIP2 = mbr.getHa2IPWithSlash();
			String ha2IP2 = mbr.getHa2IP();
			String ha2Mask2 = mbr.getHa2Mask();
			
			// With HA2 on, this member's primary, backup and management addresses must not equal
			// the peer's backup address; the subnet check needs the peer to have a backup IP.
			if (hasHA2) {
				if (ha1SlashIP.equals(ha2SlashIP2)) {
					return MessageFormat.format((String) labelTable.get("dupIPMsg"), 
							(String)labelTable.get("ha1Text"), ha1SlashIP, name);
				}
				if (ha2SlashIP.equals(ha2SlashIP2)) {
					return MessageFormat.format((String) labelTable.get("dupIPMsg"), 
							(String)labelTable.get("ha2Text"), ha2SlashIP, name);
				}
				if (manSlashIP.equals(ha2SlashIP2)) {
					return MessageFormat.format((String) labelTable.get("dupIPMsg"), 
							(String)labelTable.get("manText"), manSlashIP, name);
				}				
				
				if (ha2IP2 == null || ha2IP2.isEmpty()) {
					continue;
				}
				try {
					// Backup addresses must share the mask and the subnet; an IpHelperException is
					// logged and the pair then passes.
					if ((!ha2Mask.equals(ha2Mask2)) || !IpHelper.isRangeInSubnet(ha2IP, ha2IP2, ha2Mask)) {
						return MessageFormat.format((String) labelTable.get("notSameSubnetMsg"),
							(String)labelTable.get("ha2Text"), ha2SlashIP);
					}
				} catch (IpHelperException he) {
					logger.error(he.getMessage(), he);
				}
			}
		}

		
		return null;
		
	}

	/**
	 * Returns "Member" plus the smallest number from 1 upward not already used as a name; for
	 * example, with Member1 and Member3 taken it returns Member2, and a null collection gives
	 * Member1.
	 */
	public static String getNewMemberName(Collection<Member> members) {
		String name = "Member";
		if (members == null) {
			return name + "1";
		}
		// Names go into a Hashtable, which rejects a null key, so each member's name must be
		// non-null here.
		Hashtable<String, Boolean> htb = new Hashtable<String, Boolean>();
		Iterator<Member> itr = members.iterator();
		while (itr.hasNext()) {
			Member member = (Member)itr.next();
			htb.put(member.getName(), Boolean.TRUE);
		}
		
		name = "";
		int i = 1;
		boolean found = false;
		// The loop ends through the break on the first free name; the while condition never ends
		// it on its own while found is false.
		do {
			name = "Member" + i;
			if (htb.get(name) == null) {
				found = true;
				break;
			}
			i++;
	    } while (!found || i <= 100);
		
		return name;
	}
	
	/**
	 * Walks the members in order while their priorities run 1, 2, 3 and so on, and returns the
	 * first value that breaks the run; for example, priorities [1, 2, 4] give 3, and [2, 3] give
	 * 1.
	 */
	public static int getNextPriority(Collection<Member> members) {
		int priority = 1;
		if (members == null) {
			return priority;
		}
		
		Iterator<Member> itr = members.iterator();
		while (itr.hasNext()) {
			Member member = (Member)itr.next();
			if (priority != member.getPriority()) {
				break;
			}
			priority++;
		}
		// The result is capped at 255, the top of the range that validateMember accepts.
		return Math.min(255, priority);
	}
	
	/**
	 * Returns null for a null or disabled cluster, otherwise true only when the monitored list has
	 * as many names as there are candidate interfaces and each monitored name is a candidate.
	 * Duplicates are not detected: with candidates [eth0, eth1], the monitored list [eth0, eth0]
	 * returns true.
	 */
	public static Boolean validateMonitoredInterfaceListLength(FireClusterObj fcObj, IPropertyManager pm) {
		if (fcObj == null) {
			return null;
		}

		
		if (!fcObj.getEnabled()) {
			return null;
		}
		
		ArrayList<String> phyList = getPhysicalAndLAInterfaces(pm);
		String[] intf = fcObj.getMonitorIntfDevNames();
		if (intf.length != phyList.size()) return false;
		for (int i = 0; i < intf.length; i++) {
			String devName = intf[i];
			if (!phyList.contains(devName)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Lists the device names that can be monitored: enabled physical interfaces not used for HA or
	 * link aggregation, plus every aggregated interface. pm must be non-null.
	 */
	public static ArrayList<String> getPhysicalAndLAInterfaces(IPropertyManager pm) {
		InterfaceObj[] ar = null;
		ar = (InterfaceObj[]) pm.getPropList("interface");
		ArrayList<String> phyList = new ArrayList<String>();
		for (int i = 0; i < ar.length; i++) {
			InterfaceObj ifObj = ((InterfaceObj)ar[i]);
			if (ifObj.getPhysicalIfObj() != null) {
				PhysicalIfObj obj = ifObj.getPhysicalIfObj();
				String p = obj.getIfProp();
				// getIfProp is used without a null check, so an enabled physical interface must
				// have a property value here.
				if (obj.getEnabled() && !(p.equals(ConfigConst.IF_PROP_HA) || p.equals(ConfigConst.IF_PROP_LA))) {
					phyList.add(obj.getIfDevName());
				}
			}	
			// Aggregated interfaces are added with no enabled check, and this runs even when the
			// same entry also had a physical part.
			if (ifObj.getLAIfObj() != null) {
				phyList.add(ifObj.getLAIfObj().getIfDevName());
			}
		}
		return phyList;
	}
	/**
	 * Adds the interface to the link monitoring list of an enabled cluster if it is not already monitored.
	 * 
	 * @param fcObj
	 * @param devName
	 */
	public static void enableLinkMonitoring(FireClusterObj fcObj, String devName) {
		if (fcObj == null) {
			return;
		}

		if (!fcObj.getEnabled()) {
			return;
		}
		// A linear scan avoids adding a duplicate, since addMonitorIntfDevName itself accepts
		// repeats; it still silently ignores a null or empty name.
		String[] devNameList = fcObj.getMonitorIntfDevNames();
		boolean found = false;
		for (int i = 0; i < devNameList.length; i++) {
			if (devName.equals(devNameList[i])) {
				found = true;
				break;
			}
		}
		if (!found) {
			fcObj.addMonitorIntfDevName(devName);
		}
		return;
	}
	
	/**
	 * Returns true when any address in aliasList overlaps a member's primary cluster address, or
	 * its backup address when HA2 is on. A disabled cluster, or any exception, which is logged,
	 * gives false.
	 */
	public boolean conflictWithAddrPool(ArrayList<WFSAddr> aliasList) {
		try {
			if (this.getEnabled()) {
				Iterator<WFSAddr> aliasItr = aliasList.iterator();
				while (aliasItr.hasNext()) {
					WFSAddr alias = (WFSAddr) aliasItr.next();
					for (Member member : this.getMembers()) {
						// IpHelper.isValidHost filters out empty or unusable addresses before a
						// host address object is built for the overlap test.
						if (IpHelper.isValidHost(member.getHa1IP()))
							if (ConfigUtils.addrOverlap(alias, new WFSAddrHostIpStr(member.getHa1IP()))) {
								return true;
							}
						if (this.getHA2Enabled() && IpHelper.isValidHost(member.getHa2IP())) {
							if (ConfigUtils.addrOverlap(alias, new WFSAddrHostIpStr(member.getHa2IP()))) {
								return true;
							}
						}
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return false;
	}	
	
	/**
	 * One cluster member's settings. Its setters trim input and store "" for null, and equality is
	 * by name.
	 */
	public static class Member implements Cloneable {
		private String name;
		private String manIP;
		private String manMask;
		private String manIP6;
		private String ha1IP;
		private String ha1Mask;
		private String ha2IP;
		private String ha2Mask;
		private int priority;
		private String memberID;
		
		public Member() {
			name = "";
			manIP = manIP6 = ha1IP = ha2IP = memberID = "";
			manMask = ha1Mask = "255.255.255.0";
			ha2Mask = "";
			priority = 1;
		}
		
		public Member(String name) {
			this();
			// The name is assigned directly, without the trimming and null mapping that setName
			// applies.
			this.name = name;
		}
		
		public String toString() {
			return name;
		}
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			// Names are trimmed, so " a " and "a" become the same name for the duplicate check in
			// validateMember.
			this.name = name == null ? "" : name.trim();
		}
		
		/**
		 * An empty address gives "" instead of calling IpHelper; the primary and backup variants
		 * below follow the same rule.
		 */
		public String getManIPWithSlash() {
			if (manIP == null || manIP.isEmpty()) {
				return "";
			}
			return IpHelper.toSlashIP(manIP, manMask);
		}
		public String getManIP() {
			return manIP;
		}
		public void setManIP(String manIP) {
			this.manIP = manIP == null ? "" : manIP.trim();
		}
		public String getManMask() {
			return manMask;
		}
		public void setManMask(String manMask) {
			this.manMask = manMask == null ? "" : manMask.trim();
		}
		public String getManIP6() {
			return manIP6;
		}
		public void setManIP6(String manIP6) {
			this.manIP6 = manIP6 == null ? "" : manIP6.trim();
		}
		public String getHa1IPWithSlash() {
			if (ha1IP == null || ha1IP.isEmpty()) {
				return "";
			}
			return IpHelper.toSlashIP(ha1IP, ha1Mask);
		}
		public String getHa1IP() {
			return ha1IP;
		}
		public void setHa1IP(String ha1IP) {
			this.ha1IP = ha1IP == null ? "" : ha1IP.trim();
		}
		public String getHa1Mask() {
			return ha1Mask;
		}
		public void setHa1Mask(String ha1Mask) {
			this.ha1Mask = ha1Mask == null ? "" : ha1Mask.trim();
		}
		public String getHa2IPWithSlash() {
			if (ha2IP == null || ha2IP.isEmpty()) {
				return "";
			}
			return IpHelper.toSlashIP(ha2IP, ha2Mask);
		}
		public String getHa2IP() {
			return ha2IP;
		}
		public void setHa2IP(String ha2IP) {
			this.ha2IP = ha2IP == null ? "" : ha2IP.trim();
		}
		public String getHa2Mask() {
			return ha2Mask;
		}
		public void setHa2Mask(String ha2Mask) {
			this.ha2Mask = ha2Mask == null ? "" : ha2Mask.trim();
		}
		public int getPriority() {
			return priority;
		}
		public void setPriority(int priority) {
			this.priority = priority;
		}
		public String getMemberID() {
			return memberID;
		}
		public void setMemberID(String memberID) {
			this.memberID = memberID == null ? "" : memberID.trim();
		}
		
		/**
		 * Two members are equal when their names are equal, which Vector.remove and
		 * Vector.contains rely on. Identity is used only when either name is null, and the cast
		 * means obj must be a Member.
		 */
		public boolean equals(Object obj) {
			if (getName() == null || ((Member) obj).getName() == null) {
				return super.equals(obj);
			}
			return getName().equals(((Member) obj).getName());
		}
		
		/**
		 * Copies through the setters, so every string is trimmed and null becomes "" in the
		 * target.
		 */
		public void copyContentTo(Member member) {
			member.setName(this.getName());
			member.setHa1IP(this.getHa1IP());
			member.setHa1Mask(this.getHa1Mask());
			member.setHa2IP(this.getHa2IP());
			member.setHa2Mask(this.getHa2Mask());
			member.setManIP(this.getManIP());
			member.setManMask(this.getManMask());
			member.setManIP6(this.getManIP6());
			member.setPriority(this.getPriority());
			member.setMemberID(this.getMemberID());			
		}
		
		/**
		 * Builds a new Member through the setters rather than Object.clone; every field is a
		 * String or an int, so nothing is shared except immutable strings.
		 */
		public Object clone() {
			Member member = new Member();
			member.setName(this.getName());
			member.setHa1IP(this.getHa1IP());
			member.setHa1Mask(this.getHa1Mask());
			member.setHa2IP(this.getHa2IP());
			member.setHa2Mask(this.getHa2Mask());
			member.setManIP(this.getManIP());
			member.setManMask(this.getManMask());
			member.setManIP6(this.getManIP6());
			member.setPriority(this.getPriority());
			member.setMemberID(this.getMemberID());
			
			return member;
		}
		
		/**
		 * Builds the indented lines for one member. The model and license ID come from the license
		 * when one is supplied with a non-empty id, otherwise the model is derived from the member
		 * ID through ModelInfo. The backup line appears only when isHA2Enabled is set.
		 */
		public String info(boolean isHA2Enabled, LicenseObj license) {
			String line =" " + MessageFormat.format((String)labelTable.get("memberNameMsg"), this.getName()) + "\n";
			line += " " + MessageFormat.format((String)labelTable.get("memberIDMsg"), this.getMemberID()) + "\n";
			
			
			if (license != null && license.id != null && !license.id.isEmpty()) {
				line += " " + MessageFormat.format((String)labelTable.get("memberModelMsg"), license.model) + "\n";
				line += " " + MessageFormat.format((String)labelTable.get("memberLicenseIDMsg"), license.id) + "\n";
			} else {
				line += " " + MessageFormat.format((String)labelTable.get("memberModelMsg"), ModelInfo.getModelName(this.getMemberID())) + "\n";
			}
			
			line += " " + MessageFormat.format((String)labelTable.get("memberPrimaryMsg"), this.getHa1IPWithSlash()) + "\n";
			if (isHA2Enabled) {
				line += " " + MessageFormat.format((String)labelTable.get("memberSecondaryMsg"), this.getHa2IPWithSlash()) + "\n";
			}
			
			// The management line joins the IPv4 slash form and the IPv6 address with two spaces;
			// with only IPv6 set, no separator is added and the line shows just the IPv6 value.
			StringBuffer mannetMsg = new StringBuffer();
			mannetMsg.append(this.getManIPWithSlash());
			if (mannetMsg.length() > 0) {
				mannetMsg.append("  ");
			}
			mannetMsg.append(this.getManIP6());
			line += " " + MessageFormat.format((String)labelTable.get("memberManagementMsg"), mannetMsg.toString()) + "\n";
			
			return line;
		}
	}
	
	private boolean enabled;
	/**
	 * True is reported by info as Active/Active and false as Active/Passive.
	 */
	private boolean mode;
	/**
	 * This and the other wrapper-typed settings use null for unset; the constructor starts them at
	 * null, and both copy paths pass the stored reference over.
	 */
	private Boolean haAutoAddressEnabled;
	/**
	 * -1 means no interface number has been chosen; info prints the stored number as it is, so an
	 * unset interface shows as -1.
	 */
	private int ha1IfNum;
	private String ha1IfDevName;
	private int ha2IfNum;
	private String ha2IfDevName;
	private int manIfNum;
	private String manIfDevName;
	private boolean ha2Enabled;
	private Boolean hhiEnabled;
	private int clusterID;
	private String sharedSecret;
	private boolean progressiveVmac;
	/**
	 * 0 selects least-connection and 1 round-robin; validateObj rejects any other value, while
	 * info prints round-robin for it.
	 */
	private int loadBalanceMethod;
	private Integer hbThreshold;
	
	/**
	 * Some accessors lock on the list object itself, so the lock is only as stable as the field,
	 * which clearMonitorIntfs and copyContentTo can replace.
	 */
	private ArrayList<Integer> monitorIntfPortsList;
	private ArrayList<String> monitorIntfDevNameList;
	
	/**
	 * getMemberList hands out this Vector itself, so callers that change it change the cluster
	 * directly.
	 */
	private Vector<Member> members;
	
	/**
	 * These defaults differ from resetToDefault: here mode is false, the cluster ID is 50 and the
	 * load-balance method is 0.
	 */
	public FireClusterObj() {
		enabled = false;
		mode = false;
		haAutoAddressEnabled = null;
		ha1IfNum = -1;
		ha1IfDevName = "";
		ha2IfNum = -1;
		ha2IfDevName = "";
		manIfNum = -1;
		manIfDevName = "";
		ha2Enabled = false;
		hhiEnabled = null;
		clusterID = 50;
		sharedSecret = "";
		progressiveVmac = true;
		hbThreshold = null;
		loadBalanceMethod = 0;
		monitorIntfPortsList = new ArrayList<Integer>();
		monitorIntfDevNameList = new ArrayList<String>();
		
		members = new Vector<Member>();
	}
	
	/**
	 * The lists are cleared in place, so any object sharing them through copyContentTo is cleared
	 * too; haAutoAddressEnabled is left unchanged.
	 */
	public void resetToDefault() {
		enabled = false;
		mode = true;
		ha1IfNum = -1;
		ha1IfDevName = "";
		ha2IfNum = -1;
		ha2IfDevName = "";
		manIfNum = -1;
		manIfDevName = "";
		ha2Enabled = false;
		hhiEnabled = null;
		clusterID = 1;
		sharedSecret = "";
		progressiveVmac = true;
		hbThreshold = null;
		loadBalanceMethod = 1; //round-robin is default
		monitorIntfPortsList.clear();
		monitorIntfDevNameList.clear();
		
		members.clear();
	}
	
	public boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public int getLoadBalanceMethod() {
		return loadBalanceMethod;
	}
	public void setLoadBalanceMethod(int loadBalanceMethod) {
		this.loadBalanceMethod = loadBalanceMethod;
	}
	
	public boolean getMode() {
		return mode;
	}
	public void setMode(final boolean mode) {
		this.mode = mode;
	}
	
	public Boolean getHAAutoAddressEnabled() {
		return haAutoAddressEnabled;
	}
	public void setHAAutoAddressEnabled(final Boolean haAutoAddressEnabled) {
		this.haAutoAddressEnabled = haAutoAddressEnabled;
	}
	
	public int getHA1() {
		return ha1IfNum;
	}
	public void setHA1(int ifNum) {
		ha1IfNum = ifNum;
	}
	public String getHA1IfDevName() {
		return ha1IfDevName;
	}
	public void setHA1IfDevName(String ifDevName) {
		ha1IfDevName = ifDevName;
	}
	public int getHA2() {
		return ha2IfNum;
	}
	public void setHA2(int ifNum) {
		ha2IfNum = ifNum;
	}
	public String getHA2IfDevName() {
		return ha2IfDevName;
	}
	public void setHA2IfDevName(String ifDevName) {
		ha2IfDevName = ifDevName;
	}
	public int getManagement() {
		return manIfNum;
	}
	public void setManagement(int ifNum) {
		manIfNum = ifNum;
	}
	public String getManagementIfDevName() {
		return manIfDevName;
	}
	public void setManagementIfDevName(String ifDevName) {
		manIfDevName = ifDevName;
	}
	public boolean getHA2Enabled() {
		return ha2Enabled;
	}
	public void setHA2Enabled(final boolean ha2Enabled2) {
		this.ha2Enabled = ha2Enabled2;
	}
	public Boolean getHhiEnabled() {
		return hhiEnabled;
	}
	public void setHhiEnabled(final Boolean hhiEnabled) {
		this.hhiEnabled = hhiEnabled;
	}
	public int getClusterID() {
		return clusterID;
	}
	public void setClusterID(int clusterID) {
		this.clusterID = clusterID;
	}
	public String getSharedSecret() {
		return sharedSecret;
	}
	public void setSharedSecret(String sharedSecret) {
		this.sharedSecret = sharedSecret;
	}
	public boolean getProgressiveVmac() {
		return progressiveVmac;
	}
	public void setProgressiveVmac(final boolean progressiveVmac) {
		this.progressiveVmac = progressiveVmac;
	}
	public Integer getHbThreshold() {
		return hbThreshold;
	}
	public void setHbThreshold(final Integer hbThreshold) {
		this.hbThreshold = hbThreshold;
	}
	/**
	 * Replaces the list object rather than clearing it, so an object that shares the old list
	 * through copyContentTo keeps its entries.
	 */
	public void clearMonitorIntfs() {
		this.monitorIntfPortsList = new ArrayList<Integer>();
	}
	public boolean isMonitorPort (Integer port) {
		return monitorIntfPortsList.contains(port);
	}
	/**
	 * The int is autoboxed, so both overloads test list membership the same way.
	 */
	public boolean isMonitorPort (int port) {
		return monitorIntfPortsList.contains(port);
	}
	/**
	 * The array is a snapshot taken under the list's lock; later changes to the list do not show
	 * in it.
	 */
	public Integer[] getMonitorIntfPorts() {
		Integer[] ar;
		synchronized (monitorIntfPortsList) {
			ar = (Integer[])monitorIntfPortsList.toArray(new Integer[0]);
		}
		return ar;
	}
	/**
	 * Null is refused, but repeats are accepted, because ArrayList.add always appends.
	 */
	public boolean addMonitorIntfPort(Integer port) {
		boolean isAdded = false;
		if (port == null) {
			return false;
		}
		synchronized (monitorIntfPortsList) {
			isAdded = monitorIntfPortsList.add(port);
		}
		return isAdded;
	}

	public void clearMonitorIntfDevNames() {
		this.monitorIntfDevNameList = new ArrayList<String>();
	}
	public boolean isMonitorIntfDevName (String devName) {
		return monitorIntfDevNameList.contains(devName);
	}
	public String[] getMonitorIntfDevNames() {
		String[] ar;
		synchronized (monitorIntfDevNameList) {
			ar = (String[])monitorIntfDevNameList.toArray(new String[0]);
		}
		return ar;
	}
	/**
	 * Null or empty names are refused and repeats are accepted; enableLinkMonitoring checks for
	 * presence first.
	 */
	public boolean addMonitorIntfDevName(String devName) {
		boolean isAdded = false;
		if (devName == null || devName.isEmpty()) {
			return false;
		}
		synchronized (monitorIntfDevNameList) {
			isAdded = monitorIntfDevNameList.add(devName);
		}
		return isAdded;
	}
	/**
	 * ArrayList.remove drops only the first occurrence, so a name added twice needs two calls.
	 */
	public boolean delMonitorIntfDevNames(String devName) {
		boolean isRemoved = false;
		if (devName == null || devName.isEmpty()) {
			return false;
		}
		synchronized (monitorIntfDevNameList) {
			isRemoved = monitorIntfDevNameList.remove(devName);
		}
		return isRemoved;
	}
	
	public void clearMembers() {
		synchronized (members) {
			members.clear();
		}
	}
	public int getMemberCount() {
		if (members == null) {
			return 0;
		}
		return members.size();
	}
	public Vector<Member> getMemberList() {
		return members;
	}
	public Member[] getMembers() {
		Member[] ar;
		synchronized (members) {
			ar = (Member[])members.toArray(new Member[0]);
		}
		return ar;
	}
	/**
	 * Returns the first member whose ID matches exactly, or null when none matches or memberID is
	 * null.
	 */
	public Member getMember(String memberID) {
		Member member = null;
		
		if (memberID == null) {
			return null;
		}
		Iterator<Member> itr = members.iterator();
		while (itr.hasNext()) {
			Member mbr = (Member)itr.next();
			if (memberID.equals(mbr.getMemberID())) {
				member = mbr;
				break;
			}
		}
		
		return member;
	}
	
	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException for a negative or too-large index,
	 * which is turned into null here.
	 */
	public Member getMember(int index) {
		try {
			return (Member)members.elementAt(index);
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}
	public Member getMemberByName(String name) {
		Member member = null;
		
		if (name == null) {
			return null;
		}
		Iterator<Member> itr = members.iterator();
		while (itr.hasNext()) {
			Member mbr = (Member)itr.next();
			if (name.equals(mbr.getName())) {
				member = mbr;
				break;
			}
		}
		
		return member;
	}	
	/**
	 * Unlike the indexed overload, this accepts null and appends it.
	 */
	public boolean addMember(Member obj) {
		return members.add(obj);
	}
	/**
	 * Vector.add(int, E) throws ArrayIndexOutOfBoundsException for an index below 0 or above the
	 * size, which becomes false; index == size appends.
	 */
	public boolean addMember(Member obj, int index) {
		if (obj == null) {
			return false;
		}
		try {
			members.add(index, obj);
			return true;
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}
	/**
	 * Vector.remove(Object) uses Member.equals, so this removes the first member with the same
	 * name, which need not be obj itself.
	 */
	public boolean removeMember(Member obj) {
		return members.remove(obj);
	}
	public boolean removeMember(int index) {
		try {
			members.remove(index);
			return true;
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}
	/**
	 * Removes by exact name; the break right after the removal stops the iterator before it is
	 * advanced over the modified Vector.
	 */
	public void removeMemberByName(String name) {
		if (name == null) {
			return;
		}
		Iterator<Member> itr = members.iterator();
		while (itr.hasNext()) {
			Member mbr = (Member)itr.next();
			if (name.equals(mbr.getName())) {
				members.remove(mbr);
				break;
			}
		}
	}	
	
	/**
	 * Returns the primary or backup cluster IP of the member with this ID, falling back to the
	 * first member. An empty member list makes Vector.get throw ArrayIndexOutOfBoundsException,
	 * and a device matching neither cluster interface gives null. The primary interface is tested
	 * first, so when both names are equal the primary IP wins.
	 */
	public String getClusterIP(String devName, String memberID) {
		Member member = getMember(memberID);
		if (member == null) {
			member = (Member) members.get(0);
		}
		if (member != null) {
			if (this.getHA1IfDevName().equals(devName)) {
				return member.getHa1IP();
			} else if (this.getHA2IfDevName().equals(devName)) {
				return member.getHa2IP();
			}
		}
		return null;
		
	}
	
	/**
	 * Same lookup and fallback as getClusterIP, returning the primary or backup mask instead of
	 * the address.
	 */
	public String getClusterNetmask(String devName, String memberID) {
		Member member = getMember(memberID);
		if (member == null) {
			member = (Member) members.get(0);
		}
		if (member != null) {
			if (this.getHA1IfDevName().equals(devName)) {
				return member.getHa1Mask();
			} else if (this.getHA2IfDevName().equals(devName)) {
				return member.getHa2Mask();
			}
		}
		return null;
	}
	
	/**
	 * True only when both the primary and the backup device names are set.
	 */
	public boolean isHASet() {
		return !(ha1IfDevName.isEmpty() || ha2IfDevName.isEmpty());
	}
	public boolean isHA1Set() {
		return !ha1IfDevName.isEmpty();
	}
	public boolean isHA2Set() {
		return !ha2IfDevName.isEmpty();
	}
	
	
	/**
	 * Both defaults come from ModelInfo, which throws InvalidFireboxModel for a model it does not
	 * recognize.
	 */
	public int getHA1Default(String model) throws ModelInfo.InvalidFireboxModel {
		return ModelInfo.firstHaPort(model);
	}
	public int getHA2Default(String model) throws ModelInfo.InvalidFireboxModel {
		return ModelInfo.secondHaPort(model);
	}
	
	/**
	 * Scalar settings are copied through the setters, but the two monitor lists and the member
	 * Vector are assigned by reference, so later changes through either object show in both.
	 */
	public void copyContentTo(FireClusterObj obj) {
		obj.setEnabled(this.getEnabled());
		obj.setMode(this.getMode());
		obj.setHAAutoAddressEnabled(this.getHAAutoAddressEnabled());
		obj.setHA1(this.ha1IfNum);
		obj.setHA1IfDevName(this.getHA1IfDevName());
		obj.setHA2(this.ha2IfNum);
		obj.setHA2IfDevName(this.getHA2IfDevName());
		obj.setManagement(this.getManagement());
		obj.setManagementIfDevName(this.getManagementIfDevName());
		obj.setHA2Enabled(this.getHA2Enabled());
		obj.setHhiEnabled(this.getHhiEnabled());
		obj.setClusterID(this.getClusterID());
		obj.setSharedSecret(this.getSharedSecret());
		obj.setProgressiveVmac(this.getProgressiveVmac());
		obj.setHbThreshold(this.getHbThreshold());
		obj.setLoadBalanceMethod(this.getLoadBalanceMethod());
		
		obj.monitorIntfPortsList = this.monitorIntfPortsList;
		obj.monitorIntfDevNameList = this.monitorIntfDevNameList;
		obj.members = this.members;
	}
	
	/**
	 * The monitor lists are copied entry by entry into new lists. Vector.clone is shallow, so the
	 * clone's Vector is separate but holds the same Member objects, and editing a member through
	 * one object changes it in the other.
	 */
	public Object clone() {
		FireClusterObj obj = new FireClusterObj();
		obj.setEnabled(this.getEnabled());
		obj.setMode(this.getMode());
		obj.setHAAutoAddressEnabled(this.getHAAutoAddressEnabled());
		obj.setHA1(this.ha1IfNum);
		obj.setHA1IfDevName(this.getHA1IfDevName());
		obj.setHA2(this.ha2IfNum);
		obj.setHA2IfDevName(this.getHA2IfDevName());
		obj.setHA2Enabled(this.getHA2Enabled());
		obj.setHhiEnabled(this.getHhiEnabled());
		obj.setManagement(this.manIfNum);
		obj.setManagementIfDevName(this.getManagementIfDevName());
		obj.setClusterID(this.getClusterID());
		obj.setSharedSecret(this.getSharedSecret());
		obj.setProgressiveVmac(this.getProgressiveVmac());
		obj.setHbThreshold(this.getHbThreshold());
		obj.setLoadBalanceMethod(this.getLoadBalanceMethod());
		
		obj.monitorIntfPortsList = new ArrayList<Integer>();
		Iterator itr = monitorIntfPortsList.iterator();
		while (itr.hasNext()) {
			Integer port = (Integer)itr.next();
			obj.monitorIntfPortsList.add(port);
		}
		obj.monitorIntfDevNameList = new ArrayList<String>();
		itr = monitorIntfDevNameList.iterator();
		while (itr.hasNext()) {
			String devName = (String)itr.next();
			obj.monitorIntfDevNameList.add(devName);
		}
		
		obj.members = (Vector)members.clone();
		return obj;
	}
	
	/**
	 * Full summary, with the cluster header, and no interface-name suffixes.
	 */
	public String info(Vector<LicenseObj> licenseList) {
		return info(false, licenseList);
	}
	
	
	
	/**
	 * An empty name map yields "" for every monitored name and no suffix on the cluster interface
	 * numbers.
	 */
	public String info(boolean memberOnly, Vector<LicenseObj> licenseList) {
		return info(memberOnly, licenseList, new HashMap<String, String>());
	}
	
	/**
	 * Builds the text summary. intfNameMap maps device names to display names for the suffixes;
	 * memberOnly drops the cluster header and the disabled check; licenseList supplies each
	 * member's license by serial number.
	 */
	public String info(boolean memberOnly, Vector<LicenseObj> licenseList, HashMap<String, String> intfNameMap) {
		String devName;
		String ha1IfIndexSuffix = "";
		String ha2IfIndexSuffix = "";
		String manIfIndexSuffix = "";		
		String m;
		String msg = "";
		HashMap<String,String> suffixMap = new HashMap<String,String>();
		
		// A mapped name becomes " (name)" on the three cluster interfaces and on monitored names
		// starting with "eth"; other monitored names get " name", and unmapped ones get "".
		if (intfNameMap != null) {
			devName =  (String)intfNameMap.get(this.ha1IfDevName);
			if (devName != null) {
				ha1IfIndexSuffix = " (" + devName + ")";
			}
			devName =  (String)intfNameMap.get(this.ha2IfDevName);
			if (devName != null) {
				ha2IfIndexSuffix = " (" + devName + ")";
			}
			devName =  (String)intfNameMap.get(this.manIfDevName);
			if (devName != null) {
				manIfIndexSuffix = " (" + devName + ")";
			}
			Iterator itr = monitorIntfDevNameList.iterator();
			while (itr.hasNext()) {
				String name = (String)itr.next();
				devName =  (String)intfNameMap.get(name);
				if (devName != null) {
					if (name.startsWith("eth")) {
						suffixMap.put(name, " (" + devName + ")");
					} else {
						suffixMap.put(name, " " + devName);
					}
				} else {
					suffixMap.put(name, "");
				}
			}
		}
		
		// With memberOnly set, the enabled flag is not consulted and the member section is always
		// built.
		if (!memberOnly) {
			if (getEnabled()) {
				if (getMode()) {
					msg += " " + (String)labelTable.get("activeMsg") + "\n";
				} else {
					msg += " " + (String)labelTable.get("passiveMsg") + "\n";
				}
				msg += " " + MessageFormat.format((String)labelTable.get("clusterIDMsg"), Integer.valueOf(clusterID)) + "\n";
				// Value 0 prints least-connection, and every other value, not just 1, prints
				// round-robin.
				switch (loadBalanceMethod) {
				case 0:
					msg += " " + MessageFormat.format((String)labelTable.get("loadBalanceMethod"), 
							(String)labelTable.get("leastConnection")) + "\n";
					break;
				case 1:
				default:
					msg += " " + MessageFormat.format((String)labelTable.get("loadBalanceMethod"), 
						(String)labelTable.get("roundRobin")) + "\n";
					break;				
				}
				
				// The stored interface number is printed followed by its suffix; for example, 1
				// with a mapped name "Trusted" prints as "1 (Trusted)".
				msg += " " + MessageFormat.format((String) labelTable.get("primaryMsg"), 
						ha1IfNum + ha1IfIndexSuffix) + "\n";	
				if (getHA2Enabled()) {
					msg += " " + MessageFormat.format((String) labelTable.get("secondaryMsg"), 
							ha2IfNum + ha2IfIndexSuffix) + "\n";
				}
				msg += " " + MessageFormat.format((String) labelTable.get("managementMsg"), 
						manIfNum + manIfIndexSuffix) + "\n";
				
				// Names starting with "eth" print their extracted number plus the suffix, and
				// others print only the suffix. Each entry ends in ", ", and the last two
				// characters are cut off after the loop.
				if (!monitorIntfDevNameList.isEmpty()) {
					m = "";
					Iterator itr = monitorIntfDevNameList.iterator();
					while (itr.hasNext()) {
						String devId = (String)itr.next();
						if (devId.startsWith("eth")) {
							m += ConfigUtils.extractIfNumFromIfDevName(devId, null) 
								+ (String) suffixMap.get(devId) + ", ";
						} else {
							m += (String) suffixMap.get(devId) + ", ";
						}
					}
					
					msg += " " + MessageFormat.format((String) labelTable.get("linkIfMsg"), 
							m.substring(0, m.length() - 2)) + "\n";
				}
				
				
			} else {
				// A disabled cluster prints only the disabled note and returns without listing
				// members.
				msg += " " + (String)labelTable.get("disabledMsg");
				return msg;
			}
		}
		
		if (members.isEmpty()) {
			msg += " " + (String) labelTable.get("noMemberMsg") + "\n";
		} else {
			Iterator<Member> itr = members.iterator();
			while (itr.hasNext()) {
				Member mbr = (Member)itr.next();
				LicenseObj lsObj = null;
				// The first license whose serial number equals the member ID is used; with no
				// match, or a null list, the member's model comes from ModelInfo instead.
				if (licenseList != null) {
					Iterator<LicenseObj> itr2 = licenseList.iterator();
					while (itr2.hasNext()) {
						LicenseObj obj = (LicenseObj)itr2.next();
						if (obj.serialNumber != null 
							&& obj.serialNumber.equals(mbr.memberID)) {
							lsObj = obj;
							break;
						}
					}
				}
				
				// Each member block is preceded by a blank line and shows the backup address only
				// when HA2 is enabled.
				msg += "\n" + mbr.info(getHA2Enabled(), lsObj);
			}
		}			
		return msg;
	}
	
	
	
}
