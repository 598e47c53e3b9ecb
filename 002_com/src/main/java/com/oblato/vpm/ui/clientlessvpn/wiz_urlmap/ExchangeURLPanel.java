/*
 * A wizard step that collects an internal server URL, an email domain and a yes/no trust choice
 * for self-signed certificates, validates them, and writes them into two action objects supplied
 * by the caller. Static setup loads built-in defaults for all UI text and then lets a resource
 * bundle override them. getContentPanel builds the form, saveData checks the URL and the domain
 * and then fills both objects, and next advances the wizard only when that save succeeds. The
 * cached action list is only read, to pick names that do not reuse an existing number.
 */
package com.oblato.vpm.ui.clientlessvpn.wiz_urlmap;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
import com.oblato.vpm.data.clientless.URLMappingFromToObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ExchangeURLPanel extends URLMappingWizardPanel {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(ExchangeURLPanel.class);

	private final static String resourceFile = "com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.Resource";

	/**
	 * Bundle loaded once per class; initLocalization reads every localized string from it.
	 */
	private static ResourceBundle res = null;

	/**
	 * These static strings are shared by all instances and must be set before any constructor
	 * runs, because titleStr is passed to the superclass constructor.
	 */
	private static String titleStr;
	private static String exchangeServerDescLbl;
	private static String exchangeSrvLbl;
	private static String yesRadio;
	private static String noRadio;
	private static String trustCertTxt;
	
	private static String exchangeSrvCannotBeEmptyMsg;
	private static String exchangeSrvNotValidMsg;
	private static String exchangeSrvCannotContainAnySpaceMsg;
	private static String exchangeSrvNotHttpsMsg;
	private static String exchangeSrvCannotContainUsrInfoMsg;
	private static String exchangeSrvCannotContainQueryMsg;
	private static String exchangeSrvCannotContainFragmentMsg;
	private static String exchangeSrvHostNotValidMsg;
	
	private static String emailDomainCannotBeEmptyMsg;
	private static String emailDomainDescLbl;
	private static String emailDomainLbl;
	
	/**
	 * Both text fields are created only in getContentPanel, so saveData with validate true needs
	 * that method to have been called first.
	 */
	private JTextField tfExchangeSrv;
	private JTextField tfEmailDomain;
	private IPropertyManager propManager;
	private URLMappingConfigWizard wizard;
	private JRadioButton rdbYes;
	private JRadioButton rdbNo;
	/**
	 * Receives the main mapping settings and six path mappings on each successful save.
	 */
	private URLMappingActionObj actionObj;
	/**
	 * Receives the port, protocol, trust flag, a name, three path mappings and the email domain on
	 * each successful save.
	 */
	private URLMappingActionObj autoDiscoverActionObj;
	/**
	 * Last URI accepted by validateExchangeSrv; saveData reads host, port and scheme from it.
	 */
	private URI exchangeSrv;
	
	/**
	 * Existing actions; saveData counts names by prefix here to number the two new names.
	 */
	private ArrayList<URLMappingActionObj> cacheActionlist;
	
	static {
		// Defaults are assigned first, so if loading the bundle throws, every string still has its
		// built-in value.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * The action objects and the list are kept by reference, and saveData changes the two action
	 * objects through their setters.
	 */
	public ExchangeURLPanel(URLMappingConfigWizard wizard, IPropertyManager propManager, URLMappingActionObj actionObj, URLMappingActionObj autoDiscoverActionObj, ArrayList<URLMappingActionObj> cacheActionlist) {
		super(wizard, titleStr);
		this.wizard = wizard;
		this.propManager = propManager;
		this.actionObj = actionObj;
		this.autoDiscoverActionObj = autoDiscoverActionObj;
		this.cacheActionlist=cacheActionlist;
	}

	
	/**
	 * Each call creates new fields, replacing any values typed earlier, and resets the trust
	 * choice to No.
	 */
	@Override
	public JPanel getContentPanel() {
        JLabel serverDescLabel = new JLabel(exchangeServerDescLbl);
        
        JLabel srvLabel = new JLabel(exchangeSrvLbl);
        // The field starts with the scheme filled in; submitting only that text is rejected by
        // validateExchangeSrv, because it has no host.
        this.tfExchangeSrv = new JTextField("https://");
        
        JLabel emailDescLabel = new JLabel(emailDomainDescLbl);
        
        JLabel emailLabel = new JLabel(emailDomainLbl);
        this.tfEmailDomain = new JTextField();
        
        JLabel trustLabel = new JLabel(trustCertTxt);
        ButtonGroup group = new ButtonGroup();
        this.rdbYes = new JRadioButton(yesRadio);
        this.rdbNo = new JRadioButton(noRadio);
        group.add(rdbYes);
        group.add(rdbNo);
        this.rdbNo.setSelected(true);
        
        JPanel fieldsPanel = new JPanel();
        fieldsPanel.setLayout(new GridBagLayout());
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so description labels and text fields
        // extend to the end of their row.
        fieldsPanel.add(serverDescLabel, new GridBagConstraints(0, 0, 0, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        fieldsPanel.add(srvLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
        fieldsPanel.add(this.tfExchangeSrv, new GridBagConstraints(1, 1, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 20, 5, 30), 0, 0));
        fieldsPanel.add(emailDescLabel, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        fieldsPanel.add(emailLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
        fieldsPanel.add(this.tfEmailDomain, new GridBagConstraints(1, 3, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 20, 5, 30), 0, 0));
        fieldsPanel.add(trustLabel, new GridBagConstraints(0, 4, 0, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        fieldsPanel.add(this.rdbYes, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
        fieldsPanel.add(this.rdbNo, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));
        
        JPanel stepPanel = new JPanel(new GridBagLayout());
        stepPanel.setBorder(URLMappingConfigWizard.getStepBorder()); /* The main border for the panel */
        stepPanel.add(fieldsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
        // The strut takes half the vertical weight, so spare height goes below the fields and they
        // stay at the top.
        stepPanel.add(Box.createVerticalStrut(30), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.5, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 0), 0, 0));
        return stepPanel;
	}

	/**
	 * With validate false it returns true at once and changes nothing. Otherwise the URL is
	 * checked before the domain, so the user sees only one error dialog, and focus goes to the
	 * first field that fails.
	 */
	@Override
	public boolean saveData(boolean validate) {
		if (validate == false) {
			return true;
		}
		
		// Surrounding spaces are removed here, so the space check in validateExchangeSrv only
		// rejects spaces inside the URL.
		String srvText = this.tfExchangeSrv.getText().trim();
		this.exchangeSrv = validateExchangeSrv(srvText);
		if (this.exchangeSrv == null) {
			return false;
		}
		
		String domainText = this.tfEmailDomain.getText().trim();
		if (!validatetEmailDomain(domainText)) {
			return false;
		}
		
		this.actionObj.setIntHost(this.exchangeSrv.getHost());
		if(this.exchangeSrv.getPort()!=-1) {
			this.actionObj.setIntPort(this.exchangeSrv.getPort());
		}else {
			this.actionObj.setIntPort(-1);
		}
		
		// 1 = https, 2 = http
		int intProto = this.exchangeSrv.getScheme().equals("https") ? 1 : 2;
		this.actionObj.setIntProto(intProto);
		// Selecting Yes sets the trust flag on both objects.
		this.actionObj.setTrustCert(this.rdbYes.isSelected());
		// The trimmed text as typed is stored, not a rebuilt form of the URI.
		this.actionObj.setIntURL(srvText);
		// Counts cached names that start with the shorter prefix but not with the longer
		// autodiscover prefix. With names "P", "P 2" and "P Autodiscover" the count is 2, so the
		// new name gets " 3". With no matches it gets the bare prefix. Any name that merely begins
		// with the prefix is counted too.
		int counter=0;
		for(URLMappingActionObj ma:this.cacheActionlist){
			if(!ma.getName().startsWith("Microsoft Exchange")){
				continue;
			}
			if(ma.getName().startsWith("Microsoft Exchange Autodiscover")){
				continue;
			}
			counter++;
		}
		if(counter==0) {
			this.actionObj.setName("Microsoft Exchange");
		} else {
			this.actionObj.setName("Microsoft Exchange "+String.valueOf(counter+1));
		}
		
		// The list is cleared first, so saving several times does not pile up duplicate mappings.
		this.actionObj.clearUrlMappingFromToList();
		createExchangeFromToList(this.actionObj);
		
		// The autodiscover object gets the same port and protocol as the URL; its host is not set
		// here.
		if(this.exchangeSrv.getPort()!=-1) {
			this.autoDiscoverActionObj.setIntPort(this.exchangeSrv.getPort());
		}else {
			this.autoDiscoverActionObj.setIntPort(-1);
		}
		
		
		intProto = this.exchangeSrv.getScheme().equals("https") ? 1 : 2;
		this.autoDiscoverActionObj.setIntProto(intProto);
		this.autoDiscoverActionObj.setTrustCert(this.rdbYes.isSelected());
		
		// Only names with the longer prefix are counted here, so the two objects are numbered
		// independently. For example, one cached autodiscover entry gives the suffix " 2".
		counter=0;
		for(URLMappingActionObj ma:this.cacheActionlist){
			if(!ma.getName().startsWith("Microsoft Exchange Autodiscover")){
				continue;
			}
			counter++;
		}
		if(counter==0) {
			this.autoDiscoverActionObj.setName("Microsoft Exchange Autodiscover");
		} else {
			this.autoDiscoverActionObj.setName("Microsoft Exchange Autodiscover "+String.valueOf(counter+1));
		}
		
		// Cleared for the same reason as above before its three path mappings are added again.
		this.autoDiscoverActionObj.clearUrlMappingFromToList();
		createAutoDiscoverUrlFromToList(this.autoDiscoverActionObj);
		this.autoDiscoverActionObj.setEmailDomain(domainText);
		
		return true;
	}
	
	/**
	 * Adds six identity mappings. The first two use client auth value 1 and forward credentials.
	 * The other four use value 2 and do not forward credentials. The path "/ews" is listed both in
	 * lower and upper case.
	 */
	private void createExchangeFromToList(URLMappingActionObj actionObj) {
		URLMappingFromToObj fromToObj = new URLMappingFromToObj();
		fromToObj.setFrom("/owa");
		fromToObj.setTo("/owa");
		fromToObj.setClientAuth(1);
		fromToObj.setFwdCredentials(true);
		actionObj.addURLMappingFromToObj(fromToObj);
		
		fromToObj = new URLMappingFromToObj();
		fromToObj.setFrom("/ecp");
		fromToObj.setTo("/ecp");
		fromToObj.setClientAuth(1);
		fromToObj.setFwdCredentials(true);
		actionObj.addURLMappingFromToObj(fromToObj);
		
		fromToObj = new URLMappingFromToObj();
		fromToObj.setFrom("/Microsoft-Server-ActiveSync");
		fromToObj.setTo("/Microsoft-Server-ActiveSync");
		fromToObj.setClientAuth(2);
		fromToObj.setFwdCredentials(false);
		actionObj.addURLMappingFromToObj(fromToObj);
		
		fromToObj = new URLMappingFromToObj();
		fromToObj.setFrom("/ews");
		fromToObj.setTo("/ews");
		fromToObj.setClientAuth(2);
		fromToObj.setFwdCredentials(false);
		actionObj.addURLMappingFromToObj(fromToObj);
		
		fromToObj = new URLMappingFromToObj();
		fromToObj.setFrom("/EWS");
		fromToObj.setTo("/EWS");
		fromToObj.setClientAuth(2);
		fromToObj.setFwdCredentials(false);
		actionObj.addURLMappingFromToObj(fromToObj);
		
		fromToObj = new URLMappingFromToObj();
		fromToObj.setFrom("/mapi");
		fromToObj.setTo("/mapi");
		fromToObj.setClientAuth(2);
		fromToObj.setFwdCredentials(false);
		actionObj.addURLMappingFromToObj(fromToObj);
	}
	
	
	/**
	 * Adds three identity mappings that differ only in the case of the path. All use client auth
	 * value 2 and do not forward credentials.
	 */
	private void createAutoDiscoverUrlFromToList(URLMappingActionObj actionObj) {
		URLMappingFromToObj fromToObj = new URLMappingFromToObj();
		fromToObj.setFrom("/autodiscover");
		fromToObj.setTo("/autodiscover");
		fromToObj.setClientAuth(2);
		fromToObj.setFwdCredentials(false);
		actionObj.addURLMappingFromToObj(fromToObj);
		
		fromToObj = new URLMappingFromToObj();
		fromToObj.setFrom("/Autodiscover");
		fromToObj.setTo("/Autodiscover");
		fromToObj.setClientAuth(2);
		fromToObj.setFwdCredentials(false);
		actionObj.addURLMappingFromToObj(fromToObj);
		
		fromToObj = new URLMappingFromToObj();
		fromToObj.setFrom("/AutoDiscover");
		fromToObj.setTo("/AutoDiscover");
		fromToObj.setClientAuth(2);
		fromToObj.setFwdCredentials(false);
		actionObj.addURLMappingFromToObj(fromToObj);
	}
	
	
	/**
	 * Returns the parsed URI, or null after showing one error dialog and selecting the URL field.
	 * The checks run in this order: empty text, spaces, parse, absolute, scheme, user info, host
	 * presence, host format, query, fragment.
	 */
	private URI validateExchangeSrv(String srvText) {
		if (srvText.isEmpty()) {
			UtilDialog.error(getTopLevelAncestor(), exchangeSrvCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			this.tfExchangeSrv.selectAll();
			this.tfExchangeSrv.requestFocusInWindow();
			return null;
		}
		
		// This check runs before parsing, so a space gets its own message instead of the generic
		// parse-failure one.
		if (srvText.indexOf(" ") != -1) {
			UtilDialog.error(getTopLevelAncestor(), exchangeSrvCannotContainAnySpaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			this.tfExchangeSrv.selectAll();
			this.tfExchangeSrv.requestFocusInWindow();
			return null;
		}
		
		// Any exception thrown while parsing or checking is caught below and shown as the generic
		// invalid-URL message.
		try {
			URI uri = new URI(srvText);
			String msg = "";
			// A URI without a scheme, such as "host/path", is not absolute. Passing this check
			// means getScheme below is not null.
			if (!uri.isAbsolute()) {
				UtilDialog.error(getTopLevelAncestor(), exchangeSrvNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				this.tfExchangeSrv.selectAll();
				this.tfExchangeSrv.requestFocusInWindow();
				return null;
			}
			
			// The scheme is compared ignoring case, so "HTTP" and "https" both pass.
			String scheme = uri.getScheme();
			if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
				UtilDialog.error(getTopLevelAncestor(), exchangeSrvNotHttpsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				this.tfExchangeSrv.selectAll();
				this.tfExchangeSrv.requestFocusInWindow();
				return null;
			}
			
			if (uri.getUserInfo() != null) {
				UtilDialog.error(getTopLevelAncestor(), exchangeSrvCannotContainUsrInfoMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				this.tfExchangeSrv.selectAll();
				this.tfExchangeSrv.requestFocusInWindow();
				return null;
			}
			
			String host = uri.getHost();
			if(host == null || host.isEmpty()) {
				UtilDialog.error(getTopLevelAncestor(), exchangeSrvHostNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				this.tfExchangeSrv.selectAll();
				this.tfExchangeSrv.requestFocusInWindow();
				return null;
			}
			
			// Rejects the host when it passes isValidIp but isValidHostIP returns a non-null
			// result, or when isValidHostName returns a non-null result and isValidIPv6 is false.
			if ( (IpHelper.isValidIp(host) && IpHelper.isValidHostIP(host) != null) || (IpHelper.isValidHostName(host) != null && !IpHelper.isValidIPv6(host) )) {
				UtilDialog.error(getTopLevelAncestor(), exchangeSrvHostNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				this.tfExchangeSrv.selectAll();
				this.tfExchangeSrv.requestFocusInWindow();
				return null;
			}
			
			String query = uri.getQuery();
			if (query != null) {
				msg = MessageFormat.format(exchangeSrvCannotContainQueryMsg, query);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				this.tfExchangeSrv.selectAll();
				this.tfExchangeSrv.requestFocusInWindow();
				return null;
			}
			
			String fragment = uri.getFragment();
			if (fragment != null) {
				msg = MessageFormat.format(exchangeSrvCannotContainFragmentMsg, fragment);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				this.tfExchangeSrv.selectAll();
				this.tfExchangeSrv.requestFocusInWindow();
				return null;
			}
			
			return uri;
		} catch (Throwable e) {
			UtilDialog.error(getTopLevelAncestor(), exchangeSrvNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			this.tfExchangeSrv.selectAll();
			this.tfExchangeSrv.requestFocusInWindow();
			return null;
		}
	}
	
	
	/**
	 * Returns false after one error dialog for empty text. Otherwise it shows whatever non-null
	 * message IpHelper.isValidAdDomainName returns, unchanged.
	 */
	private boolean validatetEmailDomain(String domainText) {
		String msg;
		if (domainText.isEmpty()) {
			UtilDialog.error(getTopLevelAncestor(), emailDomainCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			this.tfEmailDomain.selectAll();
			this.tfEmailDomain.requestFocusInWindow();
			return false;
		}
		
		if ((msg = IpHelper.isValidAdDomainName(domainText)) != null) {
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			this.tfEmailDomain.selectAll();
			this.tfEmailDomain.requestFocusInWindow();
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * The wizard moves to the "exchangeAutoDiscover" step and refreshes that panel only after a
	 * validated save, so a failed check leaves the user on this step.
	 */
	@Override
	public void next(ActionEvent event) {
		// Validate
		if (saveData(true)) { // save the current data
			wizard.next("exchangeAutoDiscover");
			wizard.updateExchangeAutoDiscoverPanel();
		}
	}

	
	/**
	 * Built-in English text. Each string stays in use unless initLocalization finds a non-null
	 * bundle entry for it.
	 */
	private static void resourceDefaults() {
		titleStr = "Microsoft Exchange";
		exchangeServerDescLbl = "Type the internal host URL of the Microsoft Exchange Server's web applications";
		exchangeSrvLbl = "Internal URL";
		exchangeSrvCannotBeEmptyMsg = "You must specify an Internal URL.";
		exchangeSrvNotValidMsg = "Please enter a valid Internal URL.";
		exchangeSrvCannotContainAnySpaceMsg = "The Internal URL cannot contain any spaces.";
		exchangeSrvNotHttpsMsg = "Please enter https for the Internal URL.";
		exchangeSrvCannotContainUsrInfoMsg = "Please remove the user info section which starts with \"/\" and ends with \"@\" in the Internal URL.";
		exchangeSrvCannotContainQueryMsg = "Please remove the query section \"{0}\" in the Internal URL.";
		exchangeSrvCannotContainFragmentMsg = "Please remove the fragment section \"{0}\" in the Internal URL.";
		exchangeSrvHostNotValidMsg = "Please enter a valid host name or IP address as host in the Internal URL.";
		trustCertTxt = "<html>Does this service use a self-signed certificate and do you trust the connection and the server?</html>";
		yesRadio = "Yes";
		noRadio = "No";
		emailDomainDescLbl = "Type the email domain of the Microsoft Exchange service.";
		emailDomainLbl = "Email Domain";
		emailDomainCannotBeEmptyMsg = "You must specify an Email Domain.";
	}
	
	
	/**
	 * Each key replaces its default only when LocalizeUtils.getResStr returns non-null. If an
	 * exception is thrown partway through, strings already replaced keep their new values and the
	 * rest keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String localized = LocalizeUtils.getResStr(res, "ExchangeURLPanel.ui.titleStr");
			if (localized != null) 
				titleStr = localized;
			
			localized = LocalizeUtils.getResStr(res, "ExchangeURLPanel.ui.exchangeServerDescLbl");
			if (localized != null) 
				exchangeServerDescLbl = localized;
			
			localized = LocalizeUtils.getResStr(res, "ExchangeURLPanel.ui.exchangeSrvLbl");
			if (localized != null) 
				exchangeSrvLbl = localized;
			
			localized = LocalizeUtils.getResStr(res, "ExchangeURLPanel.ui.exchangeSrvCannotBeEmptyMsg");
			if (localized != null) 
				exchangeSrvCannotBeEmptyMsg = localized;
			
			localized = LocalizeUtils.getResStr(res, "ExchangeURLPanel.ui.exchangeSrvNotValidMsg");
			if (localized != null) 
				exchangeSrvNotValidMsg = localized;
			
			localized = LocalizeUtils.getResStr(res, "ExchangeURLPanel.ui.exchangeSrvCannotContainAnySpaceMsg");
			if (localized != null) 
				exchangeSrvCannotContainAnySpaceMsg = localized;
			
			localized = LocalizeUtils.getResStr(res, "ExchangeURLPanel.ui.exchangeSrvNotHttpsMsg");
			if (localized != null) 
				exchangeSrvNotHttpsMsg = localized;
			
			localized = LocalizeUtils.getResStr(res, "ExchangeURLPanel.ui.exchangeSrvCannotContainUsrInfoMsg");
			if (localized != null) 
				exchangeSrvCannotContainUsrInfoMsg = localized;
			
			localized = LocalizeUtils.getResStr(res, "ExchangeURLPanel.ui.exchangeSrvCannotContainQueryMsg");
			if (localized != null) 
				exchangeSrvCannotContainQueryMsg = localized;
			
			localized = LocalizeUtils.getResStr(res, "ExchangeURLPanel.ui.exchangeSrvCannotContainFragmentMsg");
			if (localized != null) 
				exchangeSrvCannotContainFragmentMsg = localized;
			
			localized = LocalizeUtils.getResStr(res, "ExchangeURLPanel.ui.exchangeSrvHostNotValidMsg");
			if (localized != null) 
				exchangeSrvHostNotValidMsg = localized;
			
			localized = LocalizeUtils.getResStr(res, "ExchangeURLPanel.ui.trustCertTxt");
			if (localized != null) 
				trustCertTxt = localized;
			
			// The yes/no labels use shared keys that have no class prefix.
			localized = LocalizeUtils.getResStr(res, "ui.strYes");
			if (localized != null) 
				yesRadio = localized;
			
			localized = LocalizeUtils.getResStr(res, "ui.strNo");
			if (localized != null) 
				noRadio = localized;
			
			localized = LocalizeUtils.getResStr(res, "ExchangeURLPanel.ui.emailDomainDescLbl");
			if (localized != null) 
				emailDomainDescLbl = localized;
			
			localized = LocalizeUtils.getResStr(res, "ExchangeURLPanel.ui.emailDomainLbl");
			if (localized != null) 
				emailDomainLbl = localized;
			
			localized = LocalizeUtils.getResStr(res, "ExchangeURLPanel.ui.emailDomainCannotBeEmptyMsg");
			if (localized != null) 
				emailDomainCannotBeEmptyMsg = localized;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
