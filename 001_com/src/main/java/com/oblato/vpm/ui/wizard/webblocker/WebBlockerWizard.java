/*
 * Builds a wizard dialog that turns on WebBlocker for chosen policies, with welcome, policy
 * selection, server, category and finish steps in that order. The step panels share state through
 * its fields: the property manager and WebBlockerUtil set in the constructor, the WebBlocker
 * action, the selected services and the last error message. setSelectedServices must run before
 * activateWebBlocker. It builds the service list and picks the action that activation then applies
 * to each HTTP or HTTPS proxy service, before cleanup runs. Strings and dialog sizes come from a
 * resource bundle layered over English defaults.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.wizard.WizardDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * WebBlocker wizard to activate WebBlocker on existing policies.
 * 
 */
public class WebBlockerWizard extends WizardDialog {

    private static final Logger logger = Logger
            .getLogger(WebBlockerWizard.class);
    static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";
    static ResourceBundle res = null;
    private static String title = "";
    private static String msg_policyMngrNotFound = "";
    private static String welcomePanel = "";
    private static String selectPolicyPanel = "";
    private static String serverPanel = "";
    private static String categoryPanel = "";
    private static String finishPanel = "";
    private static String singleSelService = "";
    private static String multiSelService = "";
    /**
     * Dialog size in pixels. The edge pair, 588 by 505 by default, is applied in the constructor,
     * and bundle values replace the defaults.
     */
    private static int edgeWidth = 588;
    private static int edgeHeight = 505;
    private static int firewareWidth = 500;
    private static int firewareHeight = 390;

    /**
     * Assigned after the static block, so it holds the localized title, or the default if loading
     * failed.
     */
    public static final String TITLE;

    public VpmFrame vpmFrame = null;
    public IPropertyManager pm = null;
    /**
     * Holds the last failure message from setSelectedServices or activateWebBlocker; null means no
     * failure is recorded.
     */
    public String errorMessage = null;

    /**
     * The WebBlocker action applied to every selected policy, set by setSelectedServices or by
     * ServerPanel.showPanel.
     */
    public WebBlockerPHelperObj webBlockerAction = null;
    /**
     * Null until setSelectedServices runs; that method replaces it with a new list on each call.
     */
    ArrayList<ServiceIconObj> selectedServices = null;

    public WebBlockerUtil wbUtil = null;

    static {
        try {
            // Defaults come first, so a failed bundle load or lookup still leaves every string and
            // size set.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable th) {
            logger.error(th.getMessage(), th);
        }

        TITLE = title;
    }

    private static void resourceDefaults() {
        title = "Activate WebBlocker Wizard";
        msg_policyMngrNotFound = "Could not find Policy Manager";
        welcomePanel = "Welcome";
        selectPolicyPanel = "SelectPolicy";
        serverPanel = "ServerPanel";
        categoryPanel = "CategoryPanel";
        finishPanel = "FinishPanel";
        singleSelService = " for the policy,\n ";
        multiSelService = " for the following policies:\n ";
        edgeWidth = 588;
        edgeHeight = 505;
        firewareWidth = 500;
        firewareHeight = 390;
    }

    private static void initLocalization() {
        try {
            String tmp = LocalizeUtils.getResStr(res, "WebBlockerWizard.ui.TITLE");
            if (tmp != null)
                title = tmp;
            tmp = LocalizeUtils.getResStr(res,
                    "WebBlockerWizard.msg.policyMngrNotFound");
            if (tmp != null)
                msg_policyMngrNotFound = tmp;
            tmp = LocalizeUtils.getResStr(res, "WebBlockerWizard.ui.welcomePanel");
            if (tmp != null)
                welcomePanel = tmp;
            tmp = LocalizeUtils.getResStr(res,
                    "WebBlockerWizard.ui.selectPolicyPanel");
            if (tmp != null)
                selectPolicyPanel = tmp;
            tmp = LocalizeUtils.getResStr(res,
                    "WebBlockerWizard.ui.categoryPanel");
            if (tmp != null)
                categoryPanel = tmp;
            tmp = LocalizeUtils.getResStr(res, "WebBlockerWizard.ui.finishPanel");
            if (tmp != null)
                finishPanel = tmp;
            tmp = LocalizeUtils
                    .getResStr(res, "WebBlockerWizard.ui.serverPanel");
            if (tmp != null)
                serverPanel = tmp;
            tmp = LocalizeUtils.getResStr(res,
                    "WebBlockerWizard.ui.singleSelService");
            if (tmp != null)
                singleSelService = tmp;
            tmp = LocalizeUtils.getResStr(res,
                    "WebBlockerWizard.ui.multiSelService");
            if (tmp != null)
                multiSelService = tmp;
            tmp = LocalizeUtils
                    .getResStr(res, "WebBlockerWizard.ui.edgeWidth");
            // Integer.parseInt throws on non-numeric text. The catch below then ends the method,
            // so any later keys keep their defaults.
            if (tmp != null)
                edgeWidth = Integer.parseInt(tmp);
            tmp = LocalizeUtils
                    .getResStr(res, "WebBlockerWizard.ui.edgeHeight");
            if (tmp != null)
                edgeHeight = Integer.parseInt(tmp);
            tmp = LocalizeUtils.getResStr(res,
                    "WebBlockerWizard.ui.firewareWidth");
            if (tmp != null)
                firewareWidth = Integer.parseInt(tmp);
            tmp = LocalizeUtils.getResStr(res,
                    "WebBlockerWizard.ui.firewareHeight");
            if (tmp != null)
                firewareHeight = Integer.parseInt(tmp);
        } catch (Throwable th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
        }
    }

    public WebBlockerWizard(VpmFrame vpmFrame, String title, boolean modal) {
        super(vpmFrame, title, modal);

        this.vpmFrame = vpmFrame;
        this.wbUtil = new WebBlockerUtil(vpmFrame);
        this.pm = this.wbUtil.getPropertyManager(vpmFrame);
        // Without a property manager, an error is shown and the constructor returns before any
        // panel is added.
        if (this.pm == null) {
            JOptionPane.showMessageDialog(this.vpmFrame,
                    msg_policyMngrNotFound, title,JOptionPane.ERROR_MESSAGE);
            return;
        }

        WelcomePanel welcomePanel = new WelcomePanel(this);
        FinishPanel finishPanel = new FinishPanel(this);
        ILicenseManager lm = this.pm.getLicenseManager();
        try {
            String activeModel = lm.getActiveModel();
            String wizardImg = ModelInfo.getWizardSideImg(activeModel);
            String propImageName = "Welcome1.jpg";
            // Unless the side image name equals "Welcome1.jpg", ".jpg" is appended (a name "X"
            // becomes "X.jpg") and set on both the welcome and finish panels; otherwise they keep
            // their own images.
            if (!propImageName.equals(wizardImg)) {
                propImageName = wizardImg + ".jpg";
                welcomePanel.setLabelImage(propImageName);
                finishPanel.setLabelImage(propImageName);
            }

        } catch (LicenseManagerException e) {
            // A license lookup failure only skips the image change; the panels are still added.
            e.printStackTrace();
        }
        // Panels are added in the order the wizard steps through them, each keyed by a localized
        // name.
        addPanel(welcomePanel, WebBlockerWizard.welcomePanel);
        addPanel(new SelectPolicyPanel(this), WebBlockerWizard.selectPolicyPanel);
        addPanel(new ServerPanel(this), WebBlockerWizard.serverPanel);
        addPanel(new CategoryPanel(this), WebBlockerWizard.categoryPanel);
        addPanel(finishPanel, WebBlockerWizard.finishPanel);
        pack();
        // setSize after pack overrides the packed size with the fixed edge dimensions.
        setSize(edgeWidth, edgeHeight);
        setResizable(false);
    }

    /**
     * Builds the text inserted into messages. No selection gives ".\n". One service "A" gives the
     * single-policy phrase plus " A.\n", and "A" and "B" give the multi-policy phrase plus " A,
     * B.\n".
     */
    public String getSelectedServiceNames() {
        if (selectedServices == null || selectedServices.isEmpty())
            return ".\n";

        String msg;
        if (selectedServices.size() == 1)
            msg = singleSelService;
        else
            msg = multiSelService;

        boolean first = true;
        Iterator it = selectedServices.iterator();
        while (it.hasNext()) {
            if (first) {
                first = false;
                msg = msg + " ";
            } else {
                msg = msg + ", ";
            }

            ServiceIconObj serviceObj = (ServiceIconObj) it.next();
            msg = msg + serviceObj.getName();
        }
        return msg + ".\n";
    }

    public void setSelectedServices(ArrayList<ServiceIconObj> servicesList) {
        // Cleared so an earlier failure does not outlive a new selection.
        this.errorMessage = null;

        // Copies into a fresh list, so a null or empty input leaves an empty selection.
        this.selectedServices = new ArrayList<ServiceIconObj>();
        if (servicesList != null && !servicesList.isEmpty()) {
            Iterator it = servicesList.iterator();
            while (it.hasNext()) {
                this.selectedServices.add((ServiceIconObj) it.next());
            }
        }

        ProxyActionObj commonProxy = null;
        WebBlockerPHelperObj commonWB = null;
        boolean sameType = true;
        boolean sameWebBlocker = true;
ObjectLoop: for (ServiceIconObj obj : this.selectedServices) {
            ProxyActionObj proxy = wbUtil.getProxyActionFromService(obj);
            // Services with no proxy action are passed over and play no part in choosing the
            // WebBlocker.
            if (proxy == null)
                continue;

            if (commonProxy == null)
                commonProxy = proxy;
            else
                sameType = sameType && commonProxy.equals(proxy);

            // The WebBlocker name is the proxy's filter helper name, read through the HTTP or
            // HTTPS proxy class.
            String webBlockerName = "";
            if (proxy instanceof HttpProxyActionObj)
                webBlockerName = ((HttpProxyActionObj) proxy)
                        .getFilterHelperName();
            else
                webBlockerName = ((HttpsProxyActionObj) proxy)
                        .getFilterHelperName();
            WebBlockerPHelperObj wb = wbUtil
                    .getWebBlockerActionByName(webBlockerName);

            // commonWB ends up as the first non-null WebBlocker found. A null lookup leaves it
            // null, so the next service is tried.
            if (commonWB == null) {
                commonWB = wb;
                continue ObjectLoop;
            } else {
                sameWebBlocker = sameWebBlocker && commonWB.equals(wb);
            }
        }

        // When no existing WebBlocker is found among the services, including an empty selection, a
        // new action is created. If creation fails, the message is kept and the previous action
        // stays.
        if (commonWB == null) {
            try {
                this.webBlockerAction = wbUtil.createWebBlockerAction();
            } catch (WebBlockerWizardException e) {
                this.errorMessage = e.getMessage();
            }
        } else {
            this.webBlockerAction = commonWB;
        }
    }

    /**
     * Returns true only when errorMessage is null at the end, which also counts a failure stored
     * by setSelectedServices before this call.
     */
    public boolean activateWebBlocker() {
        // An empty selection gets a newly created HTTP proxy service, and the UI is told to reload
        // policies so it appears.
        if (selectedServices.isEmpty()) {
            try {
                ServiceIconObj serviceObj = wbUtil.createHttpProxyService();
                selectedServices.add(serviceObj);
                pm.notifyUIEvent(this,
                                 "cmd.reload.policies",
                                 null);
            } catch (WebBlockerWizardException e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
                this.errorMessage = e.getMessage();
            }
        }

        Iterator it = selectedServices.iterator();
        while (it.hasNext()) {
            ServiceIconObj service = (ServiceIconObj) it.next();
            // Services that are neither HTTP nor HTTPS proxy services are left unchanged.
            if (WebBlockerUtil.isHTTPProxyService(service, this.pm)) {
                String id = service.getProxy();
                ProxyActionObj obj = (ProxyActionObj) pm.getProp(
                                                                 "proxy-action",
                                                                 id);
                // A missing or wrong-type proxy action is logged and skipped rather than ending
                // the run.
                if (obj == null) {
                    logger.error("Could not locate proxy: " + id
                            + " for policy: " + service.getName());
                    continue;
                }
                if (!(obj instanceof HttpProxyActionObj)) {
                    logger.error("Proxy: " + id + " for policy: "
                            + service.getName() + " is a wrong type");
                    continue;
                }

                try {
                    // Activate WebBlocker for this http proxy
                    wbUtil
                            .activateWebBlockerForHttp(service, webBlockerAction,
                                    (HttpProxyActionObj) obj);
                } catch (WebBlockerWizardException e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                    // A failure is recorded and the loop goes on, so later services are still
                    // processed; only the last message is kept.
                    this.errorMessage = e.getMessage();
                }
            } else if (WebBlockerUtil.isHTTPSProxyService(service, this.pm)) {
                String id = service.getProxy();
                ProxyActionObj obj = (ProxyActionObj) pm.getProp(
                                                                 "proxy-action",
                                                                 id);
                if (obj == null) {
                    logger.error("Could not locate proxy: " + id
                            + " for policy: " + service.getName());
                    continue;
                }
                if (!(obj instanceof HttpsProxyActionObj)) {
                    logger.error("Proxy: " + id + " for policy: "
                            + service.getName() + " is a wrong type");
                    continue;
                }

                try {
                    wbUtil.activateWebBlockerForHttps(service,
                                                      webBlockerAction,
                                                      (HttpsProxyActionObj) obj);
                } catch (WebBlockerWizardException e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                    this.errorMessage = e.getMessage();
                }
            }
        }

        // Cleanup runs on every call, even after errors, before the result is decided.
        Utils.removeDanglingAutoGenProxyActions(pm);
        WebBlockerUtil.removeDanglingAutoGenWebBlockers(pm);

        if (errorMessage != null) {
            return false;
        } else {
            return true;
        }
    }
}
