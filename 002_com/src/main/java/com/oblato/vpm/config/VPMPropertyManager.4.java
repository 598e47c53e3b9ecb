package com.oblato.vpm.config;

import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.event.UIEventListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Property manager that adds, removes and corrects configuration objects depending on the
 * configuration's version, or in template mode on the template's base version.
 */
public class VPMPropertyManager extends DefaultPropertyManager
  implements UIEventListener
{
  static Logger logger = Logger.getLogger(VPMPropertyManager.class);  
  private boolean isTemplateMode = false;
  
  private Version.TemplateMode templateMode = Version.TemplateMode.v11_9_4;

  private void setRequiredProperties()
  {
    ConfigDB db = ((VPMConfigManager) this.cfgMgr).getConfigDB();

    // Prebuilt objects are added before validation and the individual fixes, which look up objects
    // such as system-parameters and standard proxy actions by name.
    PreBuiltObjs.allObjects(this, db);
    ConfigUtils.validateSettings(this, db);
    fixLinkMonitors();
    ConfigUtils.fillIfDevNameInfo(this);

    // Version-dependent properties are reset before the drop-in metric, L2TP, hotspot and proxy
    // fixes, which all read version or compatibility settings.
    setVersionDependentProps("reset_all_dependent_props");
    fixMetricForDropin();

    fixL2TPIPSecProposal();
    fixTKIPOnlyEncryption();   
    fixHotspot();

    // Template mode decides by the template's base version rather than by the configuration's own
    // version. A failed version comparison is only printed, and the remaining fixes below still
    // run.
    if(!isTemplateMode()) {
	    ConfigValidationUtils.addPfsToDefaultProxyActions(this);
    }
    else
    {
        Version.TemplateMode templateMode = getTemplateMode();
        try {
            if(CatalogReader.compareVersion(templateMode.getBaseVersion(), Version.TemplateMode.v11_9_4.toString()) >= 0)
            	ConfigValidationUtils.perModelPfsInProxyActionsTemplateMode(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    setupOrRemoveProxyRelatedSettings();
    fixReceiptHeaderOfMailProxyActions(this);
    // also removes old entries like *.mojonetworks.com, *.airtightnetworks.com
    toBypassWifiRelatedInProxyActions(this);    
    addOblaToRuleToHttpProxyExceptions(this);
    fixAddressRulesOfSmtpProxyAction(this);
    changeDefaultSpamLogSettingProxyActions(this);
    fixOblaToSSLVPNPolicy(this);
    
    ConfigUtils.forceConvertWebBlockersToWebsense(this);            
    modifiedPolicyInserterSorter(this);
    removeSurfControlExceptionFromWBs(this);
    addAllowWebsenseRelatedSettings(this);
    addKnowbe4ExceptionRule(this);
    ConvertProxies.convertContentTypes(this);
    removeMoJoRelatedFromBlockedSitesExceptions(this);
    changeWebblockerServerTimeout(this);
  }
  
  public void setupOrRemoveProxyRelatedSettings()
  {
    try
    {
      // Template mode checks two separate thresholds. At 11.9.4 or later the explicit proxy
      // objects are set up, otherwise they and the PAC file and cert portal policies are removed.
      // At 12.0 or later the HTTP content, IMAP, GAV, TLS profile and warn message objects are set
      // up, otherwise they are removed. A 12.0 template therefore gets both groups set up.
      if(isTemplateMode())
      {
        try
        {
          if(CatalogReader.compareVersion(getTemplateMode().getBaseVersion(), Version.TemplateMode.v11_9_4.toString()) >= 0)
          {
            ConfigUtils.setupExplicitObjs(this);
          }
          else
          {
            ConfigUtils.removeAllExplicitRelatedObjs(this);
            PolicyUtils.deletePACFileDownloadPolicies(this);
            PolicyUtils.deletePACFileDownloadService(this);
            PolicyUtils.deleteWGCertPortalPolicies(this);
          }
          
          if(CatalogReader.compareVersion(getTemplateMode().getBaseVersion(), Version.TemplateMode.v12_0.toString()) >= 0)
          {
            ConfigUtils.setupHttpContentActionObj(this);
            ConfigUtils.setupImapObjs(this);
            ConfigUtils.setupNewGAVSettings(this);
            ConfigUtils.setupTLSProfileRelatedObjs(this);
            ConfigUtils.setupHTTPSExceptionOverrideRelatedObj(this);
            ConfigUtils.setupGlobalWBExceptions(this);
            ConfigUtils.setupTLSMinProtoVersionFor120Mode(this);
            ConfigUtils.setupHttpWarnMsg(this);

            ConfigValidationUtils.setDefaultValuesWebBlockersPerCategoryOverride(this);
          }
          else
          {
            ConfigUtils.removeAllHttpContentActionRelatedObjs(this);
            ConfigUtils.removeAllImapProxyRelatedObjs(this);
            ConfigUtils.removeNewGAVSettings(this);
            ConfigUtils.removeAllTLSProfileRelatedObjs(this);
            ConfigUtils.removeHttpWarnMsg(this);

            // User-group overrides are only disabled, not deleted, before the per-category
            // overrides are reset.
            if(ConfigValidationUtils.hasWebBlockersWithUserGroupOverride(this))
            {
              ConfigValidationUtils.disableWebBlockerOverrideWithUserGroup(this);
            }

            ConfigValidationUtils.resetWebBlockersPerCategoryOverride(this);            
          }          
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
      }
      else
      {
        // Outside template mode: at 12.0 or later everything is set up. Below 12.0 but not below
        // 11.9, only the explicit proxy objects are kept. Below 11.9 they are removed too.
        if(ConfigUtils.isBelowVersion120(this))
        {
          if(ConfigUtils.isBelowVersion119(this))
          {
            ConfigUtils.removeAllExplicitRelatedObjs(this);
            PolicyUtils.deletePACFileDownloadPolicies(this);
            PolicyUtils.deletePACFileDownloadService(this);
            PolicyUtils.deleteWGCertPortalPolicies(this);
          }
          else
          {
            ConfigUtils.setupExplicitObjs(this);
          }
          ConfigUtils.removeAllHttpContentActionRelatedObjs(this);
          ConfigUtils.removeAllImapProxyRelatedObjs(this);
          ConfigUtils.removeNewGAVSettings(this);
          ConfigUtils.removeAllTLSProfileRelatedObjs(this);        
          ConfigUtils.removeHttpWarnMsg(this);
          
          if(ConfigValidationUtils.hasWebBlockersWithUserGroupOverride(this))
          {
            ConfigValidationUtils.disableWebBlockerOverrideWithUserGroup(this);
          }
          
          ConfigValidationUtils.resetWebBlockersPerCategoryOverride(this);
        }
        else
        {
          ConfigUtils.setupExplicitObjs(this);
          ConfigUtils.setupHttpContentActionObj(this);
          ConfigUtils.setupImapObjs(this);
          ConfigUtils.setupNewGAVSettings(this);
          ConfigUtils.setupTLSProfileRelatedObjs(this);
          ConfigUtils.setupHTTPSExceptionOverrideRelatedObj(this);
          ConfigUtils.setupGlobalWBExceptions(this);
          ConfigUtils.setupTLSMinProtoVersionFor120Mode(this);
          ConfigUtils.setupHttpWarnMsg(this);
          
          ConfigValidationUtils.setDefaultValuesWebBlockersPerCategoryOverride(this);
        }
      }      
    }
    catch(Throwable th)
    {
      // Any failure is printed and logged, and the caller continues with the next fix.
      th.printStackTrace();
      logger.error(th.getMessage(), th);
    }
  }
  
/** Forces the default external route to metric 5 when in drop-in mode **/
  private void fixMetricForDropin() 
  {
    try
    {
      // first, get the system params..
      SystemParamsObj sysparams = (SystemParamsObj)this.getProp("system-parameters", "");
      if(sysparams == null)
        return;
      
      // check to see if we are in transparency mode...
      String trans_mode = sysparams.getTransModeSystIP();
      if(trans_mode == null)
        return;
      
      if(trans_mode.equals("") || trans_mode.equals("0.0.0.0"))
        return; // not transparency mode
    
      // transparent mode, lets check to see if it is bridge/dropin mode...
      boolean dropin_mode = sysparams.getDropInMode();
      if(!dropin_mode)
        return;
    
      // in bridge/dropin mode, find the default route
      RouteParamObj defrp = null;
    
      RouteParamObj[] rps = sysparams.getRouteParams();
      for(int i=0;i<rps.length;i++)
      {
        if(-1==rps[i].getPortType())
        {
          String destaddr = rps[i].getDestAddr();
          String mask = rps[i].getMask();
          if(destaddr == null || mask == null)
            continue;
        
          String ipaddr_trimmed = IpHelper.trimSpaces(destaddr);
          String mask_trimmed = IpHelper.trimSpaces(mask);
        
          if(ipaddr_trimmed.equals("0.0.0.0") 
            && mask_trimmed.equals("0.0.0.0"))
          {
            defrp = rps[i];
          }
        }
      }
      
      if(defrp==null)
        return;
     
      // Saved only when the metric actually changes. For example, metric 1 becomes 5 and is
      // stored, while metric 5 causes no write.
      if(defrp.getMetric() != 5)
      {
        defrp.setMetric(5);
        
        // and save the changes...
        this.putProp(sysparams);
      }
    }
    catch(Throwable th)
    {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
    }
  }
  
  // For Link Monitors, just making sure the interface name associated with the monitor is set.
  private void fixLinkMonitors()
  {
    try
    {
      logger.info("Fixing existing Neptune config, finding the interface name for the link monitors...");
      ArrayList externintfs = ConfigUtils.getLicensedExternalInterfacesObjs(this);
      SystemParamsObj sysparams = (SystemParamsObj)this.getProp("system-parameters", "");
      for(LinkMonitorObj lmobj : sysparams.getMonitorDConfObj().getLinkMonitors())
      {
        // Only monitors with an empty name and a non-negative interface number are filled in.
        // Monitors that already have a name are never overwritten.
        if(lmobj.getIntfName().equals("") && lmobj.getIntfNumber() >= 0)
        {
          InterfaceObj currentobj = null;
          for(Iterator it = externintfs.iterator();it.hasNext();)
          {
            InterfaceObj temp = (InterfaceObj) it.next();
            // The first licensed external interface whose physical interface number matches is
            // used. An interface without a physical object is skipped.
            if(temp.getPhysicalIfObj() != null && temp.getPhysicalIfObj().getIfNum() == lmobj.getIntfNumber())
            {
              currentobj = temp;
              break;
            }
          }
          
          // When there is no match the name stays empty, so the same monitor is looked up again on
          // the next run.
          if(currentobj != null)
            lmobj.setIntfName(currentobj.getName());
          else
            logger.warn("Could not locate the interface name for interface num: " + lmobj.getIntfNumber());
        }
      }
    }
    catch(Throwable th)
    {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
    }
  }
  
  //fix L2TP IPSec Phase2 Proposals. This will determine whether existing configs need this.
  private void fixL2TPIPSecProposal()
  {
	  L2TPObj l2tpObj = L2TPObj.getL2TPObj(this);
	  if(l2tpObj != null) {
		  String ipsecAction = l2tpObj.getIpsecAction();
		  if(ipsecAction != null && !ipsecAction.isEmpty()) {
			  IPSecActionObj actionobj = (IPSecActionObj)getProp("ipsec-action", ipsecAction);
			  if(actionobj != null) {
				  String[] proposals = actionobj.getIPSecProposals();
				  // Defaults are added only when the L2TP action has no proposals at all. A
				  // non-empty list is never extended. The default set depends on whether 12.0 VPN
				  // defaults are supported.
				  if(proposals == null || proposals.length == 0) {
					  //there's an action, and no proposals associated with it. Get the default ones and append to the list.
					  IPSecProposalObj[] allProposals = L2TPObj.getDefaultPhase2Proposals(this, ConfigUtils.supportsVpnDefaults120(this));
					  
					  for(IPSecProposalObj obj : allProposals) {
						  actionobj.addIPSecProposals(obj.getName());
					  }
					  putProp(actionobj);
				  }
			  }
		}
	  }
  }
  
  // Upgrades existing hotspots, or adds the Hotspot-Users group when the custom page is enabled on older versions.
  private void fixHotspot() {
	  HotspotObj[] allhs = (HotspotObj[])getPropList("hotspot");
	  if(allhs == null || allhs.length == 0)
		  return;
	  
	  // At 11.9 or later every hotspot is upgraded. Older versions only look at the hotspot named
	  // "Hotspot".
	  if(isCompatVersion119OrHigher(getCompatVersion())) {
	  	ConfigUtils.upgradeHotspotToRoslynStyle(this);
	  } else {
		  	HotspotObj hotspot = (HotspotObj)getProp("hotspot", "Hotspot");
      	  	if(hotspot != null && hotspot.getCustomPageObj() != null && hotspot.getCustomPageObj().isEnabled()) {
      	  		AuthGroupObj grp = (AuthGroupObj)getProp("auth-group", "Hotspot-Users");
      	  		// An existing Hotspot-Users group is never replaced, only created when absent.
      	  		if(grp == null) {
      	  			putProp(AuthGroupObj.createGrpAuthGroupObj("Hotspot-Users","Hotspot-Users",""));
      	  		}
      	  	}
	  }
  }
  
  // renames the lowercase return-receipt-to header rule to Return-Receipt-To
  // in the standard SMTP and POP3 proxy actions
  private void fixReceiptHeaderOfMailProxyActions(IPropertyManager cfgMgr)
  {
    try
    {
      String oldName = "return-receipt-to:*";
      String newName = "Return-Receipt-To:*";
      
      ProxyActionObj[] proxyActions = (ProxyActionObj[])cfgMgr.getPropList("proxy-action");
      
      for(int ii=0; ii < proxyActions.length; ii++)
      {
        RulesCategoryObj headerRules = null;
        
        // Only the two standard SMTP actions and the standard POP3 client action are touched.
        // Every other action leaves headerRules null.
        if(proxyActions[ii] instanceof SmtpProxyActionObj)
        {
          if("SMTP-Incoming.Standard".equals(proxyActions[ii].getName()) ||
              "SMTP-Outgoing.Standard".equals(proxyActions[ii].getName()))
          {
            headerRules = ((SmtpProxyActionObj)proxyActions[ii]).getHeaderRules();
          }
        }
        else if(proxyActions[ii] instanceof Pop3ProxyActionObj && 
            "POP3-Client.Standard".equals(proxyActions[ii].getName()))
          headerRules = ((Pop3ProxyActionObj)proxyActions[ii]).getHeaderRules();
        
        // skip actions without header rules
        if(headerRules != null)
        {
          List rulesList = headerRules.getRulesList();
          
          Iterator itr = rulesList.iterator();
          while(itr.hasNext())
          {
            Object obj = itr.next();
            if(!(obj instanceof GeneralRule))
              continue;
            
            GeneralRule headerRule = (GeneralRule)obj;
            // Both the name and the match value must equal the old lowercase text. Only the first
            // such rule per action is renamed.
            if(oldName.equals(headerRule.getName()) && oldName.equals(headerRule.getMatchVal()))
            {
              headerRule.setName(newName);
              headerRule.setMatchVal(newName); 
              break;
            }
          }
        }
      } // for - proxyActions
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }
  
  private void toBypassWifiRelatedInProxyActions(IPropertyManager cfgMgr)
  {
    try
    {
      Object[][] rulesToAdd = 
      {
        { ConfigConst.PROXY_RULE_ACTION_ALLOW, "*.cloudwifi.com", "*.cloudwifi.com" },
        { ConfigConst.PROXY_RULE_ACTION_ALLOW, "redirector.online.spectraguard.net", "redirector.online.spectraguard.net" }
      };      
      
      String[] patternsToRemove = new String[] { "*.mojonetworks.com", "*.airtightnetworks.com" };
      
      ProxyActionObj[] proxyActions = (ProxyActionObj[])cfgMgr.getPropList("proxy-action");      
      for(int ii = 0; ii < proxyActions.length; ii++)
      {
        IRule[] rules = null;
        RulesCategoryObj categoryObj = null;
        List rulesList = null;
        
        // Only these three standard actions get the allow rules. Each branch reads the same rule
        // category three times, as an array, an object and a list.
        if(proxyActions[ii] instanceof HttpProxyActionObj && "Explicit-Web.Standard".equals(proxyActions[ii].getName()))
        {
          rules = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions().getRules();
          categoryObj = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions();
          rulesList = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions().getRulesList();
        }
        else if(proxyActions[ii] instanceof HttpProxyActionObj && "HTTP-Client.Standard".equals(proxyActions[ii].getName()))
        {
          rules = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions().getRules();
          categoryObj = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions();
          rulesList = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions().getRulesList();
        }
        else if(proxyActions[ii] instanceof HttpsProxyActionObj && "HTTPS-Client.Standard".equals(proxyActions[ii].getName()))
        {
          rules = ((HttpsProxyActionObj)proxyActions[ii]).getDomainNameRules().getRules();
          categoryObj = ((HttpsProxyActionObj)proxyActions[ii]).getDomainNameRules();
          rulesList = ((HttpsProxyActionObj)proxyActions[ii]).getDomainNameRules().getRulesList();
        }

        if(rules == null || categoryObj == null || rulesList == null)
          continue;
        
        // HTTPS actions keep their list under domain name rules and need ContentRule entries. The
        // existing "OblaTo Services" rule has logging turned off there, first match only.
        if(proxyActions[ii] instanceof HttpsProxyActionObj)
        {
          for(int inx=0; inx < rules.length; inx++)
          {
            IRule tmpRule = rules[inx];
            if("OblaTo Services".equals(tmpRule.getName()))
            {
              tmpRule.setLog(false);
              break;
            }
          }
        }
        
        for(int jj=0; jj < rulesToAdd.length; jj++)
        {
          String nameToCheck = (String)rulesToAdd[jj][1];
          
          boolean foundIt = false;
          
          // The check runs against the rules array read before any additions. This is enough
          // because the names in rulesToAdd differ from each other.
          for(int inx=0; inx < rules.length; inx++)
          {
            IRule tmpRule = rules[inx];
            if(tmpRule.getName().equals(nameToCheck))
            {
              foundIt = true;
              break;
            }
          }
          
          if(!foundIt)
          {
            // The new rules are allowed, enabled, pattern-matched, with no alarm and no logging.
            GeneralRule newRule = (proxyActions[ii] instanceof HttpsProxyActionObj) ? 
                new ContentRule(nameToCheck) : new GeneralRule(nameToCheck);
            
            newRule.setEnabled(true);
            newRule.setAction((String)rulesToAdd[jj][0]);
            newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
            newRule.setMatchVal(((String)rulesToAdd[jj][2]).trim());
            newRule.setAlarmActionObjName("0");
            newRule.setAlarm(false);
            newRule.setLog(false);
            
            categoryObj.addRule(newRule);
          }
        }  // for - rulesToAdd.length
        
        // Removal relies on ContentRule.equals matching the stored rule. List.remove drops only
        // the first equal element, so a duplicate entry would remain.
        for(int jj=0; jj < patternsToRemove.length; jj++)
        {
        	ContentRule rule1 = new ContentRule(patternsToRemove[jj]);
        	rulesList.remove(rule1);
        	
        }
      } // for - proxyActions.length
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
    
    
  }
private void removeMoJoRelatedFromBlockedSitesExceptions(IPropertyManager cfgMgr)
  {
    try
    {
    	String[] patternsToRemove = new String[] { "*.mojonetworks.com", "*.airtightnetworks.com" };
    	SystemParamsObj sysParamsObj = (SystemParamsObj)cfgMgr.getProp("system-parameters", "");
    	ArrayList blockedSitesExcList = sysParamsObj.getBlockedSitesExcList();        
        for(int ii = 0; ii < patternsToRemove.length; ii++)	
        {
        	// ArrayList.remove uses BlockedSiteExceptionObj.equals and drops only the first equal
        	// entry per pattern.
        	BlockedSiteExceptionObj rule1 = new BlockedSiteExceptionObj(patternsToRemove[ii]);
        	blockedSitesExcList.remove(rule1);
        }	
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }
  
  private void addOblaToRuleToHttpProxyExceptions(IPropertyManager cfgMgr)
  {
    try
    {
      Object[][] rulesToAdd = 
      {
        { ConfigConst.PROXY_RULE_ACTION_ALLOW, "*.oblato.com", "*.oblato.com" },
      };      
      
      ProxyActionObj[] proxyActions = (ProxyActionObj[])cfgMgr.getPropList("proxy-action");      
      for(int ii = 0; ii < proxyActions.length; ii++)
      {
        IRule[] rules = null;
        RulesCategoryObj categoryObj = null;
        
        // Selection is by name alone, and the cast expects these actions to be HttpProxyActionObj.
        // Any exception ends the loop for all remaining actions through the catch below.
        if("Explicit-Web.Standard".equals(proxyActions[ii].getName()) ||
            "HTTP-Client".equals(proxyActions[ii].getName()) || "HTTP-Client.Standard".equals(proxyActions[ii].getName()))
        {
          rules = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions().getRules();
          categoryObj = ((HttpProxyActionObj)proxyActions[ii]).getHttpProxyExceptions();
        }
        else
          continue;

        for(int jj=0; jj < rulesToAdd.length; jj++)
        {
          String nameToCheck = (String)rulesToAdd[jj][1];
          
          boolean foundIt = false;
          
          // Duplicates are detected by rule name only. An existing rule with the same name but a
          // different action or pattern is kept unchanged.
          for(int inx=0; inx < rules.length; inx++)
          {
            IRule tmpRule = rules[inx];
            if(tmpRule.getName().equals(nameToCheck))
            {
              foundIt = true;
              break;
            }
          }
          
          if(!foundIt)
          {
            GeneralRule newRule = new GeneralRule(nameToCheck);
            
            newRule.setEnabled(true);
            newRule.setAction((String)rulesToAdd[jj][0]);
            newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
            newRule.setMatchVal(((String)rulesToAdd[jj][2]).trim());
            newRule.setAlarmActionObjName("0");
            newRule.setAlarm(false);
            newRule.setLog(false);
            
            categoryObj.addRule(newRule);
          }
        }  // for - rulesToAdd.length
      } // for - proxyActions.length
    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }
  
// Replaces the old "Non-allowed characters" pattern [^-_'.+=%*/~!&@?0-9a-zA-Z] in the
// mail-from and mail-to address rules of SMTP-Incoming.Standard with [^-_'.+=%*/#$^`{|}~!&@?0-9a-zA-Z].
  private void fixAddressRulesOfSmtpProxyAction(IPropertyManager cfgMgr)
  {
    // Only the exact old pattern is replaced, so a pattern the user changed is left as it is.
    // Every matching rule is updated, with no early exit. There is no catch here, unlike the other
    // fixes, so an exception leaves this method and stops the rest of setRequiredProperties.
    String ruleName = "Non-allowed characters";
    String oldPattern = "[^-_'.+=%*/~!&@?0-9a-zA-Z]";
    String newPattern = "[^-_'.+=%*/#$^`{|}~!&@?0-9a-zA-Z]";
    
    ProxyActionObj[] proxyActions = (ProxyActionObj[])cfgMgr.getPropList("proxy-action");      
    for(int ii = 0; ii < proxyActions.length; ii++)
    {
      IRule[] rules = null;
      
      if (proxyActions[ii] instanceof SmtpProxyActionObj)
      {
         if("SMTP-Incoming.Standard".equals(proxyActions[ii].getName()))
        {
           
        	 SmtpProxyActionObj smtpProxyAction = (SmtpProxyActionObj)proxyActions[ii];
             rules = smtpProxyAction.getAddrPatnMailFromRules().getRules();
             for(int inx=0; inx < rules.length; inx++)
             {
               if(!(rules[inx] instanceof GeneralRule))
                 continue;
               
               GeneralRule tmpRule = (GeneralRule)rules[inx];
               if (ruleName.equals(tmpRule.getName())) {
            	   if(oldPattern.equals(tmpRule.getMatchVal())) {
            		   tmpRule.setMatchVal(newPattern);
            	   }
               }
             }
            rules = smtpProxyAction.getAddrPatnMailToRules().getRules();
            for(int inx=0; inx < rules.length; inx++)
            {
              if(!(rules[inx] instanceof GeneralRule))
                continue;
              
              GeneralRule tmpRule = (GeneralRule)rules[inx];
              if (ruleName.equals(tmpRule.getName())) {
           	   if(oldPattern.equals(tmpRule.getMatchVal())) {
           		   tmpRule.setMatchVal(newPattern);
           	   }
              }
            }
          
        }
        
       
      }
    }
  }
}
