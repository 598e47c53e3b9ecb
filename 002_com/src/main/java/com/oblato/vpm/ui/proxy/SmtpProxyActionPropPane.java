/*
 * Builds a Swing editor for one SMTP proxy action: name and description fields sit above a
 * scrollable tree of categories, and each tree node holds a CategoryEntryInfoObj that pairs a
 * label with the pane that edits one part of the action. The constructor clones the passed action
 * so the panes edit a copy, then runs setup steps in a fixed order, because the tree panes need
 * the cached alarm and IPS settings and the listeners need the tree. ok validates, syncs and
 * stores the copy. The AV and spamBlocker panes share gateway AV entries that are copied between
 * them as the selection moves.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ContentModifiedListener;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * Implements ContentModifiedListener so the AV pane can report edits back here, and HelpIdProvider
 * so the help id follows the category currently selected in the tree.
 */
public class SmtpProxyActionPropPane extends AbstractPropPane implements ContentModifiedListener, HelpIdProvider {

    static Logger logger = Logger.getLogger(SmtpProxyActionPropPane.class);
    
    /**
     * Display texts shared by all instances. resourceDefaults gives each one an English value
     * first, and initLocalization replaces it only when the bundle returns a non-null string.
     * Values containing {0} or {1} are MessageFormat patterns that are filled in later.
     */
    private static String strGeneral;
    private static String strGeneralSettings;
    private static String strGreetingRules;
    private static String strESMTP;
    private static String strESMTPSettings;
    private static String strAuthentication;
    private static String strAttachments;
    private static String strContentTypes;
    private static String strFilenames;
    private static String strAddress;
    private static String strMailFrom;
    private static String strRcptTo;
    private static String strHeaders;
    private static String strAntivirus;
    private static String strDenyMessage;
    private static String strIntrusionPrevention;
    private static String strIntrusionService;
    private static String strSpamBlocker;
    private static String strIB;
    private static String strIPS;
    private static String strProxyAlarms;
    private static String strProxyAlarmsConf;
    private static String lblName1;
    private static String policiesChanged;
    private static String lblDescription;
    private static String UtilDialogAdd;
    private static String UtilDialogUpdate;
    private static String tmpltPolicyConfChangedMsg;
    private static String strUtilDialogProxyPolicy;
    private static String msgAlreadyExists;
    private static String UtilDialogContainsInvCh;
    private static String strEncryption;
    private static String strDLP;
    private static String strAPT;
    private static String categoryTLS;
    
    /**
     * Keyboard mnemonics for the name and description labels. A bundle value replaces the default
     * with its first character after trimming.
     */
    private static char nameLblMne;
    private static char descrLblMne;
    
    /**
     * Lower bounds in pixels for the preferred size of the pane. The constructor uses
     * rootPaneHeightTemplate instead of rootPaneHeight when the property manager is in template
     * mode.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    private static int rootPaneHeightTemplate;
    
    /**
     * Base name passed to WgResourceBundleLoader. res stays null if that call throws.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    
    static {
        // Defaults are assigned before the bundle is loaded so that every field already has a
        // value if loading or localization throws. Any Throwable is logged, which keeps this block
        // from aborting class loading.
        try {
            resourceDefaults();

            // initialize resource bundle
            res = WgResourceBundleLoader.getBundle(resourceFile);

            initLocalization();
        }
        catch(Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }
    
    /**
     * Fills in the built-in English texts, sizes and mnemonics. It must run before
     * initLocalization, which only overwrites a field when a bundle entry exists.
     */
    private static void resourceDefaults() {
        rootPaneWidth = 785;
        rootPaneHeight = 680;
        rootPaneHeightTemplate = 790;
        
        strGeneral = "General";
        strGeneralSettings = "General Settings";
        strGreetingRules = "Greeting Rules";
        strEncryption = "STARTTLS Encryption";
        
        strESMTP = "ESMTP";
        strESMTPSettings = "ESMTP Settings";
        strAuthentication = "Authentication";
            
        strAttachments = "Attachments";
        strContentTypes = "Content Types";
        strFilenames = "Filenames";
        
        strAddress = "Address";
        strMailFrom = "Mail From";
        strRcptTo = "Rcpt To";
        
        strHeaders = "Headers";
        
        strAntivirus = "Gateway AV";
        strDLP = "Data Loss Prevention";
        strDenyMessage = "Deny Message";
        
        // A bare "{0}" pattern, so after initData formats it with ipsService the IPS tree label is
        // just the IPS name, for example "Intrusion Prevention". The service pattern below turns
        // the same name into "Intrusion Prevention Service".
        strIntrusionPrevention = "{0}";
        strIntrusionService = "{0} Service";
        
        strSpamBlocker = "spamBlocker";
        strProxyAlarms = "Proxy and AV Alarms";
        strProxyAlarmsConf = "Proxy/AV Alarms Configuration";
        lblName1 = "Name:";
        lblDescription = "Description:";
        // MessageFormat turns the doubled apostrophes into single quotes around the name, so the
        // action "Mail1" gives: Fail to add SMTP Proxy Action: 'Mail1'.
        UtilDialogAdd = "Fail to add SMTP Proxy Action: ''{0}''";
        UtilDialogUpdate = "Fail to update SMTP Proxy Action: ''{0}''";
        // Prompt used outside template mode when IPS has been switched back on and no DNS server
        // is configured. ok fills both {0} and {1} with ipsService.
        strUtilDialogProxyPolicy = "The SMTP Proxy policy configuration has been changed.\n\n" +
        "This policy configuration includes the {0} Service.  You must configure a DNS server to use {1},\n " +
        "unless the External interface uses DHCP or PPPoE.\n\n" +
        "Do you want to configure the DNS server now?";
        msgAlreadyExists = "''{0}'' already exists.";
        UtilDialogContainsInvCh = "Description contains one or more invalid characters.\n {0}";
        nameLblMne = 'M';
        descrLblMne = 'C';
        strIB = "IntrusionBlocker";
        strIPS = "Intrusion Prevention";
        // HTML version of the notice, shown as a warning in template mode. ok fills {0} and {1}
        // with the same argument, either the IPS name alone or the combined text built from
        // policiesChanged.
        tmpltPolicyConfChangedMsg = "<html>"  +
            "The SMTP Proxy policy configuration has been changed.<BR><BR>" +
            "This policy configuration includes the {0} Service.  You must configure a DNS server for the device to use {1},<BR>" +
            "unless the External interface of the device uses DHCP or PPPoE." +
            "</html>";
        
        // Joins two service names. ok formats it as "Intrusion Prevention and spamBlocker" when
        // spam screening is enabled and puts that text into both slots of
        // tmpltPolicyConfChangedMsg.
        policiesChanged = "{0} and {1}";
        strAPT = "APT Blocker";
        categoryTLS = "TLS";
    }
    
    /**
     * Load the localizable strings for this dialog.
     */
    private static void initLocalization() {
        // All lookups share one try block. A throw at one key therefore leaves that field and
        // every later field at its English default, while earlier overrides stay in place.
        try {
            // getResInt returns null for a missing key, and in that case the built-in size is
            // kept.
            Integer localRootPaneWidth = LocalizeUtils.getResInt(res, "SmtpProxyActionPropPane.ui.rootPane.width");
            if (localRootPaneWidth != null) {
                rootPaneWidth = localRootPaneWidth.intValue();
            }
            
            Integer localRootPaneHeight = LocalizeUtils.getResInt(res, "SmtpProxyActionPropPane.ui.rootPane.height");
            if (localRootPaneHeight != null) {
                rootPaneHeight = localRootPaneHeight.intValue();
            }
            
            Integer localRootPaneHeightTemplate = LocalizeUtils.getResInt(res, "SmtpProxyActionPropPane.ui.rootPaneTemplate.height");
            if (localRootPaneHeightTemplate != null) {
                rootPaneHeightTemplate = localRootPaneHeightTemplate.intValue();
            }
            
            String localStrGeneral = LocalizeUtils.getResStr(res, "ui.strGeneral");
            if (localStrGeneral != null) {
                strGeneral = localStrGeneral;
            }
            
            String localTmpltPolicyConfChangedMsg = LocalizeUtils.getResStr(res, "SmtpProxyActionPropPane.msg.tmpltPolicyConfChangedMsg");
            if (localTmpltPolicyConfChangedMsg != null) {
                tmpltPolicyConfChangedMsg = localTmpltPolicyConfChangedMsg;
            }
            
            String localPoliciesChanged = LocalizeUtils.getResStr(res, "SmtpProxyActionPropPane.msg.policiesChangedMsg");
            if (localPoliciesChanged != null) {
                policiesChanged = localPoliciesChanged;
            }
            
            String localStrIB = LocalizeUtils.getResStr(res, "ui.strIB");
            if (localStrIB != null) {
                strIB = localStrIB;
            }
            
            String localStrIPS = LocalizeUtils.getResStr(res, "ui.strIPS");
            if (localStrIPS != null) {
                strIPS = localStrIPS;
            }
            
            String localStrGeneralSettings = LocalizeUtils.getResStr(res, "ui.strGeneralSettings");
            if (localStrGeneralSettings != null) {
                strGeneralSettings = localStrGeneralSettings;
            }
            
            String localStrEncrypt = LocalizeUtils.getResStr(res, "SmtpProxyActionPropPane.ui.strEncryption.1");
            if (localStrEncrypt != null) {
                strEncryption = localStrEncrypt;
            }
            
            String localStrGreetingRules = LocalizeUtils.getResStr(res, "SmtpProxyActionPropPane.ui.strGreetingRules");
            if (localStrGreetingRules != null) {
                strGreetingRules = localStrGreetingRules;
            }            
            
            String localStrESMTP = LocalizeUtils.getResStr(res, "SmtpProxyActionPropPane.ui.strESMTP");
            if (localStrESMTP != null) {
                strESMTP = localStrESMTP;
            }
            
            String localStrESMTPSettings = LocalizeUtils.getResStr(res, "SmtpProxyActionPropPane.ui.strESMTPSettings");
            if (localStrESMTPSettings != null) {
                strESMTPSettings = localStrESMTPSettings;
            }
            
            String localStrAuthentication = LocalizeUtils.getResStr(res, "ui.strAuthentication");
            if (localStrAuthentication != null) {
                strAuthentication = localStrAuthentication;
            }
            
            String localStrAttachments = LocalizeUtils.getResStr(res, "ui.strAttachments");
            if (localStrAttachments != null) {
                strAttachments = localStrAttachments;
            }
            
            String localStrContentTypes = LocalizeUtils.getResStr(res, "ui.strContentTypes");
            if (localStrContentTypes != null) {
                strContentTypes = localStrContentTypes;
            }
            
            String localStrFilenames = LocalizeUtils.getResStr(res, "ui.strFilenames");
            if (localStrFilenames != null) {
                strFilenames = localStrFilenames;
            }
            
            String localStrAddress = LocalizeUtils.getResStr(res, "SmtpProxyActionPropPane.ui.strAddress");
            if (localStrAddress != null) {
                strAddress = localStrAddress;
            }
            
            String localStrMailFrom = LocalizeUtils.getResStr(res, "SmtpProxyActionPropPane.ui.strMailFrom");
            if (localStrMailFrom != null) {
                strMailFrom = localStrMailFrom;
            }
            
            String localStrRcptTo = LocalizeUtils.getResStr(res, "SmtpProxyActionPropPane.ui.strRcptTo");
            if (localStrRcptTo != null) {
                strRcptTo = localStrRcptTo;
            }
            
            String localStrHeaders = LocalizeUtils.getResStr(res, "ui.strHeaders");
            if (localStrHeaders != null) {
                strHeaders = localStrHeaders;
            }
            
            String localStrAntivirus = LocalizeUtils.getResStr(res, "ui.strAntivirus.1");
            if (localStrAntivirus != null) {
                strAntivirus = localStrAntivirus;
            }
                        
            String localStrDLP = LocalizeUtils.getResStr(res, "ui.strDLP");
            if (localStrDLP != null) {
                strDLP = localStrDLP;
            }
            
            String localStrDenyMessage = LocalizeUtils.getResStr(res, "ui.strDenyMessage");
            if (localStrDenyMessage != null) {
                strDenyMessage = localStrDenyMessage;
            }
            
            String localStrIntrusionPrevention = LocalizeUtils.getResStr(res, "ui.strIntrusionPrevention");
            if (localStrIntrusionPrevention != null) {
                strIntrusionPrevention = localStrIntrusionPrevention;
            }
            
            String localStrIntrusionService = LocalizeUtils.getResStr(res, "ui.strPreventionService");
            if (localStrIntrusionService != null) {
                strIntrusionService = localStrIntrusionService;
            }            
            
            String localStrSpamBlocker = LocalizeUtils.getResStr(res, "ui.strSpamBlocker");
            if (localStrSpamBlocker != null) {
                strSpamBlocker = localStrSpamBlocker;
            }
            
            String localStrProxyAlarms = LocalizeUtils.getResStr(res, "ui.strProxyAlarms");
            if (localStrProxyAlarms != null) {
                strProxyAlarms = localStrProxyAlarms;
            }
            
            String localStrProxyAlarmsConf = LocalizeUtils.getResStr(res, "ui.strProxyAlarmsConf");
            if (localStrProxyAlarmsConf != null) {
                strProxyAlarmsConf = localStrProxyAlarmsConf;
            }
            
            String localStrName = LocalizeUtils.getResStr(res, "ui.nameLbl");
            if (localStrName != null) {
                lblName1 = localStrName;
            }
            
            String localStrAPT = LocalizeUtils.getResStr(res, "ui.strAPT");
            if (localStrAPT != null) {
                strAPT = localStrAPT;
            }
            
            String localStrDescription = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
            if (localStrDescription != null) {
                lblDescription = localStrDescription;
            }
            
            String localUtilDialogAdd = LocalizeUtils.getResStr(res, "msg.UtilDialogAdd");
            if (localUtilDialogAdd != null) {
                UtilDialogAdd = localUtilDialogAdd;
            }
            
            String localUtilDialogUpdate = LocalizeUtils.getResStr(res, "msg.UtilDialogUpdate");
            if (localUtilDialogUpdate != null) {
                UtilDialogUpdate = localUtilDialogUpdate;
            }
            
            String localStrUtilDialogProxyPolicy = LocalizeUtils.getResStr(res, "SmtpProxyActionPropPane.ui.strUtilDialogProxyPolicy");
            if (localStrUtilDialogProxyPolicy != null) {
                strUtilDialogProxyPolicy = localStrUtilDialogProxyPolicy;
            }
            
            String localMsgAlreadyExists = LocalizeUtils.getResStr(res, "msg.AlreadyExists");
            if (localMsgAlreadyExists != null) {
                msgAlreadyExists = localMsgAlreadyExists;
            }
            String localUtilDialogContainsInvCh = LocalizeUtils.getResStr(res, "msg.UtilDialogDescriptionValidation");
            if (localUtilDialogContainsInvCh!= null) { 
                UtilDialogContainsInvCh = localUtilDialogContainsInvCh;
            }
            
            // The mnemonic texts need extra care because only their first character is used.
            String localUtilDialogNameLblMne = LocalizeUtils.getResStr(res, "ui.nameLbl.mne"); 
            
            // The emptiness test runs on the untrimmed text, and the character is taken after
            // trimming, so " N" gives 'N'.
            if (localUtilDialogNameLblMne != null && localUtilDialogNameLblMne.length() > 0) {
                nameLblMne = localUtilDialogNameLblMne.trim().charAt(0);
            }
            String localUtilDialogDescrLblMne = LocalizeUtils.getResStr(res, "ui.descrLbl.mne");

            if (localUtilDialogDescrLblMne != null && localUtilDialogDescrLblMne.length() > 0) {
                descrLblMne = localUtilDialogDescrLblMne.trim().charAt(0);
            }
        
        
        
        // The TLS category label is looked up inside the same try block as the other strings.
        String localStrTLS = LocalizeUtils.getResStr(res, "ui.categoryTLS");
        if (localStrTLS != null) {
            categoryTLS = localStrTLS;
        }
        } catch (Throwable ex) {
            // The trace is printed and also logged, and whatever localization finished before the
            // failure is kept.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }       
    }
    
    /**
     * Source of settings, system parameters and property lists. addUpdateEntry writes to it
     * directly only when cacheList is null.
     */
    private IPropertyManager propManager;
    /**
     * When non-null, saved actions go into this list instead of the property manager. It is also
     * used for the duplicate-name and clone-name checks.
     */
    private ArrayList cacheList;
    /**
     * The action handed to the constructor. Panes never edit it. On save it is the entry that the
     * copy replaces, unless the action is predefined.
     */
    private SmtpProxyActionObj smtpProxyActionObj;
    /**
     * The working copy that every category pane edits. getUserObject returns it, and ok stores it.
     */
    private SmtpProxyActionObj cloneObj;
    /**
     * In new mode the name field stays editable, is focused, and is checked for duplicates. It
     * also chooses between the add and update failure messages.
     */
    private boolean newMode;
    /**
     * Set by initData from the property manager, and a null answer counts as true. When true, the
     * Encryption and DLP nodes can appear. When false, the IPS node appears instead, and ok may
     * show the DNS prompt.
     */
    private boolean is114Mode = true;
    /**
     * Decides together with is114Mode whether the DLP category is added to the tree.
     */
    private boolean supportsDLP = true;
    
    /**
     * Kept so validateValues and notifyContentModified can reach these panes directly.
     * smtpEncrPane stays null when the Encryption node is left out.
     */
    private CategoryPropPaneSmtpEncryption smtpEncrPane;
    private CategoryPropPaneSmtpContTypes smtpContTypesPane;
    private CategoryPropPaneSmtpFilenames smtpFilenamesPane;
    private CategoryPropPaneAPT aptPane; 
    /**
     * Created only when ConfigUtils.isOSCompat_12_0_plus is true, so any use of it must check for
     * null first.
     */
    private CategoryPropPaneSmtpTLS smtpTLSPane = null;
    
    /**
     * Alarm and IPS settings are edited outside cloneObj. initData extracts them, the alarm and
     * IPS panes edit them, and ok writes them back into cloneObj before the save.
     */
    private LogNotificationObj cacheProxyAlarmSetting;
    private IpsConfigObj cacheIpsConfigObj;   
    /**
     * When the caller passes an alarm action for a clone operation, initData takes the alarm
     * settings from it instead of extracting them from the copy.
     */
    private AlarmActionObj proxyAlarmObjForCloneOp = null;
    
    
    /**
     * Policy name and TLS setting given through setPolicyContextInfo. Both start empty.
     */
    private String policyNameInPolicyContext = "";
    private String policyTLSSettingPolicyContext = "";
    
    
    // UI fields
    private ICategoryPropPane propPage = null;
    /**
     * Set in initTreeView. The selection listener and ok use them to copy the shared gateway AV
     * entries between the two panes.
     */
    private CategoryPropPaneSmtpAV avPropPane = null;
    private CategoryPropPaneSmtpSpamscreen spamPropPane = null;

    /**
     * Hosts the category tree. Its selection decides which pane is current and which help id is
     * reported.
     */
    private CategoryPropsTreeViewPane pnlCategories = new CategoryPropsTreeViewPane();
    private JLabel lblDescr = new JLabel(SmtpProxyActionPropPane.lblDescription);
    private JTextField txtName = new JTextField();
    private JLabel lblName = new JLabel(SmtpProxyActionPropPane.lblName1);
    private JTextField txtDescr = new JTextField();
    
    
    /**
     * IPS display name that initData formats into the IPS category label and pane title.
     */
    private String ipsService = strIPS;
    /**
     * Instance fields are initialised from the static texts at construction time, after the static
     * initializer has run, so they carry any localized values.
     */
    public final String CATEGORY_GENERAL = strGeneral;
    public final String CATEGORY_GENERAL_SETTINGS = strGeneralSettings;
    public final String CATEGORY_GREETING_RULES = strGreetingRules;
    public final String CATEGORY_ENCRYPTION = strEncryption;
    
    public final String CATEGORY_ESMTP = strESMTP;
    public final String CATEGORY_ESMTP_SETTINGS = strESMTPSettings;
    public final String CATEGORY_AUTHENTICATION = strAuthentication;
    
    public final String CATEGORY_ATTACHMENTS = strAttachments;
    public final String CATEGORY_CONTENT_TYPES = strContentTypes;
    public final String CATEGORY_FILENAMES = strFilenames;
    
    public final String CATEGORY_ADDRESS = strAddress;
    public final String CATEGORY_MAIL_FROM = strMailFrom;
    public final String CATEGORY_RCPT_TO = strRcptTo;
    
    public final String CATEGORY_HEADERS = strHeaders;
    public final String CATEGORY_AV = strAntivirus;
    public final String CATEGORY_DLP = strDLP;
    public final String CATEGORY_DENY_MESSAGE = strDenyMessage;
    /**
     * Not final, because initData replaces the raw patterns with text formatted from ipsService.
     */
    public String CATEGORY_IPS = strIntrusionPrevention;
    public String CATEGORY_IPS_PANE_TITLE = strIntrusionService;
    public final String CATEGORY_SPAMSCREEN_PANE = strSpamBlocker;
    public final String CATEGORY_SPAMSCREEN_PANE_TITLE = strSpamBlocker;
    
    public final String CATEGORY_ALARM_CONFIG = strProxyAlarms;
    public final String CATEGORY_ALARM_CONFIG_PANE_TITLE = strProxyAlarmsConf;
    public final String CATEGORY_APT = strAPT;
    /**
     * Package-private label for the TLS node that is added only on compatible systems.
     */
    final String CATEGORY_TLS = categoryTLS;
    
    
    /**
     * Title used by the error and confirmation dialogs in this pane.
     */
    private static final String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
    
    /**
     * Builds the whole editor from the passed action. Any Throwable is logged rather than thrown,
     * so a failure can leave a partly built pane.
     */
    public SmtpProxyActionPropPane(IPropertyManager propManager, ArrayList cacheList,
                                   SmtpProxyActionObj smtpProxyActionObj, boolean newMode,
                                   AlarmActionObj proxyAlarmObjForCloneOp) 
    {
        try {

            this.propManager = propManager;
            this.cacheList = cacheList;
            this.smtpProxyActionObj = smtpProxyActionObj;

            // Panes edit this copy rather than the caller's object, and the original is touched
            // only when the save replaces it.
            this.cloneObj = (SmtpProxyActionObj)smtpProxyActionObj.clone();

            this.newMode = newMode;
            this.proxyAlarmObjForCloneOp = proxyAlarmObjForCloneOp;
            
            // init data
            initData();

            // The layout comes first, and the tree is built afterwards in initialize, which
            // depends on the caches and mode flags that initData already set.
            jbInit();

            initialize();

            // Runs after the document listener is registered, so setting a non-empty name fires
            // insertUpdate and reports the content status once.
            populateValues();

            // initialize state
            initializeState();

            // Template mode has its own configured height.
            int defaultHeight = propManager.isTemplateMode() ? rootPaneHeightTemplate : rootPaneHeight;

            Dimension thisPrefSize = getPreferredSize();

            // enlarge the preferred size of the content pane if the configured
            // dimensions are larger than the current preferred size
            if ((rootPaneWidth > thisPrefSize.width) || (defaultHeight > thisPrefSize.height)) {

                // Each dimension is raised on its own. A preferred size of 700x600 in normal mode
                // becomes 785x680, while 900x600 becomes 900x680.
                if (rootPaneWidth > thisPrefSize.width) {
                    thisPrefSize.width = rootPaneWidth;
                }

                if (defaultHeight > thisPrefSize.height) {
                    thisPrefSize.height = defaultHeight;
                }

                // setPreferredSize is called only when at least one configured bound was larger,
                // so the pane is never shrunk.
                setPreferredSize(thisPrefSize);
            }
        }
        catch(Throwable ex) {
            // The trace is printed as well as logged.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    /**
     * Switches the two text fields and, through pnlCategories, the category panes on or off
     * together.
     */
    public void setGUIEnabled(boolean enabled) {
        txtName.setEnabled(enabled);
        txtDescr.setEnabled(enabled);
        pnlCategories.setGUIEnabled(enabled);
    }

    /**
     * Returns the working copy, which holds the edited values after a successful ok.
     */
    public Object getUserObject() { return cloneObj;}

    /**
     * The values are stored, and when the TLS pane exists they are also passed on to it. Because
     * the tree is built in the constructor, any call made after construction reaches that pane
     * when it exists.
     */
    public void setPolicyContextInfo(String policyName, String policyTLSSetting) {
        this.policyNameInPolicyContext = policyName;
        this.policyTLSSettingPolicyContext = policyTLSSetting;
        
        if (smtpTLSPane != null) {
            this.smtpTLSPane.setPolicyContextInfo(policyName, policyTLSSetting);
        }
    }    
 
    /**
     * Must run before initTreeView because it sets the mode flags, the IPS labels and the two
     * caches that the panes receive. The property manager must be a VPMPropertyManager, because of
     * the cast.
     */
    private void initData() {
        is114Mode = true;
        if(((VPMPropertyManager)propManager).is114Mode() == null ||
            ((VPMPropertyManager)propManager).is114Mode() == true) 
        {
            is114Mode = true;
        }
        else {
            is114Mode = false;
        }
        
        // With the defaults, strIntrusionPrevention "{0}" and strIPS "Intrusion Prevention" give
        // CATEGORY_IPS "Intrusion Prevention" and CATEGORY_IPS_PANE_TITLE "Intrusion Prevention
        // Service".
        ipsService = strIPS;
        CATEGORY_IPS = MessageFormat.format(strIntrusionPrevention, ipsService);
        CATEGORY_IPS_PANE_TITLE = MessageFormat.format(strIntrusionService, ipsService);
        
        /* init Proxy Alarm info */
            // init the cached alarm cfgs
        cacheProxyAlarmSetting = new LogNotificationObj();
        // For a clone operation the alarm settings come from the supplied alarm action. Otherwise
        // they are extracted from the property manager for the copied action.
        if(proxyAlarmObjForCloneOp != null) { 
            cacheProxyAlarmSetting.syncFromAlarmActionObj(proxyAlarmObjForCloneOp);
        }
        else {
            SmtpProxyActionObj.extractProxyAvAlarmInfo(propManager, cloneObj, cacheProxyAlarmSetting);
        }

        // Filled from the copy, then edited by the IPS pane and written back in ok.
        cacheIpsConfigObj = new IpsConfigObj();
        SmtpProxyActionObj.extractIpsConfig(propManager, cloneObj, cacheIpsConfigObj);
        
        /* DLP is only offered in template mode or on models that support it */
        SystemParamsObj prop = (SystemParamsObj)propManager.getProp("system-parameters", "");
        // DLP is always offered in template mode. Otherwise it depends on the model named in the
        // system-parameters property, and that lookup assumes the property exists.
        supportsDLP = (propManager.isTemplateMode()) || ModelInfo.supportsDLP(prop.getForModel());
    }
    
    /**
     * Lays out the header fields in a two-row SpringLayout grid at the top, with the scrollable
     * category tree filling the center.
     */
    private void jbInit() throws Exception {
        
        // setLabelFor ties each label to its field, so the mnemonic moves focus to that field.
        lblName.setDisplayedMnemonic(SmtpProxyActionPropPane.nameLblMne);
        lblDescr.setDisplayedMnemonic(SmtpProxyActionPropPane.descrLblMne);
        
        lblName.setLabelFor(txtName);
        lblDescr.setLabelFor(txtDescr);
        
        // Leaves a 7-pixel vertical gap between the header panel and the tree.
        setLayout( new BorderLayout(0,7) );

        // Components go in row by row as label, field, glue, which matches the 2x3 grid built
        // below.
        JPanel infoPanel = new JPanel(new SpringLayout());
        
        add(infoPanel, BorderLayout.NORTH);
        infoPanel.add(lblName);
        infoPanel.add(txtName);
        infoPanel.add(Box.createHorizontalGlue());
        infoPanel.add(lblDescr);
        infoPanel.add(txtDescr);
        infoPanel.add(Box.createHorizontalGlue());

        lblName.setHorizontalAlignment(SwingConstants.TRAILING);
        lblDescr.setHorizontalAlignment(SwingConstants.TRAILING);

        // The fields are fixed at 400 pixels wide and keep their natural height.
        Dimension tfd = txtName.getPreferredSize();
        txtName.setPreferredSize(new Dimension( 400, tfd.height));
        txtName.setMaximumSize(new Dimension( 400, tfd.height));

        tfd = txtDescr.getPreferredSize();
        txtDescr.setPreferredSize(new Dimension( 400, tfd.height));
        txtDescr.setMaximumSize(new Dimension( 400, tfd.height));

        // Arranges 2 rows by 3 columns with no initial offset, 11 pixels between columns and 3
        // pixels between rows.
        SpringUtilities.makeCompactGrid(infoPanel, 2, 3, 0, 0, 11, 3);

        // Scroll bars appear only when the category panes are larger than the viewport.
        add(new JScrollPane(pnlCategories, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
    }    
    
    /**
     * Installs the category tree and adds the listeners that track the name text and the tree
     * selection.
     */
    private void initialize() {
        DefaultMutableTreeNode root = initTreeView();
        // initTreeView always returns a root, so this guard only protects the call from a null.
        if(root != null) {
            pnlCategories.setCategoryTreeViewRootNode(root);
        }
            
        // add listener for the name text box to capture events if the contents were modified
        txtName.getDocument().addDocumentListener(new DocumentListener() {
            // Attribute changes do not change the text, so no status is fired.
            public void changedUpdate(DocumentEvent event) { }
            // Each insertion or removal checks the name again, so the label color and the
            // listeners' status follow the text as it is typed.
            public void insertUpdate(DocumentEvent event) {
                // if an event is fired when the user enters data in the text field, notify any listeners
                // add the status notification to the event parameter and fire the event
                SmtpProxyActionPropPane.this.fireContentStatus(SmtpProxyActionPropPane.this.getContentState());
            }
            public void removeUpdate(DocumentEvent event) {
                // if an event is fired when the user enters data in the text field, notify any listeners
                // add the status notification to the event parameter and fire the event
                SmtpProxyActionPropPane.this.fireContentStatus(SmtpProxyActionPropPane.this.getContentState());
            }
        });
        
        // add listener for the tree control that listens for events when new items are selected
        pnlCategories.getTree().addTreeSelectionListener(new TreeSelectionListener() {
            // Makes the pane of the newly selected node current and handles the pane that just
            // lost the selection.
            public void valueChanged(TreeSelectionEvent event) {

                try {
                    ICategoryPropPane oldPropPage = propPage;
                    DefaultMutableTreeNode item = (DefaultMutableTreeNode)pnlCategories.getTree().getLastSelectedPathComponent();
                    // Folder, root or empty selections still carry an entry, and a selection
                    // without a CategoryEntryInfoObj clears the current page.
                    if((item != null) && (item.getUserObject() != null) && (item.getUserObject() instanceof CategoryEntryInfoObj)) {
                        CategoryEntryInfoObj entry = (CategoryEntryInfoObj)item.getUserObject();
                        propPage = entry.getCategoryPropPane();
                    }
                    else {
                        propPage = null;
                    }
                    
                    // treat this as focus lost event
                    if(oldPropPage != propPage) {
                        // The AV and spamBlocker panes show the same gateway AV entries. Leaving
                        // one pane saves its edits into the shared cache and refreshes the other
                        // pane. The test compares references, so reselecting the same pane, or
                        // moving between two other panes, does nothing.
                        if(oldPropPage instanceof CategoryPropPaneSmtpAV) {
                            // sync value from av ui into cache obj
                            avPropPane.syncGavEntry();
                            
                            // populate values from cache set into spamblocker ui
                            spamPropPane.populateGavEntry();
                        }
                        else if(oldPropPage instanceof CategoryPropPaneSmtpSpamscreen) {
                            // sync value from spamblocker ui into cache obj
                            spamPropPane.syncGavEntry();
                            
                            // populate values from cache set into av ui
                            avPropPane.populateGavEntry();
                        }
                    }
                }
                catch (Throwable ex) {
                    // A failure in the handoff is logged, and the selection change itself still
                    // takes effect.
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });

    }    
    
    /**
     * The order of the adds sets the display order of the tree. Each node wraps a label and a pane
     * in a CategoryEntryInfoObj. Folder nodes use CategoryPropPaneFolderLevel. Leaf panes receive
     * either cloneObj itself or one of its rule lists, so edits go straight into the copy.
     */
    private DefaultMutableTreeNode initTreeView() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("ROOT");
        DefaultMutableTreeNode parent, node;

        String name = null;
        ICategoryPropPane pane = null;
        CategoryEntryInfoObj entry = null;

        // -->General
        //        -->General Settings
        //        -->Greeting Rules
        name = CATEGORY_GENERAL;
        // Folder nodes carry a folder-level pane so that selecting them also yields an entry.
        pane = new CategoryPropPaneFolderLevel();
        entry = new CategoryEntryInfoObj(name, pane);
        parent = new DefaultMutableTreeNode(entry);
        root.add(parent);

        name = CATEGORY_GENERAL_SETTINGS;
        // General Settings receives the mode flag, so it can differ depending on is114Mode.
        pane = new CategoryPropPaneSmtpGeneral(name, cloneObj, is114Mode);
        entry = new CategoryEntryInfoObj(name, pane);
        node = new DefaultMutableTreeNode(entry);
        parent.add(node);
        
        name = CATEGORY_GREETING_RULES;
        pane = new CategoryPropPaneSmtpGreetingRules(name, cloneObj.getGreetingRules());
        entry = new CategoryEntryInfoObj(name, pane);
        node = new DefaultMutableTreeNode(entry);
        parent.add(node);        
        
        // -->ESMTP
        //        -->ESMTP Settings
        //        -->Authentication
        name = CATEGORY_ESMTP;
        pane = new CategoryPropPaneFolderLevel();
        entry = new CategoryEntryInfoObj(name, pane);
        parent = new DefaultMutableTreeNode(entry);
        root.add(parent);

        name = CATEGORY_ESMTP_SETTINGS;
        pane = new CategoryPropPaneSmtpEsmtpSettings(name, cloneObj);
        entry = new CategoryEntryInfoObj(name, pane);
        node = new DefaultMutableTreeNode(entry);
        parent.add(node);
        
        // The Encryption node is added only when is114Mode is true. Otherwise smtpEncrPane stays
        // null, and validateValues skips it.
        if(is114Mode) {
            name = CATEGORY_ENCRYPTION;
            smtpEncrPane = new CategoryPropPaneSmtpEncryption(name, cloneObj, propManager);
            pane = smtpEncrPane;
            entry = new CategoryEntryInfoObj(name, pane);
            node = new DefaultMutableTreeNode(entry);
            parent.add(node);
        }
        name = CATEGORY_AUTHENTICATION;
        pane = new CategoryPropPaneSmtpAuthentication(name, cloneObj, is114Mode);
        entry = new CategoryEntryInfoObj(name, pane);
        node = new DefaultMutableTreeNode(entry);
        parent.add(node);

        // -->Attachments
        //        -->Content Types
        //        -->Filenames
        name = CATEGORY_ATTACHMENTS;
        pane = new CategoryPropPaneFolderLevel();
        entry = new CategoryEntryInfoObj(name, pane);
        parent = new DefaultMutableTreeNode(entry);
        root.add(parent);

        name = CATEGORY_CONTENT_TYPES;
        // The Content Types and Filenames panes are always created. validateValues and
        // notifyContentModified call them without null checks.
        smtpContTypesPane = new CategoryPropPaneSmtpContTypes(propManager, name, cloneObj);
        pane = smtpContTypesPane;
        entry = new CategoryEntryInfoObj(name, pane);
        node = new DefaultMutableTreeNode(entry);
        parent.add(node);        

        name = CATEGORY_FILENAMES;
        smtpFilenamesPane = new CategoryPropPaneSmtpFilenames(propManager, name, cloneObj.getContChkingAtchmtFilenamesRules());
        pane = smtpFilenamesPane;
        entry = new CategoryEntryInfoObj(name, pane);
        node = new DefaultMutableTreeNode(entry);
        parent.add(node);

        // -->Address
        //        -->Mail From
        //        -->Rcpt To

        name = CATEGORY_ADDRESS;
        pane = new CategoryPropPaneFolderLevel();
        entry = new CategoryEntryInfoObj(name, pane);
        parent = new DefaultMutableTreeNode(entry);
        root.add(parent);
 
        name = CATEGORY_MAIL_FROM;
        pane = new CategoryPropPaneSmtpMailFrom(name, cloneObj.getAddrPatnMailFromRules());
        entry = new CategoryEntryInfoObj(name, pane);
        node = new DefaultMutableTreeNode(entry);
        parent.add(node);

        name = CATEGORY_RCPT_TO;
        pane = new CategoryPropPaneSmtpMailTo(name, cloneObj.getAddrPatnMailToRules());
        entry = new CategoryEntryInfoObj(name, pane);
        node = new DefaultMutableTreeNode(entry);
        parent.add(node);
        
        // --> Header
        name = CATEGORY_HEADERS;
        // Headers is a top-level leaf node with no folder above it.
        pane = new CategoryPropPaneSmtpHeaders(propManager, name, cloneObj);
        entry = new CategoryEntryInfoObj(name, pane);
        node = new DefaultMutableTreeNode(entry);
        root.add(node);

        // -->Antivirus
        name = CATEGORY_AV;
        // This pane is registered as a listener on the AV pane, so toggling gateway AV reaches
        // notifyContentModified.
        pane = new CategoryPropPaneSmtpAV(propManager, name, cloneObj);
        
        avPropPane = (CategoryPropPaneSmtpAV)pane;
        avPropPane.addContentModifiedListener(this);
        
        entry = new CategoryEntryInfoObj(name, pane);
        node = new DefaultMutableTreeNode(entry);
        root.add(node);
        
        // DLP needs both is114Mode and model support, as worked out in initData.
        if(is114Mode && supportsDLP) { 
            name = CATEGORY_DLP;
            pane = new CategoryPropPaneDLP(propManager, name, cloneObj);
            
            entry = new CategoryEntryInfoObj(name, pane);
            node = new DefaultMutableTreeNode(entry);
            root.add(node);
        }
        
        // The IPS pane gets the longer "Service" title, while the tree node shows the shorter
        // CATEGORY_IPS label.
        if(!is114Mode) {
          
            // --> IPS
            name = CATEGORY_IPS_PANE_TITLE;
            pane = new CategoryPropPaneIPS(propManager, name, cloneObj, this.cacheIpsConfigObj);
            entry = new CategoryEntryInfoObj(CATEGORY_IPS, pane);
            node = new DefaultMutableTreeNode(entry);
            root.add(node);
        }

        // <-- Spamscreen
        name = CATEGORY_SPAMSCREEN_PANE_TITLE;
        // The spamBlocker pane reference is kept for the GAV handoff with the AV pane.
        pane = new CategoryPropPaneSmtpSpamscreen(propManager, name, cloneObj);
        
        spamPropPane = (CategoryPropPaneSmtpSpamscreen)pane;
        
        // Title and tree label both come from strSpamBlocker.
        entry = new CategoryEntryInfoObj(CATEGORY_SPAMSCREEN_PANE, pane);
        node = new DefaultMutableTreeNode(entry);
        root.add(node);

        // --> Deny Msg
        name = CATEGORY_DENY_MESSAGE;
        pane = new CategoryPropPaneSmtpDenyMsg(name, cloneObj);
        entry = new CategoryEntryInfoObj(name, pane);
        node = new DefaultMutableTreeNode(entry);
        root.add(node);
        
        /* add Proxy Alarm panel */
        name = CATEGORY_ALARM_CONFIG_PANE_TITLE;
        // The alarm pane edits cacheProxyAlarmSetting rather than cloneObj. ok writes it back with
        // updateProxyAvAlarmInfo.
        pane = new CategoryPropPaneAlarmConfig(propManager, name, cacheProxyAlarmSetting);
        entry = new CategoryEntryInfoObj(CATEGORY_ALARM_CONFIG, pane);
        node = new DefaultMutableTreeNode(entry);
        root.add(node);
        
        /* add APT blocker */
        if (!ConfigUtils.isBelowVersion119(propManager)) {
            // aptPane stays null when the version check fails, which is why notifyContentModified
            // checks it before use.
            if (cloneObj != null) {
                aptPane = new CategoryPropPaneAPT(propManager, CATEGORY_APT, cloneObj);
                entry = new CategoryEntryInfoObj(CATEGORY_APT, aptPane);
                node = new DefaultMutableTreeNode(entry);
                root.add(node);

                // The APT pane starts out with the copy's current gateway AV flag. Later changes
                // arrive through notifyContentModified.
                aptPane.setPerProxyGAVEnabled(cloneObj.getAvEnabledFlag()); 
            }
        }
        
        /* Entry for SMTP TLS settings */
        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            // Added last, and only when ConfigUtils.isOSCompat_12_0_plus holds.
            // setPolicyContextInfo forwards context to this pane.
            name = CATEGORY_TLS;
            smtpTLSPane = new CategoryPropPaneSmtpTLS(propManager, name, cloneObj);
            entry = new CategoryEntryInfoObj(name, smtpTLSPane);
            node = new DefaultMutableTreeNode(entry);
            root.add(node);
        }         
        
        // The root itself is labelled "ROOT" and carries no CategoryEntryInfoObj.
        return root;
    }    
    
    /**
     * Sets the initial focus or edit state of the name field, makes the selected category's pane
     * current, and reports the content status once.
     */
    private void initializeState() {
        // set focus to the name text box
        if(newMode) {
            // The focus request waits 400 ms on a helper thread and then runs on the event
            // dispatch thread. requestFocusInWindow only succeeds once the component is showing,
            // and Swing components must be changed on that thread.
            new Thread() {
                public void run() {
                    try {
                        sleep(400);
                    } catch(Exception ex) { }

                    // return focus to name field
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            txtName.requestFocusInWindow();
                            txtName.selectAll();
                        }
                    });
                }
            }.start();
        } 
        else {
            // An existing action keeps its name, so the save updates the entry with that name.
            txtName.setEditable(false);
        }
        // The node is used without a null check, so this step relies on the category tree already
        // having a selection once its root was set.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)pnlCategories.getTree().getLastSelectedPathComponent();
        if (node.getUserObject() instanceof CategoryEntryInfoObj) {
            propPage = ((CategoryEntryInfoObj)node.getUserObject()).getCategoryPropPane();
        }                
        guiComponentsState();

        // fire the content status notification
        fireContentStatus(getContentState());
    }    
    
    /**
     * Returns the selected pane's name, so help follows the current category.
     */
    public String getHelpId() {
        return pnlCategories.getSelectedPaneName();
    }    
    
    /**
     * Only the name and description are copied into the fields here. Each pane fills itself from
     * the copy or rule list it was given.
     */
    private void populateValues() {
        txtName.setText(cloneObj.getName());
        txtDescr.setText(cloneObj.getDescr());        
    }
    
    /**
     * The name is trimmed before it is stored, but the description is stored exactly as typed. The
     * result of the panes' sync decides whether ok carries on.
     */
    private boolean syncValues() {
        cloneObj.setName(txtName.getText().trim());
        cloneObj.setDescr(txtDescr.getText());
        return pnlCategories.syncValues();
    }
    
    private void guiComponentsState() {
    }    

    // checks whether the name field has content; the name label is shown
    // in red while the name is empty
    public boolean getContentState() {
        // The label is restored to the look-and-feel default color. A name of "  " trims to empty,
        // so it turns the label red and returns false.
        Color foreground = javax.swing.UIManager.getColor("Label.foreground");

        String displayName = this.txtName.getText();
        if( (displayName == null) || (displayName.trim().equals("")) ) {
            lblName.setForeground(Color.red);
            return false;
        }
        else{
            lblName.setForeground(foreground);
            return true;
        }
    }    
    
    /**
     * Returns 0 when the action was stored and 1 when validation, a sync, the rename dialog or the
     * save stopped it. The GAV handoff and all syncs run before any change is written. Any
     * Throwable is shown in an error dialog and also returns 1.
     */
    public int ok() {
        try {
            // Template restrictions are read before anything changes, so the version check at the
            // end compares against the state that existed before this save.
            ConfigUtils.TemplateRestrictionFeatures restrictedFeatures = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;

            if (this.propManager.isTemplateMode()) {
                restrictedFeatures = ConfigUtils.hasTemplateRestrictionFeature(propManager);
            }
            
            // Nothing is synced or written if validation fails.
            if(!validateValues()) {
                return 1;
            }

            // Confirm Antivirus settings before changing anything.
            DefaultMutableTreeNode item = (DefaultMutableTreeNode)pnlCategories.getTree().getLastSelectedPathComponent();
            // The selection listener only runs when the selection changes, so edits in the pane
            // that is still selected have not been handed over yet. The same AV and spamBlocker
            // handoff is repeated here.
            ICategoryPropPane oldPropPage = null;
            if((item != null) && (item.getUserObject() != null) && (item.getUserObject() instanceof CategoryEntryInfoObj)) {
                CategoryEntryInfoObj entry = (CategoryEntryInfoObj)item.getUserObject();
                oldPropPage = entry.getCategoryPropPane();
            }
            // Only the AV sync can stop the save. The result of the spamBlocker sync is ignored.
            if(oldPropPage instanceof CategoryPropPaneSmtpAV) {
                // sync value from av ui into cache obj
                boolean success = avPropPane.syncGavEntry();
                
                if (!success)
                    return 1;
                
                // populate values from cache set into spamblocker ui
                spamPropPane.populateGavEntry();
            }
            else if(oldPropPage instanceof CategoryPropPaneSmtpSpamscreen) {
                // sync value from spamblocker ui into cache obj
                spamPropPane.syncGavEntry();
                
                // populate values from cache set into av ui
                avPropPane.populateGavEntry();
            }

            // A failing sync of a category pane returns 1 before anything is stored.
            if(!syncValues()) {
                return 1;
            }
            // With ESMTP disabled, any SSL filter on the copy is switched off.
            if(!cloneObj.isEsmtpEnabled()) {
                if(cloneObj.getSSLFilter() != null) {
                    cloneObj.getSSLFilter().setActive(false);
                }
            }
            
            // The stored AV flag is set to match the copy's gateway AV state at save time.
            boolean gavEnabled = cloneObj.isGavEnabled();
            cloneObj.setAvEnabledFlag(gavEnabled);            

            // By default the original entry is the one replaced, so an edit updates it in place.
            SmtpProxyActionObj obj2Del = smtpProxyActionObj;
                        
            // Predefined actions are saved as a new copy under a name the user chooses. Names
            // already used in the cache list or by proxy-action properties, plus all proxy-helper
            // properties, are offered to the dialog as taken.
            if(cloneObj.isPredefined()) {
                // show dialog for asking user for new name
                String name = cloneObj.getName();

                // The cache list is copied so that adding the helper names does not change it.
                ArrayList usedNameList = (cacheList != null) ? new ArrayList(cacheList) : null;

                if(usedNameList == null) {
                    Object[] propList = propManager.getPropList("proxy-action");
                    usedNameList = new ArrayList(Arrays.asList(propList));
                }
                
                // add proxy helper to the used list cache
                Object[] propList = propManager.getPropList("proxy-helper");
                usedNameList.addAll(Arrays.asList(propList));

                // show another dialog for asking for new name for predefined obj
                Container ancestor = getTopLevelAncestor();
                UtilDialog dialog = null;
                // The rename dialog is owned by the enclosing dialog, or otherwise by the frame.
                // Any other ancestor type would fail the Frame cast.
                if(ancestor instanceof Dialog) {
                    dialog = new ClonePredefinedObjDialog((Dialog)ancestor, usedNameList, name);
                }
                else {
                    dialog = new ClonePredefinedObjDialog((Frame)ancestor, usedNameList, name);
                }
                dialog.snapToCenter(this);
                dialog.setVisible(true);

                // A non-zero return code means the rename was not confirmed, so ok returns 1 and
                // nothing is saved.
                if(dialog.getReturnCode() != 0) {
                    return 1;
                }

                String newName = ((ClonePredefinedObjDialog)dialog).getNewObjName();
                cloneObj.setName(newName);
                cloneObj.setPredefined(false);
                cloneObj.setProperty(0);
                cloneObj.setAutoGenerated(false);

                // set the object to be deleted as null because we would create a clone and delete nothing
                obj2Del = null;
            }

            // The alarm and IPS settings edited in the caches are written into the copy before it
            // is stored.
            SmtpProxyActionObj.updateProxyAvAlarmInfo(propManager, cloneObj, cacheProxyAlarmSetting);
            SmtpProxyActionObj.updateIpsConfig(propManager, cloneObj, cacheIpsConfigObj);
            
            // addUpdateEntry returns -1 only when the property manager reports a failure, which is
            // shown as an add or update error.
            int retCode = addUpdateEntry(cloneObj, obj2Del);
            if(retCode == -1) {
                String msg = "";
                if(newMode) {
                    Object[] args = { cloneObj.getName() };
                    msg = MessageFormat.format(UtilDialogAdd, args);
                }
                else {
                    Object[] args = { cloneObj.getName() };
                    msg = MessageFormat.format(UtilDialogUpdate, args);
                }
                UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
                return 1;
            }
            // These steps run only when is114Mode is false and the IPS settings report that IPS
            // was switched back on.
            if(!is114Mode) {
                if(cacheIpsConfigObj.hasIPSResetToEnabled()) {
                		// In template mode only a warning is shown, the template restriction
                		// check runs, and ok returns 0 here.
                		if (propManager.isTemplateMode()) {
                		    // The warning names the IPS service, or IPS together with spamBlocker
                		    // when spam screening is enabled, and ok then returns without a DNS
                		    // check.
                		    String msgService = "";
                		    
                		    if (cloneObj.getMailSpamSettings().isEnabled()) {
                		        String msgArg = MessageFormat.format(policiesChanged, ipsService, strSpamBlocker);
                		        msgService = MessageFormat.format(tmpltPolicyConfChangedMsg, msgArg, msgArg);
                		    }
                		    else {
                		        msgService = MessageFormat.format(tmpltPolicyConfChangedMsg, ipsService, ipsService);
                		    }
                		    
                		    UtilDialog.warn(getTopLevelAncestor(), msgService, ConfigConst.GENERIC_DIALOG_TITLE);
                		    // handle version number in template mode
                		    ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), restrictedFeatures, this.propManager);
                		    // Returning here skips the template check at the end, so in this path
                		    // the version update runs only once.
                		    return 0;
                		}                      
                	
                    // The action is already stored at this point. Answering yes (0) only opens the
                    // network dialog on its DNS tab, and either answer still ends with a return of
                    // 0.
                    boolean isDNSPresent = ConfigUtils.checkDNS(propManager);
                    if(!isDNSPresent) {
                        Object[] args = { ipsService, ipsService};
                        String msg = MessageFormat.format(strUtilDialogProxyPolicy, args);
                        int answer = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
                        if(answer == 0) {
                            
                            Container ancestor = getTopLevelAncestor();
                            NetworkPropDialog dlg = null;
                            // The network dialog's owner is cast by ancestor type, in the reverse
                            // order of the rename dialog's check.
                            if(ancestor instanceof Frame) {
                                dlg = new NetworkPropDialog((Frame)ancestor, propManager, true);
                            }
                            else {
                                dlg = new NetworkPropDialog((Dialog)ancestor, propManager, true);
                            }
                            dlg.turnToDnsTab();

                            dlg.snapToCenter(ancestor);
                            dlg.setVisible(true);
                        }
                    }
                }
            }
            
            // In template mode the restriction check and version update run after a successful
            // save.
            if (this.propManager.isTemplateMode()) {
                // handle version number in template mode
                ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), restrictedFeatures, this.propManager);
            }
        }
        catch (Throwable ex) {
            // The trace is printed, logged and shown in a dialog, and 1 keeps the editor open.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
            return 1;
        }
        
        return 0;
    }
    
    /**
     * Checks run in order: the name, a duplicate name in new mode, illegal characters in the
     * description, then the Encryption, Content Types and Filenames panes. The first failure shows
     * its message, focuses the field when there is one, and returns false.
     */
    private boolean validateValues() {
        String name = txtName.getText().trim();
        String errMsg = ConfigUtils.validateObjectName(name);
        if(errMsg != null) {
            UtilDialog.error(getTopLevelAncestor(), errMsg, PROMPT_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }
        
        // check if the name is used
        if(newMode && Utils.isProxyNameUsed(propManager, cacheList, name)) {
            // Duplicates are checked only for new actions, because an existing action's name
            // cannot be edited.
            Object[] args = { name };
            String msg = MessageFormat.format(msgAlreadyExists, args);
            UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }

        // check if there are illegal characters in the description field
        String descr = txtDescr.getText().trim();
        // The description is trimmed only for this check. syncValues stores it untrimmed.
        String invalidChar = ConfigUtils.invalidCharsInField(descr);
        if(invalidChar != null) {
            Object[] args = { invalidChar };
            String msg = MessageFormat.format(UtilDialogContainsInvCh, args);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtDescr.requestFocusInWindow();
            txtDescr.selectAll();
            return false;
        }
        
        boolean valid = true;
        // The Encryption pane exists only when is114Mode is true.
        if(smtpEncrPane != null) {   
            valid = smtpEncrPane.validateValues();
            if(!valid) {
                return valid;
            }
        }
        
        // The two attachment panes validate their rules against the property manager.
        valid = smtpContTypesPane.validateValues(propManager);
        if(!valid) {
            return valid;
        }
        
        valid = smtpFilenamesPane.validateValues(propManager);
        if(!valid) {
            return valid;
        }          
        
        return true;
    }
    
    /**
     * Looks in the cache list when there is one and matches names exactly, case included.
     * Otherwise it asks the property manager for a proxy-action with that name.
     */
    private boolean entryExist(String name) {
        if(cacheList != null) {
            for(Iterator iter = cacheList.iterator(); iter.hasNext();) {
                ProxyActionObj obj = (ProxyActionObj)iter.next();
                if(obj.getName().equals(name)) {
                    return true;
                }
            }
            return false;
        }
        else {
            ProxyActionObj proxy = (ProxyActionObj)this.propManager.getProp("proxy-action", name);
            return (proxy != null);
        }
    }    
    
    // 1. Delete the old entry (if it is not "null").
    // 2. Add the new entry.
    // 3. Return code
    //    0   no error
    //    -1  error occurs while adding the entry to the property manager.
    private int addUpdateEntry(SmtpProxyActionObj newObj, SmtpProxyActionObj oldObj) {
        int retCode = 0;
        // Without a cache list, the old entry is deleted before the new one is put, and putProp's
        // result becomes the return code.
        if(cacheList == null) {
            if(oldObj != null) {
                this.propManager.delProp(oldObj);
            }
            retCode = this.propManager.putProp(newObj);
        }
        else {
            // In the cache-list path the return code stays 0. A replaced entry keeps its position,
            // so [A, B, C] with B replaced becomes [A, new, C]. If the old entry is not found, the
            // new one is appended.
            if(oldObj == null) {
                cacheList.add(newObj);
            }
            else {
                int indexOfOldObj = cacheList.indexOf(oldObj);
                if(indexOfOldObj >= 0) {
                    cacheList.remove(indexOfOldObj);
                    cacheList.add(indexOfOldObj, newObj);
                }
                else {
                    cacheList.add(newObj);
                }
            }
        }
        return retCode;
    }

    
    /******** ContentModifiedListener events handler ********/
    public void notifyContentModified(Object obj) {
        // Only events from the AV pane are handled. The Content Types and Filenames panes first
        // push their on-screen edits into the copy, so enableGAV or disableGAV works on current
        // rules. Afterwards both panes are repainted to show the result.
        if(obj instanceof CategoryPropPaneSmtpAV) { // the selected panel is AV
            // need to sync problem for CType and Filenames entries
            smtpContTypesPane.syncValuesFromUI();
            smtpFilenamesPane.syncValuesFromUI();
            
            boolean gavEnabled = avPropPane.isCkbEnableGAVSelected();
            
            if(gavEnabled) { // enable gav cases
                this.cloneObj.enableGAV();
            }
            else { // disable gav cases
                this.cloneObj.disableGAV();
            }
            
            this.smtpContTypesPane.repaintUI();
            this.smtpFilenamesPane.repaintUI();
            
            // the APT pane only exists on newer versions
            if (this.aptPane != null) {
                // The APT pane exists only on systems that pass the version check in initTreeView,
                // and it is kept in step with the gateway AV checkbox.
                this.aptPane.setPerProxyGAVEnabled(gavEnabled);
            }
        }
    }
}
