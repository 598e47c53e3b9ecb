/*
 * Edits one HTTPS proxy action in a Swing pane: a name and description grid sits on top of a
 * scrollable list of category panes, each bound to a working clone of the action. Construction
 * runs a fixed chain: initData reads the OS or template version and prepares shared state, jbInit
 * builds the layout, initialize picks the category panes for that version, then the text fields
 * are filled and validated. Edits touch only the clone until ok() validates, syncs every pane,
 * converts pre-12.0 rules back, and writes the clone either into the caller's cache list or into
 * the property manager. Labels, messages and default sizes come from a resource bundle loaded once
 * per class.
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
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.GeneralRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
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
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class HttpsProxyActionPropPane extends AbstractPropPane implements HelpIdProvider
{
	/**
	 * Shared by all instances; receives the errors caught in static setup, construction and ok().
	 */
	final static Logger logger = Logger.getLogger(HttpsProxyActionPropPane.class);

	/**
	 * Minimum pane size for pre-12.0 configurations; the constructor grows the preferred size to
	 * at least this.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight; 
	/**
	 * Minimum pane size used instead when the configuration is 12.0 or later.
	 */
	private static int rootPaneWidthNewDesign;
	private static int rootPaneHeightNewDesign;
	private static String strContentInspection = "";
	private static String strGenSettings = "";
	private static String strDomainNames = "";
	private static String strDomainNames1194 = "";
	private static String strWebBlocker  = ""; 
	private static String strProxyAlarm  = "";
	private static String nameLbl = "";
	private static String editDialogTitle = "";
	private static String failToAddMsg = "";
	private static String failUpdateMsg = "";
	private static String alreadyExistsMsg = "";
	private static String invalidCharMsg = "";
	private static char nMne = '\0';
	private static char dMne = '\0';
	private static String descriptionLbl = "";
	private static String strDomainNamesDesc = "";
	private static String strDomainNamesDesc1194 = "";
	private static String strDomainNamesDescTemplate1194 = "";
	private static int googAppsAreaHeight;
	
	/**
	 * These instance fields copy the static strings when each pane is built, which is after the
	 * static block has run, so they hold the localized category names rather than the empty
	 * initial values.
	 */
	final String CATEGORY_CONTENT_INSPECTION= strContentInspection;
	final String CATEGORY_GENERAL_SETTINGS = strGenSettings;
	final String CATEGORY_DOMAIN_NAME = strDomainNames;
	final String CATEGORY_WEBBLOCKER = strWebBlocker;	

	// Localization related
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	/**
	 * Set to null before loading so that if getBundle throws, the defaults from resourceDefaults
	 * remain in force and initLocalization is skipped.
	 */
	static ResourceBundle res = null;
	static {
		try {
			res = null;
			// Defaults must be assigned before the bundle is read, because initLocalization only
			// overwrites a value when the bundle supplies one.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		} 
	}
	/**
	 * Fallback values for every localizable size, label and message; the message patterns use
	 * MessageFormat, where doubled single quotes print one quote around the {0} argument.
	 */
	private static void resourceDefaults() { 
		rootPaneWidth = 721;	// the default width
		rootPaneHeight = 604;	// the default height
		rootPaneWidthNewDesign = 990;
		rootPaneHeightNewDesign = 700;
		googAppsAreaHeight = 85;
		strContentInspection = "Content Inspection";		
		strGenSettings = "General Settings";		
		strDomainNames = "Certificate Names";		
		strDomainNames1194 = "Domain Names";
		strDomainNamesDesc = 
			"<html>The Firebox allows or denies access to a site if the \"Issued To\" name on the server's [or site's] HTTPS certificate matches an item on this list.</html>";
		strDomainNamesDesc1194 = 
			"<html>Allow or deny access to a site if the server name matches a configured domain name on this "
			+ "list. Examine the HTTPS transactions in the traffic logs for the correct CN/SNI information for "
			+ "your domain name rules. You must enable content inspection and configure Domain Name rules with "
			+ "the Inspect action for the content inspection action to take effect. To bypass content "
			+ "inspection, use the Allow action."
			+ "</html>";
		strDomainNamesDescTemplate1194 = 
			"<html>Allow or deny access to a site if the server name matches a configured domain name on this "
			+ "list. Examine the HTTPS transactions in the traffic logs for the correct CN/SNI information for "
			+ "your domain name rules. You must enable content inspection and configure Domain Name rules with "
			+ "the Inspect action for the content inspection action to take effect. To bypass content "
			+ "inspection, use the Allow action."
			+ "</html>";		
		strWebBlocker = "WebBlocker";		
		nMne = 'N';
		dMne = 'D';
		descriptionLbl = "Description:";
		nameLbl = "Name:";
		editDialogTitle = "Edit";
		failToAddMsg = "Fail to add HTTPS Proxy Action: ''{0}''";
		failUpdateMsg = "Fail to update HTTPS Proxy Action: ''{0}''";
		alreadyExistsMsg = "''{0}'' already exists.";
		invalidCharMsg = "Description contains one or more invalid characters.\n{0}";
	}
	/**
	 * Overrides each default only when the bundle returns a non-null value, so a bundle missing
	 * some keys still leaves usable text and sizes.
	 */
	private static void initLocalization() {
		try {
			Integer wid = LocalizeUtils.getResInt(res, "HttpsProxyActionPropPane.ui.rootPane.width");
			if(wid != null) rootPaneWidth = wid.intValue();
			Integer hold = LocalizeUtils.getResInt(res, "HttpsProxyActionPropPane.ui.rootPane.height");
			if(hold != null) rootPaneHeight = hold.intValue();
			wid = LocalizeUtils.getResInt(res, "HttpsProxyActionPropPane.ui.rootPaneNewDesign.width");
			if(wid != null) rootPaneWidthNewDesign = wid.intValue();
			hold = LocalizeUtils.getResInt(res, "HttpsProxyActionPropPane.ui.rootPaneNewDesign.height");
			if(hold != null) rootPaneHeightNewDesign = hold.intValue();
			Integer ht = LocalizeUtils.getResInt(res, "HttpsProxyActionPropPane.ui.googAppsArea.height");
			if(ht != null) googAppsAreaHeight = ht.intValue();			
			
			// A mnemonic is the first character of the trimmed resource string, so a value such as
			// " D" yields 'D'.
			String mnemonic = LocalizeUtils.getResStr(res, "ui.descrLbl.mne");
			if (mnemonic != null && mnemonic.length() > 0){
				dMne = mnemonic.trim().charAt(0);
			}
			mnemonic = LocalizeUtils.getResStr(res,"ui.nameLbl.mne");
			if (mnemonic != null && mnemonic.length() > 0){
				nMne = mnemonic.trim().charAt(0);
			}
			
			String str = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
			if(str != null) descriptionLbl = str;
			
			str = LocalizeUtils.getResStr(res, "ui.strWebBlocker");
			if(str != null) strWebBlocker = str;

			str = LocalizeUtils.getResStr(res, "HttpsProxyActionPropPane.ui.strContentInspection");
			if(str != null) strContentInspection = str;	
			
			str = LocalizeUtils.getResStr(res, "ui.nameLbl");
			if(str != null) nameLbl = str;			
			
			str = LocalizeUtils.getResStr(res, "ui.editDialogTitle");
			if(str != null) editDialogTitle = str;	
			
			str = LocalizeUtils.getResStr(res, "msg.failToAddMsg");
			if(str != null) failToAddMsg = str;	
			
			str = LocalizeUtils.getResStr(res, "msg.failUpdateMsg");
			if(str != null) failUpdateMsg = str;	
			
			str = LocalizeUtils.getResStr(res, "msg.AlreadyExists");
			if(str != null) alreadyExistsMsg = str;	
			
			str = LocalizeUtils.getResStr(res, "msg.UtilDialogDescriptionValidation");
			if(str != null) invalidCharMsg = str;

			str = LocalizeUtils.getResStr(res, "ui.strGeneralSettings");
			if(str != null) strGenSettings = str;				
			
			str = LocalizeUtils.getResStr(res, "HttpsProxyActionPropPane.ui.strDomainNames");
			if(str != null) strDomainNames= str;			
			
			str = LocalizeUtils.getResStr(res, "HttpsProxyActionPropPane.ui.strDomainNames1194");
			if(str != null) strDomainNames1194 = str;
			
			str = LocalizeUtils.getResStr(res, "HttpsProxyActionPropPane.ui.strDomainNamesDesc");
			if (str != null) strDomainNamesDesc = str;
			
			str = LocalizeUtils.getResStr(res, "HttpsProxyActionPropPane.ui.strDomainNamesDesc1194");
			if (str != null) strDomainNamesDesc1194 = str;	
			
			str = LocalizeUtils.getResStr(res, "HttpsProxyActionPropPane.ui.strDomainNamesDescTemplate1194");
			if (str != null) strDomainNamesDescTemplate1194 = str;	
		} catch (Throwable e) {
			// Any failure here stops the remaining overrides, leaving later values at their
			// defaults.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	//---------------------------------------------------------------------------------------------------------------------
	private final static String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

	/**
	 * Source of configuration data; also the store that ok() writes to when no cache list is
	 * given.
	 */
	private IPropertyManager propManager;
	/**
	 * When non-null, new or updated actions go into this list instead of the property manager, and
	 * name checks run against it.
	 */
	private ArrayList cacheList;
	private HttpsProxyActionObj httpsProxyActionObj;	
	/**
	 * Working copy that every category pane edits; the original passed in stays untouched until
	 * ok() replaces it.
	 */
	private HttpsProxyActionObj cloneObj;	
	/**
	 * True when creating a new action: the name stays editable and is checked for duplicates, and
	 * a failed save reports an add rather than an update.
	 */
	private boolean newMode;
	private boolean supportXGoogApps = true;
	private boolean version_12_0_plus = true;
	/**
	 * Domain name rules converted to GeneralRule form so pre-12.0 rule panes can edit them; ok()
	 * converts them back into the clone.
	 */
	private GeneralRulesCategoryObj tmpGenRulesCateObj;		// used for < 12.0
	/**
	 * Alarm and log settings edited by the General Settings pane and written back to the
	 * configuration in ok().
	 */
	private LogNotificationObj cacheProxyAlarmSetting;
	/**
	 * When non-null, supplies the alarm settings instead of reading them from the configuration
	 * for the cloned action.
	 */
	private AlarmActionObj proxyAlarmObjForCloneOp = null;
	
	private CategoryPropsListViewPane pnlCategories = new CategoryPropsListViewPane();
	
	private JLabel lblDescr = new JLabel(descriptionLbl);
	private JTextField txtName = new JTextField();
	private JLabel lblName = new JLabel(nameLbl);
	private JTextField txtDescr = new JTextField();	
	//---------------------------------------------------------------------------------------------------------------------

	public HttpsProxyActionPropPane(IPropertyManager propMgr, ArrayList cacheList, HttpsProxyActionObj proxyActionObj, boolean newMode, AlarmActionObj proxyAlarmObjForCloneOp) {
		try {			
			this.propManager = propMgr;
			this.cacheList = cacheList;
			this.httpsProxyActionObj = proxyActionObj;
			// Cloning here is what lets Cancel discard edits: all panes are handed cloneObj, never
			// httpsProxyActionObj.
			this.cloneObj = (HttpsProxyActionObj)proxyActionObj.clone();
			this.newMode = newMode;	
			this.proxyAlarmObjForCloneOp = proxyAlarmObjForCloneOp;
			
			// initData must run first, because initialize reads version_12_0_plus,
			// tmpGenRulesCateObj and cacheProxyAlarmSetting.
			initData();
			
			jbInit();			
			initialize();
			populateValues();
			// Runs after populateValues so the name label colour and content status reflect the
			// loaded name.
			initializeState();
						
			// enlarge the preferred size to at least the default size
			int defaultWidth = rootPaneWidth;
			int defaultHeight = rootPaneHeight;
			if(version_12_0_plus)
			{
				defaultWidth = rootPaneWidthNewDesign;
				defaultHeight = rootPaneHeightNewDesign;
			}			
			final String proxyTypeAttr = this.httpsProxyActionObj.getTypeAttribute();			
			// Server-type actions in 12.0 and later get 100 extra pixels of width; for example the
			// default becomes 990 + 100 = 1090.
			if(this.version_12_0_plus && "server".equals(proxyTypeAttr))
				defaultWidth += 100;
			
			Dimension dPrefer = this.getPreferredSize();			
			// Each dimension is raised separately: a preferred size of 800 x 750 with defaults
			// 1090 x 700 becomes 1090 x 750.
			if (defaultWidth > dPrefer.width || defaultHeight > dPrefer.height) {
				if (defaultWidth > dPrefer.width) {
					dPrefer.width = defaultWidth;
				}
				if (defaultHeight > dPrefer.height) {
					dPrefer.height = defaultHeight;
				}				
				this.setPreferredSize(dPrefer);
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
            logger.error(e.getMessage(), e);			
		}	
	}
	
	public void setGUIEnabled(boolean enabled) {
		txtName.setEnabled(enabled);
		txtDescr.setEnabled(enabled);		
		pnlCategories.setGUIEnabled(enabled);
	}

	/**
	 * Returns the edited clone, which carries the changes only after ok() has synced the panes
	 * into it.
	 */
	public Object getUserObject() {
		return cloneObj;
	}
		
	private void initData() {
		VPMPropertyManager mgr = (VPMPropertyManager)propManager;
		// Every later branch keys off this flag, so it is set before the pre-12.0 rule conversion
		// below.
		version_12_0_plus = ConfigUtils.isOSCompat_12_0_plus(this.propManager);
		
		if (!version_12_0_plus) {
			// used for < 12.0
			tmpGenRulesCateObj = new GeneralRulesCategoryObj("");
			ArrayList genRules = new ArrayList();
			IRule[] conRules = cloneObj.getDomainNameRules().getRules();
			// Each ContentRule becomes a GeneralRule with the same name, match type and value; the
			// action setting is cloned so edits in the pane do not alter the clone's rules until
			// ok() copies them back.
			for (IRule rule : conRules) {
				ContentRule con = (ContentRule)rule;
				GeneralRule genRule = new GeneralRule(rule.getName());
				genRule.setMatchType(con.getMatchType());
				genRule.setMatchVal(con.getMatchVal());
				genRule.setActionSetting((ActionSetting)con.getActionSetting().clone());
				genRules.add(genRule);
			}
			tmpGenRulesCateObj.setRulesList(genRules);				
			ActionSetting act = cloneObj.getDomainNameRules().getDefActionSetting();
			tmpGenRulesCateObj.setDefActionSetting((ActionSetting)act.clone());			
		}
			
		cacheProxyAlarmSetting = new LogNotificationObj();
		// A supplied alarm object wins; otherwise the settings are extracted from the
		// configuration for the cloned action.
		if(proxyAlarmObjForCloneOp != null)
			cacheProxyAlarmSetting.syncFromAlarmActionObj(proxyAlarmObjForCloneOp);
		else
			HttpsProxyActionObj.extractProxyAlarmInfo(propManager, cloneObj, cacheProxyAlarmSetting);

		// Default: supported			
		supportXGoogApps = true;
		try {
			if (propManager.isTemplateMode()) {
				Version.TemplateMode mode = ((VPMPropertyManager)propManager).getTemplateMode();	
				// In template mode the flag is cleared when the 11.9.4 template version compares
				// greater than the template's base version; outside template mode it is cleared
				// for devices below 11.9.
				if (CatalogReader.compareVersion(Version.TemplateMode.v11_9_4.toString(), mode.getBaseVersion()) > 0)
					supportXGoogApps = false;				
			}
			else {
				if (ConfigUtils.isBelowVersion119(propManager))
					supportXGoogApps = false;				
			}
		} catch (Throwable e) {
			e.printStackTrace();
            logger.error(e.getMessage(), e);		
		}
	}
	
	/**
	 * Builds the static layout: a two-row grid for name and description at the top and the
	 * scrollable category list in the centre.
	 */
	private void jbInit() throws Exception
	{
		lblName.setDisplayedMnemonic(nMne);
		lblDescr.setDisplayedMnemonic(dMne);
		lblName.setLabelFor(txtName);
		lblDescr.setLabelFor(txtDescr);
		// Both labels are widened to the wider of the two so their trailing-aligned text lines up
		// in the grid.
		int labelWidth = 1;
		Dimension prefer = lblName.getPreferredSize();
		if (prefer.width > labelWidth) labelWidth = prefer.width;		
		prefer = lblDescr.getPreferredSize();
		if (prefer.width > labelWidth) labelWidth = prefer.width;
		
		this.setLayout( new BorderLayout(0, 7));
		JPanel pnlBorderTop = new JPanel(new BorderLayout(0, 3));
		this.add(pnlBorderTop,BorderLayout.NORTH);
		JPanel pnlName = new JPanel(new SpringLayout());
		pnlBorderTop.add(pnlName,BorderLayout.NORTH);
		pnlName.add(lblName);pnlName.add(txtName);pnlName.add(Box.createHorizontalGlue());
		pnlName.add(lblDescr);
		pnlName.add(txtDescr);pnlName.add(Box.createHorizontalGlue());
		prefer = lblName.getPreferredSize(); lblName.setPreferredSize(new Dimension(labelWidth,prefer.height));
		prefer = lblDescr.getPreferredSize(); lblDescr.setPreferredSize(new Dimension(labelWidth,prefer.height));
		lblName.setHorizontalAlignment(SwingConstants.TRAILING);
		lblDescr.setHorizontalAlignment(SwingConstants.TRAILING);
		prefer = txtName.getPreferredSize();
		// Fixing preferred and maximum width at 400 keeps the text fields from stretching; the
		// glue in the third column absorbs extra width.
		txtName.setPreferredSize(new Dimension(400,prefer.height));
		txtName.setMaximumSize(new Dimension(400,prefer.height));
		prefer = txtDescr.getPreferredSize();
		txtDescr.setPreferredSize(new Dimension(400,prefer.height));
		txtDescr.setMaximumSize(new Dimension(400,prefer.height));
		// Lays out the six components as 2 rows by 3 columns with no initial offset, 11 pixels
		// between columns and 3 between rows.
		SpringUtilities.makeCompactGrid (pnlName, 2, 3, 0, 0, 11, 3);
    	    	
		JScrollPane scrollToRun = new JScrollPane(pnlCategories, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);      
		this.add(scrollToRun, BorderLayout.CENTER);		
	}

	/**
	 * Chooses the category panes by version and links panes that share settings; the list order
	 * set here is the order shown.
	 */
	private void initialize() {
		ArrayList list = new ArrayList();		
		CategoryPropPaneHttpsContentInspection pnlCategoryContentInsp = null;	
		CategoryPropPaneHttpsDomainNamesNewDesign pnlCategoryDomainNamesNewDesign = null;
		
		// For 12.0 and later the Content Inspection entry is backed by the new-design domain names
		// pane, which edits the clone directly.
		if(this.version_12_0_plus)
		{
			// Only for 12.0 later
			String name = CATEGORY_CONTENT_INSPECTION;
			pnlCategoryDomainNamesNewDesign = new CategoryPropPaneHttpsDomainNamesNewDesign(propManager, cloneObj);			
			list.add(new CategoryEntryInfoObj(name, pnlCategoryDomainNamesNewDesign));
		}
		else {
			String name = CATEGORY_CONTENT_INSPECTION;
			pnlCategoryContentInsp = new CategoryPropPaneHttpsContentInspection(propManager, name, cloneObj);
			list.add(new CategoryEntryInfoObj(name, pnlCategoryContentInsp));		
			
			name = "";
			ICategoryPropPane pnlCategoryDomainNames = null;
			VPMPropertyManager vpmPropManager = (VPMPropertyManager)propManager;			
			// Template modes 11.0 and 11.4 show the certificate-names rule pane; any other
			// template mode shows domain names with the template description.
			if (vpmPropManager.isTemplateMode()) {
				if ((vpmPropManager.getTemplateMode() == Version.TemplateMode.v11_0) || 
						(vpmPropManager.getTemplateMode() == Version.TemplateMode.v11_4))
				{
					// show certificate names
					name = strDomainNames;
					pnlCategoryDomainNames = new CategoryPropPaneGeneralRules(name, tmpGenRulesCateObj, "HTTPS", "Domain Names");
					((CategoryPropPaneGeneralRules)pnlCategoryDomainNames).setDescription(strDomainNamesDesc);
				}
				else
				{
					// show domain names
					name = strDomainNames1194;
					// The domain names pane is given the content inspection pane so the two can
					// coordinate.
					pnlCategoryDomainNames = new CategoryPropPaneHttpsDomainNames(propManager, name, tmpGenRulesCateObj);
					((CategoryPropPaneHttpsDomainNames)pnlCategoryDomainNames).setContentInspectionPane(pnlCategoryContentInsp);					
					pnlCategoryDomainNames.setDescription(strDomainNamesDescTemplate1194);
				}
			}
			else {				
				// On a live device, 11.9 or later shows domain names; older devices show
				// certificate names.
				if (!ConfigUtils.isBelowVersion119(propManager)) {
					// show domain names
					name = strDomainNames1194;
					pnlCategoryDomainNames = new CategoryPropPaneHttpsDomainNames(propManager, name, tmpGenRulesCateObj);
					((CategoryPropPaneHttpsDomainNames)pnlCategoryDomainNames).setContentInspectionPane(pnlCategoryContentInsp);					
					pnlCategoryDomainNames.setDescription(strDomainNamesDesc1194);
				}
				else {
					// show certificate names
					name = strDomainNames;
					pnlCategoryDomainNames = new CategoryPropPaneGeneralRules(name, tmpGenRulesCateObj, "HTTPS", "Domain Names");	
					((CategoryPropPaneGeneralRules)pnlCategoryDomainNames).setDescription(strDomainNamesDesc);
				}
			}
			list.add(new CategoryEntryInfoObj(name, pnlCategoryDomainNames));
		}
	
		// Hide WebBlocker section for proxy server action type if supports 12.0
		String name = CATEGORY_WEBBLOCKER;
		// The WebBlocker pane is built even when it is hidden, because the new-design pane below
		// still registers it as an observer.
		CategoryPropPaneHttpsWebBlocker pnlCategoryWebBlocker =new CategoryPropPaneHttpsWebBlocker(propManager,name, cloneObj);
		boolean hidewebblocker = false;
		if(version_12_0_plus)
		{
			String proxyTypeAttr = cloneObj.getTypeAttribute();
			// Server-type actions on 12.0 and later leave WebBlocker out of the list.
			if("server".equals(proxyTypeAttr))
				hidewebblocker = true;
		}				
		if(!hidewebblocker) list.add(new CategoryEntryInfoObj(name, pnlCategoryWebBlocker));		
		
		if (!version_12_0_plus)
		{
			if(pnlCategoryContentInsp != null)
				pnlCategoryWebBlocker.setContentInspectionPane(pnlCategoryContentInsp);
		}

		if(this.version_12_0_plus)
		{
			// for web blocker related
			if(pnlCategoryDomainNamesNewDesign != null)
			{
				// Links the new-design domain names pane to WebBlocker so it can notify and reach
				// that pane.
				pnlCategoryDomainNamesNewDesign.registerObserver(pnlCategoryWebBlocker);
				pnlCategoryDomainNamesNewDesign.setWebBlockerPane(pnlCategoryWebBlocker);				
			}
		}
		
		name = CATEGORY_GENERAL_SETTINGS;
		CategoryPropPaneHttpsGeneral pnl = new CategoryPropPaneHttpsGeneral(propManager, name, cloneObj, cacheProxyAlarmSetting);
		list.add(new CategoryEntryInfoObj(name, pnl));	
		
		// Pre-12.0 only: the checkbox is owned by the General Settings pane, so it can only be
		// handed over once that pane exists.
		if(!version_12_0_plus && (pnlCategoryContentInsp != null))
		{
			// hand the "allow SSL compliant traffic" checkbox to the content inspection pane
			pnlCategoryContentInsp.setCkbAllowSSLCompliantTraffic(pnl.getCkbAllowSSLCompliantTraffic());
		}	
		
		// Installs the panes; the document listener then re-checks the name after every edit so
		// the owning dialog can enable or disable its controls.
		pnlCategories.setCategoryListViewEntries(list);	
		txtName.getDocument().addDocumentListener(
			new DocumentListener() {
				public void	insertUpdate(DocumentEvent e) { fireContentStatus(getContentState()); }
				public void	removeUpdate(DocumentEvent e) { fireContentStatus(getContentState()); }
				public void changedUpdate(DocumentEvent e) { fireContentStatus(getContentState()); }
		});
	}	

	private void initializeState() {
		// A new action's name is selected for quick overwrite; an existing action's name is
		// locked.
		if(newMode) txtName.selectAll(); 
		else  txtName.setEditable(false);
		guiComponentsState();		
		fireContentStatus(getContentState());
	}
  
	public String getHelpId() {
		// The help topic follows whichever category pane is currently selected.
		return pnlCategories.getSelectedPaneName();
	}
	
	private void populateValues() {
		txtName.setText(cloneObj.getName());
		txtDescr.setText(cloneObj.getDescr());		
	}
  
	/**
	 * The name is trimmed but the description is stored as typed; a false result from any category
	 * pane makes ok() stop with 1.
	 */
	private boolean syncValues() {
		cloneObj.setName(txtName.getText().trim());
		cloneObj.setDescr(txtDescr.getText());
		return pnlCategories.syncValues();
	}

	
	private void guiComponentsState() {	
	}
  
	/**
	 * A null, empty or whitespace-only name turns the label red and reports incomplete content;
	 * otherwise the label reverts to the theme colour.
	 */
	public boolean getContentState() {
		Color color = UIManager.getColor("Label.foreground");
		String name = txtName.getText();
		if(name == null || name.trim().equals("")) {
			lblName.setForeground(Color.red); 
			return false;
		}
		lblName.setForeground(color);		
		return true;
	}

	/**
	 * Returns 0 when the action was saved and 1 when the dialog should stay open, after a
	 * validation failure, a cancelled clone prompt, a failed save or an exception.
	 */
	public int ok() {	
		try {
			if(!validateValues()) return 1;
	
			// Template restriction features are captured before any change is written, so the
			// check at the end compares against the pre-edit state.
			ConfigUtils.TemplateRestrictionFeatures features = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
			if (propManager.isTemplateMode()) 
				features = ConfigUtils.hasTemplateRestrictionFeature(propManager);			
			
			if(!syncValues()) return 1;
					
			if(version_12_0_plus)
			{
				// No filter helper name for server action type
				String proxyTypeAttr = cloneObj.getTypeAttribute();
				// Server-type actions on 12.0 and later carry no filter helper name.
				if("server".equals(proxyTypeAttr))
					cloneObj.setFilterHelperName("");
			}
			
			if(!version_12_0_plus)
			{				
				// sync general rules from GUI to object
				ArrayList conts = new ArrayList();
				IRule[] genRules = tmpGenRulesCateObj.getRules();
				// Reverses the conversion in initData, rebuilding ContentRules with cloned action
				// settings from the edited GeneralRules.
				for (IRule rule : genRules) {
					GeneralRule gen = (GeneralRule)rule;
					ContentRule conRule = new ContentRule(gen.getName());
					conRule.setMatchType(gen.getMatchType());
					conRule.setMatchVal(gen.getMatchVal());
					conRule.setActionSetting((ActionSetting)gen.getActionSetting().clone());
					conts.add(conRule);
				}
				cloneObj.getDomainNameRules().setRulesList(conts);				
				ActionSetting act = tmpGenRulesCateObj.getDefActionSetting();
				cloneObj.getDomainNameRules().setDefActionSetting((ActionSetting)act.clone());
				cloneObj.getDomainNameRules().setFallthroughSslOffload(null);
				cloneObj.getDomainNameRules().setFallthroughAddress("0.0.0.0");
				cloneObj.getDomainNameRules().setFallthroughAddress6(null);
				cloneObj.getDomainNameRules().setFallthroughDestPort(null);
				cloneObj.getDomainNameRules().setFallthroughTlsDestPort(null);
				cloneObj.getDomainNameRules().setFallthroughContentActionReplace(false);
			}
			
			HttpsProxyActionObj oldPropObj = httpsProxyActionObj;
			String name = cloneObj.getName();
			// A predefined action cannot be overwritten, so a renamed copy is saved as a new entry
			// and oldPropObj is cleared so nothing gets replaced.
			if (cloneObj.isPredefined()) {
				oldPropObj = null;
						
				// Check whether to clone the built-in object.
				ArrayList arry = null; 
				if(cacheList != null)
					arry = new ArrayList(cacheList);
				else {
					// Without a cache list the existing names come from the configured proxy
					// actions.
					Object objs[] = propManager.getPropList("proxy-action");
					arry = new ArrayList(Arrays.asList(objs));
				}
				
				// also check the new name against the proxy helpers
				final Object[] allProxy = propManager.getPropList("proxy-helper");
				final ArrayList toTest = new ArrayList(Arrays.asList(allProxy));
				// The new name must also avoid existing proxy helper names.
				arry.addAll(toTest);
				
				final Container toCheckParent = getTopLevelAncestor();
				UtilDialog dialog = null;
				// The clone dialog needs an owner of the matching AWT type, a Dialog or a Frame.
				if (toCheckParent instanceof Dialog) {
					dialog = new ClonePredefinedObjDialog((Dialog)toCheckParent, arry, name);
				} else {
					dialog = new ClonePredefinedObjDialog((Frame)toCheckParent, arry, name);
				}		 
				
				dialog.snapToCenter(this);
				dialog.setVisible(true);
				// A non-zero return code means the user cancelled the clone, so nothing is saved.
				if(dialog.getReturnCode() != 0)
					return 1;
				name = ((ClonePredefinedObjDialog)dialog).getNewObjName();
				cloneObj.setName(name);
				cloneObj.setPredefined(false);
				cloneObj.setProperty(0);
				cloneObj.setAutoGenerated(false);
			}
			
			// Update proxy alarm management config
			HttpsProxyActionObj.updateProxyAlarmInfo(propManager, cloneObj, cacheProxyAlarmSetting);
				
			// Only the property manager path can yield -1; with a cache list addUpdateEntry
			// returns 0.
			if (addUpdateEntry(cloneObj, oldPropObj) == -1) {
				Object[] args = { cloneObj.getName() };
				String prompt = "";
				if (newMode) {
					prompt = MessageFormat.format(failToAddMsg, args);
				} else {
					prompt = MessageFormat.format(failUpdateMsg, args);
				}
				UtilDialog.error(getTopLevelAncestor(), prompt, PROMPT_DIALOG_TITLE);
				return 1;
			}
			
			PolicyUtils.handleWebBlockerAuthService(propManager);
			
			// Asks listeners to reload policies so views reflect the saved action.
			propManager.notifyUIEvent(this, "cmd.reload.policies",null);
			
			if (propManager.isTemplateMode()) 
				ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(
						getTopLevelAncestor(), 
						features, 
						propManager);	
			return 0;
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
		return 1;		
	}
	
	/**
	 * Checks run in order, name format, then duplicate name in new mode, then description
	 * characters; the first failure shows an error, focuses and selects the offending field, and
	 * returns false.
	 */
	private boolean validateValues() {
		String aName = txtName.getText().trim();
		String errStr = ConfigUtils.validateObjectName(aName);
		if (errStr != null) {
			UtilDialog.error(this.getTopLevelAncestor(), errStr, PROMPT_DIALOG_TITLE);
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}
		
		if (newMode) {
			if (Utils.isProxyNameUsed(propManager, cacheList, aName)) {
				Object[] args = {aName};
				errStr = MessageFormat.format(alreadyExistsMsg, args);
				UtilDialog.error(this.getTopLevelAncestor(), errStr, PROMPT_DIALOG_TITLE);
				txtName.requestFocusInWindow();
				txtName.selectAll();
				return false;
			}
		}
		
		// Characters are checked on the trimmed description, while syncValues stores it untrimmed.
		String illegalChars = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());
		if(illegalChars != null) {
			Object[] args = {illegalChars};
			errStr = MessageFormat.format(invalidCharMsg, args);
			UtilDialog.error(this.getTopLevelAncestor(), errStr, ConfigConst.GENERIC_DIALOG_TITLE);
			txtDescr.requestFocusInWindow();
			txtDescr.selectAll();
			return false;
		}
		
		return true;
	}
	
	/**
	 * With a cache list, names are compared exactly against each entry, which must be a
	 * ProxyActionObj; without one, the configuration is looked up by name.
	 */
	private boolean entryExist(String anObjName) {
		boolean bRet = false;
		if(cacheList != null){
			ProxyActionObj aProxyAction = null;
			Iterator iter = cacheList.iterator();
			while(iter.hasNext()){
				aProxyAction = (ProxyActionObj)iter.next();
				if(aProxyAction.getName().equals(anObjName)) return true;				
			} 
		}
		else {
			ProxyActionObj aProxyAction = (ProxyActionObj)propManager.getProp("proxy-action", anObjName);
			if (aProxyAction != null) {
				bRet = true;	
			}					
		}
		return bRet;
	} 

	/**
	 * Without a cache list, any old entry is deleted before the new one is put, and the put result
	 * is returned; with a cache list the result is always 0.
	 */
	private int addUpdateEntry(HttpsProxyActionObj proxyActionObj, HttpsProxyActionObj oldPropObj) {
		int nRet = 0;

		if(cacheList == null) {
			if (oldPropObj != null)
				propManager.delProp(oldPropObj);
			nRet = propManager.putProp(proxyActionObj);
		}
		else {
			// A null old entry, as for new or cloned predefined actions, means the clone is
			// appended.
			if(oldPropObj == null) 
				cacheList.add(proxyActionObj);
			else 
			{
				// Replacing at the same index keeps list order: with [A, B, C] and old entry B at
				// index 1, the list becomes [A, new, C]; an old entry not found by equals is
				// appended instead.
				final int idx = cacheList.indexOf(oldPropObj);
				if(idx >= 0) {
					cacheList.remove(idx);
					cacheList.add(idx, proxyActionObj);					
				}
				else {
					cacheList.add(proxyActionObj);
				}
			}
		}	
		return nRet;		
	} 
}
