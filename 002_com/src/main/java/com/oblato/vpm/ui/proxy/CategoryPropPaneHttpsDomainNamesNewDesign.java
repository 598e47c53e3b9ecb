/*
 * Builds a Swing property pane for the domain-name rules of an HTTPS proxy action, with a content
 * inspection summary derived from the selected TLS profile above the rule table. The constructor
 * reads feature flags from the property manager, lays out the widgets in jbInit and attaches
 * listeners in initialize. setArg then loads an HttpsProxyActionObj into the table and the
 * default-action controls. Nearly every listener ends in guiComponentsState, which recomputes
 * visibility and enablement; changes that affect inspection also call refreshSummary, which
 * recolours the status labels. syncValuesFromUI writes the controls back into the same object and
 * returns false when the routing address or TLS port is invalid. Rules can also be imported from,
 * and exported to, an XML ruleset file.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.WSMServer;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.HTTPSExceptionList;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.ImportExportProxyRuleSetXML;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ProxyServerCertificateObj;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.ContentRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsExceptionOverrideObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.tls.TLSProfileDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.JComboBoxColorCodedWithContAct;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.WGFileFilter;
import com.oblato.vpm.util.XmlFileFilter;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Implements ICategoryPropPane, so the hosting dialog drives the pane through setArg,
 * setEditAllowed, setUIViewOnly and syncValuesFromUI. The rule handlers below act directly on the
 * rules list held by httpsProxyActionObj. Adding, removing, moving or importing a rule changes
 * that object immediately. Only the default-action controls and the exception settings wait for
 * syncValuesFromUI.
 */
public class CategoryPropPaneHttpsDomainNamesNewDesign extends JPanel implements ICategoryPropPane {

    static Logger logger = Logger.getLogger(CategoryPropPaneHttpsDomainNamesNewDesign.class);

    /**
     * Fills the {0} argument of the new, clone and edit rule dialog titles. With the default
     * patterns, newRuletitle gives "New Domain Name Rule" and cloneRuletitle gives "Clone Domain
     * Name Rule".
     */
    private static final String DOMAIN_NAME = "Domain Name";

    /**
     * The bundle is loaded in the static block below. If that load throws, initLocalization is
     * skipped, res stays null and every string keeps its English default.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    
    /**
     * Each string starts with its English default, and the trailing comment names the resource key
     * that initLocalization uses to replace it. The fields are static and not final because the
     * static block rewrites them before any instance exists. The widget fields further down read
     * them in their initializers, so the translated text must be in place before the first
     * construction.
     */
    private static String summaryLbl ="Content Inspection Summary"; //"ui.contentInspectionSummaryLbl"
    private static String inpectionStatusTxt ="Inspection Status"; //"ui.inpectionStatusTxt"
    private static String domainNameRulesInspectTxt ="Domain Name Rules:"; //"CategoryPropPaneHttpsDomainNamesNewDesign.ui.domainNameRulesInspectTxt"
    private static String webblockerInspectTxt ="WebBlocker:"; //"CategoryPropPaneHttpsDomainNamesNewDesign.ui.webblockerInspectTxt"
    private static String minProtoTxt ="Minimum Protocol Version"; //"ui.minProtoTxt"
    private static String ocspTxt ="OCSP"; //"ui.ocspTxt"
    private static String pfsCiphersTxt ="PFS Ciphers"; //"ui.pfsCiphersTxt"
    private static String sslComplianceTxt ="TLS Compliance"; //"ui.sslComplianceTxt.1"
    private static String googleAppsTxt ="Google Apps"; //"ui.googleAppsTxt"
    private static String naTxt ="N/A"; //"ui.naTxt"
    private static String onTxt ="On"; //"ui.onTxt"
    private static String offTxt = "Off"; //"ui.offTxt"
    private static String enabledTxt ="Enabled"; //"ui.enabledTxt"
    private static String disabledTxt ="Disabled"; //"ui.disabledTxt"
    private static String lenientTxt ="Lenient"; //"ui.lenientTxt"
    private static String strictTxt ="Strict"; //"ui.strictTxt"
    private static String enforcedTxt ="Enforced"; //"ui.enforcedTxt"
    private static String notEnforcedTxt ="Not enforced"; //"ui.notEnforcedTxt"
    private static String restrictedTxt ="Restricted"; //"ui.restrictedTxt"
    private static String unrestrictedTxt ="Unrestricted"; //"ui.unrestrictedTxt"
    private static String requiredTxt ="Required"; //"ui.requiredTxt"
    private static String allowedTxt ="Allowed"; //"ui.allowedTxt"
    private static String noneTxt ="None"; //"ui.noneTxt"
    private static String domainNamesLbl ="Domain Names"; //"HttpsProxyActionPropPane.ui.strDomainNames1194"
    /**
     * HTML label text. setArg uses this one for a client proxy action and tableDescrLblServer when
     * the action's type attribute equals server.
     */
    private static String tableDescrLblClient = "<html>Allow or deny access to a site if the server name matches a configured domain name on this list. To enable content inspection, use the <b>Inspect</b> action. To bypass content inspection, use the <b>Allow</b> action.</html>"; //"HttpsProxyActionPropPane.ui.tableDescrLblClient.1"
    private static String tableDescrLblServer = "<html>Control access to protected servers based on Server Name Indication (SNI) in the incoming TLS client hello, if SNI is present. To enable content inspection, use the <b>Inspect</b> action. To bypass content inspection, use the <b>Allow</b> action.</html>"; //"HttpsProxyActionPropPane.ui.tableDescrLblServer.1"
    private static String addBtn ="Add..."; //"ui.addBtn"
    private static String cloneBtn ="Clone..."; //"ui.cloneBtn"
    private static String editBtn ="Edit..."; //"ui.editBtn"
    private static String removeBtn ="Remove"; //"ui.removeBtn"
    private static String upBtn ="Up"; //"ui.upBtn"
    private static String downBtn ="Down"; //"ui.downBtn"
    private static String importBtn ="Import..."; //"ui.importBtn"
    private static String exportBtn ="Export..."; //"ui.exportBtn"
    private static String defaultActionTxt ="Action to take if no rule above is matched"; //"CategoryPropPaneExplicitConnTunneling.ui.defaultActionTxt"
    private static String chkBoxAlarm ="Alarm"; //"ui.chkBoxAlarm"
    private static String chkBoxLog ="Log"; //"ui.chkBoxLog"
    private static String proxyActionTxt ="Proxy Action"; //"ui.proxyActionTxt"
    private static String proxyActionLbl ="Proxy Action:"; //"CategoryPropPaneExplicitHttpFtp.ui.proxyActionLbl"
    private static String proxyActionOrContentActionLbl ="Proxy Action or Content Action:"; //"ui.proxyActionOrContentActionLbl"
    private static String certificateLbl ="Certificate:"; //"ui.certificateLbl"
    private static String routingActionLbl ="Routing Action:"; //"ui.routingActionLbl"
    private static String rdbUsePolDefTxt ="Use Policy Default"; //"ui.rdbUsePolDefTxt"
    private static String rdbUseTxt ="Use"; //"ui.rdbUseTxt"
    private static String actionLbl ="Action:"; //"ui.actionLbl"
    private static String portLbl ="Port:"; //"ui.portLbl"
    private static String sureToRemoveMsg = "Are you sure you want to remove?"; //"msg.UtilDialogSureToRemove"
    /**
     * MessageFormat patterns with one {0} argument. The add, clone and edit handlers fill it with
     * DOMAIN_NAME when setting the rule dialog title.
     */
    private static String newRuletitle = "New {0} Rule"; //"ui.newRuletitle"
    private static String cloneRuletitle = "Clone {0} Rule"; //"ui.cloneRuletitle"
    private static String editRuletitle = "Edit {0} Rule"; //"ui.editRuletitle"
    private static String editProxyBtnTooltip ="View/Edit Proxy"; //"ui.viewProxy.tooltip"
    private static String cloneProxyBtnTooltip ="Clone Proxy"; //"ui.cloneProxy.tooltip"
    private static String policyDefaultTxt ="Policy Default"; //"ui.policyDefaultTxt"
    private static String invalidIPv4AddressMsg = "Invalid IPv4 address."; //"msg.invalidIPv4AddressMsg"
    /**
     * The doubled single quotes are MessageFormat escaping, so the result starts with Port in
     * single quotes. {0} is the text returned by the spinner's containValidValue.
     */
    private static String portValMsg = "''Port'' {0}"; //"CONNPortsRulePropPane.msg.portValMsg"
    private static String dpiMustBeEnabledForInspectActionMsg ="Content Inspection is not enabled. Before you can select the Inspect action, you must enable Content Inspection."; //"msg.dpiMustBeEnabledForInspectActionMsg"
    private static String strSelectRulesetImport ="Select a ruleset xml file to import"; //"RuleSetsTablePane.msg.strSelectRulesetImport"
    private static String strImport ="Import"; //"RuleSetsTablePane.ui.strImport"
    private static String fileNtFoundMsg = "File: {0} not found."; //"RuleSetsTablePane.msg.fileNtFoundMsg"
    private static String cantExportEmptyRuleset ="Cannot export the empty ruleset."; //"RuleSetsTablePane.msg.cantExportEmptyRuleset"
    private static String selectRulesetMsg ="Select a ruleset xml file to export to"; //"RuleSetsTablePane.msg.selectRulesetMsg"
    private static String exportMsg ="Export"; //"RuleSetsTablePane.msg.exportMsg"
    /**
     * Both patterns receive the absolute path of the chosen export file as {0}. The newline splits
     * the message over two lines in the dialog.
     */
    private static String readOnlyMsg = "{0} is read-only.\n"; //"RuleSetsTablePane.msg.readOnlyMsg"
    private static String alreadyExistsMsg = "{0} already exists.\nDo you want to replace it?"; //"RuleSetsTablePane.msg.alreadyExistsMsg"
    private static String incompatibleRuleSetMsg ="The file contains an incompatible ruleset."; //"msg.incompatibleRuleSet"
    private static String wantToClearOldListMsg ="Do you want to clear the old list first?"; //"msg.wantToClearOldList"
    private static String failToImportMsg ="Fail to import a ruleset."; //"msg.failToImport"
    private static String failToExportMsg ="Fail to export a ruleset."; //"msg.failToExport"
    /**
     * Error texts returned by validateImportRules and _validateImportRuleProxyAction. {0} is the
     * offending action name, address, port, rule source or proxy action name, and the first
     * failing check decides which message appears.
     */
    private static String invalidImportRuleActionMsg = "Action {0} is invalid."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleActionMsg"
    private static String invalidImportRuleAddressMsg = "Address {0} is invalid."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleAddressMsg"
    private static String invalidImportRulePortMsg = "Port {0} is invalid."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRulePortMsg"
    private static String invalidImportRuleRuleSourceMsg = "Rule source {0} is invalid."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleRuleSourceMsg"
    private static String invalidImportRuleProxyNotExistMsg = "Proxy action {0} does not exist."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleProxyNotExistMsg"
    private static String invalidImportRuleProxyExpectClientMsg ="Proxy action {0} is invalid. The proxy aciton must be a client HTTP proxy action."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleProxyExpectClientMsg"
    private static String invalidImportRuleProxyExpectServerMsg ="Proxy action {0} is invalid. The proxy aciton must be a server HTTP proxy action or a Content action."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleProxyExpectServerMsg"
    private static String enableExceptionListCkb ="Enable Predefined Content Inspection Exceptions."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.enableExceptionListCkb.1"
    private static String enableExceptionUpdateCkb ="Automatically update HTTPS exception list. (Fireware OS v12.7 and higher)"; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.enableExceptionUpdateCkb"
    private static String importHTTPSExcetionListBtn ="Import Predefined List..."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.importHTTPSExcetionListBtn"
    private static String manageExceptionsBtn ="Manage Exceptions..."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.manageExceptionsBtn"
    private static String uploadHTTPSExceptionListTitle ="Upload HTTPS Exception List"; //"CategoryPropPaneHttpsDomainNamesNewDesign.ui.uploadHTTPSExceptionListTitle"
    private static String tlsProfileLbl ="TLS Profile:"; //"ui.tlsProfileLbl"
    private static String editTLSProfileBtnTooltip ="Edit TLS Profile"; //"CategoryPropPaneImapTLS.ui.editTLSProfileBtnTooltip"
    private static String cloneTLSProfileBtnTooltip ="Clone TLS Profile"; //"CategoryPropPaneImapTLS.ui.cloneTLSProfileBtnTooltip"
    private static String autoUpdateCaMsg="Automatic updates of trusted CA certificates are disabled. \nDo you want to enable automatic updates?"; //"CategoryPropPaneHttpsContentInspection.msg.autoUpdateCaMsg"
    /**
     * HTML label text. The &lt; and &gt; entities make JLabel's HTML renderer draw literal angle
     * brackets around the placeholder.
     */
    private static String downloadProxyAuthCertInfoTxt ="<html>You can download the Proxy Authority certificate used for Content Inspection from the Certificate Portal at http://&lt;Firebox IP address&gt;:4126/certportal</html>"; //"CategoryPropPaneHttpsDomainNamesNewDesign.ui.downloadProxyAuthCertInfoTxt"
    private static String defaultTxt ="Default"; //"ui.defaultTxt"
    private static String autoUpdateCaOffWarnMsg ="<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for trusted CA certificates.</html>"; //"CategoryPropPaneHttpsDomainNamesNewDesign.ui.autoUpdateCaOffWarnMsg"
    private static String tlsValSSLV3 ="SSL v3"; //"ui.tlsValSSLV3"
    private static String tlsValTLSV10 ="TLS v1.0"; //"ui.tlsValTLSV10"
    private static String tlsValTLSV11 ="TLS v1.1"; //"ui.tlsValTLSV11"
    private static String tlsValTLSV12 ="TLS v1.2"; //"ui.tlsValTLSV12"
    private static String caIssuerTxt ="AIA Fetching"; //"ui.caIssuerTxt"

    static {
		// The order matters: resourceDefaults resets the defaults, then the bundle is loaded, and
		// only then does initLocalization overlay translated strings. Any Throwable is logged and
		// swallowed so the class still loads, keeping whatever strings were already set.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable tr) {
			logger.error(tr.getMessage(), tr);
		}
    }
    
    /**
     * refreshSummary uses this colour for values shown as Off, Disabled, None, Not enforced or
     * Unrestricted. It also marks an SSL v3 minimum protocol.
     */
    private static final Color COLOR_DISABLED;
    static {
        COLOR_DISABLED = new Color(0x79, 0x00, 0x00); // dark red
    }

    /**
     * refreshSummary uses this colour for the positive summary values, such as On, Enabled,
     * Strict, Lenient, Required, Allowed, Enforced and Restricted.
     */
    private static final Color COLOR_ENABLED;
    static {
        COLOR_ENABLED = new Color(0x00, 0x58, 0x26); // dark green
    }

    /**
     * Near-black colour for summary values shown as N/A, which is the display while no content
     * inspection is enabled.
     */
    private static final Color COLOR_NA;
    static {
        COLOR_NA = new Color(0x0a, 0x0a, 0x0a);
    }

    /**
     * propManager serves every lookup this pane makes: proxy actions, TLS profiles, certificates,
     * the signature-update settings and the configuration header.
     */
    private IPropertyManager propManager;
    /**
     * Null until setArg runs. Methods that read it without a null check, such as syncValuesFromUI
     * and the rule handlers, therefore require setArg to have been called first.
     */
    private HttpsProxyActionObj httpsProxyActionObj;

    /**
     * setEditAllowed sets this flag and passes it to the table. When false, mousePressed no longer
     * flips Boolean cells.
     */
    private boolean editAllowed = true;
    /**
     * setArg sets this from the proxy action's type. It selects the proxy action list, the table
     * mode, the label text and which fallthrough panels can appear. The initial value true applies
     * only before setArg.
     */
    private boolean forServer = true;
    /**
     * setArg derives this from a type attribute equal to server. syncValuesFromUI uses it to store
     * the predefined exception list as disabled and to decide whether a server certificate is
     * kept.
     */
    private boolean serverProxyAction = false; // for a server proxy action or not.

    /**
     * notifyObservers calls update(null, null) on each receiver in this list. registerObserver
     * adds without checking, so an observer registered twice is notified twice.
     */
    private ArrayList<Observer> observers = new ArrayList<Observer>();
    /**
     * While true, guiComponentsState and handleRuleEdit return at once. Controls disabled by
     * setUIViewOnly therefore stay disabled, and double-clicking a row opens no dialog.
     */
    private boolean uiViewOnly = false;

    /**
     * Feature switches set by the constructor before jbInit. jbInit reads them to decide whether
     * the summary items, exception controls and certificate panel are added to the layout at all,
     * so changing them after construction does not add or remove those widgets.
     */
    private boolean supportXGoogApps = true;
    private boolean supportPfsInProxy = true;
    private boolean supportServerCert = true;
    private boolean supportExceptionUpdate = true; // automatic update of the HTTPS exception list is supported.
    /**
     * One-shot flag. handleImportRules sets it to false when the user keeps the old list. The next
     * populateDefaultRuleUI call then leaves the default action combo unchanged and resets the
     * flag to true.
     */
    private boolean removeExistingContents = true;

    private String deviceModel = "";
    private CategoryPropPaneHttpsWebBlocker wbPane = null;
    /**
     * initData loads this array once. populateDefaultRuleUI builds the certificate choices from
     * it, and setArg passes it to the table through setForServer.
     */
    private ProxyServerCertificateObj[] proxyServerCerts;

    /**
     * The version checks must run before jbInit, because jbInit reads supportPfsInProxy,
     * supportXGoogApps, supportExceptionUpdate and supportServerCert to build the layout. Any
     * exception is printed, logged and swallowed, so a partly built pane can still be returned.
     * setArg is needed in every case before the pane holds data.
     */
    public CategoryPropPaneHttpsDomainNamesNewDesign (IPropertyManager propManager) {
        try {
            this.propManager = propManager;
            supportXGoogApps = true;
            supportPfsInProxy = true;
            if (propManager.isTemplateMode()) {
                VPMPropertyManager pm = (VPMPropertyManager)propManager;
                Version.TemplateMode tm = pm.getTemplateMode();
                // In template mode, both features are switched off when
                // CatalogReader.compareVersion ranks the v11_9_4 template version above the
                // template's base version.
                if (CatalogReader.compareVersion(Version.TemplateMode.v11_9_4.toString(), tm.getBaseVersion()) > 0) {
                    supportXGoogApps = false;
                    supportPfsInProxy = false;
                }
            } else {
                // Outside template mode, both features follow the device configuration: they are
                // off when ConfigUtils.isBelowVersion119 returns true and on otherwise.
                supportXGoogApps = supportPfsInProxy = ConfigUtils.isBelowVersion119(propManager) ? false : true;
            }            
            // The per-rule server certificate choice needs OS compatibility 12.0 or later and is
            // never offered in template mode, whatever the version.
            supportServerCert = ConfigUtils.isOSCompat_12_0_plus(propManager) && propManager.isTemplateMode() == false;
			/*
			 * The exception update needs OS compatibility 12.6 or later.
			 */
            supportExceptionUpdate = ConfigUtils.isOSCompat_12_6_plus(propManager);
            /*
             * In template mode the device model stays empty; otherwise it is taken from the system parameters.
             */
			deviceModel = "";
			// Outside template mode, a missing system-parameters entry makes getForModel throw.
			// The catch below then logs the error, and jbInit and the remaining setup steps are
			// skipped.
			if (!propManager.isTemplateMode()) {
				SystemParamsObj system = (SystemParamsObj)propManager.getProp("system-parameters", "");
				deviceModel = system.getForModel();
            }
            // initData must run before setArg, because populateDefaultRuleUI iterates
            // proxyServerCerts. The guiComponentsState call below runs while httpsProxyActionObj
            // is still null. That works because no table row is selected yet and
            // isDPIEnabledInDomainNameRules checks for null.
            initData();
            jbInit();
            initialize();
            guiComponentsState();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Builds the pane and loads arg straight away. arg must be a non-null HttpsProxyActionObj, or
     * the Assert in setArg fails.
     */
    public CategoryPropPaneHttpsDomainNamesNewDesign(IPropertyManager propManager, Object arg) {
    	this(propManager);
        setArg(arg);
    }

    /**
     * isDPIEnabledInWebBlocker reads the WebBlocker pane's current UI state on every call. Until a
     * pane is set, WebBlocker never counts toward content inspection and the summary shows Off for
     * it.
     */
    public void setWebBlockerPane(CategoryPropPaneHttpsWebBlocker wbPane) {
        this.wbPane = wbPane;
    }

    private void initData() {
        // Reads every configured proxy server certificate once. Later lookups in this pane use
        // this array rather than querying propManager again.
        proxyServerCerts = (ProxyServerCertificateObj[]) propManager.getPropList("proxy-server-cert");
    }

    /**
     * Shown above the summary only while showCaAutoUpdateWarning returns true. guiComponentsState
     * toggles it, and initialize colours it blue.
     */
    private JLabel lblAutoUpdateCaOffWarn = new JLabel(autoUpdateCaOffWarnMsg);

    private JPanel pnlSummary          = new JPanel();
    private JLabel lblSummary          = new JLabel(summaryLbl);
    private JPanel pnlSummaryArea      = new JPanel();
    private JLabel lblTLSProfile       = new JLabel(tlsProfileLbl);
    /**
     * Holds the TLSProfileObj entries returned by tlsProfileEntries. refreshSummary reads every
     * protocol-related status from the selected profile and does nothing while no profile is
     * selected.
     */
    private JComboBoxColorCoded cbxTLSProfile = new JComboBoxColorCoded();
    private JButton btnTLSProfileEdit  = new JButton("");
    private JButton btnTLSProfileClone = new JButton("");

    private JButton btnEditGoogApps = new JButton(editBtn);
    private JCheckBox ckbEnableExceptionList = new JCheckBox(enableExceptionListCkb);
    private JCheckBox ckbEnableExceptionUpdate = new JCheckBox(enableExceptionUpdateCkb);

    private JButton btnImportHTTPSExceptionList = new JButton(importHTTPSExcetionListBtn);
    private JButton btnManageExceptions = new JButton(manageExceptionsBtn);
    private JLabel lblDownloadProxyAuthCertInfo = new JLabel(downloadProxyAuthCertInfoTxt);

    private JLabel lblDomainNames = new JLabel(domainNamesLbl);
    private JLabel lblTableDescr = new JLabel();
    /**
     * Shows the rules list bound in setArg. Its row indexes equal list indexes, which the add,
     * clone, edit, move and remove handlers rely on when they use the selected row as a list
     * position.
     */
    private HttpsRuleSetsJTable tblMainRules = new HttpsRuleSetsJTable();

    private final JPanel pnlWorkarea = new JPanel();

    private JButton btnAdd    = new JButton(addBtn);
    private JButton btnClone  = new JButton(cloneBtn);
    private JButton btnEdit   = new JButton(editBtn);
    private JButton btnRemove = new JButton(removeBtn);
    private JButton btnUp     = new JButton(upBtn);
    private JButton btnDown   = new JButton(downBtn);
    private JButton btnImport = new JButton(importBtn);
    private JButton btnExport = new JButton(exportBtn);

    private JLabel lblDefaultAction= new JLabel(defaultActionTxt);
    private JCheckBox ckbAlarm = new JCheckBox(chkBoxAlarm);
    private JCheckBox ckbLog   = new JCheckBox(chkBoxLog);

    private JLabel lblAction = new JLabel(actionLbl);
    private JComboBox<String> cbxAction = new JComboBox<String>();

    private JLabel lblProxyAction = new JLabel(proxyActionOrContentActionLbl);
    /**
     * The proxy action or content action used when the default action is Inspect.
     * proxyActionEntries supplies its choices, which depend on forServer.
     */
    private JComboBoxColorCodedWithContAct cbxProxyAction = new JComboBoxColorCodedWithContAct();
    private JButton btnProxyEdit = new JButton("");
    private JButton btnProxyClone = new JButton("");

    private JLabel lblCertificate = new JLabel(certificateLbl);
    /**
     * Filled only when supportServerCert and forServer both hold. The first entry is a self-signed
     * default named selfsignedServer, and syncValuesFromUI stores that entry as null.
     */
    private JComboBox<ProxyServerCertificateObj> cbxCertificate = new JComboBox<ProxyServerCertificateObj>();

    private JRadioButton rdbRoutingActPolDef = new JRadioButton (rdbUsePolDefTxt);
    private JRadioButton rdbRoutingActUse    = new JRadioButton (rdbUseTxt);
    private JLabel lblRoutingAction = new JLabel(routingActionLbl);
    private JTextField txtRoutingAction = new IPTextField();

    private JRadioButton rdbTlsPortPolDef = new JRadioButton (rdbUsePolDefTxt);
    private JRadioButton rdbTlsPortUse    = new JRadioButton (rdbUseTxt);
    private JLabel  lblTlsPort = new JLabel(portLbl);
    /**
     * Starts at 443 with range 1 to 65535 and step 1. populateDefaultRuleUI resets it to 443
     * whenever the policy default port is chosen.
     */
    private JSpinner spnTlsPort = new IntSpinner(443, 1, 65535, 1);

    /**
     * These rows are created in jbInit and shown or hidden by guiComponentsState according to the
     * default action. pnlCertificate is always created but is added to the layout only when server
     * certificates are supported.
     */
    private JPanel pnlProxyAction;
    private JPanel pnlCertificate;
    private JPanel pnlRoutingAction;
    private JPanel pnlTlsPort;

    private JLabel lblInspection            = new JLabel(inpectionStatusTxt);
    private JLabel lblInspectionDomain      = new JLabel(domainNameRulesInspectTxt);
    private JLabel lblInspectionDomainVal   = new JLabel();
    /**
     * Spacer struts beside the WebBlocker summary item. setArg hides them together with the
     * WebBlocker labels for a server action, so no empty gap remains in the summary line.
     */
    private Component wbRelatedComp1;
    private Component wbRelatedComp2;
    private JLabel lblInspectionWebBlocker  = new JLabel(webblockerInspectTxt);
    private JLabel lblInspectionWebBlockerVal = new JLabel();
    private JLabel lblMinProto              = new JLabel(minProtoTxt);
    private JLabel lblMinProtoVal           = new JLabel();
    private JLabel lblOcsp                  = new JLabel(ocspTxt);
    /**
     * OCSP spacers kept as fields for the same reason: setArg hides them together with the OCSP
     * labels for a server action.
     */
    private Component ocspComp1 = Box.createHorizontalStrut(5);
    private Component ocspComp2 = Box.createHorizontalStrut(15);
    private JLabel lblOcspVal               = new JLabel();
    private JLabel lblPfsCiphers            = new JLabel(pfsCiphersTxt);
    private JLabel lblPfsCiphersVal         = new JLabel();
    private JLabel lblSslcompliance         = new JLabel(sslComplianceTxt);
    private JLabel lblSslcomplianceVal      = new JLabel();
    private JLabel lblGoogleApps            = new JLabel(googleAppsTxt);
    private JLabel lblGoogleAppsVal         = new JLabel();
    
    /**
     * pnlExceptions sits inside pnlHTTPSExceptionArea. setArg can therefore hide only the
     * exception list controls for a server action, while the other items in the area stay visible.
     */
    private JPanel pnlHTTPSExceptionArea = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    private JPanel pnlExceptions = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    
    private JLabel lblCaIssuer          = new JLabel(caIssuerTxt);
    private JLabel lblCaIssuerVal       = new JLabel();

    /**
     * Builds the widget tree only; listeners are attached later in initialize. The pane uses a
     * BorderLayout with an 11 pixel vertical gap. The north part stacks the CA warning, the
     * summary, the exception controls and the certificate portal hint. The center work area holds
     * the rule table, its buttons on the east side and the default-action rows on the south side.
     * Optional items are added only when the matching support flag or compatibility check passes.
     */
    private void jbInit() throws Exception {
        final Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
        final Icon newIcon = VpmUIManager.getIcon("button.new.icon");
        
        btnTLSProfileEdit.setIcon(editIcon);
        btnTLSProfileClone.setIcon(newIcon);

        btnTLSProfileEdit.setToolTipText(editTLSProfileBtnTooltip);
        btnTLSProfileClone.setToolTipText(cloneTLSProfileBtnTooltip);
        
        // Set button size for TLS profiles
        btnTLSProfileEdit.setMargin(new Insets(0, 0, 0, 0));
        // A fixed 21 by 21 pixel size with zero margin keeps the edit and clone icon buttons
        // square beside the combo box.
        btnTLSProfileEdit.setPreferredSize(new Dimension(21, 21));
        btnTLSProfileEdit.setMaximumSize(new Dimension(21, 21));
        
        btnTLSProfileClone.setMargin(new Insets(0, 0, 0, 0));
        btnTLSProfileClone.setPreferredSize(new Dimension(21, 21));
        btnTLSProfileClone.setMaximumSize(new Dimension(21, 21));
        
        {
            // put proxy auth cert download info panel at the bottom of main panel.
            this.setLayout(new BorderLayout(0, 11));
            {
                JPanel pnlNorth = new JPanel(new BorderLayout(0, 10));
                this.add(pnlNorth, BorderLayout.NORTH);
                {
                    // Add the summary panel.
                    pnlSummary.setLayout(new BorderLayout(0, 3));

                    // Add an extra panel to hold the warning label. That's to make FlowLayout of the summary working.
                    JPanel pnlSummaryHead = new JPanel();
                    // A VerticalFlowLayout with zero gaps stacks the warning label, a 3 pixel
                    // strut and the summary panel without extra padding.
                    VerticalFlowLayout layout = new VerticalFlowLayout();
                    layout.setHgap(0);
                    layout.setVgap(0);
                    pnlSummaryHead.setLayout(layout);
                    pnlSummaryHead.add(lblAutoUpdateCaOffWarn);
                    pnlSummaryHead.add(Box.createVerticalStrut(3));
                    pnlSummaryHead.add(pnlSummary);

                    pnlNorth.add(pnlSummaryHead, BorderLayout.NORTH);
                    {
                        // Add summary header line.
                        JPanel pnlSummaryNorth = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
                        pnlSummaryNorth.add(lblSummary);
                        pnlSummaryNorth.add(Box.createHorizontalStrut(10));

                        // The bracket and dash labels copy the summary label's font family and
                        // size but are bold, matching the bold value labels styled further down.
                        Font font = lblSummary.getFont();
                        
                        JLabel bracket0 = new JLabel("(");
                        bracket0.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
                        pnlSummaryNorth.add(bracket0);
                        
                        pnlSummaryNorth.add(lblInspection);
                        pnlSummaryNorth.add(Box.createHorizontalStrut(5));
                        
                        JLabel minus = new JLabel("-");
                        minus.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
                        pnlSummaryNorth.add(minus);
                        pnlSummaryNorth.add(Box.createHorizontalStrut(5));
                        
                        pnlSummaryNorth.add(lblInspectionDomain);
                        pnlSummaryNorth.add(Box.createHorizontalStrut(5));
                        pnlSummaryNorth.add(lblInspectionDomainVal);
                        
                        // These struts are stored in fields so setArg can hide them along with the
                        // WebBlocker labels for a server action.
                        wbRelatedComp1 = Box.createHorizontalStrut(7);
                        pnlSummaryNorth.add(wbRelatedComp1);
                        pnlSummaryNorth.add(lblInspectionWebBlocker);
                        wbRelatedComp2 = Box.createHorizontalStrut(5);
                        pnlSummaryNorth.add(wbRelatedComp2);
                        pnlSummaryNorth.add(lblInspectionWebBlockerVal);
                        
                        JLabel bracket1 = new JLabel(")");
                        bracket1.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
                        pnlSummaryNorth.add(bracket1);
                        
                        pnlSummary.add(pnlSummaryNorth, BorderLayout.NORTH);
                    }
                    pnlSummary.add(pnlSummaryArea, BorderLayout.CENTER);
                    {
                        // Add summary area.
                        Border border = BorderFactory.createLineBorder(Color.gray, 2);
                        pnlSummaryArea.setBorder(border);
                        pnlSummaryArea.setLayout(new BorderLayout(0, 0));
                        {
                            // Summary row 1: TLS profile
                            JPanel pnlTLSProfile = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
                            pnlSummaryArea.add(pnlTLSProfile, BorderLayout.NORTH);
                            pnlTLSProfile.setBorder(new EmptyBorder(7, 7, 0, 7));
                            pnlTLSProfile.add(lblTLSProfile);
                            pnlTLSProfile.add(Box.createHorizontalStrut(11));
                            pnlTLSProfile.add(cbxTLSProfile);
                            pnlTLSProfile.add(Box.createHorizontalStrut(11));
                            pnlTLSProfile.add(btnTLSProfileEdit);
                            pnlTLSProfile.add(Box.createHorizontalStrut(3));
                            pnlTLSProfile.add(btnTLSProfileClone);

                            // Only the width is forced, to 200 pixels. The height stays at the
                            // combo box's own preferred height.
                            Dimension d = cbxTLSProfile.getPreferredSize();
                            cbxTLSProfile.setPreferredSize(new Dimension(200, d.height));
                        }
                        {
                            // Summary row 2: OCSP etc.
                            JPanel pnlProtocol = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
                            pnlSummaryArea.add(pnlProtocol, BorderLayout.CENTER);
                            pnlProtocol.setBorder(new EmptyBorder(7, 7, 7, 7));
                            pnlProtocol.add(lblMinProto);
                            pnlProtocol.add(Box.createHorizontalStrut(5));
                            pnlProtocol.add(lblMinProtoVal);
                            pnlProtocol.add(Box.createHorizontalStrut(15));
                            pnlProtocol.add(lblOcsp);
                            pnlProtocol.add(ocspComp1);
                            pnlProtocol.add(lblOcspVal);
                            pnlProtocol.add(ocspComp2);
                            
                            // Add AIA fetching support for OS compatability 12.6.
                            if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
                                // For configurations below 12.6 these labels are never added to
                                // the layout, and refreshSummary skips updating them under the
                                // same check.
                                Component comp1 = Box.createHorizontalStrut(5);
                                Component comp2 = Box.createHorizontalStrut(15);
                                pnlProtocol.add(lblCaIssuer);
                                pnlProtocol.add(comp1);
                                pnlProtocol.add(lblCaIssuerVal);
                                pnlProtocol.add(comp2);
                            }
                            
                            if (supportPfsInProxy) { // perfect forward secrecy is supported.
                                pnlProtocol.add(lblPfsCiphers);
                                pnlProtocol.add(Box.createHorizontalStrut(5));
                                pnlProtocol.add(lblPfsCiphersVal);
                                pnlProtocol.add(Box.createHorizontalStrut(15));
                            }
                            
                            pnlProtocol.add(lblSslcompliance);
                            pnlProtocol.add(Box.createHorizontalStrut(5));
                            pnlProtocol.add(lblSslcomplianceVal);
                            pnlProtocol.add(Box.createHorizontalStrut(15));
                        }
                    }

                    // Styling is done once after layout, so every value label shares the summary
                    // label's font family and size in bold. lblCaIssuerVal is styled only under
                    // the same 12.6 check that added it.
                    Font font = lblSummary.getFont();
                    lblSummary.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

                    lblDomainNames.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

                    lblInspection.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

                    lblInspectionDomain.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

                    lblInspectionDomainVal.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
                    
                    lblInspectionWebBlocker.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

                    lblInspectionWebBlockerVal.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

                    lblMinProtoVal.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
                    
                    lblOcspVal.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

                    lblPfsCiphersVal.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

                    lblSslcomplianceVal.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

                    lblGoogleAppsVal.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
                    
                    if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
                        lblCaIssuerVal.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
                    }
                }

                VerticalFlowLayout layoutV = new VerticalFlowLayout();
                layoutV.setHgap(0);
                layoutV.setVgap(3);
                // Stacks the exception row above the optional automatic update checkbox with 3
                // pixel gaps. On the west side of a BorderLayout it keeps its preferred width.
                JPanel pnlWest = new JPanel(layoutV);
                pnlNorth.add(pnlWest, BorderLayout.WEST);

                pnlWest.add(pnlHTTPSExceptionArea);
                pnlHTTPSExceptionArea.add(pnlExceptions);
                
                pnlExceptions.add(ckbEnableExceptionList);
                pnlExceptions.add(Box.createHorizontalStrut(7));
                pnlExceptions.add(btnManageExceptions);
                pnlExceptions.add(Box.createHorizontalStrut(7));
                pnlExceptions.add(btnImportHTTPSExceptionList);
                pnlExceptions.add(Box.createHorizontalStrut(7));
                
                if (supportXGoogApps) { // XGoogApp is supported.
                    pnlHTTPSExceptionArea.add(lblGoogleApps);
                    pnlHTTPSExceptionArea.add(Box.createHorizontalStrut(5));
                    pnlHTTPSExceptionArea.add(lblGoogleAppsVal);
                    pnlHTTPSExceptionArea.add(Box.createHorizontalStrut(15));
                    pnlHTTPSExceptionArea.add(btnEditGoogApps);
                }

                if (supportExceptionUpdate) { // automatic update of the HTTPS exception list is supported.
                    pnlWest.add(ckbEnableExceptionUpdate);
                }

                JPanel pnlSouth = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
                pnlNorth.add(pnlSouth, BorderLayout.SOUTH);
                {
                    pnlSouth.add(Box.createHorizontalStrut(7));
                    pnlSouth.add(lblDownloadProxyAuthCertInfo);
                    lblDownloadProxyAuthCertInfo.setBorder(new EmptyBorder(2, 2, 0, 0));
                }
            }
            {
                // Setup button for fallthrough properties.
                ButtonGroup group = new ButtonGroup();
                // Each pair of radio buttons gets its own ButtonGroup, so choosing Use Policy
                // Default for routing does not clear the port choice, and each pair always has one
                // selected member once populateDefaultRuleUI runs.
                group.add(rdbRoutingActPolDef);
                group.add(rdbRoutingActUse);
                
                group = new ButtonGroup();
                group.add(rdbTlsPortPolDef);
                group.add(rdbTlsPortUse);
            }
            
            {
                btnProxyEdit.setIcon(editIcon);
                btnProxyClone.setIcon(newIcon);

                btnProxyEdit.setToolTipText(editProxyBtnTooltip);
                btnProxyClone.setToolTipText(cloneProxyBtnTooltip);
                
                // Set button size for HTTP proxy.
                btnProxyEdit.setMargin(new Insets(0, 0, 0, 0));
                btnProxyEdit.setPreferredSize(new Dimension(21, 21));
                btnProxyEdit.setMaximumSize(new Dimension(21, 21));
                
                btnProxyClone.setMargin(new Insets(0, 0, 0, 0));
                btnProxyClone.setPreferredSize(new Dimension(21, 21));
                btnProxyClone.setMaximumSize(new Dimension(21, 21));
            }

            pnlWorkarea.setLayout(new BorderLayout(5, 5));
            this.add(pnlWorkarea, BorderLayout.CENTER);
            {
                // Add a panel to host the domain name title and the table description.
                JPanel pnlCenter = new JPanel(new BorderLayout(0, 0));
                pnlWorkarea.add(pnlCenter, BorderLayout.NORTH);
                {
                    pnlCenter.add(lblDomainNames, BorderLayout.NORTH);
                    pnlCenter.add(lblTableDescr, BorderLayout.CENTER);
                }

                JScrollPane scrollPane = new JScrollPane();
                // The viewport background is white so the empty area below the last rule row
                // matches the table.
                scrollPane.getViewport().setBackground(Color.white);
                pnlWorkarea.add(scrollPane, BorderLayout.CENTER);
                {
                    scrollPane.getViewport().add(tblMainRules, null);
                    tblMainRules.setShowHorizontalLines(false);
                    tblMainRules.setShowVerticalLines(false);
                }

                VerticalFlowLayout layout = new VerticalFlowLayout();
                layout.setHgap(0);
                layout.setVgap(0);
                JPanel pnlEast = new JPanel(layout);
                pnlWorkarea.add(pnlEast, BorderLayout.EAST);
                {
                    JPanel pnlButtons = new JPanel();
                    pnlEast.add(pnlButtons, null);

                    // Zero rows with one column lets GridLayout create as many rows as there are
                    // components. Every button and strut then gets the same width and height,
                    // giving a uniform button column.
                    GridLayout gridLayout = new GridLayout();
                    gridLayout.setColumns(1);
                    gridLayout.setRows(0);
                    gridLayout.setVgap(3);
                    pnlButtons.setLayout(gridLayout);

                    pnlButtons.add(btnAdd, null);
                    pnlButtons.add(btnClone, null);
                    pnlButtons.add(btnEdit, null);
                    pnlButtons.add(btnRemove, null);
                    pnlButtons.add(Box.createVerticalStrut(5), null);
                    pnlButtons.add(btnUp, null);
                    pnlButtons.add(btnDown, null);
                    pnlButtons.add(Box.createVerticalStrut(5), null);
                    pnlButtons.add(btnImport, null);
                    pnlButtons.add(btnExport, null);
                }

                // The default-action row is always present. The proxy action, certificate, routing
                // and port rows below it are toggled by guiComponentsState.
                VerticalFlowLayout layoutS = new VerticalFlowLayout();
                layoutS.setHgap(0);
                layoutS.setVgap(0);
                JPanel pnlAction = new JPanel(layoutS);
                pnlAction.setBorder(new EmptyBorder(5, 0, 5, 0));
                pnlWorkarea.add(pnlAction, BorderLayout.SOUTH);
                {
                    pnlAction.add(lblDefaultAction);

                    JPanel pnlDefaultAction = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
                    pnlAction.add(pnlDefaultAction);
 
                    pnlDefaultAction.add(lblAction);
                    pnlDefaultAction.add(Box.createHorizontalStrut(11));
                    pnlDefaultAction.add(cbxAction);
                    pnlDefaultAction.add(Box.createHorizontalStrut(11));
                    pnlDefaultAction.add(ckbAlarm);
                    pnlDefaultAction.add(Box.createHorizontalStrut(3));
                    pnlDefaultAction.add(ckbLog);
                }

                {
                    pnlProxyAction = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
                    pnlProxyAction.setBorder(new EmptyBorder(5, 0, 0, 0));
                    pnlAction.add(pnlProxyAction);

 
                    pnlProxyAction.add(lblProxyAction);
                    pnlProxyAction.add(Box.createHorizontalStrut(11));
                    pnlProxyAction.add(cbxProxyAction);
                    pnlProxyAction.add(Box.createHorizontalStrut(11));
                    pnlProxyAction.add(btnProxyEdit);
                    pnlProxyAction.add(Box.createHorizontalStrut(3));
                    pnlProxyAction.add(btnProxyClone);
                }
                {
                    pnlCertificate = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
                    // Without server certificate support the certificate panel is never added, so
                    // the later setVisible calls on it have no visible effect.
                    if (supportServerCert) {
                        pnlCertificate.setBorder(new EmptyBorder(5, 0, 0, 0));
                        pnlAction.add(pnlCertificate);
     
                        pnlCertificate.add(lblCertificate);
                        pnlCertificate.add(Box.createHorizontalStrut(11));
                        pnlCertificate.add(cbxCertificate);
                    }
                }
                {
                    pnlRoutingAction = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
                    pnlRoutingAction.setBorder(new EmptyBorder(5, 0, 0, 0));
                    pnlAction.add(pnlRoutingAction);
 
                    pnlRoutingAction.add(lblRoutingAction);
                    pnlRoutingAction.add(Box.createHorizontalStrut(11));
                    pnlRoutingAction.add(rdbRoutingActPolDef);
                    pnlRoutingAction.add(Box.createHorizontalStrut(11));
                    pnlRoutingAction.add(rdbRoutingActUse);
                    pnlRoutingAction.add(Box.createHorizontalStrut(7));
                    pnlRoutingAction.add(txtRoutingAction);
                }
                {
                    pnlTlsPort = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
                    pnlTlsPort.setBorder(new EmptyBorder(5, 0, 0, 0));
                    pnlAction.add(pnlTlsPort);

                    pnlTlsPort.add(lblTlsPort);
                    pnlTlsPort.add(Box.createHorizontalStrut(11));
                    pnlTlsPort.add(rdbTlsPortPolDef);
                    pnlTlsPort.add(Box.createHorizontalStrut(11));
                    pnlTlsPort.add(rdbTlsPortUse);
                    pnlTlsPort.add(Box.createHorizontalStrut(7));
                    pnlTlsPort.add(spnTlsPort);
                }
                
                // Normalize width of lables to the wider one.
                {
                    // Worked example: preferred widths of 45, 210, 70, 95 and 40 pixels all become
                    // 210, so the combo boxes and radio buttons in these five rows start at the
                    // same horizontal position.
                    JLabel[] labels = {  lblAction, lblProxyAction, lblCertificate, lblRoutingAction, lblTlsPort };
                    int width = 1;
                    for (JLabel l : labels) {
                        width = Math.max(width, l.getPreferredSize().width);
                    }
                    
                    for (JLabel l : labels) {
                        l.setPreferredSize(new Dimension(width, l.getPreferredSize().height));
                    }
                }

                // Normalize width of components for default action and fallthrough properties.
                {
                    Dimension d = cbxAction.getPreferredSize();
                    cbxAction.setPreferredSize(new Dimension(150, d.height));
                    
                    d = cbxProxyAction.getPreferredSize();
                    cbxProxyAction.setPreferredSize(new Dimension(200, d.height));
                    
                    d = cbxCertificate.getPreferredSize();
                    cbxCertificate.setPreferredSize(new Dimension(200, d.height));
                    
                    // The spinner takes the text field's preferred width, so the routing address
                    // and the port inputs line up in their two rows.
                    d = txtRoutingAction.getPreferredSize();
                    Dimension spnSize = spnTlsPort.getPreferredSize();
                    spnTlsPort.setPreferredSize(new Dimension(d.width, spnSize.height));
                }
            }
        }
    }

    /**
     * Accepts only a non-null HttpsProxyActionObj. setArg asserts on this result before casting.
     */
    public boolean validateArg(Object arg) {
        if (arg == null) {
            return false;
        }
        if (arg instanceof HttpsProxyActionObj) {
            return true;
        }
        return false;
    }

    /**
     * Loads arg into every control and must run before the pane is shown or synced. Missing parts
     * are repaired on the object itself: a null SSL filter gets a new SSLFilterObj, and an empty
     * TLS profile name is filled by ConfigUtils.convertHttpsTlsProfile. Merely opening an action
     * can therefore change it. The method then switches the layout between server and client
     * modes, binds the rule table and fills the default-action controls.
     */
    public void setArg(Object arg) {
        // The signature-update property is read before the assert. Its UpdateHdeSig flag drives
        // the automatic update checkbox further down.
        SignatureUpdateObj sig = (SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
 
        Assert.isTrue(validateArg(arg));

        httpsProxyActionObj = (HttpsProxyActionObj)arg;

        if (httpsProxyActionObj.getSSLFilter() == null) {
            httpsProxyActionObj.setSSLFilter(new SSLFilterObj());
        }
        
        //Convert the old profile to profile
		String profileName = httpsProxyActionObj.getTLSProfile();
		if (profileName == null || profileName.isEmpty()) {
			profileName = ConfigUtils.convertHttpsTlsProfile(propManager, httpsProxyActionObj);
			httpsProxyActionObj.setTLSProfile(profileName);
		}

        // The list is restricted to profiles whose type matches this action, and the action's
        // current profile name is passed as the entry to select.
        UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), httpsProxyActionObj.getTLSProfile(), true);
        UIUtils.setComboBoxForeground(cbxTLSProfile);

        refreshSummary();

        // Any type attribute other than exactly server, including null, is treated as a client
        // proxy action.
        serverProxyAction = "server".equals(httpsProxyActionObj.getTypeAttribute());

        if (serverProxyAction) {
            // this is for editing a server https proxy action.
            lblTableDescr.setText(tableDescrLblServer);
            forServer = true;

            // no exception list for a server https proxy action.
            pnlExceptions.setVisible(false);
            // Hiding the spacer struts together with the labels keeps the summary line free of
            // blank gaps for a server action.
            wbRelatedComp1.setVisible(false);
            wbRelatedComp2.setVisible(false);
            
            // no web blocker stuff for a server https proxy action.
            lblInspectionWebBlocker.setVisible(false);
            lblInspectionWebBlockerVal.setVisible(false);
            
            // no OCSP for a server https proxy action.
            lblOcsp.setVisible(false);
            ocspComp1.setVisible(false);
            lblOcspVal.setVisible(false);
            ocspComp2.setVisible(false);
            // No AIA for a sertver proxy action
            lblCaIssuer.setVisible(false);
            lblCaIssuerVal.setVisible(false);
        } else {
            lblTableDescr.setText(tableDescrLblClient);
            forServer = false;
            
            wbRelatedComp1.setVisible(true);
            wbRelatedComp2.setVisible(true);
            lblInspectionWebBlocker.setVisible(true);
            lblInspectionWebBlockerVal.setVisible(true);

            lblOcsp.setVisible(true);
            ocspComp1.setVisible(true);
            lblOcspVal.setVisible(true);
            ocspComp2.setVisible(true);
            
            // The AIA labels are shown again only under the same 12.6 check that added them in
            // jbInit.
            if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
                lblCaIssuer.setVisible(true);
                lblCaIssuerVal.setVisible(true);
            }
        }

        tblMainRules.setForServer(forServer, propManager.isTemplateMode(), proxyServerCerts);

        if (forServer) {
            lblProxyAction.setText(proxyActionOrContentActionLbl);
        } else {
            lblProxyAction.setText(proxyActionLbl);
        }

        // The exception list is enabled when no value is set.
        ckbEnableExceptionList.setSelected( httpsProxyActionObj.getDpiExceptionEnabled() == null ? true :  httpsProxyActionObj.getDpiExceptionEnabled());
        // The automatic update flag is stored on the shared signature-update property rather than
        // on this proxy action. A missing property or a null flag shows the box unchecked.
        if (supportExceptionUpdate) {
			if (sig != null && sig.getUpdateHdeSig() != null) {
				ckbEnableExceptionUpdate.setSelected(sig.getUpdateHdeSig());
			} else {
				ckbEnableExceptionUpdate.setSelected(false);
			}
		}

        // The table receives the list held by the rules category object. The handlers below add,
        // remove and reorder entries of that same list.
        tblMainRules.setRulesList(httpsProxyActionObj.getDomainNameRules().getRulesList());

        populateDefaultRuleUI(httpsProxyActionObj.getDomainNameRules());

        guiComponentsState();
    }

    /**
     * Copies the fallthrough settings of dnroDefault into the bottom controls; setArg and
     * btnImportHandler call it. Alarm and log are always copied. The action combo is copied unless
     * an import just kept the old rules. The proxy action, certificate, routing address and TLS
     * port are decoded from their stored sentinels for policy default.
     */
    private void populateDefaultRuleUI(ContentRulesCategoryObj dnroDefault) {
        ckbAlarm.setSelected(dnroDefault.getDefActionSetting().isAlarm());
        ckbLog.setSelected(dnroDefault.getDefActionSetting().isLog());

        if (removeExistingContents) {
			String action = dnroDefault.getDefActionSetting().getAction();
			// When this changes the selection, cbxAction's listener fires and recomputes the SSL
			// filter state, the summary, the control states and the observers.
			cbxAction.setSelectedItem(action);
 		}

        String actionVal = dnroDefault.getDefActionSetting().getActionVal();
        if (actionVal == null) {
            actionVal = "";
        }
        // A null action value is passed as an empty name, so the combo is refilled without a
        // stored proxy action to select.
        UIUtils.setComboBoxEntries(cbxProxyAction, proxyActionEntries(), actionVal, true);
        UIUtils.setComboBoxForeground(cbxProxyAction);
        
        // The certificate model is rebuilt on each call. The self-signed default goes first, and
        // any configured certificate equal to it is skipped so it is not listed twice.
        // DefaultComboBoxModel selects the first element added, so that default stays selected
        // when the stored name matches no certificate.
        if (supportServerCert && forServer) {
            DefaultComboBoxModel<ProxyServerCertificateObj> model = new DefaultComboBoxModel<ProxyServerCertificateObj>();
            cbxCertificate.setModel(model);

            ProxyServerCertificateObj selfsignedCert = new ProxyServerCertificateObj("selfsignedServer", "Default");

            model.addElement(selfsignedCert);
            
            for (ProxyServerCertificateObj cert : proxyServerCerts) {
                if (selfsignedCert.equals(cert)) {
                    continue;
                }
                model.addElement(cert);
            }
            
            String certName = dnroDefault.getFallthroughServerCert();
            if (certName == null || certName.isEmpty()) {
                cbxCertificate.setSelectedItem(selfsignedCert);
            } else {
                ProxyServerCertificateObj selectedCert = null;
                for (ProxyServerCertificateObj c : proxyServerCerts) {
                    if (certName.equals(c.getName())) {
                        selectedCert = c;
                        break;
                    }
                }

                if (selectedCert != null) {
                    cbxCertificate.setSelectedItem(selectedCert);
                }
            }
        }
        
        String fallthroughAddress = dnroDefault.getFallthroughAddress();
        
        if (fallthroughAddress == null || fallthroughAddress.isEmpty() || fallthroughAddress.equals("0.0.0.0") || !IpHelper.isValidIp(fallthroughAddress)) {
            rdbRoutingActPolDef.setSelected(true);
            txtRoutingAction.setText( "");
        } else {
            rdbRoutingActUse.setSelected(true);
            txtRoutingAction.setText( fallthroughAddress);
        }

        Integer fallthroughTlsDestPort = dnroDefault.getFallthroughTlsDestPort();

        // Example: a stored port of null or 0 selects the policy default and shows 443, while 8443
        // selects Use and shows 8443.
        if (fallthroughTlsDestPort == null || fallthroughTlsDestPort == 0) {
            rdbTlsPortPolDef.setSelected(true);
            spnTlsPort.setValue(443);
        } else {
            rdbTlsPortUse.setSelected(true);
            spnTlsPort.setValue(fallthroughTlsDestPort);
        }
        
        // Resets the one-shot import flag so later calls copy the default action again.
        removeExistingContents = true;
    }

    /**
     * Required by ICategoryPropPane; this pane ignores the title and the description.
     */
    public void setTitle(String title) {
        // do nothing.
    }

    public void setDescription(String description) {
        // do nothing.
    }

    /**
     * Only the table and the Boolean cell toggle in mousePressed follow this flag. Buttons are
     * governed by setUIViewOnly and guiComponentsState.
     */
    public void setEditAllowed(boolean b) {
        this.editAllowed = b;
        tblMainRules.setEditAllowed(editAllowed);
    }

    /**
     * Passing false disables every editing control listed here and sets uiViewOnly, so
     * guiComponentsState and handleRuleEdit return early and cannot turn the controls back on.
     * Passing true enables them all, and the next guiComponentsState call re-applies the states
     * that depend on the selection and the action.
     */
    public void setUIViewOnly(boolean b){
        uiViewOnly = !b;
        
        cbxTLSProfile.setEnabled(b);
        btnTLSProfileEdit.setEnabled(b);
        btnTLSProfileClone.setEnabled(b);
        btnEditGoogApps.setEnabled(b);
        ckbEnableExceptionList.setEnabled(b);
        ckbEnableExceptionUpdate.setEnabled(b);
        btnImportHTTPSExceptionList.setEnabled(b);
        btnManageExceptions.setEnabled(b);

        btnAdd.setEnabled(b);
        btnClone.setEnabled(b);
        btnEdit.setEnabled(b);
        btnRemove.setEnabled(b);
        btnUp.setEnabled(b);
        btnDown.setEnabled(b);

        lblDefaultAction.setEnabled(b);
        cbxAction.setEnabled(b);
        ckbAlarm.setEnabled(b);
        ckbLog.setEnabled(b);

        cbxProxyAction.setEnabled(b);
        cbxCertificate.setEnabled(b);
        btnProxyEdit.setEnabled(b);
        btnProxyClone.setEnabled(b);
        
        btnImport.setEnabled(b);
        btnExport.setEnabled(b);
        
        rdbRoutingActPolDef.setEnabled(b);
        rdbRoutingActUse.setEnabled(b);
        txtRoutingAction.setEnabled(b);
        rdbTlsPortPolDef.setEnabled(b);
        rdbTlsPortUse.setEnabled(b);
        spnTlsPort.setEnabled(b);
    }

    /**
     * Attaches every listener after jbInit has built the widgets. The action model is set before
     * its listener is added, so filling the combo fires no event while httpsProxyActionObj is
     * still null. Handlers that can change what is inspected call refreshSummary, and nearly all
     * end in guiComponentsState.
     */
    protected void initialize() {
        lblAutoUpdateCaOffWarn.setForeground(Color.blue);
        
        // The array order is the combo order. Allow is first, so Allow stays selected until setArg
        // picks the stored action.
        String[] actions = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_INSPECT, ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};
        cbxAction.setModel(new DefaultComboBoxModel<String>(actions));
        cbxAction.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Only the SELECTED event of a change is handled, so each switch runs once. The
                // SSL filter is active whenever the default action, any rule or the WebBlocker
                // pane enables inspection.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    httpsProxyActionObj.getSSLFilter().setActive(isDPIEnabled());
                    refreshSummary();
                    guiComponentsState();
                    notifyObservers();
                }
            }
        });

        btnEditGoogApps.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        editGoogApps();
                    }
                }
        );
        
        btnImportHTTPSExceptionList.setVisible(false);
        btnImportHTTPSExceptionList.addActionListener(
        	new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleImportExceptionList();
                }
            }
        );
        
        btnManageExceptions.addActionListener(
        	new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	handleExceptionOverride();
                }
            }
        );

        // Toggling the exception list only changes which controls are enabled. The value reaches
        // the proxy action in syncValuesFromUI.
        ckbEnableExceptionList.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                    	guiComponentsState();
                    }
                }
        );

        ckbEnableExceptionUpdate.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                    	guiComponentsState();
                    }
                }
        );

        btnAdd.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        handleRuleAdd();
                    }
                }
        );

        btnClone.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        handleRuleClone();
                    }
                }
        );

        btnEdit.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        handleRuleEdit();
                    }
                }
        );

        btnRemove.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        handleRuleRemove();
                    }
                }
        );

        btnUp.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        handleRuleMoveUp();
                    }
                }
        );

        btnDown.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        handleRuleMoveDown();
                    }
                }
        );

        tblMainRules.addMouseListener(new MouseAdapter () {
            public void mouseClicked(MouseEvent event) {
                // A double click opens the edit dialog for the single selected row and then
                // repaints the table to show the edited values.
                if(event.getClickCount() == 2){
                    handleRuleEdit();
                    tblMainRules.repaint();
                }
            }
            // Flips any Boolean cell under the pointer, so one press toggles a checkbox column.
            // Nothing happens when editing is not allowed or when the cell holds a value other
            // than a Boolean.
            public void mousePressed(MouseEvent event) {
                if (!editAllowed) {
                    return;
                }
                
                int row, column;
                JTable table = (JTable)event.getSource();
                Point point = event.getPoint();
                row = table.rowAtPoint(point);
                column = table.columnAtPoint(point);
                Object value = table.getValueAt(row, column);
                if (value == null || !(value instanceof Boolean)) {
                    return;
                }
                boolean b = ((Boolean)value).booleanValue();
                table.setValueAt(new Boolean(!b), row, column);
            }
            // Refreshes the button states after the press and release have settled the table
            // selection.
            public void mouseReleased(MouseEvent event) {
                guiComponentsState();
            }
        });

        cbxProxyAction.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Recolours the combo and re-runs guiComponentsState, because choosing an HTTP
                // content action hides the routing and port rows.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    JComboBox comboBox = (JComboBox)e.getSource();
                    UIUtils.setComboBoxForeground(comboBox);
                    guiComponentsState();
                }
            }
        });

        btnProxyEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleProxyEdit();
            }
        });
        
        btnProxyClone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleProxyClone();
            }
        });

        rdbRoutingActPolDef.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    guiComponentsState();
                }
            }
        });
        rdbRoutingActUse.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    guiComponentsState();
                }
            }
        });

        rdbTlsPortPolDef.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    guiComponentsState();
                }
            }
        });
        rdbTlsPortUse.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    guiComponentsState();
                }
            }
        });

        btnImport.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                btnImportHandler();
            }
        });

        btnExport.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                btnExportHandler();
            }
        });
        
        // A profile change affects the minimum protocol, OCSP, PFS, compliance and AIA values, so
        // the summary is recomputed before the control states are updated.
        cbxTLSProfile.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    JComboBox comboBox = (JComboBox)e.getSource();
                    UIUtils.setComboBoxForeground(comboBox);
                    refreshSummary();
                    guiComponentsState();
                }
            }
        });

        btnTLSProfileEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleTLSProfileEdit();
            }
        });

        btnTLSProfileClone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleTLSProfileClone();
            }
        });

        // The summary depends on WebBlocker settings held by another pane, so it is recomputed
        // each time this pane becomes visible.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                refreshSummary();
                guiComponentsState();
            }
        });
    }

    /**
     * Derives enablement and visibility from the current widget values and the rules list. Call it
     * after any change that can affect them. It reads httpsProxyActionObj only when exactly one
     * row is selected.
     */
    protected void guiComponentsState() {
        if (uiViewOnly) {
            return;
        }

        // Process switches.
        boolean isDpiEnabled = isDPIEnabled();
        
        {
            lblAutoUpdateCaOffWarn.setVisible(showCaAutoUpdateWarning());
        }

        {
            TLSProfileObj p = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
            // The edit button is off for predefined profiles and when no profile is selected. The
            // clone button is not affected here.
            btnTLSProfileEdit.setEnabled(p != null && !p.isPredefined());
        }
        
        {
            // All exception controls require content inspection somewhere. The update box, the
            // import button and the manage button additionally require the exception list to be
            // checked, and the update box also needs update support.
            if (!isDpiEnabled) {
                ckbEnableExceptionList.setEnabled( false );
                ckbEnableExceptionUpdate.setEnabled( false );
                btnImportHTTPSExceptionList.setEnabled( false );
                btnManageExceptions.setEnabled( false );
                btnEditGoogApps.setEnabled( false );

            } else { // (isDpiEnabled)
                ckbEnableExceptionList.setEnabled( true );
                btnEditGoogApps.setEnabled( true );
                
                if (ckbEnableExceptionList.isSelected()) {

	                ckbEnableExceptionUpdate.setEnabled( supportExceptionUpdate );
	                btnImportHTTPSExceptionList.setEnabled( true );
	                btnManageExceptions.setEnabled( true );
                } else {

	                ckbEnableExceptionUpdate.setEnabled( false );
	                // The Google Apps button stays enabled when the exception list is off.
	                btnImportHTTPSExceptionList.setEnabled( false );
	                btnManageExceptions.setEnabled( false );
                }
            }
        }

        {
            int[] selectedRows = tblMainRules.getSelectedRows();
            
            // The move buttons follow the row position. Example: with 5 rules and row 4 selected,
            // Up is enabled and Down is disabled because 4 equals 5 minus 1.
            if (selectedRows.length == 1) {
                btnClone.setEnabled(true);
                btnEdit.setEnabled(true);
                btnRemove.setEnabled(true);
                
                int idx = selectedRows[0];
                btnUp.setEnabled(idx != 0);
                btnDown.setEnabled(idx != httpsProxyActionObj.getDomainNameRules().getRulesListSize() - 1);
            } else {
                btnClone.setEnabled(false);
                btnEdit.setEnabled(false);
                btnRemove.setEnabled(false);
                btnUp.setEnabled(false);
                btnDown.setEnabled(false);
            }
        }

        {
            // Export is possible only with at least one rule row; btnExportHandler repeats this
            // check and shows an error.
            btnExport.setEnabled(tblMainRules.getModel().getRowCount() > 0);
        }

        {
            Object o = cbxAction.getSelectedItem(); // could be allow, inspect, deny, drop or block.
            // cbxAction always has a selection here: a DefaultComboBoxModel built from a non-empty
            // array selects its first item, so toString is never called on null.
            String act = o.toString();
            // Allow shows only the routing and port rows, and only for a server action.
            if (ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(act)) { // "Allow".
                pnlProxyAction.setVisible(false);
                pnlCertificate.setVisible(false);
                pnlRoutingAction.setVisible(forServer);
                pnlTlsPort.setVisible(forServer);
            } else if (ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(act)) { // "Inspect".
                pnlProxyAction.setVisible(true);
                pnlCertificate.setVisible(forServer);
                UIUtils.setEnabledEditButton(cbxProxyAction, btnProxyEdit);
                UIUtils.setEnabledEditButton(cbxProxyAction, btnProxyClone);

                // For Inspect, the selected entry is looked up again by name through propManager.
                // When it is an HTTP content action, the routing and port rows are hidden even for
                // a server action.
                String proxyActionName = "";
                ProxyActionObj proxyActionObj = (ProxyActionObj)cbxProxyAction.getSelectedItem();
                if (proxyActionObj != null) {
                    proxyActionName = proxyActionObj.getName();
                }
                ProxyActionObj actionObj = null;
                if (!proxyActionName.isEmpty()) {
                    actionObj = (ProxyActionObj) propManager.getProp("proxy-action", proxyActionName);
                }
                boolean isHttpContentAction = ConfigUtils.isHttpContentAction(actionObj);
                
                pnlRoutingAction.setVisible(forServer && !isHttpContentAction);
                pnlTlsPort.setVisible(forServer&& !isHttpContentAction);
            } else { // "Deny", "Drop" or "Block".
                // Deny, Drop and Block take no proxy action, certificate, route or port, so all
                // four rows are hidden.
                pnlProxyAction.setVisible(false);
                pnlCertificate.setVisible(false);
                pnlRoutingAction.setVisible(false);
                pnlTlsPort.setVisible(false);
            }
        }

        {
            // The address field and the port spinner are editable only while their Use radio
            // button is chosen.
            txtRoutingAction.setEnabled(rdbRoutingActUse.isSelected());
            spnTlsPort.setEnabled(rdbTlsPortUse.isSelected());
        }
    }

    /**
     * Uses the combo's current value rather than the saved default action, so unsaved changes
     * count. Example: default Deny with rules Allow, Inspect, Deny returns true at the second
     * rule, while default Allow with no Inspect rule returns false.
     */
    private boolean isDPIEnabledInDomainNameRules() {
        String act = (String)cbxAction.getSelectedItem(); // could be allow, inspect, deny, drop or block.
        
        if (ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(act)) {
            return true;
        }

        if (httpsProxyActionObj != null) {
            IRule[] rules = httpsProxyActionObj.getDomainNameRules().getRules();
            for (IRule r : rules) {
                if (ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(r.getAction())) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isDPIEnabledInWebBlocker() {
        // WebBlocker enables inspection when its pane reports at least one category or sets the
        // uncategorized flag to true. Without a pane, or with a null result, this returns false.
        if (wbPane != null) {
            HttpsProxyActionObj.WebBlockerBasedDPI wbDpiOnUI = wbPane.getWebBlockerBasedDPIFromUI();

            if (wbDpiOnUI != null) {
                if (wbDpiOnUI.getCatList().size() > 0) {
                    return true;
                }
                if (wbDpiOnUI.getUncategorized() != null && wbDpiOnUI.getUncategorized()) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isDPIEnabled() {
        // Both sources are recomputed on every call, so the result reflects unsaved combo, rule
        // and WebBlocker pane changes.
        return (isDPIEnabledInDomainNameRules() || isDPIEnabledInWebBlocker()) ? true : false;
    }

    /**
     * Writes the controls into httpsProxyActionObj and into the shared signature-update property.
     * It returns false only when a chosen routing address or TLS port is invalid, after showing an
     * error and focusing that field. By then the TLS profile, SSL filter state, CA prompt, bypass
     * list and exception settings have already been written. btnExportHandler also calls this
     * before exporting.
     */
    public boolean syncValuesFromUI() {
        SignatureUpdateObj sig = (SignatureUpdateObj)propManager.getProp("signature-update", "signature-update");
        TLSProfileObj tlsProfile = (TLSProfileObj) cbxTLSProfile.getSelectedItem();
        // Precondition: a TLS profile must be selected, because the selected item is dereferenced
        // without a check.
        httpsProxyActionObj.setTLSProfile(tlsProfile.getName());
		httpsProxyActionObj.getSSLFilter().setActive(isDPIEnabled());

        {
            boolean isDpiEnabled = isDPIEnabled();
            // The question is asked on every sync while inspection is enabled and the warning
            // condition holds, so a No answer leads to the same question at the next sync.
            if (isDpiEnabled && showCaAutoUpdateWarning()) {
                int ret = UtilDialog.confirm_yes_no(this, autoUpdateCaMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                if (ret == JOptionPane.YES_OPTION) {
                    ConfigUtils.enableCaAutoUpdate(propManager);
                }
            }
        }

		{
			// Clean up google apps when they are not supported.
			if (!supportXGoogApps) {
				// Unsupported configurations have their stored domain list removed instead of
				// keeping settings the device cannot use.
				httpsProxyActionObj.setGoogAppsDomains(null);
			}
			
			// Clear the bypass list.
			httpsProxyActionObj.setBypassList(new ArrayList<>());
		}
    	
        {
        	if (serverProxyAction) {
                // A server action never uses the predefined exception list, so it is stored
                // disabled with an empty override name.
                httpsProxyActionObj.setDpiExceptionEnabled(false);
        		httpsProxyActionObj.setDpiExceptionOverride("");
            } else {
	            httpsProxyActionObj.setDpiExceptionEnabled( ckbEnableExceptionList.isSelected());

	            if (supportExceptionUpdate && sig != null) {
	                sig.setUpdateHdeSig(ckbEnableExceptionUpdate.isSelected());
	            }
	
                // If no override object matches the stored name, the name DPIExceptionOverrides is
                // assigned, so a client action refers to that entry instead.
                HttpsExceptionOverrideObj ins = (HttpsExceptionOverrideObj)
                		propManager.getProp("https-exception-override", 
                				httpsProxyActionObj.getDpiExceptionOverride());
                
                if (ins == null) {
                    logger.info("HttpsExceptionOverrideObj: " +
                    		httpsProxyActionObj.getDpiExceptionOverride() + " does not exist.");
                	logger.info("Assign the default object: DPIExceptionOverrides");
                	
                	httpsProxyActionObj.setDpiExceptionOverride("DPIExceptionOverrides");
                }
            }
        }
        
        if (rdbRoutingActUse.isSelected()) {
            String addressStr = txtRoutingAction.getText();
            if ("0.0.0.0".equals(addressStr) || !IpHelper.isValidIp(addressStr)) {
                UtilDialog.error(getTopLevelAncestor(), invalidIPv4AddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtRoutingAction.requestFocusInWindow();
                return false;
            }
        }
        
        if (rdbTlsPortUse.isSelected()) {
            IntSpinner spinner = (IntSpinner)spnTlsPort;
            // containValidValue returns null when the spinner text is valid. Otherwise it returns
            // a message that portValMsg wraps before it is shown.
            String s = spinner.containValidValue();
            if (s != null) {
                s = MessageFormat.format(portValMsg, s);
                UtilDialog.error(getTopLevelAncestor(), s, ConfigConst.GENERIC_DIALOG_TITLE);
                spnTlsPort.requestFocusInWindow();
                return false;
            }
        }

        ContentRulesCategoryObj ccol = httpsProxyActionObj.getDomainNameRules();
        ccol.getDefActionSetting().setAlarm(ckbAlarm.isSelected());
        ccol.getDefActionSetting().setLog(ckbLog.isSelected());

        String proxyActionName = "";
        ProxyActionObj proxyActionObj = (ProxyActionObj)cbxProxyAction.getSelectedItem();
        if (proxyActionObj != null) {
            proxyActionName = proxyActionObj.getName();
        }

        // Only Inspect keeps a proxy action name; every other action stores an empty one. The
        // fallthrough content-action flag becomes true only for Inspect with a selected HTTP
        // content action.
        String act = (String)cbxAction.getSelectedItem();
        if (ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(act)) { // select Inspect.
            ccol.getDefActionSetting().setAction(act);
            ccol.getDefActionSetting().setActionVal(proxyActionName);
            ccol.setFallthroughContentActionReplace(false);
            
            if (!proxyActionName.isEmpty() && proxyActionObj != null) {
                ccol.setFallthroughContentActionReplace(ConfigUtils.isHttpContentAction(proxyActionObj));
            }
        } else { // any other action.
            ccol.getDefActionSetting().setAction(act);// selected action is not an inspect one, so set its actionVal empty.
            ccol.getDefActionSetting().setActionVal("");

            ccol.setFallthroughContentActionReplace(false); // this is not a proxy or content action.
        }
        
        // The fallthrough certificate is kept only for an inspecting server action with
        // certificate support. The self-signed default, an empty selection and every other case
        // store null.
        if (supportServerCert && serverProxyAction && ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(act)) {
            ProxyServerCertificateObj cert = (ProxyServerCertificateObj)cbxCertificate.getSelectedItem();
            if (cert == null || "selfsignedServer".equals(cert.getName())) {
                ccol.setFallthroughServerCert(null);
            } else {
                ccol.setFallthroughServerCert(cert.getName());
            }
        } else {
            ccol.setFallthroughServerCert(null);
        }

        if (rdbRoutingActPolDef.isSelected()) {
            ccol.setFallthroughAddress("0.0.0.0");// set address 0.0.0.0. It is a fallthrough rule.
        } else {
            ccol.setFallthroughAddress(txtRoutingAction.getText());
        }
        if (rdbTlsPortPolDef.isSelected()) {
            ccol.setFallthroughTlsDestPort(null);
        } else {
            ccol.setFallthroughTlsDestPort(((Integer)spnTlsPort.getValue()).intValue());
        }

        /*
         * Update the content action flag of each rule and clear server certificates where they do not apply.
         */
        for (Object irule : httpsProxyActionObj.getDomainNameRules().getRulesList()) {
            // Each rule's content-action flag is recomputed by resolving its stored action name
            // through propManager. An empty name, or a name with no matching proxy action, gives
            // false.
            ContentRule r = (ContentRule)irule;

            String actionVal = null;
            ProxyActionObj actionObj = null;
            actionVal = r.getActionVal();

            if (actionVal != null && !actionVal.isEmpty()) {
                actionObj = (ProxyActionObj) propManager.getProp("proxy-action", actionVal);
            }
            
            r.setContentActionReplace(actionVal != null && !actionVal.isEmpty() && actionObj != null && ConfigUtils.isHttpContentAction(actionObj));
            
            // A rule keeps its server certificate only under the same three conditions as the
            // fallthrough certificate: support, a server action and the Inspect action.
            if (!supportServerCert || !serverProxyAction || !ConfigConst.PROXY_RULE_ACTION_INSPECT.equals(r.getAction())) {
                r.setServerCert(null); // client behavior, or non-inspect actions.
            }
        }

        return true;
    }

    /**
     * Recomputes every summary value from the selected TLS profile, the rules and WebBlocker, and
     * does nothing while no profile is selected. Values that depend on content inspection show N/A
     * in COLOR_NA while inspection is off; minimum protocol and compliance are always shown.
     */
    private void refreshSummary() {
        TLSProfileObj tlsProfile = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
        if (tlsProfile == null) return;
        {
            if (isDPIEnabledInDomainNameRules()) {
                lblInspectionDomainVal.setText(onTxt);
                lblInspectionDomainVal.setForeground(COLOR_ENABLED);
            } else {
                lblInspectionDomainVal.setText(offTxt);
                lblInspectionDomainVal.setForeground(COLOR_DISABLED);
            }
        }
        
        {
            // For a server action the WebBlocker value is left as it was, because setArg hides
            // those labels.
            if (!forServer) {
                if (isDPIEnabledInWebBlocker()) {
                    lblInspectionWebBlockerVal.setText(onTxt);
                    lblInspectionWebBlockerVal.setForeground(COLOR_ENABLED);
                } else {
                    lblInspectionWebBlockerVal.setText(offTxt);
                    lblInspectionWebBlockerVal.setForeground(COLOR_DISABLED);
                }
            }
        }

        {
            boolean isDpiEnabled = isDPIEnabled();
            
            // The minimum protocol needs matching client and server types. Example: SSL_V3 on both
            // sides shows SSL v3 in red, while TLS_V1 on the client with TLS_V11 on the server
            // matches no branch and shows the TLS v1.2 text.
            String minProto;
            Color color;
            // Min.Protocol
            
            if ("SSL_V3".equals(tlsProfile.getSSLFilter().getClient().getType()) &&
                    "SSL_V3".equals(tlsProfile.getSSLFilter().getServer().getType())) {
                minProto = tlsValSSLV3;
                color = COLOR_DISABLED;
            } else if ("TLS_V1".equals(tlsProfile.getSSLFilter().getClient().getType()) &&
                    "TLS_V1".equals(tlsProfile.getSSLFilter().getServer().getType())) {
                minProto = tlsValTLSV10;
                color = COLOR_ENABLED;
            } else if ("TLS_V11".equals(tlsProfile.getSSLFilter().getClient().getType()) &&
                    "TLS_V11".equals(tlsProfile.getSSLFilter().getServer().getType())) {
                minProto = tlsValTLSV11;
                color = COLOR_ENABLED;
            } else {
                minProto = tlsValTLSV12;
                color = COLOR_ENABLED;
            }

            lblMinProtoVal.setText(minProto);
            lblMinProtoVal.setForeground(color);

            // Ocsp
            Boolean b = tlsProfile.getOCSPActive();
            // OCSP is N/A while inspection is off and Disabled when not active. Otherwise it is
            // Strict if unknown handling is true, and Lenient if that flag is false or null. The
            // variable minProto is reused for the displayed text.
            if (!isDpiEnabled) {
                minProto = naTxt;
                color = COLOR_NA;
            } else if (b == null || !b.booleanValue()) {
                minProto = disabledTxt;
                color = COLOR_DISABLED;
            } else {
                Boolean unknownHandling = tlsProfile.getOCSPUnknownHandling();
                
                if (unknownHandling != null && unknownHandling) {
                    minProto = strictTxt;
                    color = COLOR_ENABLED;
                } else {
                    minProto = lenientTxt;
                    color = COLOR_ENABLED;
                }
            }

            lblOcspVal.setText(minProto);
            lblOcspVal.setForeground(color);
        }

        if (supportPfsInProxy) {
            // PFS Ciphers
            String minProto = null;
            Color color = null;
            // PFS is read from the client side of the profile only. Null or SSL_ECDHE_NO shows
            // None, SSL_ECDHE_REQUIRED shows Required, and any other value shows Allowed.
            if (!isDPIEnabled()) {
                minProto = naTxt;
                color = COLOR_NA;
            } else {
                SSLFilterObj.SSL_ECDHE_VAL ecdhe = tlsProfile.getSSLFilter().getClient().getEcdhe();
                if (ecdhe == null || ecdhe == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO) {
                    minProto = noneTxt;
                    color = COLOR_DISABLED;
                } else {
                    if (ecdhe == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED) {
                        minProto = requiredTxt;
                        color = COLOR_ENABLED;
                    } else {
                        minProto = allowedTxt;
                        color = COLOR_ENABLED;
                    }
                }
            }

            lblPfsCiphersVal.setText(minProto);
            lblPfsCiphersVal.setForeground(color);
        }

        {
            //        Compliance Status
            String minProto;
            Color color;
            // TLS compliance does not depend on the inspection state, so it is never N/A. A null
            // or false value shows Not enforced.
            Boolean b = tlsProfile.getAllowSSLCompliantTraffic();
            if (b == null || !b.booleanValue()) {
                minProto = notEnforcedTxt;
                color = COLOR_DISABLED;
            } else {
                minProto = enforcedTxt;
                color = COLOR_ENABLED;
            }

            lblSslcomplianceVal.setText(minProto);
            lblSslcomplianceVal.setForeground(color);
        }

        {
            // Google Apps status
            String minProto;
            Color color;
            // Shows Restricted only when a GoogAppsDomains object exists and reports enabled;
            // otherwise Unrestricted, or N/A while inspection is off.
            if (!isDPIEnabled()) {
                minProto = naTxt;
                color = COLOR_NA;
            } else if (httpsProxyActionObj.getGoogAppsDomains() == null || !httpsProxyActionObj.getGoogAppsDomains().isEnabled()) {
                minProto = unrestrictedTxt;
                color = COLOR_DISABLED;
            } else {
                minProto = restrictedTxt;
                color = COLOR_ENABLED;
            }

            lblGoogleAppsVal.setText(minProto);
            lblGoogleAppsVal.setForeground(color);
        }
        
        {
            if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
            	// AIA fetching status
            	String minProto;
            	Color color;
            	// AIA fetching treats a null flag on the profile as false, so it shows Disabled.
            	if (!isDPIEnabled()) {
            		minProto = naTxt;
            		color = COLOR_NA;
            	} else {
                    Boolean b = tlsProfile.getCaIssuerActive();
            		if (b == null) {
                        b = false;
                    }

                    if (b) {
                        minProto = enabledTxt;
                        color = COLOR_ENABLED;
                    } else {
                        minProto = disabledTxt;
                        color = COLOR_DISABLED;
                    }
            	}

            	lblCaIssuerVal.setText(minProto);
            	lblCaIssuerVal.setForeground(color);
            }
        }
    }

    /**
     * Opens the dialog on the top-level window, choosing the Dialog or Frame constructor to match
     * it. The dialog receives httpsProxyActionObj itself. A return code of 0 marks confirmation,
     * and only then are the summary and control states refreshed.
     */
    private void editGoogApps() {
        try {
            GoogleAppsDialog dialog = null;
            Container container = getTopLevelAncestor();
            if (container instanceof Dialog) {
                dialog = new GoogleAppsDialog((Dialog)container, propManager, httpsProxyActionObj, true);
            } else {
                dialog = new GoogleAppsDialog((Frame)container, propManager, httpsProxyActionObj, true);
            }
            dialog.snapToCenter(container);
            dialog.setVisible(true);

            if (dialog.getReturnCode() == 0) {
                refreshSummary();
                guiComponentsState();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Lets the user pick a .gz exception list and checks it with
     * HTTPSExceptionList.validateImportFile. For an unmanaged device outside template mode, the
     * file is uploaded through ConnectApplianceDialog. Otherwise the list is loaded locally and
     * saved on the management server when the stored copy is missing or older. Failures are
     * printed and logged but not shown to the user.
     */
    private void handleImportExceptionList() {
        try {
            JFileChooser fileChooser = null;

            String curLocation = null;
            try {
                // The start folder falls back from the last opened file to the saved configuration
                // path. When both are null or empty, the chooser opens in its default folder.
                // Lookup errors are ignored.
                curLocation = VpmProperties.getInstance().getLastFile();
            } catch (Exception e) {//NOPMD
            }
            if (curLocation == null){
                try {
                    curLocation = VpmProperties.getInstance().getSaveConfigPath();
                } catch (Exception e) {//NOPMD
                }
            }
            if (curLocation == null || curLocation.length() == 0) {
                fileChooser = FileChooserFactory.instance();
            } else {
                fileChooser = FileChooserFactory.instance(curLocation);
            }
            fileChooser.setMultiSelectionEnabled(false);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setAcceptAllFileFilterUsed(true);
            fileChooser.setFileFilter(new WGFileFilter(".*[.]gz", "gz"));
            
            int status = fileChooser.showOpenDialog(getTopLevelAncestor());
            if (status != JFileChooser.APPROVE_OPTION) {
                return;
            }

			File fileSelected = fileChooser.getSelectedFile();

            if (!fileSelected.exists()) {
            	return;
            }
            
			// validateImportFile returns an error text at index 0, or null there when the file is
			// acceptable. Indexes 1 and 2 then hold the header and the content passed to
			// loadFromAppliance.
			String errorMessage[] = HTTPSExceptionList.validateImportFile(fileChooser.getSelectedFile());
            if (errorMessage[0] != null) {
            	UtilDialog.error(getTopLevelAncestor(), errorMessage[0], ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            String hdr = errorMessage[1];
            String inputStr = errorMessage[2];

            /*
             * An unmanaged device that is not in template mode gets the list through the Connect Appliance dialog.
             */
            if (!((VPMPropertyManager) propManager).isManagedDevice()
					&& !((VPMPropertyManager) propManager).isTemplateMode()) {
				Container container = getTopLevelAncestor();
				ConnectApplianceDialog dialog;
				if (container instanceof Dialog) {
					dialog = new ConnectApplianceDialog((Dialog) container, uploadHTTPSExceptionListTitle, propManager,
							ConnectApplianceDialog.MODE_UPLOAD_HTTPS_EXCEPTION_LIST);
				} else {
					dialog = new ConnectApplianceDialog((Frame) container, uploadHTTPSExceptionListTitle, propManager,
							ConnectApplianceDialog.MODE_UPLOAD_HTTPS_EXCEPTION_LIST);
				}

				if (VpmFrame.getWsmServer() != null) {
					dialog.setWSMServer(VpmFrame.getWsmServer(), false);
				}
				dialog.setHTTPSExceptionListFilePath(fileChooser.getSelectedFile().getAbsolutePath());
				dialog.snapToCenter(container);
				dialog.setVisible(true);
			} else {
				
				/*
				 * Load the predefined exception list into the memory.
				 */
				HTTPSExceptionList hde = HTTPSExceptionList.instance();
				hde.loadFromAppliance(hdr, inputStr);
				
				/*
				 * Compare with the exception list metadata on the management server and save the list there
				 * if it is newer.
				 */
				
				boolean isTemplate = ((VPMPropertyManager)propManager).isTemplateMode();
				
				WSMServer server = VpmFrame.getWsmServer();
				// The template ID in template mode, or the current device ID otherwise, selects
				// whose stored list metadata is compared and written.
				String deviceId = isTemplate? server.getCurrentTemplateID() : server.getCurrentDeviceId();
				
    			String data = server.getHTTPSContentInspectionExceptionListData(deviceId, isTemplate, true);
    			String ver = hde.getVersion();
    			// The stored metadata is written when it is null or empty, or when compareVersion
    			// ranks it below the loaded list's version. When the write returns null, the
    			// server's last error is logged.
    			if (data == null || data.equals("") || CatalogReader.compareVersion(data, ver) < 0) {
    				logger.info("Saving the HTTPS exception list metadata to the management server...");
    				data = server.setHTTPSContentInspectionExceptionListData(deviceId, hde.getContentFromDisk(), isTemplate);
    				if (data == null) logger.error(server.getLastError());
    			}
			}
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Opens the dialog that manages the exception overrides for this action. Nothing in this pane
     * is refreshed after the dialog closes.
     */
    private void handleExceptionOverride() {
        try {
            ContentInspExcOverrideDialog dialog = null;
            Container container = getTopLevelAncestor();
            if (container instanceof Dialog) {
                dialog = new ContentInspExcOverrideDialog((Dialog)container, propManager, httpsProxyActionObj, true);
            } else {
                dialog = new ContentInspExcOverrideDialog((Frame)container, propManager, httpsProxyActionObj, true);
            }
            dialog.snapToCenter(container);
            dialog.setVisible(true);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private void handleRuleAdd() {
        try {
            ArrayList list = httpsProxyActionObj.getDomainNameRules().getRulesList();

            ContentRule data = new ContentRule("");
            data.setAction("");
            data.setSslOffload(false);
            data.setLog(true);
            data.setAddress("0.0.0.0");
            data.setDestPort(80);
            data.setTlsDestPort(null);

            ContentRulePropDialog dialog = null;
            Container container = getTopLevelAncestor();
            if (container instanceof Dialog) {
                dialog = new ContentRulePropDialog((Dialog)container, propManager, list, true, false, data, forServer, true, true);
            } else {
                dialog = new ContentRulePropDialog((Frame)container, propManager, list, true, false, data, forServer, true, true);
            }
            dialog.setTitle(MessageFormat.format(newRuletitle, DOMAIN_NAME));
            dialog.snapToCenter(container);
            dialog.setVisible(true);

            if (dialog.getReturnCode() == 0) {
                int index = -1;
                if (!list.contains(data)) {
                    int[] selectedRows = tblMainRules.getSelectedRows();
                    if (selectedRows.length == 1) {
                        index = selectedRows[0] + 1;
                    } else {
                        index = list.size();
                    }

                    list.add(index, data);
                } else {
                    int idx = list.indexOf(data);
                    if (idx != -1) {
                        data.copyContentTo((ContentRule)list.get(idx));
                        index = idx;
                    }
                }

                if (index != -1) {
                    // The affected row is selected and scrolled into view so the user sees where
                    // the rule went.
                    tblMainRules.setRowSelectionInterval(index, index);
                    tblMainRules.revalidate();
                    tblMainRules.repaint();
                    
                    Rectangle r = tblMainRules.getCellRect(index, 0, true);
                    if (r != null) {
                        tblMainRules.scrollRectToVisible(r);
                    }

                    // A new Inspect rule can switch content inspection on, so the SSL filter flag,
                    // the summary, the control states and the observers are all updated.
                    httpsProxyActionObj.getSSLFilter().setActive(isDPIEnabled());
                    refreshSummary();
                    guiComponentsState();
                    notifyObservers();
                }
            }

            // Runs whether or not the dialog was confirmed. The proxy action combo is rebuilt from
            // propManager, and the previous selection is kept by name.
            refreshDefaultProxyActionCombo();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Clones the single selected rule, prefixes its name with "Clone " and enables it, then
     * follows the same insert-or-overwrite steps as handleRuleAdd. Example: cloning a rule named
     * example.com at row 0 proposes "Clone example.com" and inserts it at row 1.
     */
    private void handleRuleClone() {
        try {
            int[] selectedRows = tblMainRules.getSelectedRows();
            if (selectedRows.length != 1) {
                return;
            }

            ArrayList list = httpsProxyActionObj.getDomainNameRules().getRulesList();

            IRule data = (IRule)list.get(selectedRows[0]);
            if (data == null) {
                return;
            }
            if (!(data instanceof ContentRule)) {
                logger.error("Not ContentRule type");
                return;
            }

            ContentRule newData =  (ContentRule)((ContentRule)data).clone();
            newData.setName("Clone " + data.getName());
            newData.setEnabled(true);

            ContentRulePropDialog dialog = null;
            Container container = getTopLevelAncestor();
            if (container instanceof Dialog) {
                dialog = new ContentRulePropDialog((Dialog)container, propManager, list, true, true, newData, forServer, true, true);
            } else {
                dialog = new ContentRulePropDialog((Frame)container, propManager, list, true, true, newData, forServer, true, true);
            }
            dialog.setTitle(MessageFormat.format(cloneRuletitle, DOMAIN_NAME));
            dialog.snapToCenter(container);
            dialog.setVisible(true);

            if (dialog.getReturnCode() == 0) {
                int index = -1;
                if (!list.contains(newData)) {
                    if (selectedRows.length == 1) {
                        index = selectedRows[0] + 1;
                    } else {
                        index = list.size();
                    }

                    list.add(index, newData);
                } else {
                    int idx = list.indexOf(newData);
                    if (idx != -1) {
                        newData.copyContentTo((ContentRule)list.get(idx));
                        index = idx;
                    }
                }

                if (index != -1) {
                    tblMainRules.setRowSelectionInterval(index, index);
                    tblMainRules.revalidate();
                    tblMainRules.repaint();
                    
                    Rectangle r = tblMainRules.getCellRect(index, 0, true);
                    if (r != null) {
                        tblMainRules.scrollRectToVisible(r);
                    }

                    httpsProxyActionObj.getSSLFilter().setActive(isDPIEnabled());
                    refreshSummary();
                    guiComponentsState();
                    notifyObservers();
                }
            }

            refreshDefaultProxyActionCombo();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Edits the selected rule object in place, because the dialog receives the rule itself, so a
     * confirmed edit needs only a repaint. It returns early in view-only mode, which also blocks
     * the double-click path.
     */
    private void handleRuleEdit() {
        try {
            if (uiViewOnly) {
                return;
            }

            int[] selectedRows = tblMainRules.getSelectedRows();
            if (selectedRows.length != 1) {
                return;
            }

            ArrayList list = httpsProxyActionObj.getDomainNameRules().getRulesList();

            IRule data = (IRule)list.get(selectedRows[0]);
            if (data == null) {
                return;
            }
            if (!(data instanceof ContentRule)) {
                logger.error("Not ContentRule type");
                return;
            }

            ContentRulePropDialog dialog = null;
            Container container = getTopLevelAncestor();
            if (container instanceof Dialog) {
                dialog = new ContentRulePropDialog((Dialog)container, propManager, list, false, false, (ContentRule)data, forServer, true, true);
            } else {
                dialog = new ContentRulePropDialog((Frame)container, propManager, list, false, false, (ContentRule)data, forServer, true, true);
            }
            dialog.setTitle(MessageFormat.format(editRuletitle, DOMAIN_NAME));
            dialog.snapToCenter(container);
            dialog.setVisible(true);
            
            if (dialog.getReturnCode() == 0) {
                tblMainRules.repaint();
                httpsProxyActionObj.getSSLFilter().setActive(isDPIEnabled());
                refreshSummary();
                guiComponentsState();
                notifyObservers();
            }
            
            refreshDefaultProxyActionCombo();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Rebuilds the proxy action choices from propManager and reselects the previously selected
     * entry by name, or an empty name when nothing was selected.
     */
    private void refreshDefaultProxyActionCombo() {
        String proxyActName = "";
        ProxyActionObj objOld = (ProxyActionObj)cbxProxyAction.getSelectedItem();

        if (objOld != null) {
            proxyActName = objOld.getName();
        }

        UIUtils.setComboBoxEntries(cbxProxyAction, proxyActionEntries(), proxyActName, true);
        UIUtils.setComboBoxForeground(cbxProxyAction);
    }

    /**
     * Removes the selected row after a Yes answer and clears the selection. guiComponentsState
     * then disables every button that needs a selected row.
     */
    private void handleRuleRemove() {
        try {
            int[] selectedRows = tblMainRules.getSelectedRows();
            if (selectedRows.length != 1) {
                return;
            }

            ArrayList list = httpsProxyActionObj.getDomainNameRules().getRulesList();
            int index = selectedRows[0];
            
            int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), sureToRemoveMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            if (ret == JOptionPane.YES_OPTION) {
                list.remove(index);
                tblMainRules.clearSelection();
                tblMainRules.revalidate();
                tblMainRules.repaint();
                guiComponentsState();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    // move one step up in the rule set table, top of list is index 0
    private void handleRuleMoveUp() {
        try {
            int[] selectedRows = tblMainRules.getSelectedRows();
            if (selectedRows.length != 1) {
                return;
            }

            ArrayList list = httpsProxyActionObj.getDomainNameRules().getRulesList();
            int curIndex = selectedRows[0];
            IRule curRule = (IRule)list.get(curIndex);
            if (curRule == null) {
                return;
            }

            // already at the top
            if (curIndex == 0) {
                return;
            }

            int newIndex = curIndex - 1;

            // Example: with the list A, B, C and C at index 2 selected, removing index 2 gives A,
            // B, inserting at index 1 gives A, C, B, and row 1 is reselected so the moved rule
            // stays highlighted.
            synchronized (list) {
                // do the swap
                Object o = list.get(curIndex);
                list.remove(curIndex);
                list.add(newIndex, o);
            }

            // set selected row to move to new index
            tblMainRules.setRowSelectionInterval(newIndex, newIndex);
            tblMainRules.revalidate();
            tblMainRules.repaint();
            guiComponentsState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    // move one step down in the rule set table, bottom of list is index list.size() - 1
    private void handleRuleMoveDown() {
        try {
            int[] selectedRows = tblMainRules.getSelectedRows();
            if (selectedRows.length != 1) {
                return;
            }

            ArrayList list = httpsProxyActionObj.getDomainNameRules().getRulesList();
            int curIndex = selectedRows[0];
            IRule curRule = (IRule)list.get(curIndex);
            if (curRule == null) {
                return;
            }

            // already at the bottom
            if (curIndex == list.size() - 1) {
                return;
            }

            int newIndex = curIndex + 1;

            // Example: with the list A, B, C and A at index 0 selected, removing index 0 and
            // inserting at index 1 gives B, A, C, and row 1 is reselected.
            synchronized (list) {
                // do the swap
                Object o = list.get(curIndex);
                list.remove(curIndex);
                list.add(newIndex, o);
            }

            // set selected row to move to new index
            tblMainRules.setRowSelectionInterval(newIndex, newIndex);
            tblMainRules.revalidate();
            tblMainRules.repaint();
            guiComponentsState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Picks the editor by kind: type HTTP uses HttpProxyActionPropDialog, an HTTP content action
     * uses ContentActionHttpPropDialog, and anything else opens nothing. Afterwards the combo is
     * rebuilt and keeps the old name, unless the dialog confirmed with a user object, whose name
     * is selected instead.
     */
    private void handleProxyEdit() {
        try {
            ProxyActionObj obj = (ProxyActionObj)cbxProxyAction.getSelectedItem();
            if (obj == null) {
                return;
            }
            
            CommonPropDialog dialog = null;
            Container container = getTopLevelAncestor();
            if ("HTTP".equals(obj.getType())) {
                if (container instanceof Dialog) {
                    dialog = new HttpProxyActionPropDialog((Dialog)container, propManager, null, false, false, (HttpProxyActionObj)obj, true);
                } else {
                    dialog = new HttpProxyActionPropDialog((Frame)container, propManager, null, false, false, (HttpProxyActionObj)obj, true);
                }
            } else if (ConfigUtils.isHttpContentAction(obj)) {
                if (container instanceof Dialog) {
                    dialog = new ContentActionHttpPropDialog((Dialog)container, propManager, null, false, false, (HttpProxyActionObj)obj, true);
                } else {
                    dialog = new ContentActionHttpPropDialog((Frame)container, propManager, null, false, false, (HttpProxyActionObj)obj, true);
                }
            }

            if (dialog != null) {
                String proxyActName = obj.getName();
                
                dialog.snapToOffCenter(container);
                dialog.setVisible(true);

                if (dialog.getReturnCode() == 0){
                    ProxyActionObj actObj = (ProxyActionObj)dialog.getUserObject();
                    if (actObj != null) {
                        proxyActName = actObj.getName();
                    }
                }
                
                UIUtils.setComboBoxEntries(cbxProxyAction, proxyActionEntries(), proxyActName, true);
                UIUtils.setComboBoxForeground(cbxProxyAction);
                guiComponentsState();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Same flow as handleProxyEdit, with the dialog flags set for a new copy. On confirmation the
     * copy's name becomes the selection, so the default action then refers to the copy.
     */
    private void handleProxyClone() {
        try {
            CommonPropDialog dialog = null;
            ProxyActionObj obj = (ProxyActionObj)cbxProxyAction.getSelectedItem();
            if (obj == null) {
                return;
            }

            Container container = getTopLevelAncestor();
            if ("HTTP".equals(obj.getType())) {
                if (container instanceof Dialog) {
                    dialog = new HttpProxyActionPropDialog((Dialog)container, propManager, null, true, true, (HttpProxyActionObj)obj, true);
                } else {
                    dialog = new HttpProxyActionPropDialog((Frame)container, propManager, null, true, true, (HttpProxyActionObj)obj, true);
                }
            } else if (ConfigUtils.isHttpContentAction(obj)) {
                if (container instanceof Dialog) {
                    dialog = new ContentActionHttpPropDialog((Dialog)container, propManager, null, true, true, (HttpProxyActionObj)obj, true);
                } else {
                    dialog = new ContentActionHttpPropDialog((Frame)container, propManager, null, true, true, (HttpProxyActionObj)obj, true);
                }
            }

            if (dialog != null) {
                String proxyActName = obj.getName();
                
                dialog.snapToOffCenter(container);
                dialog.setVisible(true);

                if (dialog.getReturnCode() == 0){
                    ProxyActionObj actObj = (ProxyActionObj)dialog.getUserObject();
                    if (actObj != null) {
                        proxyActName = actObj.getName();
                    }
                }
                
                UIUtils.setComboBoxEntries(cbxProxyAction, proxyActionEntries(), proxyActName, true);
                UIUtils.setComboBoxForeground(cbxProxyAction);
                guiComponentsState();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private ProxyActionObj[] proxyActionEntries() {
        // A server action may use server HTTP proxy actions followed by HTTP content actions. A
        // client action gets only client HTTP proxy actions. The boolean passed to
        // Utils.httpProxyActions is true for the server list.
        if (forServer) {
            ArrayList ha = Utils.httpProxyActions(propManager, true); // server action.
            ha.addAll(Utils.httpContentActions(propManager));

            return (ProxyActionObj[])ha.toArray(new ProxyActionObj[0]);
        } else {
            return (ProxyActionObj[])Utils.httpProxyActions(propManager, false).toArray(new ProxyActionObj[0]);
        }
    }

    /**
     * Chooses an XML file starting from the last visited folder, or from the application documents
     * folder, or from an empty path. It remembers the chosen folder and, on success, reloads the
     * default-action controls from the merged rules.
     */
    private void btnImportHandler() {
        try {
            String lastPath = VpmProperties.getInstance().getProperty("last.visited.path");
            if (lastPath == null) {
                lastPath = Path.getPath(Path.APPDOCS);
            }
            if (lastPath == null) {
                lastPath = "";
            }

            JFileChooser chooser = FileChooserFactory.instance(lastPath);
            chooser.setFileFilter(new XmlFileFilter());
            chooser.setDialogTitle(strSelectRulesetImport);
            int returnVal = chooser.showDialog(getTopLevelAncestor(), strImport);
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = chooser.getSelectedFile();
            if (!file.exists()) {
                Object[] args = { file };
                String msg = MessageFormat.format(fileNtFoundMsg, args);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            String parent = file.getParent();
            if (parent != null) {
                VpmProperties.getInstance().storeProperty("last.visited.path", parent);
            }

            // handleImportRules reports its own errors. After an import the selection is cleared,
            // because rows may have been added or removed.
            boolean ok = handleImportRules(file);
            if (ok) {
                tblMainRules.repaint();
                tblMainRules.revalidate();
                tblMainRules.clearSelection();
                populateDefaultRuleUI(httpsProxyActionObj.getDomainNameRules());
                guiComponentsState();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Export is refused for an empty table. Pending edits are synced first, the file name gets an
     * .xml suffix if missing, and an existing file is overwritten only when it is writable and the
     * user agrees.
     */
    private void btnExportHandler() {
        try {
            if (tblMainRules.getModel().getRowCount() == 0) {
                UtilDialog.error(getTopLevelAncestor(), cantExportEmptyRuleset, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            // The sync makes the file match the screen. An invalid routing address or port aborts
            // the export after the error is shown.
            if (!syncValuesFromUI()) { // to get the latest data.
                return;
            }

            String lastPath = VpmProperties.getInstance().getProperty("last.visited.path");
            if (lastPath == null) {
                lastPath = Path.getPath(Path.APPDOCS);
            }
            if (lastPath == null) {
                lastPath = "";
            }
            
            JFileChooser chooser = FileChooserFactory.instance(lastPath);
            chooser.setFileFilter(new XmlFileFilter());
            chooser.setDialogTitle(selectRulesetMsg);
            int returnVal = chooser.showDialog(getTopLevelAncestor(), exportMsg);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                String filename = chooser.getSelectedFile().getAbsolutePath();
                // Example: choosing "rules" writes "rules.xml", while "rules.xml" is kept as it
                // is.
                if (!filename.endsWith(".xml")) {
                    filename = filename + ".xml";
                }
                File file = new File(filename);
                
                // validateFileName returns an error text for an unacceptable file name, or null
                // when the name is acceptable.
                String invalidChar = ConfigUtils.validateFileName(file.getName());
                if (invalidChar != null) {
                    UtilDialog.error(getTopLevelAncestor(), invalidChar, ConfigConst.GENERIC_DIALOG_TITLE);
                    return;
                }
                
                if (file.exists() && !file.canWrite()) {
                    Object[] args = { file.getAbsolutePath() };
                    String msg = MessageFormat.format(readOnlyMsg, args);
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return;
                }

                if (file.exists()) {
                    Object[] args = { file.getAbsolutePath() };
                    String msg = MessageFormat.format(alreadyExistsMsg, args);
                    int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (ret != JOptionPane.YES_OPTION) {
                        return;
                    }
                }

                String parent = file.getParent();
                if (parent != null) {
                    VpmProperties.getInstance().storeProperty("last.visited.path", parent);
                }

                handleExportRules(file);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Reads the file into a temporary category object, checks its header and contents, and then
     * merges the rules into the live list. The fallthrough settings are replaced by those from the
     * file. Errors found while checking are shown and return false. A Throwable shows
     * failToImportMsg.
     */
    private boolean handleImportRules(File file) {
        try {
            int i;

            ContentRulesCategoryObj obj = new ContentRulesCategoryObj();
            String[] attrs = ImportExportProxyRuleSetXML.importRuleset(file, obj, new ContentRule(""));
            ContentRulesCategoryObj oDefRules = httpsProxyActionObj.getDomainNameRules();

            String proxyType = attrs[0];
            String proxyName = attrs[1];
            // Only files whose header attributes are HTTPS and Domain Names are accepted. That is
            // the pair handleExportRules writes, so files exported here can be read back.
            if (!"HTTPS".equals(proxyType) || !"Domain Names".equals(proxyName)) {
                String msg = incompatibleRuleSetMsg;
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            String errorMsg = validateImportRules(obj);
            if (errorMsg != null) {
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            // With an empty table nothing is asked, and clearing an already empty list changes
            // nothing.
            if (tblMainRules.getModel().getRowCount() > 0) {
                String msg = wantToClearOldListMsg;
                int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                if (ret != JOptionPane.YES_OPTION) {
                    removeExistingContents = false;
                }
            }

            if (removeExistingContents) {
                oDefRules.getRulesList().clear();
            }
            ArrayList oRuleList = oDefRules.getRulesList();
            IRule items[] = obj.getRules();
            // Imported rules that the list already contains, as judged by contains, are skipped,
            // so a merge keeps one copy of each equal rule.
            for (i = 0; i < items.length; i++) {
                if (!oRuleList.contains(items[i])) {
                    oRuleList.add(items[i]);
                }
            }

            // The fallthrough settings always come from the file, even when the user chose to keep
            // the old rules.
            oDefRules.setDefActionSetting(obj.getDefActionSetting());
            oDefRules.setFallthroughSslOffload(obj.getFallthroughSslOffload());
            oDefRules.setFallthroughAddress(obj.getFallthroughAddress());
            oDefRules.setFallthroughAddress6(obj.getFallthroughAddress6());
            oDefRules.setFallthroughDestPort(obj.getFallthroughDestPort());
            oDefRules.setFallthroughTlsDestPort(obj.getFallthroughTlsDestPort());
            oDefRules.setFallthroughContentActionReplace(obj.getFallthroughContentActionReplace());
        } catch (Throwable e) {
            String msg = failToImportMsg;
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        }

        return true;
    }

    /**
     * Checks each imported rule and then the fallthrough settings, returning the first error text
     * found, or null when everything passes. Actions must be one of the five supported actions. A
     * named proxy action must exist and suit this action's type. Addresses must be valid, ports
     * must be within 1 to 65535, and the rule source must be within 0 to 65535.
     */
    private String validateImportRules(ContentRulesCategoryObj obj){
        String allowedActions[] = { ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_INSPECT, ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP,
                ConfigConst.PROXY_RULE_ACTION_BLOCK };
        ArrayList listActions = new ArrayList(Arrays.asList(allowedActions));

        IRule rules[] = obj.getRules();
        for (int i = 0; i < rules.length; i++) {
            ContentRule item = (ContentRule) rules[i];
            String act = item.getAction();
            
            if (!listActions.contains(act)) {
                String msg = invalidImportRuleActionMsg;
                msg = MessageFormat.format(msg, act);
                return msg;
            }
            
            String actionVal = item.getActionVal();
            if (actionVal != null && !actionVal.equals("")){
            	String msg = _validateImportRuleProxyAction(actionVal);
            	if (msg != null){
            		return msg;
            	}
            }
            
            String addr = item.getAddress();
            if (addr != null && !addr.equals("") && !addr.equals("0.0.0.0")) {
                if (!IpHelper.isValidIp(addr)){
                    String msg = invalidImportRuleAddressMsg;
                    msg = MessageFormat.format(msg, addr);
                    return msg;
                }            
            }
            
            String addr6 = item.getAddress6();
            // A present IPv6 address has no such exemption and must pass IpHelper.isValidIPv6.
            if (addr6 != null) {
                if (!IpHelper.isValidIPv6(addr6)){
                    String msg = invalidImportRuleAddressMsg;
                    msg = MessageFormat.format(msg, addr6);
                    return msg;
                }            
            }
            
            Integer port = item.getDestPort();
            // Example: a destination port of 0 returns the text "Port 0 is invalid." and stops the
            // import before any rule is merged.
            if (port != null) {
                if (port < 1 || port > 65535){
                    String msg = invalidImportRulePortMsg;
                    msg = MessageFormat.format(msg, port);
                    return msg;
                }            
            }
            
            Integer tlsPort = item.getTlsDestPort();
            if (tlsPort != null) {
                if (tlsPort < 1 || tlsPort > 65535){
                    String msg = invalidImportRulePortMsg;
                    msg = MessageFormat.format(msg, tlsPort);
                    return msg;
                }            
            }

            Integer ruleSource = item.getRuleSource();
            if (ruleSource != null) {
                // Unlike the ports, the rule source accepts 0 as a valid value.
                if (ruleSource < 0 || ruleSource > 65535){
                    String msg = invalidImportRuleRuleSourceMsg;
                    msg = MessageFormat.format(msg, ruleSource);
                    return msg;
                }            
            }
        }

        // The fallthrough settings are checked with the same action, proxy action, address and
        // port rules as each imported rule.
        String act = obj.getDefActionSetting().getAction();
        if (!listActions.contains(act)) {
            String msg = invalidImportRuleActionMsg;
            msg = MessageFormat.format(msg, act);
            return msg;
        }
        String actionVal = obj.getDefActionSetting().getActionVal();
        if (actionVal != null && !actionVal.equals("")){
        	String msg = _validateImportRuleProxyAction(actionVal);
        	if (msg != null){
        		return msg;
        	}
        }
        String addr = obj.getFallthroughAddress();
        if (addr != null && !addr.equals("") && !addr.equals("0.0.0.0")) {
            if (!IpHelper.isValidIp(addr)){
                String msg = invalidImportRuleAddressMsg;
                msg = MessageFormat.format(msg, addr);
                return msg;
            }            
        }
        String addr6 = obj.getFallthroughAddress6();
        if (addr6 != null) {
            if (!IpHelper.isValidIPv6(addr6)){
                String msg = invalidImportRuleAddressMsg;
                msg = MessageFormat.format(msg, addr6);
                return msg;
            }            
        }
        Integer port = obj.getFallthroughDestPort();
        if (port != null) {
            if (port < 1 || port > 65535){
                String msg = invalidImportRulePortMsg;
                msg = MessageFormat.format(msg, port);
                return msg;
            }            
        }
        Integer tlsPort = obj.getFallthroughTlsDestPort();
        if (tlsPort != null) {
            if (tlsPort < 1 || tlsPort > 65535){
                String msg = invalidImportRulePortMsg;
                msg = MessageFormat.format(msg, tlsPort);
                return msg;
            }            
        }
        
        return null;
    }

    /**
     * Returns null when the named proxy action suits this pane, or a formatted error otherwise.
     * The name must exist in propManager. For a server action it must be an HttpProxyActionObj
     * that is either an HTTP content action or of server type. For a client action it must be an
     * HttpProxyActionObj of client type; the type checks ignore case.
     */
    private String _validateImportRuleProxyAction(String proxyActionName){
    	String msg = null;
        ProxyActionObj obj = (ProxyActionObj)propManager.getProp("proxy-action", proxyActionName);
        if (obj == null){
        	msg = invalidImportRuleProxyNotExistMsg;
            msg = MessageFormat.format(msg, proxyActionName);
        }else if ("server".equals(httpsProxyActionObj.getTypeAttribute())) {
        	if (!(obj instanceof HttpProxyActionObj) ||
        			(!ConfigUtils.isHttpContentAction(obj) && !"server".equalsIgnoreCase(obj.getTypeAttribute()))) {
                msg = invalidImportRuleProxyExpectServerMsg;
                msg = MessageFormat.format(msg, proxyActionName);
            }
        }else{        
            if (!(obj instanceof HttpProxyActionObj) ||
            		!"client".equalsIgnoreCase(obj.getTypeAttribute())){
                msg = invalidImportRuleProxyExpectClientMsg;
                msg = MessageFormat.format(msg, proxyActionName);
            }
        }
        
        return msg;
    }
    
    /**
     * Writes a clone of the rules with the header HTTPS, Domain Names and a compatibility version.
     * The version comes from the template mode in template mode, or from the device otherwise, and
     * falls back to 12.0 when it is empty. Errors show failToExportMsg.
     */
    private void handleExportRules(File file) {
        try {
            //the context should know the compatibility version
            VPMPropertyManager manager = (VPMPropertyManager) propManager;
            String compatVer;
            if (manager.isTemplateMode()) {
                compatVer = manager.getTemplateMode().toString();
            } else {
                compatVer = manager.getCompatVersion();
            }
            // fall back to 12.0 when no compatibility version is known
            if(compatVer.equals("")) {
                compatVer = "12.0";
            }

            String[] attrs = {"HTTPS", "Domain Names", compatVer};
            ImportExportProxyRuleSetXML.exportRuleset(file, attrs, (ContentRulesCategoryObj) httpsProxyActionObj.getDomainNameRules().clone());
        } catch (Throwable e) {
            String msg = failToExportMsg;
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }

    /**
     * Keeps only the profiles whose type attribute equals this action's type, ignoring case. A
     * null action type becomes an empty string, which then matches only profiles whose type
     * attribute is empty.
     */
    private TLSProfileObj[] tlsProfileEntries() {
        String serverType = httpsProxyActionObj.getTypeAttribute();
        if (serverType == null) serverType = "";

        TLSProfileObj[] profiles = (TLSProfileObj[])propManager.getPropList("tls-profile");
        ArrayList overlays = new ArrayList();

        for (TLSProfileObj obj: profiles) {
            if (!serverType.equalsIgnoreCase(obj.getTypeAttribute())) {
                continue;
            }
            
            overlays.add(obj);
        }

        return (TLSProfileObj[])overlays.toArray(new TLSProfileObj[0]);
    }

    /**
     * Opens TLSProfileDialog on the selected profile. Afterwards the filtered profile list is
     * rebuilt and the old name is reselected, unless the dialog confirmed with a user object,
     * whose name is selected instead.
     */
    private void handleTLSProfileEdit() {
        try {
        	CommonPropDialog dialog = null;
            TLSProfileObj obj = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
            if (obj == null) {
                return;
            }

            Container container = getTopLevelAncestor();

            if (container instanceof Dialog) {
                dialog = new TLSProfileDialog((Dialog) container, propManager, null, false,
						false, obj, true);
			} else {
                dialog = new TLSProfileDialog((Frame)container, propManager, null, false,
						false, obj, true);
			}

            if (dialog != null) {
                String proxyActName = obj.getName();
                
                dialog.snapToOffCenter(container);
                dialog.setVisible(true);

                if (dialog.getReturnCode() == 0){
                    TLSProfileObj actObj = (TLSProfileObj)dialog.getUserObject();
                    if (actObj != null) {
                        proxyActName = actObj.getName();
                    }
                }
                
                UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), proxyActName, true);
                UIUtils.setComboBoxForeground(cbxTLSProfile);
                guiComponentsState();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Same flow as handleTLSProfileEdit, with the dialog flags set for a new copy. On confirmation
     * the copy becomes the selected profile, which syncValuesFromUI later stores on the action.
     */
    private void handleTLSProfileClone() {
        try {
        	CommonPropDialog dialog = null;
            TLSProfileObj obj = (TLSProfileObj)cbxTLSProfile.getSelectedItem();
            if (obj == null) {
                return;
            }

            Container container = getTopLevelAncestor();
            if (container instanceof Dialog) {
                dialog = new TLSProfileDialog((Dialog) container, propManager, null, true,
						true, obj, true);
			} else {
                dialog = new TLSProfileDialog((Frame)container, propManager, null, true,
						true, obj, true);
			}

            if (dialog != null) {
                String proxyActName = obj.getName();
                
                dialog.snapToOffCenter(container);
                dialog.setVisible(true);

                if (dialog.getReturnCode() == 0){
                    TLSProfileObj actObj = (TLSProfileObj)dialog.getUserObject();
                    if (actObj != null) {
                        proxyActName = actObj.getName();
                    }
                }
                
                UIUtils.setComboBoxEntries(cbxTLSProfile, tlsProfileEntries(), proxyActName, true);
                UIUtils.setComboBoxForeground(cbxTLSProfile);
                guiComponentsState();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * In template mode, the v11_0 and v11_4 templates never warn; other templates warn when
     * inspection is on and CA auto-update is off. Outside template mode, a warning also needs
     * inspection on and auto-update off. It is then suppressed when the configuration header's
     * version ranks at or below 11.10, or, without a header version, when isBelowVersion119 is
     * true. A version comparison error also suppresses it.
     */
    private boolean showCaAutoUpdateWarning() {
        boolean dpiEnabled = isDPIEnabled();
        VPMPropertyManager pm = (VPMPropertyManager)propManager;

        if (pm.isTemplateMode()) {
            // No CA auto-update warning for v11.0 and v11.4 templates.
            if (pm.getTemplateMode() == Version.TemplateMode.v11_0 ||
                    pm.getTemplateMode() == Version.TemplateMode.v11_4 ) {
                return false;
            }

            if (dpiEnabled && !ConfigUtils.isCaAutoUpdateEnabled(propManager)) {
                return true;
            }
        } else {
            if (!dpiEnabled || ConfigUtils.isCaAutoUpdateEnabled(propManager)) {
                return false;
            }

            ConfigHeaderObj o = (ConfigHeaderObj)pm.getProp(ConfigHeaderObj.TAG, "");
            if (o.getForVersion() != null) {
                try {
                    // No warning for configuration versions up to 11.10.
                    if (CatalogReader.compareVersion("11.10", o.getForVersion()) >=0) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                    return false;
                }
            } else {
                if (ConfigUtils.isBelowVersion119(propManager)) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }
    
    /*
     * Observer support.
     */
    public void registerObserver(Observer obs) {
        // Observers are notified after the default action changes and after an add, clone or edit
        // is confirmed.
        observers.add(obs);
    }

    public void removeObserver(Observer obs) {
        observers.remove(obs);
    }

    public void notifyObservers() {
        // Each observer receives update with null for both the observable and the argument, so
        // receivers cannot tell which change happened.
        for (Iterator it = observers.iterator(); it.hasNext();) {
			Observer o = (Observer) it.next();
			o.update(null, null);
        }
    }
    
    /**
     * Sets the default values of the resource strings.
     */
    private static void resourceDefaults() {
    
            // Restores every string to its English default before initLocalization overlays the
            // bundle values. Strings missing from the bundle keep these defaults.
            summaryLbl = "Content Inspection Summary"; //"ui.contentInspectionSummaryLbl"
            inpectionStatusTxt = "Inspection Status"; //"ui.inpectionStatusTxt"
            domainNameRulesInspectTxt = "Domain Name Rules:"; //"CategoryPropPaneHttpsDomainNamesNewDesign.ui.domainNameRulesInspectTxt"
            webblockerInspectTxt = "WebBlocker:"; //"CategoryPropPaneHttpsDomainNamesNewDesign.ui.webblockerInspectTxt"
            minProtoTxt = "Minimum Protocol Version"; //"ui.minProtoTxt"
            ocspTxt = "OCSP"; //"ui.ocspTxt"
            pfsCiphersTxt = "PFS Ciphers"; //"ui.pfsCiphersTxt"
            sslComplianceTxt = "TLS Compliance"; //"ui.sslComplianceTxt.1"
            googleAppsTxt = "Google Apps"; //"ui.googleAppsTxt"
            naTxt = "N/A"; //"ui.naTxt"
            onTxt = "On"; //"ui.onTxt"
            offTxt = "Off"; //"ui.offTxt"
            enabledTxt = "Enabled"; //"ui.enabledTxt"
            disabledTxt = "Disabled"; //"ui.disabledTxt"
            lenientTxt = "Lenient"; //"ui.lenientTxt"
            strictTxt = "Strict"; //"ui.strictTxt"
            enforcedTxt = "Enforced"; //"ui.enforcedTxt"
            notEnforcedTxt = "Not enforced"; //"ui.notEnforcedTxt"
            restrictedTxt = "Restricted"; //"ui.restrictedTxt"
            unrestrictedTxt = "Unrestricted"; //"ui.unrestrictedTxt"
            requiredTxt = "Required"; //"ui.requiredTxt"
            allowedTxt = "Allowed"; //"ui.allowedTxt"
            noneTxt = "None"; //"ui.noneTxt"
            domainNamesLbl = "Domain Names"; //"HttpsProxyActionPropPane.ui.strDomainNames1194"
            tableDescrLblClient = "<html>Allow or deny access to a site if the server name matches a configured domain name on this list. To enable content inspection, use the <b>Inspect</b> action. To bypass content inspection, use the <b>Allow</b> action.</html>"; //"HttpsProxyActionPropPane.ui.tableDescrLblClient.1"
            tableDescrLblServer = "<html>Control access to protected servers based on Server Name Indication (SNI) in the incoming TLS client hello, if SNI is present. To enable content inspection, use the <b>Inspect</b> action. To bypass content inspection, use the <b>Allow</b> action.</html>"; //"HttpsProxyActionPropPane.ui.tableDescrLblServer.1"
            addBtn = "Add..."; //"ui.addBtn"
            cloneBtn = "Clone..."; //"ui.cloneBtn"
            editBtn = "Edit..."; //"ui.editBtn"
            removeBtn = "Remove"; //"ui.removeBtn"
            upBtn = "Up"; //"ui.upBtn"
            downBtn = "Down"; //"ui.downBtn"
            importBtn = "Import..."; //"ui.importBtn"
            exportBtn = "Export..."; //"ui.exportBtn"
            defaultActionTxt = "Action to take if no rule above is matched"; //"CategoryPropPaneExplicitConnTunneling.ui.defaultActionTxt"
            chkBoxAlarm = "Alarm"; //"ui.chkBoxAlarm"
            chkBoxLog = "Log"; //"ui.chkBoxLog"
            proxyActionTxt = "Proxy Action"; //"ui.proxyActionTxt"
            proxyActionLbl = "Proxy Action:"; //"CategoryPropPaneExplicitHttpFtp.ui.proxyActionLbl"
            proxyActionOrContentActionLbl = "Proxy Action or Content Action:"; //"ui.proxyActionOrContentActionLbl"
            certificateLbl = "Certificate:"; //"ui.certificateLbl"
            routingActionLbl = "Routing Action:"; //"ui.routingActionLbl"
            rdbUsePolDefTxt = "Use Policy Default"; //"ui.rdbUsePolDefTxt"
            rdbUseTxt = "Use"; //"ui.rdbUseTxt"
            actionLbl = "Action:"; //"ui.actionLbl"
            portLbl = "Port:"; //"ui.portLbl"
            newRuletitle = "New {0} Rule"; //"ui.newRuletitle"
            cloneRuletitle = "Clone {0} Rule"; //"ui.cloneRuletitle"
            editRuletitle = "Edit {0} Rule"; //"ui.editRuletitle"
            cloneProxyBtnTooltip = "Clone Proxy"; //"ui.cloneProxy.tooltip"
            editProxyBtnTooltip = "View/Edit Proxy"; //"ui.viewProxy.tooltip"
            policyDefaultTxt = "Policy Default"; //"ui.policyDefaultTxt"
            sureToRemoveMsg = "Are you sure you want to remove?"; //"msg.UtilDialogSureToRemove"
            invalidIPv4AddressMsg = "Invalid IPv4 address."; //"msg.invalidIPv4AddressMsg"
            portValMsg = "''Port'' {0}"; //"CONNPortsRulePropPane.msg.portValMsg"
            dpiMustBeEnabledForInspectActionMsg = "Content Inspection is not enabled. Before you can select the Inspect action, you must enable Content Inspection."; //"msg.dpiMustBeEnabledForInspectActionMsg"
            strSelectRulesetImport = "Select a ruleset xml file to import"; //"RuleSetsTablePane.msg.strSelectRulesetImport"
            strImport = "Import"; //"RuleSetsTablePane.ui.strImport"
            fileNtFoundMsg = "File: {0} not found."; //"RuleSetsTablePane.msg.fileNtFoundMsg"
            cantExportEmptyRuleset = "Cannot export the empty ruleset."; //"RuleSetsTablePane.msg.cantExportEmptyRuleset"
            selectRulesetMsg = "Select a ruleset xml file to export to"; //"RuleSetsTablePane.msg.selectRulesetMsg"
            exportMsg = "Export"; //"RuleSetsTablePane.msg.exportMsg"
            readOnlyMsg = "{0} is read-only.\n"; //"RuleSetsTablePane.msg.readOnlyMsg"
            alreadyExistsMsg = "{0} already exists.\nDo you want to replace it?"; //"RuleSetsTablePane.msg.alreadyExistsMsg"
            incompatibleRuleSetMsg = "The file contains an incompatible ruleset."; //"msg.incompatibleRuleSet"
            wantToClearOldListMsg = "Do you want to clear the old list first?"; //"msg.wantToClearOldList"
            failToImportMsg = "Fail to import a ruleset."; //"msg.failToImport"
            failToExportMsg = "Fail to export a ruleset."; //"msg.failToExport"
            invalidImportRuleActionMsg = "Action {0} is invalid."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleActionMsg"
            invalidImportRuleAddressMsg = "Address {0} is invalid."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleAddressMsg"
            invalidImportRulePortMsg = "Port {0} is invalid."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRulePortMsg"
            invalidImportRuleRuleSourceMsg = "Rule source {0} is invalid."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleRuleSourceMsg"
            invalidImportRuleProxyNotExistMsg = "Proxy action {0} does not exist."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleProxyNotExistMsg"
            invalidImportRuleProxyExpectClientMsg = "Proxy action {0} is invalid. The proxy aciton must be a client HTTP proxy action."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleProxyExpectClientMsg"
            invalidImportRuleProxyExpectServerMsg = "Proxy action {0} is invalid. The proxy aciton must be a server HTTP proxy action or a Content action."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleProxyExpectServerMsg"
            enableExceptionListCkb = "Enable Predefined Content Inspection Exceptions."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.enableExceptionListCkb.1"
            enableExceptionUpdateCkb = "Automatically update HTTPS exception list. (Fireware OS v12.7 and higher)"; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.enableExceptionUpdateCkb"
            importHTTPSExcetionListBtn = "Import Predefined List..."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.importHTTPSExcetionListBtn"
            manageExceptionsBtn = "Manage Exceptions..."; //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.manageExceptionsBtn"
            uploadHTTPSExceptionListTitle = "Upload HTTPS Exception List"; //"CategoryPropPaneHttpsDomainNamesNewDesign.ui.uploadHTTPSExceptionListTitle"
            tlsProfileLbl = "TLS Profile:"; //"ui.tlsProfileLbl"
            editTLSProfileBtnTooltip = "Edit TLS Profile"; //"CategoryPropPaneImapTLS.ui.editTLSProfileBtnTooltip"
            cloneTLSProfileBtnTooltip = "Clone TLS Profile"; //"CategoryPropPaneImapTLS.ui.cloneTLSProfileBtnTooltip"
	   		// Same text as the field default, split across two literals joined at compile time.
	   		autoUpdateCaMsg = "Automatic updates of trusted CA certificates are disabled. \n" +
            		"Do you want to enable automatic updates?"; //"CategoryPropPaneHttpsContentInspection.msg.autoUpdateCaMsg"
            downloadProxyAuthCertInfoTxt = "<html>You can download the Proxy Authority certificate used for Content Inspection from the Certificate Portal at http://&lt;Firebox IP address&gt;:4126/certportal</html>"; //"CategoryPropPaneHttpsDomainNamesNewDesign.ui.downloadProxyAuthCertInfoTxt"
            defaultTxt = "Default"; //"ui.defaultTxt"
	   		autoUpdateCaOffWarnMsg = "<html>&nbsp;<b>Warning:</b> Automatic updates are <b>disabled</b> for trusted CA certificates.</html>"; //"CategoryPropPaneHttpsDomainNamesNewDesign.ui.autoUpdateCaOffWarnMsg"
            tlsValSSLV3 = "SSL v3"; //"ui.tlsValSSLV3"
            tlsValTLSV10 = "TLS v1.0"; //"ui.tlsValTLSV10"
            tlsValTLSV11 = "TLS v1.1"; //"ui.tlsValTLSV11"
            tlsValTLSV12 = "TLS v1.2"; //"ui.tlsValTLSV12"
            caIssuerTxt = "AIA Fetching"; //"ui.caIssuerTxt"
    }

    /**
     * Initialize localization string variables.
     */
    private static void initLocalization() {
        // Each key is looked up with LocalizeUtils.getResStr, and a null result keeps the default.
        // One try block covers all lookups, so a Throwable stops at the failing key and every
        // later string stays in English.
        try {    
    
            String stringSummaryLbl =LocalizeUtils.getResStr(res, "ui.contentInspectionSummaryLbl");   //"ui.contentInspectionSummaryLbl"
            if (stringSummaryLbl!= null) {
                summaryLbl= stringSummaryLbl;
            }
            String stringInpectionStatusTxt =LocalizeUtils.getResStr(res, "ui.inpectionStatusTxt");   //"ui.inpectionStatusTxt"
            if (stringInpectionStatusTxt!= null) {
                inpectionStatusTxt= stringInpectionStatusTxt;
            }
            String stringDomainNameRulesInspectTxt =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.ui.domainNameRulesInspectTxt");   //"CategoryPropPaneHttpsDomainNamesNewDesign.ui.domainNameRulesInspectTxt"
            if (stringDomainNameRulesInspectTxt!= null) {
                domainNameRulesInspectTxt= stringDomainNameRulesInspectTxt;
            }
            String stringWebblockerInspectTxt =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.ui.webblockerInspectTxt");   //"CategoryPropPaneHttpsDomainNamesNewDesign.ui.webblockerInspectTxt"
            if (stringWebblockerInspectTxt!= null) {
                webblockerInspectTxt= stringWebblockerInspectTxt;
            }
            String stringMinProtoTxt =LocalizeUtils.getResStr(res, "ui.minProtoTxt");   //"ui.minProtoTxt"
            if (stringMinProtoTxt!= null) {
                minProtoTxt= stringMinProtoTxt;
            }
            String stringOcspTxt =LocalizeUtils.getResStr(res, "ui.ocspTxt");   //"ui.ocspTxt"
            if (stringOcspTxt!= null) {
                ocspTxt= stringOcspTxt;
            }
            String stringPfsCiphersTxt =LocalizeUtils.getResStr(res, "ui.pfsCiphersTxt");   //"ui.pfsCiphersTxt"
            if (stringPfsCiphersTxt!= null) {
                pfsCiphersTxt= stringPfsCiphersTxt;
            }
            String stringSslComplianceTxt =LocalizeUtils.getResStr(res, "ui.sslComplianceTxt.1");   //"ui.sslComplianceTxt.1"
            if (stringSslComplianceTxt!= null) {
                sslComplianceTxt= stringSslComplianceTxt;
            }
            String stringGoogleAppsTxt =LocalizeUtils.getResStr(res, "ui.googleAppsTxt");   //"ui.googleAppsTxt"
            if (stringGoogleAppsTxt!= null) {
                googleAppsTxt= stringGoogleAppsTxt;
            }
            String stringNaTxt =LocalizeUtils.getResStr(res, "ui.naTxt");   //"ui.naTxt"
            if (stringNaTxt!= null) {
                naTxt= stringNaTxt;
            }
            String stringOnTxt =LocalizeUtils.getResStr(res, "ui.onTxt");   //"ui.onTxt"
            if (stringOnTxt!= null) {
                onTxt= stringOnTxt;
            }
            String stringOffTxt =LocalizeUtils.getResStr(res, "ui.offTxt");   //"ui.offTxt"
            if (stringOffTxt!= null) {
                offTxt= stringOffTxt;
            }
            String stringEnabledTxt =LocalizeUtils.getResStr(res, "ui.enabledTxt");   //"ui.enabledTxt"
            if (stringEnabledTxt!= null) {
                enabledTxt= stringEnabledTxt;
            }
            String stringDisabledTxt =LocalizeUtils.getResStr(res, "ui.disabledTxt");   //"ui.disabledTxt"
            if (stringDisabledTxt!= null) {
                disabledTxt= stringDisabledTxt;
            }
            String stringLenientTxt =LocalizeUtils.getResStr(res, "ui.lenientTxt");   //"ui.lenientTxt"
            if (stringLenientTxt!= null) {
                lenientTxt= stringLenientTxt;
            }
            String stringStrictTxt =LocalizeUtils.getResStr(res, "ui.strictTxt");   //"ui.strictTxt"
            if (stringStrictTxt!= null) {
                strictTxt= stringStrictTxt;
            }
            String stringEnforcedTxt =LocalizeUtils.getResStr(res, "ui.enforcedTxt");   //"ui.enforcedTxt"
            if (stringEnforcedTxt!= null) {
                enforcedTxt= stringEnforcedTxt;
            }
            String stringNotEnforcedTxt =LocalizeUtils.getResStr(res, "ui.notEnforcedTxt");   //"ui.notEnforcedTxt"
            if (stringNotEnforcedTxt!= null) {
                notEnforcedTxt= stringNotEnforcedTxt;
            }
            String stringRestrictedTxt =LocalizeUtils.getResStr(res, "ui.restrictedTxt");   //"ui.restrictedTxt"
            if (stringRestrictedTxt!= null) {
                restrictedTxt= stringRestrictedTxt;
            }
            String stringUnrestrictedTxt =LocalizeUtils.getResStr(res, "ui.unrestrictedTxt");   //"ui.unrestrictedTxt"
            if (stringUnrestrictedTxt!= null) {
                unrestrictedTxt= stringUnrestrictedTxt;
            }
            String stringRequiredTxt =LocalizeUtils.getResStr(res, "ui.requiredTxt");   //"ui.requiredTxt"
            if (stringRequiredTxt!= null) {
                requiredTxt= stringRequiredTxt;
            }
            String stringAllowedTxt =LocalizeUtils.getResStr(res, "ui.allowedTxt");   //"ui.allowedTxt"
            if (stringAllowedTxt!= null) {
                allowedTxt= stringAllowedTxt;
            }
            String stringNoneTxt =LocalizeUtils.getResStr(res, "ui.noneTxt");   //"ui.noneTxt"
            if (stringNoneTxt!= null) {
                noneTxt= stringNoneTxt;
            }
            // Several keys belong to other panes' namespaces, such as HttpsProxyActionPropPane and
            // RuleSetsTablePane, so this pane shows the same translations as those panes.
            String stringDomainNamesLbl =LocalizeUtils.getResStr(res, "HttpsProxyActionPropPane.ui.strDomainNames1194");   //"HttpsProxyActionPropPane.ui.strDomainNames1194"
            if (stringDomainNamesLbl!= null) {
                domainNamesLbl= stringDomainNamesLbl;
            }
            String stringTableDescrLblClient =LocalizeUtils.getResStr(res, "HttpsProxyActionPropPane.ui.tableDescrLblClient.1");   //"HttpsProxyActionPropPane.ui.tableDescrLblClient.1"
            if (stringTableDescrLblClient!= null) {
                tableDescrLblClient= stringTableDescrLblClient;
            }
            String stringTableDescrLblServer =LocalizeUtils.getResStr(res, "HttpsProxyActionPropPane.ui.tableDescrLblServer.1");   //"HttpsProxyActionPropPane.ui.tableDescrLblServer.1"
            if (stringTableDescrLblServer!= null) {
                tableDescrLblServer= stringTableDescrLblServer;
            }
            String stringAddBtn =LocalizeUtils.getResStr(res, "ui.addBtn");   //"ui.addBtn"
            if (stringAddBtn!= null) {
                addBtn= stringAddBtn;
            }
            String stringCloneBtn =LocalizeUtils.getResStr(res, "ui.cloneBtn");   //"ui.cloneBtn"
            if (stringCloneBtn!= null) {
                cloneBtn= stringCloneBtn;
            }
            String stringEditBtn =LocalizeUtils.getResStr(res, "ui.editBtn");   //"ui.editBtn"
            if (stringEditBtn!= null) {
                editBtn= stringEditBtn;
            }
            String stringAddBtn2 =LocalizeUtils.getResStr(res, "ui.addBtn");   //"ui.addBtn"
            if (stringAddBtn2!= null) {
                addBtn= stringAddBtn2;
            }
            String stringRemoveBtn =LocalizeUtils.getResStr(res, "ui.removeBtn");   //"ui.removeBtn"
            if (stringRemoveBtn!= null) {
                removeBtn= stringRemoveBtn;
            }
            String stringUpBtn =LocalizeUtils.getResStr(res, "ui.upBtn");   //"ui.upBtn"
            if (stringUpBtn!= null) {
                upBtn= stringUpBtn;
            }
            String stringDownBtn =LocalizeUtils.getResStr(res, "ui.downBtn");   //"ui.downBtn"
            if (stringDownBtn!= null) {
                downBtn= stringDownBtn;
            }
            String stringImportBtn =LocalizeUtils.getResStr(res, "ui.importBtn");   //"ui.importBtn"
            if (stringImportBtn!= null) {
                importBtn= stringImportBtn;
            }
            String stringExportBtn =LocalizeUtils.getResStr(res, "ui.exportBtn");   //"ui.exportBtn"
            if (stringExportBtn!= null) {
                exportBtn= stringExportBtn;
            }
            String stringDefaultActionTxt =LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitConnTunneling.ui.defaultActionTxt");   //"CategoryPropPaneExplicitConnTunneling.ui.defaultActionTxt"
            if (stringDefaultActionTxt!= null) {
                defaultActionTxt= stringDefaultActionTxt;
            }
            String stringChkBoxAlarm =LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");   //"ui.chkBoxAlarm"
            if (stringChkBoxAlarm!= null) {
                chkBoxAlarm= stringChkBoxAlarm;
            }
            String stringChkBoxLog =LocalizeUtils.getResStr(res, "ui.chkBoxLog");   //"ui.chkBoxLog"
            if (stringChkBoxLog!= null) {
                chkBoxLog= stringChkBoxLog;
            }
            String stringProxyActionTxt =LocalizeUtils.getResStr(res, "ui.proxyActionTxt");   //"ui.proxyActionTxt"
            if (stringProxyActionTxt!= null) {
                proxyActionTxt= stringProxyActionTxt;
            }
            String stringProxyActionLbl =LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.proxyActionLbl");   //"CategoryPropPaneExplicitHttpFtp.ui.proxyActionLbl"
            if (stringProxyActionLbl!= null) {
                proxyActionLbl= stringProxyActionLbl;
            }
            String stringProxyActionOrContentActionLbl =LocalizeUtils.getResStr(res, "ui.proxyActionOrContentActionLbl");   //"ui.proxyActionOrContentActionLbl"
            if (stringProxyActionOrContentActionLbl!= null) {
                proxyActionOrContentActionLbl= stringProxyActionOrContentActionLbl;
            }
            String stringCertificateLbl =LocalizeUtils.getResStr(res, "ui.certificateLbl");   //"ui.certificateLbl"
            if (stringCertificateLbl!= null) {
                certificateLbl= stringCertificateLbl;
            }
            String stringRoutingActionLbl =LocalizeUtils.getResStr(res, "ui.routingActionLbl");   //"ui.routingActionLbl"
            if (stringRoutingActionLbl!= null) {
                routingActionLbl= stringRoutingActionLbl;
            }
            String stringRdbUsePolDefTxt =LocalizeUtils.getResStr(res, "ui.rdbUsePolDefTxt");   //"ui.rdbUsePolDefTxt"
            if (stringRdbUsePolDefTxt!= null) {
                rdbUsePolDefTxt= stringRdbUsePolDefTxt;
            }
            String stringRdbUseTxt =LocalizeUtils.getResStr(res, "ui.rdbUseTxt");   //"ui.rdbUseTxt"
            if (stringRdbUseTxt!= null) {
                rdbUseTxt= stringRdbUseTxt;
            }
            String stringActionLbl =LocalizeUtils.getResStr(res, "ui.actionLbl");   //"ui.actionLbl"
            if (stringActionLbl!= null) {
                actionLbl= stringActionLbl;
            }
            String stringPortLbl =LocalizeUtils.getResStr(res, "ui.portLbl");   //"ui.portLbl"
            if (stringPortLbl!= null) {
                portLbl= stringPortLbl;
            }
            String stringNewRuletitle =LocalizeUtils.getResStr(res, "ui.newRuletitle");   //"ui.newRuletitle"
            if (stringNewRuletitle!= null) {
                newRuletitle= stringNewRuletitle;
            }
            String stringCloneRuletitle =LocalizeUtils.getResStr(res, "ui.cloneRuletitle");   //"ui.cloneRuletitle"
            if (stringCloneRuletitle!= null) {
                cloneRuletitle= stringCloneRuletitle;
            }
            String stringEditRuletitle =LocalizeUtils.getResStr(res, "ui.editRuletitle");   //"ui.editRuletitle"
            if (stringEditRuletitle!= null) {
                editRuletitle= stringEditRuletitle;
            }
            String stringSureToRemoveMsg =LocalizeUtils.getResStr(res, "msg.UtilDialogSureToRemove");   //"msg.UtilDialogSureToRemove"
            if (stringSureToRemoveMsg!= null) {
                sureToRemoveMsg= stringSureToRemoveMsg;
            }
            String stringEditProxyBtnTooltip =LocalizeUtils.getResStr(res, "ui.viewProxy.tooltip");   //"ui.viewProxy.tooltip"
            if (stringEditProxyBtnTooltip!= null) {
                editProxyBtnTooltip= stringEditProxyBtnTooltip;
            }
            String stringCloneProxyBtnTooltip =LocalizeUtils.getResStr(res, "ui.cloneProxy.tooltip");   //"ui.cloneProxy.tooltip"
            if (stringCloneProxyBtnTooltip!= null) {
                cloneProxyBtnTooltip= stringCloneProxyBtnTooltip;
            }
            String stringPolicyDefaultTxt =LocalizeUtils.getResStr(res, "ui.policyDefaultTxt");   //"ui.policyDefaultTxt"
            if (stringPolicyDefaultTxt!= null) {
                policyDefaultTxt= stringPolicyDefaultTxt;
            }
            String stringInvalidIPv4AddressMsg =LocalizeUtils.getResStr(res, "msg.invalidIPv4AddressMsg");   //"msg.invalidIPv4AddressMsg"
            if (stringInvalidIPv4AddressMsg!= null) {
                invalidIPv4AddressMsg= stringInvalidIPv4AddressMsg;
            }
            String stringPortValMsg =LocalizeUtils.getResStr(res, "CONNPortsRulePropPane.msg.portValMsg");   //"CONNPortsRulePropPane.msg.portValMsg"
            if (stringPortValMsg!= null) {
                portValMsg= stringPortValMsg;
            }
            String stringDpiMustBeEnabledForInspectActionMsg =LocalizeUtils.getResStr(res, "msg.dpiMustBeEnabledForInspectActionMsg");   //"msg.dpiMustBeEnabledForInspectActionMsg"
            if (stringDpiMustBeEnabledForInspectActionMsg!= null) {
                dpiMustBeEnabledForInspectActionMsg= stringDpiMustBeEnabledForInspectActionMsg;
            }
            String stringStrSelectRulesetImport =LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.strSelectRulesetImport");   //"RuleSetsTablePane.msg.strSelectRulesetImport"
            if (stringStrSelectRulesetImport!= null) {
                strSelectRulesetImport= stringStrSelectRulesetImport;
            }
            String stringStrImport =LocalizeUtils.getResStr(res, "RuleSetsTablePane.ui.strImport");   //"RuleSetsTablePane.ui.strImport"
            if (stringStrImport!= null) {
                strImport= stringStrImport;
            }
            String stringFileNtFoundMsg =LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.fileNtFoundMsg");   //"RuleSetsTablePane.msg.fileNtFoundMsg"
            if (stringFileNtFoundMsg!= null) {
                fileNtFoundMsg= stringFileNtFoundMsg;
            }
            String stringCantExportEmptyRuleset =LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.cantExportEmptyRuleset");   //"RuleSetsTablePane.msg.cantExportEmptyRuleset"
            if (stringCantExportEmptyRuleset!= null) {
                cantExportEmptyRuleset= stringCantExportEmptyRuleset;
            }
            String stringSelectRulesetMsg =LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.selectRulesetMsg");   //"RuleSetsTablePane.msg.selectRulesetMsg"
            if (stringSelectRulesetMsg!= null) {
                selectRulesetMsg= stringSelectRulesetMsg;
            }
            String stringExportMsg =LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.exportMsg");   //"RuleSetsTablePane.msg.exportMsg"
            if (stringExportMsg!= null) {
                exportMsg= stringExportMsg;
            }
            String stringReadOnlyMsg =LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.readOnlyMsg");   //"RuleSetsTablePane.msg.readOnlyMsg"
            if (stringReadOnlyMsg!= null) {
                readOnlyMsg= stringReadOnlyMsg;
            }
            String stringAlreadyExistsMsg =LocalizeUtils.getResStr(res, "RuleSetsTablePane.msg.alreadyExistsMsg");   //"RuleSetsTablePane.msg.alreadyExistsMsg"
            if (stringAlreadyExistsMsg!= null) {
                alreadyExistsMsg= stringAlreadyExistsMsg;
            }
            String stringIncompatibleRuleSetMsg =LocalizeUtils.getResStr(res, "msg.incompatibleRuleSet");   //"msg.incompatibleRuleSet"
            if (stringIncompatibleRuleSetMsg!= null) {
                incompatibleRuleSetMsg= stringIncompatibleRuleSetMsg;
            }
            String stringWantToClearOldListMsg =LocalizeUtils.getResStr(res, "msg.wantToClearOldList");   //"msg.wantToClearOldList"
            if (stringWantToClearOldListMsg!= null) {
                wantToClearOldListMsg= stringWantToClearOldListMsg;
            }
            String stringFailToImportMsg =LocalizeUtils.getResStr(res, "msg.failToImport");   //"msg.failToImport"
            if (stringFailToImportMsg!= null) {
                failToImportMsg= stringFailToImportMsg;
            }
            String stringFailToExportMsg =LocalizeUtils.getResStr(res, "msg.failToExport");   //"msg.failToExport"
            if (stringFailToExportMsg!= null) {
                failToExportMsg= stringFailToExportMsg;
            }
            String stringInvalidImportRuleActionMsg =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleActionMsg");   //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleActionMsg"
            if (stringInvalidImportRuleActionMsg!= null) {
                invalidImportRuleActionMsg= stringInvalidImportRuleActionMsg;
            }
            String stringInvalidImportRuleAddressMsg =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleAddressMsg");   //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleAddressMsg"
            if (stringInvalidImportRuleAddressMsg!= null) {
                invalidImportRuleAddressMsg= stringInvalidImportRuleAddressMsg;
            }
            String stringInvalidImportRulePortMsg =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRulePortMsg");   //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRulePortMsg"
            if (stringInvalidImportRulePortMsg!= null) {
                invalidImportRulePortMsg= stringInvalidImportRulePortMsg;
            }
            String stringInvalidImportRuleRuleSourceMsg =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleRuleSourceMsg");   //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleRuleSourceMsg"
            if (stringInvalidImportRuleRuleSourceMsg!= null) {
                invalidImportRuleRuleSourceMsg= stringInvalidImportRuleRuleSourceMsg;
            }
            String stringInvalidImportRuleProxyNotExistMsg =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleProxyNotExistMsg");   //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleProxyNotExistMsg"
            if (stringInvalidImportRuleProxyNotExistMsg!= null) {
                invalidImportRuleProxyNotExistMsg= stringInvalidImportRuleProxyNotExistMsg;
            }
            String stringInvalidImportRuleProxyExpectClientMsg =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleProxyExpectClientMsg");   //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleProxyExpectClientMsg"
            if (stringInvalidImportRuleProxyExpectClientMsg!= null) {
                invalidImportRuleProxyExpectClientMsg= stringInvalidImportRuleProxyExpectClientMsg;
            }
            String stringInvalidImportRuleProxyExpectServerMsg =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleProxyExpectServerMsg");   //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.invalidImportRuleProxyExpectServerMsg"
            if (stringInvalidImportRuleProxyExpectServerMsg!= null) {
                invalidImportRuleProxyExpectServerMsg= stringInvalidImportRuleProxyExpectServerMsg;
            }
            String stringEnableExceptionListCkb =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.msg.enableExceptionListCkb.1");   //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.enableExceptionListCkb.1"
            if (stringEnableExceptionListCkb!= null) {
                enableExceptionListCkb= stringEnableExceptionListCkb;
            }
            String stringEnableExceptionUpdateCkb =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.msg.enableExceptionUpdateCkb");   //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.enableExceptionUpdateCkb"
            if (stringEnableExceptionUpdateCkb!= null) {
                enableExceptionUpdateCkb= stringEnableExceptionUpdateCkb;
            }
            String stringImportHTTPSExcetionListBtn =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.msg.importHTTPSExcetionListBtn");   //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.importHTTPSExcetionListBtn"
            if (stringImportHTTPSExcetionListBtn!= null) {
                importHTTPSExcetionListBtn= stringImportHTTPSExcetionListBtn;
            }
            String stringManageExceptionsBtn =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.msg.manageExceptionsBtn");   //"CategoryPropPaneHttpsDomainNamesNewDesign.msg.manageExceptionsBtn"
            if (stringManageExceptionsBtn!= null) {
                manageExceptionsBtn= stringManageExceptionsBtn;
            }
            String stringUploadHTTPSExceptionListTitle =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.ui.uploadHTTPSExceptionListTitle");   //"CategoryPropPaneHttpsDomainNamesNewDesign.ui.uploadHTTPSExceptionListTitle"
            if (stringUploadHTTPSExceptionListTitle!= null) {
                uploadHTTPSExceptionListTitle= stringUploadHTTPSExceptionListTitle;
            }
            String stringTlsProfileLbl =LocalizeUtils.getResStr(res, "ui.tlsProfileLbl");   //"ui.tlsProfileLbl"
            if (stringTlsProfileLbl!= null) {
                tlsProfileLbl= stringTlsProfileLbl;
            }
            String stringEditTLSProfileBtnTooltip =LocalizeUtils.getResStr(res, "CategoryPropPaneImapTLS.ui.editTLSProfileBtnTooltip");   //"CategoryPropPaneImapTLS.ui.editTLSProfileBtnTooltip"
            if (stringEditTLSProfileBtnTooltip!= null) {
                editTLSProfileBtnTooltip= stringEditTLSProfileBtnTooltip;
            }
            String stringCloneTLSProfileBtnTooltip =LocalizeUtils.getResStr(res, "CategoryPropPaneImapTLS.ui.cloneTLSProfileBtnTooltip");   //"CategoryPropPaneImapTLS.ui.cloneTLSProfileBtnTooltip"
            if (stringCloneTLSProfileBtnTooltip!= null) {
                cloneTLSProfileBtnTooltip= stringCloneTLSProfileBtnTooltip;
            }
            // The CA prompt text is read from a key in the CategoryPropPaneHttpsContentInspection
            // namespace, so that pane and this one show the same translation.
            String stringAutoUpdateCaMsg =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.msg.autoUpdateCaMsg");   //"CategoryPropPaneHttpsContentInspection.msg.autoUpdateCaMsg"
            if (stringAutoUpdateCaMsg!= null) {
                autoUpdateCaMsg= stringAutoUpdateCaMsg;
            }
            String stringDownloadProxyAuthCertInfoTxt =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.ui.downloadProxyAuthCertInfoTxt");   //"CategoryPropPaneHttpsDomainNamesNewDesign.ui.downloadProxyAuthCertInfoTxt"
            if (stringDownloadProxyAuthCertInfoTxt!= null) {
                downloadProxyAuthCertInfoTxt= stringDownloadProxyAuthCertInfoTxt;
            }
            String stringDefaultTxt =LocalizeUtils.getResStr(res, "ui.defaultTxt");   //"ui.defaultTxt"
            if (stringDefaultTxt!= null) {
                defaultTxt= stringDefaultTxt;
            }
            String stringAutoUpdateCaOffWarnMsg =LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsDomainNamesNewDesign.ui.autoUpdateCaOffWarnMsg");   //"CategoryPropPaneHttpsDomainNamesNewDesign.ui.autoUpdateCaOffWarnMsg"
            if (stringAutoUpdateCaOffWarnMsg!= null) {
                autoUpdateCaOffWarnMsg= stringAutoUpdateCaOffWarnMsg;
            }
            String stringTlsValSSLV3 =LocalizeUtils.getResStr(res, "ui.tlsValSSLV3");   //"ui.tlsValSSLV3"
            if (stringTlsValSSLV3!= null) {
                tlsValSSLV3= stringTlsValSSLV3;
            }
            String stringTlsValTLSV10 =LocalizeUtils.getResStr(res, "ui.tlsValTLSV10");   //"ui.tlsValTLSV10"
            if (stringTlsValTLSV10!= null) {
                tlsValTLSV10= stringTlsValTLSV10;
            }
            String stringTlsValTLSV11 =LocalizeUtils.getResStr(res, "ui.tlsValTLSV11");   //"ui.tlsValTLSV11"
            if (stringTlsValTLSV11!= null) {
                tlsValTLSV11= stringTlsValTLSV11;
            }
            String stringTlsValTLSV12 =LocalizeUtils.getResStr(res, "ui.tlsValTLSV12");   //"ui.tlsValTLSV12"
            if (stringTlsValTLSV12!= null) {
                tlsValTLSV12= stringTlsValTLSV12;
            }
            String stringCaIssuerTxt =LocalizeUtils.getResStr(res, "ui.caIssuerTxt");   //"ui.caIssuerTxt"
            if (stringCaIssuerTxt!= null) {
                caIssuerTxt= stringCaIssuerTxt;
            }
        } catch(Throwable tr) {
            tr.printStackTrace();
			logger.error(tr.getMessage(), tr);
        }
    }
}
