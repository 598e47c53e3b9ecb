package com.oblato.vpm.convert;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigDB;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.NameGenerator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Config conversion to 11.4
 */
public class ConfigConvertMercer {
	private static Logger logger = Logger.getLogger(ConfigConvertMercer.class);
	private final static String MERCER_VERSION = "11.4.0";

	/**
	 * Caps the name retries in convertSNAT. At this value the cap is practically never reached.
	 */
	private final static int MAX_NAME_GEN_ATTEMPTS = Integer.MAX_VALUE;

	// UI attributes
	static final String resourceFile = "com.oblato.vpm.config.Resource";
	static ResourceBundle res = null;

	private static String searchFieldNotWellFormed = "";

	static {
		// Defaults are set before the bundle loads, so the error text exists even if loading or
		// localization fails.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	public static boolean convert(VPMPropertyManager pm, String version) {

		logger.info("Converting to 11.4 config");

		//
		// PreBuilt object information is used in the NAT -> Alias conversion,
		// so build those objects up.
		//
		PreBuiltObjs.allObjects(pm, pm.getConfigDB());

		// An invalid AD search base aborts the whole conversion before IPS, NAT, services or the
		// header are touched.
		if (!convertAD(pm))
			return false;

		// The results of the remaining steps are ignored.
		convertIPS(pm);

		convertSNAT(pm);

		convertServices(pm);

		ConfigHeaderObj header = (ConfigHeaderObj) pm.getProp(
				ConfigHeaderObj.TAG, "");

		try {

			// Versions at or below 11.4.0 are stamped as 11.4.0. Newer ones keep their own value
			// padded to three parts, e.g. "11.5" becomes "11.5.0".
			if (CatalogReader.compareVersion(version, MERCER_VERSION) <= 0) {

				header.setForVersion(MERCER_VERSION);
			} else {

				String[] verParts = version.split("\\.");
				if (verParts.length == 2) {
					version += ".0";
				}

				header.setForVersion(version);
			}
		} catch (Exception e) {

			// Any failure while comparing or splitting the version falls back to 11.4.0.
			logger.error("An error occurred while updating the "
					+ "for-version: ", e);
			header.setForVersion(MERCER_VERSION);
		}

		pm.setIs114Mode(true);
		logger.info("Done converting to 11.4");
		return true;

	}// end of convert()

	/**
	 * Convert local AD auth server's Search Base to auth server's Domain
	 * Requirement: At least 2 "dc="
	 * 
	 * @param pm
	 * @return true if success,false otherwise
	 */
	private static boolean convertAD(VPMPropertyManager pm) {
		// The AD domain object is found by this name. Once it is renamed, every reference to this
		// name below is switched to the new domain.
		String activeDirectory = "Active Directory";
		String adDomain = "";

		AuthDomainObj[] adobjs = (AuthDomainObj[]) pm
				.getPropList("auth-domain");
		if (adobjs == null)
			return true;

		// if no 'Active Directory' exist, no convert required.
		AuthDomainObj adObj = (AuthDomainObj) pm.getProp("auth-domain",
				activeDirectory);
		if (adObj == null) {
			return true;
		} else {
			String searchBase = adObj.getLdapSetting().getSearchBase();
			String dclabel = "dc=".toLowerCase();
			int dcCount = 0;
			int idx = 0;
			int dcIdx = 0;
			int len = dclabel.length();
			String searchBase_low = searchBase.trim().toLowerCase();

			// Counts "dc=" case-insensitively anywhere in the string, not only at the start of a
			// component.
			while (-1 != (idx = searchBase_low.indexOf(dclabel, dcIdx))) {

				dcCount++;// Get count of dc.
				dcIdx = idx + len;// Next searching start point.

			}

			// This check runs before any change, so a false return leaves the config untouched.
			if (dcCount < 2) {
				// Less than 2 dc=, cannot generate, then keep current value.
				UtilDialog.error(null, MessageFormat.format(
						searchFieldNotWellFormed, searchBase),
						ConfigConst.GENERIC_DIALOG_TITLE);

				return false;
			} else {
				StringBuffer domainStr = new StringBuffer();

				// e.g. searchBase: CN=Users,DC=Sales,DC=example,DC=com

				// split search base at commas outside double quotes
				int posSearchBaseStart = 0;
				List<String> searchBaseSplit = new ArrayList<String>();
				boolean doubleQuoteOpen = false;

				// Splits at commas outside double quotes. A backslash skips the next character, so
				// an escaped comma stays inside its component. The split works on the untrimmed
				// string, and no empty trailing piece is added.
				for (int i = 0; i < searchBase.length(); i++) {
					if (',' == searchBase.charAt(i) && !doubleQuoteOpen) {
						searchBaseSplit.add(searchBase.substring(
								posSearchBaseStart, i));
						posSearchBaseStart = i + 1;
					} else if ('\\' == searchBase.charAt(i)) {
						i++;
					}
					else if ('"' == searchBase.charAt(i)) // enter or leave "
					{
						if (!doubleQuoteOpen) {
							doubleQuoteOpen = true;
						} else {
							doubleQuoteOpen = false;
						}
					}
				}
				if (posSearchBaseStart < searchBase.length()) {
					searchBaseSplit.add(searchBase.substring(
							posSearchBaseStart, searchBase.length()));
				}

				// search for dc term
				for (int sp = 0; sp < searchBaseSplit.size(); sp++) {

					// Collects the value after each dc= in order, lowercased and trimmed, and
					// skips empty values. For example, "CN=Users,DC=Sales,DC=example,DC=com"
					// yields "sales.example.com" once the trailing dot is removed.
					String sec = searchBaseSplit.get(sp).trim().toLowerCase();

					if (sec.startsWith(dclabel)) {

						String dclabel_size = sec.substring(dclabel.length());
						if (!dclabel_size.isEmpty()) {
							domainStr.append(dclabel_size.trim() + ".");
						}

					}
				}

				String domain = domainStr.toString();
				if (domain.endsWith(".")) {
					domain = domain.substring(0, domain.length() - 1);
				}

				adObj.setName(domain);

				// update 'SSL-VPN' if 'Active Directory' is its only auth
				// domain
				SslVpnObj sslVPNObj = (SslVpnObj) pm.getProp(
						"sslvpn", "SSL-VPN");
				// SSL-VPN is switched only when Active Directory is its sole auth domain. Lists
				// that hold other domains are left as they are.
				if ((sslVPNObj != null)
						&& (sslVPNObj.getAuthDomainList().size() == 1)
						&& (activeDirectory.equals(sslVPNObj
								.getAuthDomainList().get(0)))) {
					sslVPNObj.clearAuthDomainList();
					sslVPNObj.addAuthDomain(domain);
					pm.putProp(sslVPNObj);
				}

				ConfigDB configDB = ((VPMConfigManager) pm.getConfigManager())
						.getConfigDB();

				// User group
				RASUserGroupObj[] RASUserGrp = (RASUserGroupObj[]) configDB
						.getRASUserGroupDB().getAllEntries(
								new RASUserGroupObj[0]);
				if ((null != RASUserGrp) && (RASUserGrp.length > 0)) {
					for (int i = 0; i < RASUserGrp.length; i++) {

						if (RASUserGrp[i].getAuthDomain().equals(
								activeDirectory)) {

							RASUserGrp[i].setAuthDomain(domain);

						}

					}

					// Every group is written back, changed or not.
					for (int j = 0; j < RASUserGrp.length; j++) {
						configDB.getRASUserGroupDB().addEntry(RASUserGrp[j]);
					}

				}

				// group-muvpn-info

				GroupMuvpnInfoObj[] documentGMuvpnInfo = (GroupMuvpnInfoObj[]) pm
						.getPropList("group-muvpn-info");

				if (documentGMuvpnInfo != null) {
					for (int i = 0; i < documentGMuvpnInfo.length; i++) {

						GroupMuvpnInfoObj gMuvpnInfoObjOld = documentGMuvpnInfo[i];

						// Get policy.
						PolicyObjUI[] policy = PolicyObjUI.getMuvpnPolicies(pm,
								gMuvpnInfoObjOld.getName());

						// check all MUVPN users.

						for (int m = 0; m < policy.length; m++) {

							// only non-predefined policies
							if (!policy[m].isPredefinedObj()) {
								boolean existActiveDirectory = false;

								ArrayList muvpnUsers = policy[m]
										.getMuvpnUsers();

								for (int n = muvpnUsers.size() - 1; n >= 0; n--) {

									if (muvpnUsers.get(n) instanceof WFSAddrAuthUsrObj) {
										WFSAddrAuthUsrObj authUserObj = (WFSAddrAuthUsrObj) muvpnUsers
												.get(n);

										if (authUserObj.getAuthServer().equals(
												activeDirectory)) {

											// Yes, auth server use Active
											// Directory
											existActiveDirectory = true;

											authUserObj.setAuthServer(domain);

										}

									}

								}

								// Only policies in which at least one user referred to Active
								// Directory are saved.
								if (existActiveDirectory) {
									policy[m].savePolicyToDB();
								}

							}

						}

					}

					pm.putPropList(documentGMuvpnInfo);
				}

				// authentication-groups, 'auth-group' saved in auth-group db.
				AuthGroupObj[] authGrp = (AuthGroupObj[]) configDB
						.getAuthGroupDB().getAllEntries(new AuthGroupObj[0]);

				if (null != authGrp) {

					if (authGrp.length > 0) {

						for (int i = 0; i < authGrp.length; i++) {

							AuthGroupObj.Item[] items = authGrp[i].getItems();

							if (items.length > 0) {

								for (int k = 0; k < items.length; k++) {

									if (items[k].getAuthDomain().equals(
											activeDirectory)) {

										items[k].setAuthDomain(domain);

									}

								}

							}// end if (items.length > 0)

						}// end for

					}

					// As with user groups, every auth group is written back, changed or not.
					for (int i = 0; i < authGrp.length; i++) {
						configDB.getAuthGroupDB().addEntry(authGrp[i]);

					}

				}

			}// end else
		}

		return true;
	}// end of convertAD()

	/**
	 * During upgrade to mercer, populate the new policy attr.
	 * 'Enable IPS Monitor' from proxy action and update 'Global IPS
	 * ['activated'] if any policy enabling such attr. exists
	 * 
	 * @param pm
	 */
	private static boolean convertIPS(VPMPropertyManager pm) {

        // Set when any policy's proxy action has IPS enabled. Only then is global IPS switched on.
        boolean convertDone = false;

        ServiceIconObj[] policies = (ServiceIconObj[]) pm
                .getPropList("service-icon");

        for (ServiceIconObj policy : policies) {

            String proxyActionName = policy.getProxy();
            if (proxyActionName == null || proxyActionName.isEmpty()) {
                continue;
            }

            ProxyActionObj proxyObj = (ProxyActionObj) pm.getProp(
                    "proxy-action", proxyActionName);
            
            if (proxyObj == null) {
                logger.error("Undefined proxy action '" + proxyActionName
                        + "' referenced by policy '" + policy.getName() + "'");
                continue;
            }

            IpsConfigObj ipsConfigObj = proxyObj.getIpsConfigObj();
            if (ipsConfigObj != null && ipsConfigObj.isIpsEnabled()) {
                policy.setIpsMonitorEnabled(true);
                convertDone = true;
            }
        }

        if (convertDone) {
            SystemParamsObj systemParam = (SystemParamsObj) pm.getProp(
                    "system-parameters", "");

            IpsObj globalIpsObj = systemParam.getIpsObj();

            // A missing global IPS object is created and attached so that it can be enabled.
            if (globalIpsObj == null) {

                logger.error("Global IPS settings object is null, creating a new one");
                globalIpsObj = new IpsObj();
                systemParam.setIpsObj(globalIpsObj);
            }

            globalIpsObj.setEnabled(true);
        } 
        // Always true, and the caller ignores the result.
        return true;
	}

	/**
	 * NAT -> SNAT - Alias for every non user created load balancing or port
	 * forwarding nat object referenced by a policy - Rename the nat and
	 * update the policy - Add the newly created alias as a member of the
	 * policy's destination alias (remove any redundant member from
	 * destination alias).
	 * 
	 * @param pm
	 * @return
	 */
	private static boolean convertSNAT(VPMPropertyManager pm) {

		// Find the policies that reference the pre-built or
		// predefined nat objects
		logger.info("Converting snat objects...");
		ServiceIconObj[] policies = (ServiceIconObj[]) pm
				.getPropList("service-icon");

		// Only policies whose NAT exists, is Load Balancing or Port Forwarding NAT, and is not
		// user created get converted. All others are skipped.
		for (ServiceIconObj policy : policies) {

			String policyNATName = policy.getPolicyNAT();
			if (policyNATName == null || policyNATName.isEmpty()) {
				continue;
			}

			NATLoadBalObj nat = (NATLoadBalObj) pm.getProp("nat",
					policyNATName);

			if (nat == null) {
				logger.info("Undefined nat object: " + policyNATName);
				continue;
			}

			// Only load balancing and port forwarding nat objects are
			// converted
			if (!"Load Balancing".equals(nat.getType())
					&& !"Port Forwarding NAT".equals(nat.getType())) {
				continue;
			}

			// Ensure that this is not a user created nat object (legacy)
			if (nat.isUserCreatedObj()) {
				continue;
			}

			//
			// Create alias based on existing nat name
			// But first, make sure it's not too long...
			//
			int loopCount = 0;

			// Collects the names of all existing NATs so that a cut or generated name does not
			// repeat one of them.
			NATLoadBalObj[] nats = (NATLoadBalObj[]) pm
					.getPropList("nat");
			ArrayList<String> natnames = new ArrayList<String>();
			for (NATLoadBalObj natname : nats) {

				natnames.add(natname.getName());
			}

			String natName = policyNATName;
			// Names longer than 42 characters are cut, so the alias "<name>.snat" has at most 47
			// characters. A cut name equal to an existing NAT name is made unique.
			int maxLength = 42;
			if (natName.length() > maxLength) {

				natName = natName.substring(0, maxLength);
				if (natnames.contains(natName)) {

					natName = NameGenerator.getSizedUniqueName(natName,
							maxLength, natnames);
				}
			}

			// Repeats until no alias named "<name>.snat" exists. Each rejected name joins the list
			// so the generator does not return it again.
			while (true) {

				AliasTripletObj alias = (AliasTripletObj) pm.getProp(
						"alias", natName + ".snat");
				if (alias == null) {

					break;
				} else {

					// Name was not unique, try again.
					natnames.add(natName);
					natName = NameGenerator.getSizedUniqueName(natName,
							maxLength, natnames);
				}

				if (++loopCount >= MAX_NAME_GEN_ATTEMPTS) {

					logger.error("Unable to generate unique name for "
							+ "snat action and snat alias based on existing "
							+ "nat name: " + nat.getName());
					return false;
				}
			}

			//
			// Update name on the nat rule and the policy
			//
			pm.delProp(nat);
			// Renaming must come before createSnatAlias, which builds the alias name from the
			// NAT's current name.
			nat.setName(natName);
			pm.putProp(nat);

			// The policy must point at the new NAT name, since the old one is no longer stored.
			policy.setPolicyNAT(natName);

			//
			// Now create the corresponding alias
			//
			AliasTripletObj alias = createSnatAlias(nat);
			pm.putProp(alias);

			//
			// Add to the policy's destination alias
			//
			updatePolicyDestSnat(pm, policy, alias);

            // Clear the property flags of the nat object
            nat.setProperty(0);
		}

		//
		// Reload the policies to reflect new alias/nat changes
		//
        pm.notifyUIEvent(new ConfigConvertMercer(),
                        "cmd.reload.policies");

		return true;
	}

	/**
	 * Create the alias based on the nat object
	 * 
	 * @param nat
	 * @return
	 */
	private static AliasTripletObj createSnatAlias(NATLoadBalObj nat) {

		// The alias name is the NAT name plus ".snat", the same name checked for uniqueness in
		// convertSNAT.
		AliasTripletObj snatAlias = new AliasTripletObj(nat.getName() + ".snat");
		snatAlias.setProperty(32);

		// Iterate through the entries from the nat in order of addition.
		// Only the first load balancing entry is taken; every port
		// forwarding entry is added.
		for (NATLBBaseMapObj natAddr : nat.getItems()) {

			// The break ends the loop at the first load balancing entry, so port forwarding
			// entries after it are not added.
			if (natAddr instanceof LoadBalVirtualIPMapObj) {

				AliasTripletMember member = new AliasTripletMember();

				member.setUser("Any");

				String addr = ((LoadBalVirtualIPMapObj) natAddr).getExtAddr();
				member.setAddress(addr);

				String iface = ((LoadBalVirtualIPMapObj) natAddr).getExtIntf();
				member.setIface(iface);

				snatAlias.addMember(member);
				break;
			} else if (natAddr instanceof NATPortForwMapObj) {

				AliasTripletMember member = new AliasTripletMember();

				member.setUser("Any");

				String addr = ((NATPortForwMapObj) natAddr)
						.getExtAddressObjName();
				member.setAddress(addr);

				String iface = ((NATPortForwMapObj) natAddr).getExtIntf();
				member.setIface(iface);

				snatAlias.addMember(member);
			}
		}

		return snatAlias;
	}

	/**
	 * Remove elements from the policy's destination alias that are present in
	 * the nat alias
	 * 
	 * @param pm
	 * @param policy
	 * @param natAlias
	 * @return
	 */
	private static boolean updatePolicyDestSnat(final IPropertyManager pm,
			ServiceIconObj policy, final AliasTripletObj natAlias) {

		// Holds the position of the first removed member. The NAT alias name is inserted there,
		// taking the place of the members it replaces.
		int insertIndex = -1;

		// Only a single destination alias is supported; otherwise an error
		// is logged.

		@SuppressWarnings("unchecked")
		ArrayList<String> destAliases = policy.getToAliases();
		// convertSNAT ignores this result. A failure here only logs and leaves the destination
		// alias unchanged.
		if (destAliases.size() != 1) {

			logger.error("Assuming policy has exactly one to alias, "
					+ "but '" + policy.getName() + "' has "
					+ destAliases.size());
			return false;
		}

		String destAlias = (String) destAliases.get(0);
		AliasTripletObj alias = (AliasTripletObj) pm.getProp(
				"alias", destAlias);
		if (alias == null) {
			logger.error("Policy '" + policy.getName()
					+ "' destination alias '" + destAlias
					+ "' does not exist.");
			return false;
		}

		//
		// Remove the alias members, set insert index if not already set
		//
		for (int i = 0; i < alias.getMembers().size(); i++) {
			// Each member is compared by equals against every NAT alias member. A match is
			// removed.
			Object aliasObj = alias.getMembers().get(i);

			// We don't support AliasMember objects
			if (aliasObj instanceof AliasTripletMember) {

				AliasTripletMember aliasTripletObj = (AliasTripletMember) aliasObj;
				// Compare with each member of the nat alias
				for (Object natObj : natAlias.getMembers()) {

					// We don't support AliasMember objects
					if (natObj instanceof AliasTripletMember) {

						if (aliasTripletObj.equals(natObj)) {

							// Remove member from destination alias
							alias.removeMember(aliasObj);
							if (insertIndex == -1) {
								insertIndex = i;
							}

							// Because we removed, we have to decrement i for
							// proper iteration
							i--;
						}
					}
				}
			}
		}

		//
		// Now add the nat alias to the insert index position
		//
		alias.getMembers().add(insertIndex == -1 ? alias.getMembers().size()
				: insertIndex, natAlias.getName());
		return true;
	}

	/**
	 * Sets idle timeout 0 on the TCP, UDP and Any services. A missing service only produces a
	 * warning.
	 */
	private static boolean convertServices(VPMPropertyManager pm) {

		ServiceObj docTCPService = (ServiceObj) pm.getProp("service",
				"TCP");
		if (docTCPService != null) {
			docTCPService.setIdleTimeout(0);
		} else {
			logger.warn("Service 'TCP' does not exist");
		}

		ServiceObj docUDPService = (ServiceObj) pm.getProp("service",
				"UDP");
		if (docUDPService != null) {
			docUDPService.setIdleTimeout(0);
		} else {
			logger.warn("Service 'UDP' does not exist");
		}

		ServiceObj docANYService = (ServiceObj) pm.getProp("service",
				"Any");
		if (docANYService != null) {
			docANYService.setIdleTimeout(0);
		} else {
			logger.warn("Service 'Any' does not exist");
		}

		return true;
	}

	private static void resourceDefaults() {
		// MessageFormat fills {0} with the search base in convertAD.
		searchFieldNotWellFormed = "The 'Search Base' value \"{0}\" for your "
				+ "Active Directory authentication server is not valid. \n"
				+ "'Search Base' should follow the following format: "
				+ "'cn=admin,ou=IT,dc=companyname,dc=com'.\n"
				+ "Go to "
				+ "Setup>Authentication>Authentication Servers...\n"
				+ "Select Active Directory and update your domain before "
				+ "saving to the box.";

	}

	private static void initLocalization() {
		try {
			String resStr;

			// The localized text replaces the default only when one is found.
			resStr = LocalizeUtils.getResStr(res,
					"VPMConfigManager.ui.searchFieldNotWellFormed");
			if (resStr != null)
				searchFieldNotWellFormed = resStr;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
