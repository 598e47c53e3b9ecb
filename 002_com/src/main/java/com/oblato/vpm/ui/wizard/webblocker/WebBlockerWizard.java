/*
 * Builds and runs a WebBlocker activation wizard over the configuration held by an
 * IPropertyManager. Static initialisation loads default strings and dialog sizes, then overrides
 * them from a resource bundle. The constructor gathers data in initData and registers eight panels
 * in order, each built with a reference to this wizard. initData builds proxyTableList, with one
 * row per user-defined HTTP or HTTPS proxy action that has no filter helper, and fills each row's
 * policy column from the service icons. activateWebBlocker uses that list together with the public
 * fields dnsToAdd and the three toCreatePol flags, and writes the DNS server, the new WebBlocker
 * action, the updated proxy actions and any new proxy policies back through pm.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.wizard.WizardDialog;
import com.oblato.vpm.util.NameGenerator;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * This class creates a Wizard dialog for activating WebBlocker.
 */

public class WebBlockerWizard extends WizardDialog {

    private static final Logger logger = Logger.getLogger(WebBlockerWizard.class);

    public VpmFrame vpmFrame = null;

    /**
     * Property manager obtained from wbUtil in the constructor. When it is null the constructor
     * stops before initData and adds no panels, so every later use of pm assumes construction got
     * past that check.
     */
    public IPropertyManager pm = null;
    /**
     * activateWebBlocker returns true exactly when this is still null.
     */
    public String errorMessage = null;

    /**
     * Filter helper built by wbUtil in initData; it stays null if that creation throws.
     * activateWebBlocker saves it and uses its name as the filter helper for proxy actions and new
     * policies.
     */
    public WebBlockerPHelperObj webBlockerAction = null;
    public WebBlockerUtil wbUtil = null;
    /**
     * Set once in initData from ConfigUtils.checkDNS. When false, activateWebBlocker appends a
     * non-empty dnsToAdd to the system DNS server list.
     */
    public boolean isDNSConfigured;
    public String dnsToAdd = "";

    /**
     * Each flag makes activateWebBlocker create one extra proxy policy (HTTP, HTTPS or explicit).
     * That policy uses a copy of a proxy action that carries the WebBlocker filter helper.
     */
    public boolean toCreatePolHTTP = false;
    public boolean toCreatePolHTTPS = false;
    public boolean toCreatePolExplicit = false;

    //use this array for updating the screen
    private ArrayList<WizProxyTableEntry> proxyTableList = new ArrayList<WizProxyTableEntry>();

    /**
     * Bundle name shared with WelcomePanel. This class reads keys prefixed with WebBlockerWizard.
     * plus ui.actionNoneTxt.
     */
    static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";
    static ResourceBundle res = null;

    private static String title = "";
    private static String policyMngrNotFoundMsg = "";
    private static String welcomePanel = "";
    private static String selectPolicyPanel = "";
    private static String serverPanel = "";
    private static String categoryPanel = "";
    private static String finishPanel = "";

    private static String singleSelService = "";
    private static String multiSelService = "";

    /**
     * Dialog size applied in the constructor after pack(), so it overrides the packed size.
     */
    private static int edgeWidth = 648;
    private static int edgeHeight = 505;

    private static int firewareWidth = 500;
    private static int firewareHeight = 390;

    /**
     * Text shown in the WebBlocker column of every row that initData creates.
     */
    private static String actionNoneTxt = "None";

    /**
     * Final, so it is assigned exactly once, at the end of the static block. It gets the localized
     * title, or the default when loading failed before the title key was read.
     */
    public static final String TITLE;    
    private static String enterDNSPanel = "EnterDNSPanel";
    private static String webblockerNamePanel = "WebBlockerNamePanel";
    private static String newPoliciesPanel = "NewPoliciesPanel";

    /**
     * Resets each localizable field to its English default. It runs before the bundle is read, so
     * any key missing from the bundle still leaves a usable value.
     */
    private static void resourceDefaults() {
        title = "Activate WebBlocker Wizard";
        policyMngrNotFoundMsg = "Could not find Policy Manager";
        welcomePanel = "Welcome";
        selectPolicyPanel = "SelectPolicy";
        serverPanel = "ServerPanel";
        categoryPanel = "CategoryPanel";
        finishPanel = "FinishPanel";

        singleSelService = " for the policy,\n ";
        multiSelService = " for the following policies:\n ";

        edgeWidth = 648;
        edgeHeight = 505;  

        firewareWidth = 500;
        firewareHeight = 390;    

        actionNoneTxt = "None";

    }

    static {
        // Order matters: defaults first, then the bundle, then overrides. A failure at any step is
        // logged and leaves the values set so far in place.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
        // Placed outside the try so the final TITLE is definitely assigned even if loading threw.
        TITLE = title;
    }

    /**
     * Each key replaces its default only when getResStr returns non-null. One catch wraps the
     * whole sequence, so a numeric value Integer.parseInt cannot read (for example edgeHeight set
     * to "505px") stops the method there: edgeHeight and every key read after it keep their
     * defaults.
     */
    private static void initLocalization() {
        try {
            String s = getResStr("WebBlockerWizard.ui.TITLE");
            if (s != null) {
                title = s;                
            }
            s = getResStr("WebBlockerWizard.msg.policyMngrNotFound");
            if (s != null) {
                policyMngrNotFoundMsg = s;                
            }
            s = getResStr("WebBlockerWizard.ui.welcomePanel");
            if (s != null) {
                welcomePanel = s;                
            }
            s = getResStr("WebBlockerWizard.ui.selectPolicyPanel");
            if (s != null) {
                selectPolicyPanel = s;                
            }
            s = getResStr("WebBlockerWizard.ui.categoryPanel");
            if (s != null) {
                categoryPanel = s;                
            }
            s = getResStr("WebBlockerWizard.ui.finishPanel");
            if (s != null) {
                finishPanel = s;                
            }
            s = getResStr("WebBlockerWizard.ui.serverPanel");
            if (s != null) {
                serverPanel = s;                
            }
            s = getResStr("WebBlockerWizard.ui.singleSelService");
            if (s != null) {
                singleSelService = s;                
            }
            s = getResStr("WebBlockerWizard.ui.multiSelService");
            if (s != null) {
                multiSelService = s;                
            }
            s = getResStr("WebBlockerWizard.ui.edgeWidth");
            if (s != null) { 
                edgeWidth = Integer.parseInt(s);
            }
            s = getResStr("WebBlockerWizard.ui.edgeHeight");
            if (s != null) {  
                edgeHeight = Integer.parseInt(s);
            }
            s = getResStr("WebBlockerWizard.ui.firewareWidth");
            if (s != null) {  
                firewareWidth = Integer.parseInt(s);
            }
            s = getResStr("WebBlockerWizard.ui.firewareHeight");
            if (s != null) { 
                firewareHeight = Integer.parseInt(s);
            }

            s = getResStr("ui.actionNoneTxt");
            if (s != null) {                
                actionNoneTxt = s;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static String getResStr(String key) {
        // Delegates the lookup in res to LocalizeUtils; initLocalization treats a null return as a
        // missing key.
        return LocalizeUtils.getResStr(res, key);
    }

    /**
     * Creates an activation wizard for Webblocker
     *
     * @param parent the parent for this modal dialog
     * @param title the String to use for the dialog title
     * @param modal specifies whether dialog blocks user input to other top-level windows when shown. If
     * true, the modality type property is set to DEFAULT_MODALITY_TYPE otherwise the dialog is modeless
     */
    public WebBlockerWizard(VpmFrame parent, String title, boolean modal) {
        super(parent, title, modal);

        vpmFrame = parent;
        wbUtil = new WebBlockerUtil(vpmFrame);
        pm = wbUtil.getPropertyManager(parent);
        // Without a property manager the error dialog is shown and construction ends with no data
        // and no panels added.
        if (pm == null) {
            JOptionPane.showMessageDialog(parent, policyMngrNotFoundMsg, title, JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Initialize data for the panels
        initData();

        WelcomePanel welcome = new WelcomePanel(this);
        FinishPanel finish = new FinishPanel(this);

        ILicenseManager lm = pm.getLicenseManager();
        try {
            // set side image for the first and last panel
            String modelName = ModelInfo.getWizardSideImg(lm.getActiveModel());
            if (modelName != null && !"Welcome1.jpg".equals(modelName)) {
                modelName = modelName + ".jpg";
                welcome.setLabelImage(modelName);
                finish.setLabelImage(modelName);
            }
        } catch (LicenseManagerException e) {
            e.printStackTrace();
        }

        // add panels shown in the wizard
        addPanel(welcome, welcomePanel);
        addPanel(new EnterDNSPanel(this), enterDNSPanel);
        addPanel(new WebBlockerNamePanel(this), webblockerNamePanel);

        addPanel(new ServerPanel(this), serverPanel);
        addPanel(new CategoryPanel(this), categoryPanel);
        addPanel(new SelectPolicyPanel(this), selectPolicyPanel);
        addPanel(new NewPoliciesPanel(this), newPoliciesPanel);
        addPanel(finish, finishPanel);

        // pack lays the components out first, then setSize fixes the window at edgeWidth x
        // edgeHeight (648 x 505 by default) and setResizable(false) keeps it there.
        pack();
        setSize(edgeWidth, edgeHeight);
        setResizable(false);
    }

    /**
     * get all data required for the panel
     */
    private void initData() {
        // DNS Info
        isDNSConfigured = ConfigUtils.checkDNS(pm);
        // webblocker action after creation
        try {
            // A failure here is logged and leaves webBlockerAction null.
            webBlockerAction = wbUtil.createWebBlockerAction();
        } catch (WebBlockerWizardException e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        boolean isOsCompat12Plus = ConfigUtils.isOSCompat_12_0_plus(pm);
        // on 12.0 and later, skip proxy actions of the "server" type

        ProxyActionObj[] proxyActionArray = (ProxyActionObj[]) pm.getPropList("proxy-action");
        // Row filter: skip predefined actions, and on 12.0+ skip those whose type attribute is
        // "server". An HTTP action qualifies only if ConfigUtils.isHttpContentAction is false; an
        // HTTPS action always qualifies. Actions of any other class leave pActionNm empty and so
        // produce no row.
        for (ProxyActionObj proxyAction : proxyActionArray) {

            if (!proxyAction.isPredefined()
                && !(isOsCompat12Plus && "server".equalsIgnoreCase(proxyAction.getTypeAttribute()))) {

                String pActionNm = "";
                String filHelper = "";
                String proxyType = "";

                //get only those http/https proxy action which do not have web blocker action
                if (proxyAction instanceof HttpProxyActionObj && !ConfigUtils.isHttpContentAction(proxyAction)) {

                    pActionNm = proxyAction.getName();
                    proxyType = proxyAction.getType();
                    filHelper = ((HttpProxyActionObj) proxyAction).getFilterHelperName();

                } else if (proxyAction instanceof HttpsProxyActionObj) {

                    pActionNm = proxyAction.getName();
                    proxyType = proxyAction.getType();
                    filHelper = ((HttpsProxyActionObj) proxyAction).getFilterHelperName();
                }

                // Nulls are mapped to "" so the isEmpty tests below cannot throw.
                if (pActionNm == null) {
                    pActionNm = "";
                }
                if (filHelper == null) {
                    filHelper = "";
                }
                if (proxyType == null) {
                    proxyType = "";
                }

                // Rows are added only for actions that have a name and no filter helper yet. Each
                // row starts selected, with an empty policy column and actionNoneTxt as its
                // WebBlocker text. Example: an HTTPS action "My-HTTPS" with helper "WB-1" is
                // skipped, while the same action with a null helper becomes a selected row.
                if (!pActionNm.isEmpty() && filHelper.isEmpty()) {
                    WizProxyTableEntry tableEntry = new WizProxyTableEntry(true, pActionNm, "", proxyType, actionNoneTxt);
                    proxyTableList.add(tableEntry);
                }

            }
        }

        // get firebox service list to populate the Policy column on the screen
        ServiceIconObj[] serviceIconArray = (ServiceIconObj[]) pm.getPropList("service-icon");

        // Second pass over the rows. For each row it collects the names of service icons whose
        // firewall is "Proxy", whose type is "Firewall" and whose proxy equals the row's action
        // name.
        for (WizProxyTableEntry tableEntry : proxyTableList) {

            ArrayList<String> servicesList = new ArrayList<>();

            for (ServiceIconObj serviceIcon : serviceIconArray) {

                if (serviceIcon.getFirewall().equals("Proxy") && "Firewall".equals(serviceIcon.getType())) {

                    if (tableEntry.getProxyActionName().equals(serviceIcon.getProxy())) {
                        servicesList.add(serviceIcon.getName());
                    }

                }
            }

            // Example: icons "HTTP-proxy" and "HTTP-proxy.1" both using the row's action give
            // "HTTP-proxy,HTTP-proxy.1"; no match gives "".
            tableEntry.setPolicyName(String.join(",", servicesList));
        }
    }

    public ArrayList<WizProxyTableEntry> getProxyTableList() {
        // Returns the list itself, not a copy, so changes callers make to its entries (such as
        // selection) are what activateWebBlocker reads.
        return proxyTableList;
    }

    /**
     * Applies the wizard's choices in a fixed order: DNS, the WebBlocker action, existing proxy
     * actions, new policies, the certificate policy, then a UI event. The action is stored before
     * its name is used, so proxy actions and new policies refer to a stored helper.
     */
    public boolean activateWebBlocker() {

        // add the entered DNS server if no DNS server is configured
        if (!isDNSConfigured && dnsToAdd != null && !dnsToAdd.isEmpty()) {
            // Fetched, modified in place and put back, so the added server is stored.
            SystemParamsObj sysObj = (SystemParamsObj) pm.getProp("system-parameters", "");
            sysObj.getDNSParam().getDNSServerList().add(dnsToAdd);
            pm.putProp(sysObj);
        }

        //create web blocker action
        webBlockerAction.setProperty(0);
        // The action gets setProperty(0) and alarm settings derived from a fresh
        // LogNotificationObj before putProp stores it.
        LogNotificationObj logNotiObj = new LogNotificationObj();
        WebBlockerPHelperObj.updateAlarmInfo(pm, webBlockerAction, logNotiObj);
        pm.putProp(webBlockerAction);

        //use filter helper name to save it on proxy actions.
        String fHelper = webBlockerAction.getName();

        //add the action to all proxy actions and save them
        for (WizProxyTableEntry tableEntry : proxyTableList) {

            // Each row's action is read again from pm by name instead of reusing the objects seen
            // in initData, and its predefined status and class are checked again.
            ProxyActionObj pAction = (ProxyActionObj) pm.getProp("proxy-action", tableEntry.getProxyActionName());

            //predefined actions should not be modified
            if (pAction.isPredefined()) {
                continue;
            }

            //add the action to the selected proxy actions
            if (tableEntry.isSelected()) {

                //Content inspection is not compatible with webblocker
                if (pAction instanceof HttpProxyActionObj && !ConfigUtils.isHttpContentAction(pAction)) {

                    ((HttpProxyActionObj) pAction).setFilterHelperName(fHelper);
                    // Same compatibility rule as initData: HTTP actions with content inspection
                    // are left alone, HTTPS actions always get the helper. Only rows still
                    // selected are changed.
                    pm.putProp(pAction);

                } else if (pAction instanceof HttpsProxyActionObj) {

                    ((HttpsProxyActionObj) pAction).setFilterHelperName(fHelper);
                    pm.putProp(pAction);

                }
            }

        }

        // Create HTTP Proxy
        if (toCreatePolHTTP) {
            String polPrefix = "HTTP-proxy";
            // A policy name is derived from the prefix through NameGenerator; the prefix is also
            // passed to newFirewallPolicy.
            String policyName = NameGenerator.getUniquePolicyName(polPrefix, pm);
            PolicyObjUI polObj = PolicyObjUI.newFirewallPolicy(pm, policyName, "Created by Policy Manager", polPrefix);
            polObj.getPolicyObj().setFirewall("Proxy");

            // get the proxy action and create a new copy of it.            
            String proxyActionName = ConfigUtils.getDefaultHttpClientProxyName(pm);
            HttpProxyActionObj httpProxyAction = (HttpProxyActionObj) pm.getProp("proxy-action", proxyActionName);
            // Only the object returned by genNewObject gets the helper and is linked to the
            // policy; the action read from pm is not modified in this method.
            httpProxyAction = HttpProxyActionObj.genNewObject(pm, httpProxyAction, httpProxyAction.getName());

            // add the web blocker on the proxy action
            httpProxyAction.setFilterHelperName(fHelper);

            // set the proxy action in the policy
            polObj.getPolicyObj().setProxy(httpProxyAction.getName());

            // Policy From
            polObj.clearTmpFromAddrs();
            // The temporary address lists are cleared first, so the policy runs only from
            // Any-Trusted to Any-External.
            polObj.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));

            // Policy To
            polObj.clearTmpToAddrs();
            polObj.addTmpToAddr(new WFSAddrAliasName("Any-External"));

            // Saved last, after the firewall type, the proxy action and the addresses are set.
            polObj.savePolicyToDB();
        }

        // Create HTTPS Proxy
        if (toCreatePolHTTPS) {
            // Same steps as the HTTP block, using the HTTPS prefix, the default HTTPS client
            // action and HttpsProxyActionObj.
            String polPrefix = "HTTPS-proxy";
            String policyName = NameGenerator.getUniquePolicyName(polPrefix, pm);
            PolicyObjUI polObj = PolicyObjUI.newFirewallPolicy(pm, policyName, "Created by Policy Manager", polPrefix);
            polObj.getPolicyObj().setFirewall("Proxy");

            // get the proxy action and create a new copy of it.            
            String proxyActionName = ConfigUtils.getDefaultHttpsClientProxyName(pm);
            HttpsProxyActionObj httpsProxyAction = (HttpsProxyActionObj) pm.getProp("proxy-action", proxyActionName);
            httpsProxyAction = HttpsProxyActionObj.genNewObject(pm, httpsProxyAction, httpsProxyAction.getName());

            // add the web blocker on the proxy action
            httpsProxyAction.setFilterHelperName(fHelper);

            // set the proxy action in the policy
            polObj.getPolicyObj().setProxy(httpsProxyAction.getName());

            // Policy From
            polObj.clearTmpFromAddrs();
            polObj.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));

            // Policy To
            polObj.clearTmpToAddrs();
            polObj.addTmpToAddr(new WFSAddrAliasName("Any-External"));

            polObj.savePolicyToDB();
        }

        // Create Explicit Proxy
        if (toCreatePolExplicit) {
            // Unlike the other two blocks, this one copies the fixed action
            // "Explicit-Web.Standard" and sends traffic from Any-Trusted and Any-Optional to the
            // Firebox alias.
            String policyPrefix = "Explicit-proxy";
            String policyName = NameGenerator.getUniquePolicyName(policyPrefix, pm);
            PolicyObjUI explicitPolicy = PolicyObjUI.newFirewallPolicy(pm, policyName, "Created by Policy Manager", policyPrefix);
            explicitPolicy.getPolicyObj().setFirewall("Proxy");

            // get the proxy action and create a new copy of it.            
            String explicitProxyActionName = "Explicit-Web.Standard";
            HttpProxyActionObj originalExplicitAction = (HttpProxyActionObj) pm.getProp("proxy-action", explicitProxyActionName);
            HttpProxyActionObj newProxyAction = HttpProxyActionObj.genNewObject(pm, originalExplicitAction, originalExplicitAction.getName());

            // add the web blocker on the proxy action
            newProxyAction.setFilterHelperName(fHelper);

            // set the proxy action in the policy
            explicitPolicy.getPolicyObj().setProxy(newProxyAction.getName());

            // Policy From
            explicitPolicy.clearTmpFromAddrs();
            explicitPolicy.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
            explicitPolicy.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));

            // Policy To
            explicitPolicy.clearTmpToAddrs();
            explicitPolicy.addTmpToAddr(new WFSAddrAliasName("Firebox"));

            explicitPolicy.savePolicyToDB();

        }

        // Called once, after all the proxy actions and policies above have been written.
        ConfigUtils.handleWGCertificatePolicy(pm);

        // Raised last, with this wizard as the source, once every write through pm is done.
        pm.notifyUIEvent(this, "policy.modify.done", null);

        return errorMessage == null;

    }

    /**
     * This static class is used for updating the fields in the panels
     */
    public static class WizProxyTableEntry {

        //Selection checkbox
        private Boolean selected;
        // proxy action name
        private String proxyActionName;
        // policy name which uses the proxy
        private String policyName;
        // WebBlocker or None
        private String webblocker;
        // proxy type 
        private String type;

        /**
         * One row per candidate proxy action. A null WebBlocker text is stored as "", while type
         * is stored as passed.
         */
        public WizProxyTableEntry(Boolean sel, String proxyActionName, String polName, String type, String wblcr) {
            this.selected = sel;
            this.proxyActionName = proxyActionName;
            this.policyName = polName;
            if (wblcr == null) {
                wblcr = "";
            }
            this.webblocker = wblcr;
            this.type = type;
        }

        /**
         * Returns whether this proxy action is selected.
         *
         * @return the selection state
         */
        public Boolean isSelected() {
            // Returns a boxed Boolean. activateWebBlocker unboxes it in an if, so it must be
            // non-null by then.
            return selected;
        }
        

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public String getProxyActionName() {
            return proxyActionName;
        }

        public void setProxyActionName(String proxyActionName) {
            this.proxyActionName = proxyActionName;
        }

        public String getPolicyName() {
            return policyName;
        }

        public void setPolicyName(String policyName) {
            this.policyName = policyName;
        }

        public String getWebblocker() {
            return webblocker;
        }

        public void setWebblocker(String webblocker) {
            // null is stored as "", so readers of the column never get null from this setter.
            if (webblocker == null) {
                webblocker = "";
            }
            this.webblocker = webblocker;
        }

        public String getType() {
            return type;
        }
        
        public void setType(String type) {
        	// null is stored as "".
        	if (type == null) {
                type = "";
            }
            this.type = type;
        }
        

    }

}
