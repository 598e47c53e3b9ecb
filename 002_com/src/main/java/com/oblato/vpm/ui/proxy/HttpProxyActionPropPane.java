/*
 * Builds the editor for an HTTP proxy action: a name and description row above a tree of category
 * panes, all of which edit one working clone of the action. The constructor clones the action,
 * copies its alarm and IPS settings into separate working objects, lays out the fields, builds the
 * tree according to feature flags, and reports whether a name is filled in. When the owner calls
 * ok(), the fields are validated, every category pane writes into the clone, predefined actions go
 * through a clone-and-rename dialog, and the result is stored either in the supplied cache list or
 * through the property manager. Changes to the Gateway AV toggle are relayed to the URL path,
 * content type, body content type and APT panes so their rules and display follow the new AV
 * state. Localized text is loaded once per class in a static block.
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
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * Serves as the content of an edit dialog; as a ContentModifiedListener it receives change events
 * from the Gateway AV pane, and as a HelpIdProvider it names the currently selected category for
 * context help.
 */
public class HttpProxyActionPropPane extends AbstractPropPane implements ContentModifiedListener, HelpIdProvider {
	static Logger logger = Logger.getLogger(HttpProxyActionPropPane.class);

	// Resource ---------------------------------------
	private static String       strHTTPRequest = "";  // "HTTP Request";
	private static String       strGeneralSettings = "";  // "General Settings";
	private static String       strRequestMethods = "";  // "Request Methods";
	private static String       strURLPaths = "";  // "URL Paths";
	private static String       strHeaderFields = "";  // "Header Fields";
	private static String       strAuthorization = "";  // "Authorization";
	private static String       strHTTPResponse = "";  // "HTTP Response";
	private static String       strContentTypes = "";  // "Content Types";
	private static String       strCookies = "";  // "Cookies";
	private static String       strBodyContentTypes = "";  // "Body Content Types";

	private static String       strRedirect = "";  // "Use Web Cache Server";
	private static String       strHTTPProxyExceptions = "";  // "HTTP Proxy Exceptions";
	
	private static String       strAntivirus = "";  // "Gateway AV";
	private static String       strWebBlocker = "";  // "WebBlocker";
	private static String       strDLP = "";  // "Data Loss Prevention";
	private static String       strIntrusionPrevention = "";  // "{0}";
	private static String       strPreventionService = "";  // "{0} Service";
	private static String       strAppBlocker = "";  // "Application Blocker";
	private static String       strDenyMessage = "";  // "Deny Message";
	private static String       strProxyAlarms = "";  // "Proxy and AV Alarms";
	private static String       strAlarmsConf = "";  // "Proxy/AV Alarms Configuration";

	private static String		descrLbl = ""; //"Description:";
	private static String		newCloneBtn = ""; //"New/Clone";
	private static String		strIB;  // "IntrusionBlocker";
	private static String		strIPS;  // "Intrusion Prevention";
	private static String		WebBlockerLbl = "";
	private static String		nameLbl = "";
	private static String		editBtn = "";
	private static String		failToAddMsg = "";
	private static String       failUpdateMsg = "";
	private static String       policyConfChangedMsg = "";  // for IPS Service
	private static String       AppBlockerLbl;
	private static String       alreadyExistsMsg = "";
	private static String       invalidCharMsg = "";
	private static String       tmpltPolicyConfChangedMsg = "";
    private static String		strReputationAuth;
    
    private static String		strAPT ;
    private static String		strExplicitProxy;
    private static String strExplicitHTTP_FTP;
    private static String strExplicitConnectTunneling;

	/**
	 * Mnemonic letters: cMne is shown on the description label and mMne on the name label; both
	 * can be replaced from the resource bundle.
	 */
	private static char cMne = 0;
	private static char mMne = 0;

	/**
	 * Minimum pane size in pixels. The constructor only enlarges the preferred size up to these
	 * values, using the taller template height when the property manager is in template mode.
	 */
	private static int	rootPaneWidth;
	private static int	rootPaneHeight;
	private static int rootPaneHeightTemplate;
	// ------------------------------------------------

	public static String CATEGORY_EXPLICIT_PROXY;
	public static String CATEGORY_EXPLICIT_HTTP_FTP;
	public static String CATEGORY_EXPLICIT_CONNECT_TUNNELING;
	
	/**
	 * Category titles are public static, so every instance shares them. The static block copies
	 * them from the localized strings, and initData rewrites CATEGORY_IPS and
	 * CATEGORY_IPS_PANE_TITLE again on each construction.
	 */
	public static  String CATEGORY_HTTP_REQUEST;
	public static  String CATEGORY_REQUEST_SETTINGS;
	public static  String CATEGORY_REQUEST_METHODS;
	public static  String CATEGORY_URL_PATHS;
	public static  String CATEGORY_HEADER_FIELDS;
	public static  String CATEGORY_AUTHORIZATION;
	
	public static  String CATEGORY_HTTP_RESPONSE;
	/**
	 * The request and response General Settings entries both take their text from
	 * strGeneralSettings, so one translation covers both.
	 */
	public static  String CATEGORY_RESPONSE_SETTINGS;
	public static  String CATEGORY_CONTENT_TYPES;
	public static  String CATEGORY_COOKIES;
	public static  String CATEGORY_BODY_CONTENT_TYPES;
	
	public static  String CATEGORY_REDIRECT;
	public static  String CATEGORY_HTTP_PROXY_EXCEPTIONS;
	
	public static  String CATEGORY_WEBBLOCKER;
	public static String  CATEGORY_DLP;
	
	public static  String CATEGORY_APPBLOCKER;
	public static  String CATEGORY_AV;
	public static  String CATEGORY_IPS;
	public static  String CATEGORY_IPS_PANE_TITLE;
	public static  String CATEGORY_RA;  // Reputation Authority
	public static  String CATEGORY_DENY_MESSAGE;
	public static  String CATEGORY_ALARM_CONFIG;
	public static  String CATEGORY_ALARM_CONFIG_PANE_TITLE;
    public static  String CATEGORY_APT;
    
	/**
	 * Base name passed to the bundle loader; every key read in initLocalization is looked up in
	 * this bundle.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res=null;

    static {
		// The order matters. English defaults are set first, then the bundle is loaded, then
		// localized values override the defaults, and only then are the category titles copied, so
		// the titles carry the localized text. A failure is logged, and the class still loads with
		// whatever values were assigned before the failure.
		try {
			resourceDefaults();
		    res = WgResourceBundleLoader.getBundle(resourceFile);
		    initLocalization();

		    CATEGORY_EXPLICIT_PROXY = strExplicitProxy;
		    CATEGORY_EXPLICIT_HTTP_FTP = strExplicitHTTP_FTP;
		    CATEGORY_EXPLICIT_CONNECT_TUNNELING = strExplicitConnectTunneling;

		    CATEGORY_HTTP_REQUEST = strHTTPRequest;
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
		    // CATEGORY_IPS receives only the raw pattern here, for example "{0}"; initData formats
		    // it per instance with the service name.
		    CATEGORY_IPS = strIntrusionPrevention;
		    CATEGORY_IPS_PANE_TITLE = strPreventionService;
		    CATEGORY_RA = strReputationAuth;
		    CATEGORY_DENY_MESSAGE = strDenyMessage;
		    CATEGORY_ALARM_CONFIG = strProxyAlarms;
		    CATEGORY_ALARM_CONFIG_PANE_TITLE = strAlarmsConf;
		    CATEGORY_APT = strAPT;
		} catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}
    }
	/**
	 * Sets the English fallback text, mnemonic letters and pane sizes that initLocalization may
	 * replace. Patterns containing {0} or {1} are MessageFormat patterns, where doubled single
	 * quotes render as one quote. For example, failToAddMsg with the name Web-1 becomes: Fail to
	 * add HTTP Proxy Action: 'Web-1'.
	 */
	private static void resourceDefaults() {
		cMne = 'C';
		mMne = 'M';
		
		rootPaneWidth = 665;
		rootPaneHeight = 640;
		rootPaneHeightTemplate = 730;
		
		strExplicitProxy = "Explicit Web Proxy"; //$NON-NLS-1$
		strExplicitHTTP_FTP = "HTTP/FTP"; //$NON-NLS-1$
		strExplicitConnectTunneling = "CONNECT Tunneling"; //$NON-NLS-1$

		strHTTPRequest = "HTTP Request"; //$NON-NLS-1$
		strGeneralSettings = "General Settings"; //$NON-NLS-1$
		strRequestMethods = "Request Methods"; //$NON-NLS-1$
		strURLPaths = "URL Paths"; //$NON-NLS-1$
		strHeaderFields = "Header Fields"; //$NON-NLS-1$
		strAuthorization = "Authorization"; //$NON-NLS-1$
		strHTTPResponse = "HTTP Response"; //$NON-NLS-1$
		strContentTypes = "Content Types"; //$NON-NLS-1$
		strCookies = "Cookies"; //$NON-NLS-1$
		strBodyContentTypes = "Body Content Types"; //$NON-NLS-1$
		
		strRedirect = "Use Web Cache Server"; //$NON-NLS-1$
		strHTTPProxyExceptions = "HTTP Proxy Exceptions"; //$NON-NLS-1$
		
		strWebBlocker = "WebBlocker"; //$NON-NLS-1$
		strDLP = "Data Loss Prevention"; //$NON-NLS-1$
		strAppBlocker = "Application Blocker"; //$NON-NLS-1$
		strAntivirus = "Gateway AV"; //$NON-NLS-1$
		strIntrusionPrevention = "{0}"; //$NON-NLS-1$
		strPreventionService = "{0} Service"; //$NON-NLS-1$
		strReputationAuth = "Reputation Enabled Defense"; //$NON-NLS-1$
		
		strDenyMessage = "Deny Message"; //$NON-NLS-1$
		strProxyAlarms = "Proxy and AV Alarms"; //$NON-NLS-1$
		strAlarmsConf = "Proxy/AV Alarms Configuration"; //$NON-NLS-1$
		
		descrLbl = "Description:"; //$NON-NLS-1$
		newCloneBtn = "New/Clone"; //$NON-NLS-1$
		WebBlockerLbl = "WebBlocker:"; //$NON-NLS-1$
		AppBlockerLbl = "Application Blocker:"; //$NON-NLS-1$
		nameLbl = "Name:"; //$NON-NLS-1$
		editBtn = "Edit"; //$NON-NLS-1$
		failToAddMsg = "Fail to add HTTP Proxy Action: ''{0}''"; //$NON-NLS-1$
		failUpdateMsg = "Fail to update HTTP Proxy Action: ''{0}''"; //$NON-NLS-1$
		// Takes two arguments; ok() passes the IPS service name as both {0} and {1}.
		policyConfChangedMsg = "The HTTP Proxy policy configuration has been changed.\n\n"+ //$NON-NLS-1$
				"This policy configuration includes the {0} Service.  You must configure a DNS server to use {1},\n" + //$NON-NLS-1$
				"unless the External interface uses DHCP or PPPoE.\n\n" +   //$NON-NLS-1$
				"Do you want to configure the DNS server now?";  //$NON-NLS-1$
		alreadyExistsMsg="''{0}'' already exists."; //$NON-NLS-1$
		invalidCharMsg = "Description contains one or more invalid characters.\n{0}"; //$NON-NLS-1$

		strIB = "IntrusionBlocker"; //$NON-NLS-1$
		strIPS = "Intrusion Prevention"; //$NON-NLS-1$

		strAPT = "APT Blocker"; //$NON-NLS-1$

		// HTML variant shown as a plain warning in template mode, where ok() offers no DNS dialog
		// because no device network settings are edited.
		tmpltPolicyConfChangedMsg = "<html>The HTTP Proxy policy configuration has been changed.<BR><BR>" +  //$NON-NLS-1$
		"This policy configuration includes the {0} Service.  You must configure a DNS server for the device to use {1},<BR>" + //$NON-NLS-1$
		"unless the External interface of the device uses DHCP or PPPoE.</html>";  //$NON-NLS-1$
	}
	/**
	 * Replaces each default only when the bundle returns a non-null value, so a missing key keeps
	 * the English text. All lookups share one try block: an exception stops the remaining lookups,
	 * keeps the values already applied and is only logged.
	 */
	private static void initLocalization() {
		try {
		      // Size keys are read as integers. The plain height applies outside template mode,
		      // and the template key applies in template mode.
		      Integer txt = LocalizeUtils.getResInt(res, "HttpProxyActionPropPane.ui.rootPane.width");
		      if (txt != null) {
		    	  rootPaneWidth = txt;
		      }
		      txt = LocalizeUtils.getResInt(res, "HttpProxyActionPropPane.ui.rootPane.height");
		      if (txt != null) {
		    	  rootPaneHeight = txt;
		      }
		      txt = LocalizeUtils.getResInt(res, "HttpProxyActionPropPane.ui.rootPaneTemplate.height");
		      if (txt != null) {
		    	  rootPaneHeightTemplate = txt;
		      }

		      String strTxt = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strHTTPRequest");  //$NON-NLS-1$
		      if (strTxt != null) strHTTPRequest = strTxt;
		      
		      strTxt = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strExplicitProxy");  //$NON-NLS-1$
		      if (strTxt != null) strExplicitProxy = strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strExplicitHTTP_FTP");  //$NON-NLS-1$
		      if (strTxt != null) strExplicitHTTP_FTP = strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strExplicitConnectTunneling");  //$NON-NLS-1$
		      if (strTxt != null) strExplicitConnectTunneling = strTxt;

		      strTxt = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.msg.tmpltPolicyConfChangedMsg");  //$NON-NLS-1$
		      if (strTxt != null) tmpltPolicyConfChangedMsg = strTxt;
		      
		      strTxt = LocalizeUtils.getResStr(res, "ui.strWebBlocker");  //$NON-NLS-1$
		      if (strTxt != null) strWebBlocker = strTxt;

		      strTxt = LocalizeUtils.getResStr(res, "ui.strDLP");  //$NON-NLS-1$
		      if (strTxt != null) strDLP = strTxt;

		      strTxt = LocalizeUtils.getResStr(res, "ui.strAppBlocker");  //$NON-NLS-1$
		      if (strTxt != null) strAppBlocker = strTxt;
		      
		      strTxt = LocalizeUtils.getResStr(res, "ui.strGeneralSettings");  //$NON-NLS-1$
		      if (strTxt != null) strGeneralSettings = strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strRequestMethods");  //$NON-NLS-1$
		      if (strTxt != null) strRequestMethods = strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strURLPaths");  //$NON-NLS-1$
		      if (strTxt != null) strURLPaths = strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strHeaderFields");  //$NON-NLS-1$
		      if (strTxt != null) strHeaderFields = strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strAuthorization");  //$NON-NLS-1$
		      if (strTxt != null) strAuthorization = strTxt;

		      strTxt = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strHTTPResponse");  //$NON-NLS-1$
		      if (strTxt != null) strHTTPResponse = strTxt;
		      
		      strTxt = LocalizeUtils.getResStr(res, "ui.raFeatureTxt");  //$NON-NLS-1$
		      if (strTxt != null) strReputationAuth = strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "ui.strContentTypes");  //$NON-NLS-1$
		      if (strTxt != null) strContentTypes= strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strCookies");  //$NON-NLS-1$
		      if (strTxt != null) strCookies= strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strBodyContentTypes");  //$NON-NLS-1$
		      if (strTxt != null) strBodyContentTypes= strTxt;

		      strTxt = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strRedirect");  //$NON-NLS-1$
		      if (strTxt != null) strRedirect= strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.ui.strHTTPProxyExceptions");  //$NON-NLS-1$
		      if (strTxt != null) strHTTPProxyExceptions= strTxt;

		      strTxt = LocalizeUtils.getResStr(res, "ui.strAntivirus.1");  //$NON-NLS-1$
		      if (strTxt != null) strAntivirus = strTxt;

		      strTxt = LocalizeUtils.getResStr(res, "ui.strIntrusionPrevention");  //$NON-NLS-1$
		      if (strTxt != null) strIntrusionPrevention = strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "ui.strPreventionService");  //$NON-NLS-1$
		      if (strTxt != null) strPreventionService = strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "ui.strDenyMessage");  //$NON-NLS-1$
		      if (strTxt != null) strDenyMessage = strTxt;

		      strTxt = LocalizeUtils.getResStr(res, "ui.strProxyAlarms");  //$NON-NLS-1$
		      if (strTxt != null) strProxyAlarms = strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "ui.strProxyAlarmsConf");  //$NON-NLS-1$
		      if (strTxt != null) strAlarmsConf = strTxt;

		      strTxt = LocalizeUtils.getResStr(res, "ui.descriptionLbl");  //$NON-NLS-1$
		      if (strTxt != null) descrLbl = strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "ui.newCloneBtn");  //$NON-NLS-1$
		      if (strTxt != null) newCloneBtn = strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "ui.WebBlockerLbl");  //$NON-NLS-1$
		      if (strTxt != null) WebBlockerLbl = strTxt;
		      strTxt = LocalizeUtils.getResStr(res, "ui.AppBlockerLbl");  //$NON-NLS-1$
		      if (strTxt != null) AppBlockerLbl= strTxt;
			  strTxt = LocalizeUtils.getResStr(res, "ui.nameLbl");  //$NON-NLS-1$
			  if (strTxt != null) nameLbl = strTxt;
			  // The Edit label text comes from the dialog title key, not from a button-specific
			  // key.
			  strTxt = LocalizeUtils.getResStr(res, "ui.editDialogTitle");  //$NON-NLS-1$
			  if (strTxt != null) editBtn = strTxt;
			  strTxt = LocalizeUtils.getResStr(res, "ui.strAPT");  //$NON-NLS-1$
	          if (strTxt != null) strAPT = strTxt;
			  
		      strTxt = LocalizeUtils.getResStr(res, "msg.failToAddMsg");  //$NON-NLS-1$
			  if (strTxt != null) failToAddMsg = strTxt;

		      strTxt = LocalizeUtils.getResStr(res, "msg.failUpdateMsg");  //$NON-NLS-1$
			  if (strTxt != null) failUpdateMsg = strTxt;

			  strTxt = LocalizeUtils.getResStr(res, "HttpProxyActionPropPane.msg.policyConfChangedMsg");  //$NON-NLS-1$
			  if (strTxt != null) policyConfChangedMsg = strTxt;
			  strTxt = LocalizeUtils.getResStr(res, "msg.AlreadyExists");  //$NON-NLS-1$
			  if (strTxt != null) alreadyExistsMsg = strTxt;

			  strTxt = LocalizeUtils.getResStr(res, "msg.UtilDialogDescriptionValidation");  //$NON-NLS-1$
			  if (strTxt != null) invalidCharMsg = strTxt;

			  // Only the first character of the trimmed value becomes the mnemonic; for example "
			  // D " gives 'D'.
			  strTxt = LocalizeUtils.getResStr(res, "ui.descrLbl.mne");  //$NON-NLS-1$
			  if ((strTxt != null) && (strTxt.length() > 0)) cMne = strTxt.trim().charAt(0);

			  strTxt = LocalizeUtils.getResStr(res, "ui.nameLbl.mne");  //$NON-NLS-1$
			  if ((strTxt != null) && (strTxt.length() > 0)) mMne = strTxt.trim().charAt(0);
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
    
	/**
	 * Title used for the error and confirmation dialogs raised by ok() and validateValues.
	 */
	private static final String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
	
	/**
	 * Source of configuration lookups and of the template-mode flag. It is also where entries are
	 * stored when cacheList is null.
	 */
	private IPropertyManager propManager;
	/**
	 * When non-null, saved entries go into this list instead of the property manager, and
	 * duplicate-name checks use it as well.
	 */
	private ArrayList cacheList;
	/**
	 * The action passed in. The panes never receive it; ok() uses it to locate the entry being
	 * replaced, and initTreeView reads its type to decide whether to show the cache-server
	 * redirect category.
	 */
	private HttpProxyActionObj httpProxyActionObj;
	/**
	 * Working copy that every category pane edits and that ok() stores; getUserObject returns it.
	 */
	private HttpProxyActionObj cloneObj;
	private boolean newMode;
	/**
	 * Feature switches set in initData; initTreeView reads them to decide which categories to add,
	 * and ok() and notifyContentModified also check some of them.
	 */
	private boolean includeRA = true;
	private boolean is114Mode = true;
	private boolean version_12_0_plus = true;
	private boolean supportsDLP = true;

	
	/**
	 * Working copies of the alarm and IPS settings, edited by their own panes and written back
	 * into cloneObj in ok() just before the entry is stored.
	 */
	private LogNotificationObj cacheProxyAlarmSetting;
	private HttpIpsConfigObj cacheIpsConfigObj;
	/**
	 * When non-null, supplies the alarm settings instead of the values extracted from the clone.
	 */
	private AlarmActionObj proxyAlarmObjForCloneOp = null;
	
	private final CategoryPropsTreeViewPane pnlCategories = new CategoryPropsTreeViewPane();
	private final JLabel lblDescr = new JLabel(descrLbl);
	private final JTextField txtName = new JTextField();
	private final JLabel lblName = new JLabel(nameLbl);
	private final JTextField txtDescr = new JTextField();
	
	// non-default UI 
	private CategoryPropPaneHttpAV gavPane;
	/**
	 * These panes are kept in fields so notifyContentModified can resync and repaint them when
	 * Gateway AV is toggled. aptPane stays null when the APT category is not added.
	 */
	private CategoryPropPaneHttpUrlPaths urlPathsPane;
	private CategoryPropPaneHttpBodyContentTypes bodyContTypesPane;
	private CategoryPropPaneHttpRespContentTypes contentTypesPane;
	private CategoryPropPaneAPT aptPane;
	
	/**
	 * Service name substituted into the IPS titles and messages; the static block has already
	 * loaded strIPS by the time this initializer runs.
	 */
	private String ipsService = strIPS;
	/**
	 * 
	 * @param cacheList the cached clone objects
	 * @param httpProxyActionObj the HttpProxyActionObj to be cloned
	 */
	public HttpProxyActionPropPane(IPropertyManager propManager, ArrayList cacheList , HttpProxyActionObj httpProxyActionObj, boolean newMode, AlarmActionObj proxyAlarmObjForCloneOp) {
		// The steps run in a fixed order. initData must set the feature flags and IPS titles
		// before initialize builds the tree, and populateValues must fill in the name before
		// initializeState reports content state. Exceptions are logged rather than thrown, so a
		// failure leaves a partly built pane.
		try {
			this.propManager = propManager;
			this.cacheList = cacheList;
			this.httpProxyActionObj = httpProxyActionObj;
			// Every category pane is given this clone rather than the original, whose reference is
			// kept for replacing the stored entry in ok().
			this.cloneObj = (HttpProxyActionObj) httpProxyActionObj.clone();
			this.newMode = newMode;
			this.proxyAlarmObjForCloneOp = proxyAlarmObjForCloneOp;
			
			initData();
			jbInit();
			initialize();
			populateValues();
			
			initializeState();
			
			// Grows the preferred size only where it falls short. For example, a natural size of
			// 500x600 in template mode becomes 665x730, while 700x800 is left as it is.
			int hh = propManager.isTemplateMode()? rootPaneHeightTemplate : rootPaneHeight;
			Dimension d = getPreferredSize();
			if ((rootPaneWidth > d.width) || (hh > d.height)) {
				if (rootPaneWidth > d.width) d.width = rootPaneWidth;
				if (hh > d.height) d.height = hh;
				setPreferredSize(d);
			}
			
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}        
	}

	/**
	 * Enables or disables both text fields and forwards the same flag to the category tree pane,
	 * which passes it to the category panes.
	 */
	public void setGUIEnabled(boolean b) {
		txtName.setEnabled(b);
		txtDescr.setEnabled(b);
		pnlCategories.setGUIEnabled(b);
	}

	/**
	 * Returns the working clone, which holds the edited values after ok() succeeds.
	 */
	public Object getUserObject() {
		return cloneObj;
	}
	
	/**
	 * Computes the feature flags and working objects that initTreeView and ok() depend on, so the
	 * constructor must call it before building the tree.
	 */
	private void initData() {
		is114Mode = true;
		// A null answer from the property manager leaves is114Mode true; only an explicit false
		// clears it.
		if ( (((VPMPropertyManager) propManager).is114Mode() != null) && (!((VPMPropertyManager) propManager).is114Mode()) ) is114Mode = false;
		
		version_12_0_plus = ConfigUtils.isOSCompat_12_0_plus(propManager);
		
		ipsService = strIPS;
		// With the default strings, the tree entry becomes "Intrusion Prevention" and the pane
		// title "Intrusion Prevention Service".
		CATEGORY_IPS = MessageFormat.format(strIntrusionPrevention, ipsService);
		CATEGORY_IPS_PANE_TITLE = MessageFormat.format(strPreventionService, ipsService);
		
		cacheProxyAlarmSetting = new LogNotificationObj();
		
		// The alarm pane edits cacheProxyAlarmSetting, filled either from the supplied alarm
		// object or from the clone's own alarm data.
		if (this.proxyAlarmObjForCloneOp != null) {
			cacheProxyAlarmSetting.syncFromAlarmActionObj(this.proxyAlarmObjForCloneOp);
		} else {
			HttpProxyActionObj.extractProxyAvAlarmInfo(propManager, cloneObj, cacheProxyAlarmSetting);
		}
		
		cacheIpsConfigObj = new HttpIpsConfigObj();
		HttpProxyActionObj.extractIpsConfig(propManager, cloneObj, cacheIpsConfigObj);
		
		// The device model from system parameters decides whether the Reputation Enabled Defense
		// and DLP categories appear; in template mode both are always included.
		SystemParamsObj paramsObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
		includeRA = propManager.isTemplateMode() || ModelInfo.supportsRA(paramsObj.getForModel());
		supportsDLP = propManager.isTemplateMode() || ModelInfo.supportsDLP(paramsObj.getForModel());
	}
	
    /**
     * Lays out the name and description rows above a scrollable category tree and attaches
     * mnemonics so each label focuses its field.
     */
    private void jbInit() throws Exception {
		lblName.setDisplayedMnemonic(mMne);
		lblDescr.setDisplayedMnemonic(cMne);
		lblName.setLabelFor(txtName);
	    lblDescr.setLabelFor(txtDescr);
	    
	    // Both labels are given the wider of their two preferred widths. For example, if the
	    // widths are 40 and 75, both become 75, so the text fields line up.
	    int iLblWidth = 1;
		Dimension d = lblName.getPreferredSize();
		if (d.width > iLblWidth) iLblWidth = d.width;
		d = lblDescr.getPreferredSize();
		if (d.width > iLblWidth) iLblWidth = d.width;

        setLayout(new BorderLayout(0,7));
        
		JPanel pnlProp = new JPanel (new BorderLayout(0,3));
		add(pnlProp, BorderLayout.NORTH);

        JPanel pnlNameDescr = new JPanel(new SpringLayout());
        pnlProp.add(pnlNameDescr, BorderLayout.NORTH);

        pnlNameDescr.add(lblName);
        pnlNameDescr.add(txtName);
        pnlNameDescr.add(Box.createHorizontalGlue());

        pnlNameDescr.add(lblDescr);
        pnlNameDescr.add(txtDescr);
        pnlNameDescr.add(Box.createHorizontalGlue());

        // Only the width is forced; each label keeps its own preferred height. Trailing alignment
        // places the text next to its field.
        d = lblName.getPreferredSize();
		lblName.setPreferredSize(new Dimension(iLblWidth, d.height)); 
		d = lblDescr.getPreferredSize();
		lblDescr.setPreferredSize(new Dimension(iLblWidth, d.height)); 
		lblName.setHorizontalAlignment(SwingConstants.TRAILING);
		lblDescr.setHorizontalAlignment(SwingConstants.TRAILING);

		d = txtName.getPreferredSize();
		// The text fields are fixed at 400 pixels wide; setting the maximum keeps the grid from
		// stretching them.
		txtName.setPreferredSize(new Dimension(400, d.height)); 
		txtName.setMaximumSize(new Dimension(400, d.height)); 

		d = txtDescr.getPreferredSize();
		txtDescr.setPreferredSize(new Dimension(400, d.height)); 
		txtDescr.setMaximumSize(new Dimension(400, d.height)); 
		
		// Arranges the six components as 2 rows by 3 columns, with 11 pixels between columns and 3
		// between rows. The glue fills the third column of each row.
		SpringUtilities.makeCompactGrid(pnlNameDescr, 2, 3, 0, 0, 11, 3); 
      
		// The category tree takes the remaining space and scrolls in either direction when the
		// dialog is smaller than its content.
		add(new JScrollPane(pnlCategories, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED ,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED ), BorderLayout.CENTER);
	}
  
	/**
	 * Installs the category tree and starts tracking edits to the name so the owner can enable or
	 * disable its OK action.
	 */
	private void initialize() {
		DefaultMutableTreeNode rootTreeNode = this.initTreeView();
		if (rootTreeNode != null) {
			pnlCategories.setCategoryTreeViewRootNode(rootTreeNode);
		}
					
		txtName.getDocument().addDocumentListener(new DocumentListener() {
			// Attribute changes do not alter the text, so they cannot change whether the name is
			// empty.
			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				// Each insert or removal re-evaluates the name, which also recolors its label, and
				// reports the result to listeners.
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
		});
	}
	
	/**
	 * Builds the category tree under a hidden root. Folder nodes hold a folder-level pane and leaf
	 * nodes hold the editing panes, and each node wraps its title and pane in a
	 * CategoryEntryInfoObj. The order of the add calls is the order shown to the user, and the
	 * flags set in initData decide which optional categories appear.
	 */
	private DefaultMutableTreeNode initTreeView() {    
		DefaultMutableTreeNode FOLDER2_NODE;  // folder
		DefaultMutableTreeNode treeNode;	// pane
		CategoryPropPaneFolderLevel folder2Pane;
		CategoryEntryInfoObj categoryEntryInfo;
		CategoryEntryInfoObj temp;
		DefaultMutableTreeNode rootTreeNode = new DefaultMutableTreeNode ("ROOT");
    
		// The Explicit Web Proxy folder appears only when the clone carries explicit-proxy
		// settings.
		if (cloneObj.getExplicitSettngObj() != null) {
			folder2Pane = new CategoryPropPaneFolderLevel ();
			categoryEntryInfo = new CategoryEntryInfoObj(CATEGORY_EXPLICIT_PROXY,folder2Pane);
			FOLDER2_NODE = new DefaultMutableTreeNode(categoryEntryInfo);
			rootTreeNode.add(FOLDER2_NODE);

			ICategoryPropPane pane = new CategoryPropPaneExplicitHttpFtp(propManager, CATEGORY_EXPLICIT_HTTP_FTP, cloneObj);
			temp = new CategoryEntryInfoObj (CATEGORY_EXPLICIT_HTTP_FTP, pane);
			treeNode = new DefaultMutableTreeNode (temp);
			FOLDER2_NODE.add(treeNode);

			pane = new CategoryPropPaneExplicitConnTunneling(propManager, CATEGORY_EXPLICIT_CONNECT_TUNNELING, cloneObj);
			temp = new CategoryEntryInfoObj (CATEGORY_EXPLICIT_CONNECT_TUNNELING, pane);
			treeNode = new DefaultMutableTreeNode (temp);
			FOLDER2_NODE.add(treeNode);
		}
		
		folder2Pane = new CategoryPropPaneFolderLevel ();
		categoryEntryInfo = new CategoryEntryInfoObj(CATEGORY_HTTP_REQUEST,folder2Pane);
		FOLDER2_NODE = new DefaultMutableTreeNode(categoryEntryInfo);
		rootTreeNode.add(FOLDER2_NODE);

		ICategoryPropPane pane = new CategoryPropPaneHttpRequestSettings(propManager, CATEGORY_REQUEST_SETTINGS, cloneObj);
		temp = new CategoryEntryInfoObj (CATEGORY_REQUEST_SETTINGS, pane);
		treeNode = new DefaultMutableTreeNode (temp);
		FOLDER2_NODE.add(treeNode);

		pane = new CategoryPropPaneHttpReqMethods(CATEGORY_REQUEST_METHODS, cloneObj);
		temp = new CategoryEntryInfoObj (CATEGORY_REQUEST_METHODS, pane);
		treeNode = new DefaultMutableTreeNode (temp);
		FOLDER2_NODE.add(treeNode);

		// URL paths, content types and body content types receive rule sets rather than the whole
		// clone, and their panes are kept in fields for the Gateway AV resync.
		urlPathsPane = new CategoryPropPaneHttpUrlPaths(CATEGORY_URL_PATHS, cloneObj.getReqUrlPathsRules());
		temp = new CategoryEntryInfoObj (CATEGORY_URL_PATHS, urlPathsPane);
		treeNode = new DefaultMutableTreeNode (temp);
		FOLDER2_NODE.add(treeNode);

		// The request and response Header Fields nodes share the same title but edit separate rule
		// sets.
		pane = new CategoryPropPaneHttpReqHeaders(propManager, CATEGORY_HEADER_FIELDS, cloneObj.getReqHdHeaderFieldsRules());
		temp = new CategoryEntryInfoObj (CATEGORY_HEADER_FIELDS, pane);
		treeNode = new DefaultMutableTreeNode (temp);
		FOLDER2_NODE.add(treeNode);
		
		pane = new CategoryPropPaneHttpAuthorization(CATEGORY_AUTHORIZATION, cloneObj.getReqHdAuthorizationRules());
		temp = new CategoryEntryInfoObj (CATEGORY_AUTHORIZATION, pane);
		treeNode = new DefaultMutableTreeNode (temp);
		FOLDER2_NODE.add(treeNode);
		
//===================================================
		folder2Pane = new CategoryPropPaneFolderLevel ();
		categoryEntryInfo = new CategoryEntryInfoObj(CATEGORY_HTTP_RESPONSE,folder2Pane);
		FOLDER2_NODE = new DefaultMutableTreeNode(categoryEntryInfo);
		rootTreeNode.add(FOLDER2_NODE);

		pane = new CategoryPropPaneHttpResponseSettings(CATEGORY_RESPONSE_SETTINGS, cloneObj);
		temp = new CategoryEntryInfoObj (CATEGORY_RESPONSE_SETTINGS, pane);
		treeNode = new DefaultMutableTreeNode (temp);
		FOLDER2_NODE.add(treeNode);
    
		pane = new CategoryPropPaneHttpRespHeaders(propManager, CATEGORY_HEADER_FIELDS, cloneObj.getRespHdHeaderFieldsRules());
		temp = new CategoryEntryInfoObj (CATEGORY_HEADER_FIELDS, pane);
		treeNode = new DefaultMutableTreeNode (temp);
		FOLDER2_NODE.add(treeNode);
    
		contentTypesPane = new CategoryPropPaneHttpRespContentTypes(CATEGORY_CONTENT_TYPES, cloneObj.getRespHdContentTypeRules());
		temp = new CategoryEntryInfoObj (CATEGORY_CONTENT_TYPES, contentTypesPane);
		treeNode = new DefaultMutableTreeNode (temp);
		FOLDER2_NODE.add(treeNode);
		
		pane = new CategoryPropPaneHttpCookies(CATEGORY_COOKIES, cloneObj.getRespHdCookiesRules());
		temp = new CategoryEntryInfoObj (CATEGORY_COOKIES, pane);
		treeNode = new DefaultMutableTreeNode (temp);
		FOLDER2_NODE.add(treeNode);

		bodyContTypesPane = new CategoryPropPaneHttpBodyContentTypes(CATEGORY_BODY_CONTENT_TYPES, cloneObj.getRespGenBodyContentTypeRules());
		temp = new CategoryEntryInfoObj (CATEGORY_BODY_CONTENT_TYPES, bodyContTypesPane);
		treeNode = new DefaultMutableTreeNode (temp);
		FOLDER2_NODE.add(treeNode);

//===================================================
		if ("client".equalsIgnoreCase(httpProxyActionObj.getTypeAttribute())) {
			pane = new CategoryPropPaneHttpRedirect(propManager, CATEGORY_REDIRECT, cloneObj);
			temp = new CategoryEntryInfoObj (CATEGORY_REDIRECT, pane);
			treeNode = new DefaultMutableTreeNode (temp);
			rootTreeNode.add(treeNode);
		}
		
		pane = new CategoryPropPaneHttpExceptions(CATEGORY_HTTP_PROXY_EXCEPTIONS, cloneObj);
		temp = new CategoryEntryInfoObj (CATEGORY_HTTP_PROXY_EXCEPTIONS, pane);
		treeNode = new DefaultMutableTreeNode (temp);
		rootTreeNode.add(treeNode);
		
//===================================================
		if (is114Mode && supportsDLP) {
			pane = new CategoryPropPaneDLP(propManager, CATEGORY_DLP, cloneObj);
			temp = new CategoryEntryInfoObj (CATEGORY_DLP, pane);
			treeNode = new DefaultMutableTreeNode (temp);
			rootTreeNode.add(treeNode);
		}
		
//===================================================
		pane = new CategoryPropPaneWebBlocker(propManager, CATEGORY_WEBBLOCKER, cloneObj);
		temp = new CategoryEntryInfoObj (CATEGORY_WEBBLOCKER, pane);
		treeNode = new DefaultMutableTreeNode (temp);
		
		// The WebBlocker pane is always built, but it is left out of the tree for a server-type
		// action when the device is at 12.0 or later.
		if (!(version_12_0_plus && "server".equals(cloneObj.getTypeAttribute()))) {
			rootTreeNode.add(treeNode);
		}

			
//====================================================
		if (!is114Mode) {
			pane = new CategoryPropPaneAppBlocking(propManager, CATEGORY_APPBLOCKER, cloneObj);
			temp = new CategoryEntryInfoObj (CATEGORY_APPBLOCKER, pane);
			treeNode = new DefaultMutableTreeNode (temp);
			rootTreeNode.add(treeNode);
		}
        
//==================================================
		gavPane = new CategoryPropPaneHttpAV(propManager, CATEGORY_AV, cloneObj);
		temp = new CategoryEntryInfoObj (CATEGORY_AV, gavPane);
		treeNode = new DefaultMutableTreeNode (temp);
		rootTreeNode.add(treeNode);
		
		// Registers this pane so that toggling Gateway AV calls notifyContentModified.
		gavPane.addContentModifiedListener(this);
//===================================================

		if (!is114Mode) {
			// The pane header uses the longer "... Service" title, while the tree node shows the
			// shorter IPS name.
			pane = new CategoryPropPaneIPS(propManager, CATEGORY_IPS_PANE_TITLE, cloneObj, cacheIpsConfigObj);
			temp = new CategoryEntryInfoObj (CATEGORY_IPS, pane);
			treeNode = new DefaultMutableTreeNode (temp);
			rootTreeNode.add(treeNode);
		}
//===================================================

		if (includeRA) {
			pane = new CategoryPropPaneHttpRA(propManager, CATEGORY_RA, cloneObj);
			temp = new CategoryEntryInfoObj (CATEGORY_RA, pane);
			treeNode = new DefaultMutableTreeNode (temp);
			rootTreeNode.add(treeNode);
		}
//===================================================
		pane = new CategoryPropPaneHttpDenyMsg(propManager, CATEGORY_DENY_MESSAGE, cloneObj);
		temp = new CategoryEntryInfoObj (CATEGORY_DENY_MESSAGE, pane);
		treeNode = new DefaultMutableTreeNode (temp);
		rootTreeNode.add(treeNode);
		
//===================================================
		pane = new CategoryPropPaneAlarmConfig(propManager, CATEGORY_ALARM_CONFIG_PANE_TITLE, cacheProxyAlarmSetting); 
		temp = new CategoryEntryInfoObj (CATEGORY_ALARM_CONFIG, pane);
		treeNode = new DefaultMutableTreeNode (temp);
		rootTreeNode.add(treeNode);
		
//===================================================
		// APT pane only for 11.9 and up
		if (!ConfigUtils.isBelowVersion119(propManager)) {
		    if(cloneObj != null){
			    // APT
			    aptPane = new CategoryPropPaneAPT(propManager, CATEGORY_APT, cloneObj);
			    temp = new CategoryEntryInfoObj (CATEGORY_APT, aptPane);
			    treeNode = new DefaultMutableTreeNode (temp);
			    rootTreeNode.add(treeNode);
			    
				// Starts the APT pane with the clone's current AV flag; notifyContentModified
				// keeps it in step afterwards.
				aptPane.setPerProxyGAVEnabled(cloneObj.getAvEnabledFlag());
		    } 
		}
		return rootTreeNode;
	}
  
	/**
	 * In new mode the whole name is pre-selected for overtyping. An existing entry's name is
	 * read-only, which is why validateValues checks for duplicate names only in new mode.
	 */
	private void initializeState() {
		if (newMode) {
			txtName.selectAll();
		}
		else {
			txtName.setEditable(false);
		}
		
		guiComponentsState();
		
		// Reports the initial state so the owner can disable OK when the name starts empty.
		fireContentStatus(getContentState());
	}

	/**
	 * The selected category's pane name doubles as the help topic id.
	 */
	public String getHelpId() {
		return pnlCategories.getSelectedPaneName();
	}

	/**
	 * Fills the two text fields from the clone; every other value is shown by the category panes
	 * themselves.
	 */
	private void populateValues() {
		txtName.setText(cloneObj.getName());
		txtDescr.setText(cloneObj.getDescr());
	}

	/**
	 * 
	 * @return false : invalid or cancelled
	 */
	private boolean syncValues() {
		// The name is trimmed before it is stored, while the description is stored as typed;
		// validateValues checks only the trimmed description.
		cloneObj.setName(txtName.getText().trim());
		cloneObj.setDescr(txtDescr.getText());
		
		// Any category pane can veto the save; a false result makes ok() return 1 and keeps the
		// dialog open.
		boolean ret = pnlCategories.syncValues();
		return ret;
	}

	private void guiComponentsState() {
		
	}

	/**
	 * Returns true only when the trimmed name is non-empty, and colors the name label red
	 * otherwise. For example, "   " gives false and a red label, and "web" gives true and the
	 * normal label color.
	 */
	public boolean getContentState() {
		Color labelNormal = javax.swing.UIManager.getColor("Label.foreground");  //$NON-NLS-1$
		String text = txtName.getText();
		if ((text != null) && (!text.trim().equals(""))) {  //$NON-NLS-1$
			lblName.setForeground(labelNormal);
			return true;
		} else {
			lblName.setForeground(Color.red);
			return false;
		}
	}

	/**
	 * 
	 * @return 0 if succeed, otherwise 1.
	 */
	public int ok() {
		// Returns 0 after storing the entry and 1 when validation fails, a pane vetoes, the user
		// cancels the rename dialog, storing fails, or any exception occurs. The order is fixed:
		// validate, sync the panes into the clone, adjust flags, rename if the action is
		// predefined, write back the alarm and IPS copies, store, then handle services, reload and
		// messages.
		try {
			if (!validateValues())
				return 1;
			
			// The template restriction state is captured before the clone is synced, and the final
			// step passes it to the template check.
			ConfigUtils.TemplateRestrictionFeatures templateRestrictionFeature = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
			if (propManager.isTemplateMode())
				templateRestrictionFeature = ConfigUtils.hasTemplateRestrictionFeature(propManager);

			if (!syncValues())
				return 1;
			
			if (version_12_0_plus && "server".equals(cloneObj.getTypeAttribute())) {
				// http-server action no longer supports FilterHelper
				cloneObj.setFilterHelperName(""); //$NON-NLS-1$
			}
			
			// Sets the stored AV flag from the clone's derived Gateway AV state, so the two agree
			// when the entry is saved.
			boolean bGAV = cloneObj.isGavEnabled();
			cloneObj.setAvEnabledFlag(bGAV);
			
			// prevEntry names the entry that addUpdateEntry should replace; it becomes null when a
			// predefined action is saved under a new name.
			HttpProxyActionObj prevEntry = this.httpProxyActionObj;
			
			String name = this.cloneObj.getName();
			// A predefined action is never overwritten. The user must choose a new name, which is
			// checked against every existing action name and every proxy-helper name.
			if (cloneObj.isPredefined()) {
				// predefined object => bring user to user new/clone dialog
				ArrayList dupEntry = null;
				if (cacheList != null) {
					dupEntry = new ArrayList(cacheList);
				} else {
					// Without a cache list, the existing names come from all proxy-action objects
					// in the property manager.
					Object[] objs = propManager.getPropList("proxy-action");
					dupEntry = new ArrayList(Arrays.asList(objs));
				}

				// check to prevent name space violation for objs of FilterSettingObj and HttpProxyActionObj
				Object[] helperObjs = propManager.getPropList("proxy-helper");
				dupEntry.addAll(Arrays.asList(helperObjs));
				
				UtilDialog cloneDlg = null;
				Container topAncestor = getTopLevelAncestor();
				// The rename dialog is owned by whichever window type holds this pane.
				if(topAncestor instanceof Dialog) 
					cloneDlg = new ClonePredefinedObjDialog((Dialog) topAncestor, dupEntry, name);
				else
					cloneDlg = new ClonePredefinedObjDialog((Frame) topAncestor, dupEntry, name);
				
				cloneDlg.snapToCenter(this);
				cloneDlg.setVisible(true);

				// A non-zero return code means the rename dialog was cancelled, so nothing is
				// stored.
				if(cloneDlg.getReturnCode() != 0) return 1;

				String newName = ((ClonePredefinedObjDialog) cloneDlg).getNewObjName();
				cloneObj.setName(newName);
				cloneObj.setPredefined(false);
				cloneObj.setProperty(0);
				cloneObj.setAutoGenerated(false);
				
				prevEntry = null;  // prevEntry is for deletion of the old entry in add-update-entry op
			}
			
			// Copies the edited alarm and IPS settings into the clone before it is stored; doing
			// this after storing would leave them out of the saved entry.
			HttpProxyActionObj.updateProxyAvAlarmInfo(propManager, cloneObj, cacheProxyAlarmSetting);
			HttpProxyActionObj.updateIpsConfig(propManager, cloneObj, cacheIpsConfigObj);
			
			// Reports failure with the add message in new mode and the update message otherwise,
			// quoting the clone's current name.
			if (addUpdateEntry(cloneObj, prevEntry) == -1) {
				String msg = "";  //$NON-NLS-1$
				if (newMode) {
					msg = MessageFormat.format(failToAddMsg, new Object[] {cloneObj.getName()});
				} else {
					msg = MessageFormat.format(failUpdateMsg, new Object[] {cloneObj.getName()});
				}
				
				UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
				return 1;
			}
	    
			// Runs after a successful store so the service handling sees the saved action. An
			// explicit proxy with authentication enabled also gets the authentication service it
			// needs.
			PolicyUtils.handleWebBlockerAuthService(propManager);
			// create WG-Auth service if not exist
			if (ConfigUtils.isExplicitProxyAcion(cloneObj)) {
				if (cloneObj.getExplicitSettngObj().getAuthEnabled()) {
					PolicyUtils.createWGAuthService(propManager);
				}
			}

			// Asks other views to reload policies, which may use this action.
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);
			
			// handle IPS policy config message.
			if (!is114Mode && cacheIpsConfigObj.hasIPSResetToEnabled()) {
				if (propManager.isTemplateMode()) {	// template -mode
					String tmpltMsg = MessageFormat.format(tmpltPolicyConfChangedMsg, new Object[] {ipsService, ipsService});
					UtilDialog.warn(getTopLevelAncestor(), tmpltMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				} else {
					// Outside template mode the prompt appears only when the DNS check fails.
					if (!ConfigUtils.checkDNS(propManager)) {
						String msg = MessageFormat.format(policyConfChangedMsg, new Object[] {ipsService, ipsService});
						// A result of 0 means the user chose yes, which opens the network dialog
						// directly on its DNS tab.
						if(UtilDialog.confirm_yes_no(getTopLevelAncestor(),
								msg, PROMPT_DIALOG_TITLE)==0) {
							Container topAncestor = getTopLevelAncestor();
							NetworkPropDialog dlg = null;
							if(topAncestor instanceof Frame)
								dlg = new NetworkPropDialog((Frame) topAncestor, propManager, true);
							else
								dlg = new NetworkPropDialog((Dialog) topAncestor, propManager, true);
							dlg.turnToDnsTab();

							dlg.snapToCenter(topAncestor);
							dlg.setVisible(true);
						}
					}
				}
			}
			
			if (propManager.isTemplateMode()) {
				ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), templateRestrictionFeature, propManager);
			}
			
			return 0;
		} catch (Throwable e) {
			// Any unexpected error is logged and shown to the user, and ok() returns 1 so the
			// dialog stays open.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
			return 1;
		}
	}

	/**
	 * Runs three checks in order: name format, name uniqueness for new entries, and description
	 * characters. The first failure shows an error, moves focus to and selects the offending
	 * field, and returns false.
	 */
	private boolean validateValues() {
		//1.  name value check if valid
		String name = txtName.getText().trim();
		// A non-null result is the error text to display; null means the trimmed name is
		// acceptable.
		String errStr = ConfigUtils.validateObjectName(name);
		if (errStr != null) {
			UtilDialog.error(getTopLevelAncestor(), errStr, PROMPT_DIALOG_TITLE);
			
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}
		
		//2.  name value used for full proxy or itself (existing entry) already.
		if (newMode && Utils.isProxyNameUsed(propManager, cacheList, name)) {
			// The message quotes the rejected name, for example ''web'' renders as 'web' already
			// exists.
			String msg = MessageFormat.format(alreadyExistsMsg, new Object[] {name});
			UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
			
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}
		
		//3.  field value check if valid
		String description = txtDescr.getText().trim();
		// A non-null result lists the offending characters, which are inserted into the message as
		// {0}.
		String invalidChar = ConfigUtils.invalidCharsInField(description);
		if (invalidChar != null) {
			String msg = MessageFormat.format(invalidCharMsg, new Object[] {invalidChar});
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			
			txtDescr.requestFocusInWindow();
			txtDescr.selectAll();
			return false;
		}
		
		return true;
	}

	/**
	 * Matches names exactly and case-sensitively within the cache list when one is supplied;
	 * otherwise it asks the property manager for a proxy-action with that name.
	 */
	private boolean entryExist(String name) {
		boolean found = false;
		
		if (cacheList != null) {
			Iterator iter = cacheList.iterator();
			while(iter.hasNext()) {
				ProxyActionObj paObj = (ProxyActionObj) iter.next();
				if (paObj.getName().equals(name)) {
					found = true;
						break;
				}
			}
		} else {
			if ((ProxyActionObj) propManager.getProp("proxy-action", name) != null) {
				found = true;
			}
		}
		return found;
	}
	
	/**
	 * Returns -1 only when the property manager rejects the new entry; the cache-list path always
	 * returns 0.
	 */
	private int addUpdateEntry(HttpProxyActionObj newObj, HttpProxyActionObj oldObj) {
		int ret = 0;
		
		if (cacheList == null) {
			if (oldObj != null) {
				// The old entry is deleted before the new one is put, so a renamed entry does not
				// remain under its old name.
				propManager.delProp(oldObj);
			}
			ret = propManager.putProp(newObj);
			// If the put fails, the old entry is restored so the configuration is not left without
			// it.
			if (ret == -1 && oldObj != null) {
				propManager.putProp(oldObj);
			}
		} else {
			if (oldObj == null) {
				cacheList.add(newObj);
			} else {
				// The replacement keeps the old position. For example, in [A, B, C], replacing B
				// with B' gives [A, B', C]; if the old entry is not in the list, the new one is
				// appended.
				int index = cacheList.indexOf(oldObj);
				if (index >= 0) {
					cacheList.remove(index);
					cacheList.add(index, newObj);
				} else {
					cacheList.add(newObj);
				}
			}
		}
		return ret;
	}

	/**
	 * Reacts only to the Gateway AV pane; events from other sources are ignored.
	 */
	public void notifyContentModified(Object eventSrc) {
		if (eventSrc instanceof CategoryPropPaneHttpAV) {
			// These panes first write their on-screen edits into the clone, so enabling or
			// disabling Gateway AV works on current rules and the repaint does not discard unsaved
			// edits.
			urlPathsPane.syncValuesFromUI();
			bodyContTypesPane.syncValuesFromUI();
			contentTypesPane.syncValuesFromUI();
			
			boolean bGAVSelected = gavPane.isCkbEnableGAVSelected();
			if (bGAVSelected) {
				// The clone applies the new AV state to its rules; the three panes then repaint to
				// show the result.
				cloneObj.enableGAV();
			} else {
				cloneObj.disableGAV();
			}

			urlPathsPane.repaintUI();
			bodyContTypesPane.repaintUI();
			contentTypesPane.repaintUI();
			
			// the APT pane only exists for 11.9 and up
			if (aptPane != null) {
				// Keeps the APT pane's AV dependency in step with the checkbox.
				aptPane.setPerProxyGAVEnabled(bGAVSelected);
			}
			return;
		}
	}


}
