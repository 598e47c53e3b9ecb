package com.oblato.vpm.config;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.sort.FireboxGeneratedManualSorter;
import com.oblato.vpm.config.sort.FireboxGeneratedTrafficSorter;
import com.oblato.vpm.config.sort.ManualSorter;
import com.oblato.vpm.config.sort.PandoraPolicySorter;
import com.oblato.vpm.convert.ConfigConverter;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.event.UIEventListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/*
VPMPropertyManager is an extension to DefaultPropertyManager and contains VPM specific 
configuration handling such as opening files and templates
*/

public class VPMPropertyManager extends DefaultPropertyManager implements UIEventListener
{
    // Make a logger 
    static Logger logger = Logger.getLogger(VPMPropertyManager.class);


    
    /**
     * Removes, from every WebBlocker proxy helper, the exception rule whose name and match value
     * both equal the two strings here. A rule that matches only one of them is kept.
     */
    private void removeSurfControlExceptionFromWBs(IPropertyManager pm)
    {
        // remove the surfcontrol "update DB" rule from the WebBlocker proxy helper exception rules
        String ruleName = "update DB";
        String ruleValue =  "listsrv.surfcontrol.com/*";
        ProxyHelperObj[] phobjs = (ProxyHelperObj[])pm.getPropList("proxy-helper");
        for(int i=0; i<phobjs.length; i++)
        {
            ProxyHelperObj phobj = phobjs[i];
            if(!(phobj instanceof WebBlockerPHelperObj)) continue;
            WebBlockerPHelperObj wbPhobj = (WebBlockerPHelperObj)phobj;
            ArrayList rlist = wbPhobj.getExceptionsRules().getRulesList();
            GeneralRule rule = null;
            // The unchecked cast is not checked per element, so an element that is not a
            // GeneralRule throws ClassCastException here.
            for(GeneralRule grule: (ArrayList<GeneralRule>)rlist)
            {
                if(ruleName.equals(grule.getName()) && ruleValue.equals(grule.getMatchVal()))
                {
                    rule = grule;
                    break;
                }
            }
            // Only the first matching rule per helper is removed. The removal happens after the
            // loop has ended, so the for-each never sees the list change under it.
            if(rule != null) // found this rule
            {
                rlist.remove(rule); // delete it
            }
        }
    } // end of removeSurfControlExceptionFromWBs
    
    
    /**
     * Adds the default allow exception to each explicit proxy action and each client HTTP and
     * HTTPS proxy action. On newer OS versions it also adds a blocked-site exception. Calling it
     * again adds no second rule, because rules are matched by name.
     */
    private void addAllowWebsenseRelatedSettings(IPropertyManager pm)
    {
        try
        {
            // initialize default exception rule content
            Object[][] defaultRuleContent = { {ConfigConst.PROXY_RULE_ACTION_ALLOW, "download.websense.com", "download.websense.com"} }; 
            
            // first add the default via proxy exception rules
            ProxyActionObj[] pactions = (ProxyActionObj[])pm.getPropList("proxy-action");
            for(int i=0; i<pactions.length; i++)
            {
                ProxyActionObj pactobj = pactions[i];        
                IRule[] existingRules  = null;
                RulesCategoryObj excepRlistObj = null;
                String ptype = pactobj.getTypeAttribute();
	 
                // check if this proxy action is for client
                if(ConfigUtils.isExplicitProxyAcion(pactobj))
                {
                    existingRules = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions().getRules();
                    excepRlistObj = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions();
                }
                else if (pactobj instanceof HttpProxyActionObj && "client".equalsIgnoreCase(ptype))
                {
                    existingRules = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions().getRules();
                    excepRlistObj = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions();
                }
                else if(pactobj instanceof HttpsProxyActionObj && "client".equalsIgnoreCase(ptype))
                {
                    existingRules = ((HttpsProxyActionObj)pactobj).getDomainNameRules().getRules();
                    excepRlistObj = ((HttpsProxyActionObj)pactobj).getDomainNameRules();
                }
 
                // scan default rules and add the missing ones to the existing rules
                if(existingRules != null && excepRlistObj != null)
                {
                    for(int idx=0; idx < defaultRuleContent.length; idx++)
                    {
                        // search for the rule, if it does not exist, add it 
                        String ruleName  = (String)defaultRuleContent[idx][1];
                        boolean ruleExist = false;
                        for(int ridx = 0; ridx < existingRules.length; ridx++)
                        {
                            // Existence is decided on the rule name alone. A rule with this name
                            // but a different match value or action is left as it is, and no
                            // default is added.
                            if(existingRules[ridx].getName().equals(ruleName))
                            {
                                ruleExist = true;
                                break;
                            }
                        } 
                        if(!ruleExist)
                        {
                            GeneralRule newRule = null;
                            // HTTPS actions get a ContentRule in their domain-name list; all other
                            // actions get a GeneralRule.
                            if(pactobj instanceof HttpsProxyActionObj)
                                newRule = new ContentRule(ruleName);
                            else
                                newRule = new GeneralRule(ruleName);
		    
                            newRule.setEnabled(true);
                            newRule.setAction((String)defaultRuleContent[idx][0]);
                            newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
                            newRule.setMatchVal(((String)defaultRuleContent[idx][2]).trim());
                            newRule.setAlarmActionObjName("0");
                            newRule.setAlarm(false);
                            newRule.setLog(false);
                            excepRlistObj.addRule(newRule);
                        }
                    }
                }
            } // end of ProxyActionObj
            
            // add Websense exception
            if(!pm.isTemplateMode() && ConfigUtils.isOSCompat_12_0_plus(pm))
            {
                BlockedSiteExceptionObj bsobj = new BlockedSiteExceptionObj("download.websense.com", "Default exception for WebBlocker server database");
                SystemParamsObj sysparams = (SystemParamsObj)pm.getProp("system-parameters", "");
                ArrayList blockedlist = sysparams.getBlockedSitesExcList();
                // contains uses BlockedSiteExceptionObj.equals, so a repeat run avoids a second
                // entry only if equals compares content.
                if(!blockedlist.contains(bsobj)) {
                    blockedlist.add(bsobj);
                }
            }
        
        }
        catch(Throwable t)
        {
            // Any failure is printed and logged, not rethrown. Rules added before the failure stay
            // in the configuration.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    
    /**
     * Same rule logic as the method above, but only the three standard client actions are touched.
     * They are matched by exact, case-sensitive name, so copies and custom actions are not
     * changed.
     */
    private void addKnowbe4ExceptionRule(IPropertyManager pm)
    {
        try
        {
            // initialize default exception rule content
            Object[][] defaultRuleContent = { {ConfigConst.PROXY_RULE_ACTION_ALLOW, "*.knowbe4.com", "*.knowbe4.com"}  };
        
            // first add the default via proxy exception rules
            ProxyActionObj[] pactions = (ProxyActionObj[])pm.getPropList("proxy-action");
            for(int i=0; i<pactions.length; i++)
            {
                ProxyActionObj pactobj = pactions[i];        
                IRule[] existingRules  = null;
                RulesCategoryObj excepRlistObj = null;
 
                // check if this is one of the standard client proxy actions
                if(pactobj instanceof HttpProxyActionObj && "Explicit-Web.Standard".equals(pactobj.getName()))
                {
                    existingRules = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions().getRules();
                    excepRlistObj = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions();
                }
                else if (pactobj instanceof HttpProxyActionObj && "HTTP-Client.Standard".equals(pactobj.getName()))
                {
                    existingRules = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions().getRules();
                    excepRlistObj = ((HttpProxyActionObj)pactobj).getHttpProxyExceptions();
                }
                else if(pactobj instanceof HttpsProxyActionObj && "HTTPS-Client.Standard".equals(pactobj.getName()))
                {
                    existingRules = ((HttpsProxyActionObj)pactobj).getDomainNameRules().getRules();
                    excepRlistObj = ((HttpsProxyActionObj)pactobj).getDomainNameRules();
                }
                // scan default rules and add the missing ones to the existing rules
                if(existingRules != null && excepRlistObj != null)
                {
                    for(int idx=0; idx < defaultRuleContent.length; idx++)
                    {
                        // search for the rule, if it does not exist, add it 
                        String ruleName  = (String)defaultRuleContent[idx][1];
                        boolean ruleExist = false;
                        for(int ridx = 0; ridx < existingRules.length; ridx++)
                        {
                            if(existingRules[ridx].getName().equals(ruleName))
                            {
                                ruleExist = true;
                                break;
                            }
                        } 
                        if(!ruleExist)
                        {
                            GeneralRule newRule = null;
                            if(pactobj instanceof HttpsProxyActionObj)
                                newRule = new ContentRule(ruleName);
                            else
                                newRule = new GeneralRule(ruleName);
		    
                            newRule.setEnabled(true);
                            newRule.setAction((String)defaultRuleContent[idx][0]);
                            newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
                            newRule.setMatchVal(((String)defaultRuleContent[idx][2]).trim());
                            newRule.setAlarmActionObjName("0");
                            newRule.setAlarm(false);
                            newRule.setLog(false);
                            excepRlistObj.addRule(newRule);
                        }
                    }
                }
            } // end of ProxyActionObj
        
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    
    /**
     * Only the incoming and outgoing standard SMTP actions are changed. An action with no spam
     * settings or no non-spam entry is skipped.
     */
    private void changeDefaultSpamLogSettingProxyActions(IPropertyManager pm)
    {
        // turn off non-spam logging in the standard SMTP proxy actions
    	ProxyActionObj[] pactions = (ProxyActionObj[])pm.getPropList("proxy-action");
    	for(int i=0; i<pactions.length; i++)
    	{
    		ProxyActionObj pactobj = pactions[i];        

    		if(pactobj instanceof SmtpProxyActionObj && ("SMTP-Incoming.Standard".equals(pactobj.getName()) || "SMTP-Outgoing.Standard".equals(pactobj.getName()))) 
    		{
    			MailSpamscreenSettingsObj settings = ((SmtpProxyActionObj)pactobj).getMailSpamSettings();
    			if(settings != null && settings.getNonSpam() != null) {
    				settings.getNonSpam().setLog(false);
				        }
    		}
    	} // end of ProxyActionObj
    }
    
    /**
     * Runs only when the policy has exactly one from alias and one to alias, with these two names.
     * Any other alias list is left unchanged.
     */
    private void fixOblaToSSLVPNPolicy(IPropertyManager pm)
    {
        // fix the policy when it still references the old .from/.to alias objects
        String fromAliasName = "OblaTo SSLVPN.from";
        String toAliasName = "OblaTo SSLVPN.to";
        
        ServiceIconObj oblaToSerivceIconObj = (ServiceIconObj)pm.getProp("service-icon",  "OblaTo SSLVPN");
        if(oblaToSerivceIconObj != null)
        {
            ArrayList fromList = oblaToSerivceIconObj.getFromAliases();
            ArrayList toList   = oblaToSerivceIconObj.getToAliases();
            if(fromList != null && fromList.size() == 1 && fromAliasName.equals(fromList.get(0))
                && toList != null && toList.size() == 1 && toAliasName.equals(toList.get(0)))
            {
                // fix the wrong alias
                logger.info("Converting OblaTo SSLVPN alias object names.");
                // Keep this order: the wrapper is built from the icon while both aliases still
                // exist, then the aliases are deleted, and the wrapper is saved last.
                PolicyObjUI polObjWrapper = new PolicyObjUI(pm,oblaToSerivceIconObj);
                pm.delProp(pm.getProp("alias", fromAliasName)); // delete alias.from object
                pm.delProp(pm.getProp("alias", toAliasName)); // delete alias.to object
                polObjWrapper.savePolicyToDB(); 
            }
        }
    }
    
    
    /**
     * Clamps the bypass timeout of every WebBlocker helper into 15..600. For example, 5 becomes
     * 15, 900 becomes 600, and 30 is kept.
     */
    private void changeWebblockerServerTimeout(IPropertyManager pm)
    {
        ProxyHelperObj[] phobjs = (ProxyHelperObj[])pm.getPropList("proxy-helper");
        for(int i=0; i<phobjs.length; i++)
        {
            ProxyHelperObj phobj = phobjs[i];
            if(!(phobj instanceof WebBlockerPHelperObj)) continue;
            WebBlockerPHelperObj wbPhobj = (WebBlockerPHelperObj)phobj;
            int to = wbPhobj.getTimeTobyPassIfNotResp();
            // Both checks test the original value, so at most one of them changes it.
            if(to < 15) wbPhobj.setTimeTobyPassIfNotResp(15);
            if(to > 600) wbPhobj.setTimeTobyPassIfNotResp(600);
        }
    } // end of changeWebblockerServerTimeout
    
    /**
     * The system parameters come from this manager, while the interfaces come from pm.
     */
    private void fixMissingLinkMonitors(IPropertyManager pm)
    {
        //fix missing link-monitor sections
        SystemParamsObj sysparams = (SystemParamsObj)getProp("system-parameters", "");
        // Asserts only run with -ea. Without it, a missing section fails with a
        // NullPointerException on the next line.
        assert sysparams != null;
        MonitorDConfObj mdobj = sysparams.getMonitorDConfObj();
        assert mdobj != null;
    
        List ifList = ConfigUtils.getAllExternalInterfaceObjs(pm);
        // New monitors are appended to mdobj, but matching uses this array, which is read once
        // before the loop.
        LinkMonitorObj[] lmobjs = mdobj.getLinkMonitors();
    
        // scan the list of IFs to see if we're missing any
        for(Iterator ifIter = ifList.iterator(); ifIter.hasNext();)
        {
            InterfaceObj ifobj =  (InterfaceObj)ifIter.next();
            String ifname = ifobj.getName();
            boolean ifFound = false;
        
            // scan through the link-monitors section
            for(int lmidx = 0; lmidx < lmobjs.length; lmidx++)
            {
                // Interface names are matched case-sensitively here, while the modem test below
                // ignores case.
                if(ifname.equals(lmobjs[lmidx].getIntfName()))
                {
                    ifFound = true;
                    break;
                }
            }
        
            // add the link-monitor to the section
            if(!ifFound)
            {
                // never monitor link for Modem
                LinkMonitorObj newLinkMonitor = new LinkMonitorObj(ifname);
                if("Modem".equalsIgnoreCase(ifname)) newLinkMonitor.setLinkMonitorEnabled(false);
                mdobj.addLinkMonitor(newLinkMonitor);
            }
        }
    } // end of fixMissingLinkMonitors
    
    
    /**
     * pm must be a VPMPropertyManager, or the cast below throws ClassCastException. When the icon
     * is missing, nothing changes, not even the sorters.
     */
    private void modifiedPolicyInserterSorter(IPropertyManager pm){
    	SystemParamsObj sysParam = (SystemParamsObj)getProp("system-parameters", "");
    	assert sysParam != null;
    	// A null flag counts as off and selects the default sorters.
    	Boolean isFWGeneratedTraffic = sysParam.getControlHostoutTraffic();
    	PolicyInserter inserter = ((VPMPropertyManager)pm).getInserter();
    	ServiceIconObj sio = (ServiceIconObj)pm.getProp("service-icon", "Any From Firebox");
        if(sio != null)
        {
        	if(isFWGeneratedTraffic != null && isFWGeneratedTraffic){
        		inserter.setSorter(new FireboxGeneratedTrafficSorter());
        		inserter.setManualSorter(new FireboxGeneratedManualSorter());
        		sio.setProperty(0);
        	}else{
                inserter.setSorter(new PandoraPolicySorter());
                inserter.setManualSorter(new ManualSorter());
                sio.setProperty(32);
        	}
        }
    }
    
    
    /*
     * Creates the default services
     */
    private void handleDefaultServices()
    {
        PolicyUtils.createDefaultService(this);
        PolicyUtils.createOutgoingDenyService(this);
        PolicyUtils.createFireboxService(this);
        PolicyUtils.handleWGServices(this);
    }
    
    /*
     * Remove related obj from mobile security if "mobile security" is not supported
     */
    private void checkModelForMobileSecurity()
    {
        // Without the system-parameters section, nothing is removed.
        SystemParamsObj sysParam = (SystemParamsObj)getProp("system-parameters","");
        if(sysParam != null)
        {
            String fea = "WG-Mobile-Security";
            String fea2 = "WG-Exception-List";
            if(!ModelInfo.supportsMS(sysParam.getForModel()))
            {
                //remove endpoint-security section
                delProp((EndPointSecurityObj) getProp("endpoint-security", ""));
                //remove device from alias
                AliasTripletObj[] aliases = (AliasTripletObj[])getPropList("alias");
                for(AliasTripletObj alias: aliases)
                {
                    // Devices are cleared on members of every alias, not just on the two deleted
                    // ones.
                    ArrayList members = alias.getMembers();
                    for(int i=0; i<members.size(); i++)
                    {
                        if(members.get(i) instanceof AliasTripletMember)
                            ((AliasTripletMember) members.get(i)).setDevice(null);
                    }
                    if(alias.getName().equals(fea))
                    {
                        delProp(alias);
                    }
                    if(alias.getName().equals(fea2))
                    {
                        delProp(alias);
                    }  
                }
                //remove policy
                PolicyUtils.deleteWGEndpointSecurityPolicy(this);
            }
        }
    }
    
    
    /**
     * Runs calculateScore for every icon concurrently on a pool sized to the CPU count, so
     * calculateScore must tolerate parallel calls against this manager.
     */
    public void calculatePolicyScores(){
		  ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		  ServiceIconObj[] objs = (ServiceIconObj[])getPropList("service-icon");
		  for(ServiceIconObj obj : objs){
			  // An exception thrown inside a task goes to the pool thread, not to this method, and
			  // the other icons are still scored.
			  executor.execute(() -> {
					  obj.calculateScore(this);
			  });
		  }
	      executor.shutdown();
	      // The awaitTermination result is ignored. If the wait times out or is interrupted, this
	      // method returns while tasks may still be running.
	      try {
		      // Wait for all tasks to finish
		       executor.awaitTermination(5, TimeUnit.DAYS);
      	  } catch (InterruptedException e) {
      		logger.error("Error calculating policy score: " + e.getMessage(), e);
	        // Restore interrupted state...
	        Thread.currentThread().interrupt();
        }
   }
    /**
     * Same pattern as calculatePolicyScores, running updateTrafficType on every icon in parallel.
     */
    public void calculateTrafficType(){
		  ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

		  ServiceIconObj[] objs = (ServiceIconObj[])getPropList("service-icon");
		  for(ServiceIconObj obj : objs){
			  executor.execute(() -> {
					  obj.updateTrafficType(this);
			  });
		  }
	      executor.shutdown();
	      try {
		      // Wait for all tasks to finish
		       executor.awaitTermination(5, TimeUnit.DAYS);
      	  } catch (InterruptedException e) {
      		logger.error("Error calculating policy traffic type: " + e.getMessage(), e);
	        // Restore interrupted state...
	        Thread.currentThread().interrupt();
        }
   }
    
    /*
     * Replace TKIP-only encryption with TKIP-or-AES on wireless interfaces and gateway wireless controller SSIDs.
     */
    private void fixTKIPOnlyEncryption()
    {
    	InterfaceObj[] objs = (InterfaceObj[])getPropList("interface");
    	for(InterfaceObj obj : objs){
    		// Interfaces without wireless settings are skipped.
    		if(obj.getWirelessIfObj() != null && obj.getWirelessIfObj().getEnctype() == 3){
    			obj.getWirelessIfObj().setEnctype(5);
    		}
    	}
    	
    	GatewayWirelessControllerObj gwc = (GatewayWirelessControllerObj)getProp("gateway-wireless-controller","");
    	if(gwc != null){
    		ArrayList<SsidObj> ssidList = gwc.getSsidList();
    		// A missing controller or an empty SSID list leaves everything unchanged.
    		if(ssidList != null && ssidList.size() > 0){
    			for(SsidObj ssid : ssidList){
    				if(ConfigConst.GWC_ENCRYPTION_TKIP.equals(ssid.getEncryption())){
    					ssid.setEncryption(ConfigConst.GWC_ENCRYPTION_TKIS_OR_AES);
    				}
    			}
    		}
    	}
    }
    
    /*
     * Creates the default service icons
     */
    public void addDefaultServiceIcons()
    {
        PolicyUtils.createFTPService(this);
        PolicyUtils.createPingService(this);
        boolean isXTMv = false;
        // If the license or model lookup fails, the error is only printed, and the services are
        // created as for a model that is neither of the two virtual ids.
        try{
        	final String model = ModelInfo.getDeviceTypeId(getLicenseManager().getActiveModel());
        	if("XTMv".equals(model) || "FireboxV".equals(model)){
        		isXTMv= true;
        	}
        }catch(LicenseManagerException e){
        	e.printStackTrace();
        } catch (ModelInfo.InvalidFireboxModel e) {
			e.printStackTrace();
		}
        PolicyUtils.createOblaToService(this, isXTMv);
        PolicyUtils.createOblaToWebUIService(this, isXTMv);
        PolicyUtils.createOutgoingService(this);
    }
    
    /**
     * handle automatic ordering of the policies if automatic ordering is enabled
     */
    private void handleOrdering()
    {
        // always calculate policy scores
        calculatePolicyScores();
        // order policies if automatic ordering is enabled
        if(ConfigUtils.isAutoOrderEnabled(this)) {
            autoOrderServiceIcons();
        }
    }
    
    /*
     * Convert settings of the loaded config
     */
    private void convertConfig()
    {
        new ConfigConverter().convert(this);
    }
    
    private void notifyOpenChanges()
    {
    	    // Notify everyone that the configuration has changed
        notifyPropertyReset();
        // Tell the UI to update the policies view
        notifyUIEvent(this, "cmd.reload.policies", null);
    }
    
    
    /**
     * Open a policy file and notify all listeners. Invoked in another thread and exceptions are caught in
     * another thread and sent as an event to be displayed in the UI.
     */
    public void openFile(final String filename)
    {
        // Does nothing when the config manager is not a VPMConfigManager or the name is null or
        // empty. Otherwise it returns at once and loads on a new thread in threadGroup, so results
        // arrive only as UI events.
        if(this.cfgMgr instanceof VPMConfigManager && filename != null && filename.length() > 0)
        {
            new Thread(this.threadGroup, "Open File") {
                @Override
                public void run() 
                {
                    try 
                    {
                        // Inside the anonymous Thread, this is the thread object. The start and
                        // error events therefore carry the thread as source, while the done event
                        // carries cfgMgr.
                        notifyUIEvent(this, "file.open.start", filename);
                        // Changes made while loading must not mark the configuration as changed,
                        // so config-changed events are ignored and the changed flag is reset
                        // first.
                        setIgnoreConfigChangedEvent(true);
                        setConfigChanged(false,false);
                        ((VPMConfigManager)cfgMgr).openFile(filename); 
                        // The ignore flag is read after loading, cleared so that changes made by
                        // finishOpening are tracked, then restored.
                        boolean savedFlag = getIgnoreConfigChangedEvent();
                        // notify that we finished opening
                        setIgnoreConfigChangedEvent(false); // so that caller can call setDirty()
                        finishOpening();
                       	notifyUIEvent(cfgMgr, "file.open.done", filename);
                        setIgnoreConfigChangedEvent(savedFlag);
                    } 
                    catch(Throwable t) 
                    { 
                        t.printStackTrace(); 
                        logger.error(t.getMessage(), t);
                        notifyUIEvent(this, "file.open.error", new FileOperationError(filename, t)); 
                    }
                    finally
                    {
                    		// Whatever happened, the ignore flag ends cleared, and the current
                    		// changed state is published again with the second argument true.
                    		setIgnoreConfigChangedEvent(false);
                        setConfigChanged(isConfigChanged(),true);
                    }
                }
            }.start();
        }
    }

    /*
     * Same as above open file, just updated for Templates
     */
    public void openTemplate(final String filename)
    {
        // Same flow as openFile, but with template events and finishOpeningTemplate.
        if(this.cfgMgr instanceof VPMConfigManager && filename != null && filename.length() > 0)
        {
            new Thread(this.threadGroup, "Open Template") {
                @Override
                public void run() 
                {
                    try 
                    {
                        notifyUIEvent(this, "template.open.start", filename);
                        setIgnoreConfigChangedEvent(true);
                        setConfigChanged(false,false);
                        ((VPMConfigManager)cfgMgr).openTemplate(filename); 
                        boolean savedFlag = getIgnoreConfigChangedEvent();
                        // notify that we finished opening
                        setIgnoreConfigChangedEvent(false); // so that caller can call setDirty()
                        finishOpeningTemplate();
                        notifyUIEvent(cfgMgr, "template.open.done", filename);
                        setIgnoreConfigChangedEvent(savedFlag);
                    } 
                    catch(Throwable t) 
                    { 
                        t.printStackTrace(); 
                        logger.error(t.getMessage(), t);
                        notifyUIEvent(this, "template.open.error", new FileOperationError(filename, t)); 
                    }
                    finally
                    {
                    		setIgnoreConfigChangedEvent(false);
                        setConfigChanged(isConfigChanged(),true);
                    }
                }
            }.start();
        }
    }
    
}
