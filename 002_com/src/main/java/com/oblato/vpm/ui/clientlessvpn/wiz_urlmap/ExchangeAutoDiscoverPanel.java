/*
 * Provides one wizard step that collects two HTTPS addresses, an external URL and an autodiscover
 * URL, checks them, and writes their hosts and text into two URLMappingActionObj instances
 * supplied by the caller. All labels and messages live in static fields that get English defaults
 * when the class loads and are then overridden from a resource bundle where a key is present.
 * getContentPanel builds the text fields, updatePanel fills the autodiscover field from the
 * autodiscover object's email domain, and saveData runs the external validator and then the
 * autodiscover validator before copying results. next calls saveData(true) and advances the wizard
 * to the "exchangeSetting" step only when both addresses pass. Both validators reject a host for
 * which the cached mapping list already reports a match.
 */
package com.oblato.vpm.ui.clientlessvpn.wiz_urlmap;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * This is the panel for setting autodiscover url.
 */
public class ExchangeAutoDiscoverPanel extends URLMappingWizardPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Receives failures from the static initializer and from initLocalization; those are logged
	 * rather than rethrown, so class loading still succeeds.
	 */
	private static Logger logger = Logger.getLogger(ExchangeAutoDiscoverPanel.class);

	/**
	 * Base name handed to WgResourceBundleLoader.getBundle; every key read in initLocalization
	 * uses the "ExchangeAutoDiscoverPanel.ui." prefix.
	 */
	private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.Resource";
	/**
	 * Stays null if getBundle throws, in which case initLocalization is never reached and the
	 * English defaults remain in place.
	 */
	private static ResourceBundle res = null;
	
	/**
	 * Each of these static strings first gets English text from resourceDefaults and may then be
	 * replaced by initLocalization; the ones with a {0} placeholder are passed through
	 * MessageFormat with the offending host, port, query or fragment.
	 */
	private static String titleStr;
	private static String externalUrlDescLbl;
	private static String externalUrlLbl;
	private static String autoDiscoverUrlLbl;
	private static String externalUrlCannotBeEmptyMsg;
	private static String externalUrlNotValidMsg;
	private static String externalUrlNotHttpsMsg;
	private static String externalUrlCannotContainUsrInfoMsg;
	private static String externalUrlCannotContainPortMsg;
	private static String externalUrlCannotContainQueryMsg;
	private static String externalHostNotValidMsg;
	private static String externalUrlCannotContainAnySpaceMsg;
	private static String externalUrlCannotContainFragmentMsg;
	private static String duplicateExternalUrlMappingMsg;
	private static String autoDiscoverUrlCannotBeEmptyMsg;
	private static String autoDiscoverUrlNotValidMsg;
	private static String autoDiscoverUrlCannotContainAnySpaceMsg;
	private static String autoDiscoverUrlNotHttpsMsg;
	private static String autoDiscoverUrlCannotContainUsrInfoMsg;
	private static String autoDiscoverUrlCannotContainPortMsg;
	private static String autoDiscoverUrlCannotContainQueryMsg;
	private static String autoDiscoverUrlDescLbl;
	private static String autoDiscoverURLCannotContainFragmentMsg;
	private static String autoDiscoverHostNotValidMsg;
	private static String duplicateAutoDiscoverUrlMappingMsg;

    static
	{
    	try
		{
    		// Defaults are assigned before the bundle is loaded so that each label and message has
    		// text even when loading or lookup fails; swapping the order would leave the fields
    		// null after a bundle failure.
    		resourceDefaults();
    		res = WgResourceBundleLoader.getBundle(resourceFile);
    		initLocalization();
		}
		catch (Throwable t)
		{
			// Catching Throwable here keeps a bundle problem from surfacing as an
			// ExceptionInInitializerError, so the panel still opens with its English text.
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Create an ExchangeAutoDiscoverPanel instance.
	 * 
	 * @param wizard the URLMappingConfigWizard
	 * @param propManager the IPropertyManager
	 * @param actionObj cached actionObj
	 * @param autoDiscoverActionObj cached autodiscover actionObj
	 * @param cacheActionlist cached actionlist
	 */
	public ExchangeAutoDiscoverPanel(URLMappingConfigWizard wizard, IPropertyManager propManager,
			URLMappingActionObj actionObj, URLMappingActionObj autoDiscoverActionObj,
			ArrayList<URLMappingActionObj> cacheActionlist)
	{
		// titleStr is read as the step title; the static block has already run by the time any
		// constructor executes.
		super(wizard, titleStr);
		this.wizard = wizard;
        this.propManager = propManager;
        // Both action objects are shared with the caller, and saveData writes into them directly,
        // so the caller sees the results without any copy step.
        this.actionObj = actionObj;
        this.autoDiscoverActionObj = autoDiscoverActionObj;
        // The list is only read, in the duplicate-host checks, and is not changed here.
        this.cacheActionlist = cacheActionlist;
	}
	
	/**
	 * Each call creates fresh text fields and stores them in the instance fields, so updatePanel
	 * and saveData act on the fields of the most recently built panel and must not run before this
	 * method.
	 */
	@Override
	public JPanel getContentPanel()
	{
		JLabel labelExternalDesc = new JLabel(externalUrlDescLbl);
		JLabel labelExternalUrl = new JLabel(externalUrlLbl);
		tfExternalURL = new JTextField("https://");
		
		JLabel labelAutoDiscoverDesc = new JLabel(autoDiscoverUrlDescLbl);
		JLabel labelAutoDiscoverUrl = new JLabel(autoDiscoverUrlLbl);
		tfAutoDiscoverURL = new JTextField();
		
		// Description Panel
        // ---------------------------------------------------------------------------------------------------------
		JPanel urlPanel = new JPanel();
		urlPanel.setLayout(new GridBagLayout());

		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so each description label spans the
		// whole row, and its weightx of 1.0 lets the grid widen with the dialog.
		urlPanel.add(labelExternalDesc, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		// The URL labels sit alone in column 0 with no weight, so that column is only as wide as
		// the longer label.
		urlPanel.add(labelExternalUrl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
		// The text field starts in column 1 and takes the rest of the row; the right inset of 30
		// keeps it off the border.
		urlPanel.add(tfExternalURL, new GridBagConstraints(1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 20, 5, 30), 0, 0));
		// Same row pattern as the external URL, two rows lower: description on row 2, label and
		// field on row 3.
		urlPanel.add(labelAutoDiscoverDesc, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		urlPanel.add(labelAutoDiscoverUrl, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
		urlPanel.add(tfAutoDiscoverURL, new GridBagConstraints(1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 20, 5, 30), 0, 0));
		
		// add panels to main panel
        JPanel stepPanel = new JPanel(new GridBagLayout());
        stepPanel.setBorder(URLMappingConfigWizard.getStepBorder());
        // urlPanel takes all horizontal weight but none vertically, so it keeps its natural
        // height.
        stepPanel.add(urlPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));
        // The strut's weighty of 0.5 is the only vertical weight in stepPanel, so it absorbs spare
        // height and keeps the URL rows pinned to the top.
        stepPanel.add(Box.createVerticalStrut(30), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.5,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 0), 0, 0));
        
        return stepPanel;
	}
	
	
	/**
	 * Update the panel with data.
	 */
	public void updatePanel()
	{
		// Generates an autodiscover url as example.
		String emailDomain = autoDiscoverActionObj.getEmailDomain();
		tfAutoDiscoverURL.setText("https://autodiscover." + emailDomain);
	}

	/**
	 * Sync data from the panel to actionobj.
	 */
	@Override
	public boolean saveData(boolean validate)
	{
		// With validate false nothing is read or written and the call reports success, so neither
		// action object changes.
		if (!validate)
			return true;

		// Trimming means leading or trailing blanks never trip the space check, and the trimmed
		// text is what gets stored as the URL.
		String externalText = tfExternalURL.getText().trim();
		// externalURL is reassigned on every validating save, so it holds null after a failed
		// check.
		externalURL = validateExternalURL(externalText);
		if (externalURL == null)
			return false;
		// The external action object is updated before the autodiscover URL is checked, so when
		// the autodiscover check fails it already holds the new external host and URL.
		actionObj.setExtHost(externalURL.getHost());
		actionObj.setExtURL(externalText);

		String autoDiscoverText = tfAutoDiscoverURL.getText().trim();
		autoDiscoverURL = validateAutoDiscoverURL(autoDiscoverText);
		if (autoDiscoverURL == null)
			return false;
		autoDiscoverActionObj.setExtHost(autoDiscoverURL.getHost());
		autoDiscoverActionObj.setIntHost(autoDiscoverURL.getHost());
		autoDiscoverActionObj.setIntURL(autoDiscoverText);
		autoDiscoverActionObj.setExtURL(autoDiscoverText);

		return true;
	}
	
	/**
	 * Validate the external url.
	 * 
	 * @param url external url.
	 * @return URI object with external url.
	 */
	private URI validateExternalURL(String url)
	{
		// Check if it is empty.
		if (url.isEmpty())
		{
			// The checks run in a fixed order and stop at the first failure, each showing one
			// dialog, selecting the field text and focusing it so the user can retype, then
			// returning null. A field holding only spaces arrives here as "" because saveData
			// trims it.
			UtilDialog.error(this.getTopLevelAncestor(), externalUrlCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tfExternalURL.selectAll();
			tfExternalURL.requestFocusInWindow();
			return null;
		}

		// Check if there is any space.
		int index = url.indexOf(" ");
		// Only the space character is searched; a space would also make the URI constructor throw,
		// so checking first gives the specific message instead of the generic one, while a tab
		// still reaches the constructor and ends in the catch block.
		if (index != -1)
		{
			UtilDialog.error(this.getTopLevelAncestor(), externalUrlCannotContainAnySpaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tfExternalURL.selectAll();
			tfExternalURL.requestFocusInWindow();
			return null;
		}

		try
		{
			URI uri = new URI(url);
			String errorMessage = "";

			// Check if URI is absolute.
			if (!uri.isAbsolute())
			{
				UtilDialog.error(this.getTopLevelAncestor(), externalUrlNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tfExternalURL.selectAll();
				tfExternalURL.requestFocusInWindow();
				return null;
			}

			// Verify if it is https.
			if (!uri.getScheme().equalsIgnoreCase("https"))
			{
				UtilDialog.error(this.getTopLevelAncestor(), externalUrlNotHttpsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tfExternalURL.selectAll();
				tfExternalURL.requestFocusInWindow();
				return null;
			}
			// Check if the user info exists.
			String userInfo = uri.getUserInfo();
			if (userInfo != null)
			{
				UtilDialog.error(this.getTopLevelAncestor(), externalUrlCannotContainUsrInfoMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tfExternalURL.selectAll();
				tfExternalURL.requestFocusInWindow();
				return null;
			}

			// Check if host is a valid domain name.
			String host = uri.getHost();
			// getHost is null for an opaque URI such as "https:host" and for an authority the URI
			// class cannot read as a server name, such as one containing an underscore.
			if (host == null)
			{
				UtilDialog.error(this.getTopLevelAncestor(), externalHostNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tfExternalURL.selectAll();
				tfExternalURL.requestFocusInWindow();
				return null;
			}
			// IpHelper.isValidAdDomainName signals success with null; any non-null return counts
			// as failure and its text is replaced by externalHostNotValidMsg.
			errorMessage = IpHelper.isValidAdDomainName(host);
			if (errorMessage != null)
			{
				UtilDialog.error(this.getTopLevelAncestor(), externalHostNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tfExternalURL.selectAll();
				tfExternalURL.requestFocusInWindow();
				return null;
			}
			// Check if it already exists in the list.
			URLMappingActionObj obj = new URLMappingActionObj();
			// The probe carries only the external host, so whether it matches depends on
			// URLMappingActionObj.equals, which ArrayList.contains calls for each cached entry.
			obj.setExtHost(host);
			if (cacheActionlist.contains(obj))
			{
				errorMessage = MessageFormat.format(duplicateExternalUrlMappingMsg, obj.getExtHost());
				UtilDialog.error(this.getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				tfExternalURL.selectAll();
				tfExternalURL.requestFocusInWindow();
				return null;
			}
			// Check if port exists.
			int port = uri.getPort();
			// -1 means no port was written; any explicit port is rejected, including :443.
			if (port != -1)
			{
				// MessageFormat formats the int as a number, so locale grouping may show, e.g.
				// 8443 as "8,443".
				errorMessage = MessageFormat.format(externalUrlCannotContainPortMsg, port);
				UtilDialog.error(this.getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				tfExternalURL.selectAll();
				tfExternalURL.requestFocusInWindow();
				return null;
			}
			// Check if the query section exists.
			String query = uri.getQuery();
			if (query != null)
			{
				errorMessage = MessageFormat.format(externalUrlCannotContainQueryMsg, query);
				UtilDialog.error(this.getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				tfExternalURL.selectAll();
				tfExternalURL.requestFocusInWindow();
				return null;
			}
			// Check if the fragment section exists.
			String fragment = uri.getFragment();
			if (fragment != null)
			{
				errorMessage = MessageFormat.format(externalUrlCannotContainFragmentMsg, fragment);
				UtilDialog.error(this.getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				tfExternalURL.selectAll();
				tfExternalURL.requestFocusInWindow();
				return null;
			}

			// Returned only after every check passes; saveData takes the host from it but stores
			// the trimmed input text.
			return uri;
		}
		catch (Throwable th)
		{
			// Any Throwable ends here, whether a syntax error from the URI constructor or a
			// failure in a later call, and all of them get the generic not-valid message.
			UtilDialog.error(this.getTopLevelAncestor(), externalUrlNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tfExternalURL.selectAll();
			tfExternalURL.requestFocusInWindow();
			return null;
		}
	}
	
	/**
	 * Validate the autodiscover url.
	 * 
	 * @param url autodiscover url.
	 * @return URI object with autodiscover url.
	 */
	private URI validateAutoDiscoverURL(String url)
	{
		// Check if it is empty.
		if (url.isEmpty())
		{
			// Same check order and dialog pattern as validateExternalURL, applied to the
			// autodiscover field with its own messages; the duplicate lookup uses the same cached
			// list.
			UtilDialog.error(this.getTopLevelAncestor(), autoDiscoverUrlCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tfAutoDiscoverURL.selectAll();
			tfAutoDiscoverURL.requestFocusInWindow();
			return null;
		}

		// Check if there is any space.
		int index = url.indexOf(" ");
		if (index != -1)
		{
			UtilDialog.error(this.getTopLevelAncestor(), autoDiscoverUrlCannotContainAnySpaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tfAutoDiscoverURL.selectAll();
			tfAutoDiscoverURL.requestFocusInWindow();
			return null;
		}

		try
		{
			URI uri = new URI(url);
			String errorMessage = "";
			// Check if URI is absolute.
			if (!uri.isAbsolute())
			{
				UtilDialog.error(this.getTopLevelAncestor(), autoDiscoverUrlNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tfAutoDiscoverURL.selectAll();
				tfAutoDiscoverURL.requestFocusInWindow();
				return null;
			}

			// Verify if it is https.
			if (!uri.getScheme().equalsIgnoreCase("https"))
			{
				UtilDialog.error(this.getTopLevelAncestor(), autoDiscoverUrlNotHttpsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tfAutoDiscoverURL.selectAll();
				tfAutoDiscoverURL.requestFocusInWindow();
				return null;
			}

			// Check if the user info exists.
			String userInfo = uri.getUserInfo();
			if (userInfo != null)
			{
				UtilDialog.error(this.getTopLevelAncestor(), autoDiscoverUrlCannotContainUsrInfoMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tfAutoDiscoverURL.selectAll();
				tfAutoDiscoverURL.requestFocusInWindow();
				return null;
			}
			// Check if host is a valid domain name.
			String host = uri.getHost();
			if (host == null)
			{
				UtilDialog.error(this.getTopLevelAncestor(), autoDiscoverHostNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tfAutoDiscoverURL.selectAll();
				tfAutoDiscoverURL.requestFocusInWindow();
				return null;
			}
			errorMessage = IpHelper.isValidAdDomainName(host);
			if (errorMessage != null)
			{
				UtilDialog.error(this.getTopLevelAncestor(), autoDiscoverHostNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				tfAutoDiscoverURL.selectAll();
				tfAutoDiscoverURL.requestFocusInWindow();
				return null;
			}
			// Check if it already exists in the list.
			URLMappingActionObj obj = new URLMappingActionObj();
			obj.setExtHost(host);
			// The probe is built exactly as in the external check, so both fields share the same
			// equality rule for duplicates.
			if (cacheActionlist.contains(obj))
			{
				errorMessage = MessageFormat.format(duplicateAutoDiscoverUrlMappingMsg, obj.getExtHost());
				UtilDialog.error(this.getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				tfAutoDiscoverURL.selectAll();
				tfAutoDiscoverURL.requestFocusInWindow();
				return null;
			}
			// Check if port exists.
			int port = uri.getPort();
			// As in the external check, any explicit port fails, and the port is formatted into
			// the message by MessageFormat.
			if (port != -1)
			{
				errorMessage = MessageFormat.format(autoDiscoverUrlCannotContainPortMsg, port);
				UtilDialog.error(this.getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				tfAutoDiscoverURL.selectAll();
				tfAutoDiscoverURL.requestFocusInWindow();
				return null;
			}
			// Check if the query section exists.
			String query = uri.getQuery();
			if (query != null)
			{
				errorMessage = MessageFormat.format(autoDiscoverUrlCannotContainQueryMsg, query);
				UtilDialog.error(this.getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				tfAutoDiscoverURL.selectAll();
				tfAutoDiscoverURL.requestFocusInWindow();
				return null;
			}
			// Check if the fragment section exists.
			String fragment = uri.getFragment();
			if (fragment != null)
			{
				errorMessage = MessageFormat.format(autoDiscoverURLCannotContainFragmentMsg, fragment);
				UtilDialog.error(this.getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
				tfAutoDiscoverURL.selectAll();
				tfAutoDiscoverURL.requestFocusInWindow();
				return null;
			}
			return uri;
		}
		catch ( Throwable t )
		{
			// A parse failure here shows the host-not-valid message rather than
			// autoDiscoverUrlNotValidMsg.
			UtilDialog.error(this.getTopLevelAncestor(), autoDiscoverHostNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			tfAutoDiscoverURL.selectAll();
			tfAutoDiscoverURL.requestFocusInWindow();
			return null;
		}
	}

	/**
	 * Go to next panel.
	 * 
	 * @param actionEvent the action event
	 */
	@Override
	public void next(ActionEvent actionEvent)
	{
		// saveData(true) shows its own dialogs, so on failure the wizard stays on this step; on
		// success it moves to the step registered under "exchangeSetting".
		if (saveData(true))
			this.wizard.next("exchangeSetting");
	}

	/**
	 * Gives each static string field its built-in English text so that a missing bundle or key
	 * still leaves readable labels and messages.
	 */
	private static void resourceDefaults()
	{
		titleStr = "Microsoft Exchange";
		externalUrlDescLbl = "Type the external URL that remote users will connect to this service.";
		externalUrlLbl = "External URL";
		externalUrlCannotBeEmptyMsg = "You must specify an external URL.";
		externalUrlNotValidMsg = "Please enter a valid external URL.";
		externalUrlCannotContainAnySpaceMsg = "An URL cannot contain any space.";
		externalUrlNotHttpsMsg = "Please enter https for the external URL.";
		externalUrlCannotContainUsrInfoMsg = "Please remove the user info section which starts with \"/\" and ends with \"@\" in the external URL.";
		// The {0} placeholders are filled by MessageFormat.format in the validators; MessageFormat
		// treats a single quote as a quoting character, so a literal apostrophe in any of these
		// patterns would need doubling.
		externalUrlCannotContainPortMsg = "Please remove the port \"{0}\" in the external URL.";
		externalUrlCannotContainQueryMsg = "Please remove the query section \"{0}\" in the external URL.";
		externalUrlCannotContainFragmentMsg = "Please remove the fragment section \"{0}\" in the external URL.";
		externalHostNotValidMsg = "Please enter a valid domain name as host name in the external URL.";
		duplicateExternalUrlMappingMsg = "URL Mappings external URL \"{0}\" already exists.";
		autoDiscoverUrlDescLbl = "Type the external URL that remote clients will use to autodiscover this service.";
		autoDiscoverUrlLbl = "Autodiscover URL";
		autoDiscoverUrlCannotBeEmptyMsg = "You must specify an autodiscover URL.";
		autoDiscoverUrlNotValidMsg = "Please enter a valid autodiscover URL.";
		autoDiscoverUrlCannotContainAnySpaceMsg = "An autodiscover URL cannot contain any space.";
		autoDiscoverUrlNotHttpsMsg = "Please enter https for the autodiscover URL.";
		autoDiscoverUrlCannotContainUsrInfoMsg = "Please remove the user info section which starts with \"/\" and ends with \"@\" in the autodiscover URL.";
		autoDiscoverUrlCannotContainPortMsg = "Please remove the port \"{0}\" in the autodiscover URL.";
		autoDiscoverUrlCannotContainQueryMsg = "Please remove the query section \"{0}\" in the autodiscover URL.";
		autoDiscoverURLCannotContainFragmentMsg = "Please remove the fragment section \"{0}\" in the autodiscover URL.";
		autoDiscoverHostNotValidMsg = "Please enter a valid domain name as host name in the autodiscover URL.";
		duplicateAutoDiscoverUrlMappingMsg = "URL Mappings autodiscover URL \"{0}\" already exists.";
    }

    /**
     * Looks up one key per string and replaces the default only when the lookup returns non-null,
     * so a missing key keeps the English text. The single try block means an exception stops the
     * remaining lookups, leaving later fields at their defaults while earlier ones stay localized.
     */
    private static void initLocalization()
    {
        try
        {
        	String localizedStr;

        	localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.titleStr");
			if (localizedStr != null)
				titleStr = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.externalUrlDescLbl");
			if (localizedStr != null)
				externalUrlDescLbl = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.externalUrlLbl");
			if (localizedStr != null)
				externalUrlLbl = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.duplicateExternalUrlMappingMsg");
			if (localizedStr != null)
				duplicateExternalUrlMappingMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.autoDiscoverUrlDescLbl");
			if (localizedStr != null)
				autoDiscoverUrlDescLbl = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.autoDiscoverUrlLbl");
			if (localizedStr != null)
				autoDiscoverUrlLbl = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.externalUrlCannotBeEmptyMsg");
			if (localizedStr != null)
				externalUrlCannotBeEmptyMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.externalUrlNotValidMsg");
			if (localizedStr != null)
				externalUrlNotValidMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.externalUrlCannotContainAnySpaceMsg");
			if (localizedStr != null)
				externalUrlCannotContainAnySpaceMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.externalUrlNotHttpsMsg");
			if (localizedStr != null)
				externalUrlNotHttpsMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.externalUrlCannotContainUsrInfoMsg");
			if (localizedStr != null)
				externalUrlCannotContainUsrInfoMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.externalUrlCannotContainPortMsg");
			if (localizedStr != null)
				externalUrlCannotContainPortMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.externalUrlCannotContainQueryMsg");
			if (localizedStr != null)
				externalUrlCannotContainQueryMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.externalUrlCannotContainFragmentMsg");
			if (localizedStr != null)
				externalUrlCannotContainFragmentMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.externalHostNotValidMsg");
			if (localizedStr != null)
				externalHostNotValidMsg = localizedStr;

			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.autoDiscoverUrlDescLbl");
			if (localizedStr != null)
				autoDiscoverUrlDescLbl = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.autoDiscoverUrlLbl");
			if (localizedStr != null)
				autoDiscoverUrlLbl = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.autoDiscoverUrlCannotBeEmptyMsg");
			if (localizedStr != null)
				autoDiscoverUrlCannotBeEmptyMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.autoDiscoverUrlNotValidMsg");
			if (localizedStr != null)
				autoDiscoverUrlNotValidMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.autoDiscoverUrlCannotContainAnySpaceMsg");
			if (localizedStr != null)
				autoDiscoverUrlCannotContainAnySpaceMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.autoDiscoverUrlNotHttpsMsg");
			if (localizedStr != null)
				autoDiscoverUrlNotHttpsMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.autoDiscoverUrlCannotContainUsrInfoMsg");
			if (localizedStr != null)
				autoDiscoverUrlCannotContainUsrInfoMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.autoDiscoverUrlCannotContainPortMsg");
			if (localizedStr != null)
				autoDiscoverUrlCannotContainPortMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.autoDiscoverUrlCannotContainQueryMsg");
			if (localizedStr != null)
				autoDiscoverUrlCannotContainQueryMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.autoDiscoverUrlCannotBeEmptyMsg");
			if (localizedStr != null)
				autoDiscoverUrlCannotBeEmptyMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.autoDiscoverHostNotValidMsg");
			if (localizedStr != null)
				autoDiscoverHostNotValidMsg = localizedStr;
			localizedStr = LocalizeUtils.getResStr(res, "ExchangeAutoDiscoverPanel.ui.duplicateAutoDiscoverUrlMappingMsg");
			if (localizedStr != null)
				duplicateAutoDiscoverUrlMappingMsg = localizedStr;
        }
        catch ( Throwable t )
        {
        	// The error is both printed to standard error and logged, and is not rethrown, so
        	// class initialization continues.
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Replaced each time getContentPanel runs; null before the first call.
     */
    private JTextField tfExternalURL;
    private JTextField tfAutoDiscoverURL;
    private IPropertyManager propManager;
    /**
     * Kept as its own field so next can call wizard.next with a step name.
     */
    private URLMappingConfigWizard wizard;
    private URLMappingActionObj actionObj;
    private URLMappingActionObj autoDiscoverActionObj;
    /**
     * The URIs from the most recent validating save; null after a failed check.
     */
    private URI externalURL;
    private URI autoDiscoverURL;
    /**
     * Existing mappings consulted by both validators for duplicate hosts.
     */
    private ArrayList<URLMappingActionObj> cacheActionlist;
}
