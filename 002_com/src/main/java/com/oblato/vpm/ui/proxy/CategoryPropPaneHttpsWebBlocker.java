/*
 * Shows and edits the WebBlocker settings of one HTTPS proxy action in a Swing panel. The settings
 * are the chosen WebBlocker helper, which of its categories to inspect, the log and uncategorized
 * flags, and, for client actions on 12.0+ configurations, the HTTP proxy action used for
 * redirects. setArg copies the action object into the controls, and setWebBlockerCats fills the
 * category table from either saved or supplied inspection settings. guiComponentsState then
 * decides what is enabled or visible from the license, the selection and the content-inspection
 * state, and syncValuesFromUI writes the controls back into the same action object. A content
 * inspection pane, once attached, notifies this panel as an Observer so visibility follows its DPI
 * checkbox. Category selections can also be exported to and imported from a small XML file whose
 * root element is wb-inspect.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.Proxy;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj.WebBlockerBasedDPI;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.WebBlockerCategoryRulesTablePanelForHTTPS;
import com.oblato.vpm.ui.proxyhelper.WebBlockerPropDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.XmlFileFilter;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * Works with a single HttpsProxyActionObj held in httpsProxyActionObj and with propManager, which
 * supplies the proxy-action and proxy-helper lists, the license manager and the version and
 * template-mode checks that decide which controls appear.
 */
public class CategoryPropPaneHttpsWebBlocker extends JPanel implements ICategoryPropPane, Observer {
    static Logger logger = Logger.getLogger(CategoryPropPaneHttpsWebBlocker.class);

    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    static {
        // resourceDefaults runs before the bundle is loaded, so every label already has an English
        // value if loading or lookup throws. initLocalization then replaces only the keys the
        // bundle actually provides.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Sets built-in text for every static label and message. Any string that initLocalization does
     * not look up, or whose key returns null, keeps the value assigned here.
     */
    private static void resourceDefaults() {
        webBlockerLbl = "WebBlocker:";
        noneLbl = "[None]";
        newCloneWebBlocker = "New/Clone WebBlocker";
        editWebBlocker = "Edit WebBlocker";
        lblDesc = "<html>If you disable Content Inspection for this proxy action, the HTTPS proxy uses this WebBlocker configuration when it examines traffic for sites on the Bypass list and other SSL traffic.</html>";
        logLbl = "Log this action";
        inspectUncatLbl = "Inspect when a URL is uncategorized";
        proxyActionLbl = "Proxy Action:";
        cloneProxyBtn = "Clone HTTP Proxy";
        editProxyBtn = "View/Edit HTTP Proxy";

        importBtn = "Import...";
        exportBtn = "Export...";
        selectAllBtn = "Select All";
        clearAllBtn = "Clear All";

        strImport = "Import";
        exportMsg = "Export";
        fileNotFoundMsg = "File: {0} not found.";
        readOnlyMsg = "{0} is read-only.\n";
        alreadyExistsMsg = "{0} already exists.\nDo you want to replace it?";
        failToImportMsg = "Could not import file.";
        failToExportMsg = "Could not export file.";
        invalidImportFileFormatMsg = "The file format is invalid.";
        incompatibleCategoresMsg = "The categories are incompatible with the selected WebBlocker service.";

        wbiDescLbl = "To inspect an allowed WebBlocker category, select the corresponding check box.";

        wbNotApplicableForServerProxyTxt = "<html>WebBlocker is not supported for HTTPS server proxy actions.</html>";

        msgCannotModifyTemplateObj = "This is a template-created object. Its properties cannot be modified.";
        licenseInfoLbl = "No {0} license";
        tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
        wbService = "WebBlocker";
    }

    /**
     * Each lookup overwrites its default only when getResStr returns non-null, so a key missing
     * from the bundle leaves the English text in place. A throw part way through keeps the values
     * already replaced and the defaults for the rest.
     */
    private static void initLocalization() {
        try {
            String tmp;
            tmp = LocalizeUtils.getResStr(res, "ui.WebBlockerLbl");
            if (tmp != null)
                webBlockerLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ui.strNone");
            if (tmp != null)
                noneLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneWebBlocker.ui.newCloneWebBlocker");
            if (tmp != null)
                newCloneWebBlocker = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneWebBlocker.ui.editWebBlocker");
            if (tmp != null)
                editWebBlocker = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneWebBlocker.ui.lblDesc");
            if (tmp != null)
                lblDesc = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsWebBlocker.ui.wbiDescLbl");
            if (tmp != null)
                wbiDescLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsWebBlocker.msg.failToImportMsg");
            if (tmp != null)
                failToImportMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsWebBlocker.msg.failToExportMsg");
            if (tmp != null)
                failToExportMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsWebBlocker.msg.invalidImportFileFormatMsg");
            if (tmp != null)
                invalidImportFileFormatMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsWebBlocker.msg.incompatibleCategoresMsg");
            if (tmp != null)
                incompatibleCategoresMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "RuleSetsTablePane.ui.strImport");
            if (tmp != null)
                strImport = tmp;

            tmp = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.exportMsg");
            if (tmp != null)
                exportMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.fileNtFoundMsg");
            if (tmp != null)
                fileNotFoundMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.readOnlyMsg");
            if (tmp != null)
                readOnlyMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.alreadyExistsMsg");
            if (tmp != null)
                alreadyExistsMsg = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsWebBlocker.ui.wbNotApplicableForServerProxyTxt");
            if (tmp != null)
                wbNotApplicableForServerProxyTxt = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.proxyActionLbl");
            if (tmp != null)
                proxyActionLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.cloneHTTPProxy.tooltip");
            if (tmp != null)
                cloneProxyBtn = tmp;

            tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.viewHTTPProxy.tooltip");
            if (tmp != null)
                editProxyBtn = tmp;

            tmp = LocalizeUtils.getResStr(res, "msg.cannotModifyTemplateObj");
            if (tmp != null)
                msgCannotModifyTemplateObj = tmp;

            tmp = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl");
            if (tmp != null)
                licenseInfoLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
            if (tmp != null)
                tmpltLicenseInfoLbl = tmp;

            tmp = LocalizeUtils.getResStr(res, "ui.strWebBlocker");
            if (tmp != null)
                wbService = tmp;

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * These static fields are declared after the static block but carry no initializers, so class
     * initialization does not reset the values the block assigned. Adding "= null" or any other
     * initializer here would wipe those strings.
     */
    private static String webBlockerLbl;
    private static String newCloneWebBlocker;
    private static String editWebBlocker;
    /**
     * An instance initializer, so it reads lblDesc after class initialization has already filled
     * it from the defaults or the bundle.
     */
    private final String DESCR1 = lblDesc;
    private static String lblDesc;
    private static String noneLbl;

    private static String wbiDescLbl;
    private static String logLbl;
    private static String inspectUncatLbl;

    private static String importBtn;
    private static String exportBtn;

    private static String selectAllBtn;
    private static String clearAllBtn;

    private static String strImport;
    private static String exportMsg;
    private static String fileNotFoundMsg;
    private static String readOnlyMsg;
    private static String alreadyExistsMsg;
    private static String failToImportMsg;
    private static String failToExportMsg;
    private static String invalidImportFileFormatMsg;

    private static String incompatibleCategoresMsg;

    private static String wbNotApplicableForServerProxyTxt;

    private static String proxyActionLbl;
    private static String cloneProxyBtn;
    private static String editProxyBtn;

    private static String msgCannotModifyTemplateObj;

    private static String licenseInfoLbl;
    private static String tmpltLicenseInfoLbl;
    private static String wbService;

    // the property manager
    final IPropertyManager propManager;

    // must pass in the httpsProxyActionObj
    private HttpsProxyActionObj httpsProxyActionObj;
    /**
     * Set in the constructor only for "server" type actions on 12.0+ targets. jbInit reads it to
     * decide whether to add the blue "not supported" note, so it must be computed before jbInit
     * runs.
     */
    private boolean showWbNotApplicableTxt = false;
    /**
     * True when the license manager reports a non-negative status for the WebBlocker feature.
     * Outside template mode, a false value makes guiComponentsState disable the selector and hide
     * the inspection area.
     */
    private boolean hasWBLicense = false;

    /**
     * Optional live source for the DPI-enabled state. While it is null, isDPIEnabled falls back to
     * the flag saved on the action object for pre-12.0 targets.
     */
    private CategoryPropPaneHttpsContentInspection contentInspectionPane = null;

    private JLabel lblTitle = new JLabel("");
    private JLabel lblDescr1 = new JLabel(DESCR1);
    private JLabel lblWbNotApplicableForServerProxy = new JLabel(wbNotApplicableForServerProxyTxt);

    private JComboBox cbxWebBlocker = new JComboBoxColorCoded();
    private JButton btnWebBlockerClone = new JButton();
    private JLabel lblWebBlocker = new JLabel(webBlockerLbl);
    private JButton btnWebBlockerEdit = new JButton();
    private JPanel pnlWbiCont = new JPanel();
    /**
     * The table of inspectable categories for the selected WebBlocker helper. setWebBlockerCats
     * fills it, and getWebBlockerBasedDPIFromUI reads the checked IDs back from it.
     */
    private WebBlockerCategoryRulesTablePanelForHTTPS catPanel = new WebBlockerCategoryRulesTablePanelForHTTPS();

    private JLabel lblWbiDesc = new JLabel("<html>" + wbiDescLbl + "</html>");
    private JCheckBox ckbLog = new JCheckBox(logLbl);
    private JCheckBox ckbInspUncat = new JCheckBox(inspectUncatLbl);

    private JComboBox cbxHttpProxy = new JComboBoxColorCoded();
    private JButton btnHttpProxyEdit = new JButton("");
    private JButton btnHttpProxyClone = new JButton("");
    private JLabel lblHttpProxy = new JLabel(proxyActionLbl);

    private JLabel lblLicenseInfo = new JLabel("");

    private JButton btnImport = new JButton(importBtn);
    private JButton btnExport = new JButton(exportBtn);

    /*****************************************************
     * Constructor
     */
    private CategoryPropPaneHttpsWebBlocker(IPropertyManager manager, Object httpsProxyActionObj) {
        this.propManager = manager;

        try {
            // For a server action the check compares versions in one of two ways. In template
            // mode, the template base version must be at least the v12_0 base version; on a
            // managed device, the configuration must not be below 12.0. Any other action type
            // leaves the flag false.
            showWbNotApplicableTxt = false;
            // the "not supported" note only applies to server proxy actions
            this.httpsProxyActionObj = (HttpsProxyActionObj) httpsProxyActionObj;
            if ("server".equals(this.httpsProxyActionObj.getTypeAttribute())) {
                // This cast assumes the manager is a VPMPropertyManager. If it fails, the outer
                // catch only logs, and jbInit is skipped for this instance.
                VPMPropertyManager vpmManager = (VPMPropertyManager) this.propManager;
                if (vpmManager.isTemplateMode()) {
                    // device template
                    this.showWbNotApplicableTxt = (CatalogReader.compareVersion(vpmManager.getTemplateMode().getBaseVersion(),
                            Version.TemplateMode.v12_0.getBaseVersion()) >= 0);
                } else {
                    //managed device mode
                    this.showWbNotApplicableTxt = (!ConfigUtils.isBelowVersion120(manager));
                }
            }

            // check whether has required licenses
            ILicenseManager licenseManager = this.propManager.getLicenseManager();
            if (licenseManager == null) {
                logger.error("The license manager is not available");
            } else {
                try {
                    // A status below zero, or an exception from the license manager, leaves
                    // hasWBLicense false. A null license manager is logged and also leaves it
                    // false.
                    int status = licenseManager.getFeatureStatus(Feature.FEATURE_V_WEBBLOCKER);
                    if (status >= 0)
                        this.hasWBLicense = true;
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }

            // The order matters. jbInit builds the layout from the license and server flags
            // computed above, initialize restyles the title built there, and guiComponentsState
            // then sets the first enabled and visible state.
            jbInit();
            initialize();
            guiComponentsState();

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Public entry point. It runs the private constructor, then applies the title and loads the
     * action into the controls through setArg, which checks the argument type with validateArg.
     */
    public CategoryPropPaneHttpsWebBlocker(IPropertyManager manager, String s, Object httpsProxyActionObj) {
        this(manager, httpsProxyActionObj);
        this.setTitle(s);
        this.setArg(httpsProxyActionObj);
    }

    public void setContentInspectionPane(CategoryPropPaneHttpsContentInspection contentInspectionPane) {
        // After registration, changes reported by the content inspection pane reach update, which
        // recomputes visibility through guiComponentsState; isDPIEnabled then consults this pane
        // instead of the saved flag.
        this.contentInspectionPane = contentInspectionPane;
        this.contentInspectionPane.registerObserver(this);
    }

    private boolean showWebBlockerBasedDPI() {
        /*
         * hidden for 11.0 and 11.4 device templates and for managed devices below 11.9
         */
        VPMPropertyManager propManager = (VPMPropertyManager) this.propManager;
        if (propManager.isTemplateMode()) {
            return (propManager.getTemplateMode() != Version.TemplateMode.v11_0
                    && propManager.getTemplateMode() != Version.TemplateMode.v11_4);
        } else {
            // A managed device shows the inspection settings unless its configuration is below
            // 11.9.
            return !ConfigUtils.isBelowVersion119(propManager);
        }
    }

    /*****************************************************
     * Observer interface
     */
    public void update(Observable obs, Object target) {
        // Called when the observed content inspection pane changes. Only the enabled and visible
        // state is recomputed; category checks and combo selections are left as they are.
        this.guiComponentsState();
    }

    /*****************************************************
     * ICategoryPropPane interface
     */

    public void setUIViewOnly(boolean enable) {
        // A true argument enables every editing control listed here, and false disables them. The
        // category table and the license label are not touched.
        this.cbxWebBlocker.setEnabled(enable);
        this.btnWebBlockerClone.setEnabled(enable);
        this.btnWebBlockerEdit.setEnabled(enable);
        this.ckbLog.setEnabled(enable);
        this.ckbInspUncat.setEnabled(enable);

        this.cbxHttpProxy.setEnabled(enable);
        this.btnHttpProxyClone.setEnabled(enable);
        this.btnHttpProxyEdit.setEnabled(enable);

        this.btnImport.setEnabled(enable);
        this.btnExport.setEnabled(enable);
    }

    @Override
    public boolean validateArg(Object arg) {
        // Accepts only a non-null HttpsProxyActionObj; setArg relies on this check before it
        // casts.
        if (arg == null)
            return false;
        if (arg instanceof HttpsProxyActionObj)
            return true;
        else
            return false;
    }

    /***************************************************
     * the arg must be an instance of HttpsProxyActionObj
     */
    public void setArg(Object arg) {
        Assert.isTrue(validateArg(arg));

        // Replaces the object that the constructor stored, so later syncValuesFromUI calls write
        // into this argument.
        httpsProxyActionObj = (HttpsProxyActionObj) arg;

        // set web blocker combo box values
        UIUtils.setComboBoxEntries(cbxWebBlocker, webBlockerEntries(), httpsProxyActionObj.getFilterHelperName());
        // descr
        this.lblDescr1.setText(lblDesc);

        // set color coded foreground
        UIUtils.setComboBoxForeground(cbxWebBlocker);

        //populate categories
        setWebBlockerCats(null);

        String httpsActionType = httpsProxyActionObj.getTypeAttribute();
        // The HTTP proxy row is used only when the configuration is 12.0+ compatible and the
        // action type is "client", compared without regard to case. In every other case the label,
        // combo box and both buttons are hidden.
        if (ConfigUtils.isOSCompat_12_0_plus(propManager) && "client".equalsIgnoreCase(httpsActionType)) {
            //set HTTP proxy combo box values
            String redirectProxyAction = httpsProxyActionObj.getRedirectProxyAction();
            ProxyActionObj[] entries = this.httpProxyActionEntries();
            // A null or empty saved redirect falls back to the default HTTP client proxy name from
            // ConfigUtils, so the combo box never starts with a blank choice for a 12.0+ client
            // action.
            if (redirectProxyAction == null || redirectProxyAction.isEmpty())
                redirectProxyAction = ConfigUtils.getDefaultHttpClientProxyName(propManager);
            UIUtils.setComboBoxEntries(cbxHttpProxy, entries, redirectProxyAction);

            // set color coded foreground
            UIUtils.setComboBoxForeground(cbxHttpProxy);
        } else {
            this.lblHttpProxy.setVisible(false);
            this.cbxHttpProxy.setVisible(false);
            this.btnHttpProxyEdit.setVisible(false);
            this.btnHttpProxyClone.setVisible(false);
        }

        guiComponentsState();
    }

    /**
     * Collects proxy actions whose type is HTTP and whose type attribute is client, both compared
     * without regard to case. Any throw is logged, and the entries gathered so far are returned,
     * possibly none.
     */
    private ProxyActionObj[] httpProxyActionEntries() {
        ArrayList list = new ArrayList();

        try {
            ProxyActionObj[] actionObjs = (ProxyActionObj[]) propManager.getPropList("proxy-action");
            for (ProxyActionObj obj : actionObjs) {
                if ("HTTP".equalsIgnoreCase(obj.getType()) &&
                        "client".equalsIgnoreCase(obj.getTypeAttribute())) {
                    list.add(obj);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return (ProxyActionObj[]) list.toArray(new ProxyActionObj[]{});
    }

    public void setTitle(String title) {
        if (title == null)
            return;

        lblTitle.setText(title);
    }

    /**
     * Writes the controls back into httpsProxyActionObj and returns true on every path that
     * completes. Example: with [None] selected, the filter helper name becomes "",
     * getWebBlockerBasedDPIFromUI returns null for the DPI, and on a 12.0+ target the redirect is
     * set to "".
     */
    public boolean syncValuesFromUI() {
        WebBlockerPHelperObj selObj = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();
        String wbSvcName = "";

        if (selObj != null)
            wbSvcName = selObj.getName();
        // name "none" to be blank in config xml
        if (wbSvcName == null || wbSvcName.equals(noneLbl)) {
            wbSvcName = "";
        }

        this.httpsProxyActionObj.setFilterHelperName(wbSvcName);
        this.httpsProxyActionObj.setWbDPI(getWebBlockerBasedDPIFromUI());

        String typeAttribute = httpsProxyActionObj.getTypeAttribute();
        // Below 12.0 the redirect field is not written at all, so whatever the object already
        // holds is kept.
        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            //ONLY take it for 12.0+ device
            String proxyActionName = "";
            // The redirect is cleared unless all three conditions hold: the action is a client
            // action, DPI is enabled, and a real helper is chosen. Otherwise the name of the
            // selected HTTP proxy action is stored, or "" when nothing is selected.
            if (!"client".equalsIgnoreCase(typeAttribute) || !isDPIEnabled() || wbSvcName.equals("")) {
                this.httpsProxyActionObj.setRedirectProxyAction("");
            } else {
                // http proxy action
                ProxyActionObj selHttpProxyActionObj = (ProxyActionObj) cbxHttpProxy.getSelectedItem();
                if (selHttpProxyActionObj != null)
                    proxyActionName = selHttpProxyActionObj.getName();
                this.httpsProxyActionObj.setRedirectProxyAction(proxyActionName);
            }
        }

        return true;
    }

    /**
     * Builds a fresh inspection settings object from the controls. It returns null when the DPI
     * area is hidden for this target, when [None] is selected, or when DPI is off;
     * syncValuesFromUI and export both treat null as having nothing to store.
     */
    public WebBlockerBasedDPI getWebBlockerBasedDPIFromUI() {
        HttpsProxyActionObj.WebBlockerBasedDPI selWbDpi = null;

        WebBlockerPHelperObj selObj = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();
        String wbSvcName = "";
        if (selObj != null)
            wbSvcName = selObj.getName();
        // name "none" to be blank in config xml
        if (wbSvcName == null || wbSvcName.equals(noneLbl))
            wbSvcName = "";

        if (showWebBlockerBasedDPI() && !wbSvcName.equals("") && isDPIEnabled()) {
            // set the dpi object for UI web blocker
            selWbDpi = new WebBlockerBasedDPI();
            // without a wb-cloud setting the service is not treated as websense
            if (selObj.isWbCloudEnabled() == null) {
                selWbDpi.setWebsense(false);
            } else {
                selWbDpi.setWebsense(selObj.isWbCloudEnabled() || (selObj.getLocalServer() != null && !selObj.getLocalServer().isEmpty()));
            }
            selWbDpi.setLog(ckbLog.isSelected());
            selWbDpi.setUncategorized(ckbInspUncat.isSelected());
            // cats
            ArrayList al = catPanel.getInspectedCatIDs();
            Collections.sort(al);
            selWbDpi.setCatList(al);
        }

        return selWbDpi;
    }

    // not use in this panel
    public void setDescription(String s) {
    }

    /***************************************************
     * web blocker selection changed: refresh buttons and inspected categories
     *
     * @param event the item event of the web blocker combo box
     */
    void cbxWebBlocker_itemStateChanged(ItemEvent event) {
        // Reached only for SELECTED events, because the listener in jbInit drops deselection
        // events; each change of helper is therefore handled once.
        try {
            JComboBox cb = (JComboBox) event.getSource();
            if (cb.getSelectedItem() == null) {
                btnWebBlockerEdit.setEnabled(false);
            } else {
                // The edit button is disabled for a null selection and for the [None] placeholder,
                // and enabled for any other helper. guiComponentsState repeats the same rule.
                String s = cb.getSelectedItem().toString().trim();
                if (s.length() > 0 && s.equals(noneLbl)) {
                    btnWebBlockerEdit.setEnabled(false);
                } else {
                    btnWebBlockerEdit.setEnabled(true);
                }
            }

            // set color coded foreground
            UIUtils.setComboBoxForeground(cb);

            // Reloads the categories for the newly chosen helper from the saved action settings,
            // so unsaved checkbox changes made under the previous helper are discarded.
            setWebBlockerCats(null);

            guiComponentsState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Opens the selected helper in a WebBlocker dialog in edit mode. The top-level ancestor is
     * cast to Frame whenever it is not a Dialog, so the panel is expected to sit inside one of the
     * two.
     */
    void btnWebBlockerEdit_actionPerformed(ActionEvent event) {
        try {
            WebBlockerPHelperObj selObj = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();
            if (selObj == null)
                return;

            CommonPropDialog dialog = null;
            boolean inCreateMode = false;
            boolean cloneMode = false;
            boolean editMode = true;

            Container parent = this.getTopLevelAncestor();

            if (parent instanceof Dialog) {
                dialog = new WebBlockerPropDialog(
                        (Dialog) parent, this.propManager, null,
                        inCreateMode, cloneMode, selObj, editMode
                );
            } else {
                dialog = new WebBlockerPropDialog(
                        (Frame) parent, this.propManager, null,
                        inCreateMode, cloneMode, selObj, editMode
                );
            }

            if (dialog != null) {
                // template objects are view only on a managed device
                if (selObj.isTemplateObj() && propManager.isManagedDevice()) {
                    dialog.setViewOnly(true);
                }

                dialog.snapToCenter(parent);
                dialog.setVisible(true);

                // Only a return code of 0 refreshes the panel; any other code leaves the combo box
                // and categories untouched.
                if (dialog.getReturnCode() == 0) {
                    // save cats info
                    WebBlockerBasedDPI inspBasedOnWB = getWebBlockerBasedDPIFromUI();

                    String selName = "";
                    WebBlockerPHelperObj newObj = (WebBlockerPHelperObj) dialog.getUserObject();
                    if (newObj != null)
                        selName = newObj.getName();

                    // reset combo box
                    UIUtils.setComboBoxEntries(cbxWebBlocker, webBlockerEntries(), selName);
                    // refresh categories if needed
                    setWebBlockerCats(inspBasedOnWB);
                    guiComponentsState();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);

            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }

    void btnWebBlockerClone_actionPerformed(ActionEvent event) {
        try {
            WebBlockerPHelperObj selObj = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();
            // A null selection or the [None] placeholder opens a blank create dialog; any real
            // helper is cloned instead.
            if (selObj == null || selObj.getName().equals(noneLbl)) {
                addNewWebBlocker();
            } else {
                cloneWebBlocker(selObj);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }

    /**
     * Create-mode dialog with no source object. On return code 0 the list is rebuilt, the new
     * helper is selected by name, and the categories are loaded from the action's saved settings.
     */
    private void addNewWebBlocker() {
        CommonPropDialog dialog = null;
        boolean inCreateMode = true;

        Container parent = this.getTopLevelAncestor();
        if (parent instanceof Dialog) {
            dialog = new WebBlockerPropDialog(
                    (Dialog) parent, this.propManager, null,
                    inCreateMode);
        } else {
            dialog = new WebBlockerPropDialog(
                    (Frame) parent, this.propManager, null,
                    inCreateMode
            );
        }

        if (dialog != null) {
            dialog.snapToCenter(parent);
            dialog.setVisible(true);

            if (dialog.getReturnCode() == 0) {
                String selName = "";
                WebBlockerPHelperObj newObj = (WebBlockerPHelperObj) dialog.getUserObject();
                if (newObj != null)
                    selName = newObj.getName();
                // reset combo box
                UIUtils.setComboBoxEntries(cbxWebBlocker, webBlockerEntries(), selName);
                // refresh categories if needed
                setWebBlockerCats(null);
                guiComponentsState();
            }
        }
    }

    /**
     * The dialog is created in create mode with clone mode set and the selected helper as its
     * source. After return code 0, the clone is selected and the saved categories are applied only
     * if its websense type matches them.
     */
    private void cloneWebBlocker(WebBlockerPHelperObj selObj) {
        CommonPropDialog dialog = null;
        boolean inCreateMode = true;
        boolean cloneMode = true;
        boolean editMode = true;

        Container parent = this.getTopLevelAncestor();
        if (parent instanceof Dialog) {
            dialog = new WebBlockerPropDialog(
                    (Dialog) parent, this.propManager, null,
                    inCreateMode, cloneMode, selObj, editMode
            );
        } else {
            dialog = new WebBlockerPropDialog(
                    (Frame) parent, this.propManager, null,
                    inCreateMode, cloneMode, selObj, editMode);
        }

        if (dialog != null) {
            dialog.snapToCenter(parent);
            dialog.setVisible(true);

            if (dialog.getReturnCode() == 0) {
                String selName = "";
                WebBlockerPHelperObj newObj = (WebBlockerPHelperObj) dialog.getUserObject();
                if (newObj != null)
                    selName = newObj.getName();
                // reset combo box
                UIUtils.setComboBoxEntries(cbxWebBlocker, webBlockerEntries(), selName);
                // refresh categories if needed
                setWebBlockerCats(null);
                guiComponentsState();
            }
        }
    }

    /**
     * The list always starts with a placeholder named noneLbl with an empty second value. Every
     * WebBlockerPHelperObj from the proxy-helper list follows, except one named exactly
     * "WebBlocker". Other methods recognise the placeholder by comparing names or display text
     * with noneLbl.
     */
    private WebBlockerPHelperObj[] webBlockerEntries() {
        ArrayList v = new ArrayList();

        // [none] option
        v.add(new WebBlockerPHelperObj(noneLbl, "", true));

        ProxyHelperObj[] phoArr = (ProxyHelperObj[]) propManager.getPropList("proxy-helper");

        for (int i = 0; i < phoArr.length; i++) {
            if ((phoArr[i] instanceof WebBlockerPHelperObj) &&
                    !phoArr[i].getName().equals("WebBlocker")) {
                v.add((WebBlockerPHelperObj) phoArr[i]);
            }
        }

        return (WebBlockerPHelperObj[]) v.toArray(new WebBlockerPHelperObj[]{});
    }


    /***************************************************
     * builds the layout and registers the listeners
     *
     * @exception Exception if the components cannot be set up
     */
    private void jbInit() throws Exception {
        // Outside template mode the description is set again to the same HTML-wrapped text that
        // the field initializer already used.
        if (!propManager.isTemplateMode()) {
            this.lblWbiDesc.setText("<html>" + wbiDescLbl + "</html>");
        }

        Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
        Icon newIcon = VpmUIManager.getIcon("button.new.icon");
        btnWebBlockerEdit.setIcon(editIcon);
        btnWebBlockerClone.setIcon(newIcon);
        btnWebBlockerEdit.setToolTipText(editWebBlocker);
        btnWebBlockerClone.setToolTipText(newCloneWebBlocker);

        // Edit and new buttons are held to 21×21 with no margin so that only the icon shows,
        // beside a combo box of matching height.
        btnWebBlockerEdit.setMargin(new Insets(0, 0, 0, 0));
        btnWebBlockerEdit.setPreferredSize(new Dimension(21, 21));
        btnWebBlockerEdit.setMaximumSize(new Dimension(21, 21));

        btnWebBlockerClone.setMargin(new Insets(0, 0, 0, 0));
        btnWebBlockerClone.setPreferredSize(new Dimension(21, 21));
        btnWebBlockerClone.setMaximumSize(new Dimension(21, 21));

        btnHttpProxyEdit.setIcon(editIcon);
        btnHttpProxyClone.setIcon(newIcon);
        btnHttpProxyEdit.setToolTipText(editProxyBtn);
        btnHttpProxyClone.setToolTipText(cloneProxyBtn);

        btnHttpProxyEdit.setMargin(new Insets(0, 0, 0, 0));
        btnHttpProxyEdit.setPreferredSize(new Dimension(21, 21));
        btnHttpProxyEdit.setMaximumSize(new Dimension(21, 21));

        btnHttpProxyClone.setMargin(new Insets(0, 0, 0, 0));
        btnHttpProxyClone.setPreferredSize(new Dimension(21, 21));
        btnHttpProxyClone.setMaximumSize(new Dimension(21, 21));
        cbxHttpProxy.setPreferredSize(new Dimension(190, 21));

        this.lblLicenseInfo.setForeground(Color.red);
        this.lblLicenseInfo.setHorizontalAlignment(SwingConstants.LEADING);

        // add components
        this.setLayout(new BorderLayout(0, 2));

        // The north strip stacks the bold title and the red license line vertically with a 5-pixel
        // gap, above the main WebBlocker area.
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(5);
        JPanel pnNorth = new JPanel(vfl);
        this.add(pnNorth, BorderLayout.NORTH);

        pnNorth.add(this.lblTitle);
        pnNorth.add(this.lblLicenseInfo);

        // license info
        if (propManager.isTemplateMode()) {
            this.lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, wbService));
            this.lblLicenseInfo.setVisible(true);
        } else if (this.hasWBLicense) {
            this.lblLicenseInfo.setText("");
            this.lblLicenseInfo.setVisible(false);
        } else {
            this.lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl, wbService));
            this.lblLicenseInfo.setVisible(true);
        }

        JPanel pnWebBlocker = new JPanel(new BorderLayout(0, 3));
        pnWebBlocker.setBorder(BorderFactory.createEmptyBorder(10, 15, 0, 0));
        this.add(pnWebBlocker);

        // wb not supported for https server proxy action
        if (this.showWbNotApplicableTxt) {
            JPanel pnNorth0 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            pnWebBlocker.add(pnNorth0, BorderLayout.NORTH);
            pnNorth0.add(this.lblWbNotApplicableForServerProxy);
            this.lblWbNotApplicableForServerProxy.setForeground(Color.blue);
        }

        JPanel pnCenter = new JPanel();
        pnWebBlocker.add(pnCenter, BorderLayout.CENTER);
        pnCenter.setBorder(new EmptyBorder(10, 0, 0, 0));
        pnCenter.setLayout(new BorderLayout(0, 11));

        JPanel pnNorth1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnCenter.add(pnNorth1, BorderLayout.NORTH);
        pnNorth1.add(lblWebBlocker);
        pnNorth1.add(Box.createHorizontalStrut(11));
        pnNorth1.add(cbxWebBlocker);
        pnNorth1.add(Box.createHorizontalStrut(11));
        pnNorth1.add(btnWebBlockerEdit);
        pnNorth1.add(Box.createHorizontalStrut(3));
        pnNorth1.add(btnWebBlockerClone);

        Dimension dim = cbxWebBlocker.getPreferredSize();
        // The width is fixed at 220 pixels while the combo box keeps its natural height.
        cbxWebBlocker.setPreferredSize(new Dimension(220, dim.height));

        // pnlWbiCont groups everything that depends on inspection: the description, the category
        // table, the log and uncategorized checkboxes, the HTTP proxy row and the import and
        // export buttons. guiComponentsState shows or hides it as one unit.
        pnCenter.add(this.pnlWbiCont, BorderLayout.CENTER);
        this.pnlWbiCont.setLayout(new BorderLayout(0, 5));

        this.pnlWbiCont.add(this.lblWbiDesc, BorderLayout.NORTH);
        this.pnlWbiCont.add(this.catPanel, BorderLayout.CENTER);

        JPanel pnSouth = new JPanel(new BorderLayout(0, 5));
        pnSouth.setBorder(new EmptyBorder(5, 0, 10, 0));
        this.pnlWbiCont.add(pnSouth, BorderLayout.SOUTH);

        JPanel pnlWbiSouth1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnSouth.add(pnlWbiSouth1, BorderLayout.NORTH);
        pnlWbiSouth1.add(this.ckbLog);
        pnlWbiSouth1.add(Box.createHorizontalStrut(15));
        pnlWbiSouth1.add(this.ckbInspUncat);
        pnlWbiSouth1.add(Box.createHorizontalStrut(25));
        pnlWbiSouth1.add(this.lblHttpProxy);
        pnlWbiSouth1.add(Box.createHorizontalStrut(11));
        pnlWbiSouth1.add(this.cbxHttpProxy);
        pnlWbiSouth1.add(Box.createHorizontalStrut(5));
        pnlWbiSouth1.add(this.btnHttpProxyEdit);
        pnlWbiSouth1.add(Box.createHorizontalStrut(3));
        pnlWbiSouth1.add(this.btnHttpProxyClone);

        JPanel pnlWbiSouth2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnSouth.add(pnlWbiSouth2, BorderLayout.CENTER);
        pnlWbiSouth2.add(btnImport);
        pnlWbiSouth2.add(Box.createHorizontalStrut(5));
        pnlWbiSouth2.add(btnExport);


        cbxWebBlocker.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() != ItemEvent.SELECTED)
                    return;
                cbxWebBlocker_itemStateChanged(e);
            }
        });
        btnWebBlockerClone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnWebBlockerClone_actionPerformed(e);
            }
        });

        btnWebBlockerEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnWebBlockerEdit_actionPerformed(e);
            }
        });

        btnImport.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                try {

                    // The start folder is the last visited path, then the application documents
                    // folder, then "", in that order, with each fallback used only when the
                    // previous value is null.
                    String lastVisitedPath = VpmProperties.getInstance().getProperty("last.visited.path");
                    if (lastVisitedPath == null)
                        lastVisitedPath = Path.getPath(Path.APPDOCS);
                    if (lastVisitedPath == null)
                        lastVisitedPath = "";

                    JFileChooser chooser = FileChooserFactory.instance(lastVisitedPath);
                    chooser.setFileFilter(new XmlFileFilter());
                    chooser.setDialogTitle(strImport);
                    if (chooser.showDialog(getTopLevelAncestor(), strImport) != JFileChooser.APPROVE_OPTION) {
                        return;
                    }

                    File fSelected = chooser.getSelectedFile();
                    if (fSelected.exists()) {
                        // store the visited path
                        if (fSelected.getParent() != null) {
                            VpmProperties.getInstance().storeProperty("last.visited.path", fSelected.getParent());
                        }

                        // parse inspected items
                        WebBlockerBasedDPI nbwDPI = handleImport(fSelected);
                        // handleImport returns null after it has already shown its own error, so a
                        // rejected or invalid file leaves the current checkboxes unchanged.
                        if (nbwDPI != null) {
                            // populate
                            setWebBlockerCats(nbwDPI);
                            guiComponentsState();
                        }
                    } else {
                        // The file chooser can return a typed name that does not exist; that name
                        // is reported with fileNotFoundMsg instead of being parsed.
                        Object[] args = {fSelected};
                        String str = MessageFormat.format(
                                fileNotFoundMsg, args
                        );
                        UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
                    }

                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        btnExport.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                try {
                    WebBlockerBasedDPI exportedItems = null;

                    String lastVisitedPath = VpmProperties.getInstance().getProperty("last.visited.path");
                    if (lastVisitedPath == null)
                        lastVisitedPath = Path.getPath(Path.APPDOCS);
                    if (lastVisitedPath == null)
                        lastVisitedPath = "";

                    JFileChooser chooser = FileChooserFactory.instance(lastVisitedPath);
                    chooser.setFileFilter(new XmlFileFilter());
                    chooser.setDialogTitle(exportMsg);
                    if (chooser.showDialog(getTopLevelAncestor(), exportMsg) != JFileChooser.APPROVE_OPTION) {
                        return;
                    }

                    File nfSelected = chooser.getSelectedFile();
                    // Adds the extension when it is missing; for example, "cats" chosen in the
                    // folder becomes "cats.xml". The file name is then checked by
                    // ConfigUtils.validateFileName, and a non-null message aborts the export.
                    if (!nfSelected.getAbsolutePath().endsWith(".xml"))
                        nfSelected = new File(nfSelected.getAbsolutePath() + ".xml");
                    String errorMsg = ConfigUtils.validateFileName(nfSelected.getName());
                    if (errorMsg != null) {
                        UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return;
                    }

                    // An existing read-only file stops the export with readOnlyMsg. An existing
                    // writable file is overwritten only when the yes/no confirmation returns 0.
                    if (nfSelected.exists() && !nfSelected.canWrite()) {
                        Object[] args = {nfSelected.getAbsolutePath()};
                        String str = MessageFormat.format(
                                readOnlyMsg, args
                        );
                        UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
                        return;
                    } else if (nfSelected.exists()) {
                        Object[] args = {nfSelected.getAbsolutePath()};
                        String str = MessageFormat.format(
                                alreadyExistsMsg, args
                        );
                        int result = UtilDialog.confirm_yes_no(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
                        if (result != 0)
                            return;
                    }

                    // store the visited path
                    if (nfSelected.getParent() != null) {
                        VpmProperties.getInstance().storeProperty("last.visited.path", nfSelected.getParent());
                    }

                    // export inspected items
                    exportedItems = getWebBlockerBasedDPIFromUI();
                    if (exportedItems != null) {
                        // export cats info
                        handleExport(nfSelected, exportedItems);

                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        // Handles SELECTED events only, recolouring the combo box and updating the state;
        // deselection events are ignored.
        cbxHttpProxy.addItemListener(arg0 -> {
            if (arg0.getStateChange() != ItemEvent.SELECTED)
                return;

            // set color coded foreground
            UIUtils.setComboBoxForeground(cbxHttpProxy);
            guiComponentsState();
        });

        btnHttpProxyEdit.addActionListener(arg0 -> handleHttpProxyEdit());

        btnHttpProxyClone.addActionListener(arg0 -> handleHttpProxyClone());
    }

    // ---------------------------------------------------------------------
    /**
     * title font and description color
     */
    private void initialize() {
        // title
        Font font = lblTitle.getFont();
        // Keeps the current font family and size and only switches to bold.
        lblTitle.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

        // descr
        lblDescr1.setForeground(Color.GRAY);
    }

    /**************************************************
     * whether content inspection is enabled, which decides if the
     * webblocker inspection settings apply
     */
    private boolean isDPIEnabled() {
        // The DPI-enabled state comes from one of three sources. A 12.0+ compatible target is
        // always treated as enabled; otherwise the live state of the attached content inspection
        // pane is used, or, with no pane attached, the flag saved on the action object.
        boolean dpiEnabledState = false;
        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            // always enabled on 12.0+
            dpiEnabledState = true;
        } else if (this.contentInspectionPane == null) {
            if (this.httpsProxyActionObj.isDPIEnabled())
                dpiEnabledState = true;
        } else {
            dpiEnabledState = this.contentInspectionPane.isDPIEnabled();
        }

        return dpiEnabledState;
    }

    /***************************************************
     * reset the panel for the selected web blocker item
     *
     * @param wbDpi the inspection settings to show, or null for the saved ones
     */
    private void setWebBlockerCats(WebBlockerBasedDPI wbDpi) {
        WebBlockerPHelperObj selObj = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();
        boolean wbSelected = false;

        // Nothing is populated when the DPI area is not shown for this target, when nothing is
        // selected, or when [None] is selected. In those cases the table keeps its previous
        // contents, and guiComponentsState is what hides it.
        if (!showWebBlockerBasedDPI() || selObj == null || selObj.toString().equals(noneLbl)) {
            // do nothing
        } else
            wbSelected = true;

        if (wbSelected) {
            // pass in the web blocker based dpi
            if (wbDpi == null) {
                wbDpi = this.httpsProxyActionObj.getWbDPI();
            }
            // When neither an argument nor saved settings exist, an empty settings object gives
            // default checkbox values and no checked categories.
            if (wbDpi == null)
                wbDpi = new WebBlockerBasedDPI();

            ckbLog.setSelected(wbDpi.getLog());

            // log uncat
            if (selObj.getFallThroughOption() == 0 ||
                    selObj.getFallThroughOption() == 2) {
                ckbInspUncat.setSelected(wbDpi.getUncategorized());
                ckbInspUncat.setEnabled(true);
            } else {
                ckbInspUncat.setSelected(false);
                ckbInspUncat.setEnabled(false);
            }

            Hashtable htSelCats = new Hashtable();
            ArrayList al = wbDpi.getCatList();
            // only populate the categories, if the wb service type (wb-cloud)
            // matches to the type in the saved virtual dpi
            // i.e. the wb service is local server based, but the dpi for this
            // wb service is getting inspected based on cloud
            if (al != null) {
                boolean isPopulate = true;
                boolean svcWebsense;
                if (selObj.isWbCloudEnabled() == null) {
                    svcWebsense = false;
                } else {
                    svcWebsense = selObj.isWbCloudEnabled() ||
                            (selObj.getLocalServer() != null &&
                                    !selObj.getLocalServer().isEmpty());
                }
                boolean wbWebsense = (wbDpi.isWebsense() == null) ? false : wbDpi.isWebsense().booleanValue();

                // This is an exclusive-or: the saved list is applied only when both sides agree on
                // websense. Example: a cloud-enabled helper (true) with saved settings whose
                // websense flag is null (false) leaves every category unchecked.
                if (svcWebsense && !wbWebsense
                        || !svcWebsense && wbWebsense) {
                    isPopulate = false;
                }

                if (isPopulate) {
                    // mark the saved categories as inspected
                    Iterator it = al.iterator();
                    while (it.hasNext()) {
                        htSelCats.put(it.next(), true);
                    }
                }
            }
            // populate
            catPanel.populateData(selObj, htSelCats);
        }
    }

    /**************************************************
     * render the gui components according to current status
     */
    protected void guiComponentsState() {
        // Outside template mode, a missing WebBlocker license disables the selector and both
        // buttons and hides the inspection area, whatever is selected. Template mode skips this
        // check.
        if (!propManager.isTemplateMode() && !this.hasWBLicense) {
            cbxWebBlocker.setEnabled(false);
            btnWebBlockerClone.setEnabled(false);
            btnWebBlockerEdit.setEnabled(false);

            pnlWbiCont.setVisible(false);
        } else {
            WebBlockerPHelperObj selObj = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();
            // edit btn
            if (selObj == null) {
                btnWebBlockerEdit.setEnabled(false);
            } else {
                String s = selObj.toString().trim();
                if (s.length() > 0 && s.equals(noneLbl)) {
                    btnWebBlockerEdit.setEnabled(false);
                } else {
                    btnWebBlockerEdit.setEnabled(true);
                }
            }

            // dpi panel
            if (selObj != null && !selObj.toString().equals(noneLbl) &&
                    (isDPIEnabled() && showWebBlockerBasedDPI())) {
                pnlWbiCont.setVisible(true);
            } else {
                pnlWbiCont.setVisible(false);
            }
        }
    }

    // -------------------WEB-SENSE-------------------------------------------

    /**************************************************
     * handle import
     *
     * @param nfImport the xml file to read the inspection settings from
     */
    private WebBlockerBasedDPI handleImport(File nfImport) {
        // Returns the parsed settings, or null after showing an error dialog, so the caller itself
        // never reports a failure.
        WebBlockerBasedDPI impItems = null;

        try {
            FileInputStream fin = new FileInputStream(nfImport);
            SAXBuilder builder = new SAXBuilder(false);
            // never resolve external entities or DTDs
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            Document catDoc = builder.build(fin);
            // get root element
            Element rootEle = catDoc.getRootElement();
            // A root element named anything other than wb-inspect, or a wb-inspect root with no
            // children, is reported as an invalid format before any parsing of the content.
            if (!"wb-inspect".equals(rootEle.getName()) || rootEle.getChildren().size() == 0) {
                UtilDialog.error(getTopLevelAncestor(), invalidImportFileFormatMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return null;
            }

            // parse inspected items
            impItems = Proxy.parseWbInspect(rootEle);
            if (impItems == null) {
                UtilDialog.error(getTopLevelAncestor(), invalidImportFileFormatMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return null;
            }

            // validate categories
            WebBlockerPHelperObj selObj = (WebBlockerPHelperObj) cbxWebBlocker.getSelectedItem();
            // Uses the same websense rule as setWebBlockerCats. A file saved for a cloud or
            // local-server service cannot be imported while a helper of the other kind is
            // selected; for example, a file whose websense flag is false is rejected while a
            // cloud-enabled helper is selected.
            boolean svcWebsense;
            if (selObj.isWbCloudEnabled() == null)
                svcWebsense = false;
            else
                svcWebsense = selObj.isWbCloudEnabled() ||
                        (selObj.getLocalServer() != null &&
                                !selObj.getLocalServer().isEmpty());
            boolean wbWebsense = (impItems.isWebsense() == null) ? false : impItems.isWebsense().booleanValue();
            if (svcWebsense && !wbWebsense ||
                    !svcWebsense && wbWebsense) {
                UtilDialog.error(getTopLevelAncestor(), incompatibleCategoresMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return null;
            }
        } catch (Throwable t) {
            // Any exception from reading, parsing or the checks above shows the generic import
            // failure message.
            UtilDialog.error(getTopLevelAncestor(), failToImportMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        }

        return impItems;
    }

    /***************************************************
     * handle export
     *
     * @param nfExport the xml file to write
     * @param wbDpi    the inspection settings to export
     */
    protected void handleExport(File nfExport, WebBlockerBasedDPI wbDpi) {
        try {
            // Writes a wb-inspect root that Proxy.xmlWbInspect fills from the settings, the same
            // root name handleImport requires, so an exported file can be imported again.
            Element root = new Element("wb-inspect");
            Document doc = new Document(root);
            FileOutputStream fout = new FileOutputStream(nfExport);
            Proxy.xmlWbInspect(doc.getRootElement(), wbDpi);

            Format format = Format.getPrettyFormat();
            // Pretty-prints the file with a one-space indent; any exception during writing shows
            // the generic export failure message.
            format.setIndent(" ");
            XMLOutputter out = new XMLOutputter(format);
            out.output(doc, fout);

            // close
            fout.flush();
            fout.close();

        } catch (Throwable t) {
            UtilDialog.error(getTopLevelAncestor(), failToExportMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }

    // -------------------WEB-SENSE-------------------------------------------

    private void handleHttpProxyEdit() {
        try {
            ProxyActionObj selObj = (ProxyActionObj) cbxHttpProxy.getSelectedItem();
            if (selObj == null)
                return;
            // Only full HttpProxyActionObj entries are opened; other proxy action types in the
            // combo box are ignored here.
            if (!(selObj instanceof HttpProxyActionObj))
                return;

            String selName = selObj.getName();
            CommonPropDialog dialog = null;
            boolean inCreateMode = false;
            boolean cloneMode = false;
            boolean editMode = true;

            Container parent = this.getTopLevelAncestor();

            if (parent instanceof Dialog) {
                dialog = new HttpProxyActionPropDialog(
                        (Dialog) parent, this.propManager, null,
                        inCreateMode, cloneMode, (HttpProxyActionObj) selObj, editMode
                );
            } else {
                dialog = new HttpProxyActionPropDialog(
                        (Frame) parent, this.propManager, null,
                        inCreateMode, cloneMode, (HttpProxyActionObj) selObj, editMode
                );
            }

            if (dialog != null) {
                // A template object on a managed device first triggers a warning that it cannot be
                // modified, then opens view only.
                if (selObj.isTemplateObj() && propManager.isManagedDevice()) {
                    UtilDialog.warn(getTopLevelAncestor(), msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
                    dialog.setViewOnly(true);
                }

                dialog.snapToOffCenter(parent);
                dialog.setVisible(true);

                if (dialog.getReturnCode() == 0) {
                    // On return code 0 the HTTP proxy list is rebuilt and the returned object's
                    // name is selected, or "" when the dialog returns no object.
                    String selCZ = "";
                    ProxyActionObj newObj = (ProxyActionObj) dialog.getUserObject();
                    if (newObj != null)
                        selCZ = newObj.getName();

                    ProxyActionObj[] entries = this.httpProxyActionEntries();
                    // reset combo box
                    UIUtils.setComboBoxEntries(cbxHttpProxy, entries, selCZ);
                    // set color coded foreground
                    UIUtils.setComboBoxForeground(cbxHttpProxy);
                    guiComponentsState();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    private void handleHttpProxyClone() {
        try {
            boolean editMode = true;

            ProxyActionObj selObj = (ProxyActionObj) cbxHttpProxy.getSelectedItem();
            if (selObj == null)
                return;
            if (!(selObj instanceof HttpProxyActionObj))
                return;

            CommonPropDialog dialog = null;

            Container parent = this.getTopLevelAncestor();
            if (parent instanceof Dialog) {
                // The two true arguments sit in the create-mode and clone-mode positions used by
                // the other dialog calls, so this opens a copy of the selected HTTP proxy action
                // rather than the action itself.
                dialog = new HttpProxyActionPropDialog(
                        (Dialog) parent, this.propManager, null,
                        true, true, (HttpProxyActionObj) selObj, editMode);
            } else {
                dialog = new HttpProxyActionPropDialog(
                        (Frame) parent, this.propManager, null,
                        true, true, (HttpProxyActionObj) selObj, editMode);
            }

            if (dialog != null) {
                dialog.snapToOffCenter(parent);
                dialog.setVisible(true);

                if (dialog.getReturnCode() == 0) {
                    String selCZ = "";
                    ProxyActionObj newObj = (ProxyActionObj) dialog.getUserObject();
                    if (newObj != null)
                        selCZ = newObj.getName();
                    ProxyActionObj[] entries = this.httpProxyActionEntries();
                    // reset combo box
                    UIUtils.setComboBoxEntries(cbxHttpProxy, entries, selCZ);
                    // set color coded foreground
                    UIUtils.setComboBoxForeground(cbxHttpProxy);
                    guiComponentsState();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
