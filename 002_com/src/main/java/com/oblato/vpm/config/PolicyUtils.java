/*
 * Keeps the firewall configuration held by an IPropertyManager in step with feature settings. The
 * static helpers look up, create, enable, rebuild and delete built-in policies, their service
 * templates and a few aliases, and they answer questions about which features are configured. Most
 * creators follow one path: return if a policy of that name exists, build it with
 * PolicyObjUI.newFirewallPolicy, confirm its service template exists, set the action and NAT
 * flags, stage From and To addresses, then call savePolicyToDB. The handle* and check* methods
 * read feature state and call the matching create or delete methods, some only after asking the
 * user through UtilDialog. The user messages are static fields, filled with English text and then
 * overridden from a resource bundle in the static initializer.
 */
package com.oblato.vpm.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.MulticastObj;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.QoSObj;
import com.oblato.vpm.data.RawProperty;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.WireguardVPNPeerTunnelObj;
import com.oblato.vpm.data.WireguardVpnObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.ThreatCorrelationObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrIKEv2GrpObj;
import com.oblato.vpm.data.fromto.WFSAddrL2TPGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrSslVpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.NameGenerator;
import com.oblato.vpm.util.TableLookupEntry;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class PolicyUtils {
	private static Logger logger = Logger.getLogger(PolicyUtils.class);
	/**
	 * Name suffix that marks per-interface policies; deleteInterfacePolicies removes every policy
	 * whose name ends with it.
	 */
	public static String IFACE_POLICY_APPEND = ".allow";
	/**
	 * Base name of the resource bundle read in the static initializer; its keys override the
	 * English messages set by resourceDefaults.
	 */
	final static String resourceFile = "com.oblato.vpm.config.Resource";
	/**
	 * Stays null if loading the bundle throws, and then initLocalization is never reached, so the
	 * English defaults remain in use.
	 */
	static ResourceBundle res = null;
	/**
	 * Messages used by checkDynamicRoutingPolicies: one prompt asking to add missing policies, and
	 * one notice per protocol for an enabled policy whose protocol is off.
	 */
	private static String dynamicRoutingPolicyRequiredMsg;
	private static String ripPolicyNotRequiredMsg;
	private static String ripngPolicyNotRequiredMsg;
	private static String ospfPolicyNotRequiredMsg;
	private static String ospfv3PolicyNotRequiredMsg;
	private static String bgpPolicyNotRequiredMsg;

	// for NTP
	private static String createNtpPolicyMsg;
	private static String disableNtpServerMsg;

	/**
	 * Shown by createUpdateSsoRadiusPolicies and deleteSsoRadiusPolicies before they add or remove
	 * the RADIUS SSO policies.
	 */
	private static String createSsoRadiusPolicyMsg;
	private static String removeSsoRadiusPolicyMsg;
	
	/**
	 * Warning shown by createWGCertificatePolicy when a policy with the certificate portal name
	 * already exists on another service.
	 */
	private static String failCreateWGCertPortalPolicyMsg;

	/**
	 * Yes/no prompt used by checkMulticastRoutingPolicies before it adds missing multicast
	 * policies.
	 */
	static private String multicastPolicyRequiredString;

	static {
		// resourceDefaults runs first so every message has English text even if the bundle cannot
		// be loaded; initLocalization then replaces each message the bundle provides. Any failure
		// is logged and leaves the class usable with the defaults already set.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Deletes every policy whose name ends with IFACE_POLICY_APPEND, so a policy named
	 * "Trusted.allow" is removed while one named "Trusted" is kept. A null policy list means there
	 * is nothing to delete. Each entry is cast to DefaultProperty for delProp.
	 */
	public static void deleteInterfacePolicies(IPropertyManager ipm) {
		PolicyObj[] objs = (PolicyObj[])ipm.getPropList("policy");
		
		if(objs != null) {
			for(PolicyObj policy : objs) {
			
				if(policy.getName().endsWith(IFACE_POLICY_APPEND))
					ipm.delProp((DefaultProperty)policy);
			}
		} // if(objs != null)
	}
	
	/**
	 * Each has* check in this group looks for one built-in policy by fetching a service-icon entry
	 * under its exact policy name, so a renamed built-in policy no longer counts, while any other
	 * policy that took the name does.
	 */
	public static boolean hasDefaultService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "Unhandled External Packet");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}
	
	public static boolean hasFireboxService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "Any From Firebox");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}
	
	/**
	 * Adds the Allow policy from the Firebox alias to Any unless a policy named "Any From Firebox"
	 * exists. It returns without saving when PolicyObjUI cannot build the policy or its service
	 * template is missing, so a later call simply tries again.
	 */
	public static void createFireboxService(IPropertyManager ipm) {
		if (hasFireboxService(ipm)) {	
			return;
		}
		
		logger.info("Adding the 'Any From Firebox' policy.");
				
		// newFirewallPolicy takes the policy name, description and service template name; a null
		// result means no policy could be built and nothing is saved.
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "Any From Firebox", "Allow any from Firebox", "Any");
		if(obj == null) {
			logger.error("Cannot create a default Any From Firebox policy");
			return;
		}
		
		// The policy is only saved when its template exists as a "service" entry; without it the
		// method logs and returns before savePolicyToDB.
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);
			
			return;
		}
		
		
		// Property code 32 is set the same way on the other default packet-handling policies in
		// this class and on the IKE rule.
		obj.getPolicyObj().setProperty(32);
		obj.getPolicyObj().setFirewall("Allow");
		obj.getPolicyObj().setLogEnabled(false);
		obj.getPolicyObj().setEnabled(true);	
		// Site blocking, SNMP traps, notifications, all NAT options and IPS monitoring are
		// switched off for this policy, and logging is off as well.
		obj.getPolicyObj().setAutoBlockSite(false);
		obj.getPolicyObj().setSnmpTrapEnabled(false);
		obj.getPolicyObj().setNotificationEnabled(false);
		obj.getPolicyObj().setApplyDnat(false);
		obj.getPolicyObj().setApplyGlobalDnat(false);
		obj.getPolicyObj().setApplyOneToOneNatRules(false);
		obj.getPolicyObj().setIpsMonitorEnabled(false);
		
		// Clearing before adding leaves the From and To lists holding only these aliases, whatever
		// newFirewallPolicy put there; both lists are then saved with the policy by
		// savePolicyToDB.
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAliasName("Firebox"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Any"));
		
		obj.savePolicyToDB();
	}
	
	/**
	 * Adds the Block policy from Any to Any under the name "Unhandled External Packet", with the
	 * same existence, build and template checks as createFireboxService.
	 */
	public static void createDefaultService(IPropertyManager ipm) {
		if (hasDefaultService(ipm)) {	
			return;
		}
		
		logger.info("Adding the 'Unhandled External Packet' policy.");
				
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "Unhandled External Packet", "Default Packet Handling", "Any");
		if(obj == null) {
			logger.error("Cannot create a default Unhandled External Packet policy");
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   
			
			return;
		}
		
		
		obj.getPolicyObj().setProperty(32);
		// Unlike the Firebox policy, this one blocks and logs each match, and its NAT and IPS
		// flags are left as newFirewallPolicy set them.
		obj.getPolicyObj().setFirewall("Block");
		obj.getPolicyObj().setLogEnabled(true);
		obj.getPolicyObj().setEnabled(true);
		obj.getPolicyObj().setAutoBlockSite(false);
		obj.getPolicyObj().setSnmpTrapEnabled(false);
		obj.getPolicyObj().setNotificationEnabled(false);
		
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAliasName("Any"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Any"));
		
		obj.savePolicyToDB();
	}	
	
	public static boolean hasOutgoingDenyService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "Unhandled Internal Packet");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;		
	}
	
	/**
	 * Same as createDefaultService, but the sources are Any-Trusted and Any-Optional and the
	 * policy is named "Unhandled Internal Packet".
	 */
	public static void createOutgoingDenyService(IPropertyManager ipm) {
		if (hasOutgoingDenyService(ipm)) {	
			return;
		}
		
		logger.info("Adding the 'Unhandled Internal Packet' policy.");
				
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "Unhandled Internal Packet", "Default Packet Handling", "Any");
		if(obj == null) {
			logger.error("Cannot create a default Unhandled Internal Packet policy");
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   
			
			return;
		}
		
		
		obj.getPolicyObj().setProperty(32);
		obj.getPolicyObj().setFirewall("Block");
		obj.getPolicyObj().setLogEnabled(true);
		obj.getPolicyObj().setEnabled(true);
		obj.getPolicyObj().setAutoBlockSite(false);
		obj.getPolicyObj().setSnmpTrapEnabled(false);
		obj.getPolicyObj().setNotificationEnabled(false);
		
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Any"));
		
		obj.savePolicyToDB();
	}		
	
	public static boolean hasOblaToService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "OblaTo");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}
	
	public static boolean hasOblaToWebUIService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "OblaTo Web UI");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}
	
	public static boolean hasPPTPService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "OblaTo PPTP");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}
	
	/**
	 * Written as a direct null test instead of the flag pattern above; this one looks for the
	 * policy, while hasWGEndpointSecurityService looks for the service template of the same name.
	 */
	public static boolean hasWGEndpointSecurityPolicy(IPropertyManager ipm) {
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "WG-Endpoint-Security-Exception");		
		return obj != null;
	}

	public static boolean hasWGEndpointSecurityService(IPropertyManager ipm) {
		ServiceObj obj = (ServiceObj )ipm.getProp("service", "WG-Endpoint-Security-Exception");		
		return obj != null;
	}

	public static boolean hasGWCPolicy(IPropertyManager ipm) {
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "OblaTo Gateway Wireless Controller");		
		return obj != null;
	}

	public static boolean hasTDRPolicy(IPropertyManager ipm) {
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "OblaTo Threat Detection and Response");		
		return obj != null;
	}

	/**
	 * Checks the GWC service template, not the policy; hasGWCPolicy checks the policy.
	 */
	public static boolean hasGWCService(IPropertyManager ipm) {
		ServiceObj obj = (ServiceObj )ipm.getProp("service", "WG-Gateway-Wireless-Controller");		
		return obj != null;
	}

	public static boolean hasSslVpnService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "OblaTo SSLVPN");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}

	public static boolean hasAllowSslVpnUsersService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "Allow SSLVPN-Users");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}
	
	public static boolean hasL2tpVpnServiceIcon(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "OblaTo L2TP");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}

	public static boolean hasAllowL2tpVpnUsersServiceIcon(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "Allow L2TP-Users");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}

	public static boolean hasAllowHotspotUsersService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "Allow Hotspot-Users");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}
	
	public static boolean hasAllowHotspotSessionMgmt(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "Allow Hotspot Session Mgmt");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}
	
	public static boolean hasAllowExternalWebServerService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "Allow External Web Server");
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}
	
	public static boolean hasIPSecService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "OblaTo IPSec");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}

	public static boolean hasWGAuthService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "OblaTo Authentication");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}
	
	public static boolean hasWGAuthWebBlockerService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "WG-Auth-WebBlocker");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}
	
	/**
	 * Puts the global IKE rule back only when no policy entry named "Allow-IKE-to-Firebox" exists,
	 * so repeated calls add it at most once.
	 */
	public static void recreatePandoraIKERule(IPropertyManager ipm)
	{
		if (((PolicyObj) ipm.getProp("policy",
				"Allow-IKE-to-Firebox")) == null)
		{
			ipm.putProp(createPandoraIKERule());
		}
	}

	/**
	 * Builds a bare PolicyObj for IKE traffic from Any to the Firebox without storing it;
	 * recreatePandoraIKERule stores it with putProp. Order 0 and idle timeout 0 are set
	 * explicitly, and global DNAT, global one-to-one NAT and global sticky connection settings are
	 * switched off.
	 */
	public static PolicyObj createPandoraIKERule() {
		PolicyObj policy = null;
		// global rule allowing IKE traffic to the Firebox
		policy = new PolicyObj("Allow-IKE-to-Firebox");
		policy.setProperty(32);
		policy.setService("IKE");
		policy.setSrcAlias("Any");
		policy.setDstAlias("Firebox");
		policy.setFirewall("Allow");
		policy.setEnable(true);
		policy.setIdleTimeout(0);
		policy.setGlobalDnat(false);
		policy.setGlobalOneNat(false);
		policy.setOrder(0);
		policy.setUseGlobalStickyConnSettings(false);
		return policy ;
	}
	
	/**
	 * Single-argument form: the authentication policy is built without Any-External as a source.
	 */
	public static void createWGAuthService(IPropertyManager ipm) {
		createWGAuthService(ipm, false);
	}
	/**
	 * Adds the Allow policy on the WG-Auth template from trusted and optional networks to the
	 * Firebox; with isSSOAgent true, Any-External is a source too. Global DNAT is applied while
	 * per-policy DNAT and one-to-one NAT are off.
	 */
	public static void createWGAuthService(IPropertyManager ipm, boolean isSSOAgent) {
		if (hasWGAuthService(ipm)) {	
			return;
		}
		
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "OblaTo Authentication", "Allow access for user authentication", "WG-Auth");
		if(obj == null) {
			logger.error("Cannot create a default OblaTo Authentication policy");
			return;
		}
		
		// The template name read back from the new policy is the WG-Auth passed above; if no such
		// service entry exists the policy is not saved.
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   
			
			return;
		}

		obj.getPolicyObj().setFirewall("Allow");
		obj.getPolicyObj().setApplyOneToOneNatRules(false);
		obj.getPolicyObj().setApplyGlobalDnat(true);
		obj.getPolicyObj().setApplyDnat(false);
		obj.getPolicyObj().setAutoBlockSite(false);

		
		
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		if(isSSOAgent){
			obj.addTmpFromAddr(new WFSAddrAliasName("Any-External"));
		}
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Firebox"));
		
		obj.savePolicyToDB();
	}
	
	/**
	 * Creates the WebBlocker override authentication policy on the WG-Auth template; it differs
	 * from the authentication policy above only in name and description, and never takes
	 * Any-External.
	 */
	public static void createWGAuthWebblockerService(IPropertyManager ipm) {
		if (hasWGAuthWebBlockerService(ipm)) {	
			return;
		}
		
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "WG-Auth-WebBlocker", 
				"Allow access for WebBlocker local override authentication", "WG-Auth");
		if(obj == null) {
			logger.error("Cannot create a default WG-Auth-WebBlocker policy");
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   
			
			return;
		}

		obj.getPolicyObj().setFirewall("Allow");
		obj.getPolicyObj().setApplyOneToOneNatRules(false);
		obj.getPolicyObj().setApplyGlobalDnat(true);
		obj.getPolicyObj().setApplyDnat(false);
		obj.getPolicyObj().setAutoBlockSite(false);

		
		
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Firebox"));
		
		obj.savePolicyToDB();
	}
	
	/**
	 * Adds the PPTP Allow policy from Any to the Firebox with every NAT option off;
	 * handlePPTPService decides when it should exist.
	 */
	public static void createPPTPService(IPropertyManager ipm) {
		if (hasPPTPService(ipm)) {	
			return;
		}
		
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "OblaTo PPTP", "Allow access to PPTP clients", "PPTP");
		if(obj == null) {
			logger.error("Cannot create a default PPTP policy");
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   
			
			return;
		}

		obj.getPolicyObj().setFirewall("Allow");
		obj.getPolicyObj().setApplyOneToOneNatRules(false);
		obj.getPolicyObj().setApplyGlobalDnat(false);
		obj.getPolicyObj().setApplyDnat(false);
		
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAliasName("Any"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Firebox"));
		
		obj.savePolicyToDB();
	}

	/**
	 * Create OblaTo Endpoint Security policy (WG-Endpoint-Security-Exception).
	 */
	public static void createWGEndpointSecurityPolicy(IPropertyManager ipm) {
		// Nothing is created unless mobile security is enabled; in that case the guard logs an
		// error and returns.
		if (hasWGEndpointSecurityPolicy(ipm)) {	
			return;
		}
		
		if (!ConfigUtils.isMobileSecurityEnabled(ipm)) {
			logger.error("Trying to create policies for Mobile Security, but it is not enabled!");
			return;
		}

		// The description is empty. Sources and destination come from the WG-Mobile-Security and
		// WG-Exception-List aliases set below, and the policy logs both to the log and for
		// reports.
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "WG-Endpoint-Security-Exception", "", "Any");
		if(obj == null) {
			logger.error("Cannot create a default WG endpoint security policy");
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			logger.error("Cannot locate policy template '" + service + "'");   
			return;
		}

		obj.getPolicyObj().setProperty(32);
		obj.getPolicyObj().setFirewall("Allow");
		obj.getPolicyObj().setApplyOneToOneNatRules(true);
		obj.getPolicyObj().setApplyGlobalDnat(true);
		obj.getPolicyObj().setApplyDnat(false);
		obj.getPolicyObj().setLogEnabled(true);
		obj.getPolicyObj().setLogForReports(true);
		
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAliasName("WG-Mobile-Security"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("WG-Exception-List"));
		
		obj.savePolicyToDB();
	}

	/**
	 * Delete OblaTo Endpoint Security policy (WG-Endpoint-Security-Exception) by name.
	 */
	public static void deleteWGEndpointSecurityPolicy(IPropertyManager ipm) {
		if (!hasWGEndpointSecurityPolicy(ipm)) {	
			return;
		}
		
		ServiceIconObj oldService = (ServiceIconObj) ipm.getProp("service-icon", "WG-Endpoint-Security-Exception");

		if (oldService != null) {
			PolicyObjUI old = new PolicyObjUI(ipm, oldService);
			old.deletePolicyFromDB();
		}
	}

	/**
	 * Create OblaTo Gateway Wireless Controller policy (WG-Gateway-Wireless-Controller),
	 * allowing trusted and optional networks to reach the Firebox.
	 */
	public static void createGWCPolicy(IPropertyManager ipm) {
		if (hasGWCPolicy(ipm)) {	
			return;
		}
		
		// GWC settings are read from the single gateway-wireless-controller entry stored under an
		// empty name; the policy is created only when that entry, its global settings and the
		// enabled flag are all present.
		GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj) ipm.getProp("gateway-wireless-controller", "");
		
		if (gwc == null || gwc.getGlobalSettingsObj() == null || !gwc.getGlobalSettingsObj().isGwcEnabled()) {
			logger.error("Trying to create policies for GWC, but GWC is not enabled!");
			return;
		}

		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "OblaTo Gateway Wireless Controller", 
				"Allow the XTM device to receive data from the WAPs.", "WG-Gateway-Wireless-Controller");
		if(obj == null) {
			logger.error("Cannot create a default GWC policy");
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   
			
			return;
		}

		obj.getPolicyObj().setFirewall("Allow");
		obj.getPolicyObj().setApplyOneToOneNatRules(false);
		obj.getPolicyObj().setApplyGlobalDnat(false);
		obj.getPolicyObj().setApplyDnat(false);
		
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Firebox"));
		
		obj.savePolicyToDB();
	}

	/**
	 * Delete OblaTo Gateway Wireless Controller policy (WG-Gateway-Wireless-Controller) by name.
	 */
	public static void deleteGWCPolicy(IPropertyManager ipm) {
		if (!hasGWCPolicy(ipm)) {	
			return;
		}
		
		ServiceIconObj oldService = (ServiceIconObj) ipm.getProp("service-icon", "OblaTo Gateway Wireless Controller");

		if (oldService != null) {
			PolicyObjUI old = new PolicyObjUI(ipm, oldService);
			old.deletePolicyFromDB();
		}
	}

	/**
	 * Create OblaTo Threat Detection and Response policy (WG-TDR-Host-Sensor).
	 */
	public static void createTDRPolicy(IPropertyManager ipm) {
		if (hasTDRPolicy(ipm)) {	
			return;
		}
		
		// TDR state is the threat-correlation entry under an empty name; a missing entry counts as
		// disabled.
		ThreatCorrelationObj tdr = (ThreatCorrelationObj) ipm.getProp("threat-correlation", "");
		
		if (tdr == null || !tdr.getEnabled()) {
			logger.error("Trying to create policies for TDR, but TDR is not enabled!");
			return;
		}

		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "OblaTo Threat Detection and Response", 
				"", "WG-TDR-Host-Sensor");
		if(obj == null) {
			logger.error("Cannot create a default TDR policy");
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   
			
			return;
		}

		// No action or address settings are made here, so the policy keeps whatever
		// newFirewallPolicy gave it for the WG-TDR-Host-Sensor template.
		obj.savePolicyToDB();
	}

	/**
	 * Delete OblaTo Threat Detection and Response policy (WG-TDR-Host-Sensor) by name.
	 */
	public static void deleteTDRPolicy(IPropertyManager ipm) {
		if (!hasTDRPolicy(ipm)) {	
			return;
		}
		
		ServiceIconObj oldService = (ServiceIconObj) ipm.getProp("service-icon", "OblaTo Threat Detection and Response");

		// Only a policy with this name whose service is still WG-TDR-Host-Sensor is removed; a
		// same-named policy on another service is left in place.
		if (oldService != null && oldService.getService().equals("WG-TDR-Host-Sensor")) {
			PolicyObjUI old = new PolicyObjUI(ipm, oldService);
			old.deletePolicyFromDB();
		}
	}
	
	/**
	 * Both SSL VPN policies are handled only while SSL VPN is not disabled; otherwise this does
	 * nothing and removal is left to deleteSslvpnPolicy.
	 */
	public static void createSslVpnServices(IPropertyManager ipm) {
			if ( !ConfigUtils.isSslVpnDisabled(ipm) ) {
				createWgSslvpnService(ipm);
				createWgAllowSslvpnUsersService(ipm);
			}	
	}
	
	/**
	 * The access portal needs only the main SSL-VPN policy and its template, so the users policy
	 * is not created here.
	 */
	public static void createAccessPortalServices(IPropertyManager ipm) {
		createWgSslvpnService(ipm);
	}
	
	/**
	 * Creates or updates the DNS-forwarding policy. A new policy gets Allow with all NAT options
	 * off; an existing one keeps its own action and NAT flags. In both cases the From list is
	 * rebuilt from scratch and To is set to the Firebox.
	 */
	public static void createWgDnsPolicy(IPropertyManager ipm) {
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "Allow DNS-Forwarding");
		PolicyObjUI pui = null;
		if(obj == null) {
			pui = PolicyObjUI.newFirewallPolicy(ipm, "Allow DNS-Forwarding", "Allow DNS traffic", "DNS");
			if(pui == null) {
				logger.error("Cannot create a default DNS policy: Allow DNS-Forwarding.");
				return;
			}
			
			String service = pui.getPolicyObj().getService();
			if (ipm.getProp("service", service) == null) {
				String msg = "Cannot locate policy template '" + service + "'";
				logger.error(msg);   
				
				return;
			}

			pui.getPolicyObj().setFirewall("Allow");
			pui.getPolicyObj().setApplyOneToOneNatRules(false);
			pui.getPolicyObj().setApplyGlobalDnat(false);
			pui.getPolicyObj().setApplyDnat(false);
		} else {
			pui = new PolicyObjUI(ipm, obj);
		}
		// Sources are the licensed non-HA interfaces with DNS forwarding enabled, added by
		// interface name; with no such interface the From list ends up empty, yet the policy is
		// still saved.
		pui.clearTmpFromAddrs();
		ArrayList<InterfaceObj> list = ConfigUtils.getLicensedNonHAInterfaces(ipm);
		for(InterfaceObj iObj : list) {
			if(iObj.isDnsForwardEnabled())
				pui.addTmpFromAddr(new WFSAddrAliasName(iObj.getName()));
		}
		pui.clearTmpToAddrs();
		pui.addTmpToAddr(new WFSAddrAliasName("Firebox"));
		
		pui.savePolicyToDB();
	}
	
	/**
	 * Removes the DNS-forwarding policy if present; createWgDnsPolicy rebuilds it fully when
	 * called again.
	 */
	public static void deleteWgDnsPolicy(IPropertyManager ipm) {

		ServiceIconObj dnsIcon = (ServiceIconObj) ipm.getProp("service-icon", "Allow DNS-Forwarding");

		if (dnsIcon != null ) {
			PolicyObjUI old = new PolicyObjUI(ipm, dnsIcon);
			old.deletePolicyFromDB();
		}
	}
	
	/**
	 * The template is refreshed on every call, so port changes reach the SSL-VPN service even when
	 * the policy already exists.
	 */
	private static void createWgSslvpnService(IPropertyManager ipm) {
		createSslVpnPolicyTemplate(ipm);
		
		if (!hasSslVpnService(ipm)) {	
			PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "OblaTo SSLVPN", "Allow access to SSL VPN clients", "SSL-VPN");
			if(obj == null) {
				logger.error("Cannot create a default SSL VPN policy: OblaTo SSLVPN.");
				return;
			}
			
			String service = obj.getPolicyObj().getService();
			if (ipm.getProp("service", service) == null) {
				String msg = "Cannot locate policy template '" + service + "'";
				logger.error(msg);   
				
				return;
			}

			obj.getPolicyObj().setFirewall("Allow");
			obj.getPolicyObj().setApplyOneToOneNatRules(false);
			obj.getPolicyObj().setApplyGlobalDnat(false);
			obj.getPolicyObj().setApplyDnat(false);
			
			obj.clearTmpFromAddrs();
			
			// External sources are always allowed; trusted and optional networks are added only in
			// the SAML case below.
			obj.addTmpFromAddr(new WFSAddrAliasName("Any-External"));
			
			// Trusted and optional sources are added only when SAML is supported on all Firebox
			// models and the access portal lists the SAML auth domain's name among its domains;
			// the loop stops at the first match.
			if( ConfigUtils.supportSAMLForAllFirebox(ipm) ) {
				boolean addTrustedOptional=false;
				VpnPortalObj vpnportal = (VpnPortalObj)ipm.getProp("vpn-portal", "");
				AuthDomainObj saml = ConfigUtils.getSamlAuthDomainObj(ipm);
				if (saml!=null && vpnportal != null) {
					// Entries of the portal domain list are cast to String, so the list must hold
					// only strings.
					for (Object domain: vpnportal.getDomainList()) {
						if (((String) domain).equals(saml.getName())) {
							addTrustedOptional = true;
							break;	
						}
					}
				}
				
				if (addTrustedOptional) {
					obj.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
					obj.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
				}
			}
			
			obj.clearTmpToAddrs();
			obj.addTmpToAddr(new WFSAddrAliasName("Firebox"));
			
			obj.savePolicyToDB();
		} else {
			// Only an existing policy is re-ordered, and only when auto order is enabled; the
			// change is stored with putProp on the service-icon entry itself rather than through
			// PolicyObjUI.
			if (ConfigUtils.isAutoOrderEnabled(ipm)) {
				ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "OblaTo SSLVPN");
			
				//set order to top order
				if(obj != null) {
					obj.setOrder(-1);
					ipm.putProp(obj);
				}	
			}
		}
	}

	/**
	 * Adds the Allow policy from the SSLVPN-Users group to Any. It does nothing without mobile SSL
	 * VPN, when the policy already exists, or when no unique SSLVPN-Users group is found.
	 */
	private static void createWgAllowSslvpnUsersService(IPropertyManager ipm) {
		// only when mobile SSL VPN is enabled
		if ( !ConfigUtils.isMobileSslVpnEnabled(ipm)  ) {
			return;
		}
		
		if (hasAllowSslVpnUsersService(ipm)) {	
			return;
		}
		
		AuthGroupObjUI group = AuthGroupObjUI.searchUniqueGroup(ipm, "SSLVPN-Users");
		if(group != null) {
			PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "Allow SSLVPN-Users", "Allow access to SSLVPN-Users", "Any");
			if(obj == null) {
				logger.error("Cannot create policy: Allow SSLVPN-Users.");
				return;
			}
				
			String service = obj.getPolicyObj().getService();
			if (ipm.getProp("service", service) == null) {
				String msg = "Cannot locate policy template '" + service + "'";
				logger.error(msg);   
				
				return;
			}

			obj.getPolicyObj().setFirewall("Allow");
			obj.getPolicyObj().setApplyOneToOneNatRules(false);
			obj.getPolicyObj().setApplyGlobalDnat(false);
			obj.getPolicyObj().setApplyDnat(false);
				
			obj.clearTmpFromAddrs();
			// The group address carries the group name plus the auth server and auth domain name
			// taken from the group found above.
			obj.addTmpFromAddr(new WFSAddrSslVpnGrpObj("SSLVPN-Users", group.getAuthServer(), group.getAuthObj().getName()));
			obj.clearTmpToAddrs();
			obj.addTmpToAddr(new WFSAddrAliasName("Any"));
				
			obj.savePolicyToDB();
		}
	}
	
	/**
	 * Delete the SSL VPN policy when SSL VPN and clientless VPN are disabled,
	 * otherwise refresh the SSL VPN policy template.
	 */
	public static void deleteSslvpnPolicy(IPropertyManager ipm, boolean recreateTemplate) {
		if ( ConfigUtils.isSslVpnDisabled(ipm) && !ConfigUtils.isClientlessVPNEnabled(ipm) ) {
			ServiceIconObj oldService = (ServiceIconObj) ipm.getProp("service-icon", "OblaTo SSLVPN");

			if (oldService != null) {
				PolicyObjUI old = new PolicyObjUI(ipm, oldService);
				old.deletePolicyFromDB();
			}
		} else {
			createSslVpnPolicyTemplate(ipm);
			// recreateTemplate only decides whether a kept policy is moved back to the top under
			// auto order; the template itself is refreshed whenever SSL VPN or clientless VPN is
			// in use.
			if (ConfigUtils.isAutoOrderEnabled(ipm) && recreateTemplate) {
				ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "OblaTo SSLVPN");
			
				//set order to top order
				if(obj != null) {
					obj.setOrder(-1);
					ipm.putProp(obj);
				}	
			}
		}
	}
	
	/**
	 * Create Allow Hotspot-Users Policy
	 */
	public static void createAllowHotspotUsersServices(IPropertyManager ipm, String dstName) {
		// Single-name form: wraps the name in a one-element array and uses it as the only source.
		String[] srcNames= new String[]{dstName};
		createAllowHotspotUsersServices(ipm, srcNames);
	}
	
	/**
	 * Create-or-update: an existing Allow Hotspot-Users policy is wrapped and reused, otherwise a
	 * new one is built. Either way the action and NAT flags are set again and the From list is
	 * replaced by srcNames, so a call with two names leaves exactly those two sources, with
	 * Any-External as the only destination.
	 */
	public static void createAllowHotspotUsersServices(IPropertyManager ipm, String[] srcNames) {
		PolicyObjUI obj = null;
		if (hasAllowHotspotUsersService(ipm)) {
			ServiceIconObj old = (ServiceIconObj)ipm.getProp("service-icon", "Allow Hotspot-Users");
			if( old != null)
				obj = new PolicyObjUI(ipm, old);
		}else {
			obj = PolicyObjUI.newFirewallPolicy(ipm, "Allow Hotspot-Users", "Allow Hotspot users.", "Any");		
			if(obj == null) {
				logger.error("Cannot create a default Allow Hotspot-Users policy");
				return;
			}
			
			String service = obj.getPolicyObj().getService();
			if (ipm.getProp("service", service) == null) {
				String msg = "Cannot locate policy template '" + service + "'";
				logger.error(msg);   
				
				return;
			}
		}

		
		// These flags are reapplied to an existing policy too, so any changes made to them since
		// are overwritten.
		obj.getPolicyObj().setFirewall("Allow");
		obj.getPolicyObj().setApplyOneToOneNatRules(true);
		obj.getPolicyObj().setApplyGlobalDnat(true);
		obj.getPolicyObj().setApplyDnat(false);
		
		obj.clearTmpFromAddrs();

		for(String srcName : srcNames) {
			obj.addTmpFromAddr(new WFSAddrAliasName(srcName));
		}
				
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Any-External"));
			
		obj.savePolicyToDB();
	}
	
	/**
	 * delete Hotspot service policies
	 */
	public static void deleteAllowHotspotUsersServices(IPropertyManager ipm) {
			ServiceIconObj oldService = (ServiceIconObj) ipm.getProp("service-icon", "Allow Hotspot-Users");

			if (oldService != null) {
				PolicyObjUI old = new PolicyObjUI(ipm, oldService);
				old.deletePolicyFromDB();
			}
	}
	
	/**
	 * Create Allow Hotspot Session Mgmt policy and its policy template
	 */
	public static void createAllowHotspotSessionMgmt(IPropertyManager ipm, ArrayList<String>nats) {
		// Create-or-update like createAllowHotspotUsersServices, but the Allow Hotspot Session
		// Mgmt template is also created or rewritten here. A new policy skips the template check
		// the other creators make, because the template is only stored further down, before the
		// policy is saved.
		PolicyObjUI obj = null;
		if (hasAllowHotspotSessionMgmt(ipm)) {
			ServiceIconObj old = (ServiceIconObj)ipm.getProp("service-icon", "Allow Hotspot Session Mgmt");
			if( old != null)
				obj = new PolicyObjUI(ipm, old);
		}else {
			obj = PolicyObjUI.newFirewallPolicy(ipm, "Allow Hotspot Session Mgmt", "Allow Hotspot Session Mgmt", "Allow Hotspot Session Mgmt");		
			if(obj == null) {
				logger.error("Cannot create a default Allow Hotspot Session Mgmt policy");
				return;
			}
			obj.getPolicyObj().setProperty(0); //visible
			
			// Action, NAT and IPS flags are set only for a new policy; an existing one keeps its
			// own.
			obj.getPolicyObj().setFirewall("Allow");
			obj.getPolicyObj().setApplyOneToOneNatRules(true);
			obj.getPolicyObj().setApplyGlobalDnat(true);
			obj.getPolicyObj().setApplyDnat(false);
			obj.getPolicyObj().setIpsMonitorEnabled(false);

			
		}
		

		
		
		// Each NAT entry becomes a host address when IpHelper accepts it as a valid host and an
		// FQDN address otherwise, so a dotted IP and a host name give one of each. If one entry
		// throws WFSAddrException, the entries after it are skipped. A null list gives the [None]
		// alias, so From is never left empty.
		obj.clearTmpFromAddrs();
		if(nats!=null){
			try {
				for(String host : nats){
					if(IpHelper.isValidHost(host))
						obj.addTmpFromAddr(new WFSAddrHostIpStr(host));
					else
						obj.addTmpFromAddr(new WFSFQDNObj(host));
				}
			} catch (WFSAddrException e) {
				e.printStackTrace();
			}
		}else{
			obj.addTmpFromAddr(new WFSAddrAliasName("[None]"));
		}
		
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Firebox"));

		// The template is rebuilt on every call with a single TCP 4106 setting; a new template
		// also gets its description and property code 2. It is stored before savePolicyToDB so the
		// service exists when the policy is saved.
		ServiceObj tmplObjs = (ServiceObj)ipm.getProp("service", "Allow Hotspot Session Mgmt");
		String descr = "Hotspot Session Management traffic monitoring";
		if(tmplObjs == null){
			tmplObjs = new ServiceObj("Allow Hotspot Session Mgmt", descr, true);
			tmplObjs.setDescr(descr);
			tmplObjs.setProperty(2);
		}
		tmplObjs.clearAllSettingObjs();
		tmplObjs.addSettingObj(new ServiceSettingObj("TCP", String.valueOf(4106)));
		logger.info("Add policy template: Allow Hotspot Session Mgmt");
		ipm.putProp(tmplObjs);		
		obj.savePolicyToDB();
	}
	
	/**
	 * delete Hotspot session management policy
	 */
	public static void deleteAllowHotspotSessionMgmt(IPropertyManager ipm) {
			ServiceIconObj oldService = (ServiceIconObj) ipm.getProp("service-icon", "Allow Hotspot Session Mgmt");

			if (oldService != null) {
				PolicyObjUI old = new PolicyObjUI(ipm, oldService);
				old.deletePolicyFromDB();
			}
	}
	
	/**
	 * Create Allow External Web Server policy and its policy template
	 */
	public static void createAllowExternalWebServerPolicy(IPropertyManager ipm, String srcName,ArrayList<Integer> dstPorts, ArrayList<String>nats) {
		// Single-source form: wraps srcName in a one-element array.
		String[] srcNames= new String[]{srcName};
		createAllowExternalWebServerPolicy(ipm, srcNames, dstPorts, nats);
	}
	/**
	 * Create-or-update for the Allow External Web Server policy and its template of the same name.
	 * From is the list of source aliases, To is the NAT address list (host or FQDN per entry), and
	 * the template gets one TCP setting per destination port.
	 */
	public static void createAllowExternalWebServerPolicy(IPropertyManager ipm, String[] srcNames,ArrayList<Integer> dstPorts, ArrayList<String>nats) {
		PolicyObjUI obj = null;
		if (hasAllowExternalWebServerService(ipm)) {
			ServiceIconObj old = (ServiceIconObj)ipm.getProp("service-icon", "Allow External Web Server");
			if( old != null)
				obj = new PolicyObjUI(ipm, old);
		}else {
			obj = PolicyObjUI.newFirewallPolicy(ipm, "Allow External Web Server", "All External Web Server", "Allow External Web Server");		
			if(obj == null) {
				logger.error("Cannot create a default Allow External Web Server policy");
				return;
			}
			obj.getPolicyObj().setProperty(0); //visible
			obj.getPolicyObj().setFirewall("Allow");
			obj.getPolicyObj().setApplyOneToOneNatRules(true);
			obj.getPolicyObj().setApplyGlobalDnat(true);
			obj.getPolicyObj().setApplyDnat(false);
			obj.getPolicyObj().setIpsMonitorEnabled(false);
		}
		
		obj.clearTmpFromAddrs();
		for(String srcName : srcNames) {
			obj.addTmpFromAddr(new WFSAddrAliasName(srcName));
		}

		
		
		obj.clearTmpToAddrs();
		if(nats != null) {
			try{
				for(String host : nats){
					if(IpHelper.isValidHost(host))
						obj.addTmpToAddr(new WFSAddrHostIpStr(host));
					else
						obj.addTmpToAddr(new WFSFQDNObj(host));
				}	
			}catch(WFSAddrException e){
				e.printStackTrace();
			}
		}else {
			// With no NAT list the destination is the [None] alias, so To is never left empty.
			obj.addTmpToAddr(new WFSAddrAliasName("[None]"));
		}

		
		// The template keeps no old ports: its settings are cleared and refilled, so dstPorts {80,
		// 443} give exactly TCP 80 and TCP 443. dstPorts must not be null, since it is iterated
		// directly.
		ServiceObj tmplObjs = (ServiceObj)ipm.getProp("service", "Allow External Web Server");
		if(tmplObjs == null){
			tmplObjs = new ServiceObj("Allow External Web Server", "External Web Server traffic monitoring", true);
			tmplObjs.setDescr("External Web Server traffic monitoring");
			tmplObjs.setProperty(2);
		}
			tmplObjs.clearAllSettingObjs();
			for(Integer port : dstPorts){
				tmplObjs.addSettingObj(new ServiceSettingObj("TCP", String.valueOf(port.intValue())));
			}
		logger.info("Add policy template: Allow External Web Server");
		ipm.putProp(tmplObjs);		
		obj.savePolicyToDB();
	}
	
	/**
	 * delete Allow External Web Server policies
	 */
	public static void deleteAllowExternalWebServerPolicy(IPropertyManager ipm) {
			ServiceIconObj oldService = (ServiceIconObj) ipm.getProp("service-icon", "Allow External Web Server");

			if (oldService != null) {
				PolicyObjUI old = new PolicyObjUI(ipm, oldService);
				old.deletePolicyFromDB();
			}
	}
	
	
	/**
	 * Keeps the SSL-VPN service template's ports in step with the SSL VPN and access portal
	 * settings, creating the template first if missing. Starting values for protocol, port and
	 * config port come from a temporary SslVpnObj and are replaced as below.
	 */
	public static void createSslVpnPolicyTemplate(IPropertyManager ipm) {
		ServiceObj sslVpnServiceObj=(ServiceObj)ipm.getProp("service", "SSL-VPN");
		if(sslVpnServiceObj == null){
			sslVpnServiceObj = new ServiceObj("SSL-VPN", "Built-in policy template for SSL VPN.", true); 
			sslVpnServiceObj.setProperty(2); 
			ipm.putProp(sslVpnServiceObj);
		}
		
		SslVpnObj sslVpn=new SslVpnObj("temp");
		SslVpnObj.Protocol protocol = sslVpn.getProtocol();
		int port = sslVpn.getPort();
		int configPort = sslVpn.getConfigPort();
		SslVpnObj vpnObj = (SslVpnObj)ipm.getProp("sslvpn", "SSL-VPN");
		VpnPortalObj portalObj = (VpnPortalObj)ipm.getProp("vpn-portal", "");
		
		// Before version 12.0 all three values come from the saved SSL VPN object when one exists.
		// From 12.0 the config port follows the access portal port, and protocol and port come
		// from SSL VPN only while it is enabled; otherwise the template uses TCP on the portal
		// port, so a disabled SSL VPN with portal port 4100 gives a single TCP 4100 setting.
		if ( ConfigUtils.isBelowVersion120(ipm) ) {
			//by protocol port
			if(vpnObj!=null){ 
				protocol = vpnObj.getProtocol();
				port = vpnObj.getPort();
				configPort= vpnObj.getConfigPort();
			}
		} else {
			//by config port for access portal
			if (portalObj != null){
				configPort = portalObj.getPort();
			}
			//by protocol port for ssl vpn
			if(vpnObj!=null && vpnObj.isEnabled()){
				protocol = vpnObj.getProtocol();
				port = vpnObj.getPort();
			}else {
				protocol = SslVpnObj.Protocol.TCP;
				port = configPort;
			}
		}
		
		// Old settings are dropped first. TCP gives one setting on port; UDP gives UDP on port
		// plus TCP on configPort, so UDP 5000 with config port 4100 yields UDP 5000 and TCP 4100.
		sslVpnServiceObj.clearAllSettingObjs();
		if(protocol == SslVpnObj.Protocol.TCP) {
			ServiceSettingObj ssobj = new ServiceSettingObj("TCP", String.valueOf(port));
			sslVpnServiceObj.addSettingObj(ssobj);
		}
		else {
			ServiceSettingObj ssobjUdp = new ServiceSettingObj("UDP", String.valueOf(port));
			ServiceSettingObj ssobjTcp = new ServiceSettingObj("TCP", String.valueOf(configPort));
			sslVpnServiceObj.addSettingObj(ssobjUdp);
			sslVpnServiceObj.addSettingObj(ssobjTcp);
		}	
	}
	
        /**
         * Adds the IPSec pass-through Allow policy from trusted and optional networks to Any, with
         * one-to-one NAT and global DNAT applied.
         */
        public static void createIPSecService(IPropertyManager ipm) {
		if (hasIPSecService(ipm)) {	
			return;
		}
		
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "OblaTo IPSec", "For IPSec Pass-through", "IPSec");
		if(obj == null) {
			logger.error("Cannot create a default OblaTo IPSec policy");
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   
			
			return;
		}

		obj.getPolicyObj().setFirewall("Allow");
		obj.getPolicyObj().setApplyOneToOneNatRules(true);
		obj.getPolicyObj().setApplyGlobalDnat(true);
		obj.getPolicyObj().setApplyDnat(false);
		
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Any"));
		
		obj.savePolicyToDB();
	}
        
	/**
	 * Adds the two L2TP policies when missing, provided L2TP is configured. The main policy lets
	 * clients reach the Firebox; the users policy lets the default L2TP group reach Any or, when
	 * entries is given, those addresses. entries must be null or a WFSAddr[], since it is cast to
	 * one.
	 */
	public static void createL2tpVpnServices(IPropertyManager ipm, Object entries) {
		L2TPObj obj = L2TPObj.getL2TPObj(ipm);
		if (obj == null) {
			logger.error("Trying to create policies for L2TP, but L2TP is not enabled!");
			return;
		}
		// A non-null IPSec action means L2TP runs over IPSec; that decides the main policy's
		// sources.
		boolean ipsecEnabled = obj.getIpsecAction() != null;

		if (!hasL2tpVpnServiceIcon(ipm)) {	
			PolicyObjUI pui = PolicyObjUI.newFirewallPolicy(ipm, "OblaTo L2TP", "Allow access for L2TP VPN clients", "L2TP");
			if (pui == null) {
				logger.error("Cannot create a default L2TP policy: OblaTo L2TP.");
				// Returning here also skips the users policy below, not just the main one.
				return;	
			}
			String service = pui.getPolicyObj().getService();
			if (ipm.getProp("service", service) == null) {
				String msg = "Cannot locate policy template '" + service + "'";
				logger.error(msg);   
				return;
			}

			pui.getPolicyObj().setFirewall("Allow");
			pui.getPolicyObj().setApplyOneToOneNatRules(false);
			pui.getPolicyObj().setApplyGlobalDnat(false);
			pui.getPolicyObj().setApplyDnat(false);
			pui.clearTmpFromAddrs();
			// With IPSec only the L2TP-IPSec alias may connect; without it any external, trusted
			// or optional source may.
			if ( ipsecEnabled ) {
				pui.addTmpFromAddr(new WFSAddrAliasName("L2TP-IPSec"));
			} else {
				pui.addTmpFromAddr(new WFSAddrAliasName("Any-External"));
				pui.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
				pui.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
			}
			pui.clearTmpToAddrs();
			pui.addTmpToAddr(new WFSAddrAliasName("Firebox"));
			pui.savePolicyToDB();
			logger.info("Created policy: "+pui.getPolicyObj().getName());
		}
		
		// The users policy is only created when a unique default L2TP group exists; without it
		// nothing is added and no error is logged.
		if (!hasAllowL2tpVpnUsersServiceIcon(ipm)) {
			AuthGroupObjUI group = AuthGroupObjUI.searchUniqueGroup(ipm, L2TPObj.getDefaultGroupName());
			if(group != null) {
				
				PolicyObjUI pui = PolicyObjUI.newFirewallPolicy(ipm, "Allow L2TP-Users", "Allow access for L2TP-Users", "Any");
				if(pui == null) {
					logger.error("Cannot create policy: Allow L2TP-Users.");
					return;
				}
					
				String service = pui.getPolicyObj().getService();
				if (ipm.getProp("service", service) == null) {
					String msg = "Cannot locate policy template '" + service + "'";
					logger.error(msg);   
					return;
				}
				// Global DNAT is applied only for the default destination Any; with explicit
				// entries it is off, and two entries give a To list of exactly those two
				// addresses.
				boolean applyDnat = entries==null;
				pui.getPolicyObj().setFirewall("Allow");
				pui.getPolicyObj().setApplyOneToOneNatRules(false);
				pui.getPolicyObj().setApplyGlobalDnat(applyDnat);
				pui.getPolicyObj().setApplyDnat(false);
					
				pui.clearTmpFromAddrs();
				pui.addTmpFromAddr(new WFSAddrL2TPGrpObj(L2TPObj.getDefaultGroupName(), group.getAuthServer(), group.getAuthObj().getName()));
				pui.clearTmpToAddrs();
				if(entries==null) {
					pui.addTmpToAddr(new WFSAddrAliasName("Any"));
				} else {
					// Fails with ClassCastException if entries is anything but a WFSAddr[].
					WFSAddr[] entriesV=(WFSAddr[])entries;
					for(WFSAddr en:entriesV) {
						pui.addTmpToAddr(en);
					}
				}
				pui.savePolicyToDB();
				logger.info("Created policy: "+pui.getPolicyObj().getName());
			}	
		}
		
	}
	
	/**
	 * Deletes and recreates both L2TP policies, so a change of IPSec mode or destinations takes
	 * effect; any edits made to those two policies are lost.
	 */
	public static void updateL2tpVpnServices(IPropertyManager ipm, Object entries) {
		deleteL2tpVpnServiceIcon(ipm);
		deleteL2tpVpnUsersService(ipm);
		createL2tpVpnServices(ipm, entries);
	}

	/**
	 * Removes the main L2TP policy if present.
	 */
	private static void deleteL2tpVpnServiceIcon(IPropertyManager ipm) {
		ServiceIconObj oldSslVpnService = (ServiceIconObj) ipm.getProp("service-icon", "OblaTo L2TP");

		if (oldSslVpnService != null) {
			PolicyObjUI old = new PolicyObjUI(ipm, oldSslVpnService);
			old.deletePolicyFromDB();
		}
	}
	
	private static void deleteL2tpVpnUsersService(IPropertyManager ipm) {
		ServiceIconObj oldUsersService = (ServiceIconObj) ipm.getProp("service-icon", "Allow L2TP-Users");

		if (oldUsersService != null) {
			PolicyObjUI old = new PolicyObjUI(ipm, oldUsersService);
			old.deletePolicyFromDB();
		}
	}
	
	public static boolean hasAllowIkev2VpnUsersServiceIcon(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "Allow IKEv2-Users");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}
	
	/**
	 * Same shape as the L2TP users policy, for the IKEv2-Users group and its IKEv2 group address.
	 * With entries null the destination is Any and global DNAT is on; otherwise entries must be a
	 * WFSAddr[] and becomes the To list.
	 */
	public static void createIkev2VpnUsersServices(IPropertyManager ipm, Object entries) {
		String groupName = "IKEv2-Users";
		if (!hasAllowIkev2VpnUsersServiceIcon(ipm)) {
			AuthGroupObjUI group = AuthGroupObjUI.searchUniqueGroup(ipm, groupName);
			if(group != null) {
				
				PolicyObjUI pui = PolicyObjUI.newFirewallPolicy(ipm, "Allow IKEv2-Users", "Allow access for IKEv2-Users", "Any");
				if(pui == null) {
					logger.error("Cannot create policy: Allow IKEv2-Users.");
					return;
				}
					
				String service = pui.getPolicyObj().getService();
				if (ipm.getProp("service", service) == null) {
					String msg = "Cannot locate policy template '" + service + "'";
					logger.error(msg);   
					return;
				}
				
				boolean applyDnat = entries==null;
				pui.getPolicyObj().setFirewall("Allow");
				pui.getPolicyObj().setApplyOneToOneNatRules(false);
				pui.getPolicyObj().setApplyGlobalDnat(applyDnat);
				pui.getPolicyObj().setApplyDnat(false);
					
				pui.clearTmpFromAddrs();
				pui.addTmpFromAddr(new WFSAddrIKEv2GrpObj(groupName, group.getAuthServer(), group.getAuthObj().getName()));
				pui.clearTmpToAddrs();
				if(applyDnat) {
					pui.addTmpToAddr(new WFSAddrAliasName("Any"));
				} else {
					WFSAddr[] entriesV=(WFSAddr[])entries;
					for(WFSAddr en:entriesV) {
						pui.addTmpToAddr(en);
					}
				}
				pui.savePolicyToDB();
				logger.info("Created policy: "+pui.getPolicyObj().getName());
			}
		}	
		
	}
	
	/**
	 * Deletes then recreates the IKEv2 users policy so a new destination list replaces the old
	 * one.
	 */
	public static void updateIkev2VpnUsersServices(IPropertyManager ipm, Object entries) {
		deleteIkev2VpnUsersService(ipm);
		createIkev2VpnUsersServices(ipm, entries);
	}
	
	
	private static void deleteIkev2VpnUsersService(IPropertyManager ipm) {
		ServiceIconObj oldUsersService = (ServiceIconObj) ipm.getProp("service-icon", "Allow IKEv2-Users");

		if (oldUsersService != null) {
			PolicyObjUI old = new PolicyObjUI(ipm, oldUsersService);
			old.deletePolicyFromDB();
		}
	}
	
	/**
	 * Brings the PPTP, SSL VPN and WebBlocker authentication policies in line with the current
	 * settings, in that order.
	 */
	public static void handleWGServices(IPropertyManager ipm) {
		handlePPTPService(ipm);
		handleSslVpnService(ipm); 
		handleWebBlockerAuthService(ipm);
	}
	
	/**
	 * Creates the PPTP policy when PPTP is enabled, a static external interface exists and the
	 * policy is missing; deletes it when it exists but PPTP is off or no static external interface
	 * remains. Without system parameters or a PPTP object nothing changes.
	 */
	public static void handlePPTPService(IPropertyManager ipm) {
		SystemParamsObj sysParam = (SystemParamsObj)ipm.getProp("system-parameters", "");
		if (sysParam != null) {
			PPTPobj pptPobj = sysParam.getPPTPobj(); 
			if (pptPobj != null) {
				if (pptPobj.getEnabled() && !hasPPTPService(ipm) && ConfigUtils.hasStaticExternalInterface(ipm)) {
					//create OblaTo PPTP policy
					PolicyUtils.createPPTPService(ipm);
				}else if (hasPPTPService(ipm) && (!pptPobj.getEnabled() || !ConfigUtils.hasStaticExternalInterface(ipm))) {
					//remove OblaTo PPTP policy
					ServiceIconObj oldPPTPService = (ServiceIconObj) ipm.getProp("service-icon", "OblaTo PPTP");
					
					if (oldPPTPService != null) {
						PolicyObjUI old = new PolicyObjUI(ipm, oldPPTPService);
						old.deletePolicyFromDB();
					}	
				}
			}
		}
	}
	
	/**
	 * Mobile SSL VPN takes precedence and creates both SSL VPN policies. Clientless VPN alone
	 * creates only the "OblaTo SSLVPN" policy. With neither, the users policy is removed and
	 * deleteSslvpnPolicy decides about the main one.
	 */
	public static void handleSslVpnService(IPropertyManager ipm) {		
		// An existing main SSL VPN policy ends both branches, so the users policy is only
		// attempted together with a missing main policy.
		if ( ConfigUtils.isMobileSslVpnEnabled(ipm) ) {
			if (!hasSslVpnService(ipm)) {
				createSslVpnServices(ipm);
			}
		} else if (ConfigUtils.isClientlessVPNEnabled(ipm)) {
			if (!hasSslVpnService(ipm)) {
				PolicyUtils.createAccessPortalServices(ipm);
			}
		} else {
			ServiceIconObj oldUsersService = (ServiceIconObj) ipm.getProp("service-icon", "Allow SSLVPN-Users");

			if (oldUsersService != null) {
				PolicyObjUI old = new PolicyObjUI(ipm, oldUsersService);
				old.deletePolicyFromDB();
			}
			// false means a kept main policy is not moved back to the top.
			deleteSslvpnPolicy(ipm, false);
		}
	}
	
	/**
	 * While WireGuard VPN is enabled, the "OblaTo WireGuard VPN" policy lets peers reach its
	 * listening port on the Firebox; its template follows the port. Disabled, the policy is removed.
	 */
	public static void handleWireGuardVpnService(IPropertyManager ipm, boolean enabled) {
		// The WireGuard interface settings are read under WireguardVpnObj.DEFAULT_OBJECT_NAME;
		// without them the feature is treated as off and the policy removed.
		ServiceIconObj oldService = (ServiceIconObj) ipm.getProp("service-icon", "OblaTo WireGuard VPN");
		WireguardVpnObj wgObj = (WireguardVpnObj) ipm.getProp("wireguard-interface", WireguardVpnObj.DEFAULT_OBJECT_NAME);
		if (!enabled || wgObj == null) {
			if (oldService != null)
				new PolicyObjUI(ipm, oldService).deletePolicyFromDB();
			return;
		}
		ServiceObj template = (ServiceObj) ipm.getProp("service", "WireGuard-VPN");
		if (template == null) {
			template = new ServiceObj("WireGuard-VPN", "Built-in policy template for WireGuard VPN.", true);
			template.setProperty(2);
			ipm.putProp(template);
		}
		// The template always ends with exactly one UDP setting on the listening port, so port
		// 51820 gives UDP 51820, even when the policy already exists and the method returns right
		// after.
		template.clearAllSettingObjs();
		template.addSettingObj(new ServiceSettingObj("UDP", String.valueOf(wgObj.getListeningPort())));
		if (oldService != null)
			return;

		// New policy: Allow from Any-External to the Firebox with all NAT options off. No template
		// check follows because the template was just ensured above.
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "OblaTo WireGuard VPN", "Allow access to WireGuard VPN peers", "WireGuard-VPN");
		if (obj == null) {
			logger.error("Cannot create a default WireGuard VPN policy: OblaTo WireGuard VPN.");
			return;
		}
		obj.getPolicyObj().setFirewall("Allow");
		obj.getPolicyObj().setApplyOneToOneNatRules(false);
		obj.getPolicyObj().setApplyGlobalDnat(false);
		obj.getPolicyObj().setApplyDnat(false);
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-External"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Firebox"));
		obj.savePolicyToDB();
	}

	/**
	 * Rebuilds the "Allow WireGuard VPN" policy between the trusted and optional networks and the
	 * allowed resources of the peer tunnels. Without WireGuard VPN or without resources it is removed.
	 */
	public static void handleWireGuardVpnTunnelPolicy(IPropertyManager ipm, List<WireguardVPNPeerTunnelObj> peers, boolean enabled) {
		// The old policy is always removed first, so each call rebuilds it from the current peers
		// instead of editing it.
		ServiceIconObj oldService = (ServiceIconObj) ipm.getProp("service-icon", "Allow WireGuard VPN");
		if (oldService != null)
			new PolicyObjUI(ipm, oldService).deletePolicyFromDB();

		List<WFSAddr> addrs = new ArrayList<WFSAddr>();
		// Collects each allowed resource address of every peer; peers without a resource list are
		// skipped. peers itself must not be null.
		for (WireguardVPNPeerTunnelObj peer : peers) {
			if (peer.getAllowedResourceObjList() == null)
				continue;
			for (WireguardVPNPeerTunnelObj.AllowedResourceObj res : peer.getAllowedResourceObjList())
				addrs.add(res.resourceAddress);
		}
		// When disabled or with no resources, the method stops after the delete, leaving no
		// policy.
		if (!enabled || addrs.isEmpty())
			return;

		PolicyObjUI pui = PolicyObjUI.newFirewallPolicy(ipm, "Allow WireGuard VPN", "Allow traffic through WireGuard VPN tunnels", "Any");
		if (pui == null) {
			logger.error("Cannot create policy: Allow WireGuard VPN.");
			return;
		}
		pui.getPolicyObj().setFirewall("Allow");
		// The two aliases join the same list as the resources, and every entry goes into both From
		// and To, so traffic may flow either way among them. Two peers with one and two resources
		// give five entries on each side.
		addrs.add(new WFSAddrAliasName("Any-Trusted"));
		addrs.add(new WFSAddrAliasName("Any-Optional"));
		pui.clearTmpFromAddrs();
		pui.clearTmpToAddrs();
		for (WFSAddr addr : addrs) {
			pui.addTmpFromAddr(addr);
			pui.addTmpToAddr(addr);
		}
		pui.savePolicyToDB();
	}

	/**
	 * Keeps the WG-Auth-WebBlocker policy present while WebBlocker override or any WebBlocker warn
	 * action is in use, and removes it otherwise.
	 */
	public static void handleWebBlockerAuthService(IPropertyManager ipm) {
		if (ConfigUtils.isWBOverrideEnabled(ipm) || ConfigUtils.hasWebBlockersWithWarnAction(ipm)) {
				//create webblocker auth service (WG-Auth-WebBlocker)
				createWGAuthWebblockerService(ipm);
		} else {			
			//remove webblocker auth service (WG-Auth-WebBlocker)
			ServiceIconObj oldWGAuthWebblockerService = (ServiceIconObj) ipm.getProp("service-icon", "WG-Auth-WebBlocker");
			
			if (oldWGAuthWebblockerService != null) {
				PolicyObjUI old = new PolicyObjUI(ipm, oldWGAuthWebblockerService);
				old.deletePolicyFromDB();
			}			
		}
	}
	
	/**
	 * Adds the Allow policy on the WG-Firebox-Mgmt template from trusted and optional networks to
	 * the Firebox, with Any-External listed first when includeExternal is true.
	 */
	public static void createOblaToService(IPropertyManager ipm, boolean includeExternal) {
		if (hasOblaToService(ipm)) {	
			return;
		}
		
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "OblaTo", "Default Packet Handling", "WG-Firebox-Mgmt");
		if(obj == null) {
			logger.error("Cannot create a default OblaTo policy");
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   
			
			return;
		}

		obj.getPolicyObj().setFirewall("Allow");
		obj.clearTmpFromAddrs();
		if(includeExternal)
			obj.addTmpFromAddr(new WFSAddrAliasName("Any-External"));
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Firebox"));
		
		obj.savePolicyToDB();
	}
	
	/**
	 * Same as createOblaToService for the WG-Fireware-XTM-WebUI template and the Web UI policy
	 * name.
	 */
	public static void createOblaToWebUIService(IPropertyManager ipm, boolean includeExternal) {
		if (hasOblaToWebUIService(ipm)) {	
			return;
		}
		
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "OblaTo Web UI", "Default Packet Handling", "WG-Fireware-XTM-WebUI");
		if(obj == null) {
			logger.error("Cannot create a default OblaTo Web UIpolicy");
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   
			
			return;
		}

		obj.getPolicyObj().setFirewall("Allow");
		obj.clearTmpFromAddrs();
		if(includeExternal)
			obj.addTmpFromAddr(new WFSAddrAliasName("Any-External"));
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Firebox"));
		
		obj.savePolicyToDB();
	}
	
	/**
	 * Returns three DNAT entries, one per private IPv4 range, each tied to Any-External; if any
	 * entry cannot be built the whole table is null rather than partly filled.
	 */
	public static DnatRuleEntryObj[] createDefaultDNATTable() {
		DnatRuleEntryObj[] objs = new DnatRuleEntryObj[3];
		
		try {
			objs[0] = new DnatRuleEntryObj("192.168.0.0/16", "Any-External");
			objs[1] = new DnatRuleEntryObj("172.16.0.0/12", "Any-External");
			objs[2] = new DnatRuleEntryObj("10.0.0.0/8", "Any-External");
		}
		catch(WFSAddrException e) {
			objs = null;
		}
		
		return objs;
	}
	
	public static boolean hasOutgoingService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "Outgoing");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}

	/**
	 * Adds Allow on the TCP-UDP template from trusted and optional networks to Any-External.
	 */
	public static void createOutgoingService(IPropertyManager ipm) {
		if (hasOutgoingService(ipm)) {	
			return;
		}
		
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "Outgoing", "Default Packet Handling", "TCP-UDP");
		if(obj == null) {
			logger.error("Cannot create a default DNS policy");
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   
			
			return;
		}

		obj.getPolicyObj().setFirewall("Allow");
		
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Any-External"));
		
		obj.savePolicyToDB();
	}
	
	public static boolean hasPingService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "Ping");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}
	
	/**
	 * Adds Allow on the Ping template from trusted and optional networks to Any.
	 */
	public static void createPingService(IPropertyManager ipm) {
		if (hasPingService(ipm)) {	
			return;
		}
		
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "Ping", "Default Packet Handling", "Ping");
		if(obj == null) {
			logger.error("Cannot create a default Ping policy");
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   
			
			return;
		}

		obj.getPolicyObj().setFirewall("Allow");
		
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Any"));
		
		obj.savePolicyToDB();
	}
	
	public static boolean hasDNSService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "DNS");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}
	
	
	//create a DNS service by using DNS-proxy
	public static void createDNSService(IPropertyManager ipm) {
		if (hasDNSService(ipm)) {	
			return;
		}
		
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "DNS", "Default Packet Handling", "DNS-proxy");
		if(obj == null) {
			logger.error("Cannot create a default DNS policy");
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   
			
			return;
		}

		// This is a Proxy policy on the DNS-proxy template, using the default outgoing DNS proxy
		// action that ConfigUtils names.
		obj.getPolicyObj().setFirewall("Proxy");
		obj.getPolicyObj().setProxy(ConfigUtils.getDefaultDnsOutgoingProxyName(ipm));
		
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Any-External"));
		
		obj.savePolicyToDB();
	}
		
	public static boolean hasFTPService(IPropertyManager ipm) {
		boolean bfound = true;
		
		ServiceIconObj obj = (ServiceIconObj )ipm.getProp("service-icon", "FTP");		
		if(obj == null) {
			bfound = false;
		}	
			
		return bfound;
	}
	
	/**
	 * Adds a plain Allow policy on the FTP template from trusted and optional networks to
	 * Any-External.
	 */
	public static void createFTPService(IPropertyManager ipm) {
		if (hasFTPService(ipm)) {	
			return;
		}
		
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "FTP", "Default Packet Handling", "FTP");
		if(obj == null) {
			logger.error("Cannot create a default FTP policy");
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   
			
			return;
		}

		obj.getPolicyObj().setFirewall("Allow");
		
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Any-External"));
		
		obj.savePolicyToDB();
	}

	/**
	 * Adds an Any BOVPN policy for a tunnel named tunnelName plus "-Any", so "Branch" gives
	 * "Branch-Any"; if that name is taken, NameGenerator supplies a unique one. Returns 0 after
	 * saving and -1 when an argument is null, no name is found or the policy cannot be built.
	 */
	public static int createBovpnPolicy(String tunnelName, IPropertyManager objectManager) {
		if (tunnelName == null || objectManager == null) {
			logger.error("Cannot create the Any BOVPN policy.");
			return -1;
		}
		
		String name = tunnelName + "-Any";
		if (objectManager.getProp("service-icon", name) != null) {
			name = NameGenerator.getUniquePolicyName(tunnelName + "-Any", objectManager);
		}
		
		if (name != null) {
			PolicyObjUI pui = PolicyObjUI.newBovpnPolicy(objectManager, name,  
					"Default Packet Handling", "Any", tunnelName);

			if(pui == null) {
				logger.error("Fail to create the Any BOVPN policy for tunnel: " + tunnelName);
				return -1;
			}

			pui.savePolicyToDB();
			return 0;
		} else {
			logger.error("Fail to get the name of the Any BOVPN policy for tunnel: " + tunnelName);
			return -1;
		}

	}

	/**
	 * Mobile VPN with IPSec counterpart of createBovpnPolicy. The name always comes from
	 * NameGenerator, built from groupName and the "-Any" suffix and checked case-insensitively
	 * among service-icon names. Returns 0 on success and -1 otherwise.
	 */
	public static int createMuvpnPolicy(String groupName, IPropertyManager objectManager) {
		if (groupName == null || objectManager == null) {
			logger.error("Cannot create the Any Mobile VPN with IPSec policy.");
			return -1;
		}
		
		String newName = groupName + "-Any";
		String name = NameGenerator.getUniqueCaseInsensitiveName("service-icon", groupName, "-Any", 
        		42, objectManager, new ArrayList<String> ());
		if (name != null) {
			
			PolicyObjUI pui = PolicyObjUI.newMuvpnPolicy(objectManager, name, "Default Packet Handling",
					"Any", groupName);

			if(pui == null) {
				logger.error("Fail to create the Any BOVPN policy for group: " + groupName);
				return -1;
			}

			pui.savePolicyToDB();
			return 0;
		} else {
			logger.error("Fail to get the name of the Any Mobile VPN with IPSec policy for group: " + groupName);
			return -1;
		}

	}
	
    /**
     * Counts the Firebox entry plus each of RADIUS, SecurID, LDAP and Active Directory whose
     * auth-domain entry exists and is enabled, so the result is 1 to 5; with RADIUS and LDAP
     * enabled it returns 3.
     */
    public static int getAuthServerCount(IPropertyManager ipm) {
        int count = 1; // Firebox auth is always counted
        
        AuthDomainObj radius = (AuthDomainObj)ipm.getProp("auth-domain", "RADIUS");
        
        if (radius != null && radius.getEnabled()) {
           count++; 
        }
        
        AuthDomainObj securId = (AuthDomainObj)ipm.getProp("auth-domain", "SecurID");
        
        if (securId != null && securId.getEnabled()) {
            count++;
        }
        
        AuthDomainObj ldap = (AuthDomainObj)ipm.getProp("auth-domain", "LDAP");
        
        if (ldap != null && ldap.getEnabled()) {
            count++;
        }
        
        AuthDomainObj ad = (AuthDomainObj)ipm.getProp("auth-domain", "Active Directory");
        
        if (ad != null && ad.getEnabled()) {
            count++;
        }
        
        return count;
    }
    
    /**
     * Expects the system-parameters entry and its HA parameters to be present.
     */
    public static boolean isHAEnabled(IPropertyManager ipm) {
        return ((SystemParamsObj)ipm.getProp("system-parameters", "")).getHAParam().getEnabled();
    }
    
    /**
     * True only when an OSPF entry exists in the dynamic routing protocol list and is enabled; the
     * global dynamic routing switch is not read here.
     */
    public static boolean isOSPFEnabled(IPropertyManager ipm) {
        DynamicRoutingParamObj.RoutingProtocol prot = findProtocol(((SystemParamsObj)
                ipm.getProp("system-parameters", "")).getDynRoutingParam().getProtocols(), "OSPF");
        return (prot != null && prot.isEnabled()) ? true : false;
    }

    public static boolean isBGPEnabled(IPropertyManager ipm) {
        DynamicRoutingParamObj.RoutingProtocol prot = findProtocol(((SystemParamsObj)
                ipm.getProp("system-parameters", "")).getDynRoutingParam().getProtocols(), "BGP");
        return (prot != null && prot.isEnabled()) ? true : false;
    }

    /**
     * Returns the first protocol whose type equals the given string exactly, or null; protocolList
     * must not be null.
     */
    public static DynamicRoutingParamObj.RoutingProtocol findProtocol(DynamicRoutingParamObj.RoutingProtocol[] 
                protocolList, String type) {
        DynamicRoutingParamObj.RoutingProtocol prot = null;
        
        for (int i = 0; i < protocolList.length; i++) {
            if (protocolList[i].getType().equals(type)) {
                prot = protocolList[i];
                break;
            }
        }
        return prot;
    }
    
    /**
     * Returns the number of QoS entries. Any Throwable, such as one from a null list, is caught
     * and printed, and the count copied so far is returned, which is 0 for a null list.
     */
    public static int getQoSCount(IPropertyManager ipm) {
        ArrayList qosList = new ArrayList();
        
        try {
            QoSObj[] qos = (QoSObj[])ipm.getPropList("qos");
        
            for (int i = 0; i < qos.length; i++) {
                qosList.add(qos[i]);
            }
        
        }
        catch(Throwable t) {
            t.printStackTrace();
        }
        
        return qosList.size();
    }
    
    /**
     * True at the first HTTP or HTTPS proxy action with a non-blank filter helper name; other
     * action types are ignored and whitespace-only names count as none.
     */
    public static boolean isWebblockerEnabled(IPropertyManager ipm) {
        final ProxyActionObj[] actions = (ProxyActionObj[])ipm.getPropList("proxy-action");
        String webBlocker;
        
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] instanceof HttpProxyActionObj) {
                webBlocker = ((HttpProxyActionObj)actions[i]).getFilterHelperName();
                
                if (webBlocker != null && !webBlocker.trim().equals("")) {
                    return true; 
                }
            }
            else if (actions[i] instanceof HttpsProxyActionObj) {
                webBlocker = ((HttpsProxyActionObj)actions[i]).getFilterHelperName();
                
                if (webBlocker != null && !webBlocker.trim().equals("")) {
                    return true; 
                }
            }
        }
        
        return false;
    }
    
    /**
     * True if any policy has a type other than "Firewall"; the loop keeps scanning after a match
     * but the answer cannot change.
     */
    public static boolean isTunnelSwitched(IPropertyManager ipm) {
        boolean switched = false;
        ServiceIconObj policies[] = (ServiceIconObj[])ipm.getPropList("service-icon");
        
        for (int i = 0; i < policies.length; i++) {
            if (!"Firewall".equals(policies[i].getType())) {
                switched = true;
            }
        }
        
        return switched;
    }
    
    public static int isWanFailoverConfigured(IPropertyManager ipm) {
        return ((SystemParamsObj)ipm.getProp("system-parameters", "")).getMultiWan();
    }
    
    /**
     * True at the first SMTP, HTTP, FTP, POP3 or IMAP proxy action whose isGavEnabled is true;
     * other action types are not checked.
     */
    public static boolean isAVConfigured(IPropertyManager ipm) {
    	ProxyActionObj[] obj = (ProxyActionObj[])ipm.getPropList("proxy-action");
    	
    	for(ProxyActionObj act : obj) {
    		if(act instanceof SmtpProxyActionObj) {
    			if(((SmtpProxyActionObj)act).isGavEnabled())
    				return true;
    		}
    		else if(act instanceof HttpProxyActionObj) {
    			if(((HttpProxyActionObj)act).isGavEnabled())
    				return true;
    		}
    		else if(act instanceof FtpProxyActionObj) {
    			if(((FtpProxyActionObj)act).isGavEnabled())
    				return true;
    		}
    		else if(act instanceof Pop3ProxyActionObj) {
    			if(((Pop3ProxyActionObj)act).isGavEnabled())
    				return true;
    		}
    		else if(act instanceof ImapProxyActionObj) {
    			if(((ImapProxyActionObj)act).isGavEnabled())
    				return true;
    		}
    	
    	}
    	return false;
    }    

    /**
     * Only user-defined actions count: a predefined action with IPS enabled does not make this
     * true.
     */
    public static boolean isIPSConfigured(IPropertyManager ipm) {
        boolean ipsEnabled = false; // default is disabled
    	ProxyActionObj[] obj = (ProxyActionObj[])ipm.getPropList("proxy-action");
    	
    	for(int i=0; i<obj.length; i++) {
	          if ( obj[i].isIPSEnabled() && !obj[i].isPredefined() )  {
        		ipsEnabled = true;
        		break;
        	  }
        }
        
        return ipsEnabled;
    }
    /**
     * True when an SMTP, POP3 or IMAP proxy action has spam settings present and enabled.
     */
    public static boolean isSpamBlockeredConfigured(IPropertyManager ipm) {
    	
    	ProxyActionObj[] obj = (ProxyActionObj[])ipm.getPropList("proxy-action");
    	
    	MailSpamscreenSettingsObj spamObj = null;
    	for(int i=0; i<obj.length; i++){
    		  if( obj[i] instanceof SmtpProxyActionObj ){
    			  spamObj = ((SmtpProxyActionObj)obj[i]).getMailSpamSettings();
    			  if( spamObj !=null && spamObj.isEnabled() ) 
            			return true;
    		  }else if( obj[i] instanceof Pop3ProxyActionObj ) {
    			  spamObj = ((Pop3ProxyActionObj)obj[i]).getMailSpamSettings();
    			  if( spamObj !=null && spamObj.isEnabled() ) 
            			return true;
    		  } else if( obj[i] instanceof ImapProxyActionObj ) {
    			  spamObj = ((ImapProxyActionObj)obj[i]).getMailSpamSettings();
    			  if( spamObj !=null && spamObj.isEnabled() )  
        			return true;
    		  }
        }
        
        return false;
    }
    
    /**
     * Reads the APT object from system parameters; a missing object counts as off.
     */
    public static boolean isAPTConfigured(IPropertyManager ipm) {
    	SystemParamsObj sysParams = (SystemParamsObj)ipm.getProp("system-parameters", "");
    	
    	APTGlobalObj aptObj = sysParams.getAptGlobalObj();
    	if (aptObj != null && aptObj.getAptEnabledFlag()) {
    		return true;
    	}
    	
	    return false;
    }
    
    public static boolean isMobileSecurityConfigured(IPropertyManager ipm) {
    	EndPointSecurityObj obj = (EndPointSecurityObj) ipm.getProp("endpoint-security", "");
    	if (obj != null && obj.isEnabled()) {
    		return true;
    	}
	    return false;
    }
    
    
    /**
     * Counts interfaces with an enabled physical part; entries without a PhysicalIfObj are not
     * counted.
     */
    public static int getInterfaceCount(IPropertyManager ipm) {
        int count = 0;
        
        InterfaceObj[] ifaces = (InterfaceObj[])ipm.getPropList("interface");
        for (int i = 0; i < ifaces.length; i++) {
        		PhysicalIfObj physIf = ifaces[i].getPhysicalIfObj();
            if (physIf != null  && physIf.getEnabled()) {
            	count++;
            }
        }
        
        return count;
    }
	
	/**
	 * Looks a policy name up case-insensitively and returns it as stored, or null.
	 */
	public static String findPolicy(String name, IPropertyManager ipm) {
		return findProp("service-icon", name, ipm);
	}

	/**
	 * Case-insensitive name search over all entries of one property type. It returns the stored
	 * spelling, so "ftp" finds and returns "FTP". An empty or null list gives null, as does a list
	 * that is not a DefaultProperty[], which is logged.
	 */
	public static String findProp(String propName, String name, IPropertyManager ipm) {
		String policy = null;
		
		try {						
			DefaultProperty[] objs = (DefaultProperty[])ipm.getPropList(propName);
			
			if(objs == null || objs.length <= 0) 
				policy = null;					
			else {
				for(int i = 0; i < objs.length && policy == null; i++) {
					if(objs[i].getName().equalsIgnoreCase(name))
						policy = objs[i].getName();
				}
			}
		}
		catch (ClassCastException cce) {
			logger.error("Attempted to cast object to DefaultProperty: " + cce);
		}
		
		return policy;
	}
	
	//dynamic routing
	
	public static PolicyObjUI getDynRoutingPolicy(IPropertyManager ipm, String serviceName)
	{
		// Finds the firewall policy on serviceName, preferring an enabled one; if none is enabled,
		// the first policy on that service is returned so a caller can enable it, and null when
		// there is none.
		PolicyObjUI dynRoutingPolicy = null;
		PolicyObjUI[] policies = PolicyObjUI.getAllFirewallPolicies(ipm);
		
		for (PolicyObjUI policy : policies) {
			if ( policy.getPolicyObj().getService().equals(serviceName) && policy.getPolicyObj().isEnabled() ) {
				return policy;
			}
		}
		
		// dynRoutingPolicy is still null here, so this second pass runs whenever no enabled match
		// was found.
		if ( dynRoutingPolicy == null ) {
			for (PolicyObjUI policy : policies)
			{
				if (policy.getPolicyObj().getService().equals(serviceName))
				{
					dynRoutingPolicy = policy;
					break;
				}
			}
		}
		
		return dynRoutingPolicy;
	}
	
	public static PolicyObjUI getDynRoutingOspfPolicy(IPropertyManager ipm, String policyName)
	{
		// Same two-pass search as getDynRoutingPolicy, but by exact policy name.
		PolicyObjUI dynRoutingOspfPolicy = null;
		PolicyObjUI[] policies = PolicyObjUI.getAllFirewallPolicies(ipm);
		for (PolicyObjUI policy : policies) {
			if ( policy.getPolicyObj().getName().equals(policyName) && policy.getPolicyObj().isEnabled()) {
				return policy;
			}
		}
		
		if ( dynRoutingOspfPolicy == null ) {
			for (PolicyObjUI policy : policies)
			{
				if (policy.getPolicyObj().getName().equals(policyName))
				{
					dynRoutingOspfPolicy = policy;
					break;
				}
			}
		}
		
		return dynRoutingOspfPolicy;
	}
	
	/**
	 * Removes both the Any-Multicast alias and the interface entry of the same name, each only if
	 * present.
	 */
	public static void deleteMulticastAliasAndInterface(IPropertyManager ipm) {
		AliasTripletObj multicastAlias = (AliasTripletObj) ipm.getProp("alias", "Any-Multicast");
		if (multicastAlias != null) {
			ipm.delProp(multicastAlias);
		}
		
		DefaultProperty multicastIface = (DefaultProperty) ipm.getProp("interface", "Any-Multicast");
		if(multicastIface!=null) {
			ipm.delProp(multicastIface);
		}
	}

	/**
	 * Ensures the built-in Any-Multicast alias and interface exist. The alias has one member with
	 * user Any, address Any and interface Any-Multicast, which isInterfaceAlias treats as the
	 * alias pointing at its own interface.
	 */
	public static void createMulticastAliasAndInterface(IPropertyManager ipm)
	{
		AliasTripletObj multicastAlias = (AliasTripletObj) ipm.getProp("alias", "Any-Multicast");
		if (multicastAlias == null)
		{
			multicastAlias = new AliasTripletObj("alias", "Any-Multicast", "All traffic associated with multicast protocols", true);
			multicastAlias.setProperty(2); //BUILTIN
			multicastAlias.addMember(new AliasTripletMember("Any", "Any", "Any-Multicast"));
			ipm.putProp(multicastAlias);
		}
		
		Object multicastIface = ipm.getProp("interface", "Any-Multicast");
		if(multicastIface == null) {
			InterfaceObj iface = new InterfaceObj("Any-Multicast", "Any Multicast Interface", true);
			ipm.putProp(iface);
		}
	}

	/**
	 * With create false and an existing MR-PIM-Allow policy, only its enabled flag changes.
	 * Otherwise a new MR-PIM-Allow policy on the PIM template is built, the Any-Multicast alias is
	 * ensured, and the policy is saved.
	 */
	public static void createOrEnablePimMulticastPolicy(IPropertyManager ipm, boolean create) {
		//if it isn't forced to be created and if it is found.  Then enable it and return
		if (!create) {
			ServiceIconObj sio = (ServiceIconObj) ipm.getProp("service-icon", "MR-PIM-Allow");
			if (sio != null) {
				// Only the stored service-icon entry is changed; savePolicyToDB is not called on
				// this path.
				sio.setEnabled(true);				
				return;
			}
		}

		// Create the multicast policy
		ServiceIconObj multiPolicy = PolicyObjUI.newServiceIconObj(ipm, "MR-PIM-Allow", "Created by Policy Manager", "PIM");
		PolicyObjUI policy = new PolicyObjUI(ipm, multiPolicy);

		policy.getPolicyObj().setFirewall("Allow");
		policy.getPolicyObj().setApplyOneToOneNatRules(false);
		policy.getPolicyObj().setApplyGlobalDnat(false);
		policy.getPolicyObj().setApplyDnat(false);
		
		// The alias is created here too, with the same single member as in
		// createMulticastAliasAndInterface, so the policy's source exists even if that method was
		// never called.
		AliasTripletObj multicastAlias = (AliasTripletObj) ipm.getProp("alias", "Any-Multicast");
		if (multicastAlias == null)
		{
			multicastAlias = new AliasTripletObj("alias", "Any-Multicast", "Any-Multicast", true);
			multicastAlias.setProperty(2);
			multicastAlias.addMember(new AliasTripletMember("Any", "Any", "Any-Multicast"));
			ipm.putProp(multicastAlias);
		}

		policy.clearTmpFromAddrs();
		policy.addTmpFromAddr(new WFSAddrAliasName("Any-Multicast"));
		
		policy.clearTmpToAddrs();
		try {
			policy.addTmpToAddr(new WFSAddrHostIpStr("224.0.0.13"));
		} catch(WFSAddrException re) {
			logger.error(re.getMessage(), re);
		}
		policy.addTmpToAddr(new WFSAddrAliasName("Firebox"));
		policy.addTmpToAddr(new WFSAddrAliasName("Any-Multicast"));
		
		policy.savePolicyToDB();	
	}

	public static void createOrEnableIgmpMulticastPolicy(IPropertyManager ipm, boolean create) {
		//if it isn't forced to be created and if it is found.  Then enable it and return
		if (!create) {
			ServiceIconObj sio = (ServiceIconObj) ipm.getProp("service-icon", "MR-IGMP-Allow");
			if (sio != null) {
				sio.setEnabled(true);
				return;
			}
		}

		// Create the multicast policy
		ServiceIconObj multiPolicy = PolicyObjUI.newServiceIconObj(ipm, "MR-IGMP-Allow", "Created by Policy Manager", "IGMP");
		PolicyObjUI policy = new PolicyObjUI(ipm, multiPolicy);

		policy.getPolicyObj().setFirewall("Allow");
		policy.getPolicyObj().setApplyOneToOneNatRules(false);
		policy.getPolicyObj().setApplyGlobalDnat(false);
		policy.getPolicyObj().setApplyDnat(false);
		
		AliasTripletObj multicastAlias = (AliasTripletObj) ipm.getProp("alias", "Any-Multicast");
		if (multicastAlias == null) {
			multicastAlias = new AliasTripletObj("alias", "Any-Multicast", "Built-in alias", true);
			multicastAlias.setProperty(2);
			multicastAlias.addMember(new AliasTripletMember("Any", "Any", "Any-Multicast"));
			ipm.putProp(multicastAlias);
		}

		policy.clearTmpFromAddrs();
		policy.addTmpFromAddr(new WFSAddrAliasName("Any-Multicast"));
		
		policy.clearTmpToAddrs();
		try {
			policy.addTmpToAddr(new WFSAddrNetIpStr("224.0.0.0/24"));
		} catch (WFSAddrException wfsae) {
			logger.error(wfsae.getMessage(), wfsae);
		}
				
		policy.savePolicyToDB();		
	}

	public static void createRipPolicy(IPropertyManager ipm) {		
		try {
			String policyName = NameGenerator.getUniquePolicyName("DR-RIP-Allow", ipm);
			ServiceIconObj ripPolicy = PolicyObjUI.newServiceIconObj(ipm, policyName, "Created by Policy Manager", "RIP");
			PolicyObjUI ripPolicyUI = new PolicyObjUI(ipm, ripPolicy);

			ripPolicyUI.getPolicyObj().setFirewall("Allow");
			ripPolicyUI.getPolicyObj().setApplyOneToOneNatRules(false);
			ripPolicyUI.getPolicyObj().setApplyGlobalDnat(false);
			ripPolicyUI.getPolicyObj().setApplyDnat(false);

			ripPolicyUI.clearTmpFromAddrs();
			ripPolicyUI.addTmpFromAddr(new WFSAddrAliasName("Any"));

			ripPolicyUI.clearTmpToAddrs();
			ripPolicyUI.addTmpToAddr(new WFSAddrAliasTripletMember("Any", "224.0.0.9", "Firebox"));
			ripPolicyUI.addTmpToAddr(new WFSAddrAliasName("Firebox"));

			ripPolicyUI.savePolicyToDB();			
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}	
	}

	/**
	 * RIPng form: same layout with the IPv6 address FF02::9 and a name based on DR-RIPng-Allow.
	 */
	public static void createRipngPolicy(IPropertyManager ipm) {	
		try {
			String polName = NameGenerator.getUniquePolicyName("DR-RIPng-Allow", ipm); 
			ServiceIconObj ripngPolicy = PolicyObjUI.newServiceIconObj(ipm, polName, "Created by Policy Manager", "RIPng");
			PolicyObjUI ripngPolicyUI = new PolicyObjUI(ipm, ripngPolicy);
			
			ripngPolicyUI.getPolicyObj().setFirewall("Allow");
			ripngPolicyUI.getPolicyObj().setApplyOneToOneNatRules(false);
			ripngPolicyUI.getPolicyObj().setApplyGlobalDnat(false);
			ripngPolicyUI.getPolicyObj().setApplyDnat(false);

			ripngPolicyUI.clearTmpFromAddrs();
			ripngPolicyUI.addTmpFromAddr(new WFSAddrAliasName("Any"));

			ripngPolicyUI.clearTmpToAddrs();
			ripngPolicyUI.addTmpToAddr(new WFSAddrAliasTripletMember("Any", "FF02::9", "Firebox"));
			ripngPolicyUI.addTmpToAddr(new WFSAddrAliasName("Firebox"));

			ripngPolicyUI.savePolicyToDB();			
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}	
	}
	public static void createOspfPolicy(IPropertyManager ipm) {	
		try {
			String polName = NameGenerator.getUniquePolicyName("DR-OSPF-Allow", ipm); 
			ServiceIconObj obj = PolicyObjUI.newServiceIconObj(ipm, polName, "Created by Policy Manager", "OSPF");
			PolicyObjUI ui = new PolicyObjUI(ipm, obj);
			
			ui.getPolicyObj().setFirewall("Allow");
			ui.getPolicyObj().setApplyOneToOneNatRules(false);
			ui.getPolicyObj().setApplyGlobalDnat(false);
			ui.getPolicyObj().setApplyDnat(false);

			ui.clearTmpFromAddrs();
			ui.addTmpFromAddr(new WFSAddrAliasName("Any"));

			ui.clearTmpToAddrs();
			ui.addTmpToAddr(new WFSAddrAliasTripletMember("Any", "224.0.0.5", "Firebox"));
			ui.addTmpToAddr(new WFSAddrAliasTripletMember("Any", "224.0.0.6", "Firebox"));
			ui.addTmpToAddr(new WFSAddrAliasName("Firebox"));

			ui.savePolicyToDB();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Builds the OSPFv3 policy on the OSPF template with the IPv6 addresses FF02::5 and FF02::6;
	 * checkDynamicRoutingPolicies finds it by the name DR-OSPFv3-Allow.
	 */
	public static void createOspfv3Policy(IPropertyManager ipm) {	
		try {
			String polName = NameGenerator.getUniquePolicyName("DR-OSPFv3-Allow", ipm); 
			ServiceIconObj obj = PolicyObjUI.newServiceIconObj(ipm, polName, "Created by Policy Manager", "OSPF");
			PolicyObjUI ui = new PolicyObjUI(ipm, obj);
			
			ui.getPolicyObj().setFirewall("Allow");
			ui.getPolicyObj().setApplyOneToOneNatRules(false);
			ui.getPolicyObj().setApplyGlobalDnat(false);
			ui.getPolicyObj().setApplyDnat(false);

			ui.clearTmpFromAddrs();
			ui.addTmpFromAddr(new WFSAddrAliasName("Any"));

			ui.clearTmpToAddrs();
			ui.addTmpToAddr(new WFSAddrAliasTripletMember("Any", "FF02::5", "Firebox"));
			ui.addTmpToAddr(new WFSAddrAliasTripletMember("Any", "FF02::6", "Firebox"));
			ui.addTmpToAddr(new WFSAddrAliasName("Firebox"));

			ui.savePolicyToDB();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}	

	/**
	 * BGP form: from Any to the Firebox only, with no multicast destinations.
	 */
	public static void createBgpPolicy(IPropertyManager ipm) {	
		try {
			String polName = NameGenerator.getUniquePolicyName("DR-BGP-Allow", ipm); 
			ServiceIconObj obj = PolicyObjUI.newServiceIconObj(ipm, polName, "Created by Policy Manager", "BGP");
			PolicyObjUI ui = new PolicyObjUI(ipm, obj);
			
			ui.getPolicyObj().setFirewall("Allow");
			ui.getPolicyObj().setApplyOneToOneNatRules(false);
			ui.getPolicyObj().setApplyGlobalDnat(false);
			ui.getPolicyObj().setApplyDnat(false);

			ui.clearTmpFromAddrs();
			ui.addTmpFromAddr(new WFSAddrAliasName("Any"));

			ui.clearTmpToAddrs();
			ui.addTmpToAddr(new WFSAddrAliasName("Firebox"));

			ui.savePolicyToDB();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}	
	}
	
	public static boolean hasRIPngPolicy(IPropertyManager ipm) {
		ServiceIconObj sio = (ServiceIconObj) ipm.getProp("service-icon", "DR-RIPng-Allow");
		return sio != null;
	}

	public static boolean hasMulticastPimPolicy(IPropertyManager ipm) {
		ServiceIconObj sio = (ServiceIconObj) ipm.getProp("service-icon", "MR-PIM-Allow");
		return sio != null;
	}

	public static boolean hasMulticastIgmpPolicy(IPropertyManager ipm) {
		ServiceIconObj sio = (ServiceIconObj) ipm.getProp("service-icon", "MR-IGMP-Allow");
		return sio != null;		
	}

	/**
	 * Deletes the policy named exactly DR-RIPng-Allow if present.
	 */
	public static void deleteRIPngPolicy(IPropertyManager ipm) {
		if (!hasRIPngPolicy(ipm)) {
			return;
		}
		ServiceIconObj oldPolicy = (ServiceIconObj) ipm.getProp("service-icon", "DR-RIPng-Allow");

		if (oldPolicy != null) {
			PolicyObjUI old = new PolicyObjUI(ipm, oldPolicy);
			old.deletePolicyFromDB();
		}
	}
	
	public static void deleteMulticastPimPolicy(IPropertyManager ipm) {
		if (!hasMulticastPimPolicy(ipm)) {
			return;
		}
		ServiceIconObj oldMulticastService = (ServiceIconObj) ipm.getProp("service-icon", "MR-PIM-Allow");

		if (oldMulticastService != null) {
			PolicyObjUI old = new PolicyObjUI(ipm, oldMulticastService);
			old.deletePolicyFromDB();
		}
	}

	public static boolean hasOSPFv3Policy(IPropertyManager ipm) {
		ServiceIconObj sio = (ServiceIconObj) ipm.getProp("service-icon", "DR-OSPFv3-Allow");
		return sio != null;
	}

	
	public static void deleteOSPFv3Policy(IPropertyManager ipm) {
		if (!hasOSPFv3Policy(ipm)) {
			return;
		}
		ServiceIconObj oldPolicy = (ServiceIconObj) ipm.getProp("service-icon", "DR-OSPFv3-Allow");

		if (oldPolicy != null) {
			PolicyObjUI old = new PolicyObjUI(ipm, oldPolicy);
			old.deletePolicyFromDB();
		}
	}
	
	/**
	 * @param parent: parent component for dialogs
	 * @param ipmanager: the objectManager to get policies
	 * @param enabled: true when Multicast Routing is enabled
	 */
	public static void checkMulticastRoutingPolicies(Container parent, IPropertyManager ipmanager, boolean enabled) {
		//If multicast enabled then create or enable the required policies
		String pim = "MR-PIM-Allow";
		String igmp = "MR-IGMP-Allow";
		
		// Both policies are fetched up front; the enabled branch uses them to decide whether to
		// ask, the disabled branch to turn them off.
		ServiceIconObj pimSIO = (ServiceIconObj) ipmanager.getProp("service-icon", pim);
		ServiceIconObj igmpSIO = (ServiceIconObj) ipmanager.getProp("service-icon", igmp);

		// When enabled, the user is asked only if one of the two policies is missing, and an
		// answer of 1 leaves everything unchanged. Otherwise each policy is created or, if it
		// exists, only re-enabled.
		if (enabled){			
			if( igmpSIO==null || pimSIO==null  ) {
				// ask before adding missing policies; 1 means the user declined
				if(UtilDialog.confirm_yes_no(parent, multicastPolicyRequiredString, ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
					return;
				}
			}
			createOrEnablePimMulticastPolicy( ipmanager, false);
			createOrEnableIgmpMulticastPolicy( ipmanager, false);
		}
		else {
			// Disabling multicast routing only disables the policies; they are kept so a later
			// enable can reuse them.
			if( pimSIO != null) {
				pimSIO.setEnabled( false );
			}

			if( igmpSIO != null)
				igmpSIO.setEnabled( false );		
		}
	}
	
	/**
	 * Checks each dynamic routing protocol against its policy. When routing is on and any enabled
	 * protocol lacks an enabled policy, the user is asked once; on yes, missing policies are
	 * created, disabled ones enabled and saved, and the policy view is reloaded. Afterwards each
	 * enabled policy whose protocol is off is reported in one info dialog.
	 */
	public static void checkDynamicRoutingPolicies(Container parent, IPropertyManager ipm)
    {
        try
        {
        	SystemParamsObj systemParams = (SystemParamsObj)ipm.getProp("system-parameters", "");
            DynamicRoutingParamObj drParams = systemParams.getDynRoutingParam();
            DynamicRoutingParamObj.RoutingProtocol[] protocols = drParams.getProtocols();
            
            // Get the policies
            PolicyObjUI drRipPolicyUI = getDynRoutingPolicy(ipm, "RIP");
            PolicyObjUI drRipngPolicyUI = getDynRoutingPolicy(ipm, "RIPng");
            // OSPF and OSPFv3 policies are looked up by name because createOspfPolicy and
            // createOspfv3Policy both use the OSPF template, so a lookup by service could not tell
            // them apart.
            PolicyObjUI drOspfPolicyUI = getDynRoutingOspfPolicy(ipm, "DR-OSPF-Allow"); //-OSPFv2
            PolicyObjUI drOspfv3PolicyUI = getDynRoutingOspfPolicy(ipm, "DR-OSPFv3-Allow"); //-OSPFv3
            PolicyObjUI drBgpPolicyUI = getDynRoutingPolicy(ipm, "BGP");
            
            boolean ripEnabled = false;
            boolean ripngEnabled = false;
            boolean ospfEnabled = false;
            boolean ospfv3Enabled = false;
            boolean bgpEnabled = false;
           
            // When dynamic routing is off, all five flags stay false, so every enabled routing
            // policy is reported below as not required.
            if (drParams.isEnabled()) {
            	
        		DynamicRoutingParamObj.RoutingProtocol protocol = null;

            	// find out which protocols are enabled

            	protocol = findDynRoutingProtocol(protocols, "RIP");
            	if (protocol != null)
                {
                    ripEnabled = protocol.isEnabled();
                }

            	protocol = findDynRoutingProtocol(protocols, "RIPng");
                if (protocol != null)
                {
                    ripngEnabled = protocol.isEnabled();
                }

                protocol = findProtocol(protocols, "OSPF");
                if (protocol != null)
                {
                    ospfEnabled = protocol.isEnabled();
                }                               
               
                protocol = findProtocol(protocols, "OSPFv3");
                if (protocol != null)
                {
                    ospfv3Enabled = protocol.isEnabled();
                }

                protocol = findProtocol(protocols, "BGP");
                if (protocol != null)
                {
                    bgpEnabled = protocol.isEnabled();
                }

                // Counts enabled protocols without an enabled policy; RIP on with no policy and
                // BGP on with a disabled policy give 2, and one dialog covers both.
                int needPolicies = 0;
                
                if (ripEnabled)
                {
                    if (drRipPolicyUI == null || !drRipPolicyUI.getPolicyObj().isEnabled())
                    {
                    	needPolicies ++;
                    }
                }
                if (ripngEnabled)
                {
                	if (drRipngPolicyUI == null || !drRipngPolicyUI.getPolicyObj().isEnabled())
                    {
                		needPolicies ++;
                    }
                }
                if (ospfEnabled)
                {
                    if (drOspfPolicyUI == null || !drOspfPolicyUI.getPolicyObj().isEnabled())
                    {
                        needPolicies ++;
                    }
                }
                if (ospfv3Enabled)
                {
                	if (drOspfv3PolicyUI == null || !drOspfv3PolicyUI.getPolicyObj().isEnabled())
                    {
                        needPolicies ++;
                    }
                }
                if (bgpEnabled)
                {
                    if (drBgpPolicyUI == null || !drBgpPolicyUI.getPolicyObj().isEnabled())
                    {
                        needPolicies ++;
                    }
                }
               
               if (needPolicies > 0)
                {
                    // 0 means yes; on any other answer nothing is created or enabled, though the
                    // report below still runs.
                    if (UtilDialog.confirm_yes_no(parent, dynamicRoutingPolicyRequiredMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 0 )
                    {
                        if (ripEnabled)
                        {
                            if (drRipPolicyUI == null)
                            {
                                createRipPolicy(ipm);
                            } 
                            else
                            {
                                drRipPolicyUI.getPolicyObj().setEnabled(true);
                                drRipPolicyUI.savePolicyToDB();
                            }
                        }                  
                        if (ripngEnabled)
                        {
                        	if (drRipngPolicyUI == null)
                            {
                        		createRipngPolicy(ipm);
                            }
                            else
                            {
                            	drRipngPolicyUI.getPolicyObj().setEnabled(true);
                            	drRipngPolicyUI.savePolicyToDB();
                            }
                        }                        
                        if (ospfEnabled)
                        {
                            if (drOspfPolicyUI == null)
                            {
                                createOspfPolicy(ipm);
                            }
                            else
                            {
                            	drOspfPolicyUI.getPolicyObj().setEnabled(true);
                            	drOspfPolicyUI.savePolicyToDB();
                            }
                        }
                        if (ospfv3Enabled)
                        {
                        	if (drOspfv3PolicyUI == null)
                            {
                                createOspfv3Policy(ipm);
                            }
                            else
                            {
                            	drOspfv3PolicyUI.getPolicyObj().setEnabled(true);
                            	drOspfv3PolicyUI.savePolicyToDB();
                            }
                        }
                        if (bgpEnabled)
                        {
                        	if (drBgpPolicyUI == null)
                            {
                                createBgpPolicy(ipm);
                            }
                            else
                            {
                            	drBgpPolicyUI.getPolicyObj().setEnabled(true);
                            	drBgpPolicyUI.savePolicyToDB();
                            }
                        }
                        
                        //reload all policies
                        ipm.notifyUIEvent(parent, "cmd.reload.policies", null);
                    }
               } 
           }
            
            // tell the user about enabled policies whose dynamic routing protocol is disabled
            StringBuffer msg = new StringBuffer();
                      
            // These tests use the policies fetched at the start, so a policy just created above is
            // not seen; its protocol is enabled anyway, so it would not be reported.
            if (!ripEnabled && drRipPolicyUI != null && drRipPolicyUI.getPolicyObj().isEnabled() ) {
                msg.append(ripPolicyNotRequiredMsg + "\n");
            }
            if (!ripngEnabled && drRipngPolicyUI != null && drRipngPolicyUI.getPolicyObj().isEnabled() ) {
                msg.append(ripngPolicyNotRequiredMsg + "\n");
            }
            if (!ospfEnabled && drOspfPolicyUI != null && drOspfPolicyUI.getPolicyObj().isEnabled() ) {
                msg.append(ospfPolicyNotRequiredMsg + "\n");
            }
            if (!ospfv3Enabled && drOspfv3PolicyUI != null && drOspfv3PolicyUI.getPolicyObj().isEnabled() ) {
                msg.append(ospfv3PolicyNotRequiredMsg + "\n");
            }
            if (!bgpEnabled && drBgpPolicyUI != null && drBgpPolicyUI.getPolicyObj().isEnabled() ) {
                msg.append(bgpPolicyNotRequiredMsg + "\n");
            }
            if (msg.length() > 0) {
                UtilDialog.info(parent, msg.toString(), ConfigConst.GENERIC_DIALOG_TITLE);
            }
            
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
	/**
	 * True only for a Firewall policy on the PIM or IGMP template while multicast is enabled in
	 * system parameters; a missing multicast object counts as disabled.
	 */
	public static boolean isMulticastPolicyRequired(IPropertyManager objectManager, ServiceIconObj obj) {
		if (!"Firewall".equals(obj.getType())) {
			return false;
		}

		String service = obj.getService();
		// only the PIM and IGMP policies are checked
		if (!"PIM".equals(service) && !"IGMP".equals(service)) {
			return false;
		}

		SystemParamsObj sysParam = (SystemParamsObj) objectManager.getProp("system-parameters", "");

		MulticastObj multicastObj = sysParam.getMulticastObject();
		if (multicastObj == null) {
			return false;
		}

		return multicastObj.isEnabled();
	}

	public static boolean isDynRoutingPolicyRequired(IPropertyManager ipm, ServiceIconObj policy)
	{
		// A policy is needed only if it is a Firewall policy on RIP, RIPng, OSPF, OSPFv3 or BGP,
		// dynamic routing is on, and the protocol with the matching type exists and is enabled.
		// Any error is logged and gives false.
		try {
			if (!"Firewall".equals(policy.getType()))
			{
				return false;
			}
			if (!policy.getService().equals("RIP") && !policy.getService().equals("OSPF") && !policy.getService().equals("BGP")
						&& !policy.getService().equals("RIPng") && !policy.getService().equals("OSPFv3"))
			{
				return false;
			}
			
			SystemParamsObj systemParams = (SystemParamsObj)ipm.getProp("system-parameters", "");
			DynamicRoutingParamObj drParams = systemParams.getDynRoutingParam();
			DynamicRoutingParamObj.RoutingProtocol[] protocols = drParams.getProtocols();
	
			if (!drParams.isEnabled())
			{
				return false;
			}
			DynamicRoutingParamObj.RoutingProtocol protocol = null;
			
			if (policy.getService().equals("RIP"))
			{
				protocol = findDynRoutingProtocol(protocols, "RIP");
				if (protocol == null)
				{
					return false;
				}
				return protocol.isEnabled();
			}
			else if (policy.getService().equals("RIPng"))
			{
				protocol = findDynRoutingProtocol(protocols, "RIPng");
				if (protocol == null)
				{
					return false;
				}
				return protocol.isEnabled();
			}
			 else if (policy.getService().equals("OSPF"))
			{
				protocol = findDynRoutingProtocol(protocols, "OSPF");
				if (protocol == null)
				{
					return false;
				}
				return protocol.isEnabled();
			}
			 else if (policy.getService().equals("OSPFv3"))
				{
					protocol = findDynRoutingProtocol(protocols, "OSPFv3");
					if (protocol == null)
					{
						return false;
					}
					return protocol.isEnabled();
				}
			else if (policy.getService().equals("BGP"))
			{
				protocol = findDynRoutingProtocol(protocols, "BGP");
				if (protocol == null)
				{
					return false;
				}
				return protocol.isEnabled();
			}
			else
			{
				return false;
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return false;
	}
	
	
	/**
	 * Adds Allow on the NTP template from optional and trusted networks to the Firebox, under a
	 * unique name based on "NTP Server", with one-to-one NAT and global DNAT applied.
	 */
	public static void createAllowNTPService(IPropertyManager ipm) {		
		String policyName = NameGenerator.getUniquePolicyName("NTP Server", ipm);
			
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, policyName, "Created by Policy Manager", "NTP");
		
		if (obj == null) {
			String msg = "Cannot create a default " + policyName + " policy";
			logger.error(msg);   			
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   			
			return;
		}

		obj.getPolicyObj().setFirewall("Allow");
		obj.getPolicyObj().setApplyOneToOneNatRules(true);
		obj.getPolicyObj().setApplyGlobalDnat(true);
		obj.getPolicyObj().setApplyDnat(false);
		
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
		obj.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Firebox"));
		
		obj.savePolicyToDB();		
	}
	
	public static PolicyObjUI getNTPServerPolicy(IPropertyManager ipm, String serviceName) {	
		// First pass: an enabled Allow policy on serviceName whose To list has the Any or Firebox
		// alias, or an alias whose members name the Firebox. Second pass: a disabled Allow policy
		// whose single destination is the Firebox alias or an alias of at most one member naming
		// the Firebox, which a caller can enable. Returns null if neither exists.
		PolicyObjUI[] policies = PolicyObjUI.getAllFirewallPolicies(ipm);

		// look for enabled NTP server policy
		for (PolicyObjUI policy : policies) {
			if (policy.getPolicyObj().getService().equals(serviceName) && 
						"Allow".equals(policy.getPolicyObj().getFirewall()) && 
						policy.getPolicyObj().isEnabled()) {

				WFSAddr[] toAddres = policy.getTmpToAddrs();
				if (toAddres == null || toAddres.length <= 0) {
					continue;
				}

				for (WFSAddr addr : toAddres) {
					WFSAddrAliasName am = null;
					// Only alias destinations are considered; host or network entries are skipped.
					if (!(addr instanceof WFSAddrAliasName)) {
						continue;
					}
					am = (WFSAddrAliasName) addr;
					if ( "Any".equals(am.getValue()) || "Firebox".equals(am.getValue())) {	
						return policy;
					} 

					// Any other alias counts when its member list is not empty and names the
					// Firebox.
					AliasTripletObj alias = (AliasTripletObj)ipm.getProp("alias", am.getValue());
					ArrayList members = alias.getMembers();

					if ( members != null && members.size() > 0  && alias.containsMemberName("Firebox") ) {
						return policy;
					}
				}
			}
		}

		// look for disabled NTP server policy for which to be modified
		for (PolicyObjUI policy : policies) {
			if (policy.getPolicyObj().getService().equals(serviceName) && 
						"Allow".equals(policy.getPolicyObj().getFirewall()) && 
						!policy.getPolicyObj().isEnabled()) {

				WFSAddr[] toAddres = policy.getTmpToAddrs();
				if (toAddres == null || toAddres.length > 1 ) {
					continue;  // only a policy with a single destination is reused
				}
				WFSAddrAliasName am = null;
				if (!(toAddres[0] instanceof WFSAddrAliasName)) {
					continue;
				}
				am = (WFSAddrAliasName) toAddres[0];
				
				if ("Firebox".equals(am.getValue())) {		
					// if it is Firebox alias, then we can use this disabled policy and modify it
					return policy;
				} 

				AliasTripletObj alias = (AliasTripletObj)ipm.getProp("alias", am.getValue());
				ArrayList members = alias.getMembers();

				if (members != null && members.size() <= 1 && alias.containsMemberName("Firebox")) {
					return policy;
				}							
			}
		}

		return null;
	}
	
	/**
	 * Shows a message and creates or enables the NTP server policy when NTP and its server are on
	 * but no enabled policy exists. When the server is off, ntpServerEnabled stays false and an
	 * enabled server policy is reported as not required.
	 */
	public static void checkNTPService(Container parent, IPropertyManager ipm)
    {
        try
        {
        	SystemParamsObj systemParams = (SystemParamsObj)ipm.getProp("system-parameters", "");
            NTPParamObj ntpParam = systemParams.getNTPParam();
          
            // The policy is looked up first because both the create path and the not-required
            // notice need it.
            PolicyObjUI ntpServerPolicy = getNTPServerPolicy(ipm, "NTP");          
            boolean ntpServerEnabled = false;
            
            if (ntpParam.getEnabled()) {
                if (ntpParam.getEnableServer() != null) {
                    // A null server flag counts as off.
                    ntpServerEnabled = ntpParam.getEnableServer().booleanValue();
                }
         
                if (ntpServerEnabled && (ntpServerPolicy == null || !ntpServerPolicy.getPolicyObj().isEnabled() ) ) {
                	//ntp server is enabled
                	UtilDialog.info(parent, createNtpPolicyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                   
                    if (ntpServerPolicy == null) {
                    	//no ntp service policy, need to create            	
                        createAllowNTPService(ipm);
                    } 
                    else  {
                    	//there is ntp service policy in disabled mode, need to enable it
                        ntpServerPolicy.getPolicyObj().setEnabled(true);
                        ntpServerPolicy.savePolicyToDB();
                    }                
                }
            } //if (ntpParam.getEnabled())
             if (!ntpServerEnabled && ntpServerPolicy != null && ntpServerPolicy.getPolicyObj().isEnabled()) {
            	//ntp server is disabled, warn the user that there is a enabled ntp server service, which is not required
                UtilDialog.info(parent, disableNtpServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }           
        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
	
	public static void createUpdateSsoRadiusPolicies(Container parent, IPropertyManager ipm, String newRadiusIP, String oldRadiusIP) {
		// One info dialog appears if any of the three policies is missing; then the service and
		// users policies are created when missing, an existing service policy has its RADIUS
		// source IP updated, and the authentication policy is created without Any-External. Errors
		// are caught and logged.
		try {
			// 1) allow RADIUS access
			ServiceIconObj radiusSSOPolicy = (ServiceIconObj)ipm.getProp("service-icon", "Allow RADIUS SSO Service");
			// 2) add allow-sso-radius-users
			ServiceIconObj radiusSSOUsersPolicy = (ServiceIconObj)ipm.getProp("service-icon", "Allow RADIUS SSO Users");
			// 3) add allow-authentication
			ServiceIconObj authPolicy = (ServiceIconObj)ipm.getProp("service-icon", "OblaTo Authentication");

			if (radiusSSOPolicy == null || radiusSSOUsersPolicy == null || authPolicy == null) {
				// inform user that we will create ...
				UtilDialog.info(parent, createSsoRadiusPolicyMsg, ConfigConst.GENERIC_DIALOG_TITLE);				
			}

			// A freshly created service policy already has newRadiusIP, so the update step below
			// runs only for one that existed before.
			if (radiusSSOPolicy == null) {
				// create and add policy "allow connection to radius server"
				createSsoRadiusServicePolicy(ipm, newRadiusIP);
			}

			if (radiusSSOUsersPolicy == null) {
				// create and add "apply radiusSSOUsersGroup to ext interfaces"
				createSsoRadiusUserGroupPolicy(ipm);
			}
		 
			if (radiusSSOPolicy != null) {
				// update existing policy "allow connection to radius server"
				updateSsoRadiusServicePolicy(ipm, newRadiusIP, oldRadiusIP);
			}	
			// Runs last and only when the policy is missing; isSSOAgent false keeps Any-External
			// out of its sources.
			if (authPolicy == null) {
				createWGAuthService(ipm, false);
			}		
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	public static void deleteSsoRadiusPolicies(Container parent, IPropertyManager ipm)
    {
        try
        {
        	ServiceIconObj radiusSSOPolicy = (ServiceIconObj)ipm.getProp("service-icon", "Allow RADIUS SSO Service");
            ServiceIconObj radiusSSOUsersPolicy = (ServiceIconObj)ipm.getProp("service-icon", "Allow RADIUS SSO Users");
        
            // The dialog is skipped when parent is null, so callers without a window can remove
            // the policies silently.
            if ( parent != null && ( radiusSSOPolicy != null ||  radiusSSOUsersPolicy != null)) {
            	// inform user that the policies will be removed
            	UtilDialog.info(parent, removeSsoRadiusPolicyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            }
            if (radiusSSOPolicy != null) {
            	deleteSsoRadiusServicePolicy(ipm);
            }
            if (radiusSSOUsersPolicy != null) {
            	deleteSsoRadiusUserGroupPolicy(ipm);
            }
        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
	
	/**
	 * From is the RADIUS server host, or the [None] alias when no IP is given; a malformed IP is
	 * printed and leaves From empty. The template is RADIUS-Acct-RFC.
	 */
	private static void createSsoRadiusServicePolicy(IPropertyManager ipm, String radiusIP) {
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "Allow RADIUS SSO Service", "Created by Policy Manager", "RADIUS-Acct-RFC");
		if(obj == null) {
			logger.error("Cannot create a default Allow RADIUS SSO Service policy");
			return;
		}
		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   			
			return;
		}
		obj.getPolicyObj().setFirewall("Allow");
		obj.getPolicyObj().setApplyOneToOneNatRules(true);
		obj.getPolicyObj().setApplyGlobalDnat(true);
		obj.getPolicyObj().setApplyDnat(false);

		obj.clearTmpFromAddrs();
		if(radiusIP != null) {
			try {
				obj.addTmpFromAddr(new WFSAddrHostIpStr(radiusIP));
			} catch( WFSAddrException ar) {
				ar.printStackTrace();
			}
		}else {		
			obj.addTmpFromAddr(new WFSAddrAliasName("[None]"));
		}
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Firebox"));

		obj.savePolicyToDB();		
	}
	
	private static void updateSsoRadiusServicePolicy(IPropertyManager ipm, String newRadiusIP, String oldRadiusIP) {
		if( newRadiusIP.equals(oldRadiusIP))
			return;
		PolicyObjUI obj = null;
		ServiceIconObj radiusSSOPolicy = (ServiceIconObj)ipm.getProp("service-icon", "Allow RADIUS SSO Service");
		if(radiusSSOPolicy == null) {
			logger.error("Cannot find the default Allow RADIUS SSO Service policy");
			return;
		}
		obj = new PolicyObjUI(ipm, radiusSSOPolicy);
		if (oldRadiusIP != null  && oldRadiusIP.length() > 0 ){
			try {
				obj.removeTmpFromAddr(new WFSAddrHostIpStr(oldRadiusIP));
			}catch (WFSAddrException ar) {
				ar.printStackTrace();
			}
		}
		try {
			obj.addTmpFromAddr(new WFSAddrHostIpStr(newRadiusIP));
		} catch(WFSAddrException ar) {
			ar.printStackTrace();
		}
		obj.savePolicyToDB();		
	}
	private static void deleteSsoRadiusServicePolicy(IPropertyManager ipm){
		ServiceIconObj radiusSSOPolicy = (ServiceIconObj)ipm.getProp("service-icon", "Allow RADIUS SSO Service");
		if (radiusSSOPolicy != null ) {
			PolicyObjUI obj = new PolicyObjUI(ipm, radiusSSOPolicy);
			obj.deletePolicyFromDB();
		}
	}
	
	/**
	 * Adds Allow on TCP-UDP from the RADIUS-SSO-Users group to Any-External. If no unique group is
	 * found it logs and returns before saving.
	 */
	private static void createSsoRadiusUserGroupPolicy(IPropertyManager ipm) {
		PolicyObjUI obj = PolicyObjUI.newFirewallPolicy(ipm, "Allow RADIUS SSO Users", "Created by Policy Manager", "TCP-UDP");
		if (obj == null) {
			logger.error("Cannot create a default Allow RADIUS SSO Users policy");
			return;
		}		
		String service = obj.getPolicyObj().getService();
		if (ipm.getProp("service", service) == null) {
			String msg = "Cannot locate policy template '" + service + "'";
			logger.error(msg);   			
			return;
		}

		AuthGroupObjUI group = AuthGroupObjUI.searchUniqueGroup(ipm, "RADIUS-SSO-Users");
		if(group == null) {
			logger.error("Cannot locate user group 'RADIUS-SSO-Users'");
			return;
		}
		
		obj.getPolicyObj().setFirewall("Allow");
		obj.getPolicyObj().setApplyOneToOneNatRules(true);
		obj.getPolicyObj().setApplyGlobalDnat(true);
		obj.getPolicyObj().setApplyDnat(false);
		obj.clearTmpFromAddrs();
		obj.addTmpFromAddr(new WFSAddrAuthGrpObj("RADIUS-SSO-Users", group.getAuthServer(), group.getAuthObj().getName()));
		obj.clearTmpToAddrs();
		obj.addTmpToAddr(new WFSAddrAliasName("Any-External"));
		obj.savePolicyToDB();		
	}
		
	private static void deleteSsoRadiusUserGroupPolicy(IPropertyManager ipm){
		ServiceIconObj radiusSSOUsersPolicy = (ServiceIconObj)ipm.getProp("service-icon", "Allow RADIUS SSO Users");
		if (radiusSSOUsersPolicy != null ) {
			PolicyObjUI obj = new PolicyObjUI(ipm, radiusSSOUsersPolicy);
			obj.deletePolicyFromDB();
		}
	}
	
	/**
	 * Same first-match search by exact type as findProtocol, kept private.
	 */
	private static DynamicRoutingParamObj.RoutingProtocol findDynRoutingProtocol(DynamicRoutingParamObj.RoutingProtocol[] protocols, String protocol) {
		DynamicRoutingParamObj.RoutingProtocol matchProtocol = null;
		
		for (int i = 0; i < protocols.length; i++) {		
			if (protocols[i].getType().equals(protocol)) {
				matchProtocol = protocols[i];
				break;
			}
		}
		
		return matchProtocol;
	}
	
	/**
	 * Ensures the WG-Cert-Portal template, created with a single TCP 4126 setting only when
	 * absent, and the certificate portal policy from trusted and optional networks to the Firebox.
	 * If a policy with that name already uses another service, it is left alone and a warning
	 * without parent window is shown.
	 */
	public static void createWGCertificatePolicy(IPropertyManager mgr)
	{
		ServiceObj svc = (ServiceObj) mgr.getProp("service",
					"WG-Cert-Portal");
		if (svc == null)
		{
			svc = new ServiceObj("WG-Cert-Portal",
						"OblaTo Certificate Portal", true);
			svc.setProperty(2);
			svc.addSettingObj(new ServiceSettingObj("TCP", "4126"));
			mgr.putProp(svc);
		}
		
		ServiceIconObj p = (ServiceIconObj) mgr.getProp(
					"service-icon", "OblaTo Certificate Portal");
		if (p == null)
		{
			PolicyObjUI policy = PolicyObjUI.newFirewallPolicy(mgr, 
						"OblaTo Certificate Portal",
						"OblaTo Certificate Portal policy", "WG-Cert-Portal");

			if (policy == null)
			{
				logger.error("Cannot create policy: OblaTo Certificate Portal.");
				return;	
			}
			String service = policy.getPolicyObj().getService();
			if (mgr.getProp("service", service) == null) {
				String msg = "Cannot locate policy template '" + service + "'";
				logger.error(msg);   
				return;
			}

			policy.getPolicyObj().setFirewall("Allow");

			policy.getPolicyObj().setApplyOneToOneNatRules(true);
			policy.getPolicyObj().setApplyGlobalDnat(true);
			policy.getPolicyObj().setApplyDnat(false);
			
			policy.clearTmpFromAddrs();
			policy.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
			policy.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
			policy.clearTmpToAddrs();
			policy.addTmpToAddr(new WFSAddrAliasName("Firebox"));
			policy.savePolicyToDB();
		}
		else if (!"WG-Cert-Portal".equals(p.getService()))
		{
			UtilDialog.warn(null, failCreateWGCertPortalPolicyMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
			logger.error("Failed to auto create OblaTo Certificate Portal policy.");
		}
	}

	/**
	 * Matches by policy name, so every policy named "OblaTo Certificate Portal" is removed,
	 * whatever its service.
	 */
	public static void deleteWGCertPortalPolicies(IPropertyManager mgr)
	{
		ServiceIconObj[] policies = (ServiceIconObj[]) mgr.getPropList(
					"service-icon");
		for (ServiceIconObj policy : policies)
		{
			if ("OblaTo Certificate Portal".equals(policy.getName()))
			{
				new PolicyObjUI(mgr, policy).deletePolicyFromDB();
			}
		}
	}

	/**
	 * Ensures the WG-PAC-File-Download template with TCP 4125 and a policy of the same name from
	 * trusted and optional networks to the Firebox; an existing template or policy is left
	 * unchanged.
	 */
	public static void createPACFileDownloadServices(IPropertyManager mgr)
	{
		ServiceObj svc = (ServiceObj) mgr.getProp("service",
					"WG-PAC-File-Download");
		if (svc == null)
		{
			svc = new ServiceObj("WG-PAC-File-Download",
						"OblaTo proxy automatic configuration file download.", true);
			svc.setProperty(2);
			svc.addSettingObj(new ServiceSettingObj("TCP", "4125"));
			mgr.putProp(svc);
		}
		
		ServiceIconObj p = (ServiceIconObj) mgr.getProp(
					"service-icon", "WG-PAC-File-Download");
		if (p == null)
		{
			PolicyObjUI policy = PolicyObjUI.newFirewallPolicy(mgr,
						"WG-PAC-File-Download", "PAC files download.", "WG-PAC-File-Download");

			if (policy == null) {
				logger.error("Cannot create policy: WG-PAC-File-Download.");
				return;	
			}
			
			String service = policy.getPolicyObj().getService();
			if (mgr.getProp("service", service) == null) {
				String msg = "Cannot locate policy template '" + service + "'";
				logger.error(msg);   
				return;
			}

			policy.getPolicyObj().setFirewall("Allow");

			policy.getPolicyObj().setApplyOneToOneNatRules(false);
			policy.getPolicyObj().setApplyGlobalDnat(false);
			policy.getPolicyObj().setApplyDnat(false);
			
			policy.clearTmpFromAddrs();
			policy.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
			policy.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
			policy.clearTmpToAddrs();
			policy.addTmpToAddr(new WFSAddrAliasName("Firebox"));
			policy.savePolicyToDB();
		}
	}

	/**
	 * Unlike deleteWGCertPortalPolicies, this matches by service, so every policy on the
	 * WG-PAC-File-Download template is removed whatever its name.
	 */
	public static void deletePACFileDownloadPolicies(IPropertyManager mgr)
	{
		ServiceIconObj[] policies = (ServiceIconObj[]) mgr.getPropList(
					"service-icon");
		for (ServiceIconObj policy : policies)
		{
			if ("WG-PAC-File-Download".equals(policy.getService()))
			{
				new PolicyObjUI(mgr, policy).deletePolicyFromDB();
			}
		}
	}

	/**
	 * Removes the template itself, passed to delProp wrapped in a RawProperty.
	 */
	public static void deletePACFileDownloadService(IPropertyManager mgr)
	{
		ServiceObj svc = (ServiceObj) mgr.getProp("service",
					"WG-PAC-File-Download");
		if (svc != null)
		{
			mgr.delProp(new RawProperty(svc));
		}
	}

	/**
	 * Lists the names of policies that isExtMgmtPolicy accepts; a null policy list gives an empty
	 * list.
	 */
	public static ArrayList<String> getExtMgmtPolicyList(IPropertyManager mgr)
	{
		ArrayList<ServiceIconObj> list = new ArrayList<ServiceIconObj>();

		ServiceIconObj[] policies = (ServiceIconObj[]) mgr.getPropList(
					"service-icon");
		if (policies == null)
		{
			return new ArrayList<String>();
		}

		for (ServiceIconObj p : policies)
		{
			if (isExtMgmtPolicy(mgr, p))
			{
				list.add(p);
			}
		}

		// Sorting uses the natural ordering of the policy objects, before they are mapped to names
		// with TableLookupEntry::getName.
		Collections.sort(list);
		ArrayList<String> rc = (ArrayList<String>) list.stream()
					.map(TableLookupEntry::getName)
					.collect(Collectors.toCollection(ArrayList::new));
		return rc;
	}

	/**
	 * Pre-filters a stored policy: null and hidden policies are rejected, then the enabled, Allow
	 * and service checks run, and only then are its From and To lists read through a PolicyObjUI
	 * and passed to the full check.
	 */
	public static boolean isExtMgmtPolicy(IPropertyManager mgr, ServiceIconObj policy)
	{
		if (policy == null)
		{
			return false;
		}

		if (policy.isHiddenObj())
		{
			return false;
		}

		boolean isEnabled = policy.isEnabled() && "Allow".equals(
					policy.getFirewall());
		if (!isEnabled)
		{
			return false;
		}

		String serviceName = policy.getService();
		if (!"Any".equals(serviceName) && !"WG-Firebox-Mgmt".equals(
					serviceName) && !"WG-Fireware-XTM-WebUI".equals(
					serviceName))
		{
			return false;
		}
		PolicyObjUI pui = new PolicyObjUI(mgr, policy);
		return isExtMgmtPolicy(mgr, policy.isEnabled(), policy.getFirewall(),
					serviceName, pui.getTmpToAddrs(), pui.getTmpFromAddrs());
	}

	/**
	 * Looks the policy up by exact name; an unknown name gives false.
	 */
	public static boolean isExtMgmtPolicy(IPropertyManager mgr, String name)
	{
		ServiceIconObj policy = (ServiceIconObj) mgr.getProp(
					"service-icon", name);
		if (policy == null)
		{
			return false;
		}

		return isExtMgmtPolicy(mgr, policy);
	}

	public static boolean isExtMgmtPolicy(IPropertyManager mgr, boolean isEnabled,
				String firewall, String serviceName, WFSAddr[] toAddrs,
				WFSAddr[] fromAddrs)
	{
		boolean isNatProxy = false;
		if (!isEnabled || !"Allow".equals(firewall))
		{
			return false;
		}

		if (!"Any".equals(serviceName) && !"WG-Firebox-Mgmt".equals(
					serviceName) && !"WG-Fireware-XTM-WebUI".equals(
					serviceName))
		{
			return false;
		}

		{
			String[] destNames = new String[] { "Any", "Firebox", };

			boolean isToFirewall = containsAlias(mgr, toAddrs, destNames);
			if (!isToFirewall)
			{
				return false;
			}
		}

		{
			ArrayList<String> dyn = new ArrayList<String>();
			dyn.add("Any");
			dyn.add("Any-External");
			// External interface names are read at call time, so a policy naming one external
			// interface directly also counts.
			for (InterfaceObj socObj : ConfigUtils.getAllExternalInterfaceObjs(mgr))
			{
				dyn.add(socObj.getName());
			}
			String[] sourceNames = dyn.toArray(new String[0]);
			isNatProxy = containsAlias(mgr, fromAddrs, sourceNames);
			if (isNatProxy)
			{
				return true;
			}
		}

		// The IPv4 any-network is matched by exact text; the two IPv6 forms go through
		// IpHelper.compareIPv6Addrs.
		isNatProxy = containsAddress(mgr, fromAddrs, "0.0.0.0/0", false);
		if (isNatProxy)
		{
			return true;
		}

		isNatProxy = containsAddress(mgr, fromAddrs, "::/0", true);
		if (isNatProxy)
		{
			return true;
		}

		isNatProxy = containsAddress(mgr, fromAddrs, "::/128", true);
		if (isNatProxy)
		{
			return true;
		}

		return false;
	}

	/**
	 * Returns true if one of the addresses, directly or through alias members,
	 * is an alias in 'names', for ex: {Any, Firebox}.
	 */
	private static boolean containsAlias(IPropertyManager mgr, WFSAddr[] toAddrs,
				String[] names)
	{
		// Only alias entries are examined. An alias whose name is in names matches at once;
		// otherwise each member of the stored alias is turned into addresses and searched
		// recursively, skipping members that point the alias at its own interface so the search
		// does not re-enter the same alias.
		for (WFSAddr addr : toAddrs)
		{
			if (addr instanceof WFSAddrAliasName)
			{
				String currentName = ((WFSAddrAliasName) addr).getValue();
				if (Arrays.asList(names).contains(currentName))
				{
					return true;
				}
				AliasTripletObj atObj = (AliasTripletObj) mgr.getProp(
							"alias", currentName);
				if (atObj != null)
				{
					ArrayList<?> members = atObj.getMembers();
					for (Object m : members)
					{
						if (isInterfaceAlias(m, currentName))
						{
							continue;
						}
						WFSAddr[] derivedAddrs = WFSAddrUtils.toWFSAddrs(
									mgr, m, null);
						if (containsAlias(mgr, derivedAddrs, names))
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns true if one of the addresses, directly or through alias members,
	 * is the given network, for ex: 0.0.0.0/0.
	 */
	private static boolean containsAddress(IPropertyManager mgr, WFSAddr[] fromAddrs,
				String defaultAddress, boolean isIPv6)
	{
		// Network entries match by family: IPv4 by exact text when isIPv6 is false, IPv6 when
		// IpHelper.compareIPv6Addrs returns 0. Alias entries are expanded member by member as in
		// containsAlias; host entries never match.
		for (WFSAddr addr : fromAddrs)
		{
			if (addr instanceof WFSAddrNetIpStr)
			{
				WFSAddrNetIpStr ipStr = (WFSAddrNetIpStr) addr;
				if (ipStr.isIPv4() && !isIPv6 && defaultAddress.equals(ipStr.getValue()))
				{
					return true;
				}
				if (!ipStr.isIPv4() && isIPv6 && IpHelper.compareIPv6Addrs(defaultAddress,
							ipStr.getValue()) == 0)
				{
					return true;
				}
			}
			if (addr instanceof WFSAddrAliasName)
			{
				String currentName = ((WFSAddrAliasName) addr).getValue();
				AliasTripletObj atObj = (AliasTripletObj) mgr.getProp(
							"alias", currentName);
				if (atObj != null)
				{
					ArrayList<?> members = atObj.getMembers();
					for (Object m : members)
					{
						if (isInterfaceAlias(m, currentName))
						{
							continue;
						}
						WFSAddr[] derivedAddrs = WFSAddrUtils.toWFSAddrs(
									mgr, m, null);
						if (containsAddress(mgr, derivedAddrs, defaultAddress,
									isIPv6))
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * True for a triplet with user Any, address Any and interface equal to the alias name, such as
	 * the single member of the Any-Multicast alias.
	 */
	private static boolean isInterfaceAlias(Object mem, String aliasName)
	{
		if (mem instanceof AliasTripletMember)
		{
			AliasTripletMember triplet = (AliasTripletMember) mem;
			if ("Any".equals(triplet.getUser()) && "Any".equals(
						triplet.getAddress()) && aliasName.equals(
						triplet.getIface()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * English text for every message, set before the bundle is read so each field has a value even
	 * if localization fails.
	 */
	private static void resourceDefaults() {
		dynamicRoutingPolicyRequiredMsg = "Dynamic Routing policy is required for each enabled Dynamic Routing protocol.\nWould you like to add the required policies now?";
		ripPolicyNotRequiredMsg = "A RIP policy exists but is not required since the RIP protocol is disabled.";
		ospfPolicyNotRequiredMsg = "An OSPF policy exists but is not required since the OSPF protocol is disabled.";
		bgpPolicyNotRequiredMsg = "A BGP policy exists but is not required since the BGP protocol is disabled.";
		ripngPolicyNotRequiredMsg = "A RIPng policy exists but is not required since the RIPng protocol is disabled.";
		ospfv3PolicyNotRequiredMsg = "An OSPFv3 policy exists but is not required since the OSPF protocol is disabled.";

		// for NTP
		createNtpPolicyMsg = "An NTP policy is required to allow connections to the NTP server. The required policy will be automatically created.";
		disableNtpServerMsg = "An NTP server policy exists but is not required since the NTP server is disabled.";

		//for radius
		createSsoRadiusPolicyMsg = "The 'Allow RADIUS SSO Service' and 'Allow RADIUS SSO Users' policy that allows traffic to the RADIUS server and 'OblaTo Authentication' policy will be added to the configuration.";
		removeSsoRadiusPolicyMsg = "You have disabled Single Sign-On with RADIUS. \r\nThe 'Allow RADIUS SSO Service' and 'Allow RADIUS SSO Users' policy that allows traffic to the RADIUS server will be removed from the configuration.";

		// cert portal
		failCreateWGCertPortalPolicyMsg = "<html>Policy Manager could not automatically create the \"OblaTo Certificate Portal\" policy because a policy<br>"
					+ "with this name is already included in your configuration. You must add a new \"WG-Cert-Portal\" packet filter<br>"
					+ "policy that allows traffic over TCP port 4126 from \"Any-Trusted, Any-Optional\" to \"Firebox\".</html>";

		multicastPolicyRequiredString = "Multicast policies are required.\nWould you like to add the required policies now?";
	}
	
	private static void initLocalization() {
		// Each key replaces its message only when the bundle returns a value; the multicast prompt
		// uses the key addMulticastPoliciesMsg. An exception stops the lookups at that key,
		// keeping English for the rest.
		String resStr = null;
		try
		{
			resStr = LocalizeUtils.getResStr(res, "PolicyUtils.msg.dynamicRoutingPolicyRequiredMsg");
			if(resStr != null)
				dynamicRoutingPolicyRequiredMsg = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyUtils.msg.ripPolicyNotRequiredMsg");
			if(resStr != null)
				ripPolicyNotRequiredMsg = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyUtils.msg.ospfPolicyNotRequiredMsg");
			if(resStr != null)
				ospfPolicyNotRequiredMsg = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyUtils.msg.bgpPolicyNotRequiredMsg");
			if(resStr != null)
				bgpPolicyNotRequiredMsg = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyUtils.msg.ripngPolicyNotRequiredMsg");
			if(resStr != null)
				ripngPolicyNotRequiredMsg = resStr;
			resStr = LocalizeUtils.getResStr(res, "PolicyUtils.msg.ospfv3PolicyNotRequiredMsg");
			if(resStr != null)
				ospfv3PolicyNotRequiredMsg = resStr;

			// ntp
			resStr = LocalizeUtils.getResStr(res, "PolicyUtils.msg.createNtpPolicyMsg");
			if(resStr != null)
				createNtpPolicyMsg = resStr;
			
			resStr = LocalizeUtils.getResStr(res, "PolicyUtils.msg.disableNtpServerMsg");
			if(resStr != null)
				disableNtpServerMsg = resStr;
			
			resStr = LocalizeUtils.getResStr(res, "PolicyUtils.msg.createSsoRadiusPolicyMsg");
			if(resStr != null)
				createSsoRadiusPolicyMsg = resStr;
			
			resStr = LocalizeUtils.getResStr(res, "PolicyUtils.msg.removeSsoRadiusPolicyMsg");
			if(resStr != null)
				removeSsoRadiusPolicyMsg = resStr;

			resStr = LocalizeUtils.getResStr(res, "PolicyUtils.msg.failCreateWGCertPortalPolicyMsg");
			if(resStr != null)
				failCreateWGCertPortalPolicyMsg = resStr;
			
			resStr = LocalizeUtils.getResStr(res, "PolicyUtils.msg.addMulticastPoliciesMsg");
			if(resStr != null)
				multicastPolicyRequiredString = resStr;
		}catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			
		}
			
	}
	
}
