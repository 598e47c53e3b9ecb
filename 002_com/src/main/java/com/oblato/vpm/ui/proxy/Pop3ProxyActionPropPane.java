/*
 * A properties pane for adding or editing a POP3 proxy action. Static setup loads default labels,
 * messages and sizes, then replaces any that the resource bundle supplies. The constructor clones
 * the given action, builds a category tree whose pages all edit that clone, fills in the name and
 * description, and sets a minimum preferred size. ok() validates the input, merges the Gateway AV
 * and spamBlocker pages' shared entry, copies the UI into the clone, and stores it in the cache
 * list or the property manager. It can also offer to configure DNS when the IPS setting was
 * switched on.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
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
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * Holds a name and description header above a scrollable category tree. It reports content changes
 * through fireContentStatus, listens for edits from the Gateway AV page through
 * notifyContentModified, and gives the selected tree page's name as the help id.
 */
public class Pop3ProxyActionPropPane extends AbstractPropPane implements ContentModifiedListener,HelpIdProvider{
    static Logger logger = Logger.getLogger(Pop3ProxyActionPropPane.class);

    /**
     * These instance fields copy the static localized strings when each pane is built, so they
     * hold whatever the static initializer left in place. CATEGORY_IPS and its pane title are not
     * final because initData replaces them with the formatted service name.
     */
    final String CATEGORY_GENERAL = strGeneral;
    final String CATEGORY_GENERAL_SETTINGS = strGeneralSettings;
    final String CATEGORY_PROTOCOL = strPOP3Protocol;
    final String CATEGORY_AUTHENTICATION = strAuthentication;
    final String CATEGORY_ATTACHMENTS = strAttachments;
    final String CATEGORY_CONTENT_TYPES = strContentTypes;
    final String CATEGORY_FILENAMES = strFilenames;
    final String CATEGORY_HEADERS = strHeaders;
    final String CATEGORY_AV = strAntivirus;
    final String CATEGORY_DENY_MESSAGE = strDenyMessage;
    String CATEGORY_IPS = strIntrusionPrevention;
    String CATEGORY_IPS_PANE_TITLE = strPreventionService;
    final String CATEGORY_SPAMSCREEN_PANE = strSpamBlocker;
    final String CATEGORY_SPAMSCREEN_PANE_TITLE = strSpamBlocker;
    final String CATEGORY_ALARM_CONFIG = strProxyAlarms;
    final String CATEGORY_ALARM_CONFIG_PANE_TITLE = strProxyAlarmsConf;
    final String CATEGORY_APT = strAPT;
    final String CATEGORY_TLS = categoryTLS;
    //
    //localized info
    //
    final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

    /**
     * Minimum preferred size for the pane. The template height is used instead of rootPaneHeight
     * when the property manager is in template mode.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    private static int rootPaneHeightTemplate;
    
    private static String strGeneral = "";
    private static String strGeneralSettings = "";
    private static String strAuthentication = "";
    private static String strPOP3Protocol = "";
    private static String strAttachments = "";
    private static String strContentTypes = "";
    private static String strFilenames = "";
    private static String strHeaders = "";
    private static String strAntivirus = "";
    private static String strDenyMessage = "";
    private static String strIB;
    private static String strIPS;
    private static String strIntrusionPrevention = "";
    private static String strPreventionService = "";
    private static String strSpamBlocker = "";
    private static String strProxyAlarms = "";
    private static String strProxyAlarmsConf = "";

    /**
     * Mnemonics for the Name and Description labels. The localized value is only used when the
     * resource string is non-empty, and only its first character counts.
     */
    private static char mMne = ' ';
    private static char cMne = ' ';
    
    private static String nameLbl = "";
    private static String descriptionLbl = "";
    private static String invalidState="Invalid state!";
    static ResourceBundle res=null;
    private static String failToAddMsg = "";
    private static String failToUpDatePOP3Msg = "";
    private static String POP3ConfChangedMsg = "";
    private static String invalidCharMsg = "";
    private static String alreadyExistsMsg = "";
    private static String tmpltPolicyConfChangedMsg = "";
    private static String strAPT = "";
    private static String categoryTLS;
    
    static {
        // The defaults are assigned before the bundle is loaded, so if loading or lookup throws,
        // every field keeps a usable English value and the error is only logged.
        try {
            resourceDefaults();
            
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(),e);
        }
    }
    
    /**
     * Sets the English fallback for every localized field and the default sizes. initLocalization
     * overwrites each one only when its key is found.
     */
    private static void resourceDefaults() {
        rootPaneWidth=680;
        rootPaneHeight=530;
        rootPaneHeightTemplate = 725;
        strGeneral = "General";
        strGeneralSettings = "General Settings";
        strAuthentication = "Authentication";
        strAttachments = "Attachments";
        strContentTypes = "Content Types";
        strFilenames = "Filenames";
        strHeaders = "Headers";        
        strAntivirus = "Gateway AV";
        strDenyMessage = "Deny Message";
        // MessageFormat patterns filled with the IPS service name in initData. With strIPS
        // "Intrusion Prevention", the category becomes "Intrusion Prevention" and the pane title
        // "Intrusion Prevention Service".
        strIntrusionPrevention = "{0}";
        strPreventionService = "{0} Service";
        strSpamBlocker = "spamBlocker";
        strProxyAlarms = "Proxy and AV Alarms";
        strProxyAlarmsConf = "Proxy/AV Alarms Configuration";
        nameLbl = "Name:";
        descriptionLbl = "Description:";        
        invalidState = "Invalid state!";   
        
        strPOP3Protocol = "POP3 Protocol";
        // In MessageFormat, the doubled quote yields one literal quote, so an action named X gives
        // "Fail to add POP3 Proxy Action: 'X'".
        failToAddMsg = "Fail to add POP3 Proxy Action: ''{0}''";
        failToUpDatePOP3Msg = "Fail to update POP3 Proxy Action: ''{0}''";
        // The pattern takes the service name twice, as {0} and {1}. ok() passes ipsService for
        // both.
        POP3ConfChangedMsg = "The POP3 Proxy policy configuration has been changed.\n\n"+
                "This policy configuration includes the {0} Service. "+ 
                "You must configure a DNS server to use {1},\n"+
                "unless the External interface uses DHCP or PPPoE.\n\n Do you want to configure the DNS server now?";
        invalidCharMsg = "Description contains one or more invalid characters.\n {0}";
        alreadyExistsMsg = "''{0}'' already exists.";
        mMne = 'M';
        cMne = 'C';
        strIB="IntrusionBlocker";//sync with resource key "ui.strIB"
        strIPS="Intrusion Prevention";//sync with resource key "ui.strIPS"
        tmpltPolicyConfChangedMsg = "<html>The POP3 Proxy policy configuration has been changed.<BR><BR>"+
        		"This policy configuration includes the {0} Service.  You must configure a DNS server for the device to use {1},<BR>"+
        		"unless the External interface of the device uses DHCP or PPPoE.</html>";
        strAPT = "APT Blocker";//sync with resource key "ui.strAPT"
        categoryTLS = "TLS";//sync with resource key "ui.categoryTLS"
    }
    
    /**
     * Looks up each key in the loaded bundle and keeps the current default when the lookup returns
     * null. Any throwable stops the remaining lookups, leaves the defaults for those keys, and is
     * logged.
     */
    private static void initLocalization() {
        try {
            
            //
            //localized resources
            //
            Integer resRootPaneWidth = LocalizeUtils.getResInt(res,"Pop3ProxyActionPropPane.ui.rootPane.width");
            // Each size override is applied only when the resource gives an integer. The
            // constructor later treats these values as minimums, not fixed sizes.
            if (resRootPaneWidth != null) {
                rootPaneWidth = resRootPaneWidth.intValue();
            }
            Integer resRootPaneHeight = LocalizeUtils.getResInt(res,"Pop3ProxyActionPropPane.ui.rootPane.height");
            if (resRootPaneHeight != null) {
                rootPaneHeight = resRootPaneHeight.intValue();
            }
            
            Integer resRootPaneHeightTemplate = LocalizeUtils.getResInt(res,"Pop3ProxyActionPropPane.ui.rootPaneTemplate.height");
            if (resRootPaneHeightTemplate != null) {
                rootPaneHeightTemplate = resRootPaneHeightTemplate.intValue();
            }            

            String resStrGeneral = LocalizeUtils.getResStr(res,"ui.strGeneral");
            if (resStrGeneral != null) {
                strGeneral = resStrGeneral;
            }
            
            String resTmpltPolicyConfChangedMsg = LocalizeUtils.getResStr(res,"Pop3ProxyActionPropPane.msg.tmpltPolicyConfChangedMsg");
            if (resTmpltPolicyConfChangedMsg != null) {
                tmpltPolicyConfChangedMsg = resTmpltPolicyConfChangedMsg;
            }
            
            String resStrIB = LocalizeUtils.getResStr(res,"ui.strIB");
            if (resStrIB != null) {
                strIB = resStrIB;
            } 
            
            String resStrIPS = LocalizeUtils.getResStr(res,"ui.strIPS");
            if (resStrIPS != null) {
                strIPS = resStrIPS;
            }             
            
            String resStrGeneralSettings = LocalizeUtils.getResStr(res,"ui.strGeneralSettings");
            if (resStrGeneralSettings != null) {
                strGeneralSettings = resStrGeneralSettings;
            } 
            
            String resStrAuthentication = LocalizeUtils.getResStr(res,"ui.strAuthentication");
            if (resStrAuthentication != null) {
                strAuthentication = resStrAuthentication;
            }            
            
            String resStrAttachments = LocalizeUtils.getResStr(res,"ui.strAttachments");
            if (resStrAttachments != null) {
                strAttachments = resStrAttachments;
            }          
            
            String resStrContentTypes = LocalizeUtils.getResStr(res,"ui.strContentTypes");
            if (resStrContentTypes != null) {
                strContentTypes = resStrContentTypes;
            }
            
            String resStrFilenames = LocalizeUtils.getResStr(res,"ui.strFilenames");
            if (resStrFilenames != null) {
                strFilenames = resStrFilenames;
            }
            
            String resStrHeaders = LocalizeUtils.getResStr(res,"ui.strHeaders");
            if (resStrHeaders != null) {
                strHeaders = resStrHeaders;
            }
            
            String resStrAntivirus = LocalizeUtils.getResStr(res,"ui.strAntivirus.1");
            if (resStrAntivirus != null) {
                strAntivirus = resStrAntivirus;
            }
            
            String resStrDenyMessage = LocalizeUtils.getResStr(res,"ui.strDenyMessage");
            if (resStrDenyMessage != null) {
                strDenyMessage = resStrDenyMessage;
            }
            
            String resStrIntrusionPrevention = LocalizeUtils.getResStr(res,"ui.strIntrusionPrevention");
            if (resStrIntrusionPrevention != null) {
                strIntrusionPrevention = resStrIntrusionPrevention;
            }
            
            String resPreventionService = LocalizeUtils.getResStr(res,"ui.strPreventionService");
            if (resPreventionService != null) {
                strPreventionService = resPreventionService;
            }
            
            String resStrSpamBlocker = LocalizeUtils.getResStr(res,"ui.strSpamBlocker");
            if (resStrSpamBlocker != null) {
                strSpamBlocker = resStrSpamBlocker;
            }
            
            String resStrProxyAlarms = LocalizeUtils.getResStr(res,"ui.strProxyAlarms");
            if (resStrProxyAlarms != null) {
                strProxyAlarms = resStrProxyAlarms;
            }
            
            String resStrProxyAlarmsConf = LocalizeUtils.getResStr(res,"ui.strProxyAlarmsConf");
            if (resStrProxyAlarmsConf != null) {
                strProxyAlarmsConf = resStrProxyAlarmsConf;
            }
            
            String resNameLbl = LocalizeUtils.getResStr(res,"ui.nameLbl");
            if (resNameLbl != null) {
                nameLbl = resNameLbl;
            }
            
            String resDescriptionLbl = LocalizeUtils.getResStr(res,"ui.descriptionLbl");
            if (resDescriptionLbl != null) {
                descriptionLbl = resDescriptionLbl;
            }    
            
            String resInvalidState = LocalizeUtils.getResStr(res,"msg.invalidState");
            if (resInvalidState != null) {
                invalidState = resInvalidState;
            }  
                                                                                                                            
            String resPOP3Protocol = LocalizeUtils.getResStr(res,"Pop3ProxyActionPropPane.ui.strPOP3Protocol");
            if (resPOP3Protocol != null) {
                strPOP3Protocol = resPOP3Protocol;
            }    
            
            String resFailToAddMsg = LocalizeUtils.getResStr(res,"Pop3ProxyActionPropPane.msg.failToAddMsg");
            if (resFailToAddMsg != null) {
                failToAddMsg = resFailToAddMsg;
            }  
            
            String resFailToUpDatePOP3Msg = LocalizeUtils.getResStr(res,"Pop3ProxyActionPropPane.msg.failToUpDatePOP3Msg");
            if (resFailToUpDatePOP3Msg != null) {
                failToUpDatePOP3Msg = resFailToUpDatePOP3Msg;
            }    
            
            String resPOP3ConfChangedMsg = LocalizeUtils.getResStr(res,"Pop3ProxyActionPropPane.msg.POP3ConfChangedMsg");
            if (resPOP3ConfChangedMsg != null) {
                POP3ConfChangedMsg = resPOP3ConfChangedMsg;
            }             
            
            String resInvalidCharMsg = LocalizeUtils.getResStr(res,"msg.UtilDialogDescriptionValidation");
            if (resInvalidCharMsg != null) {
                invalidCharMsg = resInvalidCharMsg;
            }         
            
            String resAlreadyExistsMsg = LocalizeUtils.getResStr(res,"msg.AlreadyExists");
            if (resAlreadyExistsMsg != null) {
                alreadyExistsMsg = resAlreadyExistsMsg;
            }             
            
            // An empty mnemonic string is ignored, so the 'M' default stays rather than an
            // exception being thrown by charAt.
            String resNameMne = LocalizeUtils.getResStr(res,"ui.nameLbl.mne");
            if (resNameMne != null) {
                if (resNameMne.length()>0)
                    mMne = resNameMne.charAt(0);
            }             

            String resDescrMne = LocalizeUtils.getResStr(res,"ui.descrLbl.mne");
            if (resDescrMne != null) {
                if (resDescrMne.length()>0)
                    cMne = resDescrMne.charAt(0);
            }
            
            String resAPT = LocalizeUtils.getResStr(res,"ui.strAPT");
            if (resAPT != null) {
                strAPT = resAPT;
            }
            
            String resCategoryTLS = LocalizeUtils.getResStr(res,"ui.categoryTLS");
            if (resCategoryTLS != null) {
                categoryTLS = resCategoryTLS;
            }           
            
            
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }
    /**
     * Supplies configuration lists and lookups, template-mode and version checks, and is where the
     * action is stored when there is no cache list.
     */
    private IPropertyManager propManager;
    /**
     * When non-null, ok() adds or replaces the action in this list instead of writing through
     * propManager, and name checks search it instead of the stored properties.
     */
    private ArrayList cacheList;// may be null
    private Pop3ProxyActionObj pop3ProxyActionObj;
    /**
     * The working copy that every category page edits. The caller's object is left alone until
     * ok() stores the result, and getUserObject returns this copy.
     */
    private Pop3ProxyActionObj cloneObj;
    private boolean newMode; // true for add mode, false for edit mode
    /**
     * Starts true and becomes false in initData only when the manager reports a non-null FALSE. A
     * false value adds the IPS page and enables the DNS check in ok().
     */
    private boolean is114Mode = true;
    private CategoryPropPanePop3ContTypes pop3ContTypesPane;
    private CategoryPropPanePop3Filenames pop3FilenamesPane;
    private CategoryPropPanePop3TLS pop3TLSPane = null;
    private CategoryPropPaneAPT aptPane;
    /**
     * Alarm and IPS settings are held in these separate objects while the pane is open. They are
     * written back into the clone only in ok(), just before the action is stored.
     */
    private LogNotificationObj cacheProxyAlarmSetting;
    private IpsConfigObj cacheIpsConfigObj;
    /**
     * When given, the alarm cache starts from this object instead of the alarm information
     * extracted from the clone.
     */
    private AlarmActionObj proxyAlarmObjForCloneOp = null;
    private String policyNameInPolicyContext = "";
    private String policyTLSSettingPolicyContext = "";
    /**
     * The service name placed into the IPS category titles and into the DNS messages shown by
     * ok().
     */
    private String ipsService = strIPS;
    
    /**
     * Enables or disables the name field, the description field and, through pnlCategories, every
     * category page.
     */
    public void setGUIEnabled(boolean enabled) {
    	txtName.setEnabled(enabled);
    	txtDescr.setEnabled(enabled);
    	pnlCategories.setGUIEnabled(enabled);
    }
    
    /**
     * The steps run in a fixed order. initData must fill the alarm and IPS caches and the category
     * titles before jbInit and initialize build the tree that uses them. populateValues and
     * initializeState then need the built widgets. Any throwable is only logged, so a half-built
     * pane can still be returned.
     */
    public Pop3ProxyActionPropPane(IPropertyManager propManager,
                                   ArrayList cacheList,
                                   Pop3ProxyActionObj pop3ProxyActionObj,
                                   boolean newMode,
                                   AlarmActionObj proxyAlarmObjForCloneOp) {
        try {
            this.propManager = propManager;
            this.cacheList = cacheList;
            this.pop3ProxyActionObj = pop3ProxyActionObj;
            // Cloning here means edits made in the pages and then abandoned never reach the
            // caller's object.
            cloneObj = (Pop3ProxyActionObj) pop3ProxyActionObj.clone();
            this.newMode = newMode;
            this.proxyAlarmObjForCloneOp = proxyAlarmObjForCloneOp;
    
            initData();
            
            jbInit();
            initialize();
            populateValues();
    
            initializeState();

            // Only grows the preferred size, never shrinks it. For example, a computed 600x500
            // outside template mode becomes 680x530 with the defaults, while 700x600 is left as it
            // is.
            int rootPaneHeightLocal = propManager.isTemplateMode() ? rootPaneHeightTemplate : rootPaneHeight;            
            Dimension dim = this.getPreferredSize();
            if (rootPaneWidth > dim.width || rootPaneHeightLocal > dim.height) {
                if (rootPaneWidth > dim.width) {
                    dim.width = rootPaneWidth;
                }
        
                if (rootPaneHeightLocal > dim.height) {
                    dim.height = rootPaneHeightLocal;
                }
        
                this.setPreferredSize(dim);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }
    
    /**
     * Returns the edited clone, which ok() may have renamed if a predefined action was cloned.
     */
    public Object getUserObject() {
        return cloneObj;
    }

    /**
     * Stores the policy name and TLS setting and passes them to the TLS page when that page
     * exists. It exists only on OS 12.0 or later.
     */
    public void setPolicyContextInfo(String policyNameInPolicyContext,String policyTLSSettingPolicyContext){
    	this.policyNameInPolicyContext = policyNameInPolicyContext;
    	this.policyTLSSettingPolicyContext = policyTLSSettingPolicyContext;
    	if (pop3TLSPane != null) pop3TLSPane.setPolicyContextInfo(policyNameInPolicyContext,policyTLSSettingPolicyContext);
    }    
    
    /**
     * Must run before initTreeView, because the IPS, alarm and title values computed here are
     * passed into the category pages.
     */
    private void initData() {
        is114Mode = true;
        // A null answer from is114Mode() keeps 114 mode on. Only an explicit FALSE turns it off.
        if (((VPMPropertyManager)propManager).is114Mode() != null && 
            ((VPMPropertyManager)propManager).is114Mode().booleanValue() != true) {
            is114Mode = false;
        }

        ipsService=strIPS;
        
        // Formats the IPS category labels here rather than in the field initializers, because
        // ipsService is only then settled.
        CATEGORY_IPS = MessageFormat.format(strIntrusionPrevention,new Object[]{ipsService});    
        CATEGORY_IPS_PANE_TITLE = MessageFormat.format(strPreventionService,new Object[]{ipsService});    
    
        cacheProxyAlarmSetting = new LogNotificationObj();
        // On a clone operation, the alarm settings come from the supplied alarm object. Otherwise
        // they are read from the configuration for this action.
        if (proxyAlarmObjForCloneOp != null) {
            cacheProxyAlarmSetting.syncFromAlarmActionObj(proxyAlarmObjForCloneOp);
        } else {
            Pop3ProxyActionObj.extractProxyAvAlarmInfo(propManager,cloneObj,cacheProxyAlarmSetting);
        }
    
        // IPS settings for the action are read into a separate cache. CategoryPropPaneIPS edits
        // that cache, and ok() writes it back with updateIpsConfig.
        cacheIpsConfigObj = new IpsConfigObj();
       Pop3ProxyActionObj.extractIpsConfig(propManager,cloneObj,cacheIpsConfigObj);
    }

    /**
     * These widgets are created by instance initializers, which run before the constructor body,
     * so the labels already show the localized text from the static setup.
     */
    private JLabel lblDescr=new JLabel(descriptionLbl);    
    private JTextField txtName=new JTextField();
    private JLabel lblName=new JLabel(nameLbl);
    private JTextField txtDescr=new JTextField();
    
    /**
     * Lays out the name and description rows in a two-row, three-column SpringLayout grid at the
     * top, with the category tree view below in a scroll pane.
     */
    private void jbInit() throws Exception {
        lblName.setDisplayedMnemonic(mMne);
        lblDescr.setDisplayedMnemonic(cMne);
        
        lblName.setLabelFor(txtName);
        lblDescr.setLabelFor(txtDescr);
    
        setLayout(new BorderLayout(0,7));
        
        JPanel panel=new JPanel(new SpringLayout());
    
        add(panel, BorderLayout.NORTH);
        panel.add(lblName);
        panel.add(txtName);
        panel.add(Box.createHorizontalGlue());

        panel.add(lblDescr);
        panel.add(txtDescr);
        panel.add(Box.createHorizontalGlue());        
        
        lblName.setHorizontalAlignment(SwingConstants.TRAILING);
        lblDescr.setHorizontalAlignment(SwingConstants.TRAILING);
    
        // Keeps the fields' default height but fixes their preferred and maximum width at 400
        // pixels, so the grid column does not stretch them.
        Dimension dm = txtName.getPreferredSize();
        txtName.setPreferredSize(new Dimension(400, dm.height));
        txtName.setMaximumSize(new Dimension(400, dm.height));

        dm = txtDescr.getPreferredSize();
        txtDescr.setPreferredSize(new Dimension(400, dm.height));
        txtDescr.setMaximumSize(new Dimension(400, dm.height));
        
        // Two rows of label, field and glue. The arguments give an 11-pixel horizontal gap and a
        // 3-pixel vertical gap.
        SpringUtilities.makeCompactGrid(panel, 2,3, 0, 0, 11, 3);

        // Placed at CENTER, the scroll pane takes all the space the header row leaves over.
        JScrollPane scrlTreeViewPane = new JScrollPane(pnlCategories,
                                                       JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                       JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(scrlTreeViewPane, BorderLayout.CENTER);
    }

    /**
     * The Gateway AV and spamBlocker pages are kept as fields because they share one gateway AV
     * entry, which has to be handed between them on page switches and in ok().
     */
    private CategoryPropPanePop3AV avPropPane = null;
    private CategoryPropPanePop3Spamscreen spamPropPane = null;
    
    /**
     * Shows the category tree on the left and the selected category's page on the right.
     * syncValues on it copies the pages' UI into the clone.
     */
    private CategoryPropsTreeViewPane pnlCategories = new CategoryPropsTreeViewPane();
    /**
     * The page shown most recently. The selection listener compares it with the new selection to
     * detect a real page switch.
     */
    private ICategoryPropPane propPage = null;

    
    /**
     * Builds the tree, then adds the name-field listener and the tree selection listener. The
     * selection listener relies on avPropPane and spamPropPane already being set by initTreeView.
     */
    private void initialize() {
        initTreeView();
        
        // Re-checks the name on every insert or removal and reports the result, so the content
        // state follows the name field as the user types.
        txtName.getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {}
                public void insertUpdate(DocumentEvent e) {
                    fireContentStatus(getContentState());
                }
                public void removeUpdate(DocumentEvent e) {
                    fireContentStatus(getContentState());
                }
            });
    
        // Register a listener for when the selection has changed
        pnlCategories.getTree().addTreeSelectionListener(new TreeSelectionListener() {
                // When the selection moves off the Gateway AV page or the spamBlocker page, the
                // page being left saves the shared gateway AV entry and the other page reloads it.
                // Both pages then show the same values. A selection that is not a category node
                // sets propPage to null.
                public void valueChanged(TreeSelectionEvent evt) {
                    try {
                        // Holds the previous page before propPage is overwritten, so the
                        // switch-away logic can tell which page was left.
                        ICategoryPropPane tmpPane = propPage;
                        
                        Object nodeInfo = null;
                        DefaultMutableTreeNode currNode = (DefaultMutableTreeNode)pnlCategories.getTree().getLastSelectedPathComponent();
                        if (currNode != null && 
                            currNode.getUserObject() != null && 
                            (currNode.getUserObject() instanceof CategoryEntryInfoObj) 
                            ) {
                            nodeInfo = currNode.getUserObject();
                            propPage = ((CategoryEntryInfoObj)nodeInfo).getCategoryPropPane();
                        } else {
                            propPage = null;
                        }
                        
                        // Selecting the same page again does nothing, so an unchanged selection
                        // does not trigger a save and reload.
                        if (tmpPane != propPage) {
                            // Leaving the AV page writes its entry, then refreshes the spamBlocker
                            // page from it. The order matters, because the reload would otherwise
                            // read stale values.
                            if (tmpPane instanceof CategoryPropPanePop3AV) {
                                //switch away from Gateway AV page
                                avPropPane.syncGavEntry();
                                spamPropPane.populateGavEntry();
                            } else if (tmpPane instanceof CategoryPropPanePop3Spamscreen) {
                                //switch away from spamBlocker page
                                ((CategoryPropPanePop3Spamscreen)tmpPane).syncGavEntry();
                                spamPropPane.syncGavEntry();
                                avPropPane.populateGavEntry();
                            } 
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        logger.error(e.getMessage(),e);
                    }
                }
            });
    }
    
    /**
     * Top-level categories are added under an unnamed root. General, POP3 Protocol and Attachments
     * are folder nodes with child pages. IPS, APT and TLS appear only when their mode or version
     * checks pass. Each node carries a CategoryEntryInfoObj pairing the label with its page.
     */
    private void initTreeView() {
        
        // Build left-side view
        DefaultMutableTreeNode top = new DefaultMutableTreeNode("ROOT");
        
        // Folder-level nodes use CategoryPropPaneFolderLevel as their page. That page edits
        // nothing and only groups the child nodes.
        String catName = CATEGORY_GENERAL;
        CategoryPropPaneFolderLevel categoryPropPane = new CategoryPropPaneFolderLevel();
        CategoryEntryInfoObj obj = new CategoryEntryInfoObj(catName,categoryPropPane);
        DefaultMutableTreeNode category = new DefaultMutableTreeNode(obj);
        top.add(category);
        
        catName = CATEGORY_GENERAL_SETTINGS;
        CategoryPropPanePop3General general = new CategoryPropPanePop3General(catName,cloneObj);
        obj = new CategoryEntryInfoObj(catName,general);
        DefaultMutableTreeNode subCategory = new DefaultMutableTreeNode (obj);
        category.add(subCategory);
        
        catName = CATEGORY_PROTOCOL;
        categoryPropPane = new CategoryPropPaneFolderLevel();
        obj = new CategoryEntryInfoObj(catName,categoryPropPane);
        category = new DefaultMutableTreeNode(obj);
        top.add(category);    
        
        catName = CATEGORY_AUTHENTICATION;
        CategoryPropPanePop3Authentication authentication = new CategoryPropPanePop3Authentication(catName,cloneObj.getAuthenticationRules());
        obj = new CategoryEntryInfoObj(catName,authentication);
        subCategory = new DefaultMutableTreeNode (obj);
        category.add(subCategory);   
        
        catName = CATEGORY_ATTACHMENTS;
        categoryPropPane = new CategoryPropPaneFolderLevel();
        obj = new CategoryEntryInfoObj(catName,categoryPropPane);
        category = new DefaultMutableTreeNode(obj);
        top.add(category);    
        
        catName = CATEGORY_CONTENT_TYPES;
        // The content-type and filename pages are kept in fields because validateValues and
        // notifyContentModified call them directly.
        pop3ContTypesPane = new CategoryPropPanePop3ContTypes(catName,cloneObj);
        obj = new CategoryEntryInfoObj(catName,pop3ContTypesPane);
        subCategory = new DefaultMutableTreeNode (obj);
        category.add(subCategory);    
    
        catName = CATEGORY_FILENAMES;
        // The filename page receives both the clone's file-pattern rules and the whole clone.
        pop3FilenamesPane = new CategoryPropPanePop3Filenames(catName,cloneObj.getContChkingFilePatternRules(),cloneObj);
        obj = new CategoryEntryInfoObj(catName,pop3FilenamesPane);
        subCategory = new DefaultMutableTreeNode (obj);
        category.add(subCategory);  
        
        catName = CATEGORY_HEADERS;
        CategoryPropPanePop3Headers headers = new CategoryPropPanePop3Headers(catName,cloneObj.getHeaderRules());
        obj = new CategoryEntryInfoObj(catName,headers);
        category = new DefaultMutableTreeNode(obj);
        top.add(category);
    
        catName = CATEGORY_AV;
        // The parent registers itself as a listener so that edits to the Gateway AV setting can be
        // passed on to the content-type, filename and APT pages.
        avPropPane = new CategoryPropPanePop3AV(propManager,catName,cloneObj);
        this.avPropPane.addContentModifiedListener(this); //be notified while content is modified
        obj = new CategoryEntryInfoObj(catName,avPropPane);
        category = new DefaultMutableTreeNode(obj);
        top.add(category);  
        
        // The IPS page is offered only outside 114 mode. It edits cacheIpsConfigObj, not the clone
        // directly.
        if (!is114Mode) {
            CategoryPropPaneIPS ips = new CategoryPropPaneIPS(propManager,CATEGORY_IPS_PANE_TITLE,cloneObj,cacheIpsConfigObj);
            catName = CATEGORY_IPS;
            
            obj = new CategoryEntryInfoObj(catName,ips);
            category = new DefaultMutableTreeNode(obj);
            top.add(category);
        }
        
        // The spamBlocker page's title and its tree label both use the spamBlocker string.
        spamPropPane = new CategoryPropPanePop3Spamscreen(propManager,CATEGORY_SPAMSCREEN_PANE_TITLE,cloneObj);
        catName = CATEGORY_SPAMSCREEN_PANE;
        obj = new CategoryEntryInfoObj(catName,spamPropPane);
        category = new DefaultMutableTreeNode(obj);
        top.add(category);                    

        //CATEGORY_DENY_MESSAGE
        catName = CATEGORY_DENY_MESSAGE;
        CategoryPropPanePop3DenyMsg denyMsg = new CategoryPropPanePop3DenyMsg(catName,cloneObj);
        obj = new CategoryEntryInfoObj(catName,denyMsg);
        category = new DefaultMutableTreeNode(obj);
        top.add(category);     
        
        catName = CATEGORY_ALARM_CONFIG;
        // The alarm page edits the cached LogNotificationObj filled in by initData.
        CategoryPropPaneAlarmConfig alarmConfig = new CategoryPropPaneAlarmConfig(propManager,CATEGORY_ALARM_CONFIG_PANE_TITLE,cacheProxyAlarmSetting);
        obj = new CategoryEntryInfoObj(catName,alarmConfig);
        category = new DefaultMutableTreeNode(obj);
        top.add(category); 
        
        //check if APT Blocker category should be added
        //not add APT for 11.8 template or earlier version template
        boolean isAPTCompat = false;
        boolean isAPTCompatTemplateMode = false;
        
        // Outside template mode, APT is offered when the configured version is not below 11.9.
        if(!propManager.isTemplateMode()&&!ConfigUtils.isBelowVersion119(propManager)&&cloneObj!=null){
        	isAPTCompat = true;
        }
        
        // In template mode, APT needs a template base version of at least v11_9_4. If the version
        // comparison throws, the exception is printed and APT stays hidden.
        if(propManager.isTemplateMode() && cloneObj != null){
        	Version.TemplateMode mode = ((VPMPropertyManager)propManager ).getTemplateMode();
        	try {
				// A comparison result of 0 or more means the base version is equal to or later
				// than v11_9_4.
				if (CatalogReader.compareVersion( mode.getBaseVersion(), Version.TemplateMode.v11_9_4.toString())>= 0){
					isAPTCompatTemplateMode = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        // When the APT page is added, it starts with the clone's current AV-enabled flag.
        // notifyContentModified later keeps it up to date when the AV checkbox changes.
        if(isAPTCompat || isAPTCompatTemplateMode){
	        catName = CATEGORY_APT;
	        aptPane = new CategoryPropPaneAPT(propManager,catName,cloneObj);
	        obj = new CategoryEntryInfoObj(catName,aptPane);
	        category = new DefaultMutableTreeNode(obj);
	        top.add(category); 			
	        aptPane.setPerProxyGAVEnabled(cloneObj.getAvEnabledFlag()); 	
        }
        
        //OS12 adds TLS tab in Proxy Settings in Policy Manager.
        if(ConfigUtils.isOSCompat_12_0_plus(propManager)){
            // The TLS page exists only for OS 12.0 or later. Otherwise pop3TLSPane stays null, and
            // setPolicyContextInfo skips it.
            catName = CATEGORY_TLS;
            pop3TLSPane = new CategoryPropPanePop3TLS(propManager,catName,cloneObj);
            obj = new CategoryEntryInfoObj(catName,pop3TLSPane);
            category = new DefaultMutableTreeNode(obj);
            top.add(category);            	
        }              

        // The tree is given its root only after all nodes are attached.
        pnlCategories.setCategoryTreeViewRootNode(top);
    }
    
    /**
     * In add mode, the name text is selected so the user can type over it. In edit mode, the name
     * cannot be changed, which is why validateValues checks for duplicate names only in add mode.
     */
    private void initializeState() {
        if (newMode) {
            txtName.selectAll();
        } else {
            txtName.setEditable(false);
        }
    
        // Reads the node selected after the tree root was set and starts propPage from it, so the
        // first user selection is compared against the page already showing.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)pnlCategories.getTree().getLastSelectedPathComponent();
        Object nodeInfo = null;
    
        if (rootNode.getUserObject() instanceof CategoryEntryInfoObj) {
            nodeInfo = rootNode.getUserObject();
            propPage = ((CategoryEntryInfoObj)nodeInfo).getCategoryPropPane();
        }
    
        // Called before the content status is reported, but its body is empty.
        guiComponentsState();

        fireContentStatus(getContentState());
    }

    /**
     * The help id is the name of the category page now selected.
     */
    public String getHelpId(){
        return pnlCategories.getSelectedPaneName();
    }
    
    /**
     * Only the header fields are filled here. Each category page reads the clone itself when it is
     * built.
     */
    private void populateValues() {
        txtName.setText(cloneObj.getName());
        txtDescr.setText(cloneObj.getDescr());
    }
    
    /**
     * The name is trimmed before storing, but the description is stored as typed. The category
     * tree's result decides whether the sync succeeded.
     */
    private boolean syncValues() {    
        cloneObj.setName(txtName.getText().trim());
        cloneObj.setDescr(txtDescr.getText());
    
        return pnlCategories.syncValues();
    }
    
    /**
     * Currently performs no action.
     */
    private void guiComponentsState() {
    }
    
    /**
     * Valid only when the name has at least one non-whitespace character. Otherwise the Name label
     * turns red. It turns back to the look-and-feel label color once the name is valid.
     */
    public boolean getContentState(){
        Color normal = UIManager.getColor("Label.foreground");
        
        boolean isNameOK=false;
        
        String name=txtName.getText();
        if(name!=null&&!name.trim().equals("")) 
            isNameOK=true;
            
        if (!isNameOK) {
            lblName.setForeground(Color.red);
	           
	        return false;
        } 
        
        lblName.setForeground(normal);
        return true;        
    }    

    /**
     * Returns 0 when the action was stored and 1 when the dialog should stay open, whether because
     * of invalid input, a cancelled clone dialog, a failed store or any throwable. The steps run
     * in order: validate, merge the shared gateway AV entry from the visible page, copy the UI to
     * the clone, handle predefined actions, write back the alarm and IPS caches, store, then check
     * DNS if needed.
     */
    public int ok() {
        try {
            // Validation runs before anything is written, so a failure leaves the clone and the
            // stored configuration unchanged.
            if (!validateValues())
                return 1;
        
            ICategoryPropPane tmpPane = null;
        
            Object nodeInfo = null;
            // Only the page now visible may hold unsaved gateway AV edits. The selection listener
            // has already merged the entry for any page that was left earlier.
            DefaultMutableTreeNode currNode = (DefaultMutableTreeNode)pnlCategories.getTree().getLastSelectedPathComponent();
            if (currNode != null && 
                currNode.getUserObject() != null && 
                (currNode.getUserObject() instanceof CategoryEntryInfoObj) 
                ) {
                nodeInfo = currNode.getUserObject();
                tmpPane = ((CategoryEntryInfoObj)nodeInfo).getCategoryPropPane();
            }
                
            // On the AV page, a failed syncGavEntry aborts the OK. On the spamBlocker page, the
            // result of syncGavEntry is not checked.
            if (tmpPane instanceof CategoryPropPanePop3AV) {
                //switch away from Gateway AV page
                if (!avPropPane.syncGavEntry()) return 1;
                spamPropPane.populateGavEntry();
            } else if (tmpPane instanceof CategoryPropPanePop3Spamscreen) {
                //switch away from SpamBlocker page
                spamPropPane.syncGavEntry();
                avPropPane.populateGavEntry();
            } 
            
            // Copies the header fields and every category page into the clone. A false result
            // keeps the dialog open.
            if (!syncValues())
                return 1;    
            
            // Derives the stored AV-enabled flag from the clone's gateway AV state, so both agree
            // before the action is saved.
            boolean isGavEnabled = cloneObj.isGavEnabled(); 
            cloneObj.setAvEnabledFlag(isGavEnabled);
            
            // By default, the original object is replaced by the edited clone when stored.
            Pop3ProxyActionObj objToBeDeleted = pop3ProxyActionObj;
        
            // A predefined action is not overwritten. The user picks a new name in
            // ClonePredefinedObjDialog, the clone becomes an ordinary user action under that name,
            // and objToBeDeleted is cleared so the predefined original stays.
            if (cloneObj.isPredefined()) {
                String objName = cloneObj.getName();
                
                // Names to check against include the existing proxy actions, taken from the cache
                // list when there is one or from the stored proxy-action list otherwise, plus all
                // proxy-helper entries.
                ArrayList tmpArrayList0 = (cacheList != null) ? new ArrayList(cacheList) : new ArrayList(Arrays.asList(propManager.getPropList("proxy-action")));                
                tmpArrayList0.addAll(Arrays.asList(propManager.getPropList("proxy-helper")));
                
                UtilDialog dlgPredefinedCloneDlg = null;
                Container parent = this.getTopLevelAncestor();
            
                if (parent instanceof Dialog)
                    dlgPredefinedCloneDlg = new ClonePredefinedObjDialog((Dialog)parent,tmpArrayList0,objName);
                else
                    dlgPredefinedCloneDlg = new ClonePredefinedObjDialog((Frame)parent,tmpArrayList0,objName);
            
                dlgPredefinedCloneDlg.snapToCenter(this);
                dlgPredefinedCloneDlg.setVisible(true);
                // Any non-zero return code from the clone dialog is treated as a cancel, and the
                // edit is not stored.
                if (dlgPredefinedCloneDlg.getReturnCode() != 0) {
                    return 1;
                }
            
                // The cast is valid because both branches above create a ClonePredefinedObjDialog.
                String newName = ((ClonePredefinedObjDialog)dlgPredefinedCloneDlg).getNewObjName();
                cloneObj.setName(newName);
                cloneObj.setPredefined(false);
                cloneObj.setProperty(0);
                cloneObj.setAutoGenerated(false);
                // With no object to delete, addUpdateEntry adds the clone as a new entry instead
                // of replacing one.
                objToBeDeleted = null;
            }    
            
            // The alarm and IPS caches edited by their pages are written into the clone only now,
            // after all validation and the clone dialog have passed.
            Pop3ProxyActionObj.updateProxyAvAlarmInfo(propManager,
                                                        cloneObj,
                                                        cacheProxyAlarmSetting);
            Pop3ProxyActionObj.updateIpsConfig(propManager,
                                                 cloneObj,
                                                 cacheIpsConfigObj);        
            
            // A return of -1 from the store is treated as failure. The error text reports "add" in
            // add mode and "update" in edit mode, with the action's name filled in.
            int retCode = addUpdateEntry(cloneObj, objToBeDeleted);
            if (retCode == -1) {
                String msg= "", title= "";
                if (newMode) {
                    Object[] args = { cloneObj.getName() };
                    msg = MessageFormat.format(failToAddMsg, args);
                } else {
                    Object[] args = {cloneObj.getName()};
                    msg = MessageFormat.format(failToUpDatePOP3Msg, args);
                }
                title = ConfigConst.GENERIC_DIALOG_TITLE;
                UtilDialog.error(this.getTopLevelAncestor(),msg,title);
                return 1;
            }
            
            // The DNS step applies only outside 114 mode and only when the IPS cache reports that
            // IPS was reset to enabled. Otherwise the OK finishes here.
            if (is114Mode || !cacheIpsConfigObj.hasIPSResetToEnabled())
                return 0;
            // IPS was turned on: a DNS server is needed for the service
            if(!propManager.isTemplateMode()){
                // Outside template mode, when checkDNS fails, the user is asked and may open the
                // network dialog on its DNS tab. The result is 0 whatever is chosen, because the
                // action is already stored.
                if(!ConfigUtils.checkDNS(propManager)) {                
                    String msg = MessageFormat.format(POP3ConfChangedMsg, new Object[] {ipsService,ipsService});            
                    int choice = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),msg,ConfigConst.GENERIC_DIALOG_TITLE);
                    // Choice 0 from confirm_yes_no is handled as yes here.
                    if (choice == 0) {
                        NetworkPropDialog propDlg = null;
                        Container parent = this.getTopLevelAncestor();
                        if (parent instanceof Frame)
                            propDlg = new NetworkPropDialog((Frame)parent,propManager,true);
                        else
                            propDlg = new NetworkPropDialog((Dialog)parent,propManager,true);
                        
                        propDlg.turnToDnsTab();
                        propDlg.snapToCenter(parent);
                        propDlg.setVisible(true);                
                    }
                }    
            }
            else{
                // In template mode, only a warning is shown, because there is no device
                // configuration to edit from here.
                String msg = MessageFormat.format(tmpltPolicyConfChangedMsg, new Object[] {ipsService,ipsService});  
                UtilDialog.warn(this.getTopLevelAncestor(),msg,ConfigConst.GENERIC_DIALOG_TITLE);
            }
            
            return 0;
        } catch (Throwable e) {
            // Any unexpected throwable is logged and shown to the user, and the dialog stays open.
            e.printStackTrace();
            logger.error(e.getMessage(),e);
            
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
            return 1;    
        }
    }

    /**
     * Checks run in order and stop at the first failure: name syntax, a duplicate name (add mode
     * only), invalid characters in the trimmed description, the content-type and filename pages,
     * and finally the name content state. Each header failure shows an error and focuses and
     * selects the offending field.
     */
    private boolean validateValues() {
        String errMsg=null;
        String trimedStr= txtName.getText().trim();
        errMsg=ConfigUtils.validateObjectName(trimedStr);
        if (errMsg != null) {
            UtilDialog.error(this.getTopLevelAncestor(),errMsg,ConfigConst.GENERIC_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }
        
        // isProxyNameUsed is given the cache list as well as propManager, so names added earlier
        // in the same session are checked too.
        if (newMode && (Utils.isProxyNameUsed(propManager,cacheList,trimedStr))) {
            Object[] args = { trimedStr };
            errMsg = MessageFormat.format(alreadyExistsMsg, args);
            UtilDialog.error(this.getTopLevelAncestor(),errMsg,ConfigConst.GENERIC_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }
        
        // The invalid text is inserted into the message as {0}, so the user sees which characters
        // were rejected.
        String invalidStr = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());
        if(invalidStr != null){
            Object[] args = { invalidStr };
            errMsg = MessageFormat.format(invalidCharMsg,args);
            UtilDialog.error(this.getTopLevelAncestor(),errMsg,ConfigConst.GENERIC_DIALOG_TITLE);    
            txtDescr.requestFocusInWindow();
            txtDescr.selectAll();
            return false;
        }


        // The two attachment pages validate themselves and show their own errors. A false result
        // is passed back unchanged.
        boolean retValue = pop3ContTypesPane.validateValues(propManager);
        if (!retValue)  return retValue;
        
        retValue = pop3FilenamesPane.validateValues(propManager);
        if (!retValue)  return retValue;
    
        // This state check repeats the name test already covered by validateValues' first step,
        // and shows the generic invalid-state message if it fails.
        if(!getContentState()){
            UtilDialog.error(this.getTopLevelAncestor(),invalidState,ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        return true;
    }

    /**
     * Uses an exact, case-sensitive name match against the cache list when there is one. Otherwise
     * it looks up the proxy-action property by that name.
     */
    private boolean entryExist(String name){
        if(cacheList != null){
            Iterator iter=cacheList.iterator();
            while(iter.hasNext()){
                ProxyActionObj curObj=(ProxyActionObj)iter.next();
                if(curObj.getName().equals(name))
                    return true;
            }
            return false;
        }else{
            return (ProxyActionObj)propManager.getProp("proxy-action", name) == null? false : true; 
        }        
    }
    
    /**
     * Returns 0 for every cache-list update. Only the property-manager path can return another
     * value, namely what putProp returns, which ok() checks for -1.
     */
    private int addUpdateEntry(Pop3ProxyActionObj newObj, Pop3ProxyActionObj objToBeDeleted) {
        int iRet = 0;
        // Without a cache, the old object is deleted before the new one is put. When
        // objToBeDeleted is null, as for a clone of a predefined action, only the put happens.
        if(cacheList==null){
            if (objToBeDeleted != null) {
                propManager.delProp(objToBeDeleted);
            }
            iRet = propManager.putProp(newObj);
        }else{
            // With a cache, a null objToBeDeleted means the clone is appended as a new entry.
            if (objToBeDeleted == null) {         
                cacheList.add(newObj);
            } else {
                // update
                int indexOfOldObj = cacheList.indexOf(objToBeDeleted);
                // The replacement keeps the list order by taking the old entry's index. If indexOf
                // finds no entry, the clone is appended instead.
                if (indexOfOldObj >= 0) {
                    cacheList.remove(indexOfOldObj);
                    cacheList.add(indexOfOldObj, newObj);
                } else {
                    cacheList.add(newObj);
                }
            }
        }
        // The cache-list path never changes iRet from 0.
        return iRet;
    }


    /**
     * Called by the Gateway AV page when its content changes. Notifications from any other source
     * are ignored.
     */
    public void notifyContentModified(Object obj) {
        if (obj instanceof CategoryPropPanePop3AV) {
            //update content type tab
            pop3ContTypesPane.syncValuesFromUI();
            pop3FilenamesPane.syncValuesFromUI();
            
            // The AV checkbox state decides the clone's gateway AV state.
            boolean isGavEnabled = avPropPane.isCkbEnableGAVSelected();
            if (isGavEnabled)
                cloneObj.enableGAV();
            else
               cloneObj.disableGAV();
            
            pop3ContTypesPane.repaintUI();
            pop3FilenamesPane.repaintUI();
            // The APT page is updated only when it exists, because the version checks in
            // initTreeView may have left aptPane null.
            if (aptPane != null)
                aptPane.setPerProxyGAVEnabled(isGavEnabled);
        }
    }
}
