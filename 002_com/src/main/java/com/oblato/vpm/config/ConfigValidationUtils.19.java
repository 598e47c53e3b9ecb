package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.util.LinkSpeedDict;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SSLFilterObj.SSL_ECDHE_VAL;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Checks and corrections applied to the configuration.
 */
public class ConfigValidationUtils
{
    static Logger logger = Logger.getLogger(ConfigValidationUtils.class);
    
    /**
     * These message templates are used with MessageFormat. The plural forms are for more than one
     * interface.
     */
    private static String enabledSwapIfWithNoPort;
    private static String enabledSwapIfsWithNoPort;
    private static String intfWithInvalidLinkspeed;
    private static String intfsWithInvalidLinkspeed;

    /**
     * An interface entry together with a flag telling whether it was changed.
     */
    public static class SwapIfEntryInfo
    {
        private InterfaceObj ifObj;
        private boolean changed;

        public SwapIfEntryInfo(InterfaceObj ifObj)
        {
            this.ifObj = ifObj;
            changed = false;
        }

        public InterfaceObj getIfObj()
        {
            return ifObj;
        }

        public void setIfObj(InterfaceObj ifObj)
        {
            this.ifObj = ifObj;
        }

        public boolean isChanged()
        {
            return changed;
        }

        public void setChanged(boolean changed)
        {
            this.changed = changed;
        }
    }
    
    /**
     * Check whether any proxy policy uses an IPv6 source or destination address.
     */
    public static boolean containIPv6InProxyPolicies(IPropertyManager manager)
    {
        final PolicyObjUI [] policies = PolicyObjUI.getAllFirewallPolicies(manager);

        // A policy counts when its service cannot be found as well as when the service is a proxy
        // service. Returns on the first IPv6 address found, checking sources before destinations.
        for (final PolicyObjUI policy : policies)
        {
            final ServiceObj service = (ServiceObj) manager.getProp("service", policy.getPolicyObj().getService());
            // Only policies that can be proxied can potentially have proxy actions.
            if (service == null || service.isProxyService())
            {
                // 1) check the source addresses of each proxy policy.
                final WFSAddr [] tmpFromAddrs = policy.getTmpFromAddrs();
                for (final WFSAddr tmpFromAddr : tmpFromAddrs)
                {
                    if (WFSAddrUtils.isIPv6Addr(tmpFromAddr))
                    {
                        return true;
                    }
                }

                // 2) check the destination addresses of each proxy policy.
                final WFSAddr [] tmpToAddrs = policy.getTmpToAddrs();
                for (final WFSAddr tmpToAddr : tmpToAddrs)
                {
                    if (WFSAddrUtils.isIPv6Addr(tmpToAddr))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Check the IPv6 address of the quarantine server
     */
    public static boolean containIPv6InQuarantineServerAddr(IPropertyManager manager)
    {
        final QuarantinePHelperObj quarantineServer =
                (QuarantinePHelperObj) manager.getProp("proxy-helper", "QuarantineHelper");

        // A missing quarantine helper gives false.
        if (quarantineServer != null && IpHelper.isValidIPv6(quarantineServer.getIpAddress()))
        {
            return true;
        }

        return false;
    }

    /**
     * Check the IPv6 address of the APT local server.
     */
    public static boolean containIPv6InAptLocalServerAddr(IPropertyManager manager)
    {
        // get the APT Local Server address.
        final SystemParamsObj sysParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
        // system-parameters must be present. This method has no null check, so a missing object
        // throws NullPointerException to the caller.
        final APTGlobalObj aptGlobalObj = sysParamsObj.getAptGlobalObj();

        if (aptGlobalObj != null && aptGlobalObj.getAPTServer() != null && IpHelper.isValidIPv6(aptGlobalObj.getAPTServer().getAddress()))
        {
            return true;
        }

        return false;
    }

    /**
     * Check the IPv6 address of the web cache server in HTTP Proxy Actions
     */
    public static boolean containIPv6InHttpProxyWebCacheServerAddr(IPropertyManager manager)
    {
        // check the cache server in HTTP Proxy Actions.
        final ProxyActionObj [] proxyActions = (ProxyActionObj []) manager.getPropList("proxy-action");
        for (final ProxyActionObj proxyAction : proxyActions)
        {
            // Predefined actions are skipped. A custom action counts only when redirect is enabled
            // and its server address is a valid IPv6 address.
            if (proxyAction instanceof HttpProxyActionObj && !proxyAction.isPredefined())
            {
                HttpProxyActionObj httpProxyAction = (HttpProxyActionObj) proxyAction;
                if (httpProxyAction.getRedirectEnabledFlag() && IpHelper.isValidIPv6(httpProxyAction.getRedirectServerAddress()))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Check the IPv6 address for the HTTP Proxy Settings of the Update Server
     */
    public static boolean containIPv6InHTTPProxyServerOfUpdateServer(IPropertyManager manager)
    {
        SignatureUpdateObj updateServer =
                (SignatureUpdateObj) manager.getProp("signature-update", "signature-update");
        if (updateServer != null && IpHelper.isValidIPv6(updateServer.getProxyServerAddr()))
        {
            return true;
        }

        return false;
    }

    /**
     * Check the IPv6 address for the HTTP Proxy Settings of the spam blocker server
     */
    public static boolean containIPv6InHTTPProxyServerOfspamBlockerServer(IPropertyManager manager)
    {
        CtSpamPHelperObj spamBlockerServer =
                (CtSpamPHelperObj) manager.getProp("proxy-helper", "ctspam");
        if (spamBlockerServer != null && IpHelper.isValidIPv6(spamBlockerServer.getProxyServerAddr()))
        {
            return true;
        }

        return false;
    }
    
    /**
     * Check if any FQDN address in the Log Servers list
     */
    public static boolean containFQDNInLogServerList(IPropertyManager manager)
    {
        // Unlike the other checks, a null manager or missing system-parameters gives false instead
        // of throwing.
        if (manager == null)
        {
            return false;
        }
        
        SystemParamsObj sysParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
        if (sysParamsObj == null)
        {
            return false;
        }

		CommonLogParamObj commonLogParamObj = sysParamsObj.getCommonLogParamObj();
        // Servers are checked only while logging is enabled. Order is primary, backups, secondary,
        // then secondary backups, and the method returns at the first FQDN found.
        if (commonLogParamObj != null && commonLogParamObj.getEnabled())
        {
            // type 2 is an FQDN server address
            CommonLogParamObj.Server primlogServer = commonLogParamObj.getPrimlogServer();
            if (primlogServer != null)
            {
                int type = primlogServer.getType();
                if (type == 2)
                {
                    return true;
                }
            }
            CommonLogParamObj.Server[] backupServers = commonLogParamObj.getBackupServers();
            if (backupServers != null)
            {
                // Elements of the backup arrays must not be null.
                for (CommonLogParamObj.Server backupServer : backupServers)
                {
                    int type = backupServer.getType();
                    if (type == 2)
                    {
                        return true;
                    }
                }                
            }
            
            CommonLogParamObj.Server secondarylogServer = commonLogParamObj.getSecondarylogServer();
            if (secondarylogServer != null)
            {
                int type = secondarylogServer.getType();
                if (type == 2)
                {
                    return true;
                }
            }
            CommonLogParamObj.Server[] secBackupServers = commonLogParamObj.getSecBackupServers();
            if (secBackupServers != null)
            {
                for (CommonLogParamObj.Server secBackupServer : secBackupServers)
                {
                    int type = secBackupServer.getType();
                    if (type == 2)
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * This ensures that Perfect Forward Security (PFS) is enabled on default proxy actions.
     */
    public static void addPfsToDefaultProxyActions(IPropertyManager manager)
    {
        try
        {
            ProxyActionObj[] actions = (ProxyActionObj[]) manager.getPropList("proxy-action");

            for (ProxyActionObj proxyAction : actions)
            {
                // If we have a default proxy action
                if (proxyAction.isPredefined())
                {
                    SSLFilterObj sslFilter = null;

                    //------------------------------ SmtpProxyAction ------------------------------//
                    if (proxyAction instanceof SmtpProxyActionObj)
                    {
                        SmtpProxyActionObj smtpProxyAction = (SmtpProxyActionObj)proxyAction;
                        sslFilter = smtpProxyAction.getSSLFilter();
                        if (sslFilter == null)
                        {
                            sslFilter = new SSLFilterObj();
                            smtpProxyAction.setSSLFilter(sslFilter);
                        }
                    }
                    //------------------------------ HttpsProxyAction ------------------------------//
                    else if (proxyAction instanceof HttpsProxyActionObj)
                    {
                        HttpsProxyActionObj httpsProxyAction = (HttpsProxyActionObj)proxyAction;

                        sslFilter = httpsProxyAction.getSSLFilter();
                        // if there is no SSLFilter create one
                        if (sslFilter == null)
                        {
                            sslFilter = new SSLFilterObj();
                            httpsProxyAction.setSSLFilter(sslFilter);
                        }
                    }
                    
                    // Stays null for other proxy action types, which are skipped.
                    if (sslFilter != null)
                    {
                        ////////////////////////////////////////////////////////////////////////////////
                        //                           SSL/TLS Inspection                               //
                        ////////////////////////////////////////////////////////////////////////////////
                        
                        // Check for the Client config
                        if (sslFilter.getClient() == null)
                        {
                            sslFilter.setClient( new SSLFilterObj.FilterConfigObj() );
                        }

                        // Set the ssl client ecdhe value to optional
                        sslFilter.getClient().setEcdhe(SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL);
                        
                        // Check for the Server config
                        if (sslFilter.getServer() == null)
                        {
                            sslFilter.setServer( new SSLFilterObj.FilterConfigObj() );
                        }

                        // Set the ssl server ecdhe value to optional
                        sslFilter.getServer().setEcdhe(SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL);
                    }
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
     * This removes Perfect Forward Security (PFS) from specific proxy actions.
     */
    public static void removePfsFromAllProxyActions(IPropertyManager manager)
    {
        try
        {
            ProxyActionObj [] actions = (ProxyActionObj [])manager.getPropList("proxy-action");
            for (ProxyActionObj proxyAction : actions)
            {
                SSLFilterObj sslFilter=null;
                if (proxyAction instanceof SmtpProxyActionObj)
                {
                    SmtpProxyActionObj smtpProxyAction = null;
                    smtpProxyAction = (SmtpProxyActionObj)proxyAction;
                    sslFilter = smtpProxyAction.getSSLFilter();
                }
                else if (proxyAction instanceof HttpsProxyActionObj)
                {
                    HttpsProxyActionObj httpsProxyAction = null;
                    httpsProxyAction = (HttpsProxyActionObj)proxyAction;

                    sslFilter = httpsProxyAction.getSSLFilter();
                }
                if (sslFilter != null)
                {
                    ////////////////////////////////////////////////////////////////////////////////
                    //                           SSL/TLS Inspection                               //
                    ////////////////////////////////////////////////////////////////////////////////
                    // Check for the Client config
                    if (sslFilter.getClient() != null)
                    {
                        // Remove the ssl client ecdhe value
                        sslFilter.getClient().setEcdhe(null);
                    }
                    // Check for the Server config
                    if (sslFilter.getServer() != null)
                    {
                        // Remove the ssl server ecdhe value
                        sslFilter.getServer().setEcdhe(null);
                    }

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
     * This ensures that Perfect Forward Security (PFS) is changed based on support.
     */
    public static void perModelPfsInProxyActionsTemplateMode(IPropertyManager manager)
    {
        try 
        {
            if (!manager.isTemplateMode())
            {
                return;
            }
            
            Map <String,Boolean> supportPfsInProxyMap = ModelInfo.getSupportPfsInProxyMap();
            // Without the support map no per-model value can be set, so the actions are left as
            // they are.
            if (supportPfsInProxyMap == null)
            {
                logger.error("supportPfsInProxyMap is null.");
                return;
            }

            ProxyActionObj[] actions = (ProxyActionObj [])manager.getPropList("proxy-action");
            for (ProxyActionObj proxyAction : actions)
            {
                //------------------------------ SmtpProxyAction ------------------------------//
                if (proxyAction instanceof SmtpProxyActionObj)
                {
                    SmtpProxyActionObj smtpProxyAction = null;
                    smtpProxyAction = (SmtpProxyActionObj)proxyAction;

                    SSL_ECDHE_VAL sslEcdheOptClientVal = SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL;
                    // Predefined actions always end up with SSL_ECDHE_OPTIONAL. Custom actions
                    // keep the value read from their first supporting model and fall back to the
                    // default only when that read gives null.
                    if (!smtpProxyAction.isPredefined())
                    {
                        sslEcdheOptClientVal = ConfigValidationUtils.getPerModelPfsValInProxyActionsTemplateMode(
                                manager, supportPfsInProxyMap, smtpProxyAction.getPfsEcdheClientPerModel());
                    }
                    if (sslEcdheOptClientVal == null)
                    {
                        sslEcdheOptClientVal = ConfigValidationUtils.defaultPerModelPfsValInProxyActionsTemplateMode(proxyAction);
                    }
                    // Runs even when the value came from the default, so models without PFS
                    // support are reset to SSL_ECDHE_NO and missing models are added.
                    ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(
                            manager, supportPfsInProxyMap, smtpProxyAction.getPfsEcdheClientPerModel(), sslEcdheOptClientVal);

                    SSL_ECDHE_VAL sslEcdheOptServerVal = SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL;
                    if (!smtpProxyAction.isPredefined())
                    {
                        sslEcdheOptServerVal = ConfigValidationUtils.getPerModelPfsValInProxyActionsTemplateMode(
                                manager, supportPfsInProxyMap, smtpProxyAction.getPfsEcdheServerPerModel());
                    }
                    if (sslEcdheOptServerVal == null)
                    {
                        sslEcdheOptServerVal = ConfigValidationUtils.defaultPerModelPfsValInProxyActionsTemplateMode(proxyAction);
                    }
                    ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(
                            manager, supportPfsInProxyMap, smtpProxyAction.getPfsEcdheServerPerModel(), sslEcdheOptServerVal);
                }
                //------------------------------ HttpsProxyAction ------------------------------//
                else if (proxyAction instanceof HttpsProxyActionObj)
                {
                    HttpsProxyActionObj httpsProxyAction = null;
                    httpsProxyAction = (HttpsProxyActionObj)proxyAction;

                    SSL_ECDHE_VAL sslEcdheOptClientVal = SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL;
                    if (!httpsProxyAction.isPredefined())
                    {
                        sslEcdheOptClientVal = ConfigValidationUtils.getPerModelPfsValInProxyActionsTemplateMode(
                                manager, supportPfsInProxyMap, httpsProxyAction.getPfsEcdheClientPerModel());
                    }
                    if (sslEcdheOptClientVal == null)
                    {
                        sslEcdheOptClientVal = ConfigValidationUtils.defaultPerModelPfsValInProxyActionsTemplateMode(proxyAction);
                    }
                    // The server per-model map receives the same value that was derived from the
                    // client map.
                    ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(
                            manager, supportPfsInProxyMap, httpsProxyAction.getPfsEcdheClientPerModel(), sslEcdheOptClientVal);
                    ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(
                            manager, supportPfsInProxyMap, httpsProxyAction.getPfsEcdheServerPerModel(), sslEcdheOptClientVal);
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
     * Rewrites perModelPfsMap in place to the model support list. Does nothing outside template
     * mode. Exceptions are logged, and any entries already written stay written.
     */
    public static void setPerModelPfsValInProxyActionsTemplateMode(IPropertyManager manager,
            Map <String,Boolean> supportPfsMap, Map<String,SSL_ECDHE_VAL> perModelPfsMap, SSL_ECDHE_VAL origValForModel)
    {
        try 
        {
            if (!manager.isTemplateMode())
            {
                return;
            }
            // A null value is stored as SSL_ECDHE_NO, never as null.
            if (origValForModel == null)
            {
                logger.warn("The val in setPerModelPfsValInProxyActionsTemplateMode is null.");
                origValForModel = SSL_ECDHE_VAL.SSL_ECDHE_NO;
            }
            // Updates each entry in place with setValue rather than put, so the map being iterated
            // is never changed structurally. Models with PFS support get origValForModel; every
            // other model, including any model absent from supportPfsMap, gets SSL_ECDHE_NO.
            for (Iterator iterator = perModelPfsMap.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iterator.next();
                String modelId = (String)entry.getKey();
                if (supportPfsMap.containsKey(modelId) && supportPfsMap.get(modelId)!=null && supportPfsMap.get(modelId).booleanValue())
                {
                    entry.setValue(origValForModel);
                }
                else
                {
                    entry.setValue(SSL_ECDHE_VAL.SSL_ECDHE_NO);
                }
            }
            // Adds a value for each model known to supportPfsMap but not yet in perModelPfsMap.
            // For example, support {A:true, B:false, C:null}, per-model {A:NO, D:OPTIONAL} and
            // OPTIONAL give {A:OPTIONAL, D:NO, B:NO, C:NO}.
            for (Iterator iterator = supportPfsMap.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iterator.next();
                String modelId = (String)entry.getKey();
                if (!perModelPfsMap.containsKey(modelId))
                {
                    if (entry.getValue() != null && (Boolean)entry.getValue())
                    {
                        perModelPfsMap.put(modelId, origValForModel);
                    }
                    else
                    {
                        perModelPfsMap.put(modelId, SSL_ECDHE_VAL.SSL_ECDHE_NO);
                    }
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
     * Returns the value stored for the first model, in perModelPfsMap's own iteration order, that
     * supportPfsMap marks as supporting PFS. Returns null outside template mode, when no listed
     * model supports PFS, or on any exception. The stored value may itself be null.
     */
    public static SSL_ECDHE_VAL getPerModelPfsValInProxyActionsTemplateMode(IPropertyManager manager,
            Map <String,Boolean> supportPfsMap, Map<String,SSL_ECDHE_VAL> perModelPfsMap)
    {
        try 
        {
            if (!manager.isTemplateMode())
            {
                return null;
            }
            for (Iterator iterator = perModelPfsMap.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iterator.next();
                String modelId = (String)entry.getKey();
                if (supportPfsMap.containsKey(modelId) && supportPfsMap.get(modelId)!=null && supportPfsMap.get(modelId).booleanValue())
                {
                    return (SSL_ECDHE_VAL)entry.getValue();
                }
            }
            return null;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Every action gets SSL_ECDHE_OPTIONAL; the argument does not affect the result.
     */
    public static SSL_ECDHE_VAL defaultPerModelPfsValInProxyActionsTemplateMode(ProxyActionObj proxyAction)
    {
        return SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL;
    }

    /**
     * This removes Perfect Forward Security (PFS) from specific proxy actions per model.
     */
    public static void removePerModelPfsInProxyActionsTemplateMode(IPropertyManager manager)
    {
        if (!manager.isTemplateMode())
        {
            return;
        }

        ProxyActionObj [] actions = (ProxyActionObj [])manager.getPropList("proxy-action");
        for (ProxyActionObj proxyAction : actions)
        {
            SmtpProxyActionObj smtpProxyAction = null;
            HttpsProxyActionObj httpsProxyAction = null;
            if (proxyAction instanceof SmtpProxyActionObj)
            {
                smtpProxyAction = (SmtpProxyActionObj)proxyAction;

                smtpProxyAction.setPfsEcdheClientPerModel(new HashMap<String,SSL_ECDHE_VAL>());
                smtpProxyAction.setPfsEcdheServerPerModel(new HashMap<String,SSL_ECDHE_VAL>());
            }
            else if (proxyAction instanceof HttpsProxyActionObj)
            {
                httpsProxyAction = (HttpsProxyActionObj)proxyAction;

                httpsProxyAction.setPfsEcdheClientPerModel(new HashMap<String,SSL_ECDHE_VAL>());
                httpsProxyAction.setPfsEcdheServerPerModel(new HashMap<String,SSL_ECDHE_VAL>());

            }
        }

    }

    /**
     * This ensures that the SWAP flags on physical interfaces were calculated correctly.
     */
    public static void setSwapIfFlag(IPropertyManager manager)
    {
        setSwapIfFlag(manager, null);
    }
    
    /**
     * This ensures that the SWAP flags on physical interfaces were calculated correctly.
     */
    public static void setSwapIfFlag(IPropertyManager manager, InterfaceObj[] intfs)
    {
        try
        {
            // set Swap flag for physical interface only
            final SystemParamsObj sysParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            // system-parameters must be present. A null result throws inside the try, so the
            // exception is logged and no flag is changed.
            String forModel = sysParamsObj.getForModel();
    
            if (intfs == null)
            {
                // retrieve all interfaces
                intfs = (InterfaceObj[]) manager.getPropList("interface");
            }
            
            if (!ModelInfo.supportSwapIntfs(forModel))
            {
                for (InterfaceObj interfaceObj : intfs)
                {
                    // set Swap flag to false for all physical interfaces
                    PhysicalIfObj pIfObj = interfaceObj.getPhysicalIfObj();
                    if (pIfObj == null)
                    {
                        continue;
                    }
                    pIfObj.setSwapIf(false);
                }
            }
            else
            {
                // set Swap flag according to the model's swap interfaces
                HashMap swapIntfsMap = ModelInfo.getSwapIntfsMap(forModel);
                for (InterfaceObj interfaceObj : intfs)
                {
                    PhysicalIfObj pIfObj = interfaceObj.getPhysicalIfObj();
                    if (pIfObj == null)
                    {
                        continue;
                    }
                    boolean isSwapIf = swapIntfsMap.containsKey(pIfObj.getIfNum());
                    pIfObj.setSwapIf(isSwapIf);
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
     * This method makes sure that the interfaces match a device or a management server.
     * Returns the messages to show to the user, or null if there are none.
     */
    public static String syncIntfsWithDeviceOrMgmtServer(IPropertyManager manager)
    {
        ArrayList messages = new ArrayList();
        
        try
        {
            SystemParamsObj sysParamsObj = (SystemParamsObj) manager.getProp("system-parameters", "");
            String modelId = sysParamsObj.getForModel();


            if (!ModelInfo.supportSwapIntfs(modelId))
            {
                return null;
            }

            ((VPMPropertyManager)manager).isManagedDevice();
            
        	InterfaceObj[] interfaceArr = (InterfaceObj[]) manager.getPropList("interface");
            //00. separate physical and link aggregation interfaces
        	ArrayList physIntfs = new ArrayList();    //all physical interfaces
        	ArrayList laIntfs = new ArrayList();      //all link aggregation interfaces
        	// Interfaces with a physical part are counted as physical even if they also have a
        	// link aggregation part. Interfaces with neither part go in neither list.
        	for (InterfaceObj inf : interfaceArr)
        	{
        	    if (inf.getPhysicalIfObj() != null)
        	    {
        	        physIntfs.add(inf);
        	    }
        	    else if (inf.getLAIfObj() != null)
        	    {
        	        laIntfs.add(inf);
        	    }
        	}
        	
            //1. determine the "Swap" flag of a physical interface
            setSwapIfFlag(manager, (InterfaceObj[])physIntfs.toArray(new InterfaceObj[0]));

            if (ModelInfo.supportSwapIntfs(modelId)) //Swap capable
            {
                //2. determine swap capable physical interfaces that contain no port
    	        int [][] buildInTypeInfo = getRuntimeInterfaceInfo(manager, modelId);
                ArrayList swapIntfsWithNoPort = new ArrayList();
                SwapIfEntryInfo[] swapIntfsInfo = syncSwapIntfsInfo(manager, modelId, physIntfs, buildInTypeInfo);
                for (int i=0; i<swapIntfsInfo.length; i++)
                {
                    // Entries in the returned array can be null and are skipped.
                    if (swapIntfsInfo[i] == null)
                    {
                        continue;
                    }
                    
                    InterfaceObj swapIntfObj = swapIntfsInfo[i].getIfObj();
                    //Enabled and Swap Capable physical interface that has no port.
                    boolean hasNoPort = !swapIntfObj.getPhysicalIfObj().hasHardwarePort();
                    if (swapIntfObj.getPhysicalIfObj().getEnabled() && swapIntfObj.getPhysicalIfObj().isSwapIf() && hasNoPort)
                    {
                    	// Default form is "name (ifNum)". When labels are configured it becomes
                    	// "name (displayName/ifNum)". If the label lookup throws, the default form
                    	// is kept.
                    	String name = swapIntfObj.getName() + " (" + swapIntfObj.getPhysicalIfObj().getIfNum() + ")";
                    	try
                    	{
                        	if (ModelInfo.isInfsLabelsConfigured(modelId))
                        	{
                        		name = swapIntfObj.getName() + " (" + ModelInfo.getInterfaceDispName(modelId, swapIntfObj.getPhysicalIfObj().getIfNum()) + "/" + swapIntfObj.getPhysicalIfObj().getIfNum() + ")";
                        	}
                    	}
                    	catch(Throwable tt)
                    	{
                        	tt.printStackTrace();
                            logger.error(tt.getMessage(), tt);
                    	}
                        swapIntfsWithNoPort.add(name);
                    }
                }
                //build the message to inform the user
                if (swapIntfsWithNoPort.size() == 1)
                {
                    messages.add(MessageFormat.format(enabledSwapIfWithNoPort, formatIntfNames(swapIntfsWithNoPort)));
                }
                else if (swapIntfsWithNoPort.size() > 1)
                {
                    messages.add(MessageFormat.format(enabledSwapIfsWithNoPort, formatIntfNames(swapIntfsWithNoPort)));
                }
            }
            
            //3. determine if there is any invalid link speed settings, for physical interfaces only.
            ArrayList invalidLinkspeedIntfs = new ArrayList();
            for (Iterator iter = physIntfs.iterator(); iter.hasNext(); )
            {
                InterfaceObj intfObj = (InterfaceObj) iter.next();
                // Disabled interfaces are not reported, even when their link speed is invalid.
                if (intfObj.getPhysicalIfObj().getEnabled() && !validPhysIntfLinkSpeed(modelId, intfObj, intfObj.getPhysicalIfObj().getAutoNego(), intfObj.getPhysicalIfObj().getLinkSpeed(), intfObj.getPhysicalIfObj().getFullDuplex()))
                {
                	String name = intfObj.getName() + " (" + intfObj.getPhysicalIfObj().getIfNum() + ")";
                	try
                	{
                    	if (ModelInfo.isInfsLabelsConfigured(modelId))
                    	{
                    		name = intfObj.getName() + " (" + ModelInfo.getInterfaceDispName(modelId, intfObj.getPhysicalIfObj().getIfNum()) + "/" + intfObj.getPhysicalIfObj().getIfNum() + ")";
                    	}
                	}
                	catch(Throwable tt)
                	{
                    	tt.printStackTrace();
                        logger.error(tt.getMessage(), tt);
                	}
                    invalidLinkspeedIntfs.add(name);
                }
            }
            //build the message to inform the user
            if (invalidLinkspeedIntfs.size() == 1)
            {
                messages.add(MessageFormat.format(intfWithInvalidLinkspeed, formatIntfNames(invalidLinkspeedIntfs)));
            }
            else if (invalidLinkspeedIntfs.size() > 1)
            {
                messages.add(MessageFormat.format(intfsWithInvalidLinkspeed, formatIntfNames(invalidLinkspeedIntfs)));
            }
            
        }
    	catch(Throwable t)
    	{
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
    	}
    	
    	if (messages.size() == 0)
    	{
    	    return null;
    	}
    	else if (messages.size() == 1)
    	{
            return (String)messages.get(0) + "\n\n";
    	}
    	else
    	{
        	//format the string and return
            StringBuffer sb = new StringBuffer();
            for (Iterator iter = messages.iterator(); iter.hasNext(); )
            {
                sb.append( (String)iter.next() );
                sb.append("\n\n");
            }
        	return sb.toString();
    	}
    }

    /**
     * Format a string to show an interface name or names.
     */
    public static String formatIntfNames(ArrayList<String> names)
    {
    	if(names.size()==0)
        {
        	return "";
        }
    	if(names.size()==1)
        {
        	return (String)names.get(0);
        }
        
        StringBuffer sb=new StringBuffer();
        
        //list at most five names.
        int maxListed = 5;
        for (int i = 0; i < maxListed && i < names.size(); i++)
        {
            String intfName = (String)names.get(i); 
            if (i == names.size()-1)
            {
                sb.append("\n  " + intfName + ".");
            }
            else
            {
                sb.append("\n  " + intfName + ",");
            }
        }
        // With more than five names only the first five are shown, each ending with a comma,
        // followed by "...\n".
        if (names.size() > maxListed)
        {
            sb.append("...\n");
        }
        
        return sb.toString();
    }

    /**
     * This method validates and corrects the link speed settings of the physical interfaces.
     */
    public static void validateAndCorrectLinkSpeedOfPhysIntfs(IPropertyManager manager, String modelId, ArrayList<InterfaceObj> physIntfs)
    {
        // A null list means all interfaces with a physical part. A list that is passed in must
        // hold only such interfaces, or getPhysicalIfObj() gives null here.
        if (physIntfs == null)
        {
            InterfaceObj[] interfaceArr = (InterfaceObj[]) manager.getPropList("interface");
            physIntfs = new ArrayList<InterfaceObj>();
            for (InterfaceObj inf: interfaceArr)
            {
                if (inf.getPhysicalIfObj() != null)
                {
                    physIntfs.add(inf);
                }
            }
        }
        
        for (Iterator iter = physIntfs.iterator(); iter.hasNext(); )
        {
            InterfaceObj intfObj = (InterfaceObj) iter.next();
            if (!validPhysIntfLinkSpeed(modelId, intfObj, intfObj.getPhysicalIfObj().getAutoNego(), intfObj.getPhysicalIfObj().getLinkSpeed(), intfObj.getPhysicalIfObj().getFullDuplex()))
            {
                logger.info("The physical interface " + intfObj.getName() + " contains an invalid link speed. Reset to the default link speed.");

                LinkSpeedDict.LinkSpeedItemInfo[] itemsInfo = ConfigValidationUtils.getPhysIntfLinkSpeedEntries(modelId, intfObj);
                if (itemsInfo != null && itemsInfo.length > 0)
                {
                    intfObj.getPhysicalIfObj().setAutoNego(itemsInfo[0].isAutoNego());
                    intfObj.getPhysicalIfObj().setLinkSpeed(itemsInfo[0].getSpeed());
                    intfObj.getPhysicalIfObj().setFullDuplex(itemsInfo[0].isFullDuplex());
                    continue;
                }
                else
                {
                    // The warning is logged only for enabled interfaces; disabled ones are reset
                    // without it.
                    if (intfObj.getPhysicalIfObj().getEnabled())
                    {
                        logger.warn("Could not locate the LinkSpeedItemInfo entries for the physical interface " + intfObj.getName() + ". Use auto as the default.");
                    }
                    intfObj.getPhysicalIfObj().setAutoNego(true);
                    intfObj.getPhysicalIfObj().setLinkSpeed(100);
                    intfObj.getPhysicalIfObj().setFullDuplex(true);
                }
            }
        }
    } //validateAndCorrectLinkSpeedOfPhysIntfs()

}
