/*
 * A Swing panel that edits the content-inspection settings of an HTTPS proxy action: the
 * inspection switch, the allowed SSL versions, the HTTP proxy action used for inspected traffic,
 * OCSP checks, Perfect Forward Secrecy ciphers, a Google Apps domain restriction and a bypass IP
 * list. The static block fills the shared texts before any instance exists. The constructor then
 * decides from template mode and device version which features apply, builds the layout in jbInit,
 * wires listeners in initialize and disables the dependent controls. setArg copies an
 * HttpsProxyActionObj into the controls, and syncValuesFromUI writes the edits back into that same
 * object. guiComponentsState is the single place that enables or disables controls from the
 * inspection checkbox, and nearly every listener ends by calling it.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SSLFilterObj.SSL_ECDHE_VAL;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.DNSLookupDialog;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Follows the property-pane lifecycle: construct, load the action with setArg, optionally call
 * setUIViewOnly, then call syncValuesFromUI to store the edits. A false result from
 * syncValuesFromUI means the edits could not be accepted as they stand.
 */
public class CategoryPropPaneHttpsContentInspection extends JPanel implements ICategoryPropPane {


static Logger logger = Logger.getLogger(CategoryPropPaneHttpsContentInspection.class);
static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
/**
 * Stays null until the static block loads the bundle. resourceDefaults runs before the load, so
 * every text has an English value even if getBundle throws.
 */
static ResourceBundle res = null;

/**
 * Each text starts with its English default from resourceDefaults and is replaced only by a
 * non-null bundle entry. Class initialization runs the static block before any instance field
 * initializer, so the JLabel, JCheckBox, JButton and pfsVals initializers below already receive
 * the localized strings.
 */
static String enableContentInspection;
static String enableDPITipTop1194;
static String enableDPITipMsg;
static String allowSSLv3;
static String allowSSLv2;
static String proxyActionLbl;
static String cloneProxyBtn;
static String editProxyBtn;
static String bypassList;
static String bypassList1194;
static String addBtn;
static String removeBtn;
static String dnsBtn;
static String bypassDesc;
static String bypassDesc1194;
static String ipInvalidMsg;
static String ipAddedMsg;
static String ipsAddedMsg;
static String notHTTPProxyObjMsg;
static String msgCannotModifyTemplateObj;
static String certInfo;
static String certInfo1194;
static String certInfoTemplate1194;
static String ocspLbl;
static String ocspEnable;
static String ocspError;
static String ocspErrorDesc;
static String autoUpdateCaMsg;
static String autoUpdateCaOffWarnMsg;
static String googAppsTitle;
static String googAppsEnabledCkb;
static String atLeastOneDomainMsg;
static String invalidDomainMsg;
static String pfsLbl;
static String pfsRequiredTxt;
static String pfsAllowedTxt;
static String pfsNoneTxt;

// optional "*" or label, followed by dot-separated labels and an optional trailing dot
private static final Pattern GOOGAPPS_DOMAIN_PATTERN = Pattern.compile("(\\*|[0-9a-z+-]*)(\\.[0-9a-z+-]*)*\\.?");

/**
 * The array order is the PFS combo order: index 0 is Required, 1 is Allowed and 2 is None.
 * pfsValToUiIndx and pfsUiIndxToVal hard-code the same indexes, so reordering this array alone
 * would change the meaning of stored PFS values.
 */
private String[] pfsVals = {pfsRequiredTxt, pfsAllowedTxt, pfsNoneTxt};

private IPropertyManager propManager;
private HttpsProxyActionObj httpsProxyActionObj;
/**
 * Starts true and becomes false only when the property manager returns a non-null false from
 * is114Mode.
 */
private boolean is114Mode = true;
/**
 * These two flags are fixed once in the constructor, before jbInit runs. jbInit uses them to
 * decide which panels exist, setArg uses them to decide what to load, and syncValuesFromUI uses
 * them to decide whether to write or clear the data. Changing them after construction would put
 * the layout and the stored data out of step.
 */
private boolean supportXGoogApps = true;
private boolean supportPfsInProxy = true; 
/**
 * Stays empty in template mode. Otherwise it holds the model read from system-parameters, which
 * ModelInfo.supportsPfsInProxy checks to decide whether the PFS controls apply.
 */
private String  deviceModel = "";

/**
 * Each change of the inspection checkbox notifies these observers. Because update receives null
 * for both arguments, an observer has to read whatever it needs back from the pane itself.
 */
private ArrayList<Observer> observers = new ArrayList();

private JLabel lblTitle = new JLabel("");
/**
 * Holds an initial text only; jbInit replaces it with the certificate text that matches the
 * template or device version.
 */
private JLabel lblDescription = new JLabel(certInfo1194);
private JCheckBox ckbEnableInspection = new JCheckBox(enableContentInspection);
private JLabel lblEnableDPITip = new JLabel(enableDPITipMsg);
private JCheckBox ckbAllowSSLv3 = new JCheckBox(allowSSLv3);
private JCheckBox ckbAllowSSLv2 = new JCheckBox(allowSSLv2);

private JLabel lblBypassList = new JLabel(bypassList);
private IPTextField txtBypass = new IPTextField();
private JList lstBypass = new JList();
/**
 * jbInit replaces this placeholder with a scroll pane wrapping lstBypass, so later code, including
 * setUIViewOnly, works on that replacement.
 */
private JScrollPane scpBypass = new JScrollPane();
private JLabel lblBypassDesc = new JLabel(bypassDesc1194);
private JButton btnAdd = new JButton(addBtn);
private JButton btnRemove = new JButton(removeBtn);
private JButton btnDnsLookup = new JButton(dnsBtn);

/**
 * Has no text on purpose. jbInit gives this button and the clone button an icon, a tooltip and a
 * fixed 21x21 size.
 */
private JButton btnHttpProxyEdit = new JButton("");
/**
 * Holds ProxyActionObj entries, limited by httpProxyActionEntries to HTTP actions whose type
 * attribute matches the edited HTTPS action. getSelectedItem is cast straight to ProxyActionObj
 * throughout the class.
 */
private JComboBox cbxHttpProxy = new JComboBoxColorCoded();

private JButton btnHttpProxyClone = new JButton("");
private JLabel lblHttpProxy = new JLabel(proxyActionLbl);

private JLabel lblOCSP = new JLabel(ocspLbl);
private JCheckBox ckbOCSPEnable = new JCheckBox(ocspEnable);
private JCheckBox ckbOCSPUnknownHandling = new JCheckBox(ocspError);
/**
 * This checkbox belongs to another pane and arrives through setCkbAllowSSLCompliantTraffic. It
 * stays null until then, and every use checks for null. While inspection is on, the inspection
 * listener selects it and guiComponentsState disables it.
 */
private JCheckBox ckbAllowSSLCompliantTraffic = null;

private JLabel lblAutoUpdateCaOffWarn = new JLabel(autoUpdateCaOffWarnMsg);
private JLabel lblPFS = new JLabel(pfsLbl); 
/**
 * Its entries come from pfsVals, so the selected index, not the shown text, carries the value that
 * pfsUiIndxToVal converts.
 */
private JComboBox cbxPfs = new JComboBox(pfsVals);

private JLabel lblGoogAppsTitle = new JLabel(googAppsTitle);
private JCheckBox ckbEnableGoogApps = new JCheckBox(googAppsEnabledCkb);
private JList lstGoogAppsDomains = new JList();
/**
 * Like scpBypass, this is replaced in jbInit by a scroll pane that actually contains
 * lstGoogAppsDomains.
 */
private JScrollPane scpGoogAppsDomains = new JScrollPane();
private JTextField txtGoogAppDomain = new JTextField();
private JButton btnAddGoogAppDomain = new JButton(addBtn);
private JButton btnRemoveGoogAppDomain = new JButton(removeBtn);

static {
    try{
        // Defaults must come first: if loading the bundle or localizing throws, the catch only
        // logs, and the class keeps its English texts instead of failing to initialize.
        resourceDefaults();
        res = WgResourceBundleLoader.getBundle(resourceFile);
        initLocalization();
    } catch(Throwable th) {
        logger.error(th.getMessage(), th);
    }
}

private static void resourceDefaults() {
    // Texts wrapped in <html> are rendered as HTML by Swing labels and checkboxes, which is why
    // the angle brackets inside the portal URL are written as entities.
    enableContentInspection = "Enable Content Inspection";
    enableDPITipTop1194 = "<html>Content Inspection applies only to Domain Name rules with the Inspect action and to WebBlocker categories you select to inspect.<br><br>When Content Inspection is enabled you can download the Proxy Authority certificate from the Certificate Portal at http://&lt;Firebox IP address&gt;:4126/certportal</html>";
    enableDPITipMsg = "<html>When Content Inspection is enabled you can " +
            "download the Proxy Authority certificate from the " +
            "Certificate Portal at " +
            "http://&lt;Firebox IP address&gt;:4126/certportal</html>";

    allowSSLv3 = "Allow SSLv3";
    allowSSLv2 = "Allow SSLv2 (insecure)";
    proxyActionLbl = "<html><b>Proxy Action</b></html>";
    cloneProxyBtn = "Clone HTTP Proxy";
    editProxyBtn = "View/Edit HTTP Proxy";
    bypassList = "<html><b>Bypass List</b></html>";
    bypassList1194 = "<html><b>Bypass List</b></html>";
    bypassDesc = "<html>Traffic on the bypass list will not be inspected, but will be processed by other HTTPS proxy settings.</html>";
    bypassDesc1194 = "<html>You must configure Domain Name rules with the <b>Allow</b> action to bypass content inspection.</html>";
    ocspLbl = "<html><b>Certificate Validation</b></html>";
    ocspEnable = "<html>Use OCSP to validate certificates</html>";
    ocspError = "<html>If a certificate cannot be validated, the certificate is considered invalid</html>";
    ocspErrorDesc = "<html>OCSP validation may fail in some cases including but not limited to OCSP server connection failure or no OCSP responder information in the certificate.</html>";
    addBtn = "Add";
    removeBtn = "Remove";
    dnsBtn = "DNS Lookup...";

    ipInvalidMsg = "Please enter a valid IP address for bypass.";
    ipsAddedMsg = "<html>The following IP addresses have already been added: <BR>{0}<BR></html>";
    ipAddedMsg = "<html>IP address {0} has already been added.</html>";
    notHTTPProxyObjMsg = "Not a HTTP Proxy Action object.";
    msgCannotModifyTemplateObj = "This is a template-created object. Its properties cannot be modified.";
    certInfo = "<html>For content inspection to operate correctly, you must import a proxy certificate using Firebox System Manager.</html>";
    certInfo1194 = "<html>Enable content inspection to decrypt and examine HTTPS traffic. You must configure Domain Name rules with the <b>Inspect</b> action to enable content inspection for a domain or IP address.</html>";
    certInfoTemplate1194 = "<html>Enable content inspection to decrypt and examine HTTPS traffic. You must configure Domain Name rules with the <b>Inspect</b> action to enable content inspection for a domain or IP address.</html>";
    autoUpdateCaMsg = "Automatic updates of trusted CA certificates are disabled. \nDo you want to enable automatic updates?";
    autoUpdateCaOffWarnMsg = "<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for trusted CA certificates.</html>";

    googAppsTitle = "<html><b>Google Apps Allowed Domains</b></html>";
    googAppsEnabledCkb = "Restrict Google Apps to Allowed Domains";
    atLeastOneDomainMsg = "You must specify at least one domain.";
    invalidDomainMsg = "The domain is invalid.";
    pfsLbl = "<html><b>Perfect Forward Secrecy Ciphers</b></html>";
    pfsRequiredTxt = "Required";
    pfsAllowedTxt = "Allowed";
    pfsNoneTxt = "None";
}

/**
 * Every lookup keeps the default whenever getResStr returns null. Several keys use a prefix other
 * than this class's own (CategoryPropPaneOutgoingGeneral, the generic ui. and msg. keys), so the
 * bundle entries under those names also set this pane's texts. If an exception is thrown partway
 * through, the strings not yet reached keep their defaults.
 */
private static void initLocalization() {
    try{
        String resourceValue;
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.enableContentInspection.1");
        if(resourceValue != null) {
            enableContentInspection = resourceValue;
        }

        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.enableDPITipTop1194");
        if(resourceValue != null) {
            enableDPITipTop1194 = resourceValue;
        }
        
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.enableDPITipMsg.1");
        if(resourceValue != null) {
            enableDPITipMsg = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.allowSSLv3");
        if(resourceValue != null) {
            allowSSLv3 = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.allowSSLv2");
        if(resourceValue != null) {
            allowSSLv2 = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.proxyActionLbl");
        if(resourceValue != null) {
            proxyActionLbl = resourceValue;
        }
        // Both proxy-button texts are read from tooltip keys, and jbInit uses them only as
        // tooltips for the icon-only buttons.
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.cloneHTTPProxy.tooltip");
        if(resourceValue != null) {
            cloneProxyBtn = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.viewHTTPProxy.tooltip");
        if(resourceValue != null) {
            editProxyBtn = resourceValue;
        }

        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.bypassList");
        if(resourceValue != null) {
            bypassList = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.bypassList1194");
        if(resourceValue != null) {
            bypassList1194 = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.bypassDesc");
        if(resourceValue != null) {
            bypassDesc = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.bypassDesc1194");
        if(resourceValue != null) {
            bypassDesc1194 = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.certInfo");
        if(resourceValue != null) {
            certInfo = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.certInfo1194");
        if(resourceValue != null) {
            certInfo1194 = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.certInfoTemplate1194");
        if(resourceValue != null) {
            certInfoTemplate1194 = resourceValue;
        }

        resourceValue = LocalizeUtils.getResStr(res, "ui.addBtn");
        if(resourceValue != null) {
            addBtn = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "ui.removeBtn");
        if(resourceValue != null) {
            removeBtn = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.dnsBtn");
        if(resourceValue != null) {
            dnsBtn = resourceValue;
        }

        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.msg.notHTTPProxyObj");
        if(resourceValue != null) {
            notHTTPProxyObjMsg = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.msg.ipInvalidMsg");
        if(resourceValue != null) {
            ipInvalidMsg = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.msg.ipsAddedMsg");
        if(resourceValue != null) {
            ipsAddedMsg = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.msg.ipAddedMsg");
        if(resourceValue != null) {
            ipAddedMsg = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "msg.cannotModifyTemplateObj");
        if(resourceValue != null) {
            msgCannotModifyTemplateObj = resourceValue;
        }
        
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.ocspLbl");
        if(resourceValue != null) {
            ocspLbl = resourceValue;
        }
        
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.ocspEnable");
        if(resourceValue != null) {
            ocspEnable = resourceValue;
        }
        
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.ocspError");
        if(resourceValue != null) {
            ocspError = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.msg.autoUpdateCaMsg");
        if(resourceValue != null) {
            autoUpdateCaMsg = resourceValue;
        }
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.autoUpdateCaOffWarnMsg.1");
        if(resourceValue != null) {
            autoUpdateCaOffWarnMsg = resourceValue;
        }
        
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.googAppsTitle.1");        
        if(resourceValue != null) {
            googAppsTitle = resourceValue;
        }
        
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.googAppsEnabledCkb");
        if(resourceValue != null) {
            googAppsEnabledCkb = resourceValue;
        }
        
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.msg.atLeastOneDomainMsg");
        if(resourceValue != null) {
            atLeastOneDomainMsg = resourceValue;
        }
        
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.msg.invalidDomainMsg");
        if(resourceValue != null) {
            invalidDomainMsg = resourceValue;
        }
        
        resourceValue = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.pfsLbl.1");
        if(resourceValue != null) {
            pfsLbl = resourceValue;
        }
        
        // The three PFS texts feed pfsVals; their order in that array, not these keys, fixes the
        // combo indexes.
        resourceValue = LocalizeUtils.getResStr(res, "ui.pfsRequiredTxt");
        if(resourceValue != null) {
            pfsRequiredTxt = resourceValue;
        }

        resourceValue = LocalizeUtils.getResStr(res, "ui.pfsAllowedTxt");
        if(resourceValue != null) {
            pfsAllowedTxt = resourceValue;
        }

        resourceValue = LocalizeUtils.getResStr(res, "ui.pfsNoneTxt");
        if(resourceValue != null) {
            pfsNoneTxt = resourceValue;
        }
    } catch(Throwable th) {
        th.printStackTrace();;
        logger.error(th.getMessage(), th);
    }
}


/**
 * Order matters here. The feature flags and deviceModel are set before jbInit because jbInit reads
 * them to choose panels. initialize must run before any setArg call because it installs the
 * DefaultListModel instances that later code casts to. Any exception is only logged, so a failure
 * can leave a partly built pane that callers still receive.
 */
public CategoryPropPaneHttpsContentInspection(IPropertyManager propManager) {
    super();

    this.propManager = propManager;

    try{
        is114Mode = true;
        // is114Mode returns a wrapper Boolean, so the null check comes before unboxing. A null
        // value leaves is114Mode true.
        if( (((VPMPropertyManager)this.propManager).is114Mode() != null) && !((VPMPropertyManager)this.propManager).is114Mode() ) {
            is114Mode = false;
        }
        
        supportXGoogApps = true;
        supportPfsInProxy = true;
        if(propManager.isTemplateMode()) {
            Version.TemplateMode tmode = ((VPMPropertyManager)propManager).getTemplateMode();
            // For templates, Google Apps restriction and PFS are both turned off when
            // compareVersion ranks the string of TemplateMode.v11_9_4 above the template's base
            // version.
            if(CatalogReader.compareVersion(Version.TemplateMode.v11_9_4.toString(), tmode.getBaseVersion()) > 0) {
                supportXGoogApps = false;
                supportPfsInProxy = false;
            }
        }
        else {
            // For a real device configuration, both features follow one test: they are off exactly
            // when ConfigUtils reports a version below 11.9.
            boolean atLeast119 = !(ConfigUtils.isBelowVersion119(propManager));
            supportXGoogApps = atLeast119;
            supportPfsInProxy = atLeast119;
        }
        
        deviceModel = "";
        if(!propManager.isTemplateMode()) {
            // The system-parameters property is cast directly to SystemParamsObj. Its model value
            // later decides whether the PFS panel and data apply.
            deviceModel = ((SystemParamsObj)propManager.getProp("system-parameters", "")).getForModel();
        }

        jbInit();
        initialize();

        // No action is loaded yet and the inspection checkbox starts unselected, so this call
        // disables the dependent controls until setArg loads real values.
        guiComponentsState();
    } catch(Throwable th) {
        th.printStackTrace();
        logger.error(th.getMessage(), th);
    }
}

/**
 * Runs the full one-argument set-up first, then applies the title (a null title is ignored) and
 * loads the action. The action passed here must pass validateArg, or the Assert in setArg fails.
 */
public CategoryPropPaneHttpsContentInspection(IPropertyManager propManager, String title, Object httpsProxyActionObj) {
    this(propManager);

    this.setTitle(title);
    this.setArg(httpsProxyActionObj);
}

public void registerObserver(Observer observer) {
    // Nothing stops the same observer from being added twice; it would then be notified twice for
    // each change.
    observers.add(observer);
}

public void removeObserver(Observer observer) {
    observers.remove(observer);
}

public void notifyObservers() {
    // Calls update(null, null) on each registered observer in the order they were registered.
    Iterator iterator = observers.iterator();
    while(iterator.hasNext()) {
        Observer observer = (Observer)iterator.next();
        observer.update(null, null);
    }
}

/**
 * Each control's enabled flag is set directly to the argument: true enables the control and gives
 * the bypass list a white background, while false disables it and gives the list the pane's
 * background. The two section titles get a white background on true and are disabled on false. A
 * later guiComponentsState call, from setArg or from any listener, sets the same controls again
 * from the inspection checkbox.
 */
public void setUIViewOnly(boolean viewOnly) {
    ckbEnableInspection.setEnabled(viewOnly);
    lblEnableDPITip.setEnabled(viewOnly);
    ckbAllowSSLv3.setEnabled(viewOnly);
    ckbAllowSSLv2.setEnabled(viewOnly);

    cbxHttpProxy.setEnabled(viewOnly);
    btnHttpProxyClone.setEnabled(viewOnly);
    btnHttpProxyEdit.setEnabled(viewOnly);

    ckbOCSPEnable.setEnabled(viewOnly);
    ckbOCSPUnknownHandling.setEnabled(viewOnly);
    
    cbxPfs.setEnabled(viewOnly);
    
    txtBypass.setEnabled(viewOnly);
    btnAdd.setEnabled(viewOnly);
    btnRemove.setEnabled(viewOnly);
    btnDnsLookup.setEnabled(viewOnly);
    
    lstBypass.setEnabled(viewOnly);
    if(viewOnly) {
        lstBypass.setBackground(Color.WHITE);
    } else {
        lstBypass.setBackground(this.getBackground());
    }
    scpBypass.setEnabled(viewOnly);

    if(viewOnly) {
        lblGoogAppsTitle.setBackground(Color.WHITE);
        lblPFS.setBackground(Color.WHITE);
    }
    else {
        lblGoogAppsTitle.setEnabled(viewOnly);
        lblPFS.setEnabled(viewOnly);
    }
    ckbEnableGoogApps.setEnabled(viewOnly);
    txtGoogAppDomain.setEnabled(viewOnly);
    lstGoogAppsDomains.setEnabled(viewOnly);
    scpGoogAppsDomains.setEnabled(viewOnly);
    btnAddGoogAppDomain.setEnabled(viewOnly);
    btnRemoveGoogAppDomain.setEnabled(viewOnly);
}

/**
 * Only a non-null HttpsProxyActionObj is accepted; setArg asserts this before casting.
 */
public boolean validateArg(Object arg) {
    if(arg == null) {
        return false;
    }
    if(arg instanceof HttpsProxyActionObj) {
        return true;
    }
    return false;
}

public void setArg(Object arg) {
    Assert.isTrue(validateArg(arg));

    // The passed object itself is edited, not a copy. A missing SSL filter is created here, so the
    // object changes even if the edits are never saved, and both this method and syncValuesFromUI
    // can read getSSLFilter without a null check.
    httpsProxyActionObj = (HttpsProxyActionObj)arg;
    if(httpsProxyActionObj.getSSLFilter() == null) {
        httpsProxyActionObj.setSSLFilter(new SSLFilterObj());
    }
    if(httpsProxyActionObj.getSSLFilter().getActive()) {
        ckbEnableInspection.setSelected(true);
    }
    else {
        ckbEnableInspection.setSelected(false);
    }
    
    // An absent client or server config leaves its type as "", so none of the combinations below
    // match and both SSL checkboxes end up cleared.
    String clientType = "";
    String serverType = "";
    if(httpsProxyActionObj.getSSLFilter().getClient() != null) {
        clientType = httpsProxyActionObj.getSSLFilter().getClient().getType();
    }
    if(httpsProxyActionObj.getSSLFilter().getServer() != null) {
        serverType = httpsProxyActionObj.getSSLFilter().getServer().getType();
    }

    // Mapping from the stored types, which must be equal on client and server: SSL_V23i checks
    // both boxes, SSL_V3 checks only SSLv3, SSL_V23 checks only SSLv2, and anything else, such as
    // TLS_V1 or a client of SSL_V3 with a server of TLS_V1, clears both.
    if(("SSL_V23i".equals(clientType) && "SSL_V23i".equals(serverType))
        || ("SSL_V3".equals(clientType) && "SSL_V3".equals(serverType))) {
        ckbAllowSSLv3.setSelected(true);
    }
    else {
        ckbAllowSSLv3.setSelected(false);
    }
    
    if(("SSL_V23i".equals(clientType) && "SSL_V23i".equals(serverType))
        || ("SSL_V23".equals(clientType) && "SSL_V23".equals(serverType))) {
        ckbAllowSSLv2.setSelected(true);
    }
    else {
        ckbAllowSSLv2.setSelected(false);
    }

    // For v11_0 and v11_4 templates and for devices below 11.9, jbInit never adds the SSLv3
    // checkbox, yet it is forced selected here. That keeps the SSLv2 checkbox enabled in
    // guiComponentsState and steers syncValuesFromUI to SSL_V23i or to removing the client and
    // server configs. For newer versions the SSLv2 checkbox is hidden instead, but its loaded
    // selection still counts when saving.
    VPMPropertyManager vpmpm = (VPMPropertyManager) propManager;
    if (vpmpm.isTemplateMode()) {
        Version.TemplateMode tmode = vpmpm.getTemplateMode();
        if (tmode == Version.TemplateMode.v11_0 || tmode == Version.TemplateMode.v11_4) {
            // older template versions: "allow SSLv3" is always checked
            ckbAllowSSLv3.setSelected(true);
        }
        else {
            // hide "allow SSLv2" for newer versions
            ckbAllowSSLv2.setVisible(false);
        }
    }
    else if (ConfigUtils.isBelowVersion119(propManager)) {
        // versions below 11.9: "allow SSLv3" is always checked
        ckbAllowSSLv3.setSelected(true);
    }
    else {
        // hide "allow SSLv2" for newer versions
        ckbAllowSSLv2.setVisible(false);
    }

    // All proxy actions are fetched and then narrowed to HTTP actions with the same type
    // attribute. When no redirect action is stored, the default HTTP server or client proxy name
    // is chosen to match the action's type attribute.
    ProxyActionObj proxyActionObjs[] = (ProxyActionObj[])propManager.getPropList("proxy-action");
    String proxyActionName = httpsProxyActionObj.getRedirectProxyAction();
    String typeAttr = httpsProxyActionObj.getTypeAttribute();
    proxyActionObjs = httpProxyActionEntries(proxyActionObjs, typeAttr);

    if((proxyActionName == null) || proxyActionName.isEmpty()) {
        if("server".equals(typeAttr)) {
            proxyActionName = ConfigUtils.getDefaultHttpServerProxyName(propManager);
        }
        else {
            proxyActionName = ConfigUtils.getDefaultHttpClientProxyName(propManager);
        }
    }

    // Fills the combo and selects the entry named proxyActionName. The item listener added right
    // after is attached again on every setArg call, so calling setArg repeatedly adds one more
    // refresh listener each time.
    UIUtils.setComboBoxEntries(cbxHttpProxy, proxyActionObjs, proxyActionName);
    UIUtils.setComboBoxForeground(cbxHttpProxy);
    cbxHttpProxy.addItemListener(new ItemListener(){
        @Override
        public void itemStateChanged(ItemEvent e) {
            if(e.getStateChange() == ItemEvent.SELECTED) {
                guiComponentsState();
            }
        }
    });

    // When no OCSP setting is stored, OCSP defaults to off for server-type actions and on for all
    // others.
    if(httpsProxyActionObj.getOCSPActive() != null) {
        ckbOCSPEnable.setSelected(httpsProxyActionObj.getOCSPActive());
    }
    else {
        if("server".equals(httpsProxyActionObj.getTypeAttribute())) {
            ckbOCSPEnable.setSelected(false);
        }
        else {
            ckbOCSPEnable.setSelected(true);
        }
    }
    
    // When nothing is stored, certificates that cannot be validated are not treated as invalid.
    if(httpsProxyActionObj.getOCSPUnknownHandling() != null) {
        ckbOCSPUnknownHandling.setSelected(httpsProxyActionObj.getOCSPUnknownHandling());
    }
    else {
        ckbOCSPUnknownHandling.setSelected(false);
    }
    
    // This condition is repeated in jbInit and syncValuesFromUI and must stay the same in all
    // three places, or the PFS combo could be shown without being loaded or saved. In template
    // mode the value comes from the per-model client map. Otherwise it comes from the client
    // config's ecdhe, and only when both client and server configs exist. A missing or null value
    // selects index 1, Allowed.
    if(supportPfsInProxy && (propManager.isTemplateMode() || (!propManager.isTemplateMode() && ModelInfo.supportsPfsInProxy(deviceModel)))) {
        if(propManager.isTemplateMode()) {
            Map pfsModelMap = ModelInfo.getSupportPfsInProxyMap();
            SSL_ECDHE_VAL val = ConfigValidationUtils.getPerModelPfsValInProxyActionsTemplateMode(vpmpm, pfsModelMap, httpsProxyActionObj.getPfsEcdheClientPerModel());
            if(val != null) {
                cbxPfs.setSelectedIndex(pfsValToUiIndx(val));
            }
            else {
                cbxPfs.setSelectedIndex(1);
            }
        }
        else {
            if(httpsProxyActionObj.getSSLFilter().getClient() != null && httpsProxyActionObj.getSSLFilter().getServer() != null) {
                SSL_ECDHE_VAL val = httpsProxyActionObj.getSSLFilter().getClient().getEcdhe();
                cbxPfs.setSelectedIndex(pfsValToUiIndx(val));
            }
            else {
                cbxPfs.setSelectedIndex(1);
            }
        }
    }
        
    // Stored entries pass through the array form of addBypassIP. Entries that fail
    // IpHelper.isValidIp are dropped silently, and duplicates trigger the info dialog. After
    // loading, the first entry is selected rather than the last one added.
    ArrayList bypassList = httpsProxyActionObj.getBypassList();
    this.addBypassIP((String[])bypassList.toArray(new String[0]));
    if(bypassList.size() > 0) {
        lstBypass.setSelectedIndex(0);
    }

    // Stored domains are added while skipping duplicates. When the action has no Google Apps data,
    // the checkbox keeps whatever state it had.
    if(supportXGoogApps && httpsProxyActionObj.getGoogAppsDomains() != null) {
        ckbEnableGoogApps.setSelected(httpsProxyActionObj.getGoogAppsDomains().isEnabled());
        DefaultListModel model = (DefaultListModel) lstGoogAppsDomains.getModel();
        Iterator iter = httpsProxyActionObj.getGoogAppsDomains().getDomainList().iterator();
        while(iter.hasNext()) {
            String str = (String) iter.next();
            if(!model.contains(str)) {
                model.addElement(str);
            }
        }
    }

    guiComponentsState();
}

public void setTitle(String title) {
    if(title == null) {
        return;
    }
    
    lblTitle.setText(title);
}

/**
 * Reads the checkbox, not the stored object, so the result reflects edits that have not been saved
 * yet.
 */
public boolean isDPIEnabled() {
    return (ckbEnableInspection.isSelected());
}

/**
 * Returns "" when the combo has no selection, which is also what syncValuesFromUI stores in that
 * case.
 */
public String getDPIHTTPProxyActionName() {
    String proxyActionName = "";

    ProxyActionObj proxyActionObj = (ProxyActionObj) cbxHttpProxy.getSelectedItem();
    if(proxyActionObj != null) {
        proxyActionName = proxyActionObj.getName();
    }

    return proxyActionName;
}


/**
 * Write order: the active flag, then the SSL types, PFS, the redirect action, OCSP, the Google
 * Apps domains and finally the bypass list. The only false return comes after the first five have
 * already been written into the object, so a caller that discards the edits has to discard the
 * object too.
 */
public boolean syncValuesFromUI() {
    httpsProxyActionObj.getSSLFilter().setActive(ckbEnableInspection.isSelected());

    // Both configs are created when missing so that the setType calls below never see null. One
    // branch may set them back to null.
    if(httpsProxyActionObj.getSSLFilter().getClient() == null) {
        httpsProxyActionObj.getSSLFilter().setClient(new SSLFilterObj.FilterConfigObj());
    }
    if(httpsProxyActionObj.getSSLFilter().getServer() == null) {
        httpsProxyActionObj.getSSLFilter().setServer(new SSLFilterObj.FilterConfigObj());
    }
    
    VPMPropertyManager vpmpm = (VPMPropertyManager) propManager;
    if(ckbEnableInspection.isSelected()) {
        // allowedSSLv3 ends up false for v11_0 and v11_4 templates and for devices below 11.9,
        // where the SSLv3 checkbox is not shown.
        boolean allowedSSLv3 = true;

        if (vpmpm.isTemplateMode()) {
            Version.TemplateMode tmode = vpmpm.getTemplateMode();
            if (tmode == Version.TemplateMode.v11_0 || tmode == Version.TemplateMode.v11_4)
            {
                allowedSSLv3 = false;
            }
        }
        else {
            if ( ConfigUtils.isBelowVersion119(propManager) ) {
                allowedSSLv3 = false;
            }
        }

        // offer to enable CA auto update when it is off
        if(showCaAutoUpdateWarning()) {
            // This prompt is asked on every save while inspection is on and automatic CA updates
            // are still off, so answering no means it will be asked again next time.
            int ret = UtilDialog.confirm_yes_no(this, this.autoUpdateCaMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            if(ret == JOptionPane.YES_OPTION) {
                ConfigUtils.enableCaAutoUpdate(propManager);
            }
        }
        
        // Worked cases. On a newer device, SSLv3 checked with SSLv2 unchecked stores SSL_V3 on
        // both sides, SSLv3 unchecked stores TLS_V1, and both checked, including a hidden but
        // still selected SSLv2, store SSL_V23i. On an older device SSLv3 is always selected: SSLv2
        // checked stores SSL_V23i, and unchecked removes the client and server configs.
        if(ckbAllowSSLv3.isSelected()) {
            if (ckbAllowSSLv2.isSelected()) {
                // SSLv2 checked
                httpsProxyActionObj.getSSLFilter().getClient().setType("SSL_V23i");
                httpsProxyActionObj.getSSLFilter().getServer().setType("SSL_V23i");
            }
            else {
                // SSLv2 unchecked
                if (allowedSSLv3) {
                    httpsProxyActionObj.getSSLFilter().getClient().setType("SSL_V3");
                    httpsProxyActionObj.getSSLFilter().getServer().setType("SSL_V3");
                }
                else {
                    httpsProxyActionObj.getSSLFilter().setClient(null);
                    httpsProxyActionObj.getSSLFilter().setServer(null);
                }
            }
        }
        else {
            // "allow SSLv3" unchecked
            if (allowedSSLv3) {
                httpsProxyActionObj.getSSLFilter().getClient().setType("TLS_V1");
                httpsProxyActionObj.getSSLFilter().getServer().setType("TLS_V1");
            }
            else {
                httpsProxyActionObj.getSSLFilter().setClient(null);
                httpsProxyActionObj.getSSLFilter().setServer(null);
            }
        }
    }
    else {
        // With inspection off, the types are cleared but the config objects are kept, so their
        // ecdhe values can still be written below.
        httpsProxyActionObj.getSSLFilter().getClient().setType(null);
        httpsProxyActionObj.getSSLFilter().getServer().setType(null);
    }
    
    if(supportPfsInProxy && (propManager.isTemplateMode() || (!propManager.isTemplateMode() && ModelInfo.supportsPfsInProxy(deviceModel)))) {
        // The template branch writes the same chosen value into both the client and the server
        // per-model maps. The device branch writes it into both SSL configs.
        SSL_ECDHE_VAL val = pfsUiIndxToVal(cbxPfs.getSelectedIndex());
        if(propManager.isTemplateMode()) {
            Map pfsModelMap = ModelInfo.getSupportPfsInProxyMap();
            ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(vpmpm, pfsModelMap, httpsProxyActionObj.getPfsEcdheClientPerModel(), val);
            ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(vpmpm, pfsModelMap, httpsProxyActionObj.getPfsEcdheServerPerModel(), val);
        }
        else {
            httpsProxyActionObj.getSSLFilter().getClient().setEcdhe(val);
            httpsProxyActionObj.getSSLFilter().getServer().setEcdhe(val);
        }
    }
    else {
        // not supported, set to null
        if(httpsProxyActionObj.getSSLFilter().getClient() != null) {
            httpsProxyActionObj.getSSLFilter().getClient().setEcdhe(null);
        }
        if(httpsProxyActionObj.getSSLFilter().getServer() != null) {
            httpsProxyActionObj.getSSLFilter().getServer().setEcdhe(null);
        }
    }

    String proxyActionName = "";

    // The selected action's name is stored as the redirect target, or "" if nothing is selected.
    ProxyActionObj proxyActionObj = (ProxyActionObj) cbxHttpProxy.getSelectedItem();
    if(proxyActionObj != null) {
        proxyActionName = proxyActionObj.getName();
    }
    httpsProxyActionObj.setRedirectProxyAction(proxyActionName);

    httpsProxyActionObj.setOCSPActive(ckbOCSPEnable.isSelected());
    httpsProxyActionObj.setOCSPUnknownHandling(ckbOCSPUnknownHandling.isSelected());
    
    // Google Apps data is dropped when the feature is unsupported. Otherwise the domain list is
    // checked only when inspection and the restriction are both on; a restriction that is on but
    // has no domains cannot be saved. Each save replaces the object with a fresh GoogAppsDomains
    // holding the list in display order.
    if(!supportXGoogApps) {
        httpsProxyActionObj.setGoogAppsDomains(null);
    }
    else {
        if((ckbEnableInspection.isSelected())
            && (ckbEnableGoogApps.isSelected())
            && (lstGoogAppsDomains.getModel().getSize() == 0)   ) {
            UtilDialog.error(this.getTopLevelAncestor(), atLeastOneDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
    
        httpsProxyActionObj.setGoogAppsDomains(new HttpsProxyActionObj.GoogAppsDomains());
        httpsProxyActionObj.getGoogAppsDomains().setEnabled(ckbEnableGoogApps.isSelected());
        
        ArrayList domainList = httpsProxyActionObj.getGoogAppsDomains().getDomainList();
        for(int i = 0; i < lstGoogAppsDomains.getModel().getSize(); i++) {
          String str = (String) lstGoogAppsDomains.getModel().getElementAt(i);
          domainList.add(str);
        }
    }

    // The bypass list is saved only where jbInit shows its panel, namely v11_0 and v11_4 templates
    // and all device configurations. Other templates always store an empty list.
    if (vpmpm.isTemplateMode()) {
        Version.TemplateMode tmode = vpmpm.getTemplateMode();
        if (tmode == Version.TemplateMode.v11_0 || tmode == Version.TemplateMode.v11_4)
            httpsProxyActionObj.setBypassList( getBypassList() );
        else   // other template versions: clear the bypass list
            httpsProxyActionObj.setBypassList(new ArrayList());
    }
    else {
        httpsProxyActionObj.setBypassList( getBypassList() );
    }

    return true;
}

/**
 * Copies the list model in display order and returns an empty list when there are no entries.
 */
private ArrayList getBypassList() {
    ArrayList bypassList = new ArrayList();

    if(lstBypass.getModel().getSize() != 0) {
        for(int i = 0; i < lstBypass.getModel().getSize(); i++) {
            String str = (String) lstBypass.getModel().getElementAt(i);
            bypassList.add(str);
        }
    }
    return bypassList;
}

public void setDescription(String description) {
}

/**
 * Keeps only entries whose type is HTTP, ignoring case, and whose type attribute equals typeAttr,
 * ignoring case. A null array makes the method fetch proxy-action itself, which the edit and clone
 * handlers rely on. Any exception, including one caused by a null typeAttr, is logged, and the
 * entries gathered so far are returned.
 */
private ProxyActionObj[] httpProxyActionEntries(ProxyActionObj proxyActionObjs[], String typeAttr) {
    ArrayList proxyList = new ArrayList();
    try {
        if(proxyActionObjs == null) {
            proxyActionObjs = (ProxyActionObj[]) propManager.getPropList("proxy-action");
        }

        String protocol = "HTTP";
        for(int index = 0; index < proxyActionObjs.length; index++) {
            if(  protocol.equalsIgnoreCase(proxyActionObjs[index].getType()) 
              && typeAttr.equalsIgnoreCase(proxyActionObjs[index].getTypeAttribute()) ) {
                proxyList.add(proxyActionObjs[index]);
            }
        }

    }
    catch(Throwable th) {
        th.printStackTrace();;
        logger.error(th.getMessage(), th);
    }
    return (ProxyActionObj[])proxyList.toArray(new ProxyActionObj[0]);
}

/**
 * Builds the layout once. Which panels exist depends on template mode, the template version, the
 * feature flags and the device model, so the panel structure is fixed at construction and only
 * enablement changes afterwards.
 */
private void jbInit() throws Exception {
    // Stays true only for newer templates and devices. It decides whether the CA warning label is
    // added and whether the SSLv3 checkbox appears with SSLv2 indented below it, or SSLv2 appears
    // alone.
    boolean allowSSLv3Checkbox = true;   
    VPMPropertyManager vpmpm = (VPMPropertyManager) propManager;
    if (vpmpm.isTemplateMode()) {
        Version.TemplateMode tmode = vpmpm.getTemplateMode();
        if (tmode == Version.TemplateMode.v11_0 || tmode == Version.TemplateMode.v11_4) {
            allowSSLv3Checkbox = false;
            lblDescription.setText(this.certInfo);
            lblBypassList.setText(this.bypassList);
            lblBypassDesc.setText(this.bypassDesc);
            lblEnableDPITip.setText(this.enableDPITipMsg);
        }
        else {
            // Newer templates change only the description and tip texts. The bypass labels keep
            // their initial texts because the bypass panel is not added for these templates.
            lblDescription.setText(this.certInfoTemplate1194);
            lblEnableDPITip.setText(this.enableDPITipTop1194);
        }
    }
    else {
        if ( ConfigUtils.isBelowVersion119(propManager) ) {
            allowSSLv3Checkbox = false;
            lblDescription.setText(this.certInfo);
            lblBypassList.setText(this.bypassList);
            lblBypassDesc.setText(this.bypassDesc);
            lblEnableDPITip.setText(this.enableDPITipMsg);
        }
        else {
            lblDescription.setText(this.certInfo1194);
            lblBypassList.setText(this.bypassList1194);
            lblBypassDesc.setText(this.bypassDesc1194);
            lblEnableDPITip.setText(this.enableDPITipTop1194);
        }
    }

    Icon proxyEditIcon = VpmUIManager.getIcon("button.edit.icon");
    Icon proxyNewIcon = VpmUIManager.getIcon("button.new.icon");
    btnHttpProxyEdit.setIcon(proxyEditIcon);
    btnHttpProxyClone.setIcon(proxyNewIcon);
    btnHttpProxyEdit.setToolTipText(this.editProxyBtn);
    btnHttpProxyClone.setToolTipText(this.cloneProxyBtn);
    btnHttpProxyEdit.setMargin(new Insets(0,0,0,0));
    btnHttpProxyEdit.setPreferredSize(new Dimension(21, 21));
    btnHttpProxyEdit.setMaximumSize(new Dimension(21, 21));
    btnHttpProxyClone.setMargin(new Insets(0,0,0,0));
    btnHttpProxyClone.setPreferredSize(new Dimension(21, 21));
    btnHttpProxyClone.setMaximumSize(new Dimension(21, 21));

    // The bypass field's 190-pixel width here is later replaced by a width of 150.
    cbxHttpProxy.setPreferredSize(new Dimension(190, 21));
    txtBypass.setPreferredSize(new Dimension(190, 21));
    
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    verticalFlowLayout1.setHgap(0);
    verticalFlowLayout1.setVgap(0);

    BorderLayout pnlBorder = new BorderLayout(0, 2);
    // Structure: the title sits at the top, and the data panel below it holds pnlInspect, a
    // vertical flow of sections with zero gaps, so all spacing comes from the struts and borders.
    this.setLayout(pnlBorder);
    this.add(lblTitle, BorderLayout.NORTH);

    JPanel pnlData = new JPanel(new BorderLayout(0, 3));
    pnlData.setBorder(BorderFactory.createEmptyBorder(8, 13, 0, 0));
    this.add(pnlData);

    JPanel pnlInspect = new JPanel();
    pnlData.add(pnlInspect, BorderLayout.CENTER);
    pnlInspect.setLayout(verticalFlowLayout1);

    // autoupdate CA cert warning
    if( allowSSLv3Checkbox ) {
        pnlInspect.add(this.lblAutoUpdateCaOffWarn);
        pnlInspect.add(Box.createVerticalStrut(3));
    }

    pnlInspect.add(ckbEnableInspection);
    pnlInspect.add(Box.createVerticalStrut(1));
    this.lblEnableDPITip.setBorder(new EmptyBorder(0, 20, 0, 0));
    pnlInspect.add(lblEnableDPITip);
    pnlInspect.add(Box.createVerticalStrut(6));

    // "allow SSLv3" checkbox with "allow SSLv2" indented below it, or "allow SSLv2" alone
    if( allowSSLv3Checkbox ) {
        JPanel allowSSLv3Panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        // add indentation
        allowSSLv3Panel.setBorder(new EmptyBorder(0, 20, 0, 0));
        allowSSLv3Panel.add(ckbAllowSSLv3);
        pnlInspect.add(allowSSLv3Panel);

        JPanel allowSSLv2Panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        // add indentation
        allowSSLv2Panel.setBorder(new EmptyBorder(0, 40, 0, 0));
        allowSSLv2Panel.add(ckbAllowSSLv2);
        pnlInspect.add(allowSSLv2Panel);
    }
    else {
        JPanel allowSSLv2Panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        // add indentation
        allowSSLv2Panel.setBorder(new EmptyBorder(0, 20, 0, 0));
        allowSSLv2Panel.add(ckbAllowSSLv2);
        pnlInspect.add(allowSSLv2Panel);
    }

    pnlInspect.add(Box.createVerticalStrut(5));

    JPanel pnlProxyAction = new JPanel();
    JPanel pnlPFS = new JPanel();
    JPanel pnlOCSP = new JPanel();
    JPanel pnlGoogApps = new JPanel();
    JPanel pnlBypassList = new JPanel();
    
    pnlInspect.add(pnlProxyAction);
    pnlInspect.add(Box.createVerticalStrut(7));
    pnlInspect.add(pnlOCSP);
    pnlInspect.add(Box.createVerticalStrut(7));
    // The PFS section appears only under the same condition used to load and save the PFS value in
    // setArg and syncValuesFromUI.
    if(supportPfsInProxy && (propManager.isTemplateMode() || (!propManager.isTemplateMode() && ModelInfo.supportsPfsInProxy(deviceModel)))) {
        pnlInspect.add(pnlPFS);
        pnlInspect.add(Box.createVerticalStrut(7));
    }
    if(supportXGoogApps) {
        pnlInspect.add(pnlGoogApps);
        pnlInspect.add(Box.createVerticalStrut(11));   
    }
    // The bypass section is added only for v11_0 and v11_4 templates and for devices, the same
    // cases in which syncValuesFromUI saves the list.
    if (vpmpm.isTemplateMode()) {
        Version.TemplateMode tmode = vpmpm.getTemplateMode();
        if (tmode == Version.TemplateMode.v11_0 || tmode == Version.TemplateMode.v11_4)
            pnlInspect.add(pnlBypassList);
    }
    else {
        pnlInspect.add(pnlBypassList);
    }

    // A 25-pixel left indent lines the sections up under the inspection checkbox.
    Border indentedLabelBorder = BorderFactory.createEmptyBorder(0, 25, 0, 10);
    pnlProxyAction.setBorder(indentedLabelBorder);
    pnlOCSP.setBorder(indentedLabelBorder);
    pnlBypassList.setBorder(indentedLabelBorder);

    pnlGoogApps.setBorder(new EmptyBorder(0, 25, 0, 10));

    pnlProxyAction.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
    pnlProxyAction.add(lblHttpProxy);
    pnlProxyAction.add(Box.createHorizontalStrut(20));
    pnlProxyAction.add(cbxHttpProxy);
    pnlProxyAction.add(Box.createHorizontalStrut(5));
    pnlProxyAction.add(btnHttpProxyEdit);
    pnlProxyAction.add(Box.createHorizontalStrut(3));
    pnlProxyAction.add(btnHttpProxyClone);
    
    pnlPFS.setBorder(new EmptyBorder(0, 25, 5, 10));
    pnlPFS.setLayout(new BorderLayout(0, 5));

    pnlPFS.add(lblPFS, BorderLayout.NORTH);

    JPanel PFSPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    // Placing the combo's panel in the WEST area keeps the combo at its preferred width instead of
    // stretching it across the pane.
    pnlPFS.add(PFSPanel, BorderLayout.WEST);
    
    PFSPanel.add(Box.createHorizontalStrut(18));
    PFSPanel.add(cbxPfs);
    
    
    VerticalFlowLayout pnlVFlow = new VerticalFlowLayout();
    pnlVFlow.setHgap(0);
    pnlVFlow.setVgap(0);
    pnlOCSP.setLayout(pnlVFlow);
    pnlOCSP.add(lblOCSP);

    // Top-aligned text keeps each checkbox level with the first line of its wrapping HTML label.
    ckbOCSPEnable.setVerticalTextPosition(SwingConstants.TOP);
    ckbOCSPEnable.setBorderPainted(false);
    ckbOCSPUnknownHandling.setVerticalTextPosition(SwingConstants.TOP);
    ckbOCSPUnknownHandling.setBorderPainted(false);
    
    // The 15- and 30-pixel left indents place the unknown-status option under the OCSP option,
    // mirroring guiComponentsState, which enables it only while OCSP is selected.
    JPanel ocspOptionsUnknownRevoked = new JPanel(new BorderLayout());
    ocspOptionsUnknownRevoked.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 10));
    ocspOptionsUnknownRevoked.add(ckbOCSPEnable, BorderLayout.NORTH);
    
    JPanel ocspOptionsUnknownIgnored = new JPanel(new BorderLayout());
    ocspOptionsUnknownIgnored.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 10));
    ocspOptionsUnknownIgnored.add(ckbOCSPUnknownHandling, BorderLayout.NORTH);
    
    pnlOCSP.add(ocspOptionsUnknownRevoked);
    pnlOCSP.add(ocspOptionsUnknownIgnored);

    pnlVFlow = new VerticalFlowLayout();
    pnlVFlow.setHgap(0);
    pnlVFlow.setVgap(0);
    
    pnlGoogApps.setLayout(pnlVFlow);
    pnlGoogApps.add(lblGoogAppsTitle);
    pnlGoogApps.add(ckbEnableGoogApps);
    
    JPanel pnlGoogAppDomains = new JPanel(new BorderLayout(5, 5));
    pnlGoogApps.add(pnlGoogAppDomains);
    pnlGoogAppDomains.setBorder(new EmptyBorder(5, 0, 0, 25));
    
    // Replaces the placeholder scroll pane from the field declaration with one that contains the
    // domain list.
    scpGoogAppsDomains = new JScrollPane(lstGoogAppsDomains);
    pnlGoogAppDomains.add(scpGoogAppsDomains, BorderLayout.CENTER);
    scpGoogAppsDomains.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    
    JPanel pnlAddRemoveGoogAppDomain = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    pnlGoogAppDomains.add(pnlAddRemoveGoogAppDomain, BorderLayout.SOUTH);
    
    pnlAddRemoveGoogAppDomain.add(txtGoogAppDomain);
    pnlAddRemoveGoogAppDomain.add(Box.createHorizontalStrut(11));
    pnlAddRemoveGoogAppDomain.add(btnAddGoogAppDomain);
    pnlAddRemoveGoogAppDomain.add(Box.createHorizontalStrut(5));
    pnlAddRemoveGoogAppDomain.add(btnRemoveGoogAppDomain);

    Dimension d = scpGoogAppsDomains.getPreferredSize();
    // Keeps the default width but fixes the domain list height at 65 pixels.
    scpGoogAppsDomains.setPreferredSize(new Dimension(d.width, 65));
    d = txtGoogAppDomain.getPreferredSize();
    txtGoogAppDomain.setPreferredSize(new Dimension(150, d.height));

    pnlVFlow = new VerticalFlowLayout();
    pnlVFlow.setHgap(0);
    pnlVFlow.setVgap(0);

    pnlBypassList.setLayout(pnlVFlow);
    pnlBypassList.add(lblBypassList);
    JPanel pnlAddRemovePanel = new JPanel(new BorderLayout(5, 5));
    pnlBypassList.add(pnlAddRemovePanel);
    pnlAddRemovePanel.setBorder(new EmptyBorder(5, 0, 0, 25));
    pnlAddRemovePanel.add(lblBypassDesc, BorderLayout.NORTH);
    
    // Replaces the placeholder scroll pane so that the scpBypass field refers to the pane actually
    // shown.
    scpBypass = new JScrollPane(lstBypass);
    pnlAddRemovePanel.add(scpBypass, BorderLayout.CENTER);
    scpBypass.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    JPanel addRemovePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    pnlAddRemovePanel.add(addRemovePanel, BorderLayout.SOUTH);
    addRemovePanel.add(txtBypass);
    addRemovePanel.add(Box.createHorizontalStrut(11));
    addRemovePanel.add(btnAdd);
    addRemovePanel.add(Box.createHorizontalStrut(5));
    addRemovePanel.add(btnRemove);
    addRemovePanel.add(Box.createHorizontalStrut(11));
    addRemovePanel.add(btnDnsLookup);
    Dimension bypassTextFieldSize = txtBypass.getPreferredSize();
    txtBypass.setPreferredSize(new Dimension(150, bypassTextFieldSize . height));   // set textfield size to width of 150
    
    // The bypass list is shortened to 65 pixels only when the Google Apps section is present as
    // well.
    if(supportXGoogApps) {
        Dimension scrollPanePreferredSize = scpBypass.getPreferredSize();
        scpBypass.setPreferredSize(new Dimension(scrollPanePreferredSize.width, 65));
    }
}

private void initialize() {
    lblAutoUpdateCaOffWarn.setForeground(Color.blue);
    Font font = lblTitle.getFont();
    lblTitle.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
    
    // The DefaultListModel instances installed here are what setArg, addBypassIP, getBypassList
    // and the remove handlers cast the list models to. Both lists allow several separate ranges to
    // be selected, which the reverse-order removal handlers rely on.
    lstBypass.setModel(new DefaultListModel());
    lstBypass.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    lstGoogAppsDomains.setModel(new DefaultListModel());
    lstGoogAppsDomains.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // This listener fires on both select and deselect. Selecting inspection also selects the
    // external SSL-compliant checkbox, and each change refreshes the controls and then notifies
    // the observers.
    ckbEnableInspection.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // always set to true when this is enabled
            if (ckbEnableInspection.isSelected() && ckbAllowSSLCompliantTraffic != null) {
                ckbAllowSSLCompliantTraffic.setSelected(true);
            }
            
            CategoryPropPaneHttpsContentInspection.this.guiComponentsState();
            CategoryPropPaneHttpsContentInspection.this.notifyObservers();
        }
    });
    ckbAllowSSLv3.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Clearing SSLv3 also clears SSLv2, so a hidden or disabled SSLv2 cannot stay selected
            // and turn into SSL_V23i when saving.
            if(!ckbAllowSSLv3.isSelected()) {
                ckbAllowSSLv2.setSelected(false);
            }
            
            CategoryPropPaneHttpsContentInspection.this.guiComponentsState();
        }
    });

    // The refresh makes the unknown-status option follow the OCSP option.
    ckbOCSPEnable.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
            CategoryPropPaneHttpsContentInspection.this.guiComponentsState();
        }
    });

    btnHttpProxyEdit.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            CategoryPropPaneHttpsContentInspection.this.btnHttpProxyEdit_actionPerformed(e);
        }
    });

    btnHttpProxyClone.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            CategoryPropPaneHttpsContentInspection.this.btnHttpProxyClone_actionPerformed(e);
        }
    });

    btnAdd.addActionListener(new CategoryPropPaneHttpsContentInspection_btnAdd_actionAdapter(this));

    btnRemove.addActionListener(new CategoryPropPaneHttpsContentInspection_btnRemove_actionAdapter(this));

    btnDnsLookup.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent ae) {
            // The lookup dialog is parented to the top-level window: a Dialog when the pane is
            // hosted in one, otherwise a Frame. A return code of 0 means the user accepted the
            // result, and the resolved addresses then go through the array form of addBypassIP.
            Container parPanel = CategoryPropPaneHttpsContentInspection.this.getTopLevelAncestor();
            DNSLookupDialog dialog = null;
            if(parPanel instanceof Dialog) {
                dialog = new DNSLookupDialog((Dialog) parPanel, true);
            }
            else {
                dialog = new DNSLookupDialog((Frame) parPanel, true);
            }

            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            dialog.pack();
            dialog.snapToOffCenter(parPanel);
            dialog.setVisible(true);
            if(0 == dialog.getReturnCode()) {
                String ip4Addr[] = (String[]) dialog.getIPs();
                CategoryPropPaneHttpsContentInspection.this.addBypassIP(ip4Addr);
            }
        }
    });

    txtBypass.addActionListener(new ActionListener(){
        @Override
        public void actionPerformed(ActionEvent e) {
            // Pressing Enter in the address field does the same as the Add button; the event
            // argument is not used.
            CategoryPropPaneHttpsContentInspection.this.btnAdd_actionPerformed(null);
        }
    });
    lstBypass.addKeyListener(new KeyAdapter(){
        @Override
        public void keyPressed(KeyEvent e) {
            try{
                int id = e.getKeyCode();
        
                // The Delete key removes the selected bypass entries, the same as the Remove
                // button.
                switch(id) {
                case KeyEvent.VK_DELETE:
                    CategoryPropPaneHttpsContentInspection.this.btnRemove_actionPerformed(null);
                break;
                default:
                break;
                }
        
            }catch(Throwable th) {
                th.printStackTrace();;
                logger.error(th.getMessage(), th);
            }
        }
    });
    
    // Plain text documents send only insert and remove events for typing, so changedUpdate has
    // nothing to do. Each edit re-runs btnRemoveState, which enables Add only when the field holds
    // non-blank text.
    DocumentListener docListener = new DocumentListener() {
        @Override
        public void changedUpdate(DocumentEvent e) {
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            CategoryPropPaneHttpsContentInspection.this.btnRemoveState();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            CategoryPropPaneHttpsContentInspection.this.btnRemoveState();
        }
    };
    txtBypass.getDocument().addDocumentListener(docListener);

    lstBypass.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            // Remove is enabled only while at least one bypass entry is selected.
            btnRemove.setEnabled(lstBypass.getSelectedIndices().length > 0);
        }
    });
    
    // The domain text field and the Add button share one handler, so pressing Enter adds a domain.
    // The Delete key and the Remove button share the removal handler.
    ckbEnableGoogApps.addActionListener((ActionListener)(e -> guiComponentsState()));
    txtGoogAppDomain.addActionListener((ActionListener)(e -> btnAddGoogAppsDomainHandling(e)));
    btnAddGoogAppDomain.addActionListener((ActionListener)(e -> btnAddGoogAppsDomainHandling(e)));
    btnRemoveGoogAppDomain.addActionListener((ActionListener)(e -> btnRemoveGoogAppsDomainsHandling(e)));
    lstGoogAppsDomains.addListSelectionListener((ListSelectionListener)(e -> btnRemoveGoogAppDomain.setEnabled(lstGoogAppsDomains.getSelectedIndices().length > 0)));
    lstGoogAppsDomains.addKeyListener(new KeyAdapter(){
        @Override
        public void keyPressed(KeyEvent e) {
            try{
                int id = e.getKeyCode();
        
                switch(id) {
                case KeyEvent.VK_DELETE:
                    CategoryPropPaneHttpsContentInspection.this.btnRemoveGoogAppsDomainsHandling(null);
                break;
                default:
                break;
                }
        
            }catch(Throwable th) {
                th.printStackTrace();;
                logger.error(th.getMessage(), th);
            }
        }
    });
}

/**
 * For templates other than v11_0 and v11_4, the warning is shown whenever inspection is on and
 * automatic CA updates are off. For devices it needs the same two conditions plus a version test.
 * With a version in the config header, it is shown only when compareVersion ranks that version
 * above 11.10, and a comparison error leaves it hidden. Without one, it is shown unless the
 * version is below 11.9. Old templates never show it.
 */
private boolean showCaAutoUpdateWarning() {
    VPMPropertyManager vpm = (VPMPropertyManager)propManager;
    boolean show = false;
    if (vpm.isTemplateMode()) {
        Version.TemplateMode tmode = vpm.getTemplateMode();
        if ((tmode != Version.TemplateMode.v11_0 && tmode != Version.TemplateMode.v11_4) &&  ckbEnableInspection.isSelected() && !ConfigUtils.isCaAutoUpdateEnabled(propManager)) {
            return true;
        }
    }
    else if((ckbEnableInspection.isSelected()) && (!ConfigUtils.isCaAutoUpdateEnabled(propManager)) ) {
        ConfigHeaderObj configHeaderObj = (ConfigHeaderObj)vpm.getProp(ConfigHeaderObj.TAG, "");
        if(configHeaderObj.getForVersion() != null) {
            try {
                // show only for versions above 11.10
                if (CatalogReader.compareVersion("11.10", configHeaderObj.getForVersion()) >= 0 ) 
                    show = false;
                else show = true;
            }
            catch(Exception e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }
        else {
            // show unless the current version is below 11.9
            if ( !ConfigUtils.isBelowVersion119(propManager) ) {
                show = true;
            }
        }
    }
    
    return show;
}

/**
 * Despite its name, this method enables the Add button, and only when the bypass field has
 * non-blank text. For example, "  " leaves Add disabled.
 */
private void btnRemoveState() {
    boolean state = false;
    String str = txtBypass.getText();
    if((str != null) && !str.trim().equals("")) {
        state = true;
    }

    btnAdd.setEnabled(state);
}

/**
 * All dependent controls are first enabled or disabled together from the inspection checkbox, and
 * then the finer rules are applied on top: SSLv2 needs SSLv3, the unknown-status option needs
 * OCSP, Add needs text, Remove needs a selection, and the domain controls need the restriction
 * checkbox. The finer rules must come after the blanket settings, or the blanket settings would
 * undo them.
 */
protected void guiComponentsState() {
    boolean comboState = false;
    if( ckbEnableInspection.isSelected() ) {
        comboState = true;
    }

    if (ckbAllowSSLCompliantTraffic != null) {
        ckbAllowSSLCompliantTraffic.setEnabled(!comboState);
    }
    
    if (comboState) {
        // The warning is worked out again on every refresh, so turning inspection on shows it
        // immediately when automatic CA updates are off.
        lblAutoUpdateCaOffWarn.setVisible(showCaAutoUpdateWarning());
    }
    else {
        lblAutoUpdateCaOffWarn.setVisible(false);
    }

    lblEnableDPITip.setEnabled(comboState);
    ckbAllowSSLv3.setEnabled(comboState);
    ckbAllowSSLv2.setEnabled(comboState && ckbAllowSSLv3.isSelected());

    lblHttpProxy.setEnabled(comboState);
    cbxHttpProxy.setEnabled(comboState);
    btnHttpProxyClone.setEnabled(comboState);
    btnHttpProxyEdit.setEnabled(comboState);

    lblOCSP.setEnabled(comboState);
    ckbOCSPEnable.setEnabled(comboState);

    ckbOCSPUnknownHandling.setEnabled(comboState);
    
    cbxPfs.setEnabled(comboState);
    lblBypassList.setEnabled(comboState);
    txtBypass.setEnabled(comboState);
    btnAdd.setEnabled(comboState);
    btnRemove.setEnabled(comboState);
    btnDnsLookup.setEnabled(comboState);

    lstBypass.setEnabled(comboState);
    lblBypassDesc.setEnabled(comboState);

    lblPFS.setEnabled(comboState);
    
    lblGoogAppsTitle.setEnabled(comboState);
    ckbEnableGoogApps.setEnabled(comboState);
    lstGoogAppsDomains.setEnabled(comboState);
    txtGoogAppDomain.setEnabled(comboState);
    btnAddGoogAppDomain.setEnabled(comboState);
    btnRemoveGoogAppDomain.setEnabled(comboState);
    
    if(comboState) {
        if( ckbOCSPEnable.isSelected()) {
            ckbOCSPUnknownHandling.setEnabled(true);
        }
        else {
            ckbOCSPUnknownHandling.setEnabled(false);
        }

        lstBypass.setBackground(Color.WHITE);
        // refresh text field state and button states
        this.btnRemoveState();
        btnRemove.setEnabled(lstBypass.getSelectedIndices().length > 0);

        if(ckbEnableGoogApps.isSelected()) {
            lstGoogAppsDomains.setBackground(Color.WHITE);
            btnAddGoogAppDomain.setEnabled(true);
            btnRemoveGoogAppDomain.setEnabled(lstGoogAppsDomains.getSelectedIndices().length > 0);
        }
        else {
            lstGoogAppsDomains.setBackground(this.getBackground());
            lstGoogAppsDomains.setEnabled(false);
            txtGoogAppDomain.setEnabled(false);
            btnAddGoogAppDomain.setEnabled(false);
            btnRemoveGoogAppDomain.setEnabled(false);
        }
        
        UIUtils.setComboBoxForeground(cbxHttpProxy);
    }
    else {
        lstBypass.setBackground(this.getBackground());
        lstGoogAppsDomains.setBackground(this.getBackground());
    }
}

public void addBypassIP(String [] ip) {
    if((ip == null) || (ip.length == 0)) {
        return;
    }

    ArrayList ipsNotAdded = new ArrayList();
    
    for(int ipIndex = 0; ipIndex < ip.length; ipIndex++) {
        boolean validIP = IpHelper.isValidIp(ip[ipIndex]);
        
        if( validIP ) {
            DefaultListModel model = (DefaultListModel) lstBypass.getModel();
            if(!model.contains(ip[ipIndex])) {
                model.addElement(ip[ipIndex]);
                lstBypass.setSelectedValue(ip[ipIndex], true);
            }
            else {
                ipsNotAdded.add(ip[ipIndex]);
            }
        }
    }

    if(ipsNotAdded.size() > 0) {
        String ipStr = "";
        // Each duplicate is formatted as the address followed by an HTML line break, and the
        // joined text fills placeholder {0} of ipsAddedMsg.
        String tmpStr = "{0} <BR>";
        Iterator iter = ipsNotAdded.iterator();
        while(iter.hasNext()) {
            String ipP = (String) iter.next();
            ipStr += MessageFormat.format(tmpStr, ipP);
        }
        String lmsg = MessageFormat.format(ipsAddedMsg, ipStr);
        UtilDialog.info(this.getTopLevelAncestor(), lmsg, ConfigConst.GENERIC_DIALOG_TITLE);
    }
    else {
        txtBypass.setText("");
        btnAdd.setEnabled(false);
        btnRemove.setEnabled(true);
    }
}

/**
 * Input is trimmed before checking. IpHelper.isUsableHostIP returns null for an acceptable
 * address; any other result shows the generic invalid-address error and leaves the text selected
 * for correction. A duplicate gets its own error naming the address, and a successful add clears
 * the field and selects the new entry.
 */
public void addBypassIP(String ip) {
    if((ip == null) || (ip.length() == 0)) {
      return;
    }
    
    ip = ip.trim();
    String reason = IpHelper.isUsableHostIP(ip);
    
    if(reason != null) {
        UtilDialog.error(this.getTopLevelAncestor(), this.ipInvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtBypass.requestFocusInWindow();
        txtBypass.selectAll();
        return;
    }
    
    boolean isIn = false;
    DefaultListModel model = (DefaultListModel) lstBypass.getModel();
    if(model.contains(ip)) {
        isIn = true;
    }
    if(isIn) {
        String lmsg = MessageFormat.format(ipAddedMsg, ip);
        UtilDialog.error(this.getTopLevelAncestor(), lmsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtBypass.requestFocusInWindow();
        txtBypass.selectAll();
        return;
    }
    
    model.addElement(ip);
    txtBypass.setText("");
    lstBypass.setSelectedValue(ip, true);
    
    btnAdd.setEnabled(false);
    btnRemove.setEnabled(true);
}

/**
 * Opens the HTTP proxy action dialog on the selected action with false for both new-object flags.
 * A template-created action on a managed device is opened view-only after a warning. On return
 * code 0, the combo is reloaded with actions of the same type attribute and the entry with the
 * edited name is selected, which keeps the selection after a rename; a null user object selects
 * "".
 */
void btnHttpProxyEdit_actionPerformed(ActionEvent e) {
    try {
        ProxyActionObj proxyActionObj = (ProxyActionObj) cbxHttpProxy.getSelectedItem();
        if(proxyActionObj == null) {
            return;
        }

        if(!(proxyActionObj instanceof HttpProxyActionObj)) {
            UtilDialog.error(this.getTopLevelAncestor(), notHTTPProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
        }
        
        String origName = proxyActionObj.getName();
        Object currObj = null;

        boolean isFromWebBlocker = true;
        CommonPropDialog dlg = null;
        Container parPanel = this.getTopLevelAncestor();
        if(parPanel instanceof Dialog) {
            dlg = new HttpProxyActionPropDialog((Dialog) parPanel, propManager, null,
                        false, false, (HttpProxyActionObj)proxyActionObj, isFromWebBlocker);
        }
        else {
            dlg = new HttpProxyActionPropDialog((Frame) parPanel, propManager, null,
                        false, false, (HttpProxyActionObj)proxyActionObj, isFromWebBlocker);
        }

        if(dlg != null) {
            if(proxyActionObj.isTemplateObj() && propManager.isManagedDevice()) {
                UtilDialog.warn(this.getTopLevelAncestor(), msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
                dlg.setViewOnly(true);
            }
            dlg.snapToOffCenter(parPanel);
            dlg.setVisible(true);
            if(0 == dlg.getReturnCode()) {
                String editedName = "";
                currObj = (ProxyActionObj) dlg.getUserObject();
                if(currObj != null) {
                    editedName = ((ProxyActionObj)currObj).getName();
                }
                
                // get the types for the remaining http proxy types
                ProxyActionObj proxyActionObjs[] = httpProxyActionEntries(null,
                                proxyActionObj.getTypeAttribute());

                UIUtils.setComboBoxEntries(cbxHttpProxy, proxyActionObjs, editedName);
                guiComponentsState();
            }
        }

    }catch(Throwable th) {
        th.printStackTrace();;
        logger.error(th.getMessage(), th);
    }
}

/**
 * Like the edit handler, but it passes true for both new-object flags and skips the template
 * check. On return code 0, the combo is reloaded and the clone's name is selected, so the clone
 * becomes the inspection target when the pane is saved.
 */
void btnHttpProxyClone_actionPerformed(ActionEvent e) {
    try {
        Object currObj = null;
        boolean isFromWebBlocker = true;
        ProxyActionObj proxyActionObj = (ProxyActionObj) cbxHttpProxy.getSelectedItem();
        if(proxyActionObj == null) {
            return;
        }

        if(!(proxyActionObj instanceof HttpProxyActionObj)) {
            UtilDialog.error(this.getTopLevelAncestor(), notHTTPProxyObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
        }
        
        CommonPropDialog dlg = null;
        Container parPanel = this.getTopLevelAncestor();
        if(parPanel instanceof Dialog) {
            dlg = new HttpProxyActionPropDialog((Dialog) parPanel, propManager, null,
                    true, true, (HttpProxyActionObj)proxyActionObj, isFromWebBlocker);
        }
        else {
            dlg = new HttpProxyActionPropDialog((Frame) parPanel, propManager, null,
                    true, true, (HttpProxyActionObj)proxyActionObj, isFromWebBlocker);
        }
        
        if(dlg != null) {
            dlg.snapToOffCenter(parPanel);
            dlg.setVisible(true);
            if(0 == dlg.getReturnCode())
            {
                String editedName = "";
                // select the name of the clone in the combo box
                currObj = (ProxyActionObj) dlg.getUserObject();
                if(currObj != null) {
                    editedName = ((ProxyActionObj)currObj).getName();
                }
                
                // get the types for the remaining http proxy types
                ProxyActionObj proxyActionObjs[] = httpProxyActionEntries(null,
                                proxyActionObj.getTypeAttribute());

                UIUtils.setComboBoxEntries(cbxHttpProxy, proxyActionObjs, editedName);
                
                guiComponentsState();
            }
        }
    }catch(Throwable th) {
        th.printStackTrace();;
        logger.error(th.getMessage(), th);
    }
}

public void btnAdd_actionPerformed(ActionEvent e) {
    try {
        // getIpStr from the address field goes to the single-address addBypassIP. Any exception is
        // logged and also shown to the user in an error dialog.
        addBypassIP(txtBypass.getIpStr());
    }catch(Throwable th) {
        th.printStackTrace();;
        logger.error(th.getMessage(), th);
        CommonUtils.showErrorDialog(this.getTopLevelAncestor(), th);
    }
}

/**
 * Selected entries are removed from the highest index downwards, so removing one never shifts a
 * selected entry that is still waiting to be removed. For example, with rows 1, 3 and 4 selected,
 * row 4 is removed first, then row 3, then row 1. The refresh afterwards updates the button
 * states.
 */
void btnRemove_actionPerformed(ActionEvent e) {
    try {
        DefaultListModel model = (DefaultListModel) lstBypass.getModel();
        // cycle through list box selection and remove them
        if(lstBypass.getSelectedIndices().length > 0) {
            int idx[] = lstBypass.getSelectedIndices();
            int totalSelected = lstBypass.getSelectedIndices().length;
            for(int i = totalSelected - 1; i >= 0; i--) {
                int selectedIndexToRemove = lstBypass.getSelectedIndices()[i];
                model.removeElementAt(selectedIndexToRemove);
            }
        }

        guiComponentsState();
    }catch(Throwable th) {
        th.printStackTrace();;
        logger.error(th.getMessage(), th);
    }
}

void btnAddGoogAppsDomainHandling(ActionEvent e) {
    try {
        String domain = txtGoogAppDomain.getText().trim();
        if(domain.length() == 0) {
            return;
        }

        // The pattern needs the whole trimmed text to match: an optional "*" or label, then
        // dot-led labels, then an optional final dot. Labels may contain only lowercase letters,
        // digits, "+" and "-". For example, "*.example.com" and "mail.example.com." are accepted,
        // while "Example.com" (uppercase) and "a_b.com" (underscore) are rejected.
        boolean match = GOOGAPPS_DOMAIN_PATTERN.matcher(domain).matches();
        if(!match) {
            UtilDialog.error(this.getTopLevelAncestor(), invalidDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtGoogAppDomain.requestFocusInWindow();
            txtGoogAppDomain.selectAll();
            return;
        }

        DefaultListModel model = (DefaultListModel) lstGoogAppsDomains.getModel();
        // A domain already in the list is dropped without a message and the field is cleared, as
        // if it had been added.
        if(model.contains(domain) == true) {
            // silently moving along
            txtGoogAppDomain.setText("");
            guiComponentsState();
            return;
        }
        
        model.addElement(domain);
        txtGoogAppDomain.setText("");
        guiComponentsState();

    }catch(Throwable th) {
        th.printStackTrace();;
        logger.error(th.getMessage(), th);
    }
}

/**
 * Uses the same highest-index-first removal as the bypass list, so earlier selected indexes stay
 * valid while later ones are removed.
 */
void btnRemoveGoogAppsDomainsHandling(ActionEvent e) {
    try {
        DefaultListModel model = (DefaultListModel) lstGoogAppsDomains.getModel();
        // cycle through list box selection and remove them
        if(lstGoogAppsDomains.getSelectedIndices().length > 0) {
            int idx[] = lstGoogAppsDomains.getSelectedIndices();
            int totalSelected = lstGoogAppsDomains.getSelectedIndices().length;
            for(int i = totalSelected - 1; i >= 0; i--) {
                int selectedIndexToRemove = lstGoogAppsDomains.getSelectedIndices()[i];
                model.removeElementAt(selectedIndexToRemove);
            }
        }

        guiComponentsState();
    }catch(Throwable th) {
        th.printStackTrace();;
        logger.error(th.getMessage(), th);
    }
}

public JCheckBox getCkbAllowSSLCompliantTraffic() {
    return ckbAllowSSLCompliantTraffic;
}

/**
 * The host pane calls this to link its SSL-compliant checkbox, which is then forced selected and
 * disabled while inspection is on. Passing null unlinks it.
 */
public void setCkbAllowSSLCompliantTraffic(JCheckBox ckbAllowSSLCompliantTraffic_) {
    ckbAllowSSLCompliantTraffic = ckbAllowSSLCompliantTraffic_;
}

/**
 * Maps REQUIRED to 0, OPTIONAL to 1 and every other value to 2. A null value maps to 1, so an
 * unset PFS value shows as Allowed.
 */
private int pfsValToUiIndx(SSL_ECDHE_VAL val) {
    if(val == null) {
        return 1;
    }
    if(val == SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED) {
        return 0;
    }
    else if(val == SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL) {
        return 1;
    }
    else {
        return 2;
    }
}

/**
 * The inverse mapping: 0 gives REQUIRED, 1 gives OPTIONAL, and any other index, including -1 when
 * nothing is selected, gives NO.
 */
private SSL_ECDHE_VAL pfsUiIndxToVal(int index) {
    if(index == 0) {
        return SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED;
    }
    else if(index == 1) {
        return SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL;
    }
    else {
        return SSL_ECDHE_VAL.SSL_ECDHE_NO;
    }
}
}
