/*
 * Builds the Swing editor for one IMAP proxy action: a name and description header above a
 * category tree, where each tree node carries a child pane that edits a clone of the action. A
 * static initializer fills English defaults and then overrides them from a resource bundle, so
 * every label is ready before any instance exists. The constructor needs its steps in a fixed
 * order: data, layout, tree, values, state. Selection changes on the tree keep Gateway AV and
 * spamBlocker GAV entries in step. ok() validates the input and syncs every pane into the clone.
 * It then handles predefined actions, writes alarm and IPS settings, and stores the clone either
 * in the caller's list or through the property manager.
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
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.IpsConfigObj;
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
 * 
 * The panel displaying all properties of a IMAP Proxy Action.
 * 
 */
public class ImapProxyActionPropPane extends AbstractPropPane implements ContentModifiedListener, HelpIdProvider {

	/** debug log */
	static Logger logger = Logger.getLogger(ImapProxyActionPropPane.class);

	/**
	 * Base name of the resource bundle that supplies localized labels, messages, mnemonics and
	 * dialog sizes.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

	/**
	 * The static field initializers run in textual order before the static block below, so these
	 * empty values only last until resourceDefaults() replaces them.
	 */
	private static String strGeneral = "";
	private static String strGeneralSettings = "";
	private static String strCapabilities = "";
	private static String strStarttls = "";
	private static String strAttachments = "";
	private static String strContentTypes = "";
	private static String strFilenames = "";
	private static String strHeaders = "";
	private static String strAntivirus = "";
	private static String strDenyMessage = "";
	private static String strIB = "";
	private static String strIPS = "";
	private static String strIntrusionPrevention = "";
	private static String strPreventionService = "";
	private static String strSpamBlocker = "";
	private static String strProxyAlarms = "";
	private static String strProxyAlarmsConf = "";
	private static String nameLbl = "";
	private static String descriptionLbl = "";
	private static String failToAddMsg = "";
	private static String failToUpDateImapMsg = "";
	private static String imapConfChangedMsg = "";
	private static String invalidCharMsg = "";
	private static String invalidState = "";
	private static String alreadyExistsMsg = "";
	private static String tmpltPolicyConfChangedMsg = "";
	private static String strAPT = "";
	private static String categoryTLS = "";
	/**
	 * Mnemonic characters for the Name and Description labels; initLocalization takes only the
	 * first character of the localized value.
	 */
	private static char mMne = ' ';
	private static char cMne = ' ';
	/**
	 * Minimum dialog size in pixels; the constructor enlarges the preferred size to reach it,
	 * using rootPaneHeightTemplate instead of rootPaneHeight in template mode.
	 */
	private static int rootPaneWidth = 700;
	private static int rootPaneHeight = 550;
	private static int rootPaneHeightTemplate = 700;

	/**
	 * Stays null if loading the bundle throws, in which case the English defaults remain in
	 * effect.
	 */
	static ResourceBundle res = null;
	static {
		// Defaults are set before the bundle is loaded, so a missing bundle or key still leaves
		// usable text; a Throwable here is only logged, never rethrown.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * English fallback text. The {0} and {1} placeholders are filled through MessageFormat, and a
	 * doubled quote prints a single quote: failToAddMsg with "MyImap" gives Fail to add IMAP Proxy
	 * Action: 'MyImap'.
	 */
	private static void resourceDefaults() {
		rootPaneWidth = 700;
		rootPaneHeight = 550;
		rootPaneHeightTemplate = 700;
		strGeneral = "General";
		strGeneralSettings = "General Settings";
		strCapabilities = "Capabilities";
		strStarttls = "STARTTLS";
		strAttachments = "Attachments";
		strContentTypes = "Content Types";
		strFilenames = "Filenames";
		strHeaders = "Headers";
		strAntivirus = "Gateway AV";
		strDenyMessage = "Deny Message";
		// Both IPS templates are formatted in initData with ipsService; with the default
		// "Intrusion Prevention" they give "Intrusion Prevention" for the tree node and "Intrusion
		// Prevention Service" for the pane title.
		strIntrusionPrevention = "{0}";
		strPreventionService = "{0} Service";
		strSpamBlocker = "spamBlocker";
		strProxyAlarms = "Proxy and AV Alarms";
		strProxyAlarmsConf = "Proxy/AV Alarms Configuration";
		nameLbl = "Name:";
		descriptionLbl = "Description:";
		invalidState = "Invalid state!";
	    failToAddMsg = "Fail to add IMAP Proxy Action: ''{0}''";
	    failToUpDateImapMsg = "Fail to update IMAP Proxy Action: ''{0}''";
	    // Both placeholders receive the same IPS service name in ok(); the text is shown in a
	    // yes/no dialog when no DNS server is configured.
	    imapConfChangedMsg = "The IMAP Proxy policy configuration has been changed.\n\nThis policy configuration includes the {0} Service. " + 
	    		"You must configure a DNS server to use {1},\n" + "unless the External interface uses DHCP or PPPoE.\n\n Do you want to configure the DNS " +
	    		"server now?";
	    invalidCharMsg = "Description contains one or more invalid characters.\n {0}";
	    alreadyExistsMsg = "''{0}'' already exists.";
		mMne = 'M';
		cMne = 'C';
		strIB = "IntrusionBlocker";
		strIPS = "Intrusion Prevention";
		// HTML variant of the DNS message, shown as a plain warning in template mode, where no
		// network dialog is offered.
		tmpltPolicyConfChangedMsg = "<html>The IMAP Proxy policy configuration has been changed.<BR><BR>This policy configuration includes the {0} Service.  " + 
			"You must configure a DNS server for the device to use {1},<BR>unless the External interface of the device uses DHCP or PPPoE.</html>";
		strAPT = "APT Blocker";
		categoryTLS = "TLS";
	}

	/**
	 * Each bundle key overrides its default only when the lookup returns non-null, so a bundle
	 * that lacks some keys mixes localized and English text. If a lookup throws partway through,
	 * the values set before it keep their localized text and the rest keep their defaults.
	 */
	private static void initLocalization() {
		try{
			// getResInt yields null when the key is absent, which leaves the default size in
			// place.
			Integer intVal = LocalizeUtils.getResInt(res, "ImapProxyActionPropPane.ui.rootPane.width");
			if(intVal != null){
				rootPaneWidth = intVal.intValue();
			}
			intVal = LocalizeUtils.getResInt(res, "ImapProxyActionPropPane.ui.rootPane.height");
			if(intVal != null){
				rootPaneHeight = intVal.intValue();
			}
			intVal = LocalizeUtils.getResInt(res, "ImapProxyActionPropPane.ui.rootPaneTemplate.height");
			if(intVal != null){
				rootPaneHeightTemplate = intVal.intValue();
			}
			String str = LocalizeUtils.getResStr(res, "ui.strGeneral");
			if(str != null){
				strGeneral  = str;
			}
			String str1 = LocalizeUtils.getResStr(res, "ImapProxyActionPropPane.msg.tmpltPolicyConfChangedMsg");
			if(str1 != null){
				tmpltPolicyConfChangedMsg = str1;
			}
			str1 = LocalizeUtils.getResStr(res, "ui.strIB");
			if(str1 != null){
				strIB = str1;
			}
			str1 = LocalizeUtils.getResStr(res, "ui.strIPS");
			if(str1 != null){
				strIPS = str1;
			}
			str1 = LocalizeUtils.getResStr(res, "ui.strGeneralSettings");
			if(str1 != null){
				strGeneralSettings  = str1;
			}
			str1 = LocalizeUtils.getResStr(res, "ui.strCapabilities");
			if(str1 != null){
				strCapabilities  = str1;
			}
			str1 = LocalizeUtils.getResStr(res, "ui.strStarttls");
			if(str1 != null){
				strStarttls  = str1;
			}
			str = LocalizeUtils.getResStr(res, "ui.strAttachments");
			if(str != null){
				strAttachments  = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.strContentTypes");
			if(str != null){
				strContentTypes  = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.strFilenames");
			if(str != null){
				strFilenames  = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.strHeaders");
			if(str != null){
				strHeaders  = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.strAntivirus.1");
			if(str != null){
				strAntivirus  = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.strDenyMessage");
			if(str != null){
				strDenyMessage  = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.strIntrusionPrevention");
			if(str != null){
				strIntrusionPrevention  = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.strPreventionService");
			if(str != null){
				strPreventionService  = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.strSpamBlocker");
			if(str != null){
				strSpamBlocker  = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.strProxyAlarms");
			if(str != null){
				strProxyAlarms  = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.strProxyAlarmsConf");
			if(str != null){
				strProxyAlarmsConf  = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.nameLbl");
			if(str != null){
				nameLbl  = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
			if(str != null){
				descriptionLbl  = str;
			}
			str = LocalizeUtils.getResStr(res, "msg.invalidState");
			if(str != null){
				invalidState  = str;
			}
			str = LocalizeUtils.getResStr(res, "ImapProxyActionPropPane.msg.failToAddMsg");
			if(str != null){
				failToAddMsg  = str;
			}
			str = LocalizeUtils.getResStr(res, "ImapProxyActionPropPane.msg.failToUpDateImapMsg");
			if(str != null){
				failToUpDateImapMsg  = str;
			}
			str = LocalizeUtils.getResStr(res, "ImapProxyActionPropPane.msg.imapConfChangedMsg");
			if(str != null){
				imapConfChangedMsg  = str;
			}
			str = LocalizeUtils.getResStr(res, "msg.UtilDialogDescriptionValidation");
			if(str != null){
				invalidCharMsg  = str;
			}
			str = LocalizeUtils.getResStr(res, "msg.AlreadyExists");
			if(str != null){
				alreadyExistsMsg  = str;
			}
			// The length check is needed because an empty value would make charAt(0) throw and
			// abort the remaining lookups.
			str = LocalizeUtils.getResStr(res, "ui.nameLbl.mne");
			if(str != null && str.length() > 0){
				mMne = str.charAt(0);
			}
			str = LocalizeUtils.getResStr(res, "ui.descrLbl.mne");
			if(str != null && str.length() > 0){
				cMne = str.charAt(0);
			}
			str = LocalizeUtils.getResStr(res, "ui.strAPT");
			if(str != null){
				strAPT  = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.categoryTLS");
			if(str != null){
				categoryTLS  = str;
			}
		}
		catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
 
    /**
     * Copied from the static strings when each instance is created; class initialization has
     * finished by then, so these hold the localized text.
     */
    final String CATEGORY_GENERAL = strGeneral;
    final String CATEGORY_GENERAL_SETTINGS = strGeneralSettings;
    final String CATEGORY_CAPABILITIES = strCapabilities;
    final String CATEGORY_STARTTLS = strStarttls;
	final String CATEGORY_ATTACHMENTS = strAttachments;
	final String CATEGORY_CONTENT_TYPES = strContentTypes;
	final String CATEGORY_FILENAMES = strFilenames;
	final String CATEGORY_HEADERS = strHeaders;
	final String CATEGORY_AV = strAntivirus;
	final String CATEGORY_DENY_MESSAGE = strDenyMessage;
    /**
     * Not final because initData overwrites both with the text formatted from the IPS service
     * name.
     */
    String CATEGORY_IPS = strIntrusionPrevention;
    String CATEGORY_IPS_PANE_TITLE = strPreventionService;
	/**
	 * The spamBlocker node name and its pane title use the same string.
	 */
	final String CATEGORY_SPAMSCREEN_PANE = strSpamBlocker;
	final String CATEGORY_SPAMSCREEN_PANE_TITLE = strSpamBlocker;
	final String CATEGORY_ALARM_CONFIG = strProxyAlarms;
	final String CATEGORY_ALARM_CONFIG_PANE_TITLE = strProxyAlarmsConf;
	final String CATEGORY_APT = strAPT;
	final String CATEGORY_TLS = categoryTLS;
    
    /**
     * Source and sink of configuration data: it supplies mode and version checks, property lists
     * for name checks, and stores the action when no cache list is given.
     */
    private IPropertyManager propManager;
    
    // The cache container for saving all configured Action objects.
    private ArrayList cacheList;
    
    // The Action object under configuration.
    private ImapProxyActionObj imapProxyActionObj;
    
    // The cloned Action object which is used for configuration.
    private ImapProxyActionObj cloneObj;
    
    // True if creating a new Action object. False if modifying an existing
    // one.
    private boolean newMode;
    
    /**
     * Stays true unless the property manager reports Boolean.FALSE; a null report also keeps it
     * true. While true, the IPS node is left out of the tree and ok() skips the DNS check.
     */
    private boolean is114Mode = true;
    
    // The child panel for displaying STARTTLS properties of a IMAP Proxy Action.
    private CategoryPropPaneImapStarttls imapStarttlsPane;
    
   // The child panel for displaying Content Type properties of a IMAP 
   // Proxy Action.
    private CategoryPropPaneImapContTypes imapContTypesPane;
    
      // The child panel for displaying filename properties of A IMAP 
      // proxy Action.
    private CategoryPropPaneImapFilenames imapFilenamesPane;
    
    /**
     * Created only on 12.0-compatible systems, so callers must check it for null, as
     * setPolicyContextInfo does.
     */
    private CategoryPropPaneImapTLS imapTLSPane = null;
    
    // The child panel for displaying APT Blocker properties of a IMAP Proxy Action.
    private CategoryPropPaneAPT aptPane;
    
    /**
     * Alarm settings edited by the alarm pane, kept apart from the clone and written back into it
     * in ok().
     */
    private LogNotificationObj cacheProxyAlarmSetting;
    /**
     * IPS settings edited by the IPS pane and written back in ok(); its hasIPSResetToEnabled flag
     * decides whether ok() warns about DNS.
     */
    private IpsConfigObj cacheIpsConfigObj;
    
    /**
     * When non-null, initData seeds the alarm settings from this object instead of extracting them
     * from the clone.
     */
    private AlarmActionObj proxyAlarmObjForCloneOp = null;
    /**
     * Policy context received through setPolicyContextInfo.
     */
    private String policyNameInPolicyContext = "";
    private String policyTLSSettingPolicyContext = "";
    		
    /**
     * The category pane currently shown; the tree listener compares it with the new selection to
     * detect leaving the AV or spamBlocker page.
     */
    private ICategoryPropPane propPage = null; 
    /**
     * Kept as fields so that GAV entries can be copied between these two pages in the tree
     * listener and in ok().
     */
    private CategoryPropPaneImapAV avPropPane = null;
    private CategoryPropPaneImapSpamscreen spamPropPane = null;
    
    // GUI components.
    private CategoryPropsTreeViewPane pnlCategories = new CategoryPropsTreeViewPane();
    /**
     * Built at instance creation from the static label text, so they already carry the localized
     * strings.
     */
    private JLabel lblDescr = new JLabel(descriptionLbl);
    private JTextField txtName = new JTextField();
    private JLabel lblName = new JLabel(nameLbl);
    private JTextField txtDescr = new JTextField();
    
    /**
     * Localized IPS service name, substituted into the IPS node titles and the DNS messages.
     */
    private String ipsService = strIPS;
    
    /**
     * Constructor.
     * 
     * @param cacheList
     *            Collection of existing Action objects.
     * @param imapProxyActionObj
     *            The Action object under configuration.
     * @param newMode
     *            Specify the configuration mode. True if creating a new
     *            ProxyActionObj object; else False.
     * @param proxyAlarmObjForCloneOp
     *            the proxy alarm object to use when cloning.
     */
    public ImapProxyActionPropPane(IPropertyManager propManager, ArrayList cacheList, ImapProxyActionObj imapProxyActionObj,
            			boolean newMode, AlarmActionObj proxyAlarmObjForCloneOp) {
        // Any Throwable during construction is printed and logged and not rethrown, so the caller
        // still receives a pane that may be only partly built.
        try {
            // Initialize fields.
            this.propManager = propManager;
            this.cacheList = cacheList;
            this.imapProxyActionObj = imapProxyActionObj;
            // All editing happens on this clone; the original object is used only as the entry to
            // replace when ok() stores the result.
            cloneObj = (ImapProxyActionObj) (imapProxyActionObj.clone());
            this.newMode = newMode;
            this.proxyAlarmObjForCloneOp = proxyAlarmObjForCloneOp;
            
            // Init and construct GUI.
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
            
            // Adjust the size of the dialog box.
            int rootHeight = rootPaneHeight;
            // Template mode uses its own minimum height.
            if (propManager.isTemplateMode()) {
                rootHeight = rootPaneHeightTemplate;
            }
        
            // Only dimensions below the minimum are raised. Example: a preferred size of 640x600
            // with minimums 700x550 becomes 700x600, and the height stays as it was.
            Dimension dim = this.getPreferredSize();
            if (rootPaneWidth > dim.width || rootHeight > dim.height) {
                if (rootPaneWidth > dim.width) {
                    dim.width = rootPaneWidth;
                }
                if (rootHeight > dim.height) {
                    dim.height = rootHeight;
                }
                this.setPreferredSize(dim);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    
    /**
     * Enable or disable the GUI components of the panel.
     *  
     * @param bEnabled
     *            True if enabling the GUI components, else false.
     */
    public void setGUIEnabled(boolean bEnabled) {
        // Applies to the header fields and, through the category view, to the tree and its panes.
        txtName.setEnabled(bEnabled);
        txtDescr.setEnabled(bEnabled);
        pnlCategories.setGUIEnabled(bEnabled);
    }
    
    /**
     * Return the cloned Action object under configuration.
     */
    public Object getUserObject() {
        // After a successful ok() this clone carries all synced edits, including any new name
        // given to a predefined action.
        return cloneObj;
    }
       
    /*
     * Stores the policy context and passes it on to the TLS pane.
     */
    public void setPolicyContextInfo(String policy_name, String policy_tls_setting) {
    	// The values are stored in every case but forwarded only when the TLS pane exists, that
    	// is, on 12.0-compatible systems.
    	this.policyNameInPolicyContext = policy_name;
    	this.policyTLSSettingPolicyContext = policy_tls_setting;
    	
    	if(this.imapTLSPane != null) {
    		this.imapTLSPane.setPolicyContextInfo(policy_name, policy_tls_setting);
    	}
    }

    /**
     * Prepares mode flags, formatted titles and the cached alarm and IPS objects that initTreeView
     * hands to its panes.
     */
    private void initData() {
        is114Mode = true;
        // The cast assumes the manager is a VPMPropertyManager; is114Mode() is called twice, once
        // for the null check and once for the value.
        if (((VPMPropertyManager)propManager).is114Mode() != null
			&& !((VPMPropertyManager)propManager).is114Mode().booleanValue()) {
	    	is114Mode = false;
		}
        
        ipsService = strIPS;
	    
        // Example: with ipsService "Intrusion Prevention", strPreventionService "{0} Service"
        // becomes "Intrusion Prevention Service".
        CATEGORY_IPS = MessageFormat.format(strIntrusionPrevention, new String[] {ipsService});
        CATEGORY_IPS_PANE_TITLE = MessageFormat.format(strPreventionService, new String[] {ipsService});

        // A fresh object is filled from either source, so the alarm pane never edits the
        // clone-operation object directly.
        cacheProxyAlarmSetting = new LogNotificationObj();
        if (proxyAlarmObjForCloneOp != null) {
            cacheProxyAlarmSetting.syncFromAlarmActionObj(proxyAlarmObjForCloneOp);
        }
        else {
            ImapProxyActionObj.extractProxyAvAlarmInfo(propManager, cloneObj, cacheProxyAlarmSetting);
        }
        
        // Filled from the clone so the IPS pane starts from the action's current IPS settings.
        cacheIpsConfigObj = new IpsConfigObj();
        ImapProxyActionObj.extractIpsConfig(propManager, cloneObj, cacheIpsConfigObj);
    }
    
    /**
     * Initialize GUI components.
     * 
     * @throws Exception
     */
    private void jbInit() throws Exception {
    	// Mnemonics and labelFor links let the mnemonic key move focus to the matching text field.
    	this.lblName.setDisplayedMnemonic(mMne);
    	this.lblDescr.setDisplayedMnemonic(cMne);
    	this.lblName.setLabelFor(txtName);
    	this.lblDescr.setLabelFor(txtDescr);
    	
        // A vertical gap of 7 pixels separates the header from the category view.
        setLayout(new java.awt.BorderLayout(0, 7));
        
        // Components are added in row order: label, field, glue, then label, field, glue.
        // makeCompactGrid below is called with two rows and three columns to match these six
        // components.
        JPanel pnlName = new JPanel(new SpringLayout());
        add(pnlName, java.awt.BorderLayout.NORTH);
        pnlName.add(lblName);
        pnlName.add(txtName);
        pnlName.add(Box.createHorizontalGlue());
        pnlName.add(lblDescr);
        pnlName.add(txtDescr);
        pnlName.add(Box.createHorizontalGlue());
        
        lblName.setHorizontalAlignment(SwingConstants.TRAILING);
        lblDescr.setHorizontalAlignment(SwingConstants.TRAILING);
        Dimension defaultSize;
        defaultSize = txtName.getPreferredSize();
        // Both fields are fixed at 400 pixels wide while keeping the height the look and feel
        // computes.
        txtName.setPreferredSize(new Dimension(400, defaultSize.height));
        txtName.setMaximumSize(new Dimension(400, defaultSize.height));
        defaultSize = txtDescr.getPreferredSize();
        txtDescr.setPreferredSize(new Dimension(400, defaultSize.height));
        txtDescr.setMaximumSize(new Dimension(400, defaultSize.height));
        SpringUtilities.makeCompactGrid(pnlName, 2, 3, 0, 0,
            	11, 3);
        
        
        
        // The category tree view fills the remaining space below the header.
        add(pnlCategories, java.awt.BorderLayout.CENTER);
    }
    
    /**
     * Add additional initialization of GUI components.
     */
    private void initialize() {
        // The root node is installed only when initTreeView returns one.
        DefaultMutableTreeNode rootNode = initTreeView();
        if (rootNode != null) {
            pnlCategories.setCategoryTreeViewRootNode(rootNode);
        }
        
        // Listen to the event triggered by "Name:" text field.
		txtName.getDocument().addDocumentListener(new DocumentListener() {
			// Attribute changes do not alter the text, so no re-check is needed here.
			public void changedUpdate(DocumentEvent e) {
			}
			
			public void insertUpdate(DocumentEvent e) {
			    fireContentStatus(getContentState());
			}
			
			public void removeUpdate(DocumentEvent e) {
			    fireContentStatus(getContentState());
			}
		});
		
        // Tracks which category pane is shown and copies GAV entries between the AV and
        // spamBlocker pages whenever the user leaves one of them.
        pnlCategories.getTree().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
            	try {
	            	ICategoryPropPane oldPage = propPage;
	            	DefaultMutableTreeNode selectNode =
		                (DefaultMutableTreeNode) pnlCategories.getTree().getLastSelectedPathComponent();
		            // Folder nodes also carry a CategoryEntryInfoObj; a node of any other kind, or
		            // no selection at all, clears propPage.
		            if (selectNode != null && selectNode.getUserObject() != null &&
		            		selectNode.getUserObject() instanceof CategoryEntryInfoObj) {
		            	propPage = ((CategoryEntryInfoObj) selectNode.getUserObject()).getCategoryPropPane();
		            }
		            else {
		            	propPage = null;
		            }
	            
	            	// Re-selecting the same page does nothing; only a real change of page triggers
	            	// a sync.
	            	if (oldPage != propPage) {
	            		// When leaving the AV page, sync its GAV entries and show them on the spamBlocker page.
	            		if (oldPage instanceof CategoryPropPaneImapAV) {
	            			avPropPane.syncGavEntry();
							spamPropPane.populateGavEntry();
	            		}
	            		else if (oldPage instanceof CategoryPropPaneImapSpamscreen) {
	                		// When leaving the spamBlocker page, sync its GAV entries 
	                		// and show them on the AV page.
	            			((CategoryPropPaneImapSpamscreen) oldPage).syncGavEntry();
							spamPropPane.syncGavEntry();
							avPropPane.populateGavEntry();
						}
	            	}
            	}
            	catch (Throwable t) {
                    t.printStackTrace();
                	logger.error(t.getMessage(), t);
				}
            }
        });
	}

    /**
     * The order of the calls below sets the display order of the tree. Top-level nodes are:
     * General (with General Settings), Capabilities (with STARTTLS, 12.0+), Attachments (with
     * Content Types and Filenames), Headers, Gateway AV, IPS (when not in 114 mode), spamBlocker,
     * Deny Message, alarms, APT Blocker (when supported) and TLS (12.0+).
     */
    private DefaultMutableTreeNode initTreeView() {
    	// The root node only groups the categories.
    	DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("ROOT");
    	String nodeName1 = CATEGORY_GENERAL;
    	// Folder-level panes serve as group headers for the child nodes added beneath them.
    	CategoryPropPaneFolderLevel categoryGeneral = new CategoryPropPaneFolderLevel();
    	CategoryEntryInfoObj   categoryEntityGeneral = new CategoryEntryInfoObj(nodeName1, categoryGeneral);
		DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode(categoryEntityGeneral);
		rootNode.add(treeNode1);
		
		nodeName1 = CATEGORY_GENERAL_SETTINGS;
		CategoryPropPaneImapGeneral categoryGeneralSettings = 
			new CategoryPropPaneImapGeneral(nodeName1, cloneObj);
		categoryEntityGeneral = new CategoryEntryInfoObj(nodeName1, categoryGeneralSettings);
		DefaultMutableTreeNode treeNode2 = new DefaultMutableTreeNode(categoryEntityGeneral);
		treeNode1.add(treeNode2);
    	
		// The Capabilities group and its STARTTLS pane exist only on 12.0-compatible systems;
		// otherwise imapStarttlsPane stays null.
		if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			nodeName1 = CATEGORY_CAPABILITIES;
	    	categoryGeneral = new CategoryPropPaneFolderLevel();
	    	categoryEntityGeneral = new CategoryEntryInfoObj(nodeName1, categoryGeneral);
			treeNode1 = new DefaultMutableTreeNode(categoryEntityGeneral);
			rootNode.add(treeNode1);
			
			nodeName1 = CATEGORY_STARTTLS;
			imapStarttlsPane = new CategoryPropPaneImapStarttls(propManager, nodeName1, cloneObj);
			categoryEntityGeneral = new CategoryEntryInfoObj(nodeName1, imapStarttlsPane);
			treeNode2 = new DefaultMutableTreeNode(categoryEntityGeneral);
			treeNode1.add(treeNode2);
		}
		
		nodeName1 = CATEGORY_ATTACHMENTS;
    	categoryGeneral = new CategoryPropPaneFolderLevel();
    	categoryEntityGeneral = new CategoryEntryInfoObj(nodeName1, categoryGeneral);
		treeNode1 = new DefaultMutableTreeNode(categoryEntityGeneral);
		rootNode.add(treeNode1);
		
		nodeName1 = CATEGORY_CONTENT_TYPES;
		imapContTypesPane = new CategoryPropPaneImapContTypes(nodeName1, cloneObj);
		categoryEntityGeneral = new CategoryEntryInfoObj(nodeName1, imapContTypesPane);
		treeNode2 = new DefaultMutableTreeNode(categoryEntityGeneral);
		treeNode1.add(treeNode2);
		
		nodeName1 = CATEGORY_FILENAMES;
        // The filename pane receives the clone's file pattern rules as well as the clone itself.
        imapFilenamesPane = new CategoryPropPaneImapFilenames(nodeName1, cloneObj.getContChkingFilePatternRules(), cloneObj);
		categoryEntityGeneral = new CategoryEntryInfoObj(nodeName1, imapFilenamesPane);
		treeNode2 = new DefaultMutableTreeNode(categoryEntityGeneral);
		treeNode1.add(treeNode2);
		
		
		//  setup header tree node
		nodeName1 = CATEGORY_HEADERS;
		        
		// Headers is a top-level node and receives only the clone's header rule list.
		CategoryPropPaneImapHeaders categoryHeaders = new CategoryPropPaneImapHeaders(nodeName1, cloneObj.getHeaderRules());
		categoryEntityGeneral = new CategoryEntryInfoObj(nodeName1, categoryHeaders);
		treeNode2 = new DefaultMutableTreeNode(categoryEntityGeneral);
		rootNode.add(treeNode2);
		    	
    	//  setup Antivirus configuration tree node
		nodeName1 = CATEGORY_AV;
		CategoryPropPaneImapAV catPropPanel = new CategoryPropPaneImapAV(propManager, nodeName1, cloneObj);
		this.avPropPane = (CategoryPropPaneImapAV) catPropPanel;
		// Registering this pane lets notifyContentModified react when the AV page changes its GAV
		// setting.
		avPropPane.addContentModifiedListener(this);
		categoryEntityGeneral = new CategoryEntryInfoObj(nodeName1, catPropPanel);
	    treeNode1 = new DefaultMutableTreeNode(categoryEntityGeneral);
	    rootNode.add(treeNode1);
	    
    	// setup IPS tree node
	    if (!is114Mode) {
	    	// The IPS pane edits the cached IpsConfigObj, which ok() writes back into the clone.
	    	CategoryPropPaneIPS config = new CategoryPropPaneIPS(propManager, CATEGORY_IPS_PANE_TITLE, cloneObj, cacheIpsConfigObj);
			String nodeName = CATEGORY_IPS;
	    	CategoryEntryInfoObj ipsCategory = new CategoryEntryInfoObj(nodeName, config);
			treeNode1 = new DefaultMutableTreeNode(ipsCategory);
			rootNode.add(treeNode1);
	    }
	      
	    // setup spamBlocker tree node
	    CategoryPropPaneImapSpamscreen spamPs =
	    	new CategoryPropPaneImapSpamscreen(propManager, CATEGORY_SPAMSCREEN_PANE_TITLE, cloneObj);
	    this.spamPropPane = (CategoryPropPaneImapSpamscreen) spamPs;
	    nodeName1 = CATEGORY_SPAMSCREEN_PANE;
	    CategoryEntryInfoObj spamPsCategory = new CategoryEntryInfoObj(nodeName1, spamPs);
		treeNode1 = new DefaultMutableTreeNode(spamPsCategory);
		rootNode.add(treeNode1);

		nodeName1 = CATEGORY_DENY_MESSAGE;
	    CategoryPropPaneImapDenyMsg panel = new CategoryPropPaneImapDenyMsg(nodeName1, cloneObj);
	    CategoryEntryInfoObj denyMsgCategory = new CategoryEntryInfoObj(nodeName1, panel);
		treeNode1 = new DefaultMutableTreeNode(denyMsgCategory);
		rootNode.add(treeNode1);

		// The alarm pane edits the cached alarm settings, not the clone; ok() writes them back.
		CategoryPropPaneAlarmConfig alarmPanel = new CategoryPropPaneAlarmConfig(propManager, CATEGORY_ALARM_CONFIG_PANE_TITLE, cacheProxyAlarmSetting);
		nodeName1 = CATEGORY_ALARM_CONFIG;
		CategoryEntryInfoObj alarmCategory = new CategoryEntryInfoObj(nodeName1, alarmPanel);
		treeNode1 = new DefaultMutableTreeNode(alarmCategory);
		rootNode.add(treeNode1);
		
		//create the apt panel
		boolean init = false;
		
		// Outside template mode, APT is shown unless the system is below version 11.9.
		if (!propManager.isTemplateMode() && !ConfigUtils.isBelowVersion119(propManager) && cloneObj != null) {
			
			init = true;
		}
		
		//template mode
		boolean supportAPT = false;
		// In template mode, APT is shown when the template's base version compares at or above
		// v11_9_4; a comparison error is printed and leaves it hidden.
		if (propManager.isTemplateMode() && cloneObj != null) {
			Version.TemplateMode vmode = ((VPMPropertyManager) propManager).getTemplateMode();
			try {
				if (CatalogReader.compareVersion(vmode.getBaseVersion(), Version.TemplateMode.v11_9_4.toString()) >= 0) {
					supportAPT = true;
				}
			}
			catch (Exception e) {					
				e.printStackTrace();
			}		
		}
		
		if (init || supportAPT) {
			nodeName1 = CATEGORY_APT;
			aptPane = new CategoryPropPaneAPT(propManager, nodeName1, cloneObj);
			CategoryEntryInfoObj fullpoapPanel = new CategoryEntryInfoObj(nodeName1, aptPane);
			treeNode1 = new DefaultMutableTreeNode(fullpoapPanel);
			rootNode.add(treeNode1);
			
			// The APT pane starts out knowing whether per-proxy GAV is enabled;
			// notifyContentModified updates it later.
			aptPane.setPerProxyGAVEnabled(cloneObj.getAvEnabledFlag());
		}
		
		// The TLS pane, like STARTTLS, exists only on 12.0-compatible systems.
		if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
			nodeName1 = CATEGORY_TLS;
			imapTLSPane = new CategoryPropPaneImapTLS(propManager, nodeName1, cloneObj);
			CategoryEntryInfoObj tlsPanel = new CategoryEntryInfoObj(nodeName1, imapTLSPane);
			treeNode1 = new DefaultMutableTreeNode(tlsPanel);
			rootNode.add(treeNode1);
		}
		
		return rootNode;
    }
    
    /**
     * Initialize state of GUI components.
     */
    private void initializeState() {
        
        // A new action gets its name preselected for typing; an existing action keeps its name
        // read-only, because the name identifies the entry.
        if (newMode) {
            txtName.selectAll();
        } else {
            txtName.setEditable(false);
        }
        
        // Reads the tree's current selection to set the initial propPage.
        DefaultMutableTreeNode selectNode =
            (DefaultMutableTreeNode) pnlCategories.getTree().getLastSelectedPathComponent();
        ICategoryPropPane categoryPanel = null;
        if (selectNode.getUserObject() instanceof CategoryEntryInfoObj) {
            CategoryEntryInfoObj tmpPanel = (CategoryEntryInfoObj) selectNode.getUserObject();
                categoryPanel = tmpPanel.getCategoryPropPane();
        }
        
        if (categoryPanel != null) {
            propPage = categoryPanel;
        }
        
        guiComponentsState();
        // Reports the initial content state, which is false when the name is empty.
        fireContentStatus(getContentState());
    }
    
    /**
     * <p>Return helpId of this panel.</p>
     * @return the name of the selected category pane
     */
    public String getHelpId() {
    	// The help id is the name of the currently selected category pane, so help follows the
    	// page being viewed.
    	String ret = pnlCategories.getSelectedPaneName();
    	return ret;
    }
    
    /**
     * Populate the GUI components with values.
     */
    private void populateValues() {
        // Fills the header fields from the clone, not from the original object.
        txtName.setText(cloneObj.getName());
        txtDescr.setText(cloneObj.getDescr());
    }
    
    /**
     * Synchronize GUI components with the Action object.
     * 
     * @return True if the synchronization is completed successfully.
     */
    private boolean syncValues() {
        // The name is trimmed before storing, while the description is stored exactly as typed.
        cloneObj.setName(txtName.getText().trim());
        cloneObj.setDescr(txtDescr.getText());
        
        // The overall result comes from the category panes; a false result makes ok() keep the
        // dialog open.
        return pnlCategories.syncValues();
    }
    
    /**
     * Set the state of GUI components.
     */
    private void guiComponentsState() {
    }
    
    /**
     * Obtain the state of this panel.
     */
    public boolean getContentState() {
        // Valid only when the name has non-blank text. Example: "   " trims to "", so the Name
        // label turns red and false is returned. Otherwise the label returns to the look and
        // feel's normal label colour.
        Color normalC = UIManager.getColor("Label.foreground");
        
        String tmpStr = txtName.getText();
        if (tmpStr == null || tmpStr.trim().equals("")) {
            lblName.setForeground(Color.red);
            return false;
        } else {
            lblName.setForeground(normalC);
        }
        
        return true;
    }
    
    /**
     * Validate and store the configuration.
     * 
     * @return 0 on success, 1 if the panel should stay open.
     */
    public int ok() {
        // Returns 0 when the action is stored and 1 when the dialog should stay open, whether
        // because of invalid input, a cancelled rename, a failed store or any Throwable.
        try {
            // Run validation checking first.
            if (!validateValues()) {
                return 1;
            }
            
            // Synchronize AV configuration.
            ICategoryPropPane selCatPane = null;
            // The page still on screen may hold GAV edits that the tree listener has not yet
            // synced, because it syncs only when the user leaves a page.
            DefaultMutableTreeNode selectNode =
                (DefaultMutableTreeNode) pnlCategories.getTree().getLastSelectedPathComponent();
            if (selectNode != null && selectNode.getUserObject() != null &&
	            	selectNode.getUserObject() instanceof CategoryEntryInfoObj) {
            	selCatPane = ((CategoryEntryInfoObj) selectNode.getUserObject()).getCategoryPropPane();
            }
            if (selCatPane instanceof CategoryPropPaneImapAV) {
            	// A failed AV sync stops the save before anything is written.
            	if (!avPropPane.syncGavEntry()) {
        		    return 1;
        		}
    			spamPropPane.populateGavEntry();
            }
            else if (selCatPane instanceof CategoryPropPaneImapSpamscreen) {
            	// sync the spamBlocker GAV entries and show them on the AV page.
    			spamPropPane.syncGavEntry();
				avPropPane.populateGavEntry();
    			
            }
            
            // The header and pane values reach the clone only after every check above has passed.
            if (!syncValues()) {
                return 1;
            }
            
            // Populate GAV flag.
            boolean bEnabled = cloneObj.isGavEnabled();
            cloneObj.setAvEnabledFlag(bEnabled);
            
            // Identify the new objet or its existing one.
            ImapProxyActionObj tmpOldObj = imapProxyActionObj;
            
            // A predefined action is saved as a copy under a new name that the user chooses in a
            // dialog.
            if (cloneObj.isPredefined()) {
                String oldName = cloneObj.getName();
                
                ArrayList cacheProxyList = null;
                // The list is copied so that adding the proxy-helper entries below does not change
                // the caller's cache list.
                if (cacheList != null) {
                	cacheProxyList = new ArrayList(cacheList);
                }
                else {
                	Object[] objs = propManager.getPropList("proxy-action");
                    cacheProxyList = new ArrayList(Arrays.asList(objs));
                }
                
                // Also check the new name against the proxy helper objects.
                cacheProxyList.addAll(Arrays.asList(propManager.getPropList("proxy-helper")));
                
                UtilDialog udlg; 
                Container topAncestor = getTopLevelAncestor();
                // The dialog is owned by the enclosing Dialog or Frame, whichever hosts this pane.
                if (topAncestor instanceof Dialog) {
                    udlg = new ClonePredefinedObjDialog((Dialog)topAncestor, cacheProxyList, oldName);
                } else {
                    udlg  = new ClonePredefinedObjDialog((Frame)topAncestor, cacheProxyList, oldName);
                }
                udlg.snapToCenter(this);
                udlg.setVisible(true);
                
                // A non-zero return code means the rename was not confirmed, so the save stops.
                if(udlg.getReturnCode() != 0) {
                    return 1;
                }
                else {
                    String newName = ((ClonePredefinedObjDialog)udlg).getNewObjName();
                    cloneObj.setName(newName);
                    
                    // Turn off the predefined object flags.
                    cloneObj.setPredefined(false);
                    // The copy loses its predefined status; tmpOldObj is then cleared so that the
                    // copy is added as a new entry rather than replacing the predefined one.
                    cloneObj.setProperty(0);
                    cloneObj.setAutoGenerated(false);
                }
                
                // If a predefined-object has been modified,
                // populate this flag with null to force adding
                // its clone object into the server.
                tmpOldObj = null;
            }
            
            // Store Proxy Alarm setting.
            ImapProxyActionObj.updateProxyAvAlarmInfo(propManager, 
            		cloneObj, cacheProxyAlarmSetting);
            
            // store ips enablemnt setting
            ImapProxyActionObj.updateIpsConfig(propManager, cloneObj, cacheIpsConfigObj
	                    );
            
            // The alarm and IPS settings were written into the clone just above, so they are
            // stored together with it. With a cache list the store always succeeds; otherwise the
            // property manager's putProp result decides. The error text depends on the mode:
            // failToAddMsg for a new action and failToUpDateImapMsg for an existing one.
            if (addUpdateEntry(cloneObj, tmpOldObj) == -1) {
                String errMsg = "";
                if (newMode) {
                    errMsg = MessageFormat.format(failToAddMsg, new Object[] {cloneObj.getName()});
                } else {
                    errMsg = MessageFormat.format(failToUpDateImapMsg, new Object[] {cloneObj.getName()});
                }
                UtilDialog.error(getTopLevelAncestor(), errMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }
            
            // The DNS reminder applies only when IPS is available and this edit has turned it on;
            // in every other case the save ends here.
            if (is114Mode || !cacheIpsConfigObj.hasIPSResetToEnabled()) {
            	return 0;
            }
            
            // On a live system with no DNS configured, the user may open the network dialog at its
            // DNS tab. A yes answer returns 0 from the confirm dialog. The save has already
            // succeeded, so 0 is returned whatever the answer.
            if (!propManager.isTemplateMode()) {
            	if (!ConfigUtils.checkDNS(propManager)) {
            		String msg = MessageFormat.format(imapConfChangedMsg, new Object[] {ipsService, ipsService});
            		
            		if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, 
            				ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
            			NetworkPropDialog networkDlg = null;
            			Container c = this.getTopLevelAncestor();
            			if (c instanceof Frame) {
            				 networkDlg = new NetworkPropDialog((Frame)c, propManager, true);
            			}
            			else {
            				 networkDlg = new NetworkPropDialog((Dialog)c, propManager, true);
            				 
            			}
            			
	           			networkDlg.turnToDnsTab();
	           			networkDlg.snapToCenter(c);
    					networkDlg.setVisible(true);
            		}
            	}
            }
            else {
            	//template mode, just display the warning message.
            	String msg = MessageFormat.format(tmpltPolicyConfChangedMsg, new Object[] {ipsService, ipsService});
            	// In template mode there is no device to configure, so only a warning is shown.
            	UtilDialog.warn(getTopLevelAncestor(), msg, 
				    		ConfigConst.GENERIC_DIALOG_TITLE);
            }
            
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
        }
        return 1;
    }
    
    /**
     * Validate the values in this panel.
     * 
     * @return True if all values is valid.
     */
    private boolean validateValues() {
        // Checks run in order: name syntax, name uniqueness (new mode only), description
        // characters, the Content Types and Filenames panes, then content state. The first failure
        // shows its error, focuses the field where there is one, and returns false.
        String tmpStr = txtName.getText().trim();
        String errMsg = ConfigUtils.validateObjectName(tmpStr);
        if (errMsg != null) {
            UtilDialog.error(getTopLevelAncestor(), errMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        } else if (newMode) {
            // Uniqueness is checked only for new actions, because an existing action's name cannot
            // be edited.
            if (Utils.isProxyNameUsed(propManager, cacheList, tmpStr)) {
                UtilDialog.error(getTopLevelAncestor(),
                    MessageFormat.format(alreadyExistsMsg, new Object[] {tmpStr}),
                    ConfigConst.GENERIC_DIALOG_TITLE);
                txtName.requestFocusInWindow();
                txtName.selectAll();
                return false;
            }
        }
        
        // The description is trimmed for checking, though syncValues stores it untrimmed.
        tmpStr = txtDescr.getText().trim();
        // A non-null result names the offending characters, which are inserted into the error
        // message.
        String invalidChars = ConfigUtils.invalidCharsInField(tmpStr);
        
        if (invalidChars != null) {
            UtilDialog.error(getTopLevelAncestor(),
                MessageFormat.format(invalidCharMsg, new Object[] {invalidChars}),
                ConfigConst.GENERIC_DIALOG_TITLE);
            txtDescr.requestFocusInWindow();
            txtDescr.selectAll();
            
            return false;
        }
        
        // These child panes show their own errors; this method simply stops at the first one that
        // fails.
        boolean bValid = imapContTypesPane.validateValues(propManager);
        if (!bValid) {
        	return bValid;
        }
        
        bValid = imapFilenamesPane.validateValues(propManager);
        if (!bValid) {
        	return bValid;
        }
        
        if (!getContentState()) {
            UtilDialog.error(getTopLevelAncestor(), invalidState, 
                             ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        return true;
    }
    
    /**
     * Check if an Action with the specified name exists.
     * 
     * @param name
     *            The name of an Action.
     * @return True if the Action exists.
     */
    private boolean entryExist(String name) {
        // Uses an exact, case-sensitive name comparison across the cache list when there is one;
        // otherwise it asks the property manager for a proxy-action with that name.
        boolean result = false;
        
        if (cacheList != null) {
            Iterator iter = cacheList.iterator();
            while (iter.hasNext()) {
                ProxyActionObj action = (ProxyActionObj)iter.next();
                if (action.getName().equals(name)) {
                    result = true;
                    break;
                }
            }
        }
        else {
            ProxyActionObj cp = (ProxyActionObj) propManager.getProp(
                "proxy-action", name);
           if (cp != null) {
                result = true;
            }
        }

        return result;
    }
    
    /**
     * Add or update an Action object.
     * 
     * @param newObj
     *            The Action object to be added.
     * @param oldObj
     *            The existing Action object.
     * @return 0 if the Action object is successfully added; otherwise -1.
     */
    private int addUpdateEntry(ImapProxyActionObj newObj, ImapProxyActionObj oldObj) {
        // With a null cache list the change goes straight to the property manager: the old entry
        // is deleted, the new one is put, and putProp's result is returned. With a list, the list
        // is edited in place and 0 is returned.
        int result = 0;
        
        if (cacheList == null) {
            if (oldObj != null) {
                propManager.delProp(oldObj);
            }
            result = propManager.putProp(newObj);
        }
        else {
            if (oldObj == null) {
                cacheList.add(newObj);
            }
            else {
                // The replacement keeps its position: with [A, B, C] and oldObj B, the list
                // becomes [A, B', C]. If indexOf finds no equal entry, the new object is appended
                // instead.
                int index = cacheList.indexOf(oldObj);
                if (index >= 0) {
                    cacheList.remove(index);
                    cacheList.add(index, newObj);
                }
                else {
                    cacheList.add(newObj);
                }
            }
        }
        
        return result;
    }
    
    /* (non-Javadoc)
     * @see com.oblato.vpm.ui.util.ContentModifiedListener#notifyContentModified(java.lang.Object)
     */
    public void notifyContentModified(Object src) {
        // Only changes from the AV page are handled; notifications from any other source are
        // ignored.
        if (src instanceof CategoryPropPaneImapAV) {
        	// Pending edits in the Content Types and Filenames panes are written into the clone
        	// first, so the GAV toggle below acts on them and the repaint that follows shows the
        	// result.
        	this.imapContTypesPane.syncValuesFromUI();
        	this.imapFilenamesPane.syncValuesFromUI();
            boolean bEnabled = avPropPane.isCkbEnableGAVSelected();
            if (bEnabled) {
                cloneObj.enableGAV();
            } else {
                cloneObj.disableGAV();
            }
            
            this.imapContTypesPane.repaintUI();
            this.imapFilenamesPane.repaintUI();
            
            // The APT pane only exists on versions that support it.
            if (aptPane != null) {
                // Keeps the APT pane's view of the per-proxy GAV setting in line with the AV
                // checkbox.
                aptPane.setPerProxyGAVEnabled(bEnabled);
            }
            
            
        }
    }

}
