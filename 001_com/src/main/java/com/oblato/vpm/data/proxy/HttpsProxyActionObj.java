/*
 * Models one HTTPS proxy action: idle timeout, OCSP flags, bypass data, SSL filter and
 * web-blocker-based inspection settings. It also has a domain-name rule category and an overall
 * transaction setting, and both carry alarm names. The alarm name is read from the domain rules
 * first and then from the transaction, and it is written to both at once. clone builds an
 * independent copy, while copyContentTo pushes values into an existing action and shares some
 * sub-objects with it. genNewObject chains clone, renaming, alarm extraction and alarm recreation,
 * so each copy gets a new alarm object named after it with a -px suffix.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.Iterator;

public class HttpsProxyActionObj extends ProxyActionObj {
    public static final String TYPE = "HTTPS";

    public static final String CATEGORY_DOMAIN_NAME = "Domain Names";
    
    private String redirectProxyAction = "";
    private SSLFilterObj sslFilter = null;
    private boolean ocspActive = true;
    private boolean ocspUnknownHandling = false;

    /**
     * Raw list of bypass entries; clone puts the same elements into a fresh list, whereas
     * copyContentTo hands the target this very list.
     */
    private ArrayList bypassList = new ArrayList();

    private int idleTimeout;
    private Boolean allowSSLCompliantTraffic = false;
    private String filterHelperName = "";
    private String bypass = "";
    private GeneralRulesCategoryObj domainNameRules;
    private ActionSetting transaction;

    /**
     * Starts with an idle timeout of 600, an empty domain-name rule category, an allow transaction
     * setting and HTTP IPS configuration; the SSL filter and web blocker settings stay null until
     * set.
     */
    public HttpsProxyActionObj(String name, String descr, boolean predefined) {
        super(name, descr, predefined);
        idleTimeout = 600;
        domainNameRules = new GeneralRulesCategoryObj(CATEGORY_DOMAIN_NAME);
        transaction = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, false);
        setIpsConfigObj(new HttpIpsConfigObj());
    }

    public String getType() {
        return TYPE;
    }

    /**
     * Request logging has no field of its own: it reads and writes the transaction's log flag, so
     * replacing the transaction through setTransaction also changes this value.
     */
    public boolean getLogReq() {
        return transaction.isLog();
    }

    public void setLogReq(boolean logReq) {
        transaction.setLog(logReq);
    }

    public int getIdleTimeout() {
        return idleTimeout;
    }

    public void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    public Boolean getAllowSSLCompliantTraffic() {
        return allowSSLCompliantTraffic;
    }

    public void setAllowSSLCompliantTraffic(Boolean allowSSLCompliantTraffic) {
        this.allowSSLCompliantTraffic = allowSSLCompliantTraffic;
    }

       
    public String getFilterHelperName() {
        return filterHelperName;
    }

    public void setFilterHelperName(String filterHelperName) {
        this.filterHelperName = filterHelperName;
    }

    public boolean getOCSPActive() {
        return ocspActive;
    }

    public void setOCSPActive(boolean ocspActive) {
        this.ocspActive = ocspActive;
    }

    public boolean getOCSPUnknownHandling() {
        return ocspUnknownHandling;
    }

    public void setOCSPUnknownHandling(boolean ocspUnknownHandling) {
        this.ocspUnknownHandling = ocspUnknownHandling;
    }

    public String getBypass() {
        return bypass;
    }

    public void setBypass(String bypass) {
        this.bypass = bypass;
    }

    public GeneralRulesCategoryObj getDomainNameRules() {
        return domainNameRules;
    }

    public void setDomainNameRules(GeneralRulesCategoryObj domainNameRules) {
        this.domainNameRules = domainNameRules;
    }

    public ActionSetting getTransaction() {
        return transaction;
    }

    public void setTransaction(ActionSetting transaction) {
        this.transaction = transaction;
    }
    
    public String getRedirectProxyAction() {
        return redirectProxyAction;
    }

    public void setRedirectProxyAction(String redirectProxyAction) {
        this.redirectProxyAction = redirectProxyAction;
    }

    public ArrayList getBypassList() {
        return bypassList;
    }

    public void setBypassList(ArrayList bypassList) {
        this.bypassList = bypassList;
    }

    public SSLFilterObj getSSLFilter() {
        return sslFilter;
    }

    public void setSSLFilter(SSLFilterObj sslFilter) {
        this.sslFilter = sslFilter;
    }
    
    /**
     * Null means no web-blocker-based inspection settings; clone keeps null as null and otherwise
     * clones the settings.
     */
    private WebBlockerBasedDPI wbDPI = null;
    
    public WebBlockerBasedDPI getWbDPI() {
      return wbDPI;
    }
    
    public void setWbDPI(WebBlockerBasedDPI wbDPI) {
      this.wbDPI = wbDPI;
    }
    
  /**
   * Copies into an existing action, ignoring a null target; the parent's content goes first, then
   * this class's fields.
   */
  public void copyContentTo(HttpsProxyActionObj obj) {
    if (obj == null)
      return;
    
    super.copyContentTo(obj);
    obj.setIdleTimeout(this.getIdleTimeout());
    obj.setAllowSSLCompliantTraffic(this.getAllowSSLCompliantTraffic());
    obj.setFilterHelperName(this.getFilterHelperName());
    obj.setBypass(this.getBypass());
    // Rules and transaction are copied into the target's own objects rather than replaced, so the
    // target must already hold non-null ones, as the constructor gives it.
    this.getDomainNameRules().copyContentTo(obj.getDomainNameRules());
    this.getTransaction().copyContentTo(obj.getTransaction());
    // From here the SSL filter, bypass list and web blocker settings are assigned by reference, so
    // after the copy both actions share those objects and a change made through one shows in the
    // other.
    obj.setSSLFilter(this.getSSLFilter());   
    obj.setRedirectProxyAction(this.getRedirectProxyAction());
    obj.setBypassList(this.getBypassList());          
    obj.setOCSPActive(this.getOCSPActive());
    obj.setOCSPUnknownHandling(this.getOCSPUnknownHandling());
    obj.setWbDPI(this.getWbDPI());
  }
    
    /**
     * Builds a new action with the same name, description and predefined flag, copies the parent
     * content and a few inherited attributes, then gives it its own copies of the domain rules,
     * transaction, SSL filter and web blocker settings.
     */
    public Object clone() {
        HttpsProxyActionObj httpsProxyObj = new HttpsProxyActionObj(getName(), getDescr(), isPredefined());
        
        super.copyContentTo(httpsProxyObj);
        httpsProxyObj.setProperty(this.getProperty());
        httpsProxyObj.setTypeAttribute(this.getTypeAttribute());
        httpsProxyObj.setAutoGenerated(this.isAutoGenerated());
        httpsProxyObj.setReferenced(this.isReferenced());
        
        httpsProxyObj.setIdleTimeout(this.getIdleTimeout());
        httpsProxyObj.setAllowSSLCompliantTraffic(this.getAllowSSLCompliantTraffic());
        httpsProxyObj.setFilterHelperName(this.getFilterHelperName());
        httpsProxyObj.setBypass(this.getBypass());
        httpsProxyObj.setDomainNameRules((GeneralRulesCategoryObj)this.getDomainNameRules().clone());
        httpsProxyObj.setTransaction((ActionSetting)this.getTransaction().clone());
        if (this.getSSLFilter() == null)
          httpsProxyObj.setSSLFilter(null);
        else
          httpsProxyObj.setSSLFilter((SSLFilterObj)this.getSSLFilter().clone());
        httpsProxyObj.setRedirectProxyAction(this.getRedirectProxyAction());
        
        // A new list holding the same elements, so adding or removing entries on the copy leaves
        // this action's list untouched; a null list becomes an empty one.
        httpsProxyObj.bypassList = new ArrayList();
        if (this.getBypassList() != null) {
            Iterator iter = this.getBypassList().iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                httpsProxyObj.bypassList.add(obj);
            }
        }
        httpsProxyObj.setOCSPActive(this.getOCSPActive());
        httpsProxyObj.setOCSPUnknownHandling(this.getOCSPUnknownHandling());
        
        if (this.getWbDPI() != null)
          httpsProxyObj.setWbDPI((WebBlockerBasedDPI)this.getWbDPI().clone());
        else
          httpsProxyObj.setWbDPI(null);
        
        return httpsProxyObj;
    }

    /**
     * Inspection settings made of three Boolean flags and a list of integer category ids; the
     * flags default to true, true and false, and the list starts empty.
     */
    public static class WebBlockerBasedDPI implements Cloneable {
      private Boolean websense = true;
      private Boolean log = true;
      private Boolean uncategorized = false;
      private ArrayList<Integer> catList = new ArrayList<Integer>();
      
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
       * Copies the three flags and puts the categories into a new list, so the copy's category
       * list can change without touching this one.
       */
      public Object clone() {
        WebBlockerBasedDPI wbDPI = new WebBlockerBasedDPI();
        wbDPI.setWebsense(this.isWebsense());
        wbDPI.setLog(this.getLog());
        wbDPI.setUncategorized(this.getUncategorized());
        ArrayList<Integer> catList = new ArrayList<Integer>();
        for (Integer cat : this.getCatList())
          catList.add(cat);
        wbDPI.setCatList(catList);
        return wbDPI;
      }
    }

    /**
     * There are two action configurations in this object:
     *    domainNameRules:    GeneralRulesCategoryObj: configured each rule alarm separately
     *    transaction:        ActionSetting, configured overall alarm.
     *
     * GeneralRulesCategoryObj is checked first, then ActionSetting.
     * Returns "0" when no alarm object name is set.
     */
    public String getAlarmObjName() {
        String aoName = "0";
        RulesCategoryObj[] ruleCatObj = new RulesCategoryObj[] {
            domainNameRules,
        };

        for (int i = 0; i < ruleCatObj.length; i++) {
            if (ruleCatObj[i] != null) {
                // A rule-category name counts unless it is null, empty or "0"; unlike the
                // transaction's name it is not trimmed here.
                aoName = ruleCatObj[i].getAlarmObjName();
                if (aoName != null && !aoName.equals("") && !aoName.equals("0"))
                    return aoName;
            }
        }

        ActionSetting[] actionSetting = new ActionSetting[] {
            transaction,
        };

        for (int i = 0; i < actionSetting.length; i++) {
            if (actionSetting[i] != null) {
                ActionSetting action = actionSetting[i];
                // The transaction's name is used only while its alarm is on, so a name left on a
                // non-alarming transaction is ignored. Example: domain rules give "0" and the
                // transaction alarms with " px1 ", so the result is "px1".
                if (action.isAlarm()) {
                    aoName = action.getAlarmActionObjName();
                    if (aoName != null)
                        aoName = aoName.trim();
                    if (aoName != null && !aoName.equals("") && !aoName.equals("0"))
                        return aoName;
                }
            }
        }

        return "0";
    }

    /**
     * Null is ignored and the name is trimmed first. The domain rules always receive it. The
     * transaction receives it only if its alarm is on and gets "0" otherwise, so getAlarmObjName
     * never returns a name from a setting that does not alarm.
     */
    public void setAlarmObjName(String aoName) {
        // pre-condition
        if (aoName == null)
            return;
        aoName = aoName.trim();

        RulesCategoryObj[] ruleCatObj = new RulesCategoryObj[] {
            domainNameRules,
        };

        for (int i = 0; i < ruleCatObj.length; i++) {
            if (ruleCatObj[i] != null) {
                ruleCatObj[i].setAlarmObjName(aoName);
            }
        }

        ActionSetting[] actionSetting = new ActionSetting[] {
            transaction,
        };

        for (int i = 0; i < actionSetting.length; i++) {
            if (actionSetting[i] != null) {
                ActionSetting action = actionSetting[i];
                if (action.isAlarm()) {
                    action.setAlarmActionObjName(aoName);
                } else {
                    action.setAlarmActionObjName("0");
                }
            }
        }
    }

    /**
     * Turns the caller's alarm object, changed in place, into this action's own: renamed to the
     * action name plus -px (Web becomes Web-px), non-predefined, property 0, type PROXY. It is
     * stored in the manager, then set as this action's alarm.
     */
    public void setProxyAlarmObj(IPropertyManager manager, AlarmActionObj srcAlarmObj) {
        Assert.isTrue(manager != null);
        Assert.isTrue(srcAlarmObj != null);
        String newAlarmObjName = this.getName() + "-px";

        srcAlarmObj.setName(newAlarmObjName);
        srcAlarmObj.setPredefined(false);
        srcAlarmObj.setProperty(0);
        srcAlarmObj.setType("PROXY");
        manager.putProp(srcAlarmObj);

        this.setAlarmObjName(newAlarmObjName);
    }

    public static HttpsProxyActionObj genNewObject(
        IPropertyManager manager,
        HttpsProxyActionObj copyFrom,
        String prefixName)
    {
        if (copyFrom == null)
            return null;

        if (prefixName == null || prefixName.trim().equals(""))
            prefixName  = "newHttpsProxy";
        prefixName = Utils.genNewProxyName(manager, null, prefixName.trim());

        HttpsProxyActionObj newObj  = (HttpsProxyActionObj)copyFrom.clone();

        // predefined will copied over: so set it to false
        newObj.setName(prefixName);
        newObj.setPredefined(false);
        newObj.setProperty(0);
        newObj.setAutoGenerated(false);

        // extract old info, if there are any.
        LogNotificationObj logNotif = new LogNotificationObj();
        // Extraction must run before update: update replaces the copy's alarm name with the new
        // name plus -px, after which the settings reachable from the names the clone carried could
        // no longer be looked up.
        extractProxyAlarmInfo(manager, newObj, logNotif);

        // update new info.
        updateProxyAlarmInfo(manager, newObj, logNotif);

        // store it.
        manager.putProp(newObj);

        return (newObj);
    }

    /**
     * Fills logNotif from an existing alarm object: the one named by the action's alarm name if
     * set, otherwise the one named after the action plus -px. If the lookup finds nothing,
     * logNotif stays as passed in.
     */
    public static void extractProxyAlarmInfo(
        IPropertyManager manager,
        HttpsProxyActionObj psObj,
        LogNotificationObj logNotif)
    {
        String aoName = psObj.getAlarmObjName();
        AlarmActionObj alarmObj;

        if (aoName != null && !aoName.equals("0")) {
            alarmObj = (AlarmActionObj)manager.getProp("alarm-action", aoName);
            if (alarmObj != null)
                logNotif.syncFromAlarmActionObj(alarmObj);
        } else {
            // fall back to the alarm named [proxyName]-px
            aoName = psObj.getName() + "-px";
            alarmObj = (AlarmActionObj)manager.getProp("alarm-action", aoName);
            if (alarmObj != null)
                logNotif.syncFromAlarmActionObj(alarmObj);
        }
    }

    /**
     * Always builds a new alarm object named after the action plus -px (Copy1 gets Copy1-px), with
     * empty description and type PROXY, fills it from logNotif and stores it. The name is set
     * through setAlarmObjName, so the transaction takes it only while its alarm is on.
     */
    public static void updateProxyAlarmInfo(
        IPropertyManager manager,
        HttpsProxyActionObj psObj,
        LogNotificationObj logNotif)
    {
        AlarmActionObj alarmObj;
        String aoName = psObj.getName() + "-px";

        alarmObj = new AlarmActionObj(aoName, "");
        alarmObj.setType("PROXY");
        logNotif.populateToAlarmActionObj(alarmObj);
        psObj.setAlarmObjName(aoName);
        manager.putProp(alarmObj);
    }
}
