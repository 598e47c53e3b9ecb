/*
 * Builds, finds and removes the built-in firewall policies kept in the property store behind
 * IPropertyManager, which is read and written by category strings such as "service-icon",
 * "service", "policy" and "system-parameters". Most creators follow one sequence: test for an icon
 * under the policy's exact name, build the policy through PolicyObjUI from a named service
 * template, confirm that template exists, set the action and NAT flags, replace the temporary
 * source and destination address lists, and end with savePolicyToDB. The handle* methods keep
 * policies in step with feature settings, creating a policy when the feature is on and deleting it
 * through its icon when it is off. A second group only reads settings or proxy actions to detect
 * or count features. checkDynamicRoutingPolicies and checkNTPService show dialogs whose text comes
 * from static message fields, which the static initializer fills with English defaults and then
 * overrides from the resource bundle.
 */
package com.oblato.vpm.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.DynamicRoutingParamObj.RoutingProtocol;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.QoSObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrL2TPGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Container;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Every member is static and the class is never instantiated here; its only shared state is the
 * logger, the policy-name suffix, the resource bundle and the dialog message fields set once when
 * the class loads.
 */
public class PolicyUtils {

	private static Logger logger = Logger.getLogger(PolicyUtils.class);

	/**
	 * Suffix that marks interface policies; deleteInterfacePolicies removes each policy whose name
	 * ends with it. The field is public and not final, so a caller that assigns it changes which
	 * names that method deletes.
	 */
	public static String IFACE_POLICY_APPEND = ".allow";

	/**
	 * Base name passed to WgResourceBundleLoader; initLocalization reads the keys of the dialog
	 * messages from the bundle it returns.
	 */
	final static String resourceFile = "com.oblato.vpm.config.Resource";

	/**
	 * Stays null when the bundle load throws; in that case initLocalization is never reached,
	 * because the exception skips the rest of the static block.
	 */
	static ResourceBundle res = null;

	static {
		// The order matters: resourceDefaults fills every message field first, so a failed bundle
		// load or lookup still leaves usable text. Any Throwable is logged and swallowed, so
		// loading the class does not fail here.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * The message fields below are declared after the static block but have no initializers, so
	 * the values set during that block are kept; adding an initializer such as "= null" would run
	 * after the block and wipe both the default and the localized text.
	 */
	private static String dynamicRoutingPolicyRequiredMsg;

	private static String ripPolicyNotRequiredMsg;

	private static String ripngPolicyNotRequiredMsg;

	private static String ospfPolicyNotRequiredMsg;

	private static String ospfv3PolicyNotRequiredMsg;

	private static String bgpPolicyNotRequiredMsg;

	private static String createNtpPolicyMsg;

	private static String disableNtpServerMsg;

	// deletes the interface ".allow" policies
	public static void deleteInterfacePolicies(IPropertyManager pManager) {

		// The cast assumes every entry in the "policy" category is a PolicyObj. Matching is by
		// suffix and case-sensitive: a policy named "Trusted.allow" is deleted, one named
		// "Trusted.Allow" is kept.
		PolicyObj[] policies =
			(PolicyObj[]) (PolicyObj[]) pManager.getPropList("policy");

		// A null list means nothing is deleted and no error is logged.
		if (policies != null) {
			for (PolicyObj policyObj : policies) {
				if (policyObj.getName().endsWith(IFACE_POLICY_APPEND)) {
					pManager.delProp(policyObj);
				}
			}
		}
	}

	/**
	 * Presence is judged only by a service icon stored under the policy's exact display name; the
	 * policy object and its settings are not read. Every has* method below uses the same lookup
	 * with its own name, so a policy renamed by the user is no longer found and its create method
	 * would add a second one.
	 */
	public static boolean hasDefaultService(IPropertyManager pManager) {

		boolean charm =
			pManager.getProp("service-icon",
							 "Unhandled External Packet") == null ? false
																		: true;
		return charm;

	}

	public static boolean hasFireboxService(IPropertyManager pManager) {

		boolean charm =
			pManager.getProp("service-icon",
							 "Any From Firebox") == null ? false
																		: true;
		return charm;

	}

	/**
	 * Adds an always-enabled allow policy from a single fixed source alias to Any, without
	 * logging, and does nothing if an icon of that name exists, so repeated calls create at most
	 * one policy.
	 */
	public static void createFireboxService(IPropertyManager pManager) {

		if (PolicyUtils.hasFireboxService(pManager)) {
			return;
		}

		logger.info("Adding the 'Any From Firebox' policy.");

		// The arguments are the policy name, its description and the service template to copy; a
		// null result means the policy could not be built, and nothing is saved.
		PolicyObjUI policyUI =
			PolicyObjUI.newFirewallPolicy(pManager, 
										  "Any From Firebox",
                                          "Allow any from Firebox",
										  "Any"); //use "Any" as default template. 
										 
		if (policyUI == null) {
			logger.error("Cannot create a default Any From Firebox policy");
			return;
		}
		
		// The service is read back from the new policy and looked up in the "service" category; if
		// that template is missing the method returns before savePolicyToDB, so no policy is
		// stored.
		String serv = policyUI.getPolicyObj().getService();

		Object temp = pManager.getProp("service", serv);
		if (temp == null) {
			String msg = "Cannot locate policy template '" + serv + "'";
			logger.error(msg);
			return;
		}

		// The same property value is given to the two Unhandled Packet policies below and to the
		// IKE rule; the hotspot session and external web server policies set 0 instead.
		policyUI.getPolicyObj().setProperty(32);
		policyUI.getPolicyObj().setFirewall("Allow");
		policyUI.getPolicyObj().setLogEnabled(false);
		policyUI.getPolicyObj().setEnabled(true);
		policyUI.getPolicyObj().setAutoBlockSite(false);
		policyUI.getPolicyObj().setSnmpTrapEnabled(false);
		policyUI.getPolicyObj().setNotificationEnabled(false);
		// Unlike the two Unhandled Packet policies, this one also switches off DNAT, global DNAT,
		// 1-to-1 NAT and IPS monitoring; those policies leave these flags as the template gave
		// them.
		policyUI.getPolicyObj().setApplyDnat(false);
		policyUI.getPolicyObj().setApplyGlobalDnat(false);
		policyUI.getPolicyObj().setApplyOneToOneNatRules(false);
		policyUI.getPolicyObj().setIpsMonitorEnabled(false);
		// Each address list is cleared before adding, so any address taken from the template does
		// not stay next to the ones set here.
		policyUI.clearTmpFromAddrs();
		policyUI.addTmpFromAddr(new WFSAddrAliasName(
								"Firebox"));
		policyUI.clearTmpToAddrs();
		policyUI.addTmpToAddr(new WFSAddrAliasName(
								"Any"));

		policyUI.savePolicyToDB();

	}

	/**
	 * Adds an enabled, logged Block policy from Any to Any; the existence check on its icon makes
	 * the call a no-op after the first success.
	 */
	public static void createDefaultService(IPropertyManager pManager) {

		if (PolicyUtils.hasDefaultService(pManager)) {
			return;
		}

		logger.info("Adding the 'Unhandled External Packet' policy.");

		PolicyObjUI policyUI =
			PolicyObjUI.newFirewallPolicy(pManager, "Unhandled External Packet",
									 "Default Packet Handling",
									 "Any");
		if (policyUI == null) {
			logger.error("Cannot create a default Unhandled External Packet policy");
			return;
		}
		
		String serv = policyUI.getPolicyObj().getService();

		Object temp = pManager.getProp("service", serv);
		if (temp == null) {
			String msg = "Cannot locate policy template '" + serv + "'";
			logger.error(msg);
			return;
		}

		policyUI.getPolicyObj().setProperty(32);
		// Block with logging on, where the policy created above allows and logs nothing; the
		// notification and SNMP trap flags are off in both.
		policyUI.getPolicyObj().setFirewall("Block");
		policyUI.getPolicyObj().setLogEnabled(true);
		policyUI.getPolicyObj().setEnabled(true);
		policyUI.getPolicyObj().setAutoBlockSite(false);
		policyUI.getPolicyObj().setSnmpTrapEnabled(false);
		policyUI.getPolicyObj().setNotificationEnabled(false);
		policyUI.clearTmpFromAddrs();
		policyUI.addTmpFromAddr(new WFSAddrAliasName(
								"Any"));
		policyUI.clearTmpToAddrs();
		policyUI.addTmpToAddr(new WFSAddrAliasName(
								"Any"));

		policyUI.savePolicyToDB();

	}

	public static boolean hasOutgoingDenyService(IPropertyManager pManager) {

		boolean charm =
			pManager.getProp("service-icon",
							 "Unhandled Internal Packet") ==
			null ? false : true;
		return charm;

	}

	/**
	 * Same Block and logging settings as createDefaultService, but the policy only covers traffic
	 * whose source is in the trusted or optional zones.
	 */
	public static void createOutgoingDenyService(IPropertyManager pManager) {

		if (PolicyUtils.hasOutgoingDenyService(pManager)) {
			return;
		}

		logger.info("Adding the 'Unhandled Internal Packet' policy.");

		PolicyObjUI policyUI =
			PolicyObjUI.newFirewallPolicy(pManager,
									 "Unhandled Internal Packet",
									 "Default Packet Handling",
									 "Any");
		if (policyUI == null) {
			logger.error("Cannot create a default Unhandled Internal Packet policy");
			return;
		}

		String serv = policyUI.getPolicyObj().getService();

		Object temp = pManager.getProp("service", serv);
		if (temp == null) {
			String msg = "Cannot locate policy template '" + serv + "'";
			logger.error(msg);
			return;
		}

		policyUI.getPolicyObj().setProperty(32);
		policyUI.getPolicyObj().setFirewall("Block");
		policyUI.getPolicyObj().setLogEnabled(true);
		policyUI.getPolicyObj().setEnabled(true);
		policyUI.getPolicyObj().setAutoBlockSite(false);
		policyUI.getPolicyObj().setSnmpTrapEnabled(false);
		policyUI.getPolicyObj().setNotificationEnabled(false);
		policyUI.clearTmpFromAddrs();
		// Two source aliases are added, so traffic from either zone matches; the destination stays
		// Any.
		policyUI.addTmpFromAddr(new WFSAddrAliasName(
								"Any-Trusted"));
		policyUI.addTmpFromAddr(new WFSAddrAliasName(
								"Any-Optional"));
		policyUI.clearTmpToAddrs();
		policyUI.addTmpToAddr(new WFSAddrAliasName(
								"Any"));

		policyUI.savePolicyToDB();

	}
	
	
	/**
	 * The has* methods from here on differ only in the icon name they look up; each returns true
	 * exactly when getProp finds something under that name.
	 */
	public static boolean hasOblaToService(IPropertyManager pManager) {
		return pManager.getProp("service-icon",
				"OblaTo") == null ? false : true;
	}

	public static boolean hasOblaToWebUIService(IPropertyManager pManager) {
		return pManager.getProp("service-icon",
				"OblaTo Web UI") == null ? false : true;
	}

	public static boolean hasPPTPService(IPropertyManager pManager) {
		return pManager.getProp("service-icon",
				"OblaTo PPTP") == null ? false : true;
	}

	public static boolean hasGWCPolicy(IPropertyManager pManager) {
		return null != pManager.getProp("service-icon",
				"OblaTo Gateway Wireless Controller");
	}
	
	/**
	 * Unlike hasGWCPolicy, this looks in the "service" category, so it reports whether the service
	 * template exists, not whether a policy was built from it.
	 */
	public static boolean hasGWCService(IPropertyManager pManager) {
		return null != pManager.getProp("service",
				"WG-Gateway-Wireless-Controller");
	}

	public static boolean hasSslVpnService(IPropertyManager pManager) {
		return pManager.getProp("service-icon",
				"OblaTo SSLVPN") == null ? false : true;
	}

	public static boolean hasAllowSslVpnUsersService(IPropertyManager pManager) {

		return pManager.getProp("service-icon",
				"Allow SSLVPN-Users") == null ? false
				: true;
	}

	public static boolean hasL2tpVpnServiceIcon(IPropertyManager pManager) {
		return pManager.getProp("service-icon",
				"OblaTo L2TP") == null ? false : true;
	}

	public static boolean hasAllowL2tpVpnUsersServiceIcon(IPropertyManager pManager) {

		return pManager.getProp("service-icon",
				"Allow L2TP-Users") == null ? false
				: true;
	}

	public static boolean hasAllowHotspotUsersService(IPropertyManager pManager) {

		return pManager.getProp("service-icon",
				"Allow Hotspot-Users") == null ? false
				: true;
	}

	public static boolean hasAllowHotspotSessionMgmt(IPropertyManager pManager) {
		return pManager.getProp("service-icon",
								"Allow Hotspot Session Mgmt") ==
		null ? false : true;
	}

	public static boolean hasAllowExternalWebServerService(IPropertyManager pManager) {
		return pManager.getProp("service-icon",
								"Allow External Web Server") ==
		null ? false : true;
	}

	public static boolean hasIPSecService(IPropertyManager pManager) {
		return pManager.getProp("service-icon",
								"OblaTo IPSec") == null ? false
																	   : true;
	}

	public static boolean hasWGAuthService(IPropertyManager pManager) {
		return pManager.getProp("service-icon",
								"OblaTo Authentication") == null ?
			   false : true;
	}

	public static boolean hasWGAuthWebBlockerService(
		IPropertyManager pManager) {
		return pManager.getProp("service-icon",
								"WG-Auth-WebBlocker") ==
			   null ? false : true;
	}
	

	/**
	 * Re-creates the IKE rule if it is missing.
	 */
	public static void recreatePandoraIKERule(IPropertyManager pmgr) 
    { if((PolicyObj) pmgr.getProp("policy", 
    										"Allow-IKE-to-Firebox") == null)
    		{ pmgr.putProp(createPandoraIKERule()); }
    }

	/**
	 * Builds the rule as a bare PolicyObj with source and destination aliases set directly, so no
	 * template check and no temporary address lists are involved; nothing is stored here, and the
	 * caller must put it, as recreatePandoraIKERule does with putProp.
	 */
	public static PolicyObj createPandoraIKERule() {
		PolicyObj policyObj = new PolicyObj("Allow-IKE-to-Firebox");
		policyObj.setProperty(32);
		policyObj.setService("IKE");
		policyObj.setSrcAlias("Any");
		policyObj.setDstAlias("Firebox");
		policyObj.setFirewall("Allow");
		policyObj.setEnable(true);
		policyObj.setIdleTimeout(0);
		policyObj.setGlobalDnat(false);
		policyObj.setGlobalOneNat(false);
		policyObj.setOrder(0);
		policyObj.setUseGlobalStickyConnSettings(false);
		
		return policyObj;
	}

	/**
	 * Keeps the older two-source behaviour by passing false, so no external source is added.
	 */
	public static void createWGAuthService(IPropertyManager pManager) {
		createWGAuthService(pManager, false);
	}
	
	/**
	 * includeWasOption adds Any-External as a third source. It only matters when the policy is
	 * first created: an existing icon makes the method return at once, so a later call with true
	 * does not add that source to a policy that already exists.
	 */
	public static void createWGAuthService(IPropertyManager pManager, boolean includeWasOption) {

		if (PolicyUtils.hasWGAuthService(pManager)) {
			return;
		}

		PolicyObjUI policyUI =
			PolicyObjUI.newFirewallPolicy(pManager, "OblaTo Authentication",
									 "Allow access for user authentication",
									 "WG-Auth");

		if (policyUI == null) {
			logger.error("Cannot create a default OblaTo Authentication policy");
			return;
		}

		String serv = policyUI.getPolicyObj().getService();

		Object temp = pManager.getProp("service", serv);
		if (temp == null) {
			String msg = "Cannot locate policy template '" + serv + "'";
			logger.error(msg);
			return;
		}

		policyUI.getPolicyObj().setFirewall("Allow");
		policyUI.getPolicyObj().setApplyOneToOneNatRules(false);
		// Global DNAT is on here and in the web-filter override policy below, while 1-to-1 NAT and
		// per-policy DNAT stay off.
		policyUI.getPolicyObj().setApplyGlobalDnat(true);
		policyUI.getPolicyObj().setApplyDnat(false);
		policyUI.getPolicyObj().setAutoBlockSite(false);
		policyUI.clearTmpFromAddrs();
		policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		if(includeWasOption)
			policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-External"));
		policyUI.clearTmpToAddrs();
		policyUI.addTmpToAddr(new WFSAddrAliasName(
								"Firebox"));

		policyUI.savePolicyToDB();

	}

	/**
	 * Same template, action, NAT flags and addresses as the authentication policy built without
	 * the external option, under a separate name and icon so it can be created and deleted on its
	 * own by handleWebBlockerAuthService.
	 */
	public static void createWGAuthWebblockerService(IPropertyManager pManager) {

		if (PolicyUtils.hasWGAuthWebBlockerService(pManager)) {
			return;
		}

		PolicyObjUI policyUI =
			PolicyObjUI.newFirewallPolicy(pManager, "WG-Auth-WebBlocker",
									 "Allow access for WebBlocker local override authentication",
									 "WG-Auth");

		if (policyUI == null) {
			logger.error("Cannot create a default WG-Auth-WebBlocker policy");
			return;
		}

		String serv = policyUI.getPolicyObj().getService();

		Object temp = pManager.getProp("service", serv);
		if (temp == null) {
			String msg = "Cannot locate policy template '" + serv + "'";
			logger.error(msg);
			return;
		}

		policyUI.getPolicyObj().setFirewall("Allow");
		policyUI.getPolicyObj().setApplyOneToOneNatRules(false);
		policyUI.getPolicyObj().setApplyGlobalDnat(true);
		policyUI.getPolicyObj().setApplyDnat(false);
		policyUI.getPolicyObj().setAutoBlockSite(false);
		policyUI.clearTmpFromAddrs();
		policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		policyUI.clearTmpToAddrs();
		policyUI.addTmpToAddr(new WFSAddrAliasName(
								"Firebox"));

		policyUI.savePolicyToDB();
	}

	/**
	 * Allows PPTP from Any to the fixed destination alias; handlePPTPService decides when this
	 * runs and when the policy is deleted again.
	 */
	public static void createPPTPService(IPropertyManager pManager) {

		if (PolicyUtils.hasPPTPService(pManager)) {
			return;
		}

		PolicyObjUI policyUI =
			PolicyObjUI.newFirewallPolicy(pManager, "OblaTo PPTP",
									 "Allow access to PPTP clients",
									 "PPTP");

		if (policyUI == null) {
			logger.error("Cannot create a default PPTP policy");
			return;
		}

		String serv = policyUI.getPolicyObj().getService();

		Object temp = pManager.getProp("service", serv);
		if (temp == null) {
			String msg = "Cannot locate policy template '" + serv + "'";
			logger.error(msg);
			return;
		}

		policyUI.getPolicyObj().setFirewall("Allow");
		policyUI.getPolicyObj().setApplyOneToOneNatRules(false);
		policyUI.getPolicyObj().setApplyGlobalDnat(false);
		policyUI.getPolicyObj().setApplyDnat(false);
		policyUI.clearTmpFromAddrs();
		policyUI.addTmpFromAddr(new WFSAddrAliasName("Any"));
		policyUI.clearTmpToAddrs();
		policyUI.addTmpToAddr(new WFSAddrAliasName(
								"Firebox"));

		policyUI.savePolicyToDB();
	}

	/**
	 * Refuses to build the policy unless the gateway wireless controller settings exist and report
	 * themselves enabled; in that case it logs and returns without creating anything.
	 */
	public static void createGWCPolicy(IPropertyManager pManager) {
		if (PolicyUtils.hasGWCPolicy(pManager)) {
			return;
		}
		GatewayWirelessControllerObj gwcObj = 
			(GatewayWirelessControllerObj)pManager.getProp("gateway-wireless-controller", "");
		// The checks short-circuit in order, so getGlobalSettingsObj is never called on a null
		// controller object and isGwcEnabled never on null settings.
		if (gwcObj == null || gwcObj.getGlobalSettingsObj() == null || !gwcObj.getGlobalSettingsObj().isGwcEnabled()) {
			logger.error("Trying to create policies for GWC, but GWC is not enabled!");
			return;
		}

		PolicyObjUI policyUI = 
			PolicyObjUI.newFirewallPolicy(pManager, "OblaTo Gateway Wireless Controller",
									 "Allow the XTM device to receive data from the WAPs.",
									 "WG-Gateway-Wireless-Controller");
		if (policyUI == null) {
			logger.error("Cannot create a default GWC policy");
			return;
		}

		String serv = policyUI.getPolicyObj().getService();

		Object temp = pManager.getProp("service", serv);
		if (temp == null) {
			String msg = "Cannot locate policy template '" +  serv + "'";
			logger.error(msg);
			return;
		}

		policyUI.getPolicyObj().setFirewall("Allow");
		policyUI.getPolicyObj().setApplyOneToOneNatRules(false);
		policyUI.getPolicyObj().setApplyGlobalDnat(false);
		policyUI.getPolicyObj().setApplyDnat(false);
		policyUI.clearTmpFromAddrs();
		policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		policyUI.clearTmpToAddrs();
		policyUI.addTmpToAddr(new WFSAddrAliasName("Firebox"));

		policyUI.savePolicyToDB();
	}

	/**
	 * Returns quickly when no icon exists; otherwise the icon is wrapped in a PolicyObjUI so
	 * deletePolicyFromDB can remove the policy it stands for.
	 */
	public static void deleteGWCPolicy(IPropertyManager pMgmt) {
		if (!PolicyUtils.hasGWCPolicy(pMgmt)) {
			return;
		}
		ServiceIconObj gwcIconObj = 
			(ServiceIconObj)pMgmt.getProp("service-icon", "OblaTo Gateway Wireless Controller");
		if (gwcIconObj != null) {
			PolicyObjUI policyUI = new PolicyObjUI(pMgmt, gwcIconObj);
			// Delete policy from data source.
			policyUI.deletePolicyFromDB();
		}
	}

	/**
	 * Creates up to two policies: a general SSL VPN allow policy and an Allow SSLVPN-Users policy
	 * from the user group to Any. If the first one fails, the method returns before the second is
	 * tried; if the first already exists, only the second is checked.
	 */
	public static void createSslVpnServices(IPropertyManager pManager) {

		// Runs on every call, even when both policies exist, so the template's ports follow the
		// current SSL VPN protocol and port settings before any policy is built from it.
		createSslVpnPolicyTemplate(pManager);

		if (!PolicyUtils.hasSslVpnService(pManager)) {

			PolicyObjUI policyUI =
				PolicyObjUI.newFirewallPolicy(pManager, 
                                              "OblaTo SSLVPN",
											  "Allow access to SSL VPN clients",
											  "SSL-VPN");

			if (policyUI == null) {
				logger.error("Cannot create a default SSL VPN policy: OblaTo SSLVPN.");
				return;
			}

			String serv = policyUI.getPolicyObj().getService();

			Object temp = pManager.getProp("service", serv);
			if (temp == null) {
				String msg = "Cannot locate policy template '" + serv + "'";
				logger.error(msg);
				return;
			}

			policyUI.getPolicyObj().setFirewall("Allow");
			policyUI.getPolicyObj().setApplyOneToOneNatRules(false);
			policyUI.getPolicyObj().setApplyGlobalDnat(false);
			policyUI.getPolicyObj().setApplyDnat(false);
			policyUI.clearTmpFromAddrs();
			policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-External"));
			policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
			policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
			policyUI.clearTmpToAddrs();
			policyUI.addTmpToAddr(new WFSAddrAliasName(
									"Firebox"));

			policyUI.savePolicyToDB();

		}

		if (!PolicyUtils.hasAllowSslVpnUsersService(pManager)) {

			// When no single group named SSLVPN-Users is found, the users policy is skipped
			// without a log entry, while the first policy stays in place.
			AuthGroupObjUI grpUI =
				AuthGroupObjUI.searchUniqueGroup(pManager, "SSLVPN-Users");
			if (grpUI == null) {
				return;
			}

			PolicyObjUI policyUI =
				PolicyObjUI.newFirewallPolicy(pManager, 
                                              "Allow SSLVPN-Users",
											  "Allow access to SSLVPN-Users",
											  "Any");

			if (policyUI == null) {
				logger.error("Cannot create policy: Allow SSLVPN-Users.");
				return;
			}

			String serv = policyUI.getPolicyObj().getService();

			Object temp = pManager.getProp("service", serv);
			if (temp == null) {
				String msg = "Cannot locate policy template '" + serv + "'";
				logger.error(msg);
				return;
			}

			policyUI.getPolicyObj().setFirewall("Allow");
			policyUI.getPolicyObj().setApplyOneToOneNatRules(false);
			policyUI.getPolicyObj().setApplyGlobalDnat(false);
			policyUI.getPolicyObj().setApplyDnat(false);
			policyUI.clearTmpFromAddrs();
			// The source is a group address built from the group's auth server and its auth
			// object's name, not an alias, so the policy matches users of that group only.
			policyUI.addTmpFromAddr(new WFSAddrSslVpnGrpObj("SSLVPN-Users",
															grpUI.getAuthServer(),
															grpUI.getAuthObj().getName()));
			policyUI.clearTmpToAddrs();
			policyUI.addTmpToAddr(new WFSAddrAliasName("Any"));

			policyUI.savePolicyToDB();
		} 

	}

    /**
     * Unlike the creators above, an existing policy is reused rather than skipped: it is loaded
     * from its icon and its action, NAT flags and addresses are overwritten below, so each call
     * also moves the source to addrAlias.
     */
    public static void createAllowHotspotUsersServices(IPropertyManager pManager, 
													   String addrAlias) {

		PolicyObjUI policyUI = null; 
    	// recreate icon
		if (PolicyUtils.hasAllowHotspotUsersService(pManager)) {
			ServiceIconObj scon = (ServiceIconObj)pManager.getProp("service-icon", 
                                                                   "Allow Hotspot-Users");
			if (scon != null) {
				policyUI = new PolicyObjUI(pManager, scon);
			}
		} 
		else {
			// create new
			policyUI =
				PolicyObjUI.newFirewallPolicy(pManager, 
                                              "Allow Hotspot-Users",
											  "Allow Hotspot users.",
											  "Any");

			// The null and template checks run only on the create branch; the reuse branch goes
			// straight to the settings below.
			if (policyUI == null) {
				logger.error("Cannot create a default Allow Hotspot-Users policy");
				return;
			}

			String serv = policyUI.getPolicyObj().getService();

			Object temp = pManager.getProp("service", serv);
			if (temp == null) {
				String msg = "Cannot locate policy template '" + serv + "'";
				logger.error(msg);
				return;
			}
		}

		policyUI.getPolicyObj().setFirewall("Allow");
		// 1-to-1 NAT and global DNAT are on for this policy, with Any-External as its only
		// destination.
		policyUI.getPolicyObj().setApplyOneToOneNatRules(true);
		policyUI.getPolicyObj().setApplyGlobalDnat(true);
		policyUI.getPolicyObj().setApplyDnat(false);
		policyUI.clearTmpFromAddrs();
		policyUI.addTmpFromAddr(new WFSAddrAliasName(addrAlias));
		policyUI.clearTmpToAddrs();
		policyUI.addTmpToAddr(new WFSAddrAliasName("Any-External"));

		policyUI.savePolicyToDB();

	}

	/**
	 * Does nothing when no icon of that name exists, so it can be called whether or not the policy
	 * was ever created.
	 */
	public static void deleteAllowHotspotUsersServices(IPropertyManager pManager) {

		ServiceIconObj scon = (ServiceIconObj)pManager.getProp("service-icon", 
															   "Allow Hotspot-Users");
		
		if (scon != null) {
			PolicyObjUI policyUI = new PolicyObjUI(pManager, scon);		     
			policyUI.deletePolicyFromDB();						   
		}
		
	}

	/**
	 * Creates or updates the policy. Property, action, NAT and IPS flags are set only when it is
	 * new, while the source hosts and the matching service template are rewritten on every call.
	 */
	public static void createAllowHotspotSessionMgmt(IPropertyManager pManager, ArrayList<String> hosts) {

		PolicyObjUI policyUI = null; 
    	// recreate icon
		if (PolicyUtils.hasAllowHotspotSessionMgmt(pManager)) {
			ServiceIconObj scon = (ServiceIconObj)pManager.getProp("service-icon", 
                                                                   "Allow Hotspot Session Mgmt");
			if (scon != null) {
				policyUI = new PolicyObjUI(pManager, scon);
			}
		} 
		else {
			// create new
			policyUI =
				PolicyObjUI.newFirewallPolicy(pManager, 
                                              "Allow Hotspot Session Mgmt",
											  "Allow Hotspot Session Mgmt",
											  "Allow Hotspot Session Mgmt");

			if (policyUI == null) {
				logger.error("Cannot create a default Allow Hotspot Session Mgmt policy");
				return;
			}

			// Unlike most creators, no template lookup follows newFirewallPolicy here; the
			// template of the same name is written further down, before savePolicyToDB.
			policyUI.getPolicyObj().setProperty(0);
			policyUI.getPolicyObj().setFirewall("Allow");
			policyUI.getPolicyObj().setApplyOneToOneNatRules(true);
			policyUI.getPolicyObj().setApplyGlobalDnat(true);
			policyUI.getPolicyObj().setApplyDnat(false);
			policyUI.getPolicyObj().setIpsMonitorEnabled(false);
		}

		policyUI.clearTmpFromAddrs();
		// A null list gives the single [None] alias as source, while an empty list adds no source
		// address at all.
		if (hosts != null) {
			try {
				// A host string that WFSAddrHostIpStr rejects ends the loop: earlier hosts stay
				// added, later ones are skipped and the exception is only printed. For hosts [a,
				// x, b] with x rejected, only a becomes a source.
				for (String hostIP : hosts) {
					policyUI.addTmpFromAddr(new WFSAddrHostIpStr(hostIP));
				}
			} 
			catch (WFSAddrException wafe) {
				wafe.printStackTrace();
			}
		} else {
			policyUI.addTmpFromAddr(new WFSAddrAliasName("[None]"));
		}
		policyUI.clearTmpToAddrs();
		policyUI.addTmpToAddr(new WFSAddrAliasName("Firebox"));

		// The service template shares its name with the policy; it is created with property 2 the
		// first time and reused afterwards.
		ServiceObj hotspotService = (ServiceObj)pManager.getProp("service",
																 "Allow Hotspot Session Mgmt");
		String serviceDescr = "Hotspot Session Management traffic monitoring";
		if (hotspotService == null) {

			hotspotService = new ServiceObj("Allow Hotspot Session Mgmt", serviceDescr, true);
			hotspotService.setDescr(serviceDescr);
			hotspotService.setProperty(2);
		}
		// Settings are cleared and replaced by one TCP entry on every call, so repeated calls do
		// not pile up duplicate port entries.
		hotspotService.clearAllSettingObjs();
		hotspotService.addSettingObj(new ServiceSettingObj("TCP", String.valueOf(4106)));

		logger.info("Add policy template: Allow Hotspot Session Mgmt");
		// The template is stored before the policy is saved, so the policy is saved after its
		// service exists in the store.
		pManager.putProp(hotspotService);

		policyUI.savePolicyToDB();

	}

	public static void deleteAllowHotspotSessionMgmt(IPropertyManager pManager) {

		ServiceIconObj scon = (ServiceIconObj)pManager.getProp("service-icon", 
                                                               "Allow Hotspot Session Mgmt");
		
		if (scon != null) {
			PolicyObjUI policyUI = new PolicyObjUI(pManager, scon);
            policyUI.deletePolicyFromDB();						   
		}
		
	}

	/**
	 * Mirrors createAllowHotspotSessionMgmt with roles swapped: addrAlias is the only source, the
	 * hosts are the destinations and portList sets the service ports.
	 */
	public static void createAllowExternalWebServerPolicy(IPropertyManager pManager, 
														  String addrAlias,
														  ArrayList<Integer> portList, 
														  ArrayList<String> hosts) {

		PolicyObjUI policyUI = null; 
    	// recreate icon
		if (PolicyUtils.hasAllowExternalWebServerService(pManager)) {
			ServiceIconObj scon = (ServiceIconObj)pManager.getProp("service-icon", 
                                                                   "Allow External Web Server");
			if (scon != null) {
				policyUI = new PolicyObjUI(pManager, scon);
			}
		} 
		else {
			// create new
			policyUI =
				PolicyObjUI.newFirewallPolicy(pManager, 
                                              "Allow External Web Server",
											  "All External Web Server",
											  "Allow External Web Server");

			if (policyUI == null) {
				logger.error("Cannot create a default Allow External Web Server policy");
				return;
			}
			// Flags are set only for a new policy; on the reuse branch the stored flags stay as
			// they were.
			policyUI.getPolicyObj().setProperty(0);
			policyUI.getPolicyObj().setFirewall("Allow");
			policyUI.getPolicyObj().setApplyOneToOneNatRules(true);
			policyUI.getPolicyObj().setApplyGlobalDnat(true);
			policyUI.getPolicyObj().setApplyDnat(false);
			policyUI.getPolicyObj().setIpsMonitorEnabled(false);
		}

		policyUI.clearTmpFromAddrs();
		policyUI.addTmpFromAddr(new WFSAddrAliasName(addrAlias));
		policyUI.clearTmpToAddrs();
		// As for the session policy, null gives the [None] alias, an empty list gives no
		// destination, and a rejected host string stops the loop after the hosts already added.
		if (hosts != null) {
			try {
				for (String hostIP : hosts) {
					policyUI.addTmpToAddr(new WFSAddrHostIpStr(hostIP));
				}
			} 
			catch (WFSAddrException wafe) {
				wafe.printStackTrace();
			}
		} else {
			policyUI.addTmpToAddr(new WFSAddrAliasName("[None]"));
		}

		ServiceObj externalWebService = (ServiceObj)pManager.getProp("service",
                                                                     "Allow External Web Server");
		String serviceDescr = "External Web Server traffic monitoring";
		if (externalWebService == null) {

			externalWebService = new ServiceObj("Allow External Web Server", serviceDescr, true);
			externalWebService.setDescr(serviceDescr);
			externalWebService.setProperty(2);
		}

		externalWebService.clearAllSettingObjs();
		// One TCP setting per port in list order, e.g. [80, 8080] gives two entries. portList must
		// not be null, because it is iterated without a check; an empty list leaves the template
		// with no settings.
		for (int port : portList) {
			externalWebService.addSettingObj(new ServiceSettingObj("TCP", String.valueOf(port)));
		}

		logger.info("Add policy template: Allow External Web Server");
		pManager.putProp(externalWebService);

		policyUI.savePolicyToDB();

	}

	public static void deleteAllowExternalWebServerPolicy(IPropertyManager pManager) {

		ServiceIconObj scon = 
			(ServiceIconObj)pManager.getProp("service-icon", 
                                             "Allow External Web Server");
		if (scon != null) {
			PolicyObjUI policyUI = new PolicyObjUI(pManager, scon);
			// Delete policy from data source.
			policyUI.deletePolicyFromDB();						   
		}
	}

		
	/**
	 * Rewrites the ports of the SSL-VPN service template from the stored SSL VPN settings, or from
	 * a fresh SslVpnObj's defaults when none are stored. The template itself is created only if
	 * missing.
	 */
	public static void createSslVpnPolicyTemplate(IPropertyManager pManager) {

		ServiceObj service = (ServiceObj)
			pManager.getProp("service", 
                             "SSL-VPN");

		if (service == null) {
			// create a new template service
			service = 
				new ServiceObj("SSL-VPN", 
                               "Built-in policy template for SSL VPN.", 
                               true);

			// New templates get property 2, the same value the hotspot and external web server
			// templates use.
			service.setProperty(2);

			// Only a new template is passed to putProp; for an existing one the edits below are
			// made on the object getProp returned and no putProp follows in this method.
			pManager.putProp(service);
		}

		SslVpnObj obj = (SslVpnObj)pManager.getProp("sslvpn", 
                                                    "SSL-VPN");

		SslVpnObj.Protocol prot = null;
		int port;
		int configPort;
		if (obj != null) {
			// use the configured values
			prot = obj.getProtocol();
			port = obj.getPort();
			configPort = obj.getConfigPort();
		} 
		else {
			// create a dummy obj and use the defaults
			SslVpnObj tmpObj = new SslVpnObj("temp");

			prot = tmpObj.getProtocol();
			port = tmpObj.getPort();
			configPort = tmpObj.getConfigPort();

		}


		// clear service settings
		service.clearAllSettingObjs();

		// TCP gives a single TCP entry on the port. Any other protocol gives a UDP entry on the
		// port plus a TCP entry on the config port: for UDP, port 5000 and config port 6000 the
		// template ends with UDP 5000 and TCP 6000.
		if (prot == SslVpnObj.Protocol.TCP) {
			// add port protocol stuff
			ServiceSettingObj set = new ServiceSettingObj("TCP", String.valueOf(port));

			service.addSettingObj(set);

		} else {

			// add UDP and config port

			ServiceSettingObj set1 = new ServiceSettingObj("UDP", String.valueOf(port));
			ServiceSettingObj set2 = new ServiceSettingObj("TCP", String.valueOf(configPort));

			service.addSettingObj(set1);
			service.addSettingObj(set2);

		}

	}

	/**
	 * Adds an IPSec pass-through policy from the trusted and optional zones to Any, with 1-to-1
	 * NAT and global DNAT on, unless its icon already exists.
	 */
	public static void createIPSecService(IPropertyManager pManager) {

		// check if there is a service already.
		if (PolicyUtils.hasIPSecService(pManager)) {
			return;
		}

		// create policy
		PolicyObjUI policyUI =
			PolicyObjUI.newFirewallPolicy(pManager, "OblaTo IPSec",
									 "For IPSec Pass-through",
									 "IPSec");

		if (policyUI == null) {
			logger.error("Cannot create a default OblaTo IPSec policy");
			return;
		}

		String serv = policyUI.getPolicyObj().getService();

		Object temp = pManager.getProp("service", serv);
		if (temp == null) {
			String msg = "Cannot locate policy template '" + serv + "'";
			logger.error(msg);
			return;
		}

		policyUI.getPolicyObj().setFirewall("Allow");
		policyUI.getPolicyObj().setApplyOneToOneNatRules(true);
		policyUI.getPolicyObj().setApplyGlobalDnat(true);
		policyUI.getPolicyObj().setApplyDnat(false);
		policyUI.clearTmpFromAddrs();
		policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		policyUI.clearTmpToAddrs();
		policyUI.addTmpToAddr(new WFSAddrAliasName("Any"));

		policyUI.savePolicyToDB();

	}

	/**
	 * creates the following policies if they are missing
	 * <li>OblaTo L2TP</li>
	 * <li>Allow L2TP-Users</li>
	 * @param pmgr
	 * @param destinationAddrs set destinations of Allow L2TP-Users, if null will be set to Any, otherwise it will be from list
	 */
	public static void createL2tpVpnServices(final IPropertyManager pmgr, Object destinationAddrs) {

		// Returns with an error log when no L2TP settings object is found, so neither policy is
		// built.
		L2TPObj l2tpObj = L2TPObj.getL2TPObj(pmgr);
		if (l2tpObj == null) {
			logger.error("Trying to create policies for L2TP, but L2TP is not enabled!");
			return;
		}
		// True when an IPSec action is configured; it decides only the sources of the first
		// policy, not the users policy.
		boolean ipsec = (l2tpObj.getIpsecAction() != null);
		if (!PolicyUtils.hasL2tpVpnServiceIcon(pmgr)) {

			PolicyObjUI policyUI = 
				PolicyObjUI.newFirewallPolicy(pmgr, 
                                      "OblaTo L2TP",
									  "Allow access for L2TP VPN clients",
									  "L2TP");

			if (policyUI == null) {
				logger.error("Cannot create a default L2TP policy: OblaTo L2TP.");
				return;
			}

			String serv = policyUI.getPolicyObj().getService();

			Object temp = pmgr.getProp("service", serv);
			if (temp == null) {
				String msg = "Cannot locate policy template '" + serv + "'";
				logger.error(msg);
				return;
			}

			policyUI.getPolicyObj().setFirewall("Allow");
			policyUI.getPolicyObj().setApplyOneToOneNatRules(false);
			policyUI.getPolicyObj().setApplyGlobalDnat(false);
			policyUI.getPolicyObj().setApplyDnat(false);
			policyUI.clearTmpFromAddrs();
			// With IPSec the only source is the L2TP-IPSec alias; without it, the external,
			// trusted and optional zone aliases are all sources.
			if (ipsec) {
				policyUI.addTmpFromAddr(new WFSAddrAliasName("L2TP-IPSec"));
			} else {
				policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-External"));
				policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
				policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
			}
			policyUI.clearTmpToAddrs();
			policyUI.addTmpToAddr(new WFSAddrAliasName(
									"Firebox"));

			policyUI.savePolicyToDB();
			logger.info("Created policy: " + policyUI.getPolicyObj().getName());
		}

		if (!PolicyUtils.hasAllowL2tpVpnUsersServiceIcon(pmgr)) {

			AuthGroupObjUI grpUI =
				AuthGroupObjUI.searchUniqueGroup(pmgr, L2TPObj.getDefaultGroupName());
			// If the default L2TP group is missing, Allow L2TP-Users is skipped silently, while
			// the OblaTo L2TP policy made above stays.
			if (grpUI == null) {
				return;
			}

			PolicyObjUI policyUI =
				PolicyObjUI.newFirewallPolicy(pmgr, 
                                              "Allow L2TP-Users",
											  "Allow access for L2TP-Users",
											  "Any");

			if (policyUI == null) {
				logger.error("Cannot create policy: Allow L2TP-Users.");
				return;
			}

			String serv = policyUI.getPolicyObj().getService();

			Object temp = pmgr.getProp("service", serv);
			if (temp == null) {
				String msg = "Cannot locate policy template '" + serv + "'";
				logger.error(msg);
				return;
			}

			// Global DNAT is on only for the default Any destination; with a caller-supplied
			// destination list it is off.
			boolean useGlobalDnat = destinationAddrs == null ? true : false;
			policyUI.getPolicyObj().setFirewall("Allow");
			policyUI.getPolicyObj().setApplyOneToOneNatRules(false);
			policyUI.getPolicyObj().setApplyGlobalDnat(useGlobalDnat);
			policyUI.getPolicyObj().setApplyDnat(false);
			policyUI.clearTmpFromAddrs();
			// The source is the default L2TP group, built from the auth server and auth object
			// name of the group found above.
			policyUI.addTmpFromAddr(new WFSAddrL2TPGrpObj(L2TPObj.getDefaultGroupName(),
													grpUI.getAuthServer(),
													grpUI.getAuthObj().getName()));
			policyUI.clearTmpToAddrs();
			if (destinationAddrs == null) {
				policyUI.addTmpToAddr(new WFSAddrAliasName("Any"));
			} else {
                // destinationAddrs is typed Object but must be a WFSAddr[] when not null; any
                // other type throws ClassCastException here, after the template check and before
                // the save.
                for (WFSAddr addr : (WFSAddr[]) (WFSAddr[]) destinationAddrs) {
                    policyUI.addTmpToAddr(addr);
                }
			}

			policyUI.savePolicyToDB();
			logger.info("Created policy: " + policyUI.getPolicyObj().getName());
		}

	}

	/**
	 * Deletes both L2TP policies and rebuilds them, because createL2tpVpnServices skips any policy
	 * whose icon already exists and would otherwise keep the old sources and destinations. If the
	 * rebuild stops early, the deleted policies are not restored.
	 */
	public static void updateL2tpVpnServices(IPropertyManager pmgr, Object destinationAddrs) {

		deleteL2tpVpnServiceIcon(pmgr);

		deleteL2tpVpnUsersService(pmgr);

		createL2tpVpnServices(pmgr, destinationAddrs);

	}

	private static void deleteL2tpVpnServiceIcon(IPropertyManager pmgr) {

		ServiceIconObj scon = (ServiceIconObj)pmgr.getProp("service-icon", 
                                                           "OblaTo L2TP");
		if (scon != null) {
			PolicyObjUI policyUI = new PolicyObjUI(pmgr, scon);
			// Delete policy from data source.
			policyUI.deletePolicyFromDB();
		}
	}

	private static void deleteL2tpVpnUsersService(IPropertyManager pmgr) {

		// delete auth-policies
		ServiceIconObj saobj1 = 
			(ServiceIconObj)pmgr.getProp("service-icon", 
                                         "Allow L2TP-Users");
		if (saobj1 != null) {

			PolicyObjUI policyUI = new PolicyObjUI(pmgr, saobj1);
			policyUI.deletePolicyFromDB();

		}

	}

    /**
     * Runs the three reconcilers in a fixed order; each reads its own settings and does not depend
     * on the others' results.
     */
    public static void handleWGServices(IPropertyManager pm) {
        handlePPTPService(pm);
        handleSslVpnService(pm);
        handleWebBlockerAuthService(pm);
    }
    
	/**
	 * Keeps the PPTP policy present only while PPTP is enabled and ConfigUtils reports a static
	 * external interface. Enabled with a static interface and no policy creates it; an existing
	 * policy with PPTP off or no static interface is deleted; all other combinations change
	 * nothing.
	 */
	public static void handlePPTPService(IPropertyManager pm) {
		SystemParamsObj sysparam = (SystemParamsObj)pm.getProp("system-parameters", "");
		// Missing system parameters or PPTP settings leave any existing policy untouched.
		if(sysparam != null) {
			PPTPobj obj = sysparam.getPPTPobj();
			if(obj != null) {
				if(obj.getEnabled() && !PolicyUtils.hasPPTPService(pm) && ConfigUtils.hasStaticExternalInterface(pm)) {
					PolicyUtils.createPPTPService(pm);
				} else if (PolicyUtils.hasPPTPService(pm) && 
								(!obj.getEnabled() || !ConfigUtils.hasStaticExternalInterface(pm))) {
					ServiceIconObj chobj = (ServiceIconObj)pm.getProp("service-icon", 
															"OblaTo PPTP");
					if(chobj != null) {
						PolicyObjUI pobj = new PolicyObjUI(pm, chobj);
						pobj.deletePolicyFromDB();
					}
				}				
			}
		}
	}

	/**
	 * When SSL VPN is enabled both policies are created if missing and the template ports
	 * refreshed; otherwise the users policy is always removed.
	 */
	public static void handleSslVpnService(IPropertyManager pm) {
		
		if ( ConfigUtils.isSslVpnEnabled(pm)) {
			PolicyUtils.createSslVpnServices(pm);
		} else {
			ServiceIconObj ssobj =
				(ServiceIconObj) pm.getProp("service-icon", "Allow SSLVPN-Users");
			if (ssobj != null) {
				PolicyObjUI pobj = new PolicyObjUI(pm, ssobj);
				pobj.deletePolicyFromDB();
			}
			// remove the SSL VPN policy as well when SSL VPN is disabled
			if ( ConfigUtils.isSslVpnDisabled(pm)) {
				// The OblaTo SSLVPN policy is removed only when isSslVpnDisabled also reports
				// true, so it can survive a state that is neither enabled nor disabled.
				ServiceIconObj chobj = (ServiceIconObj)
					pm.getProp("service-icon", "OblaTo SSLVPN");

				if (chobj != null) {
					PolicyObjUI pobj = new PolicyObjUI(pm, chobj);
					pobj.deletePolicyFromDB();
				}
			}
		}
	}

	/**
	 * Creates the web-filter override authentication policy while the override is enabled and
	 * deletes it through its icon otherwise; a missing icon on the delete side is a no-op.
	 */
	public static void handleWebBlockerAuthService(IPropertyManager pm) {

		if ( ConfigUtils.isWBOverrideEnabled(pm)) {
			PolicyUtils.createWGAuthWebblockerService(pm);
		} else {
			ServiceIconObj ssobj = 
				(ServiceIconObj)pm.getProp("service-icon", "WG-Auth-WebBlocker");
			if (ssobj != null) {
				PolicyObjUI pobj = new PolicyObjUI(pm, ssobj);
				pobj.deletePolicyFromDB();
			}
		}

	}


/**
 * Creates the management policy from its template with only the action and addresses set; NAT and
 * other flags keep whatever newFirewallPolicy and the template gave. Like createWGAuthService,
 * includeWasOption matters only when the policy does not exist yet.
 */
public static void createOblaToService(IPropertyManager mgr, boolean includeWasOption) {
	if (hasOblaToService(mgr)) {
		return;
	}

	PolicyObjUI policyUI = PolicyObjUI.newFirewallPolicy(mgr, 
			"OblaTo",
			"Default Packet Handling",
			"WG-Firebox-Mgmt");
	if (policyUI == null) {
		logger.error("Cannot create a default OblaTo policy");
		return;
	}
	String serv = policyUI.getPolicyObj().getService();

	Object temp = mgr.getProp("service", serv);
	if (temp == null) {
		String msg = "Cannot locate policy template '" + serv + "'";
		logger.error(msg);
		return;
	}

	
	policyUI.getPolicyObj().setFirewall("Allow");

	policyUI.clearTmpFromAddrs();
	// When requested, Any-External is added first, so it is listed before the trusted and optional
	// zones.
	if(includeWasOption) {
		policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-External"));
	}
	policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
	policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
	
	policyUI.clearTmpToAddrs();
	policyUI.addTmpToAddr(new WFSAddrAliasName("Firebox"));

	policyUI.savePolicyToDB();
}

/**
 * Same sequence as createOblaToService but with the web UI template and its own icon name, so the
 * two policies are checked, created and kept apart independently.
 */
public static void createOblaToWebUIService(IPropertyManager mgr, boolean includeWasOption) {
	if (hasOblaToWebUIService(mgr)) {
		return;
	}

	PolicyObjUI policyUI = PolicyObjUI.newFirewallPolicy(mgr, 
			"OblaTo Web UI",
			"Default Packet Handling",
			"WG-Fireware-XTM-WebUI");
	if (policyUI == null) {
		logger.error("Cannot create a default OblaTo Web UIpolicy");
		return;
	}
	String serv = policyUI.getPolicyObj().getService();

	Object temp = mgr.getProp("service", serv);
	if (temp == null) {
		String msg = "Cannot locate policy template '" + serv + "'";
		logger.error(msg);
		return;
	}

	
	policyUI.getPolicyObj().setFirewall("Allow");

	policyUI.clearTmpFromAddrs();
	if(includeWasOption) {
		policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-External"));
	}
	policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
	policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
	
	policyUI.clearTmpToAddrs();
	policyUI.addTmpToAddr(new WFSAddrAliasName("Firebox"));

	policyUI.savePolicyToDB();
}


/**
 * Returns three entries, one per private IPv4 range (the /16, /12 and /8 blocks), each paired with
 * Any-External. If any constructor throws, the whole result is null rather than a partly filled
 * array, so callers must handle null.
 */
public static DnatRuleEntryObj[] createDefaultDNATTable() {
	DnatRuleEntryObj[] dnatEntries = new DnatRuleEntryObj[3];

	try {
	    dnatEntries[0] = 
			new DnatRuleEntryObj("192.168.0.0/16", "Any-External");
	    dnatEntries[1] = 
			new DnatRuleEntryObj("172.16.0.0/12", "Any-External");
	    dnatEntries[2] = 
			new DnatRuleEntryObj("10.0.0.0/8", "Any-External");
	} 
	catch (WFSAddrException e) {
	    dnatEntries = null;
	}
	
	return dnatEntries;
}


	public static boolean hasOutgoingService(IPropertyManager pManager) {

		boolean charm =
			pManager.getProp("service-icon",
							 "Outgoing") == null ? false
																	   : true;
		return charm;

	}

	/**
	 * Allows traffic on the TCP-UDP template from the trusted and optional zones to Any-External;
	 * only the action and addresses are set, other flags come from the template.
	 */
	public static void createOutgoingService(IPropertyManager pManager) {

		if (PolicyUtils.hasOutgoingService(pManager)) {
			return;
		}

		// create a new policy based on the template                                             

		PolicyObjUI policyUI =
			PolicyObjUI.newFirewallPolicy(pManager,
									 "Outgoing",
									 "Default Packet Handling",
									 "TCP-UDP");

		if (policyUI == null) {
			logger.error("Cannot create a default DNS policy");
			return;
		}

		String serv = policyUI.getPolicyObj().getService();

		Object temp = pManager.getProp("service", serv);
		if (temp == null) {
			String msg = "Cannot locate policy template '" + serv + "'";
			logger.error(msg);
			return;
		}

		policyUI.getPolicyObj().setFirewall("Allow");
		policyUI.clearTmpFromAddrs();
		policyUI.addTmpFromAddr(new WFSAddrAliasName(
									"Any-Trusted"));
		policyUI.addTmpFromAddr(new WFSAddrAliasName(
									"Any-Optional"));
		policyUI.clearTmpToAddrs();
		policyUI.addTmpToAddr(new WFSAddrAliasName(
									"Any-External"));

		policyUI.savePolicyToDB();

	}

	public static boolean hasPingService(IPropertyManager pManager) {

		boolean charm =
			pManager.getProp("service-icon",
							 "Ping") == null ? false
																   : true;
		return charm;

	}

	/**
	 * Allows ping from the trusted and optional zones to Any, including destinations inside the
	 * same zones, unlike the outgoing policy which only reaches Any-External.
	 */
	public static void createPingService(IPropertyManager pManager) {

		if (PolicyUtils.hasPingService(pManager)) {
			return;
		}

		PolicyObjUI policyUI =
			PolicyObjUI.newFirewallPolicy(pManager,
									 "Ping",
									 "Default Packet Handling",
									 "Ping");

		if (policyUI == null) {
			logger.error("Cannot create a default Ping policy");
			return;
		}

		String serv = policyUI.getPolicyObj().getService();

		Object temp = pManager.getProp("service", serv);
		if (temp == null) {
			String msg = "Cannot locate policy template '" + serv + "'";
			logger.error(msg);
			return;
		}

		policyUI.getPolicyObj().setFirewall("Allow");
		policyUI.clearTmpFromAddrs();
		policyUI.addTmpFromAddr(new WFSAddrAliasName(
									"Any-Trusted"));
		policyUI.addTmpFromAddr(new WFSAddrAliasName(
									"Any-Optional"));
		policyUI.clearTmpToAddrs();
		policyUI.addTmpToAddr(new WFSAddrAliasName("Any"));

		policyUI.savePolicyToDB();

	}

	public static boolean hasDNSService(IPropertyManager pManager) {

		boolean charm =
			pManager.getProp("service-icon",
							 "DNS") == null ? false
																   : true;
		return charm;

	}

	/**
	 * Same zones as the outgoing policy, but with the Proxy action; the proxy name is fetched from
	 * ConfigUtils once, at creation, and this class does not update it later.
	 */
	public static void createDNSService(IPropertyManager pManager) {

		if (PolicyUtils.hasDNSService(pManager)) {
			return;
		}

		PolicyObjUI policyUI =
			PolicyObjUI.newFirewallPolicy(pManager, "DNS",
									 "Default Packet Handling",
									 "DNS-proxy");

		if (policyUI == null) {
			logger.error("Cannot create a default DNS policy");
			return;
		}

		String serv = policyUI.getPolicyObj().getService();

		Object temp = pManager.getProp("service", serv);
		if (temp == null) {
			String msg = "Cannot locate policy template '" + serv + "'";
			logger.error(msg);
			return;
		}

		policyUI.getPolicyObj().setFirewall("Proxy");
		policyUI.getPolicyObj().setProxy(ConfigUtils.getDefaultDnsOutgoingProxyName(pManager));
		policyUI.clearTmpFromAddrs();
		policyUI.addTmpFromAddr(new WFSAddrAliasName(
									"Any-Trusted"));
		policyUI.addTmpFromAddr(new WFSAddrAliasName(
									"Any-Optional"));
		policyUI.clearTmpToAddrs();
		policyUI.addTmpToAddr(new WFSAddrAliasName(
									"Any-External"));

		policyUI.savePolicyToDB();

	}

	public static boolean hasFTPService(IPropertyManager pManager) {

		boolean charm =
			pManager.getProp("service-icon",
							 "FTP") == null ? false
																   : true;
		return charm;

	}

	/**
	 * A plain Allow policy on the FTP template from the trusted and optional zones to
	 * Any-External, not a proxy policy like the DNS one.
	 */
	public static void createFTPService(IPropertyManager pManager) {

		if (PolicyUtils.hasFTPService(pManager)) {
			return;
		}

		PolicyObjUI policyUI =
			PolicyObjUI.newFirewallPolicy(pManager, "FTP",
									 "Default Packet Handling",
									 "FTP");

		if (policyUI == null) {
			logger.error("Cannot create a default FTP policy");
			return;
		}

		String serv = policyUI.getPolicyObj().getService();

		Object temp = pManager.getProp("service", serv);
		if (temp == null) {
			String msg = "Cannot locate policy template '" + serv + "'";
			logger.error(msg);
			return;
		}

		policyUI.getPolicyObj().setFirewall("Allow");
		policyUI.clearTmpFromAddrs();
		policyUI.addTmpFromAddr(new WFSAddrAliasName(
									"Any-Trusted"));
		policyUI.addTmpFromAddr(new WFSAddrAliasName(
									"Any-Optional"));
		policyUI.clearTmpToAddrs();
		policyUI.addTmpToAddr(new WFSAddrAliasName(
									"Any-External"));

		policyUI.savePolicyToDB();

	}

	/**
	 * Returns 0 on success and -1 on null input or any failure, each failure logged. The name is
	 * tunnel + "-Any"; if an icon with that name exists, NameGenerator derives a unique one from
	 * the same base, e.g. tunnel T1 gives T1-Any unless that is taken.
	 */
	public static int createBovpnPolicy(String tunnel, 
                                        IPropertyManager pm) {

		if ((tunnel == null) || (pm == null)) {
			logger.error("Cannot create the Any BOVPN policy.");
			return -1;
		}

		String policyName = tunnel + "-Any";

		if (pm.getProp("service-icon", policyName) != null) {
			policyName = 
				NameGenerator.getUniquePolicyName(tunnel + "-" + "Any", 
                                                  pm);
		}

		if (policyName == null) {
			logger.error("Fail to get the name of the Any BOVPN policy for tunnel: " +
						 tunnel);
			return -1;
		}

		// No template lookup follows, unlike the firewall creators; newBovpnPolicy receives the
		// tunnel and the Any template and returns null on failure.
		PolicyObjUI policyUI = 
			PolicyObjUI.newBovpnPolicy(pm, 
                                       policyName,
									   "Default Packet Handling",
									   "Any",
									   tunnel);

		if (null == policyUI) {
			logger.error("Fail to create the Any BOVPN policy for tunnel: " + 
                         tunnel);
			return -1;
		}

		policyUI.savePolicyToDB();
		return 0;

	}

	/**
	 * Returns 0 on success and -1 on null input or failure, like createBovpnPolicy, but always
	 * asks NameGenerator for a name with a case-insensitive check, so an existing "group-any" also
	 * forces a new name.
	 */
	public static int createMuvpnPolicy(String group, IPropertyManager pm) {

		if ((group == null) || (pm == null)) {
			logger.error("Cannot create the Any Mobile VPN with IPSec policy.");
			return -1;
		}

		String policyName = group + "-Any";

		// The name built on the previous line is replaced at once; only the generated name is used
		// from here on.
		policyName = 
			NameGenerator.getUniqueCaseInsensitiveName("service-icon", 
                                                       group, "-Any", 
                                                       42,
                                                       pm, new ArrayList<String>());

		if (policyName == null) {
			logger.error("Fail to get the name of the Any Mobile VPN with IPSec policy for group: " +
						 group);
			return -1;
		}

		PolicyObjUI policyUI = 
			PolicyObjUI.newMuvpnPolicy(pm, 
                                       policyName,
									   "Default Packet Handling",
									   "Any",
									   group);

		if (null == policyUI) {
			logger.error("Fail to create the Any BOVPN policy for group: " + 
                         group);
			return -1;
		}

		policyUI.savePolicyToDB();
		return 0;

	}

	/**
	 * Starts at 1 and adds one for each of four named auth domains that exists and is enabled, so
	 * the result ranges from 1 to 5; with RADIUS and LDAP enabled it is 3. The starting 1 is
	 * counted regardless of what the store holds.
	 */
	public static int getAuthServerCount(IPropertyManager pmgr) {

		int count = 1;

		// Check RADIUS
		AuthDomainObj aobj =
			(AuthDomainObj) pmgr.getProp("auth-domain",
										 "RADIUS");
		if ((aobj != null) && (aobj.getEnabled())) {
			count++;
		}

		// Check SecurID
		aobj =
			(AuthDomainObj) pmgr.getProp("auth-domain",
										 "SecurID");
		if ((aobj != null) && (aobj.getEnabled())) {
			count++;
		}

		// Check LDAP
		aobj =
			(AuthDomainObj) pmgr.getProp("auth-domain",
										 "LDAP");
		if ((aobj != null) && (aobj.getEnabled())) {
			count++;
		}

		// Check Active Directory
		aobj =
			(AuthDomainObj) pmgr.getProp("auth-domain",
										 "Active Directory");
		if ((aobj != null) && (aobj.getEnabled())) {
			count++;
		}

		return count;
	}


	/**
	 * Expects system parameters and their HA settings to be present; a null from either lookup
	 * ends in a NullPointerException.
	 */
	public static boolean isHAEnabled(IPropertyManager pm) {
	    SystemParamsObj sysParObj = 
	        (SystemParamsObj)pm.getProp("system-parameters", "");
	    return sysParObj.getHAParam().getEnabled();
	}

	/**
	 * Looks only at the OSPF entry of the protocol list; the global dynamic routing switch is not
	 * consulted, unlike checkDynamicRoutingPolicies.
	 */
	public static boolean isOSPFEnabled(IPropertyManager pmgr) {

		SystemParamsObj sys =
			(SystemParamsObj) pmgr.getProp("system-parameters",
										   "");
		DynamicRoutingParamObj drp = sys.getDynRoutingParam();
		RoutingProtocol[] list = drp.getProtocols();
		RoutingProtocol prot = findProtocol(list, "OSPF");

		if (prot != null && prot.isEnabled()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same lookup as isOSPFEnabled for the BGP entry, with the same expectation that system
	 * parameters and routing settings exist.
	 */
	public static boolean isBGPEnabled(IPropertyManager pManager) {
		
		SystemParamsObj sys =
				(SystemParamsObj) pManager.getProp("system-parameters",
											   "");
		DynamicRoutingParamObj drp = sys.getDynRoutingParam();
		RoutingProtocol[] list = drp.getProtocols();
		RoutingProtocol prot = findProtocol(list, "BGP");

		return prot != null && prot.isEnabled();
	}

	/**
	 * Linear search for the first protocol whose type equals tag exactly, case-sensitive; returns
	 * null when none matches. list must not be null and each entry must have a type.
	 */
	public static RoutingProtocol findProtocol(RoutingProtocol[] list,
											   String tag) {

		RoutingProtocol prot = null;

		for (int i = 0; i < list.length; i++) {
			if (list[i].getType().equals(tag)) {
				prot = list[i];
				break;
			}
		}

		return prot;
	}

	/**
	 * Any Throwable while reading the list, such as a null result from getPropList, is printed and
	 * the count gathered so far is returned, which is 0 for a null list.
	 */
	public static int getQoSCount(IPropertyManager pmgr) {
		ArrayList<QoSObj> ql = new ArrayList<QoSObj>();
		try {
			QoSObj[] qosSettingList = (QoSObj[])pmgr.getPropList("qos");
			for(int i = 0; i < qosSettingList.length; ++i){
				ql.add(qosSettingList[i]);
			}
		}
		catch(Throwable e){
			e.printStackTrace();
		}
		return ql.size();
	}

	/**
	 * True as soon as one HTTP proxy action names a filter helper that is not blank after
	 * trimming; a name of only spaces counts as unset, and other proxy kinds are ignored.
	 */
	public static boolean isWebblockerEnabled(IPropertyManager pmgr) {

		ProxyActionObj[] pa =
			(ProxyActionObj[]) (ProxyActionObj[]) pmgr.getPropList("proxy-action");

		for (int i = 0; i < pa.length; i++) {
			if (pa[i] instanceof HttpProxyActionObj) {
				HttpProxyActionObj ho = (HttpProxyActionObj) pa[i];
				String webfilter = ho.getFilterHelperName();

				if (webfilter != null && !webfilter.trim().equals("")) {
					return true;

				}
			}
		}

		return false;
	}

	/**
	 * True when any service icon has a type other than "Firewall"; the loop keeps going after a
	 * match, which does not change the result. A null type counts as non-firewall, because equals
	 * is called on the literal.
	 */
	public static boolean isTunnelSwitched(IPropertyManager pmgr) {

		boolean isTunnelSwitched = false;

		ServiceIconObj[] icons =
			(ServiceIconObj[]) (ServiceIconObj[]) pmgr.getPropList("service-icon");
		for (int i = 0; i < icons.length; i++) {
			if (!"Firewall".equals(icons[i].getType())) {
				isTunnelSwitched = true;
			}
		}
		return isTunnelSwitched;
	}

	/**
	 * Returns the raw multi-WAN value from system parameters unchanged; callers decide what each
	 * value means.
	 */
	public static int isWanFailoverConfigured(IPropertyManager pmgr) {
		return ((SystemParamsObj) pmgr.getProp("system-parameters",
											   "")).getMultiWan();

	}

	/**
	 * Checks only SMTP, HTTP, FTP and POP3 proxy actions for gateway AV; any other proxy kind
	 * never makes the result true.
	 */
	public static boolean isAVConfigured(IPropertyManager pmgr) {

		ProxyActionObj[] pa =
			(ProxyActionObj[]) (ProxyActionObj[]) pmgr.getPropList("proxy-action");

		for (int i = 0; i < pa.length; i++) {

			if (pa[i] instanceof SmtpProxyActionObj) {
				SmtpProxyActionObj smtpAO = (SmtpProxyActionObj) pa[i];
				if (smtpAO.isGavEnabled()) {
					return true;
				}
			} 
			else if (pa[i] instanceof HttpProxyActionObj) {
				HttpProxyActionObj httpAO = (HttpProxyActionObj) pa[i];
				if (httpAO.isGavEnabled()) {
					return true;
				}
			} 
			else if (pa[i] instanceof FtpProxyActionObj) {
				FtpProxyActionObj ftpAO = (FtpProxyActionObj) pa[i];
				if (ftpAO.isGavEnabled()) {
					return true;
				}
			} 
			else if (pa[i] instanceof Pop3ProxyActionObj) {
				Pop3ProxyActionObj popAO = (Pop3ProxyActionObj) pa[i];
				if (popAO.isGavEnabled()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Predefined actions are skipped, so only actions the user created with IPS enabled make the
	 * result true.
	 */
	public static boolean isIPSConfigured(IPropertyManager pmgr) {
		int count = 0;

		ProxyActionObj[] pa =
			(ProxyActionObj[]) (ProxyActionObj[]) pmgr.getPropList("proxy-action");

		for (int i = 0; i < pa.length; i++) {
			if (pa[i].isIPSEnabled() && !pa[i].isPredefined()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Only SMTP and POP3 actions carry spam settings here; a null settings object counts as not
	 * enabled.
	 */
	public static boolean isSpamBlockeredConfigured(IPropertyManager pmgr) {

		ProxyActionObj[] pa =
			(ProxyActionObj[]) (ProxyActionObj[]) pmgr.getPropList("proxy-action");

		for (int i = 0; i < pa.length; i++) {
			MailSpamscreenSettingsObj mspamObj = null;

			if (pa[i] instanceof SmtpProxyActionObj) {
				SmtpProxyActionObj smtpPAO = (SmtpProxyActionObj) pa[i];
				mspamObj = smtpPAO.getMailSpamSettings();
				if (mspamObj != null && mspamObj.isEnabled()) {
					return true;
				}

			} 
			else if (pa[i] instanceof Pop3ProxyActionObj) {
				Pop3ProxyActionObj popPAO = (Pop3ProxyActionObj) pa[i];
				mspamObj = popPAO.getMailSpamSettings();
				if (mspamObj != null && mspamObj.isEnabled()) {
					return true;
				}

			}

		}

		return false;
	}

	/**
	 * True only when system parameters hold an APT object with its enabled flag set; missing
	 * system parameters throw.
	 */
	public static boolean isAPTConfigured(IPropertyManager pmgr) {

		APTGlobalObj aptGlobalObject = ((SystemParamsObj)pmgr.
				getProp("system-parameters", "")).getAptGlobalObj();
				
		if (aptGlobalObject != null && aptGlobalObject.getAptEnabledFlag()) {
			return true;			
		} 
		
		return false;
	}

	
	/**
	 * Counts interfaces whose physical part exists and is enabled; interfaces without a physical
	 * object are not counted.
	 */
	public static int getInterfaceCount(IPropertyManager pmgr) {

		int count = 0;
		InterfaceObj[] intlist =
			(InterfaceObj[]) (InterfaceObj[]) pmgr.getPropList("interface");
		for (int i = 0; i < intlist.length; i++) {
			PhysicalIfObj pobj = intlist[i].getPhysicalIfObj();
			if (null != pobj && pobj.getEnabled()) {
				count++;
			}
		}
		return count;

	}

	/**
	 * Returns the stored spelling of a matching policy name, or null; see findProp for the
	 * matching rules.
	 */
	public static String findPolicy(String name, IPropertyManager pmgr) {

		return findProp("service-icon", name, pmgr);
	}

	/**
	 * Case-insensitive lookup that returns the stored spelling: asking for "dns" when "DNS" exists
	 * returns "DNS". Returns null for no match or an empty or null list, and the loop stops at the
	 * first match.
	 */
	public static String findProp(String propcat, String propname,
								  IPropertyManager pmgr) {
		String pname = null;
		try {
			DefaultProperty[] props =
				(DefaultProperty[]) (DefaultProperty[]) pmgr.getPropList(propcat);

			if ((props != null) && (props.length > 0)) {
				for (int i = 0; (i < props.length) && (pname == null); i++) {
					if (props[i].getName().equalsIgnoreCase(propname)) {
                        pname = props[i].getName();
                    }
				}
			}
		} 
		catch (ClassCastException cce) {
			logger.error("Attempted to cast object to DefaultProperty: " + 
                         cce);
		}
		return pname;
	}

	/**
	 * find a DynRouting policy from managment subtree.
	 * it returns enabled policy first  if there is any; otherwise it returns disabled one
	 * @param pmgr
	 * @param serviceType "RIP", "RIPng" or "BGP"
	 */
	public static PolicyObjUI getDynRoutingPolicy(IPropertyManager pmgr, String serviceType) {

		PolicyObjUI disabledChm = null;
		PolicyObjUI[] chms = PolicyObjUI.getAllFirewallPolicies(pmgr);
        for (PolicyObjUI ui : chms) {
            if (ui.getPolicyObj().getService().equals(serviceType) &&
               ui.getPolicyObj().isEnabled()) {
                return ui;
            }
        }
        // This second pass runs only when no enabled match was found, so it returns the first
        // matching policy, which is then disabled.
        for (PolicyObjUI ui : chms) {
            if (ui.getPolicyObj().getService().equals(serviceType)) {
                return ui;
            }
        }
		return disabledChm;
	}

	/**
	 * Same two-pass search as getDynRoutingPolicy, but on the exact policy name, because both OSPF
	 * creators below use the "OSPF" service and the service alone cannot tell their policies
	 * apart.
	 */
	public static PolicyObjUI getDynRoutingOspfPolicy(IPropertyManager pmgr, String name) {

		PolicyObjUI disabledChm = null;
		PolicyObjUI[] chms = PolicyObjUI.getAllFirewallPolicies(pmgr);
        for (PolicyObjUI ui : chms) {
            if (ui.getPolicyObj().getName().equals(name) &&
               ui.getPolicyObj().isEnabled()) {
                return ui;
            }
        }
        for (PolicyObjUI ui : chms) {
            if (ui.getPolicyObj().getName().equals(name)) {
                return ui;
            }
        }
		return disabledChm;
	}

	/**
	 * Builds the icon directly with newServiceIconObj, so no template check runs; any Throwable is
	 * printed and logged and nothing reaches the caller. The name is made unique, so a second call
	 * adds a second policy.
	 */
	public static void createRipPolicy(IPropertyManager pmgr) {
		try {

			String name = NameGenerator.getUniquePolicyName("DR-RIP-Allow", pmgr);
			ServiceIconObj siobj = PolicyObjUI.newServiceIconObj(pmgr, name, "Created by Policy Manager", "RIP");
			PolicyObjUI policyUI = new PolicyObjUI(pmgr, siobj);

			policyUI.getPolicyObj().setFirewall("Allow");
			policyUI.getPolicyObj().setApplyOneToOneNatRules(false);
			policyUI.getPolicyObj().setApplyGlobalDnat(false);
			policyUI.getPolicyObj().setApplyDnat(false);
			policyUI.clearTmpFromAddrs();
			policyUI.addTmpFromAddr(new WFSAddrAliasName("Any"));
			policyUI.clearTmpToAddrs();
			policyUI.addTmpToAddr(new WFSAddrAliasTripletMember("Any", "224.0.0.9", "Firebox"));
			policyUI.addTmpToAddr(new WFSAddrAliasName("Firebox"));
			policyUI.savePolicyToDB();
		} catch (Throwable t) {t.printStackTrace(); logger.error(t.getMessage(), t);}

	}

	public static void createRipngPolicy(IPropertyManager pmgr) {
		try {
			String name = NameGenerator.getUniquePolicyName("DR-RIPng-Allow", pmgr);
			ServiceIconObj siobj = PolicyObjUI.newServiceIconObj(pmgr, name, "Created by Policy Manager", "RIPng");

			PolicyObjUI policyUI = new PolicyObjUI(pmgr, siobj);

			policyUI.getPolicyObj().setFirewall("Allow");
			policyUI.getPolicyObj().setApplyOneToOneNatRules(false);
			policyUI.getPolicyObj().setApplyGlobalDnat(false);
			policyUI.getPolicyObj().setApplyDnat(false);
			policyUI.clearTmpFromAddrs();
			policyUI.addTmpFromAddr(new WFSAddrAliasName("Any"));
			policyUI.clearTmpToAddrs();
			// Same shape as the RIP policy with the IPv6 RIPng multicast group FF02::9 in the
			// triplet.
			policyUI.addTmpToAddr(new WFSAddrAliasTripletMember("Any", "FF02::9", "Firebox"));
			policyUI.addTmpToAddr(new WFSAddrAliasName("Firebox"));
			policyUI.savePolicyToDB();
		} catch (Throwable t) {t.printStackTrace(); logger.error(t.getMessage(), t);}
	}

	public static void createOspfPolicy(IPropertyManager pmgr) {
		try {
			
			String name = NameGenerator.getUniquePolicyName("DR-OSPF-Allow", pmgr);
			ServiceIconObj siobj = PolicyObjUI.newServiceIconObj(pmgr, name, "Created by Policy Manager", "OSPF");
			PolicyObjUI policyUI = new PolicyObjUI(pmgr, siobj);

			policyUI.getPolicyObj().setFirewall("Allow");
			policyUI.getPolicyObj().setApplyOneToOneNatRules(false);
			policyUI.getPolicyObj().setApplyGlobalDnat(false);
			policyUI.getPolicyObj().setApplyDnat(false);
			policyUI.clearTmpFromAddrs();
			policyUI.addTmpFromAddr(new WFSAddrAliasName("Any"));
			policyUI.clearTmpToAddrs();
			policyUI.addTmpToAddr(new WFSAddrAliasTripletMember("Any", "224.0.0.5", "Firebox"));
			policyUI.addTmpToAddr(new WFSAddrAliasTripletMember("Any", "224.0.0.6", "Firebox"));
			policyUI.addTmpToAddr(new WFSAddrAliasName("Firebox"));
			policyUI.savePolicyToDB();
		} catch (Throwable t) { t.printStackTrace(); logger.error(t.getMessage(), t);}
	}
	


	public static void createOspfv3Policy(IPropertyManager pmgr) {
		try {
			String name = NameGenerator.getUniquePolicyName("DR-OSPFv3-Allow", pmgr);
			// Uses the "OSPF" service like createOspfPolicy; only the name base separates the two,
			// which is why getDynRoutingOspfPolicy searches by name.
			ServiceIconObj siobj = PolicyObjUI.newServiceIconObj(pmgr, name, "Created by Policy Manager", "OSPF");
			PolicyObjUI policyUI = new PolicyObjUI(pmgr, siobj);

			policyUI.getPolicyObj().setFirewall("Allow");
			policyUI.getPolicyObj().setApplyOneToOneNatRules(false);
			policyUI.getPolicyObj().setApplyGlobalDnat(false);
			policyUI.getPolicyObj().setApplyDnat(false);
			policyUI.clearTmpFromAddrs();
			policyUI.addTmpFromAddr(new WFSAddrAliasName("Any"));
			policyUI.clearTmpToAddrs();
			// FF02::5 and FF02::6 are the IPv6 counterparts of the two OSPF multicast groups.
			policyUI.addTmpToAddr(new WFSAddrAliasTripletMember("Any", "FF02::5", "Firebox"));
			policyUI.addTmpToAddr(new WFSAddrAliasTripletMember("Any", "FF02::6", "Firebox"));
			policyUI.addTmpToAddr(new WFSAddrAliasName("Firebox"));
			policyUI.savePolicyToDB();
		} catch (Throwable t) { t.printStackTrace(); logger.error(t.getMessage(), t);}

	}

	/**
	 * BGP runs over unicast, so there are no multicast triplets; the only destination is the
	 * direct alias.
	 */
	public static void createBgpPolicy(IPropertyManager pManager) {
		try {
			String name = NameGenerator.getUniquePolicyName("DR-BGP-Allow", pManager);
			ServiceIconObj serviceIcon = PolicyObjUI.newServiceIconObj(pManager, name, "Created by Policy Manager", "BGP");
			PolicyObjUI policyUI = new PolicyObjUI(pManager, serviceIcon);
	
			policyUI.getPolicyObj().setFirewall("Allow");
			policyUI.getPolicyObj().setApplyOneToOneNatRules(false);
			policyUI.getPolicyObj().setApplyGlobalDnat(false);
			policyUI.getPolicyObj().setApplyDnat(false);
			policyUI.clearTmpFromAddrs();
			policyUI.addTmpFromAddr(new WFSAddrAliasName("Any"));
			policyUI.clearTmpToAddrs();
			policyUI.addTmpToAddr(new WFSAddrAliasName("Firebox"));
			policyUI.savePolicyToDB();
		} catch (Throwable t) {t.printStackTrace(); logger.error(t.getMessage(), t);}
	}

	/**
	 * Looks up the exact base name only; a policy that createRipngPolicy stored under a generated
	 * unique name is not seen here.
	 */
	public static boolean hasRIPngPolicy(final IPropertyManager pmgr) {
		boolean chm = pmgr.getProp("service-icon", "DR-RIPng-Allow") == null ? false : true;
		return chm;
	}

	/**
	 * Returns when the base-named icon is missing; otherwise deletes the policy through its icon.
	 */
	public static void deleteRIPngPolicy(final IPropertyManager pmgr) {
		if (!hasRIPngPolicy(pmgr)) return;
		ServiceIconObj scon = (ServiceIconObj)pmgr.getProp("service-icon", "DR-RIPng-Allow");
		if (scon != null) {
			PolicyObjUI policyUI = new PolicyObjUI(pmgr, scon);
			 // Delete policy from data source.
			policyUI.deletePolicyFromDB();
		}
	}

	public static boolean hasOSPFv3Policy(final IPropertyManager pmgr) {
		boolean chm = pmgr.getProp("service-icon", "DR-OSPFv3-Allow") == null ? false : true;
		return chm;
	}

	public static void deleteOSPFv3Policy(final IPropertyManager pmgr) {
		if (!hasOSPFv3Policy(pmgr)) return;
		ServiceIconObj scon = (ServiceIconObj)pmgr.getProp("service-icon", "DR-OSPFv3-Allow");
		if (scon != null) {
			PolicyObjUI policyUI = new PolicyObjUI(pmgr, scon);
			 // Delete policy from data source.
			policyUI.deletePolicyFromDB();
		}
	}

	/**
	 * When dynamic routing is on, counts protocols that are enabled but lack an enabled policy; if
	 * any and the user confirms, missing policies are created, disabled ones re-enabled, and the
	 * UI asked to reload. Then enabled policies whose protocol is off are listed in one info
	 * dialog. With RIP and BGP on, a disabled RIP policy and no BGP policy, the count is 2 and a
	 * yes re-enables the RIP policy and creates a BGP one.
	 */
	public static void checkDynamicRoutingPolicies(Container container, IPropertyManager pmgr) {

		try {
			SystemParamsObj sysParams = (SystemParamsObj)pmgr.getProp("system-parameters", "");
			DynamicRoutingParamObj drp = sysParams.getDynRoutingParam();
			RoutingProtocol[] protocols = drp.getProtocols();
	
			PolicyObjUI ripPolicy = getDynRoutingPolicy(pmgr, "RIP");
			PolicyObjUI ripngPolicy = getDynRoutingPolicy(pmgr, "RIPng");
			PolicyObjUI ospfPolicy = getDynRoutingOspfPolicy(pmgr, "DR-OSPF-Allow");
			PolicyObjUI ospfv3Policy = getDynRoutingOspfPolicy(pmgr, "DR-OSPFv3-Allow");
			PolicyObjUI bgpPolicy = getDynRoutingPolicy(pmgr, "BGP");
			// All flags start false; if the routing switch is off they stay false, so every
			// enabled routing policy found above is reported as not required.
			boolean isRipEnabled = false, isRipngEnabled = false;
			boolean isOspfEnabled = false, isOspfv3Enabled = false;
			boolean isBgpEnabled = false;

			if (drp.isEnabled()) {
				String service = null;
	
				RoutingProtocol prot = (findDynRoutingProtocol(protocols, "RIP"));
				if (prot != null) {
					isRipEnabled = prot.isEnabled();
				}
				prot = (findDynRoutingProtocol(protocols, "RIPng"));
				if (prot != null) {
					isRipngEnabled = prot.isEnabled();
				}
				prot = (findProtocol(protocols, "OSPF"));
				if (prot != null) {
					isOspfEnabled = prot.isEnabled();
				}
				prot = (findProtocol(protocols, "OSPFv3"));
				if (prot != null) {
					isOspfv3Enabled = prot.isEnabled();
				}
				prot = (findProtocol(protocols, "BGP"));
				if (prot != null) {
					isBgpEnabled = prot.isEnabled();
				}

			    int count = 0;
				if (isRipEnabled && (ripPolicy == null || !ripPolicy.getPolicyObj().isEnabled())) {
					count++;
				}
				if (isRipngEnabled && (ripngPolicy == null || !ripngPolicy.getPolicyObj().isEnabled())) {
					count++;
				}
				if (isOspfEnabled && (ospfPolicy == null || !ospfPolicy.getPolicyObj().isEnabled())) {
					count++;
				}
				if (isOspfv3Enabled && (ospfv3Policy == null || !ospfv3Policy.getPolicyObj().isEnabled())) {
					count++;
				}
				if (isBgpEnabled && (bgpPolicy == null || !bgpPolicy.getPolicyObj().isEnabled())) {
					count++;
				}

				// A result of 0 is taken as yes; the dialog appears only when count is above 0,
				// because the condition short-circuits.
				if (count > 0 && UtilDialog.confirm_yes_no(container, dynamicRoutingPolicyRequiredMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
					// Within the yes branch each enabled protocol is handled, including ones that
					// already have an enabled policy; for those, setEnabled(true) and a save
					// repeat the stored state.
					if (isRipEnabled) {
						if (ripPolicy == null) {
							createRipPolicy(pmgr);
	
						} else {
							ripPolicy.getPolicyObj().setEnabled(true);
							ripPolicy.savePolicyToDB();
		
						}
					}
					if (isRipngEnabled) {
						if (ripngPolicy == null) {
							createRipngPolicy(pmgr);
	
						} else {
							ripngPolicy.getPolicyObj().setEnabled(true);
							ripngPolicy.savePolicyToDB();
		
						}
					}
					if (isOspfEnabled) {
						if (ospfPolicy == null) {
							createOspfPolicy(pmgr);
	
						} else {
							ospfPolicy.getPolicyObj().setEnabled(true);
							ospfPolicy.savePolicyToDB();
						}
					}
					if (isOspfv3Enabled) {
						if (ospfv3Policy == null) {
							createOspfv3Policy(pmgr);
						} else {
							ospfv3Policy.getPolicyObj().setEnabled(true);
							ospfv3Policy.savePolicyToDB();
						}
					}
					if (isBgpEnabled) {
						if (bgpPolicy == null) {
							createBgpPolicy(pmgr);
						} else {
							bgpPolicy.getPolicyObj().setEnabled(true);
							bgpPolicy.savePolicyToDB();
						}
					}
					// The reload event is sent only after a confirmed change, so the policy view
					// is refreshed from the store.
					pmgr.notifyUIEvent(container, "cmd.reload.policies", null);
				}
			}

			// report policies that are enabled although their protocol is disabled
			StringBuffer msg = new StringBuffer();
			if (!isRipEnabled && ripPolicy != null && ripPolicy.getPolicyObj().isEnabled()) {
				msg.append(ripPolicyNotRequiredMsg + "\n");
			}
			if (!isRipngEnabled && ripngPolicy != null && ripngPolicy.getPolicyObj().isEnabled()) {
				msg.append(ripngPolicyNotRequiredMsg + "\n");
			}
			if (!isOspfEnabled && ospfPolicy != null && ospfPolicy.getPolicyObj().isEnabled()) {
				msg.append(ospfPolicyNotRequiredMsg + "\n");
			}
			if (!isOspfv3Enabled && ospfv3Policy != null && ospfv3Policy.getPolicyObj().isEnabled()) {
				msg.append(ospfv3PolicyNotRequiredMsg + "\n");
			}
			if (!isBgpEnabled && bgpPolicy != null && bgpPolicy.getPolicyObj().isEnabled()) {
				msg.append(bgpPolicyNotRequiredMsg + "\n");
			}

			// All messages are joined into a single dialog, one per line, and no dialog is shown
			// when none apply.
			if (msg.length() > 0) {
				UtilDialog.info(container, msg.toString(), ConfigConst.GENERIC_DIALOG_TITLE);
			}
		} catch (Throwable t) { t.printStackTrace(); logger.error(t.getMessage(), t);}
	}

	/**
	 * True only for a Firewall-type icon using one of the five routing services, while dynamic
	 * routing is on and that protocol's entry exists and is enabled; an RIP icon with RIP disabled
	 * gives false. Every other case, including a Throwable, also gives false.
	 */
	public static boolean isDynRoutingPolicyRequired(IPropertyManager pmgr, ServiceIconObj scon) {

		try {
			if (!"Firewall".equals(scon.getType())) {
				return false;
			}

			if (!scon.getService().equals("RIP") &&
				!scon.getService().equals("OSPF") &&
				!scon.getService().equals("BGP") &&
				!scon.getService().equals("RIPng") &&
				!scon.getService().equals("OSPFv3")
				) {

				return false;

			}
		
			// check whether the matching protocol is enabled
		
			SystemParamsObj sysParams = (SystemParamsObj)pmgr.getProp("system-parameters", "");
			DynamicRoutingParamObj drp = sysParams.getDynRoutingParam();
			RoutingProtocol[] protocols = drp.getProtocols();
		
		
			if (!drp.isEnabled()) { 
				return false; 
			}

			if (scon.getService().equals("RIP")) {
				RoutingProtocol prot = 
					(findDynRoutingProtocol(protocols, "RIP"));
				if (prot == null) {
					return false;
 				}
			
				return prot.isEnabled();
			} else if (scon.getService().equals("RIPng")) {
				RoutingProtocol prot = 
					(findDynRoutingProtocol(protocols, "RIPng"));
				if (prot == null) {
					return false;
 				}

				return prot.isEnabled();
	
			} else if (scon.getService().equals("OSPF")) {
				RoutingProtocol prot = 
					(findDynRoutingProtocol(protocols, "OSPF"));
				if (prot == null) {
					return false;
				}
			
				return prot.isEnabled(); 

			} else if (scon.getService().equals("OSPFv3")) {
				RoutingProtocol prot = 
					(findDynRoutingProtocol(protocols, "OSPFv3"));
				if (prot == null) {
					return false;
				}
			
				return prot.isEnabled(); 

			} else if (scon.getService().equals("BGP")) {
				RoutingProtocol prot = 
					(findDynRoutingProtocol(protocols, "BGP"));
				if (prot == null) {
					return false;
 				}
			
				return prot.isEnabled();
			}
			return false;
		} catch (Throwable t) { t.printStackTrace(); logger.error(t.getMessage(), t);}
		
		return false;
	}

	/**
	 * No existence check precedes the build; the name is made unique instead, so each call adds
	 * another policy from the trusted and optional zones to the fixed destination alias.
	 */
	public static void createAllowNTPService(IPropertyManager pmgr) {
		String name = NameGenerator.getUniquePolicyName("NTP Server", pmgr);
		PolicyObjUI policyUI = PolicyObjUI.newFirewallPolicy(pmgr,
									name,
									"Created by Policy Manager",
									"NTP");
		if (policyUI == null) {
			String msg = "Cannot create a default " + name + " policy";
			logger.error(msg);
			return;
		}

		String serv = policyUI.getPolicyObj().getService();
		Object temp = pmgr.getProp("service", serv);
		if (temp == null) {
			String msg = "Cannot locate policy template '" + serv + "'";
			logger.error(msg);
			return;
		}
		policyUI.getPolicyObj().setFirewall("Allow");
		policyUI.getPolicyObj().setApplyOneToOneNatRules(true);
		policyUI.getPolicyObj().setApplyGlobalDnat(true);
		policyUI.getPolicyObj().setApplyDnat(false);
		policyUI.clearTmpFromAddrs();
		policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		policyUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		policyUI.clearTmpToAddrs();
		policyUI.addTmpToAddr(new WFSAddrAliasName("Firebox"));
		policyUI.savePolicyToDB();
	}

	/**
	 * The first pass returns an enabled Allow policy on the service whose destinations include
	 * Any, the direct alias, or an alias whose members include that alias name. Only if none is
	 * found does the stricter second pass look at disabled ones. Returns null when neither pass
	 * matches.
	 */
	public static PolicyObjUI getNTPServerPolicy(IPropertyManager pmgr, String service) {

		PolicyObjUI enabledPolicy = null;
		PolicyObjUI disabledPolicy = null;
		PolicyObjUI[] lp1 = PolicyObjUI.getAllFirewallPolicies(pmgr);

        for (PolicyObjUI ui : lp1) {
            if (ui.getPolicyObj().getService().equals(service) &&
               ui.getPolicyObj().getFirewall().equals("Allow") &&
               ui.getPolicyObj().isEnabled()) {
                WFSAddr[] toAddrs = ui.getTmpToAddrs();
                if (toAddrs != null && toAddrs.length > 0) {
                    for (WFSAddr addr : toAddrs) {
                        if (addr instanceof WFSAddrAliasName) {
                            WFSAddrAliasName aliasName = (WFSAddrAliasName)addr;
                            if ("Any".equals(aliasName.getValue()) ||
                                "Firebox".equals(aliasName.getValue())) {
                                enabledPolicy = ui;
                                return enabledPolicy;
                            } else {
                                // Any destination alias name other than the two literals is
                                // expected to exist in the "alias" category.
                                AliasTripletObj aliasTriple = (AliasTripletObj)pmgr.getProp("alias",  
                                                                                            aliasName.getValue());
                                ArrayList al = aliasTriple.getMembers();
                                if (al != null && al.size() > 0) {
                                    if (aliasTriple.containsMemberName("Firebox")) {
                                        enabledPolicy = ui;
                                        return enabledPolicy;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // For disabled policies the match is narrower: the first destination must be the direct
        // alias itself or an alias with at most one member that contains it.
        for (PolicyObjUI ui : lp1) {
            if (ui.getPolicyObj().getService().equals(service) &&
               ui.getPolicyObj().getFirewall().equals("Allow") &&
               !ui.getPolicyObj().isEnabled()) {
                WFSAddr[] toAddrs = ui.getTmpToAddrs();
                if (toAddrs != null && toAddrs.length <= 1) {
                    WFSAddr addr = toAddrs[0];
                    if (addr instanceof WFSAddrAliasName) {
                        WFSAddrAliasName aliasName = (WFSAddrAliasName)addr;
                        if ("Firebox".equals(aliasName.getValue())) {
                            disabledPolicy = ui;
                            return disabledPolicy;
                        } else {
                            AliasTripletObj aliasTriple = (AliasTripletObj)pmgr.getProp("alias",  
                                                                                        aliasName.getValue());
                            ArrayList al = aliasTriple.getMembers();
                            if (al != null && al.size() <= 1) {
                                if (aliasTriple.containsMemberName("Firebox")) {
                                    disabledPolicy = ui;
                                    return disabledPolicy;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }
     
	/**
	 * If NTP and its server option are both on but no enabled server policy exists, shows an info
	 * dialog and then creates or re-enables the policy without asking. A null server flag counts
	 * as off. If the server is off while an enabled policy exists, the user is only told.
	 */
	public static void checkNTPService(Container container, IPropertyManager pmgr) {

		try {
			SystemParamsObj sysParams = (SystemParamsObj)pmgr.getProp("system-parameters", "");
			NTPParamObj ntpServer = sysParams.getNTPParam();
			PolicyObjUI ntpServerPolicy = getNTPServerPolicy(pmgr, "NTP");
			boolean isServerEnabled = false;
			if (ntpServer.getEnabled()) {
				if (null != ntpServer.getEnableServer()) {
					isServerEnabled = ntpServer.getEnableServer();
                }
				// The info dialog comes first, and the policy is then created or re-enabled
				// whatever the user does with the dialog.
				if (isServerEnabled && (ntpServerPolicy == null || !ntpServerPolicy.getPolicyObj().isEnabled())) {
					UtilDialog.info(container, createNtpPolicyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					if (ntpServerPolicy == null) {
						createAllowNTPService(pmgr);
					} else {
						ntpServerPolicy.getPolicyObj().setEnabled(true);
						ntpServerPolicy.savePolicyToDB();
					}
				}
			}
			// isServerEnabled stays false when NTP as a whole is off, so an enabled server policy
			// is reported in that case too.
			if (!isServerEnabled && ntpServerPolicy != null && ntpServerPolicy.getPolicyObj().isEnabled()) {
				UtilDialog.info(container, disableNtpServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
		} catch (Throwable t) { t.printStackTrace(); logger.error(t.getMessage(), t);}
	}

	/**
	 * Same exact, case-sensitive first-match search as findProtocol, kept private; returns null
	 * when nothing matches.
	 */
	private static RoutingProtocol findDynRoutingProtocol(RoutingProtocol[] list,
	                                               String tag) {
		RoutingProtocol prot = null;
		for (int i = 0;
			 i < list.length; i++) {
			if (list[i].getType().equals(tag)) {
				prot = list[i];
				break;
			}
		}
		return prot;
	}

	/**
	 * English fallback text, kept when the bundle fails to load or lacks a key; it is assigned
	 * before any localization is tried.
	 */
	private static void resourceDefaults() {

		dynamicRoutingPolicyRequiredMsg = "For XTM devices running v11.6 and later, a Dynamic Routing policy is required for each enabled Dynamic Routing protocol.\nWould you like to add the required policies now?";

		ripPolicyNotRequiredMsg = "A RIP policy exists but is not required since the RIP protocol is disabled.";

		ospfPolicyNotRequiredMsg = "An OSPF policy exists but is not required since the OSPF protocol is disabled.";

		bgpPolicyNotRequiredMsg = "A BGP policy exists but is not required since the BGP protocol is disabled.";

		ripngPolicyNotRequiredMsg = "A RIPng policy exists but is not required since the RIPng protocol is disabled.";
		
		ospfv3PolicyNotRequiredMsg = "An OSPFv3 policy exists but is not required since the OSPF protocol is disabled.";
			
		createNtpPolicyMsg = "An NTP policy is required to allow connections to the NTP server. The required policy will be automatically created.";

		disableNtpServerMsg = "An NTP server policy exists but is not required since the NTP server is disabled.";

	}

	/**
	 * Each key overrides its default only when getResStr returns non-null. A Throwable partway
	 * through is logged and stops the remaining keys, which then keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String policyMsg = LocalizeUtils.getResStr(res, "PolicyUtils.msg.dynamicRoutingPolicyRequiredMsg");
			if (policyMsg != null) dynamicRoutingPolicyRequiredMsg = policyMsg;  
			policyMsg = LocalizeUtils.getResStr(res, "PolicyUtils.msg.ripPolicyNotRequiredMsg");
			if (policyMsg != null) ripPolicyNotRequiredMsg = policyMsg;  
			policyMsg = LocalizeUtils.getResStr(res, "PolicyUtils.msg.ospfPolicyNotRequiredMsg");
			if (policyMsg != null) ospfPolicyNotRequiredMsg = policyMsg;  
			policyMsg = LocalizeUtils.getResStr(res, "PolicyUtils.msg.bgpPolicyNotRequiredMsg");
			if (policyMsg != null) bgpPolicyNotRequiredMsg = policyMsg;  
			policyMsg = LocalizeUtils.getResStr(res, "PolicyUtils.msg.ripngPolicyNotRequiredMsg");
			if (policyMsg != null) ripngPolicyNotRequiredMsg = policyMsg;  
			policyMsg = LocalizeUtils.getResStr(res, "PolicyUtils.msg.ospfv3PolicyNotRequiredMsg");
			if (policyMsg != null) ospfv3PolicyNotRequiredMsg = policyMsg;  
			policyMsg = LocalizeUtils.getResStr(res, "PolicyUtils.msg.createNtpPolicyMsg");
			if (policyMsg != null) createNtpPolicyMsg = policyMsg;  
			policyMsg = LocalizeUtils.getResStr(res, "PolicyUtils.msg.disableNtpServerMsg");
			if (policyMsg != null) disableNtpServerMsg = policyMsg;  
		} catch (Throwable t) {t.printStackTrace(); logger.error(t.getMessage(), t);}
	}

}
