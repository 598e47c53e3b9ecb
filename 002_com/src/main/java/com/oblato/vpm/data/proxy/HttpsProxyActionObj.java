/*
 * Holds the settings of an HTTPS proxy action: idle timeout, TLS profile and OCSP flags, an SSL
 * filter, domain-name content rules, a transaction action setting, bypass data, WebBlocker-based
 * DPI and Google Apps domain options, per-model PFS ECDHE maps and DPI exception settings.
 * isDPIEnabled derives whether inspection is on from the SSL filter, the domain rules and the
 * WebBlocker-based settings. Alarm naming is spread over the domain-name category and the
 * transaction, read by getAlarmObjName and written by setAlarmObjName. genNewObject duplicates a
 * proxy through clone, rebuilds its "<name>-px" alarm object with extractProxyAlarmInfo and then
 * updateProxyAlarmInfo, and stores both in the property manager.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpsProxyActionObj extends ProxyActionObj
{
    /**
     * Value returned by getType for every instance.
     */
    public final static String TYPE = "HTTPS";
    public static final String CATEGORY_DOMAIN_NAME = "Domain Names";
    /**
     * Set to 600 by the constructor; copyContentTo and clone pass it on unchanged.
     */
    private int idleTimeout ;
    private Boolean allowSSLCompliantTraffic = false;
    private String filterHelperName = "";
    private String tlsProfile = "";
    private SSLFilterObj sslFilter = null;
    /**
     * This flag and ocspUnknownHandling start as null rather than false, so an unset value stays
     * distinct from an explicit false; both are copied unchanged.
     */
    private Boolean ocspActive = null;
    private Boolean ocspUnknownHandling = null;
    private String redirectProxyAction = "";
    private String bypass = "";
    private ArrayList bypassList = new ArrayList();
    //currently only one category 1 : domain names
    private ContentRulesCategoryObj domainNameRules;
    /**
     * Null means no WebBlocker-based DPI settings, and isDPIEnabled then skips this source.
     */
    private WebBlockerBasedDPI wbDPI = null;
    private GoogAppsDomains googAppsDomains = null;
    /**
     * Backs getLogReq and setLogReq, and is the second source getAlarmObjName consults after the
     * domain-name category.
     */
    private ActionSetting transaction;

    /**
     * Null by default, like the OCSP flags, and copied unchanged.
     */
    private Boolean dpiExceptionEnabled = null;
    /**
     * Holds an exception override object name, defaulting to the default object name defined in
     * HttpsExceptionOverrideObj.
     */
    private String dpiExceptionOverride = HttpsExceptionOverrideObj.DefaultObjName;


    //pfs ecdhe settings per device model; model is the key
    private Map<String, SSLFilterObj.SSL_ECDHE_VAL> pfsEcdheClientPerModel = new HashMap<>();
    private Map<String, SSLFilterObj.SSL_ECDHE_VAL> pfsEcdheServerPerModel = new HashMap<>();


    /**
     * Builds an action with a 600 idle timeout, an empty domain-name category, an allow
     * transaction and an HttpIpsConfigObj as IPS config, so getDomainNameRules and getTransaction
     * are non-null until a setter replaces them.
     */
    public HttpsProxyActionObj(String name, String description,
                               boolean predefined)
    {
        super(name, description, predefined);
        idleTimeout = 600;
        domainNameRules = new ContentRulesCategoryObj(CATEGORY_DOMAIN_NAME);
        transaction = new ActionSetting(
                ConfigConst.PROXY_RULE_ACTION_ALLOW,
                false, false);
        setIpsConfigObj(new HttpIpsConfigObj());
    }
    public String getType()
    {
        return TYPE;
    }

    /**
     * The log flag lives in transaction rather than in a field here, so replacing transaction
     * through setTransaction changes what this returns.
     */
    public boolean getLogReq()
    {
        return transaction.isLog();
    }
    public void setLogReq(boolean log)
    {
        transaction.setLog(log);
    }

    /**
     * Returns true at the first source that asks for inspection, in this order: an active SSL
     * filter, an inspect default action on the domain-name category, any domain-name rule whose
     * action is inspect, a non-empty WebBlocker category list, or an uncategorized flag set to
     * true. Example: an inactive filter, an allow default and one rule with the inspect action
     * give true at the rule loop; with no such source the result is false.
     */
    public boolean isDPIEnabled()
    {
        if (getSSLFilter() != null && getSSLFilter().getActive())
            return true;
        else if (ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(getDomainNameRules().getDefActionSetting().getAction()))
            return true;
        else
        {
            IRule[] rules = getDomainNameRules().getRules();
            for(IRule rule : rules)
            {
                if (ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(rule.getAction()))
                    return true;
            }
        }
        WebBlockerBasedDPI webBlockerBasedDPI = getWbDPI();
        if (webBlockerBasedDPI != null)
        {
            if (webBlockerBasedDPI.getCatList().size() > 0)
                return true;
            // The null test comes first because uncategorized is a Boolean, and unboxing null
            // would throw.
            if (webBlockerBasedDPI.getUncategorized() != null &&
                    webBlockerBasedDPI.getUncategorized())
                return true;
        }
        return false;
    }
    public int getIdleTimeout()
    {
        return idleTimeout;
    }
    public void setIdleTimeout(int idleTimeout)
    {
        this.idleTimeout = idleTimeout;
    }
    public Boolean getAllowSSLCompliantTraffic()
    {
        return allowSSLCompliantTraffic;
    }
    public void setAllowSSLCompliantTraffic(Boolean allowSSLCompliantTraffic)
    {
        this.allowSSLCompliantTraffic = allowSSLCompliantTraffic;
    }
    public String getFilterHelperName()
    {
        return filterHelperName;
    }
    public void setFilterHelperName(String filterHelperName)
    {
        this.filterHelperName = filterHelperName;
    }
    public String getTLSProfile()
    {
        return tlsProfile;
    }
    public void setTLSProfile(String profile)
    {
        tlsProfile = profile;
    }
    public Boolean getOCSPActive()
    {
        return ocspActive;
    }
    public void setOCSPActive(Boolean flag)
    {
        ocspActive = flag;
    }
    public Boolean getOCSPUnknownHandling()
    {
        return ocspUnknownHandling;
    }
    public void setOCSPUnknownHandling(Boolean flag)
    {
        ocspUnknownHandling = flag;
    }
    public String getBypass()
    {
        return bypass;
    }
    public void setBypass(String bypass)
    {
        this.bypass = bypass;
    }

    public ContentRulesCategoryObj getDomainNameRules()
    {
        return domainNameRules;
    }
    public void setDomainNameRules(
            ContentRulesCategoryObj domainNameRules)
    {
        this.domainNameRules = domainNameRules;
    }

    public ActionSetting getTransaction()
    {
        return transaction;
    }
    public void setTransaction(ActionSetting transaction)
    {
        this.transaction = transaction;
    }

    public String getRedirectProxyAction()
    {
        return redirectProxyAction;
    }
    public void setRedirectProxyAction(String redirect)
    {
        redirectProxyAction = redirect;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter this action.
     */
    public ArrayList getBypassList()
    {
        return bypassList;
    }

    public void setBypassList(ArrayList bypassList)
    {
        this.bypassList = bypassList;
    }

    public SSLFilterObj getSSLFilter()
    {
        return sslFilter;
    }
    public void setSSLFilter(SSLFilterObj sslFilter)
    {
        this.sslFilter = sslFilter;
    }

    public WebBlockerBasedDPI getWbDPI()
    {
        return wbDPI;
    }
    public void setWbDPI(WebBlockerBasedDPI wbDPI)
    {
        this.wbDPI = wbDPI;
    }


    public GoogAppsDomains getGoogAppsDomains()
    {
        return googAppsDomains;
    }
    public void setGoogAppsDomains(GoogAppsDomains googAppsDomains)
    {
        this.googAppsDomains = googAppsDomains;
    }

    /**
     * Returns the live map; clone copies it, but copyContentTo hands the same map object to the
     * target.
     */
    public Map<String, SSLFilterObj.SSL_ECDHE_VAL> getPfsEcdheClientPerModel()
    {
        return pfsEcdheClientPerModel;
    }

    public void setPfsEcdheClientPerModel(Map<String, SSLFilterObj.SSL_ECDHE_VAL> pfsEcdheClientPerModel)
    {
        this.pfsEcdheClientPerModel = pfsEcdheClientPerModel;
    }

    public Map<String, SSLFilterObj.SSL_ECDHE_VAL> getPfsEcdheServerPerModel()
    {
        return pfsEcdheServerPerModel;
    }

    public void setPfsEcdheServerPerModel(Map<String, SSLFilterObj.SSL_ECDHE_VAL> pfsEcdheServerPerModel)
    {
        this.pfsEcdheServerPerModel = pfsEcdheServerPerModel;
    }


    public Boolean getDpiExceptionEnabled()
    {
        return dpiExceptionEnabled;
    }

    public void setDpiExceptionEnabled(Boolean dpiExceptionEnabled)
    {
        this.dpiExceptionEnabled = dpiExceptionEnabled;
    }

    public String getDpiExceptionOverride()
    {
        return dpiExceptionOverride;
    }

    public void setDpiExceptionOverride(String dpiExceptionOverride)
    {
        this.dpiExceptionOverride = dpiExceptionOverride;
    }

    /**
     * Copies into an existing object; a null target is ignored. Domain-name rules and transaction
     * are copied into the target's own instances, so the target must already hold them, while the
     * SSL filter, bypass list, WebBlocker DPI, Google Apps domains and both PFS maps are passed by
     * reference, leaving the two objects sharing them.
     */
    public void copyContentTo(HttpsProxyActionObj obj)
    {
        if (obj == null)
            return;
        super.copyContentTo(obj);
        obj.setIdleTimeout(getIdleTimeout());
        obj.setAllowSSLCompliantTraffic(getAllowSSLCompliantTraffic());
        obj.setFilterHelperName(getFilterHelperName());
        obj.setBypass(getBypass());
        getDomainNameRules().copyContentTo(obj.getDomainNameRules());
        getTransaction().copyContentTo(obj.getTransaction());
        obj.setSSLFilter(getSSLFilter());
        obj.setRedirectProxyAction(getRedirectProxyAction());
        obj.setBypassList(getBypassList());
        obj.setTLSProfile(getTLSProfile());
        obj.setOCSPActive(getOCSPActive());
        obj.setOCSPUnknownHandling(getOCSPUnknownHandling());
        obj.setWbDPI(getWbDPI());
        obj.setGoogAppsDomains(getGoogAppsDomains());

        obj.setPfsEcdheClientPerModel(getPfsEcdheClientPerModel());
        obj.setPfsEcdheServerPerModel(getPfsEcdheServerPerModel());
        obj.setDpiExceptionEnabled(getDpiExceptionEnabled());
        obj.setDpiExceptionOverride(getDpiExceptionOverride());
    }
    /**
     * Builds an independent copy: parent content through super.copyContentTo, then the base flags,
     * then each nested object cloned instead of shared. A null SSL filter, WebBlocker DPI or
     * Google Apps setting stays null in the copy.
     */
    @Override
    public Object clone()
    {
        HttpsProxyActionObj obj = new HttpsProxyActionObj(
                this.getName(), getDescr(), this.isPredefined());
        super.copyContentTo(obj);
        obj.setProperty(this.getProperty());
        obj.setTypeAttribute(this.getTypeAttribute());
        obj.setAutoGenerated(isAutoGenerated());
        obj.setReferenced(isReferenced());
        obj.setIdleTimeout(getIdleTimeout());
        obj.setAllowSSLCompliantTraffic(getAllowSSLCompliantTraffic());
        obj.setFilterHelperName(getFilterHelperName());
        obj.setBypass(getBypass());
        obj.setDomainNameRules(
                (ContentRulesCategoryObj)getDomainNameRules().clone());
        obj.setTransaction((ActionSetting)getTransaction().clone());
        if (getSSLFilter() == null)
            obj.setSSLFilter(null);
        else
            obj.setSSLFilter((SSLFilterObj)getSSLFilter().clone());
        obj.setRedirectProxyAction(getRedirectProxyAction());
        // A fresh list is always built, so a null bypass list on the source becomes an empty list
        // on the copy; the elements themselves are added as they are.
        obj.bypassList = new ArrayList();
        if (getBypassList() != null)
            for(Object o: getBypassList()) {
                obj.bypassList.add(o);
            }
        obj.setTLSProfile(getTLSProfile());
        obj.setOCSPActive(getOCSPActive());
        obj.setOCSPUnknownHandling(getOCSPUnknownHandling());
        if (getWbDPI() != null)
            obj.setWbDPI((WebBlockerBasedDPI)getWbDPI().clone());
        else
            obj.setWbDPI(null);
        if (getGoogAppsDomains() != null)
            obj.setGoogAppsDomains(
                    (GoogAppsDomains)getGoogAppsDomains().clone());
        else
            obj.setGoogAppsDomains(null);

        //copy the per-model maps rather than sharing them
        obj.setPfsEcdheClientPerModel(new HashMap<>(getPfsEcdheClientPerModel()));
        obj.setPfsEcdheServerPerModel(new HashMap<>(getPfsEcdheServerPerModel()));

        obj.setDpiExceptionEnabled(getDpiExceptionEnabled());
        obj.setDpiExceptionOverride(getDpiExceptionOverride());
        return obj;
    }
    //get the alarm object name: from contentrule or lastly the proxy action
    public  String getAlarmObjName()
    {
        // Returns the first usable name: the domain-name category's alarm name if it is not null,
        // empty or "0"; otherwise the transaction's alarm name, trimmed and tested the same way,
        // but only when its alarm flag is on; otherwise "0". Example: category name "0" and an
        // alarm-on transaction holding " pxAlarm " give "pxAlarm", and with the alarm flag off the
        // result is "0".
        String defaultName = "0";
        // Categories and settings are scanned through arrays in order, so an earlier entry wins
        // over a later one.
        RulesCategoryObj[] cats = {
                domainNameRules,
        };
        for (int i = 0; i < cats.length; i++)
        {
            if (cats[i] != null)
            {
                String s = cats[i].getAlarmObjName();
                if (s != null && !s.equals("") && !s.equals("0"))
                    return s; // not null, not ""
            }
        }
        ActionSetting[] sets = {
                transaction,
        };
        for (int i = 0; i < sets.length; i++)
        {
            if (sets[i] != null)
            {
                ActionSetting a = sets[i];
                if (a.isAlarm())
                {
                    String s = a.getAlarmActionObjName();
                    if (s != null)
                        s = s.trim();
                    if (s != null && !s.equals("") && !s.equals("0"))
                        return s; // not null, not ""
                }

            }
        }
        return defaultName; // 0
    }
    //set the alarm object name: for each of the contentrules and proxy action
    public void setAlarmObjName(String s)
    {
        // A null name changes nothing. Otherwise the trimmed name goes to the domain-name category
        // unconditionally, while the transaction takes it only when its alarm flag is on and is
        // reset to "0" when it is off; for example " a-px " with the alarm off gives the category
        // "a-px" and the transaction "0".
        if (s == null)
            return;
        s = s.trim(); //trim the blank characters before and after
        RulesCategoryObj[] cats = {
                domainNameRules,
        };
        for (int i = 0; i < cats.length; i++)
        {
            if (cats[i] != null)
                cats[i].setAlarmObjName(s);
        }
        ActionSetting[] sets = {
                transaction,
        };
        for (int i = 0; i < sets.length; i++)
        {
            if (sets[i] != null)
            {
                ActionSetting a = sets[i];
                if (a.isAlarm())
                    a.setAlarmActionObjName(s);
                else
                    a.setAlarmActionObjName("0");
            }
        }
    }
    //create an alarm object for this proxy
    public void setProxyAlarmObj(IPropertyManager propMgr,
                                 AlarmActionObj obj)
    {
        // Both arguments must be non-null. The alarm object is renamed "<proxy name>-px", so proxy
        // "Web" gives "Web-px", is made non-predefined with property 0 and type PROXY, stored in
        // propMgr, and only then does this proxy point its alarm names at it.
        Assert.isTrue(propMgr != null);
        Assert.isTrue(obj != null);
        String newName = this.getName() + "-px";
        obj.setName(newName);
        obj.setPredefined(false);
        obj.setProperty(0);
        obj.setType("PROXY");
        propMgr.putProp(obj);
        this.setAlarmObjName(newName);
    }

    public static HttpsProxyActionObj genNewObject( IPropertyManager propMgr,
                                                    HttpsProxyActionObj proxy,
                                                    String proposedProxyName)
    {
        // Overload that always asks for a generated name.
        return HttpsProxyActionObj.genNewObject(propMgr, proxy,
                proposedProxyName, true);
    }
    public static HttpsProxyActionObj genNewObject(
                            IPropertyManager propMgr,
                            HttpsProxyActionObj proxy,
                            String proposedProxyName,
                            boolean genName)
    {
        // A null source yields null and stores nothing. A null or blank proposal becomes
        // "newHttpsProxy"; with genName the trimmed proposal goes through Utils.genNewProxyName,
        // otherwise it is used untrimmed.
        if (proxy == null)
            return null;
        if (proposedProxyName == null ||
            proposedProxyName.trim().equals(""))
            proposedProxyName = "newHttpsProxy";
        String newProxyName = proposedProxyName;
        if (genName)
            newProxyName = Utils.genNewProxyName(
                    propMgr, null, proposedProxyName.trim());
        HttpsProxyActionObj newProxy = (HttpsProxyActionObj)proxy.clone();
        newProxy.setName(newProxyName);
        newProxy.setPredefined(false);
        newProxy.setProperty(0);
        newProxy.setAutoGenerated(false);

        // Alarm settings must be read before updateProxyAlarmInfo, because that call rewrites the
        // proxy's alarm name to "<new name>-px"; reading first finds the source's alarm object
        // through the alarm name the clone inherited.
        LogNotificationObj alarm = new LogNotificationObj();
        HttpsProxyActionObj.extractProxyAlarmInfo(
                propMgr, newProxy, alarm);
        HttpsProxyActionObj.updateProxyAlarmInfo(
                        propMgr, newProxy, alarm);
        propMgr.putProp(newProxy);
        return newProxy;
    }
    public static void extractProxyAlarmInfo(IPropertyManager propMgr,
                                             HttpsProxyActionObj proxy,
                                             LogNotificationObj lognotes)
    {
        // Looks up the "alarm-action" property named by the proxy's alarm name, or "<proxy
        // name>-px" when that name is "0", and copies it into lognotes; if no such object exists,
        // lognotes keeps its current values.
        String alarmObjName = proxy.getAlarmObjName();
        if (alarmObjName == null || alarmObjName.equals("0"))
        {
            String alarm_px = proxy.getName() + "-px";
            AlarmActionObj alarm = (AlarmActionObj)
                    propMgr.getProp("alarm-action", alarm_px);
            if (alarm != null)
                lognotes.syncFromAlarmActionObj(alarm);
        }
        else
        {
            AlarmActionObj alarm = (AlarmActionObj)
                    propMgr.getProp("alarm-action", alarmObjName);
            if (alarm != null)
                lognotes.syncFromAlarmActionObj(alarm);
        }
    }
    public static void updateProxyAlarmInfo(IPropertyManager propMgr,
                                          HttpsProxyActionObj proxy,
                                          LogNotificationObj lognotes)
    {
        // Always builds a new alarm object named "<proxy name>-px" with an empty second argument
        // and type PROXY, fills it from lognotes, points the proxy at it and stores it.
        AlarmActionObj alarm;
        String alarm_px = proxy.getName() + "-px";
        alarm = new AlarmActionObj(alarm_px, "");
        alarm.setType("PROXY");
        lognotes.populateToAlarmActionObj(alarm);
        // Through setAlarmObjName, the transaction takes this name only when its alarm flag is on.
        proxy.setAlarmObjName(alarm_px);
        propMgr.putProp(alarm);
    }

    /**
     * An enabled flag with a list of domain strings, disabled and empty by default.
     */
    public static class GoogAppsDomains implements Cloneable
    {
        private boolean enabled = false;
        private ArrayList<String> domains = new ArrayList<>();

        public boolean isEnabled()
        {
            return enabled;
        }

        public void setEnabled(boolean flag)
        {
            this.enabled = flag;
        }

        public ArrayList<String> getDomainList()
        {
            return domains;
        }

        public void setDomainList(ArrayList<String> list)
        {
            this.domains = list;
        }
        /**
         * Entries go into a new list, so the clone and the source can be edited apart.
         */
        public Object clone()
        {
            HttpsProxyActionObj.GoogAppsDomains d = new HttpsProxyActionObj.GoogAppsDomains();
            d.setEnabled(this.isEnabled());
            ArrayList<String> list = new ArrayList<>();
            for(String s: this.getDomainList())
                list.add(s);
            d.setDomainList(list);
            return d;
        }
    }


    /**
     * Boxed flags default to websense true, log true and uncategorized false; isDPIEnabled treats
     * a non-empty catList or an uncategorized value of true as inspection on.
     */
    public static class WebBlockerBasedDPI implements Cloneable
    {
        private Boolean websense = true;
        private Boolean log = true;
        private Boolean uncategorized = false;
        private ArrayList<Integer> catList = new ArrayList<>();

        public Boolean isWebsense() {
            return websense;
        }

        public void setWebsense(Boolean websense) {
            this.websense = websense;
        }

        public Boolean getLog() {
            return log;
        }

        public void setLog(Boolean log) {
            this.log = log;
        }

        public Boolean getUncategorized() {
            return uncategorized;
        }

        public void setUncategorized(Boolean uncategorized) {
            this.uncategorized = uncategorized;
        }

        public ArrayList<Integer> getCatList() {
            return catList;
        }

        public void setCatList(ArrayList<Integer> catList) {
            this.catList = catList;
        }

        /**
         * Copies the flags and fills a new category list, so the clone does not share the source's
         * list.
         */
        public Object clone()
        {
            HttpsProxyActionObj.WebBlockerBasedDPI wb = new HttpsProxyActionObj.WebBlockerBasedDPI();
            wb.setWebsense(this.isWebsense());
            wb.setLog(this.getLog());
            wb.setUncategorized(this.getUncategorized());
            ArrayList<Integer> list1 = new ArrayList<>();
            for(Integer i: this.getCatList())
                list1.add(i);
            wb.setCatList(list1);
            return wb;
        }
    }

}
