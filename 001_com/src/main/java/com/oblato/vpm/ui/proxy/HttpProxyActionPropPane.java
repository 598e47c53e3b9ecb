/*
 * Builds a Swing pane for editing an HTTP proxy action: a name and description row above a
 * category tree, where each tree node carries a sub-pane that edits part of a cloned working copy
 * of the action. A static initializer fills English defaults and then overrides them from a
 * resource bundle, and these strings become the tree's category labels. The constructor copies the
 * action, reads the alarm and IPS settings into side objects, builds the layout and tree, and
 * fills the fields. ok() validates the input, copies it into the working copy, and writes the
 * alarm and IPS settings back. It then saves the copy to the caller's list or the property
 * manager, requests a policy reload and may prompt for DNS setup.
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
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.proxy.HttpIpsConfigObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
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
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

// Property pane for editing an HTTP proxy action

public class HttpProxyActionPropPane extends AbstractPropPane
implements HelpIdProvider
{
    static Logger                 logger               = Logger.getLogger( HttpProxyActionPropPane.class );

    /**
     * English fallbacks for the tree labels; resourceDefaults fills them before the bundle is
     * read, so any key missing from the bundle keeps its default text.
     */
    private static String          strHTTPRequest              = "";
    private static String          strGeneralSettings                 = "";
    private static String          strRequestMethods                = "";
    private static String          strURLPaths ="";
    private static String          strHeaderFields               = "";
    private static String          strAuthorization               = "";
	private static String		   strHTTPResponse = "";
	private static String		   strContentTypes = "";
	private static String		   strCookies = "";
	private static String		   strBodyContentTypes = "";
	private static String		   strRedirect = "";
	private static String		   strHTTPProxyExceptions = "";
	private static String		   strAntivirus = "";
	private static String		   strWebBlocker = "";
	private static String		   strDLP = "";
	private static String		   strIntrusionPrevention = "";
	private static String		   strPreventionService = "";
	private static String		   strAppBlocker = "";
	private static String		   strDenyMessage = "";
	private static String		   strProxyAlarms = "";
	private static String		   strAlarmsConf = "";

    /**
     * Label, button and message texts; the messages are MessageFormat patterns whose {0} and {1}
     * are filled in ok() and validateValues().
     */
    private static String         descrLbl          = "";
    private static String         newCloneBtn       = "";
    private static String         WebBlockerLbl     = "";
    private static String         nameLbl           = "";
    private static String         editBtn           = "";
    private static String 		  failToAddMsg	= "";
    private static String 		failUpdateMsg	= "";
    private static String 		policyConfChangedMsg	= "";
    private static String			AppBlockerLbl;
    private static String		alreadyExistsMsg	= "";
    private static String			invalidCharMsg	= "";
    private static String		tmpltPolicyConfChangedMsg	= "";
    private static String		strReputationAuth	;
    private static String		strAPT;
    static private String strIB;
    static private String strIPS;

    /**
     * Mnemonic keys: cMne goes on the description label and mMne on the name label, as jbInit
     * assigns them.
     */
    private static char           cMne           = 0;
    private static char           mMne           = 0;

    /**
     * Preferred pane size, set at the end of the constructor; the bundle can override either
     * dimension independently.
     */
    private static int            rootPaneWidth;
    private static int            rootPaneHeight;

    /**
     * Public category labels used as tree node names, copied from the localized strings once in
     * the static block; CATEGORY_IPS and CATEGORY_IPS_PANE_TITLE are re-formatted by initData each
     * time a pane is constructed.
     */
    public static String			CATEGORY_HTTP_REQUEST;
    public static String			CATEGORY_REQUEST_SETTINGS;
    public static String 			CATEGORY_REQUEST_METHODS;
    public static String			CATEGORY_URL_PATHS;
    public static String 			CATEGORY_HEADER_FIELDS;
    public static String 			CATEGORY_AUTHORIZATION;

    public static String			CATEGORY_HTTP_RESPONSE;
    public static String			CATEGORY_RESPONSE_SETTINGS;
    public static String 			CATEGORY_CONTENT_TYPES;
    public static String			CATEGORY_COOKIES;
    public static String			CATEGORY_BODY_CONTENT_TYPES;

    public static String 			CATEGORY_REDIRECT;
    public static String			CATEGORY_HTTP_PROXY_EXCEPTIONS;

    public static String			CATEGORY_WEBBLOCKER;
	public static String            CATEGORY_DLP;
	public static String			CATEGORY_APPBLOCKER;

    public static String 			CATEGORY_AV;

    public static String				CATEGORY_IPS;
    public static String				CATEGORY_IPS_PANE_TITLE;

    public static String			CATEGORY_RA;

    public static String 			CATEGORY_DENY_MESSAGE;
    public static String			CATEGORY_ALARM_CONFIG;
    public static String			CATEGORY_ALARM_CONFIG_PANE_TITLE;
    public static String 			CATEGORY_APT; 

    /**
     * Bundle base name passed to WgResourceBundleLoader; res stays null if loading throws.
     */
    static final String 			resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle 			res = null; 

    static {

    	// Defaults must be set before the bundle lookups so each lookup only replaces a value that
    	// already exists; if anything throws, the rest of this block is skipped and the CATEGORY
    	// fields not yet assigned stay null.
    	try
        {
            resourceDefaults();
    	    res = WgResourceBundleLoader.getBundle(resourceFile);
    	    initLocalization();

            CATEGORY_HTTP_REQUEST = strHTTPRequest;
            // Request and response settings both use strGeneralSettings, so the two folders show
            // the same label for their settings node.
            CATEGORY_REQUEST_SETTINGS = strGeneralSettings;
            CATEGORY_REQUEST_METHODS = strRequestMethods;
            CATEGORY_URL_PATHS = strURLPaths;
            CATEGORY_HEADER_FIELDS = strHeaderFields;
            CATEGORY_AUTHORIZATION = strAuthorization;

            CATEGORY_HTTP_RESPONSE = strHTTPResponse;
            CATEGORY_RESPONSE_SETTINGS = strGeneralSettings;
            CATEGORY_CONTENT_TYPES = strContentTypes;
            CATEGORY_COOKIES = strCookies;
            CATEGORY_BODY_CONTENT_TYPES = strBodyContentTypes;

            CATEGORY_REDIRECT = strRedirect;
            CATEGORY_HTTP_PROXY_EXCEPTIONS = strHTTPProxyExceptions;

            CATEGORY_WEBBLOCKER = strWebBlocker;
            CATEGORY_DLP = strDLP;
            CATEGORY_APPBLOCKER = strAppBlocker;

            CATEGORY_AV = strAntivirus;

            // strIntrusionPrevention is still an unformatted pattern here, for example "{0}";
            // initData formats it with the service name before the tree is built.
            CATEGORY_IPS = strIntrusionPrevention;
            CATEGORY_IPS_PANE_TITLE = strPreventionService;

            CATEGORY_RA = strReputationAuth;

            CATEGORY_DENY_MESSAGE = strDenyMessage;
            CATEGORY_ALARM_CONFIG = strProxyAlarms;
            CATEGORY_ALARM_CONFIG_PANE_TITLE = strAlarmsConf;

            CATEGORY_APT = strAPT; 

        }
    	catch (Throwable e)
        {
    		logger.error(e.getMessage(), e);
        }
    }

    /**
     * Sets hard-coded values for every localizable field; called only from the static block,
     * before initLocalization.
     */
    private static void resourceDefaults ()
    {
        cMne                       = 'C';
        mMne                       = 'M';

        rootPaneWidth              = 665;
        rootPaneHeight             = 600;

        strHTTPRequest              = "HTTP Request";
        strGeneralSettings                 = "General Settings";
        strRequestMethods                = "Request Methods";
        strURLPaths = "URL Paths";
        strHeaderFields               = "Header Fields";
        strAuthorization               = "Authorization";
		strHTTPResponse = "HTTP Response";
		strContentTypes = "Content Types";
		strCookies = "Cookies";
		strBodyContentTypes = "Body Content Types";
		strRedirect = "Use Web Cache Server";
		strHTTPProxyExceptions = "HTTP Proxy Exceptions";
		strWebBlocker = "WebBlocker";
		strDLP = "Data Loss Prevention";
		strAppBlocker = "Application Blocker";
		strAntivirus = "AntiVirus";
		// Both IPS patterns take the service name as {0}; with ipsService "Intrusion Prevention"
		// they become "Intrusion Prevention" and "Intrusion Prevention Service".
		strIntrusionPrevention = "{0}";
		strPreventionService = "{0} Service";
		strReputationAuth	= "Reputation Enabled Defense";
		strDenyMessage = "Deny Message";
		strProxyAlarms = "Proxy and AV Alarms";
		strAlarmsConf = "Proxy/AV Alarms Configuration";

        descrLbl                   = "Description:";
        newCloneBtn                = "New/Clone";
        WebBlockerLbl              = "WebBlocker:";
        AppBlockerLbl = "Application Blocker:";
        nameLbl                    = "Name:";
        editBtn                    = "Edit";
        // Two apostrophes make one literal quote in MessageFormat, so for the name Foo this reads
        // Fail to add HTTP Proxy Action: 'Foo'.
        failToAddMsg			= "Fail to add HTTP Proxy Action: ''{0}''";
        failUpdateMsg			= "Fail to update HTTP Proxy Action: ''{0}''";
        // Both {0} and {1} receive the same service name in ok().
        policyConfChangedMsg	= "The HTTP Proxy policy configuration has been changed.\n\nThis policy configuration includes the {0} Service.  You must configure a DNS server to use {1},\nunless the External interface uses DHCP or PPPoE.\n\nDo you want to configure the DNS server now?";
        
        tmpltPolicyConfChangedMsg	= "<html>The HTTP Proxy policy configuration has been changed.<BR><BR>This policy configuration includes the {0} Service.  You must configure a DNS server for the device to use {1},<BR>unless the External interface of the device uses DHCP or PPPoE.</html>";
        alreadyExistsMsg = "''{0}'' already exists.";
        invalidCharMsg		= "Description contains one or more invalid characters.\n{0}";
        
        strIB = "IntrusionBlocker";
        strIPS = "Intrusion Prevention";
        strAPT = "APT Blocker";
    }

    /**
     * Each lookup is optional: a null result keeps the default, so a partial bundle still yields a
     * full set of labels. One try wraps all lookups, so an exception stops the remaining overrides
     * and the later values stay at their defaults.
     */
    private static void initLocalization ()
    {
    	try
        {
    		Integer resWidth = LocalizeUtils.getResInt(res, "HttpProxyActionPropPane.ui.rootPane.width");
    			if ( resWidth != null )
    			rootPaneWidth = resWidth.intValue();

    		Integer resHeight = LocalizeUtils.getResInt(res, "HttpProxyActionPropPane.ui.rootPane.height");
    		if ( resHeight != null )
    			rootPaneHeight = resHeight.intValue();

    		String resHttpRequest = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strHTTPRequest");
    		if ( resHttpRequest != null )
    			strHTTPRequest = resHttpRequest;

    		String resTmpltPolicyConfChangedMsg = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.msg.tmpltPolicyConfChangedMsg");
    		if ( resTmpltPolicyConfChangedMsg != null )
    			tmpltPolicyConfChangedMsg = resTmpltPolicyConfChangedMsg;

    		String resWebBlocker = LocalizeUtils.getResStr(res, "ui.strWebBlocker");
    		if ( resWebBlocker != null )
    			strWebBlocker = resWebBlocker;

    		String resDlp = LocalizeUtils.getResStr(res, "ui.strDLP");
    		if ( resDlp != null )
    			strDLP = resDlp;

    		String resAppBlocker = LocalizeUtils.getResStr(res, "ui.strAppBlocker");
    		if ( resAppBlocker != null )
    			strAppBlocker = resAppBlocker;

    		String resGeneralSettings = LocalizeUtils.getResStr(res, "ui.strGeneralSettings");
    		if ( resGeneralSettings != null )
    			strGeneralSettings = resGeneralSettings;

    		String resRequestMethods = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strRequestMethods");
    		if ( resRequestMethods != null )
    			strRequestMethods = resRequestMethods;

    		String resURLPaths = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strURLPaths");
    		if ( resURLPaths != null )
    			strURLPaths = resURLPaths;

    		String resHeaderFields = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strHeaderFields");
    		if ( resHeaderFields != null )
    			strHeaderFields = resHeaderFields;

    		String resAuthorization = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strAuthorization");
    		if ( resAuthorization != null )
    			strAuthorization = resAuthorization;

    		String resHttpResponse = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strHTTPResponse");
    		if ( resHttpResponse != null )
    			strHTTPResponse = resHttpResponse;

    		String resRaFeature = LocalizeUtils.getResStr(res, "ui.raFeatureTxt");
    		if ( resRaFeature != null )
    			strReputationAuth = resRaFeature;

    		String resContentTypes = LocalizeUtils.getResStr(res, "ui.strContentTypes");
    		if ( resContentTypes != null )
    			strContentTypes = resContentTypes;

    		String resCookies = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strCookies");
    		if ( resCookies != null )
    			strCookies = resCookies;

    		String resBodyContentTypes = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strBodyContentTypes");
    		if ( resBodyContentTypes != null )
    			strBodyContentTypes = resBodyContentTypes;

    		String resRedirect = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strRedirect");
    		if ( resRedirect != null )
    			strRedirect = resRedirect;

    		String resHttpProxyExceptions = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strHTTPProxyExceptions");
    		if ( resHttpProxyExceptions != null )
    			strHTTPProxyExceptions = resHttpProxyExceptions;

    		String resAntivirus = LocalizeUtils.getResStr(res, "ui.strAntivirus");
    		if ( resAntivirus != null )
    			strAntivirus = resAntivirus;

    		String resIntrusionPrevention = LocalizeUtils.getResStr(res, "ui.strIntrusionPrevention");
    		if ( resIntrusionPrevention != null )
    			strIntrusionPrevention = resIntrusionPrevention;

    		String resPreventionService = LocalizeUtils.getResStr(res, "ui.strPreventionService");
    		if ( resPreventionService != null )
    			strPreventionService = resPreventionService;

    		String resDenyMessage = LocalizeUtils.getResStr(res, "ui.strDenyMessage");
    		if ( resDenyMessage != null )
    			strDenyMessage = resDenyMessage;

    		String resProxyAlarms = LocalizeUtils.getResStr(res, "ui.strProxyAlarms");
    		if ( resProxyAlarms != null )
    			strProxyAlarms = resProxyAlarms;

    		String resAlarmsConf = LocalizeUtils.getResStr(res, "ui.strProxyAlarmsConf");
    		if ( resAlarmsConf != null )
    			strAlarmsConf = resAlarmsConf;

    		String resDescrLbl = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
    		if ( resDescrLbl != null )
    			descrLbl = resDescrLbl;

    		String resNewCloneBtn = LocalizeUtils.getResStr(res, "ui.newCloneBtn");
    		if ( resNewCloneBtn != null )
    			newCloneBtn = resNewCloneBtn;

    		String resWebBlockerLbl = LocalizeUtils.getResStr(res, "ui.WebBlockerLbl");
    		if ( resWebBlockerLbl != null )
    			WebBlockerLbl = resWebBlockerLbl;

    		String resAppBlockerLbl = LocalizeUtils.getResStr(res, "ui.AppBlockerLbl");
    		if ( resAppBlockerLbl != null )
    			AppBlockerLbl = resAppBlockerLbl;

    		String resNameLbl = LocalizeUtils.getResStr(res, "ui.nameLbl");
    		if ( resNameLbl != null )
    			nameLbl = resNameLbl;

    		// The Edit button text comes from the key for the edit dialog title.
    		String resEditBtn = LocalizeUtils.getResStr(res, "ui.editDialogTitle");
    		if ( resEditBtn != null )
    			editBtn = resEditBtn;

    		String resAPT = LocalizeUtils.getResStr(res, "ui.strAPT");
    		if ( resAPT != null )
    			strAPT = resAPT;

    		String resFailToAddMsg = LocalizeUtils.getResStr(res, "msg.failToAddMsg");
    		if ( resFailToAddMsg != null )
    			failToAddMsg = resFailToAddMsg;

    		String resFailUpdateMsg = LocalizeUtils.getResStr(res, "msg.failUpdateMsg");
    		if ( resFailUpdateMsg != null )
    			failUpdateMsg = resFailUpdateMsg;

    		String resPolicyConfChangedMsg = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.msg.policyConfChangedMsg");
    		if ( resPolicyConfChangedMsg != null )
    			policyConfChangedMsg = resPolicyConfChangedMsg;

    		String resAlreadyExistsMsg = LocalizeUtils.getResStr(res, "msg.AlreadyExists");
    		if ( resAlreadyExistsMsg != null )
    			alreadyExistsMsg = resAlreadyExistsMsg;

    		String resInvalidCharMsg = LocalizeUtils.getResStr(res, "msg.UtilDialogDescriptionValidation");
    		if ( resInvalidCharMsg != null )
    			invalidCharMsg = resInvalidCharMsg;

    		String resDescrMne = LocalizeUtils.getResStr(res, "ui.descrLbl.mne");
    		// The mnemonic is the first character after trimming, so a value of " D" gives 'D'.
    		if ( resDescrMne != null && resDescrMne.length() > 0 )
    			cMne = resDescrMne.trim().charAt(0);

    		String resNameMne = LocalizeUtils.getResStr(res, "ui.nameLbl.mne");
    		if ( resNameMne != null && resNameMne.length() > 0 )
    			mMne = resNameMne.trim().charAt(0);
        }
    	catch (Throwable e)
        {
    		e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


    /* vvvvvvvvvvvvvvvv  End of Localization Stuff vvvvvvvvvvvvvvvv */

    final static private String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

    // Properties from parent
    private IPropertyManager      propManager;
    /**
     * Optional list of proxy actions owned by the caller; when non-null, saves and name checks use
     * it instead of the property manager.
     */
    private ArrayList             cacheList;
    /**
     * The action as passed in; replaced in the cache list on save, and its type attribute decides
     * whether the redirect node appears.
     */
    private HttpProxyActionObj    cacheObj;
    /**
     * Working copy edited by all fields and category panes; it is what gets saved and what
     * getUserObject returns.
     */
    private HttpProxyActionObj    cloneObj;
    /**
     * True when creating an action: the name stays editable and duplicate names are rejected.
     */
    private boolean               newMode;
    /**
     * Recomputed in initData from the device model; controls whether the RA category is shown.
     */
    private boolean includeRA = true;
    /**
     * Set by initData; when true the DLP node is shown, and when false the AppBlocker and IPS
     * nodes and the DNS check in ok() are used instead.
     */
    private boolean is114Mode = true;
    
    /**
     * Alarm settings edited by the alarm category pane, kept apart from cloneObj and written back
     * into it in ok().
     */
    private LogNotificationObj cacheProxyAlarmSetting;
    /**
     * IPS settings edited by the IPS pane, extracted from and written back to cloneObj the same
     * way as the alarm settings.
     */
    private HttpIpsConfigObj cacheIpsConfigObj;
    /**
     * When non-null, supplies the initial alarm settings instead of reading them from the action.
     */
    private AlarmActionObj proxyAlarmObjForCloneOp = null;
    
    // Internal components
    private final CategoryPropsTreeViewPane pnlCategories   = new CategoryPropsTreeViewPane();

    /**
     * Instance initializers run after the static block, so these labels already get the localized
     * text.
     */
    private final JLabel          lblDescr   = new JLabel( descrLbl );
    private final JTextField      txtName     = new JTextField();
    private final JLabel          lblName  = new JLabel( nameLbl );
    private final JTextField      txtDescr   = new JTextField();
    /**
     * Service name substituted into the IPS labels and the DNS prompt messages.
     */
    private String ipsService = strIPS;

    /**
     * The steps must run in this order: initData sets the flags and side objects that initTreeView
     * reads, and the document listener from initialize is in place before populateValues sets the
     * name. Any exception is logged and swallowed, which can leave the pane partly built without
     * its preferred size.
     */
    public HttpProxyActionPropPane ( IPropertyManager propManager, ArrayList cacheList, HttpProxyActionObj dlgObj, boolean newMode, AlarmActionObj proxyAlarmObjForCloneOp)
    {
        super();

        try
        {
            this.propManager = propManager;
            this.cacheList = cacheList;
            this.cacheObj = dlgObj;
            // Edits go to this clone, so cacheObj stays untouched until ok() saves.
            this.cloneObj = (HttpProxyActionObj) dlgObj.clone();
            this.newMode = newMode;
            this.proxyAlarmObjForCloneOp = proxyAlarmObjForCloneOp;

            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            setPreferredSize(new Dimension( rootPaneWidth, rootPaneHeight ));
        }
        catch ( Throwable e )
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    @Override
	public void setGUIEnabled(boolean b)
    {
        // Applies to the two text fields and, through the category pane, to every sub-pane.
        txtName.setEnabled(b);
        txtDescr.setEnabled(b);
        pnlCategories.setGUIEnabled(b);
    }

    @Override
	public Object getUserObject()
    {
        // The clone carries the typed name and description only after syncValues has run inside
        // ok().
        return cloneObj;
    }

    private void initData()
    {
        is114Mode = true;
        // A null result from is114Mode keeps the default true; only an explicit false switches the
        // mode.
        if ( ((VPMPropertyManager)propManager).is114Mode() != null && ! ((VPMPropertyManager)propManager).is114Mode() ) {
        	is114Mode = false;
        }
        ipsService = strIPS;
        // These static labels are overwritten per instance, so every later reader sees the value
        // formatted by the most recent pane.
        CATEGORY_IPS = MessageFormat.format( strIntrusionPrevention, ipsService );
        CATEGORY_IPS_PANE_TITLE = MessageFormat.format( strPreventionService, ipsService );
		
        // Alarm settings: copy them from the clone source if given, otherwise extract them from the action
		//
		cacheProxyAlarmSetting = new LogNotificationObj();
        if ( proxyAlarmObjForCloneOp != null ) {
        	cacheProxyAlarmSetting.syncFromAlarmActionObj(proxyAlarmObjForCloneOp);
        }
        else {
        	HttpProxyActionObj.extractProxyAvAlarmInfo( propManager, cloneObj, cacheProxyAlarmSetting );
        }
        cacheIpsConfigObj = new HttpIpsConfigObj();
        // Reads the IPS settings out of the working copy; ok() reverses this with updateIpsConfig
        // before saving.
        HttpProxyActionObj.extractIpsConfig(propManager, cloneObj, cacheIpsConfigObj);

        // Reads the model from the system-parameters property; the cast and call require that
        // property to be present.
        includeRA = ModelInfo.supportsRA( ((SystemParamsObj) propManager.getProp( "system-parameters", "" )).getForModel() );
    }

    // -------------------------------------------------------------------------

    /**
     *  Component initialization.
     *
     *@exception  java.lang.Exception
     */

	private void jbInit() throws Exception
	{
        lblName.setDisplayedMnemonic(mMne);
        lblDescr.setDisplayedMnemonic(cMne);

        lblName.setLabelFor(txtName);
        lblDescr.setLabelFor(txtDescr);

        // Width of the widest label
        int w = 1;
        // w starts at 1 and becomes the wider label's width; with a name label of 40 px and a
        // description label of 75 px, both end up 75 px so the text fields line up.
        Dimension dl = lblName.getPreferredSize();
        if ( dl.width > w )
        	w = dl.width;
        dl = lblDescr.getPreferredSize();
        if ( dl.width > w )
        	w = dl.width;

        setLayout( new BorderLayout( 0, 7 ) );

        JPanel jp1 = new JPanel ( new BorderLayout( 0, 3 ) );
        add( jp1, BorderLayout.NORTH );

        // The grid needs exactly rows × cols children, so each row adds a label, a field and a
        // glue filler, for six children in all.
        JPanel jp2 = new JPanel ( new SpringLayout() );
        jp1.add( jp2, BorderLayout.NORTH );

        jp2.add( lblName );
        jp2.add( txtName );
        jp2.add(Box.createHorizontalGlue());

        jp2.add( lblDescr );
        jp2.add( txtDescr );
        jp2.add(Box.createHorizontalGlue());

        // Fix the label-column width to the widest label
        dl = lblName.getPreferredSize();
    	lblName.setPreferredSize( new Dimension(w, dl.height) );
        dl = lblDescr.getPreferredSize();
    	lblDescr.setPreferredSize( new Dimension(w, dl.height) );

    	lblName.setHorizontalAlignment(JLabel.TRAILING);
    	lblDescr.setHorizontalAlignment(JLabel.TRAILING);

        dl = txtName.getPreferredSize();
        // Preferred and maximum widths are both 400, so the fields neither grow nor shrink with
        // the dialog.
        txtName.setPreferredSize( new Dimension( 400, dl.height) );
        txtName.setMaximumSize( new Dimension( 400, dl.height) );

        dl = txtDescr.getPreferredSize();
        txtDescr.setPreferredSize( new Dimension( 400, dl.height) );
        txtDescr.setMaximumSize( new Dimension( 400, dl.height) );

        // Two rows of label, field and glue, with 11 px horizontal and 3 px vertical gaps.
        SpringUtilities.makeCompactGrid( jp2,
                                        2, 3,    	//rows, cols
                                        0, 0,       //initX, initY
                                        11,         //xPad
                                        3 );        //yPad

        add( pnlCategories, BorderLayout.CENTER );
    }

    /**
     *  Builds the category tree and listens for changes of the name
     */

    private void initialize()
    {
        DefaultMutableTreeNode oRoot = initTreeView();
        if ( oRoot != null )
            pnlCategories.setCategoryTreeViewRootNode( oRoot );

        txtName.getDocument().addDocumentListener(new DocumentListener()
        {
            // Plain text fields report changedUpdate only for attribute changes, so no check is
            // needed here.
            public void changedUpdate(DocumentEvent e)
            {
            }

            public void insertUpdate(DocumentEvent e)
            {
        		// Each insertion or deletion recomputes whether the name is non-blank and passes
        		// the result to fireContentStatus.
        		fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e)
            {
        		fireContentStatus(getContentState());
            }
        });
    }

    /**
     * Node order here is the order shown in the tree. Every leaf pane receives the working copy or
     * one of its rule lists, so its edits land in cloneObj. The alarm pane instead edits
     * cacheProxyAlarmSetting, and the IPS pane also gets cacheIpsConfigObj.
     */
    private DefaultMutableTreeNode initTreeView()
    {
        DefaultMutableTreeNode oRoot = new DefaultMutableTreeNode( "ROOT" );

        String categoryName;
        CategoryEntryInfoObj oEntryObj;
        DefaultMutableTreeNode oTNodeFolder;

// HTTP REQUEST FOLDER
        categoryName = CATEGORY_HTTP_REQUEST;
        // Folder nodes use CategoryPropPaneFolderLevel and only group the request or response
        // panes added after them.
        oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneFolderLevel());
        oTNodeFolder = new DefaultMutableTreeNode(oEntryObj);
        oRoot.add( oTNodeFolder );

			categoryName = CATEGORY_REQUEST_SETTINGS;
			oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneHttpRequestSettings(propManager, categoryName, cloneObj));
			oTNodeFolder.add( new DefaultMutableTreeNode(oEntryObj) );
	
			categoryName = CATEGORY_REQUEST_METHODS;
			oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneHttpReqMethods(categoryName, cloneObj));
			oTNodeFolder.add( new DefaultMutableTreeNode(oEntryObj) );
	
			categoryName = CATEGORY_URL_PATHS;
			oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneHttpUrlPaths(categoryName, cloneObj.getReqUrlPathsRules()));
			oTNodeFolder.add( new DefaultMutableTreeNode(oEntryObj) );

			categoryName = CATEGORY_HEADER_FIELDS;
            oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneHttpReqHeaders(propManager, categoryName, cloneObj.getReqHdHeaderFieldsRules()));
            oTNodeFolder.add( new DefaultMutableTreeNode(oEntryObj) );

            categoryName = CATEGORY_AUTHORIZATION;
            oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneHttpAuthorization(categoryName, cloneObj.getReqHdAuthorizationRules()));
            oTNodeFolder.add( new DefaultMutableTreeNode(oEntryObj) );

            
// HTTP RESPONSE FOLDER
            categoryName = CATEGORY_HTTP_RESPONSE;
            oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneFolderLevel());
            oTNodeFolder = new DefaultMutableTreeNode(oEntryObj);
            oRoot.add( oTNodeFolder );

				categoryName = CATEGORY_RESPONSE_SETTINGS;
				oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneHttpResponseSettings(categoryName, cloneObj));
				oTNodeFolder.add( new DefaultMutableTreeNode(oEntryObj) );
	
				// The same header-fields label appears under both folders; this node edits the
				// response header rules.
				categoryName = CATEGORY_HEADER_FIELDS;
				oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneHttpRespHeaders(propManager, categoryName, cloneObj.getRespHdHeaderFieldsRules()));
				oTNodeFolder.add( new DefaultMutableTreeNode(oEntryObj) );
	
				categoryName = CATEGORY_CONTENT_TYPES;
				oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneHttpRespContentTypes(categoryName, cloneObj.getRespHdContentTypeRules()));
				oTNodeFolder.add( new DefaultMutableTreeNode(oEntryObj) );
	
				categoryName = CATEGORY_COOKIES;
				oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneHttpCookies(categoryName, cloneObj.getRespHdCookiesRules()));
				oTNodeFolder.add( new DefaultMutableTreeNode(oEntryObj) );
	
				categoryName = CATEGORY_BODY_CONTENT_TYPES;
				oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneHttpBodyContentTypes(categoryName, cloneObj.getRespGenBodyContentTypeRules()));
				oTNodeFolder.add( new DefaultMutableTreeNode(oEntryObj) );
	

//       "Use Web Cache Server "  node
        if ( "client".equalsIgnoreCase(cacheObj.getTypeAttribute()) ) {
            categoryName = CATEGORY_REDIRECT;
            oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneHttpRedirect(categoryName, cloneObj));
            oRoot.add( new DefaultMutableTreeNode(oEntryObj) );
        }
        
// HTTP PROXY EXCEPTIONS
        categoryName = CATEGORY_HTTP_PROXY_EXCEPTIONS;
        oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneHttpExceptions(categoryName, cloneObj));
        oRoot.add( new DefaultMutableTreeNode(oEntryObj) );

// Data Loss Prevention - DLP
        if ( is114Mode ) {
	        categoryName = CATEGORY_DLP;
	        oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneDLP(propManager, categoryName, cloneObj));
	        oRoot.add( new DefaultMutableTreeNode(oEntryObj) );
        }

// WEBBLOCKER
        categoryName = CATEGORY_WEBBLOCKER;
        oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneWebBlocker(propManager, categoryName, cloneObj));
         oRoot.add( new DefaultMutableTreeNode(oEntryObj) );

 // Application Blocker
        if ( !is114Mode ) {
            categoryName = CATEGORY_APPBLOCKER;
            oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneAppBlocking(propManager, categoryName, cloneObj));
             oRoot.add( new DefaultMutableTreeNode(oEntryObj) );
        }

// ANTIVIRUS
        categoryName = CATEGORY_AV;
        oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneHttpAV(propManager, categoryName, cloneObj));
         oRoot.add( new DefaultMutableTreeNode(oEntryObj) );


// INTRUSION PREVENTION
        if ( !is114Mode ) {
         categoryName = CATEGORY_IPS;
         // The node is labeled CATEGORY_IPS but the pane receives the longer pane title.
         oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneIPS(propManager, CATEGORY_IPS_PANE_TITLE, cloneObj, cacheIpsConfigObj));
         oRoot.add( new DefaultMutableTreeNode(oEntryObj) );
        }

// Reputation Enabled Defense
        if ( includeRA ) {
            categoryName = CATEGORY_RA;
            oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneHttpRA(propManager, categoryName,cloneObj));
            oRoot.add( new DefaultMutableTreeNode(oEntryObj) );
        }

// Deny Messages
        categoryName = CATEGORY_DENY_MESSAGE;
        oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneHttpDenyMsg(categoryName, cloneObj));
         oRoot.add( new DefaultMutableTreeNode(oEntryObj) );

// Alarms
        categoryName = CATEGORY_ALARM_CONFIG;
        // This pane edits the separate alarm settings object, not cloneObj.
        oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneAlarmConfig(propManager, CATEGORY_ALARM_CONFIG_PANE_TITLE, cacheProxyAlarmSetting));
         oRoot.add( new DefaultMutableTreeNode(oEntryObj) );
         
        // Besides the version check, the APT node needs a working copy to edit.
        if ( !ConfigUtils.isBelowVersion119(propManager) && (cloneObj != null ) ) { //show APT Blocker only for version 11.9 and above
        	categoryName = CATEGORY_APT;
        	oEntryObj = new CategoryEntryInfoObj(categoryName, new CategoryPropPaneAPT(propManager, categoryName, cloneObj));
        	oRoot.add( new DefaultMutableTreeNode(oEntryObj) );
        }

        return oRoot;
    }

    /**
     *  Sets the initial state of the name field and the content status
     */

    private void initializeState()
    {
        // Highlight name for editing
        if ( newMode) {
            txtName.selectAll();
        }
        else	// disallow editing of name field
        	txtName.setEditable(false);

        guiComponentsState();
        fireContentStatus(getContentState());
    }

    public String getHelpId()
    {
    	// Help follows the tree selection, so the help topic is the name of the currently selected
    	// category pane.
    	return pnlCategories.getSelectedPaneName();
    }
    
    /**
     *  Sets the gui component values on the dialog.
     */

    private void populateValues()
    {
 		// Runs after the name listener is attached, so setting the text here also triggers a
 		// content check.
 		txtName.setText( cloneObj.getName() );
        txtDescr.setText( cloneObj.getDescr() );
    }

    /**
     *  Copies the gui values into the object.
     */

    private boolean syncValues()
    {

        cloneObj.setName( txtName.getText().trim() );
        cloneObj.setDescr( txtDescr.getText() );
        if ( !pnlCategories.syncValues() ) 
            return false;

		return true;
    }

    private void guiComponentsState()
    {

    }

	/**
	 * Only the name is checked: null or blank returns false and paints the name label red, and any
	 * other value restores the look-and-feel label color.
	 */
	public boolean getContentState()
	{
		boolean retVal = true;

	    Color foregnd = UIManager.getColor("Label.foreground");

		String name = txtName.getText();
		if( name == null || name.trim().equals("" ) ) {
			retVal = false;
			lblName.setForeground(Color.red);
		} else {
			lblName.setForeground(foregnd);
		}

		return retVal;
	}

	/**
	 * Returns 0 when the action was saved and 1 when validation, a sub-pane sync, the clone dialog
	 * or the save fails, or when any exception is caught and shown.
	 */
	public int ok()
    {
        HttpProxyActionObj updateObj;

        try
        {
            if ( !validateValues() )
                return 1;

            if ( !syncValues() )
                return 1;

            // By default the edited copy replaces the original entry; the predefined branch below
            // switches to adding a new entry.
            updateObj = cacheObj;
            // A predefined action is saved as a new user action: the user picks a new name, and
            // the flags are cleared so the copy is editable and stored next to the predefined one.
            if ( cloneObj.isPredefined() )
            {
                String baseName = cloneObj.getName();
                ArrayList cacheList = null;
                
                if ( this.cacheList != null ) {
                	// Copies the list so that adding the helper entries for the name check does
                	// not change the caller's list.
                	cacheList = new ArrayList( this.cacheList );
                }
                else {
                	Object[] objs = propManager.getPropList( "proxy-action" );
                	cacheList = new ArrayList( Arrays.asList( objs ) );
                }
                // Names of proxy helpers are added so the new name can clash with neither an
                // action nor a helper.
                Object[] hObjs = propManager.getPropList( "proxy-helper" );
                cacheList.addAll( Arrays.asList( hObjs ) );
                
               	Container superOwner = getTopLevelAncestor();
                UtilDialog clonePredefinedObjDialog;
                // The clone dialog needs a Dialog or Frame owner; any other top-level ancestor
                // falls into the Frame cast.
                if ( superOwner instanceof Dialog ) {
                	clonePredefinedObjDialog = new ClonePredefinedObjDialog( (Dialog)superOwner,
                														    cacheList,
                														    baseName );
                }
                else {
                	clonePredefinedObjDialog = new ClonePredefinedObjDialog( (Frame)superOwner,
				    												        cacheList,
				    												        baseName );
                }
                clonePredefinedObjDialog.snapToCenter( this );
                clonePredefinedObjDialog.setVisible( true );
                // Any non-zero return code means the user did not confirm a name, so nothing is
                // saved.
                if ( clonePredefinedObjDialog.getReturnCode() != 0 )
                    return 1;

                String newName = ((ClonePredefinedObjDialog)clonePredefinedObjDialog).getNewObjName();
                cloneObj.setName(newName);
                cloneObj.setPredefined(false);
                cloneObj.setProperty(0);
                cloneObj.setAutoGenerated(false);

                // A null old object makes addUpdateEntry add rather than replace, so the
                // predefined entry stays in place.
                updateObj = null;
            }
            
            // The side objects edited by the alarm and IPS panes must be written into the working
            // copy before it is saved.
            HttpProxyActionObj.updateProxyAvAlarmInfo( propManager, cloneObj, cacheProxyAlarmSetting );
            HttpProxyActionObj.updateIpsConfig(propManager, cloneObj, cacheIpsConfigObj);
            // Only the path without a cache list can yield -1, since addUpdateEntry returns 0
            // whenever it edits cacheList.
            if ( addUpdateEntry( cloneObj, updateObj ) == -1 )
            {
            	String msg;
            	if ( newMode ) {
            		Object[] objs = { cloneObj.getName() };
            		msg = MessageFormat.format(failToAddMsg, objs);
            	}
            	else {
            		Object[] objs = { cloneObj.getName() };
            		msg = MessageFormat.format(failUpdateMsg, objs);
            	}

                UtilDialog.error( this.getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE );
                return 1;
            }
    		PolicyUtils.handleWebBlockerAuthService( propManager );

    		// After a successful save the policy views are asked to reload.
    		propManager.notifyUIEvent( this, "cmd.reload.policies", null);

            // The DNS prompt appears only outside 114 mode and only when this edit turned IPS back
            // on.
            if ( !is114Mode && cacheIpsConfigObj.hasIPSResetToEnabled() ) {
	            if ( !propManager.isTemplateMode() ) {	// device connected to VPM
		            // With a connected device, DNS is checked first, and the prompt appears only
		            // when the check fails. A return of 0 from the yes/no prompt opens the network
		            // dialog on its DNS tab, owned by whichever Frame or Dialog holds this pane.
		            boolean valid = ConfigUtils.checkDNS( propManager );
		            if ( !valid ) {
		                String sMsg = MessageFormat.format(policyConfChangedMsg, ipsService, ipsService );
		                if ( UtilDialog.confirm_yes_no(getTopLevelAncestor(), sMsg, PROMPT_DIALOG_TITLE) == 0 ) {
		                    Container superOwner = getTopLevelAncestor();
		                    NetworkPropDialog dialog;
		                    if ( superOwner instanceof Frame ) {
		                        dialog = new NetworkPropDialog((Frame)superOwner, propManager, true);
		                    }
		                    else {
		                        dialog = new NetworkPropDialog((Dialog)superOwner, propManager, true);
		                    }
		                    dialog.turnToDnsTab();
		                    dialog.snapToCenter( superOwner );
		                    dialog.setVisible(true);
		                }
		            }
	            }
	            else {	// policy template
	            	// In template mode no device can be checked, so only a warning is shown.
	            	String msg = MessageFormat.format(tmpltPolicyConfChangedMsg, ipsService, ipsService );
	            	UtilDialog.warn( this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
	            }
         	}
         	
            return 0;
        }
        catch (Throwable e)
        {
        	e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(getTopLevelAncestor() ,e);
            return 1;
        }
    }

    /**
     * Checks run in order: name syntax, name uniqueness (new actions only), then description
     * characters. The first failure shows an error, focuses and selects the offending field, and
     * returns false.
     */
    private boolean validateValues()
    {
        String error, name = txtName.getText().trim();

		// make sure name is valid before storing it in the cache object
		error = ConfigUtils.validateObjectName(name);
		if(error != null) {
	        UtilDialog.error(this.getTopLevelAncestor(), error, PROMPT_DIALOG_TITLE);
	        txtName.requestFocusInWindow();
			txtName.selectAll();
	        return false;
		}

        // Uniqueness is checked only for new actions, since the name of an existing action can't
        // be edited.
        if (newMode && Utils.isProxyNameUsed(propManager, cacheList, name) )
        {
        	Object[] objs = { name };
        	String msg = MessageFormat.format(alreadyExistsMsg, objs);
            UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
            txtName.requestFocusInWindow();
			txtName.selectAll();
            return false;
        }

        // ensure the characters in the description are okay
		error = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());
		if( error != null ) {
			Object[] objs = { error };
        	String msg = MessageFormat.format(invalidCharMsg, objs);
            UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            
            txtDescr.requestFocusInWindow();
			txtDescr.selectAll();
			return false;
		}

        return true;
    }

    /**
     * Matches the exact, case-sensitive name against each entry of cacheList, or, when there is no
     * list, asks the property manager for a proxy action under that key.
     */
    private boolean entryExist(String key)
    {
        boolean retVal = false;

        if ( cacheList != null ) {
            Iterator it = cacheList.iterator();
            ProxyActionObj pObj;

            while( it.hasNext() )
            {
            	pObj = (ProxyActionObj)it.next();
                if ( pObj.getName().equals(key) ) {
                    retVal = true;
                    break;
                }
            }
        }
        else {
            ProxyActionObj pObj = (ProxyActionObj)
                                        this.propManager.getProp( "proxy-action", key );
            if (pObj != null )
                retVal = true;
        }
        return retVal;
    }

    /**
     * With no cache list the old entry is deleted before the new one is put, and if the put
     * returns -1 the old one is put back so the store keeps the previous version. With a list, res
     * stays 0 and the list is edited in place. The local res hides the static bundle field of the
     * same name.
     */
    private int addUpdateEntry(HttpProxyActionObj newObj, HttpProxyActionObj oldObj)
    {
    	int res = 0;

        if ( cacheList == null ) {
            if (oldObj != null)
                this.propManager.delProp( oldObj );
            res = this.propManager.putProp( newObj );
            if ( res == -1 && oldObj != null )
                this.propManager.putProp( oldObj );
        }
        else {
            if ( oldObj == null )
                cacheList.add( newObj );
            else {
                // indexOf uses equals, so the original object must still be in the list to be
                // replaced in place; for [A, B, C] with old B the result is [A, B', C], and if B
                // is missing the new entry is appended.
                int idx = cacheList.indexOf( oldObj );
                if ( idx >= 0 ) {
                    cacheList.remove( idx );
                    cacheList.add( idx, newObj );
                }
                else
                    cacheList.add( newObj );
            }
        }

        return res;

    }

}
