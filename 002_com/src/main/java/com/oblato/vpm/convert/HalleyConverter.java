/*
 * Upgrades a loaded firewall configuration, held in an IPropertyManager, to the "halley" layout by
 * editing, adding and deleting objects in that store. convertImpl runs six steps in a fixed order
 * and sends UI progress events between them. Most steps catch Throwable and log it, so one failure
 * does not stop the later steps; the dead-peer-detection step has no such guard. The IPS step
 * reads the proxy-action list once and passes over it several times. In those passes it sets the
 * protection type, rewrites each action's found-action from its "high" alert rule, moves IM and
 * P2P settings from HTTP actions onto outgoing TCP actions, and deletes per-proxy alarm actions
 * that are named by suffixes.
 */
package com.oblato.vpm.convert;

import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.config.xml.Proxy;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceAdditionalInfoObj;
import com.oblato.vpm.data.proxy.AlertActionRule;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SelectableEntryObj;
import com.oblato.vpm.data.proxy.SignatureCategoryObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class HalleyConverter extends DefaultConverter
{
	/**
	 * Replaces the inherited logger with one named after this class, so log lines from this
	 * converter can be told apart.
	 */
	public HalleyConverter(WGEventNotifier wgen)
	{
		super(wgen);
		logger = Logger.getLogger(HalleyConverter.class);
	}
	
	/**
	 * Drives the whole upgrade. The order matters: proxy actions from the template are added
	 * before the IPS pass runs, and the Firebox group fix runs last.
	 */
	public void convertImpl(IPropertyManager pm)
	{
		// Announces the total number of progress units to the UI before any step runs; each later
		// event carries no value.
		pm.notifyUIEvent(this, "file.open.total.progress",
			new Integer(9));
		
		pm.notifyUIEvent(this, "file.open.progress", null);
		convertOldTcpServiceTemplate(pm);
		
		pm.notifyUIEvent(this, "file.open.progress", null);
		// This call has no try/catch of its own, so an exception here leaves convertImpl and skips
		// every step after it.
		muvpnDeadPeerDetection(pm);
		
		pm.notifyUIEvent(this, "file.open.progress", null);
		initSslVpn(pm);
		
		pm.notifyUIEvent(this, "file.open.progress", null);
		// Both calls run under one progress event. Templates and their additional-info entries are
		// created before the matching proxy actions are loaded.
		newPolicyTemplates(pm);
		newProxyActions(pm);
		
		pm.notifyUIEvent(this, "file.open.progress", null);
		// Runs after newProxyActions, so it sees the proxy-action list as it stands after the
		// template actions are added.
		convertIpsSettingsProxies(pm);
		
		pm.notifyUIEvent(this, "file.open.progress", null);
		fixFireboxAddressGroup(pm);
	}
	
	/**
	 * Release identifier for this converter, returned as a fixed string.
	 */
	public String release()
	{
		return "halley";
	}
	
	/**
	 * Widens plain TCP proxy types to TCP-UDP, both on each additional-info entry and on the
	 * service template of the same name. Entries of any other type are left as they are.
	 */
	private void convertOldTcpServiceTemplate(IPropertyManager pm)
	{
		try
		{
			// convert any TCP type to TCP-UDP type.
			ServiceAdditionalInfoObj srvInfoObj;
			ServiceAdditionalInfoObj[] srvInfoObjs =
				(ServiceAdditionalInfoObj[]) pm.getPropList("service-additional-info");
			for (int i = 0; i < srvInfoObjs.length; i++)
			{
				srvInfoObj = srvInfoObjs[i];
				// Only an exact, case-sensitive match on "TCP" is converted; for example "TCP-UDP"
				// or "tcp" is skipped.
				if (!srvInfoObj.getProxyType().equals("TCP"))
				{
					continue;
				}
				srvInfoObj.setProxyType("TCP-UDP");
				
				// The service template is looked up by the name stored in the info entry. If it is
				// missing, the info entry is still changed and only a warning is logged.
				ServiceObj srvObj = (ServiceObj) pm.getProp("service", srvInfoObj.getService());
				if (srvObj == null)
				{
					logger.warn("Could not locate service template: " +
						srvInfoObj.getService());
				}
				else
				{
					srvObj.setProxyType("TCP-UDP");
				}
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Turns on dead peer detection, with a 90 timeout and 5 retries, for IKE policies whose type
	 * is 2. Other policies are left alone, and a null list is a no-op.
	 */
	private void muvpnDeadPeerDetection(IPropertyManager pm)
	{
		IKEPolicyObj[] ikeObjs =
			(IKEPolicyObj[]) pm.getPropList("ike-policy");
		if (ikeObjs != null)
		{
			IKEPolicyObj ikeObj;
			for (int i = 0; i < ikeObjs.length; i++)
			{
				ikeObj = ikeObjs[i];
				if (ikeObj.getType() == 2)
				{
					ikeObj.setDpdEnabled(true);
					ikeObj.setDpdTimeout(90);
					ikeObj.setDpdMaxRetries(5);
				}
			}
		}
	}
	
	/**
	 * Delegates creation of the SSL VPN policy template to PolicyUtils. Any error is logged and
	 * does not stop the conversion.
	 */
	public void initSslVpn(IPropertyManager pm)
	{
		try
		{
			logger.info("Initializing SSL VPN ...");
			PolicyUtils.createSslVpnPolicyTemplate(pm);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Adds the built-in proxy service templates and their additional-info entries. Each template
	 * is made of one or two Single Service settings, each with a protocol and a server port.
	 */
	public void newPolicyTemplates(IPropertyManager pm)
	{
		try
		{
			// H323
			String name = "H323-proxy";
			ServiceObj srvObj = (ServiceObj) pm.getProp("service", name);
			// A template is built only when no service of that name exists, so user-edited entries
			// with these names are kept.
			if (srvObj == null)
			{
				srvObj = new ServiceObj(name, "H323 protocol", true);
				srvObj.setProperty(2);
				ServiceSettingObj setObj = new ServiceSettingObj();
				srvObj.addSettingObj(setObj);
				setObj.setType("Single Service");
				setObj.setProtocol("UDP");
				setObj.setServerPort(1719);
				
				setObj = new ServiceSettingObj();
				srvObj.addSettingObj(setObj);
				setObj.setType("Single Service");
				setObj.setProtocol("TCP");
				setObj.setServerPort(1720);
				
				logger.info("Add policy template: " + name);
				pm.putProp(srvObj);
			}
			
			// SIP
			name = "SIP-proxy";
			srvObj = (ServiceObj) pm.getProp("service", name);
			if (srvObj == null)
			{
				srvObj = new ServiceObj(name, "Session Initiation Protocol", true);
				srvObj.setProperty(2);
				ServiceSettingObj setObj = new ServiceSettingObj();
				srvObj.addSettingObj(setObj);
				setObj.setType("Single Service");
				setObj.setProtocol("UDP");
				setObj.setServerPort(5060);
				
				setObj = new ServiceSettingObj();
				srvObj.addSettingObj(setObj);
				setObj.setType("Single Service");
				setObj.setProtocol("TCP");
				setObj.setServerPort(5060);
				
				logger.info("Add policy template: " + name);
				pm.putProp(srvObj);
			}
			
			// HTTPS
			name = "HTTPS-proxy";
			srvObj = (ServiceObj) pm.getProp("service", name);
			if (srvObj == null)
			{
				srvObj = new ServiceObj(name, "HTTP over SSL", true);
				srvObj.setProperty(2);
				ServiceSettingObj setObj = new ServiceSettingObj();
				srvObj.addSettingObj(setObj);
				setObj.setType("Single Service");
				setObj.setProtocol("TCP");
				setObj.setServerPort(443);
				
				logger.info("Add policy template: " + name);
				pm.putProp(srvObj);
			}
			
			// TFTP
			name = "TFTP-proxy";
			srvObj = (ServiceObj) pm.getProp("service", name);
			if (srvObj == null)
			{
				srvObj = new ServiceObj(name, "Trivial File Transfer Protocol", true);
				srvObj.setProperty(2);
				ServiceSettingObj setObj = new ServiceSettingObj();
				srvObj.addSettingObj(setObj);
				setObj.setType("Single Service");
				setObj.setProtocol("UDP");
				setObj.setServerPort(69);
				logger.info("Add policy template: " + name);
				pm.putProp(srvObj);
			}
			
			// TCP-UDP
			name = "TCP-UDP-proxy";
			// Unlike the four templates above, this one has no existence check: it is built and
			// put on every run. Its TCP and UDP settings both use server port 0.
			srvObj = new ServiceObj(name, "TCP/UDP Protocol", true);
			srvObj.setProperty(2);
			ServiceSettingObj setObj = new ServiceSettingObj();
			srvObj.addSettingObj(setObj);
			setObj.setType("Single Service");
			setObj.setProtocol("TCP");
			setObj.setServerPort(0);
			setObj = new ServiceSettingObj();
			srvObj.addSettingObj(setObj);
			setObj.setType("Single Service");
			setObj.setProtocol("UDP");
			setObj.setServerPort(0);
			logger.info("Add policy template: " + name);
			pm.putProp(srvObj);
			
			// Pairs each template name with the proxy type recorded on its additional-info entry;
			// the second column is what convertOldTcpServiceTemplate and newProxyActions compare
			// against.
			String[][] srvNames =
			{
				{ "H323-proxy", "H323" },
				{ "SIP-proxy", "SIP" },
				{ "HTTPS-proxy", "HTTPS" },
				{ "TFTP-proxy", "TFTP" },
				{ "TCP-UDP-proxy", "TCP-UDP" }
			};
			
			ServiceAdditionalInfoObj srvAddifObj;
			for (int i = 0; i < srvNames.length; i++)
			{
				srvAddifObj = (ServiceAdditionalInfoObj) pm.getProp(
					"service-additional-info", srvNames[i][0]);
				// Only a missing entry is created and flagged as built-in and proxy. An existing
				// entry keeps its flags and proxy type.
				if (srvAddifObj == null)
				{
					srvAddifObj = new ServiceAdditionalInfoObj(srvNames[i][0]);
					srvAddifObj.setBuiltInService(true);
					srvAddifObj.setProxyService(true);
					srvAddifObj.setProxyType(srvNames[i][1]);
					pm.putProp(srvAddifObj);
				}
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Loads any of the named proxy actions that are missing by parsing them from the bundled
	 * untitled.xml template. The action's name and mapped proxy type pick which Proxy parser
	 * builds it.
	 */
	public void newProxyActions(IPropertyManager pm)
	{
		String[] proxyNames =
		{
			"HTTPS-Client",
			"HTTPS-Server",
			"H.323-Client",
			"SIP-Client",
			"TFTP-Client",
			"TCP-UDP-Proxy",
		};
		
		Document doc = null;
		Element ele;
		String name, type;
		ProxyActionObj proxyObj = null;
		InputStream in;
		try
		{
			for (int i = 0; i < proxyNames.length; i++)
			{
				// If the action already exists it is skipped. Otherwise proxyObj is null here, and
				// it stays null unless a parse below succeeds; the check after the inner loop
				// relies on that.
				proxyObj = (ProxyActionObj) pm.getProp("proxy-action", proxyNames[i]);
				if (proxyObj != null)
				{
					continue;
				}
				
				// The template is parsed at most once, and only when the first missing action is
				// found. If every action exists, the resource is never opened.
				if (doc == null)
				{
					in = PreBuiltObjs.class
						.getResourceAsStream("/com/oblato/vpm/template/untitled.xml");
					if (in == null)
					{
						logger.error("Could not locate file: untitled.xml");
						// A missing resource ends the whole method, not just this name, so later
						// names are not tried either.
						return;
					}
					// A non-validating SAXBuilder. Parse errors are caught by the outer Throwable
					// handler, which also abandons the remaining names.
					doc = new SAXBuilder(false).build(in);
				}
				
				// Every proxy-action element is scanned with no break, so if several elements
				// share the name and type, each one parsed is put in turn.
				List proxyActionList = doc.getRootElement()
					.getChild("proxy-action-list").getChildren("proxy-action");
				int j;
				for (j = 0; j < proxyActionList.size(); j++)
				{
					ele = (Element) proxyActionList.get(j);
					name = "";
					type = "";
					
					Element childEle = ele.getChild("proxy-name");
					if (childEle != null)
					{
						name = childEle.getTextTrim();
					}
					
					childEle = ele.getChild("proxy-type");
					if (childEle != null)
					{
						type = MappingUtils.toProxyType(childEle.getTextTrim());
					}
					
					// The name must match and the mapped type must match. "HTTPS-Client" and
					// "HTTPS-Server" both go through parseHttpsProxy and differ only by the
					// element that is matched.
					if (name.equals(proxyNames[i]) && type.equals("H323"))
					{
						logger.info("Loading proxy action: " + proxyNames[i]);
						proxyObj = Proxy.parseH323Proxy(ele);
						if (proxyObj == null)
						{
							logger.error("Could not create a proxy action: " +
								proxyNames[i]);
							continue;
						}
						pm.putProp(proxyObj);
					}
					else if (name.equals(proxyNames[i]) && type.equals("SIP"))
					{
						logger.info("Loading proxy action: " + proxyNames[i]);
						proxyObj = Proxy.parseSipProxy(ele);
						if (proxyObj == null)
						{
							logger.error("Could not create a proxy action: " +
								proxyNames[i]);
							continue;
						}
						pm.putProp(proxyObj);
					}
					else if (name.equals(proxyNames[i]) && type.equals("HTTPS"))
					{
						logger.info("Loading proxy action: " + proxyNames[i]);
						proxyObj = Proxy.parseHttpsProxy(ele);
						if (proxyObj == null)
						{
							logger.error("Could not create a proxy action: " +
								proxyNames[i]);
							continue;
						}
						pm.putProp(proxyObj);
					}
					else if (name.equals(proxyNames[i]) && type.equals("TFTP"))
					{
						logger.info("Loading proxy action: " + proxyNames[i]);
						proxyObj = Proxy.parseTftpProxy(ele);
						if (proxyObj == null)
						{
							logger.error("Could not create a proxy action: " +
								proxyNames[i]);
							continue;
						}
						pm.putProp(proxyObj);
					}
					else if (name.equals(proxyNames[i]) && type.equals("TCP-UDP"))
					{
						logger.info("Loading proxy action: " + proxyNames[i]);
						proxyObj = Proxy.parseOutgoingProxy(ele);
						if (proxyObj == null)
						{
							logger.error("Could not create a proxy action: " +
								proxyNames[i]);
							continue;
						}
						pm.putProp(proxyObj);
					}
				}
				
				// Reached with null when no element matched or every matching parse failed, which
				// leads to this error.
				if (proxyObj == null)
				{
					logger.error("Could not locate the proxy action: " +
						proxyNames[i]);
				}
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Upgrades the IPS settings of every proxy action in passes over one snapshot of the list.
	 * Later passes depend on state written by earlier ones.
	 */
	public void convertIpsSettingsProxies(IPropertyManager pm)
	{
		try
		{
			ProxyActionObj[] proxyObjs =
				(ProxyActionObj[]) pm.getPropList("proxy-action");
			ProxyActionObj proxyObj;
			String typeAttr;
			for (int i = 0; i < proxyObjs.length; i++)
			{
				proxyObj = proxyObjs[i];
				typeAttr = proxyObj.getTypeAttribute();
				// The protection type must be set in this first pass, because the HTTP and TCP
				// converters below force spyware protection off for SERVER actions. Actions with a
				// null type attribute keep whatever protection type they had.
				if (typeAttr != null)
				{
					// "server" or "incoming", in any case, means SERVER; any other non-null value,
					// such as "client" or "outgoing", means CLIENT.
					if (typeAttr.equalsIgnoreCase("server") || //
						typeAttr.equalsIgnoreCase("incoming"))
					{
						proxyObj.setIpsProtectionType(ProxyActionObj.ProtectionType.SERVER);
					}
					else
					{
						proxyObj.setIpsProtectionType(ProxyActionObj.ProtectionType.CLIENT);
					}
				}
			}
			
			for (int i = 0; i < proxyObjs.length; i++)
			{
				proxyObj = proxyObjs[i];
				if (!(proxyObj instanceof OutgoingProxyActionObj))
				{
					continue;
				}
				
				// the getters are called only for their side effects
				OutgoingProxyActionObj outObj = (OutgoingProxyActionObj) proxyObj;
				outObj.getHttpProxyAction();
				outObj.getHttpsProxyAction();
				outObj.getSipProxyAction();
				outObj.getFtpProxyAction();
				
				OutgoingProxyActionObj.getSelectableImRules(outObj);
				OutgoingProxyActionObj.getSelectableP2pRules(outObj);
			}
			
			// Picks one converter per action by its class, in the order shown. The generic ones
			// differ only in the signature category read, for example "ftp-all" for FTP actions.
			for (int i = 0; i < proxyObjs.length; i++)
			{
				proxyObj = proxyObjs[i];
				if (proxyObj instanceof DnsProxyActionObj)
				{
					convertGenericIpsSettings(pm, proxyObj, "dns-all");
				}
				else if (proxyObj instanceof FtpProxyActionObj)
				{
					convertGenericIpsSettings(pm, proxyObj, "ftp-all");
				}
				else if (proxyObj instanceof SmtpProxyActionObj)
				{
					convertGenericIpsSettings(pm, proxyObj, "smtp-all");
				}
				else if (proxyObj instanceof Pop3ProxyActionObj)
				{
					convertGenericIpsSettings(pm, proxyObj, "pop3-all");
				}
				else if (proxyObj instanceof HttpProxyActionObj)
				{
					convertHttpIpsSettings(pm, (HttpProxyActionObj) proxyObj);
				}
				else if (proxyObj instanceof OutgoingProxyActionObj)
				{
					convertTcpProxyIpsSettings(pm, (OutgoingProxyActionObj) proxyObj);
				}
			}
			
			// migrate IPS settings of IM and P2P from HTTP to OutgoingProxy action.
			HttpProxyActionObj httpProxyObj;
			OutgoingProxyActionObj outProxyObj;
			String parentName;
			for (int i = 0; i < proxyObjs.length; i++)
			{
				proxyObj = proxyObjs[i];
				if (!(proxyObj instanceof OutgoingProxyActionObj))
				{
					continue;
				}
				
				outProxyObj = (OutgoingProxyActionObj) proxyObj;
				if (!outProxyObj.isIPSEnabled())
				{
					continue;
				}
				
				// Element 0 of getHttpProxyAction is taken as the name of the HTTP action this
				// outgoing action is linked to. An empty or null name means there is nothing to
				// migrate from.
				parentName = outProxyObj.getHttpProxyAction()[0];
				if (parentName == null || parentName.equals(""))
				{
					continue;
				}
				
				// Migration runs only when both the outgoing action and its HTTP action have IPS
				// enabled, and it runs after convertTcpProxyIpsSettings has already set the
				// outgoing action's own spyware and rules.
				httpProxyObj = (HttpProxyActionObj) pm.getProp("proxy-action", parentName);
				if (httpProxyObj == null)
				{
					logger.warn("Could not locate http proxy: " + parentName);
					continue;
				}
				
				if (!httpProxyObj.isIPSEnabled())
				{
					continue;
				}
				
				migrateIpsFromHttpToTcp(pm, httpProxyObj, outProxyObj);
			}
			
			// Delete the alarm actions.
			
			String alarmName, proxyName;
			AlarmActionObj alarmObj;
			for (int i = 0; i < proxyObjs.length; i++)
			{
				proxyObj = proxyObjs[i];
				if (!(proxyObj instanceof HttpProxyActionObj))
				{
					continue;
				}
				
				// The HTTP action's "-im" and "-pp" alarms are deleted only after every migration,
				// because migrateIpsFromHttpToTcp clones them into the outgoing action's own "-im"
				// and "-pp" alarms.
				alarmName = proxyObj.getName() + "-im";
				alarmObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
				if (alarmObj != null)
				{
					pm.delProp(alarmObj);
				}
				
				alarmName = proxyObj.getName() + "-pp";
				alarmObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
				if (alarmObj != null)
				{
					pm.delProp(alarmObj);
				}
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Copies the action, log and alarm of the category's "high" alert rule into the proxy's IPS
	 * found-action, then deletes its "-hi", "-mi" and "-li" alarm actions. It does nothing when
	 * IPS is disabled or when the category or rule is missing.
	 */
	private void convertGenericIpsSettings(IPropertyManager pm, ProxyActionObj proxyObj,
		String sigCat)
	{
		try
		{
			if (!proxyObj.isIPSEnabled())
			{
				return;
			}
			
			SignatureCategoryObj sigCatObj = ProxyActionObj.searchSignatureCategoryObj(
				proxyObj.getSignatureCategoryObjs(), sigCat);
			if (sigCatObj == null)
			{
				logger.warn("Could not locate the IntrusionBlocker signature category: " +
					sigCat + " for proxy: " + proxyObj.getName());
				return;
			}
			
			String label = "high";
			AlertActionRule alertRule = sigCatObj.searchAlertActionRule(label);
			if (alertRule == null)
			{
				logger.warn("Rule: " + label + " of sig category: " + sigCat +
					" is missing, for proxy: " + proxyObj.getName());
				return;
			}
			
			// getIpsFoundActn is called for each setter, so all three write into whatever object
			// the proxy returns.
			proxyObj.getIpsFoundActn().setAction(alertRule.getAction());
			proxyObj.getIpsFoundActn().setLog(alertRule.getLog());
			proxyObj.getIpsFoundActn().setAlarm(alertRule.getAlarm());
			
			// If the rule names an existing alarm, a clone named after the proxy with "-is" takes
			// its place; for example, proxy "FTP-Out" gets "FTP-Out-is". If the named alarm is not
			// found, the original name is kept. A null or "0" name becomes "0", meaning no alarm.
			String alarmName = alertRule.getAlarmActionObj();
			if (alarmName != null && !alarmName.equals("0"))
			{
				AlarmActionObj alarmActionObj = (AlarmActionObj) pm.getProp(
					"alarm-action", alarmName);
				if (alarmActionObj != null)
				{
					AlarmActionObj oldObj = (AlarmActionObj) alarmActionObj.clone();
					alarmName = proxyObj.getName() + "-is";
					oldObj.setName(alarmName);
					pm.putProp(oldObj);
				}
			}
			
			if (alarmName != null && !alarmName.equals("0"))
			{
				proxyObj.getIpsFoundActn().setAlarmActionObjName(alarmName);
			}
			else
			{
				proxyObj.getIpsFoundActn().setAlarmActionObjName("0");
			}
			
			// remove the old alarm action objects.
			alarmName = proxyObj.getName() + "-hi";
			// The clone above is made before these deletes, so if the rule pointed at one of the
			// suffixed alarms, its settings survive under the "-is" name.
			AlarmActionObj alarmObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
			if (alarmObj != null)
			{
				pm.delProp(alarmObj);
			}
			
			alarmName = proxyObj.getName() + "-mi";
			alarmObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
			if (alarmObj != null)
			{
				pm.delProp(alarmObj);
			}
			
			alarmName = proxyObj.getName() + "-li";
			alarmObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
			if (alarmObj != null)
			{
				pm.delProp(alarmObj);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Same found-action rewrite as the generic converter, but it reads the HTTP request and
	 * response categories. It also derives the request-spyware flag and deletes one more suffix,
	 * "-as".
	 */
	private void convertHttpIpsSettings(IPropertyManager pm, HttpProxyActionObj proxyObj)
	{
		try
		{
			if (!proxyObj.isIPSEnabled())
			{
				return;
			}
			
			SignatureCategoryObj reqSigCatObj = null, respSigCatObj = null;
			String reqSigCat = "http-request-client";
			reqSigCatObj = ProxyActionObj.searchSignatureCategoryObj(
				proxyObj.getReqSignatureCategoryObjs(), reqSigCat);
			if (reqSigCatObj == null)
			{
				logger.warn("Could not locate the IntrusionBlocker signature category: " +
					reqSigCat + ", for proxy: " + proxyObj.getName());
			}
			
			String respSigCat = "http-response-client";
			respSigCatObj = ProxyActionObj.searchSignatureCategoryObj(
				proxyObj.getRespSignatureCategoryObjs(), respSigCat);
			if (respSigCatObj == null)
			{
				logger.warn("Could not locate the IntrusionBlocker signature category: " +
					respSigCat + ", for proxy: " + proxyObj);
			}
			
			// When both categories exist the response category wins, because it is assigned last.
			// A missing category only logs a warning, and the method returns only if both are
			// missing.
			SignatureCategoryObj sigCatObj = null;
			if (reqSigCatObj != null)
			{
				sigCatObj = reqSigCatObj;
			}
			
			if (respSigCatObj != null)
			{
				sigCatObj = respSigCatObj;
			}
			
			if (sigCatObj == null)
			{
				return;
			}
			
			String label = "high";
			AlertActionRule alertRule = sigCatObj.searchAlertActionRule(label);
			if (alertRule == null)
			{
				logger.warn("Rule: " + label + " of sig category: " +
					sigCatObj.getName() + " is missing, for proxy: " +
					proxyObj.getName());
				return;
			}
			
			proxyObj.getIpsFoundActn().setAction(alertRule.getAction());
			proxyObj.getIpsFoundActn().setLog(alertRule.getLog());
			proxyObj.getIpsFoundActn().setAlarm(alertRule.getAlarm());
			
			String alarmName = alertRule.getAlarmActionObj();
			if (alarmName != null && !alarmName.equals("0"))
			{
				AlarmActionObj alarmActionObj = (AlarmActionObj) pm.getProp(
					"alarm-action", alarmName);
				if (alarmActionObj != null)
				{
					AlarmActionObj oldObj = (AlarmActionObj) alarmActionObj.clone();
					alarmName = proxyObj.getName() + "-is";
					oldObj.setName(alarmName);
					pm.putProp(oldObj);
				}
			}
			
			if (alarmName != null && !alarmName.equals("0"))
			{
				proxyObj.getIpsFoundActn().setAlarmActionObjName(alarmName);
			}
			else
			{
				proxyObj.getIpsFoundActn().setAlarmActionObjName("0");
			}
			
			// check whether to enable spyware protection
			ArrayList saCats = HttpProxyActionObj.getSelectableAntispywareCategories(proxyObj);
			// Spyware protection is on if at least one antispyware category is selected. An empty
			// or null list leaves it off.
			boolean actv = false;
			SelectableEntryObj saCat;
			if (saCats != null)
			{
				for (Iterator iter = saCats.iterator(); iter.hasNext();)
				{
					saCat = (SelectableEntryObj) iter.next();
					if (!saCat.isSelected())
					{
						continue;
					}
					
					actv = true;
					break;
				}
			}
			proxyObj.setIpsReqSpyware(actv);
			
			// SERVER protection always forces request spyware off, whatever the categories say;
			// this needs the protection type set in the first pass of convertIpsSettingsProxies.
			if (proxyObj.getIpsProtectionType() == ProxyActionObj.ProtectionType.SERVER)
			{
				proxyObj.setIpsReqSpyware(false);
			}
			
			// remove the old alarm action objects.
			alarmName = proxyObj.getName() + "-hi";
			AlarmActionObj alarmObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
			if (alarmObj != null)
			{
				pm.delProp(alarmObj);
			}
			
			alarmName = proxyObj.getName() + "-mi";
			alarmObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
			if (alarmObj != null)
			{
				pm.delProp(alarmObj);
			}
			
			alarmName = proxyObj.getName() + "-li";
			alarmObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
			if (alarmObj != null)
			{
				pm.delProp(alarmObj);
			}
			
			alarmName = proxyObj.getName() + "-as";
			alarmObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
			if (alarmObj != null)
			{
				pm.delProp(alarmObj);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Rewrites an outgoing TCP action: it sets the found-action from the "tcp-others" high rule,
	 * copies each IM and P2P category's fallthrough rule onto the matching named rule, sets the
	 * spyware flag and deletes old suffixed alarms.
	 */
	private void convertTcpProxyIpsSettings(IPropertyManager pm, OutgoingProxyActionObj proxyObj)
	{
		try
		{
			if (!proxyObj.isIPSEnabled())
			{
				return;
			}
			
			String sigCat = "tcp-others";
			SignatureCategoryObj sigCatObj = ProxyActionObj.searchSignatureCategoryObj(
				proxyObj.getSignatureCategoryObjs(), sigCat);
			if (sigCatObj == null)
			{
				logger.warn("Could not locate the IntrusionBlocker signature category: " +
					sigCat + ", for proxy: " + proxyObj.getName());
				return;
			}
			
			String label = "high";
			AlertActionRule alertRule = sigCatObj.searchAlertActionRule(label);
			if (alertRule == null)
			{
				logger.warn("Rule: " + label + " of sig category: " + sigCat +
					" is missing, for proxy: " + proxyObj.getName());
				return;
			}
			
			proxyObj.getIpsFoundActn().setAction(alertRule.getAction());
			proxyObj.getIpsFoundActn().setLog(alertRule.getLog());
			proxyObj.getIpsFoundActn().setAlarm(alertRule.getAlarm());
			
			String alarmName = alertRule.getAlarmActionObj();
			if (alarmName != null && !alarmName.equals("0"))
			{
				AlarmActionObj alarmActionObj = (AlarmActionObj) pm.getProp(
					"alarm-action", alarmName);
				if (alarmActionObj != null)
				{
					AlarmActionObj oldObj = (AlarmActionObj) alarmActionObj.clone();
					alarmName = proxyObj.getName() + "-is";
					oldObj.setName(alarmName);
					pm.putProp(oldObj);
				}
			}
			
			if (alarmName != null && !alarmName.equals("0"))
			{
				proxyObj.getIpsFoundActn().setAlarmActionObjName(alarmName);
			}
			else
			{
				proxyObj.getIpsFoundActn().setAlarmActionObjName("0");
			}
			
			// convert im settings
			String[][] imCats =
			{
				{ "tcp-im-aim", "AIM" }, { "tcp-im-icq", "ICQ" }, //
				{ "tcp-im-irc", "Irc" }, { "tcp-im-msn", "MSN" }, //
				{ "tcp-im-yahoo", "Yahoo!" }
			};
			
			// Each selectable category whose user object is a SignatureCategoryObj is matched to a
			// rule label through imCats; for example, category "tcp-im-irc" updates the rule
			// labelled "Irc". Categories not in the table are logged and skipped.
			ArrayList imCatObjs = OutgoingProxyActionObj.getSelectableImCategories(proxyObj);
			if (imCatObjs != null)
			{
				SelectableEntryObj imCatObj;
				for (Iterator iter = imCatObjs.iterator(); iter.hasNext();)
				{
					imCatObj = (SelectableEntryObj) iter.next();
					if (!(imCatObj.getUserObject() instanceof SignatureCategoryObj))
					{
						continue;
					}
					
					sigCatObj = (SignatureCategoryObj) imCatObj.getUserObject();
					// The category's "fallthrough" rule supplies the action, log and alarm
					// settings that are copied onto the IM rule.
					alertRule = sigCatObj.searchAlertActionRule("fallthrough");
					if (alertRule == null)
					{
						logger.warn("Could not convert" + imCatObj.getLabel());
						continue;
					}
					
					label = null;
					for (int j = 0; j < imCats.length; j++)
					{
						if (sigCatObj.getName().equals(imCats[j][0]))
						{
							label = imCats[j][1];
							break;
						}
					}
					
					if (label == null)
					{
						logger.warn("Could not get the corresponding IM label for " +
							imCatObj.getLabel());
						continue;
					}
					
					GeneralRule imRule =
						OutgoingProxyActionObj.getImRuleFromLabel(proxyObj, label);
					if (imRule == null)
					{
						logger.warn("Could not find the corresponding IM rule for " +
							imCatObj.getLabel());
						continue;
					}
					
					// migrate config
					imRule.setEnabled(imCatObj.isSelected());
					// The rule's enabled state follows the category's selection, so a deselected
					// category disables the rule. The alarm action name is copied as is and not
					// cloned, unlike the found-action alarm above.
					imRule.setAction(alertRule.getAction());
					imRule.setLog(alertRule.getLog());
					imRule.setAlarm(alertRule.getAlarm());
					imRule.setAlarmActionObjName(alertRule.getAlarmActionObj());
				}
			}
			
			// convert p2p settings
			String[][] p2pCats =
			{
				{ "tcp-p2p-bittorrent", "Bittorrent" }, { "tcp-p2p-ed2k", "Ed2k" }, //
				{ "tcp-p2p-gnutella", "Gnutella" }, { "tcp-p2p-kazaa", "Kazaa" }, //
				{ "tcp-p2p-napster", "Napster" }
			};
			
			// The P2P pass mirrors the IM pass, using p2pCats; for example, "tcp-p2p-ed2k" maps to
			// the rule labelled "Ed2k".
			ArrayList p2pCatObjs = OutgoingProxyActionObj.getSelectableP2pCategories(proxyObj);
			if (p2pCatObjs != null)
			{
				SelectableEntryObj p2pCatObj;
				for (Iterator iter = p2pCatObjs.iterator(); iter.hasNext();)
				{
					p2pCatObj = (SelectableEntryObj) iter.next();
					if (!(p2pCatObj.getUserObject() instanceof SignatureCategoryObj))
					{
						continue;
					}
					
					sigCatObj = (SignatureCategoryObj) p2pCatObj.getUserObject();
					alertRule = sigCatObj.searchAlertActionRule("fallthrough");
					if (alertRule == null)
					{
						logger.warn("Could not convert" + p2pCatObj.getLabel());
						continue;
					}
					
					label = null;
					for (int j = 0; j < p2pCats.length; j++)
					{
						if (sigCatObj.getName().equals(p2pCats[j][0]))
						{
							label = p2pCats[j][1];
							break;
						}
					}
					
					if (label == null)
					{
						logger.warn("Could not get the corresponding P2P label for " +
							p2pCatObj.getLabel());
						continue;
					}
					
					GeneralRule p2pRule =
						OutgoingProxyActionObj.getP2pRuleFromLabel(proxyObj, label);
					if (p2pRule == null)
					{
						logger.warn("Could not find the corresponding P2P rule for " +
							p2pCatObj.getLabel());
						continue;
					}
					
					// migrate config
					p2pRule.setEnabled(p2pCatObj.isSelected());
					p2pRule.setAction(alertRule.getAction());
					p2pRule.setLog(alertRule.getLog());
					p2pRule.setAlarm(alertRule.getAlarm());
					p2pRule.setAlarmActionObjName(alertRule.getAlarmActionObj());
				}
			}
			
			// check whether to enable spyware protection
			ArrayList saCats = OutgoingProxyActionObj.getSelectableAntispywareCategories(proxyObj);
			boolean actv = false;
			SelectableEntryObj saCat;
			if (saCats != null)
			{
				for (Iterator iter = saCats.iterator(); iter.hasNext();)
				{
					saCat = (SelectableEntryObj) iter.next();
					if (!saCat.isSelected())
					{
						continue;
					}
					
					actv = true;
					break;
				}
			}
			// Set first from the selected antispyware categories, then forced off for SERVER
			// actions. The HTTP migration later reads this flag.
			proxyObj.setIpsSpyware(actv);
			
			if (proxyObj.getIpsProtectionType() == ProxyActionObj.ProtectionType.SERVER)
			{
				proxyObj.setIpsSpyware(false);
			}
			
			// remove the old alarm action objects.
			alarmName = proxyObj.getName() + "-hi";
			AlarmActionObj alarmObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
			if (alarmObj != null)
			{
				pm.delProp(alarmObj);
			}
			
			alarmName = proxyObj.getName() + "-mi";
			alarmObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
			if (alarmObj != null)
			{
				pm.delProp(alarmObj);
			}
			
			alarmName = proxyObj.getName() + "-li";
			alarmObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
			if (alarmObj != null)
			{
				pm.delProp(alarmObj);
			}
			
			alarmName = proxyObj.getName() + "-as";
			alarmObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
			if (alarmObj != null)
			{
				pm.delProp(alarmObj);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Merges an HTTP action's IM, P2P and spyware selections into a linked outgoing TCP action.
	 * Selections are only added, never removed. Each rule group then points at one shared alarm,
	 * or at none.
	 */
	private void migrateIpsFromHttpToTcp(IPropertyManager pm, HttpProxyActionObj httpProxyObj,
		OutgoingProxyActionObj proxyObj)
	{
		try
		{
			logger.debug("Migrating IntrusionBlocker settings of IM and P2P from HTTP proxy: " +
				httpProxyObj.getName() + " to proxy: " + proxyObj.getName());
			
			// check whether to enable spyware protection
			ArrayList saCats;
			SelectableEntryObj saCat;
			// Spyware is taken from the HTTP action only when the TCP action does not already have
			// it on; an existing true is never cleared here.
			if (!proxyObj.getIpsSpyware())
			{
				saCats = HttpProxyActionObj.getSelectableAntispywareCategories(httpProxyObj);
				boolean actv = false;
				if (saCats != null)
				{
					for (Iterator iter = saCats.iterator(); iter.hasNext();)
					{
						saCat = (SelectableEntryObj) iter.next();
						if (!saCat.isSelected())
						{
							continue;
						}
						
						actv = true;
						break;
					}
				}
				proxyObj.setIpsSpyware(actv);
			}
			
			// migrate the IM settings
			String[][] imCats =
			{
				{ "http-request-im-aim", "AIM" }, { "http-request-im-icq", "ICQ" }, //
				{ "http-request-im-msn", "MSN" }, { "http-request-im-yahoo", "Yahoo!" }
			};
			
			// The HTTP category names differ from the TCP ones, for example "http-request-im-msn"
			// maps to "MSN". The HTTP side has no IRC entry, so no IRC rule is enabled by this
			// migration.
			ArrayList imCatObjs = HttpProxyActionObj.getSelectableImCategories(httpProxyObj);
			
			SignatureCategoryObj sigCatObj;
			GeneralRule imRule;
			
			if (imCatObjs != null)
			{
				SelectableEntryObj imCatObj;
				for (Iterator iter = imCatObjs.iterator(); iter.hasNext();)
				{
					imCatObj = (SelectableEntryObj) iter.next();
					if (!(imCatObj.getUserObject() instanceof SignatureCategoryObj))
					{
						continue;
					}
					
					sigCatObj = (SignatureCategoryObj) imCatObj.getUserObject();
					AlertActionRule alertRule = sigCatObj
						.searchAlertActionRule("fallthrough");
					if (alertRule == null)
					{
						logger.warn("Could not get IM fallthrough rule for " +
							imCatObj.getLabel());
						continue;
					}
					
					String imLabel = null;
					for (int j = 0; j < imCats.length; j++)
					{
						if (sigCatObj.getName().equals(imCats[j][0]))
						{
							imLabel = imCats[j][1];
							break;
						}
					}
					
					if (imLabel == null)
					{
						logger.warn("Could not get the corresponding IM label " +
							imCatObj.getLabel());
						continue;
					}
					
					imRule = OutgoingProxyActionObj.getImRuleFromLabel(proxyObj, imLabel);
					if (imRule == null)
					{
						logger.warn("Could not find the corresponding rule for " +
							imCatObj.getLabel());
						continue;
					}
					
					// Enables a rule only when the HTTP category is selected and the rule is off.
					// A rule that is already enabled, or a deselected category, leaves the rule
					// unchanged.
					if (imCatObj.isSelected() && !imRule.isEnabled())
					{
						// migrate config
						imRule.setEnabled(imCatObj.isSelected());
					}
				}
			}
			
			boolean actv = false;
			String alarmName;
			AlarmActionObj alarmActionObj;
			// Checks whether any IM rule is selected after the merge. That decides whether the TCP
			// action keeps an "-im" alarm.
			ArrayList imRules = OutgoingProxyActionObj.getSelectableImRules(proxyObj);
			SelectableEntryObj imRuleObj;
			for (Iterator iter = imRules.iterator(); iter.hasNext();)
			{
				imRuleObj = (SelectableEntryObj) iter.next();
				if (imRuleObj.isSelected())
				{
					actv = true;
					break;
				}
			}
			
			// The alarm is named after the TCP action, for example "Out-im" for action "Out". With
			// no selected rule it is deleted and the name becomes "0".
			alarmName = proxyObj.getName() + "-im";
			if (!actv)
			{
				alarmActionObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
				if (alarmActionObj != null)
				{
					pm.delProp(alarmActionObj);
				}
				alarmName = "0";
			}
			else
			{
				alarmActionObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
				if (alarmActionObj == null)
				{
					// A missing alarm is cloned from the HTTP action's own "-im" alarm, which
					// convertIpsSettingsProxies deletes only after this method has run. Without
					// that alarm, a fresh PROXY alarm filled from a new LogNotificationObj is
					// used.
					AlarmActionObj aObj = (AlarmActionObj) pm.getProp("alarm-action",
						httpProxyObj.getName() + "-im");
					if (aObj != null)
					{
						aObj = (AlarmActionObj) aObj.clone();
						aObj.setName(alarmName);
					}
					else
					{
						aObj = new AlarmActionObj(alarmName, "");
						aObj.setType("PROXY");
						LogNotificationObj lnObj = new LogNotificationObj();
						lnObj.populateToAlarmActionObj(aObj);
					}
					pm.putProp(aObj);
				}
			}
			
			// Every IM rule, whether selected or not, gets the shared alarm name. Its alarm flag
			// is true only when that name is a real alarm and not "0".
			for (Iterator iter = imRules.iterator(); iter.hasNext();)
			{
				imRuleObj = (SelectableEntryObj) iter.next();
				if (!(imRuleObj.getUserObject() instanceof GeneralRule))
				{
					continue;
				}
				
				imRule = OutgoingProxyActionObj.getImRuleFromLabel(proxyObj, imRuleObj.getLabel());
				if (imRule == null)
				{
					logger.warn("Coult not locate IM rule: " + imRuleObj.getLabel());
					continue;
				}
				
				imRule.setAlarmActionObjName(alarmName);
				if (alarmName == null || alarmName.equals("0"))
				{
					imRule.setAlarm(false);
				}
				else
				{
					imRule.setAlarm(true);
				}
			}
			
			// migrate the P2P settings
			String[][] p2pCats =
			{
				{ "http-request-p2p-bittorrent", "Bittorrent" },
				{ "http-request-p2p-ed2k", "Ed2k" }, //
				{ "http-request-p2p-gnutella", "Gnutella" },
				{ "http-request-p2p-kazaa", "Kazaa" }, //
				{ "http-request-p2p-napster", "Napster" }
			};
			// The P2P pass repeats the IM logic with its own table and a "-pp" alarm; for example,
			// "http-request-p2p-kazaa" maps to "Kazaa".
			ArrayList p2pCatObjs = HttpProxyActionObj.getSelectableP2pCategories(httpProxyObj);
			GeneralRule p2pRule;
			
			if (p2pCatObjs != null)
			{
				SelectableEntryObj p2pCatObj;
				for (Iterator iter = p2pCatObjs.iterator(); iter.hasNext();)
				{
					p2pCatObj = (SelectableEntryObj) iter.next();
					if (!(p2pCatObj.getUserObject() instanceof SignatureCategoryObj))
					{
						continue;
					}
					
					sigCatObj = (SignatureCategoryObj) p2pCatObj.getUserObject();
					
					AlertActionRule alertRule = sigCatObj
						.searchAlertActionRule("fallthrough");
					if (alertRule == null)
					{
						logger.warn("Could not get P2P fallthrough rule for " +
							p2pCatObj.getLabel());
						continue;
					}
					
					String p2pLabel = null;
					for (int j = 0; j < p2pCats.length; j++)
					{
						if (sigCatObj.getName().equals(p2pCats[j][0]))
						{
							p2pLabel = p2pCats[j][1];
							break;
						}
					}
					
					if (p2pLabel == null)
					{
						logger.warn("Could not get the corresponding P2P label for " +
							p2pCatObj.getLabel());
						continue;
					}
					
					p2pRule = OutgoingProxyActionObj.getP2pRuleFromLabel(proxyObj, p2pLabel);
					if (p2pRule == null)
					{
						logger.warn("Could not find the corresponding P2P rule for " +
							p2pCatObj.getLabel());
						continue;
					}
					
					// As with IM, a selected category can only turn a rule on; it never turns one
					// off.
					if (p2pCatObj.isSelected() && !p2pRule.isEnabled())
					{
						p2pRule.setEnabled(p2pCatObj.isSelected());
					}
				}
			}
			
			actv = false;
			ArrayList p2pRules = OutgoingProxyActionObj.getSelectableP2pRules(proxyObj);
			SelectableEntryObj p2pRuleObj;
			for (Iterator iter = p2pRules.iterator(); iter.hasNext();)
			{
				p2pRuleObj = (SelectableEntryObj) iter.next();
				if (p2pRuleObj.isSelected())
				{
					actv = true;
					break;
				}
			}
			
			// A "-pp" alarm is kept or created only if a P2P rule is selected; otherwise it is
			// removed and rules get "0".
			alarmName = proxyObj.getName() + "-pp";
			if (!actv)
			{
				alarmActionObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
				if (alarmActionObj != null)
				{
					pm.delProp(alarmActionObj);
				}
				alarmName = "0";
			}
			else
			{
				alarmActionObj = (AlarmActionObj) pm.getProp("alarm-action", alarmName);
				if (alarmActionObj == null)
				{
					AlarmActionObj aObj = (AlarmActionObj) pm.getProp("alarm-action",
						httpProxyObj.getName() + "-pp");
					if (aObj != null)
					{
						aObj = (AlarmActionObj) aObj.clone();
						aObj.setName(alarmName);
					}
					else
					{
						aObj = new AlarmActionObj(alarmName, "");
						aObj.setType("PROXY");
						LogNotificationObj lnObj = new LogNotificationObj();
						lnObj.populateToAlarmActionObj(aObj);
					}
					pm.putProp(aObj);
				}
			}
			
			// Points every P2P rule at the chosen alarm name and sets its alarm flag to match.
			for (Iterator iter = p2pRules.iterator(); iter.hasNext();)
			{
				p2pRuleObj = (SelectableEntryObj) iter.next();
				if (!(p2pRuleObj.getUserObject() instanceof GeneralRule))
				{
					continue;
				}
				
				p2pRule = OutgoingProxyActionObj.getP2pRuleFromLabel(proxyObj,
					p2pRuleObj.getLabel());
				if (p2pRule == null)
				{
					logger.warn("Coult not locate P2P rule: " + p2pRuleObj.getLabel());
					continue;
				}
				
				p2pRule.setAlarmActionObjName(alarmName);
				if (alarmName == null || alarmName.equals("0"))
				{
					p2pRule.setAlarm(false);
				}
				else
				{
					p2pRule.setAlarm(true);
				}
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Makes the "Firebox" address group hold exactly one Host IP Address member of 0.0.0.0. It
	 * logs a warning and returns when the group is absent.
	 */
	private void fixFireboxAddressGroup(IPropertyManager pm)
	{
		try
		{
			AddressGroupObj addrGroupObj =
				(AddressGroupObj) pm.getProp("address-group", "Firebox");
			if (addrGroupObj == null)
			{
				logger.warn("Could not locate the Firebox address group.");
				return;
			}
			
			AddressGroupMembObj[] agmObjs = addrGroupObj.getAddressGroupMembObjs();
			boolean rst = false;
			// Reset is needed unless there is exactly one member and it is a host address. For
			// example, zero members, two members, or one network member all lead to a rebuild.
			if (agmObjs.length != 1)
			{
				rst = true;
			}
			else if (!agmObjs[0].getType().equals("Host IP Address"))
			{
				rst = true;
			}
			
			if (!rst)
			{
				return;
			}
			
			addrGroupObj.clearAllAddressGroupMembObjs();
			AddressGroupMembObj agmObj = new AddressGroupMembObj();
			agmObj.setType("Host IP Address");
			agmObj.setHostIP("0.0.0.0");
			
			addrGroupObj.addAddressGroupMembObj(agmObj);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
