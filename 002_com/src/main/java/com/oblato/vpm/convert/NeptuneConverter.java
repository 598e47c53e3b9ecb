/*
 * Upgrades a configuration held in an IPropertyManager by editing, adding and deleting its stored
 * objects in place, for the release that release() names. convertImpl runs a fixed sequence of
 * independent fix-ups, mostly one per try/catch, so a failing step is logged and the following
 * steps still run. convertOutgoingProxyAction has no catch of its own, so an exception there
 * leaves convertImpl and skips every later step. Some steps depend on earlier ones: convProxyType
 * sets the service proxy types that removeTFTP later reads. Progress events are sent to the UI
 * before most steps.
 */
package com.oblato.vpm.convert;

import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.BlockedPortListObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.HAParamObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.BlockedPortObj;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;
import com.oblato.vpm.data.fromto.ServiceAdditionalInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SelectableEntryObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.util.NameGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Edits objects directly through the manager's getProp/getPropList results; the only state the
 * class keeps is its logger.
 */
public class NeptuneConverter extends DefaultConverter {
	Logger logger = Logger.getLogger(NeptuneConverter.class);

	public NeptuneConverter(WGEventNotifier notifier) {
		super(notifier);
	}

	/**
	 * Singleton objects such as "system-parameters", "config-header" and "global-settings" are
	 * looked up with an empty key, while named objects are looked up by their name.
	 */
	public void convertImpl(IPropertyManager manager) {
		manager.notifyUIEvent(this, "file.open.total.progress", new Integer(8));

		logger.info("Neptune converter");

		manager.notifyUIEvent(this, "file.open.progress", null);
		convProxyType(manager);

		manager.notifyUIEvent(this, "file.open.progress", null);
		try {
			ConfigHeaderObj configHeaderObj = ((ConfigHeaderObj) manager.getProp("config-header", ""));
			SystemParamsObj sysParObj = (SystemParamsObj) manager.getProp("system-parameters", "");
			// The model is copied onto the system parameters first because the AV limit lookup on
			// the next lines is keyed by that model.
			sysParObj.setForModel(configHeaderObj.getForModel());
			
			// The model limits are given in MB, the proxy actions store KB (1024KB = 1MB)
			
			int[] limits = ModelInfo.getAVFileScanLimitsInfo(sysParObj.getForModel());			
			// The HA interface step shares this try, so an exception while clamping scan limits
			// also skips disabling HA interfaces.
			convertAvScanLimitOfProxyActions(manager, limits);
			
			convertHAToCluster(manager,sysParObj);
			convertHAIntfsToDisabled(manager);
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}

		manager.notifyUIEvent(this, "file.open.progress", null);
		try {
			TrafficMgmtObj[] trafficObjs = (TrafficMgmtObj[]) manager.getPropList("traffic-mgmt");
			// Runs only when at least one traffic-mgmt object exists; each service icon that names
			// one then takes over its connection rate and alarm.
			if (trafficObjs != null && trafficObjs.length != 0) {
				ServiceIconObj[] serviceIconObjs = (ServiceIconObj[]) manager.getPropList("service-icon");
				for (ServiceIconObj siObj : serviceIconObjs) {
					String trafficMgmtName = siObj.getTrafficMgmt();
					if (trafficMgmtName != null && !trafficMgmtName.equals("")) {
						// A name that resolves to no traffic-mgmt object is passed over silently,
						// and the icon keeps its values.
						TrafficMgmtObj tmObj = (TrafficMgmtObj) manager.getProp("traffic-mgmt", trafficMgmtName);
						if (tmObj != null) {
							// Must have an alarm
							if (tmObj.getAlarm().isEmpty()) {
								continue;
							}
							siObj.setConnectionRate(tmObj.getConnectionRate());
							siObj.setConnectionRateAlarm(tmObj.getAlarm());
						}
					}
				}
			}
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}

		manager.notifyUIEvent(this, "file.open.progress", null);
		try {
			SystemParamsObj sysParObj = (SystemParamsObj) manager.getProp("system-parameters", "");
			if (sysParObj != null) {

				// Only the "statdns" system is renamed to "dyndns"; other dynamic DNS entries keep
				// their system unchanged.
				DynamicDnsServiceObj[] obj = sysParObj.getDynamicDnsServiceObjs();
				for (DynamicDnsServiceObj dnsObj : obj)
					if (dnsObj.getSystem().equals("statdns"))
						dnsObj.setSystem("dyndns");
			}
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}

		manager.notifyUIEvent(this, "file.open.progress", null);
		try {
			
		
			// fixes for proxy action timeouts
			 ProxyActionObj[] list = (ProxyActionObj[]) manager.getPropList("proxy-action");
					 
			 // Clamping example for H.323 and SIP: 0 becomes 1, 7200 becomes 3600, and 30 is left
			 // as is; DNS actions are set to 60 whatever their values were.
			 for(ProxyActionObj po: list){
		            
		    	 if(po instanceof H323ProxyActionObj) {
		    		 H323ProxyActionObj h32 = (H323ProxyActionObj) po;
		    		 
					// timeout (sec) min=1,max=3600
		    		int secs = h32.getTimeoutValue();
		    		if(secs < 1)
		    			h32.setTimeoutValue(1);
		    		else if(secs > 3600)
		    			h32.setTimeoutValue(3600);
		    		
		    	 }else if(po instanceof SipProxyActionObj) {
		            SipProxyActionObj sip = (SipProxyActionObj) po;
		            
					// timeout (sec) min=1,max=3600
		            int secs = sip.getTimeoutValue();
		    		if(secs < 1)
		    			sip.setTimeoutValue(1);
		    		else if(secs > 3600)
		    			sip.setTimeoutValue(3600);
		    		
		    	}else if(po instanceof DnsProxyActionObj) {
		            DnsProxyActionObj dns = (DnsProxyActionObj) po;
		    	
					// Force request and response timeouts to 60 sec
		    		if(dns.getReqTimeout() != 60)
		    			dns.setReqTimeout(60);
		    		if(dns.getRespTimeout() != 60)
		    			dns.setRespTimeout(60);
		    	}
		     		 
			 }
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}

		manager.notifyUIEvent(this, "file.open.progress", null);
		// ui-pm describing section
		relocate_settings_uipm_section(manager);

		manager.notifyUIEvent(this, "file.open.progress", null);
		// convert voip services
		convVoIPServices(manager);

		manager.notifyUIEvent(this, "file.open.progress", null);
		convertOutgoingProxyAction(manager);

		manager.notifyUIEvent(this, "file.open.progress", null);
		try {
			SystemParamsObj sysParObj = (SystemParamsObj) manager.getProp("system-parameters", "");
			Boolean bDropInMode = sysParObj.getDropInMode();
			// A null drop-in flag counts as off, and then neither the gateway nor the DHCP
			// settings are touched.
			if (bDropInMode != null && bDropInMode) {
				RouteParamObj[] routeParams = sysParObj.getRouteParams();
				for (RouteParamObj routeParam : routeParams) {
					if ("0.0.0.0".equals(routeParam.getDestAddr()) && "0.0.0.0".equals(routeParam.getMask())) {
						sysParObj.setSystemGateway(routeParam.getGatewayIP());
						break;
					}
				}

				InterfaceObj[] interfaces = (InterfaceObj[]) manager.getPropList("interface");
				for (InterfaceObj gateWay : interfaces) {
					PhysicalIfObj physicalIfObj = gateWay.getPhysicalIfObj();
					if (physicalIfObj != null && physicalIfObj.getIfNum() == 1 && physicalIfObj.getDHCPserverObj() != null) {
						// Only the first interface with physical number 1 that has a DHCP server
						// is used; a clone is stored so that the changes made below to the
						// interface's own server object do not reach the drop-in copy.
						sysParObj.setDropInDhcpObj((DHCPserverObj) physicalIfObj.getDHCPserverObj().clone());
						
						// A "Local" server on that interface is switched to "System" and its
						// address pool is cleared, so the pool is kept only in the drop-in copy.
						if(physicalIfObj.getDHCPserverObj().getServerType().equals("Local")) {
							physicalIfObj.getDHCPserverObj().setServerType("System");
							physicalIfObj.getDHCPserverObj().setAddressPoolList(null);
						}
						break;
					}
				}
			}

		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// Add pre-defined OblaTo-WebUI service object if not present yet
		try {
			// The service is created only when no service with this name exists, but the policy
			// call below runs in both cases.
			ServiceObj serv = (ServiceObj) manager.getProp("service", "WG-Fireware-XTM-WebUI");
			if (serv == null) {
				serv = new ServiceObj("WG-Fireware-XTM-WebUI", "OblaTo Configuration and Monitoring using Fireware XTM Web UI", true);
				serv.setProperty(2);
				ServiceSettingObj setting = new ServiceSettingObj();
				serv.addSettingObj(setting);
				setting.setType("Single Service");
				setting.setProtocol("TCP");
				setting.setServerPort(8080);

				logger.info("Add policy template: " + serv.getName());
				manager.putProp(serv);
			}
			
			//Add policy 
			PolicyUtils.createOblaToWebUIService(manager, false);
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// Set the default sticky time of user load-balancing NAT to 8 hours
		try {
			NATLoadBalObj[] ipmgts = (NATLoadBalObj[]) manager.getPropList("nat");
			for (NATLoadBalObj ipObj : ipmgts) {
				// Only user-defined load-balancing entries with a sticky time of 0 are changed, to
				// 8*60*60 = 28800; entries with any other value keep it.
				if (!ipObj.isPredefined()) {
					// Load balancing
					if (ipObj.isLoadBalType()) {
						if (ipObj.getStickyTime() == 0) {
							// Default
							ipObj.setStickyTime(8 * 60 * 60);
						}
					}
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// remove TFTP proxy
		removeTFTP(manager);

		try {
			// Update the property of the "Always On" and "MF 0700-1900" schedules
			ScheduleObj scheduleObj = (ScheduleObj) manager.getProp("schedule", "Always On");
			// Each of the two schedules is updated only if it exists; a missing one is skipped
			// without error.
			if (scheduleObj != null) {
				scheduleObj.setProperty(4);
			}
			scheduleObj = (ScheduleObj) manager.getProp("schedule", "MF 0700-1900");
			if (scheduleObj != null) {
				scheduleObj.setProperty(4);
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		manager.notifyUIEvent(this, "file.open.progress", null);
		try {
			// Disable GAV engine signature updates
			SignatureUpdateObj obj = (SignatureUpdateObj) manager.getProp("signature-update", "signature-update");
			if (obj != null) {
				obj.setUpdateGavEngine(false);
			}
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}

		manager.notifyUIEvent(this, "file.open.progress", null);
		try {
			ProxyActionObj httpObj = (ProxyActionObj) manager.getProp("proxy-action", ConfigConst.PROXY_HTTP_CLIENT);
			if (httpObj != null) {
				// If the stored object is not an HTTP proxy action, the cast throws and the catch
				// below logs it, leaving the rules unchanged.
				HttpProxyActionObj obj = (HttpProxyActionObj) httpObj;
				HttpRulesCategoryObj rulesObj = obj.getRespHdHeaderFieldsRules();
				ArrayList rulesList = rulesObj.getRulesList();

				// add header field Refresh: * after Range: *
				GeneralRule rule = new GeneralRule("Refresh:*");
				rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
				rule.setMatchVal("Refresh:*");
				rule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
				rule.setLog(false);
				// The Range:* rule is found by equality with a fresh rule of that name; if none
				// matches, indexOf returns -1 and the Refresh rule goes to index 0, the top of the
				// list.
				int idx = rulesList.indexOf(new GeneralRule("Range:*"));
				rulesList.add(idx + 1, rule);

				// The category's rules are rebuilt from the list so that their order follows the
				// list with the inserted rule; there is no check for an existing Refresh:* rule,
				// so each run inserts another one.
				rulesObj.clearRules();
				Iterator itr = rulesList.iterator();
				while (itr.hasNext()) {
					rulesObj.addRule((IRule) itr.next());
				}
				obj.setRespHdHeaderFieldsRules(rulesObj);

			}
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
		
		linkMonitors(manager);
		
		// fix invalid ip-masks of network address group members and log a warning
		try {
			AddressGroupObj[] groups = (AddressGroupObj[]) manager.getPropList("address-group");
			for (AddressGroupObj group : groups) {
				AddressGroupMembObj[] membObjs = group.getAddressGroupMembObjs();
				for (AddressGroupMembObj membObj : membObjs) {
					if (membObj.getType().equals("IP Network Address")) {
						String netmask = membObj.getNetworkMask();
						if (!IpHelper.isValidIp(netmask)) {
							// set default netmask 0.0.0.0
							membObj.setNetworkMask("0.0.0.0");
							//Notify that one entry has been fixed
							logger.warn("Fixing invalid ip-mask of address group: " + group.getName());
						}
					}
				}
			}
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
		

	}
		
	public String release() {
		return "neptune";
	}

	/**
	 * Removes the TFTP proxy in three passes: icons whose service has proxy type TFTP, together
	 * with their proxy action and the alarm named proxy name plus "-px"; then any remaining TFTP
	 * proxy actions with their alarms; then every service whose proxy type is TFTP.
	 */
	private void removeTFTP(IPropertyManager manager) {
		try {
			// Remove icons for TFTP proxy
			ServiceIconObj[] icons = (ServiceIconObj[]) manager.getPropList("service-icon");
			int max = icons.length;
			for (int i = 0; i < max; i++) {
				ServiceIconObj icon = icons[i];
				ServiceObj serv = (ServiceObj) manager.getProp("service", icon.getService());
				if (serv != null && serv.getProxyType().equalsIgnoreCase("TFTP")) {
					String proxyName = icon.getProxy();
					// The proxy action and its alarm are looked up by the icon's proxy name, so
					// each icon removes only the objects tied to it.
					manager.delProp((ProxyActionObj) manager.getProp("proxy-action", proxyName));
					AlarmActionObj alarm = (AlarmActionObj) manager.getProp("alarm-action", proxyName + "-px");
					manager.delProp(alarm);
					manager.delProp(icon);
				}
			}

			// Remove pre-defined TFTP proxy
			ProxyActionObj[] proxies = (ProxyActionObj[]) manager.getPropList("proxy-action");
			for (ProxyActionObj proxy : proxies) {
				if (proxy instanceof TftpProxyActionObj) {
					AlarmActionObj alarm = (AlarmActionObj) manager.getProp("alarm-action", proxy.getName() + "-px");
					manager.delProp(alarm);
					manager.delProp(proxy);
				}
			}

			// Remove pre-defined TFTP service
			ServiceObj tftpServ = null;
			ServiceObj[] servs = (ServiceObj[]) manager.getPropList("service");
			max = servs.length;
			for (int i = 0; i < max; i++) {
				ServiceObj serv = servs[i];
				
				if (serv.getProxyType().equalsIgnoreCase("TFTP")) {

					// Keep a plain TFTP service in place of the built-in TFTP proxy service
					if (serv.isBuiltinService())
					{
						tftpServ = (ServiceObj) serv.clone();
						tftpServ.setProxyType("");
						tftpServ.setName("TFTP");
						tftpServ.setPredefined(true);
					}
					manager.delProp(serv);
				}
			}
			
			//Solve name conflict in case there is an user created one
			ServiceObj userCreatedTftp = (ServiceObj) manager.getProp("service", "TFTP");
			// The rename is done before putProp so that the new predefined "TFTP" service does not
			// share its name with a user-created one; the unique name is limited to 42 characters
			// and checked against every stored service.
			if(userCreatedTftp != null && userCreatedTftp.isUserCreatedObj())
			{
				ArrayList conflictingNames = new ArrayList();
										
				Object[] allServices = manager.getPropList("service");
				if(allServices != null)
					conflictingNames.addAll(Arrays.asList(allServices));
				
				//Give the user created service a unique name
				String newName = userCreatedTftp.getName();
				newName = NameGenerator.getSizedUniqueName(newName, "", 42, conflictingNames);
				userCreatedTftp.setName(newName);
			}
			manager.putProp(tftpServ);
			
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

	/**
	 * Turns each Outgoing proxy action into an application-blocker profile: every IM and P2P
	 * selectable entry becomes a category, and every entry backed by a GeneralRule adds its rule
	 * to the profile's application rules. Those rules are taken out of the proxy's protocol rule
	 * list.
	 */
	private void convertOutgoingProxyAction(IPropertyManager manager) {
		ProxyActionObj[] proxies = (ProxyActionObj[]) manager.getPropList("proxy-action");
		for (ProxyActionObj pro : proxies) {
			if (pro instanceof OutgoingProxyActionObj) {
				OutgoingProxyActionObj outgoing = (OutgoingProxyActionObj) pro;
				String name = Utils.genNewAppBlockerName(manager, null, "newApplicationBlocker");
				AppBlockerProfileObj abProfObj = new AppBlockerProfileObj(name, false);

				ArrayList rulesList = outgoing.getProtocols().getRulesList();
				abProfObj.clearImCategories();
				// The category's action and log flag start from the first rule-backed entry and
				// are then overwritten by each later selected entry. Any Deny or Block rule forces
				// the action to Drop. Example: A Allow (first), B Deny (selected), C Allow (not
				// selected) gives Allow, then Deny, then Drop, and stays Drop.
				ArrayList imList = OutgoingProxyActionObj.getSelectableImRules(outgoing);

				boolean first = true;
				String action = null;
				boolean log = false;
				GeneralRule rule = null;

				for (SelectableEntryObj imObj : (ArrayList<SelectableEntryObj>) imList) {
					abProfObj.addImCategory(imObj);
					if (imObj.getUserObject() instanceof GeneralRule) {
						rule = (GeneralRule) imObj.getUserObject();
						if (first) {
							action = rule.getAction();
							log = rule.isLog();
							first = false;
						}
						else if (imObj.isSelected()) {
							action = rule.getAction();
							log = rule.isLog();
						}
						// change Deny/Block action if any to Drop
						if (rule.getAction().equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_DENY)
								|| rule.getAction().equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
							// The Deny/Block rule is cloned before being set to Drop, so the
							// original rule object keeps its action; rules with other actions are
							// added to the profile as the same object.
							GeneralRule rulec = (GeneralRule) rule.clone();
							rulec.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
							abProfObj.getApplicationRules().addRule(rulec);
							action = ConfigConst.PROXY_RULE_ACTION_DROP;

						}
						else {
							abProfObj.getApplicationRules().addRule(rule);
						}
					}

					// If an entry has no GeneralRule, rule still holds the previous entry's rule,
					// and removing it again has no further effect.
					if (rulesList.contains(rule)) {
						rulesList.remove(rule);
					}
				}

				abProfObj.setImAction(action);
				abProfObj.setImLogEnabled(log);

				abProfObj.clearP2pCategories();
				ArrayList p2pList = OutgoingProxyActionObj.getSelectableP2pRules(outgoing);

				// The P2P categories use the same first-then-selected logic as the IM categories,
				// with fresh state so no IM result carries over.
				first = true;
				action = null;
				log = false;
				rule = null;

				for (SelectableEntryObj p2pObj : (ArrayList<SelectableEntryObj>) p2pList) {
					abProfObj.addP2pCategory(p2pObj);

					if (p2pObj.getUserObject() instanceof GeneralRule) {
						rule = (GeneralRule) p2pObj.getUserObject();
						if (first) {
							action = rule.getAction();
							log = rule.isLog();
							first = false;
						}
						else if (p2pObj.isSelected()) {
							action = rule.getAction();
							log = rule.isLog();
						}
						// change Deny/Block action if any to Drop
						if (rule.getAction().equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_DENY)
								|| rule.getAction().equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
							GeneralRule rulec = (GeneralRule) rule.clone();
							rulec.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
							abProfObj.getApplicationRules().addRule(rulec);
							action = ConfigConst.PROXY_RULE_ACTION_DROP;

						}
						else {
							abProfObj.getApplicationRules().addRule(rule);
						}
					}

					if (rulesList.contains(rule)) {
						rulesList.remove(rule);
					}
				}

				abProfObj.setP2pAction(action);
				abProfObj.setP2pLogEnabled(log);

				// Profiles built for predefined proxy actions are neither stored nor linked; a
				// user-defined action is linked to an existing profile that isSameAs the new one,
				// and only otherwise is the new profile stored under its generated name.
				if (!pro.isPredefined()) {
					boolean added = false;
					AppBlockerProfileObj[] profiles = (AppBlockerProfileObj[]) manager.getPropList("apps-block-profile");
					for (AppBlockerProfileObj prof : profiles) {
						if (prof instanceof AppBlockerProfileObj && ((AppBlockerProfileObj) prof).isSameAs(abProfObj)) {
							AppBlockerProfileObj tempObj = (AppBlockerProfileObj) prof;
							outgoing.setAppBlockProfile(tempObj.getName());
							abProfObj = null;
							added = true;
							break;
						}
					}

					if (!added) {
						manager.putProp(abProfObj);
						outgoing.setAppBlockProfile(abProfObj.getName());
					}
				}
			}
		}
	}

	private void convertAvScanLimitOfProxyActions(IPropertyManager manager,	int[] limits) {
		// limits: [0] default, [1] minimum, [2] maximum, all in MB
		ProxyActionObj[] objs = (ProxyActionObj[]) manager.getPropList("proxy-action");

		for (ProxyActionObj obj : objs) {
			
			if (obj instanceof FtpProxyActionObj) {
				
				int avScanLimit = ((FtpProxyActionObj) obj).getAvFileScanLimit();
				// Limits are given in MB and stored in KB. With model limits {2, 1, 5}, a stored 0
				// becomes 2048, 500 becomes 1024, 6000 becomes 5120 and 3000 stays. The same
				// clamping is repeated for FTP, HTTP, POP3 and SMTP actions, and other proxy types
				// are left alone.
				if (avScanLimit == 0) {
					// not set: use the model default
					((FtpProxyActionObj) obj).setAvFileScanLimit((limits[0]*1024));
				}
				else if (avScanLimit < limits[1]*1024) {
					((FtpProxyActionObj) obj).setAvFileScanLimit((limits[1]*1024));
				}
				else if (avScanLimit > limits[2]*1024) {
					((FtpProxyActionObj) obj).setAvFileScanLimit((limits[2]*1024));
				}

			} else if (obj instanceof HttpProxyActionObj) {
				
				int avScanLimit = ((HttpProxyActionObj) obj).getAvFileScanLimit();
				if (avScanLimit == 0) {
					// not set: use the model default
					((HttpProxyActionObj) obj).setAvFileScanLimit((limits[0]*1024));
				}
				else if (avScanLimit < limits[1]*1024) {
					((HttpProxyActionObj) obj).setAvFileScanLimit((limits[1]*1024));
				}
				else if (avScanLimit > limits[2]*1024) {
					((HttpProxyActionObj) obj).setAvFileScanLimit((limits[2]*1024));
				}

			} else if (obj instanceof Pop3ProxyActionObj) {
				
				int avScanLimit = ((Pop3ProxyActionObj) obj).getAvFileScanLimit();
				if (avScanLimit == 0) {
					// not set: use the model default
					((Pop3ProxyActionObj) obj).setAvFileScanLimit((limits[0]*1024));
				}
				else if (avScanLimit < limits[1]*1024) {
					((Pop3ProxyActionObj) obj).setAvFileScanLimit((limits[1]*1024));
				}
				else if (avScanLimit > limits[2]*1024) {
					((Pop3ProxyActionObj) obj).setAvFileScanLimit((limits[2]*1024));
				}

			} else if (obj instanceof SmtpProxyActionObj) {
				
				int avScanLimit = ((SmtpProxyActionObj) obj).getAvFileScanLimit();
				if (avScanLimit == 0) {
					// not set: use the model default
					((SmtpProxyActionObj) obj).setAvFileScanLimit((limits[0]*1024));
				}
				else if (avScanLimit < limits[1]*1024) {
					((SmtpProxyActionObj) obj).setAvFileScanLimit((limits[1]*1024));
				}
				else if (avScanLimit > limits[2]*1024) {
					((SmtpProxyActionObj) obj).setAvFileScanLimit((limits[2]*1024));
				}

			}
		}
	}

	/**
	 * Renames the "Outgoing" proxy type in each service-additional-info entry to "TCP-UDP" and
	 * then copies the entry's proxy type, renamed or not (null included), onto the service it
	 * names.
	 */
	private void convProxyType(IPropertyManager manager) {
		try {
			ServiceAdditionalInfoObj[] objs = (ServiceAdditionalInfoObj[]) manager.getPropList("service-additional-info");
			for (ServiceAdditionalInfoObj obj : objs) {
				String proxType = obj.getProxyType();
				if (proxType != null && proxType.equals("Outgoing")) {
					proxType = "TCP-UDP";
					obj.setProxyType(proxType);
				}
				
				ServiceObj serviceObj = (ServiceObj) manager.getProp("service", obj.getService());
				if (serviceObj != null) {
					serviceObj.setProxyType(proxType);
				}
				else {
					// A missing service is only logged; the loop goes on with the next entry.
					logger.error("Fail to locate service: " + obj.getService());
				}
				
			}
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

	/**
	 * Renames exactly "SIP-proxy" and "H323-proxy" to "SIP-ALG" and "H323-ALG" on both services
	 * and service icons, so the icons keep pointing to the renamed services; every other name is
	 * set back unchanged.
	 */
	private void convVoIPServices(IPropertyManager manager) {
		try {
			ServiceObj[] objs = (ServiceObj[]) manager.getPropList("service");
			for (ServiceObj obj : objs) {
				String name = obj.getName();
				if (name != null && (name.equals("SIP-proxy") || name.equals("H323-proxy"))) {
					name = name.replace("proxy", "ALG");
				}
				obj.setName(name);
			}

			ServiceIconObj[] icons = (ServiceIconObj[]) manager.getPropList("service-icon");
			for (ServiceIconObj icon : icons) {
				String name = icon.getService();
				if (name != null && (name.equals("SIP-proxy") || name.equals("H323-proxy"))) {
					name = name.replace("proxy", "ALG");
				}
				icon.setService(name);
			}
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

	/**
	 * Every interface whose physical part has the HA property gets the disabled property and is
	 * switched off; interfaces without a physical part are skipped.
	 */
	private void convertHAIntfsToDisabled(IPropertyManager manager) {
		logger.info("Disabling any HA interfaces as HA is not supported in 11.0");
		
		InterfaceObj[] intered = (InterfaceObj[]) manager.getPropList("interface");

		for(InterfaceObj it: intered){
			PhysicalIfObj intphy = it.getPhysicalIfObj();
			if(intphy != null && intphy.getIfProp().equalsIgnoreCase(ConfigConst.IF_PROP_HA))
			{
				//Disable HA interfaces
				intphy.setIfProp(ConfigConst.IF_PROP_DISABLED);
				intphy.setEnabled(false);
			}
		}   
	}

	// converting the HA model, returns an error string if HA is enabled
	private String convertHAToCluster(IPropertyManager manager, SystemParamsObj sysParObj)
	{
		HAParamObj haParams = sysParObj.getHAParam();
		sysParObj.getFireClusterObj();
		// A missing HA parameter object is treated the same as HA being disabled, and the system
		// parameters are not changed in either case.
		if(haParams == null || !haParams.getEnabled()){
			return null;
		}
		return "ERROR: HA is enabled but could not be converted.";
	}

	/**
	 * Moves the ui-pm values from the global-settings object into the system parameters and their
	 * blocked-port list, then deletes the policy and the service that held the blocked ports.
	 */
	private void relocate_settings_uipm_section(IPropertyManager manager) {
		try {
			logger.info("Converting ui-pm settings...");

			GlobalSettingsObj editBoxObj = (GlobalSettingsObj) manager.getProp("global-settings", "");
			SystemParamsObj paramObj = (SystemParamsObj) manager.getProp("system-parameters", "");

			paramObj.setAutoBlockedDuration(editBoxObj.getAutoBlockedDuration());

			// BlockSpoofEnabled
			paramObj.setBlockSpoofEnabled(editBoxObj.isBlockSpoofEnabled());

			paramObj.setMultiWan(editBoxObj.getMultiWan());

			paramObj.setAutoOrderEnabled(editBoxObj.isAutoOrderEnabled());

			paramObj.setMuvpnSecurityReadonly(editBoxObj.isMuvpnSecurityReadonly());
			paramObj.setMuvpnVirtualAdapterSettings(editBoxObj.getMuvpnVirtualAdapterSettings());

			paramObj.setManagementServerIP(editBoxObj.getManagementServerIP());

			BlockedPortListObj blockedPortListObj = paramObj.getBlockedPortListObj();
			blockedPortListObj.setAlarmObjName(editBoxObj.getBlockedPortsAlarmName());
			blockedPortListObj.setBlockedPortAutoBlockSiteEnabled(editBoxObj.isBlockedPortAutoBlockSiteEnabled());
			PolicyObj policyObj = (PolicyObj) manager.getProp("policy", editBoxObj.getBlockedPortsPolicyName());
			if (policyObj != null) {
				blockedPortListObj.setLog(policyObj.getLogging());
			}

			// The port list is rebuilt from scratch in the natural sort order of the blocked-port
			// objects, so ports already in the list are dropped before the stored ones are added.
			blockedPortListObj.clearPortList();
			BlockedPortObj[] blockedPortObjs = (BlockedPortObj[]) manager.getPropList("blocked-port");
			Arrays.sort(blockedPortObjs);
			for (BlockedPortObj portObj : blockedPortObjs) {
				blockedPortListObj.addPort(portObj.getBlockedPort());
			}

			String policyName = editBoxObj.getBlockedPortsPolicyName();
			String serviceName = editBoxObj.getBlockedPortsServiceName();
			// The policy is looked up again by the same name because it is deleted here, after its
			// logging flag was copied above.
			policyObj = (PolicyObj) manager.getProp("policy", policyName);
			if (policyObj != null) {
				manager.delProp(policyObj);
			}

			ServiceObj serObj = (ServiceObj) manager.getProp("service", serviceName);
			if (serObj != null) {
				manager.delProp(serObj);
			}
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}
	
	/**
	 * Fills in the interface name of each link monitor that has an empty name and a non-negative
	 * interface number, using the first licensed external interface whose physical number matches.
	 * Example: a monitor with number 2 and interfaces numbered 0 and 2 takes the name of the
	 * second one.
	 */
	private void linkMonitors(IPropertyManager manager)
	{
		try
		{
			logger.info("Adding interface name to the link monitors...");			
			ArrayList interfaceObjs = ConfigUtils.getLicensedExternalInterfacesObjs(manager);
			SystemParamsObj sysParamObj = (SystemParamsObj) manager.getProp("system-parameters", "");
			
			for (LinkMonitorObj monitor : sysParamObj.getMonitorDConfObj().getLinkMonitors())
			{
				if(monitor.getIntfName().equals("") && monitor.getIntfNumber() >= 0)
				{
					Iterator intfIterator = interfaceObjs.iterator();
					InterfaceObj intfObj = null;
					while(intfIterator.hasNext())
					{ 
						InterfaceObj tempObj = (InterfaceObj) intfIterator.next();
						// Interfaces without a physical part have no number to compare and are
						// passed over.
						if(tempObj.getPhysicalIfObj() == null) continue;
						if(tempObj.getPhysicalIfObj().getIfNum() == monitor.getIntfNumber())
						{
							intfObj = tempObj;
							break;
						}
					}
					
					if(intfObj != null)
					{
						monitor.setIntfName(intfObj.getName());
					}
					else
					{
						// A monitor with no matching interface keeps its empty name, and a warning
						// is logged.
						logger.warn("Could not locate the interface name for interface num: "+monitor.getIntfNumber());
					}
				}
			}
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}

	}
	
}
