/*
 * Builds a modal or modeless dialog for adding or editing one URL exception rule. A rule has a
 * name, an enabled flag, an allow or deny action, alarm and log flags, and a match value. That
 * value is either a URL-style string or a host address with an optional port and directory, and it
 * is matched as a wildcard pattern, an exact string or a regular expression. A static initializer
 * gives every display string an English default and then replaces each one that the resource
 * bundle supplies. The inner pane loads a seven-slot Object array into its form fields and checks
 * the input in ok() against the other rules in the supplied list. It rebuilds the pattern strings
 * from the fields and returns them through getUserObj in the same slot order.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.DNSLookupDialog;
import com.oblato.vpm.ui.util.MultiLineText;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ExceptionConfigDialog extends CommonPropDialog
{
    /**
     * Shared by the static initializer and both constructors; failures there are logged here
     * rather than thrown to the caller.
     */
    protected static Logger logger = Logger.getLogger(ExceptionConfigDialog.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
	/**
	 * Stays null when getBundle throws; initLocalization is then never reached and every string
	 * keeps its English default.
	 */
	static ResourceBundle res =null;

	/**
	 * Each display string holds the value set by resourceDefaults until initLocalization finds a
	 * non-null bundle entry for it.
	 */
	private static String webBlockerExceptionTitle;
	private static String confirmMessage;
	private static String confirmMessageTitle;
	private static String lblMethod;
	private static String urlChkBoxDisplayStr;
	private static String hostIPChkBoxDisplayStr;
	private static String methodInfoLbl;
	private static String typeInfoLbl;
	private static String lblType;
	private static String lblValue;
	private static String lblIP;
	private static String btnLookup;
	private static String lblPort;
	private static String portChkBox;
	private static String lblDir;
	private static String lblURL;
	private static String lblExample;
	private static String borderTitle;
	private static String lblExampleSite;
	private static String lblURLValue;
	private static String lblExampleDirectory;
	private static String lblURLExpression;
	private static String lblExampleMeDirectory;
	private static String greetingMultilineText;
	private static String infoAreaMultilineTextPatternMatch;
	private static String infoAreaMultilineTextPatternEnter;

	private static String infoAreaMultilineTextMatchCharacter;
	private static String infoAreaMultilineTextWildCard;
	private static String infoAreaTextMoreThanOneWildCard;
	private static String infoAreaTextWildCardIP;
	private static String infoAreaTextNetWorkAddress;
	private static String infoAreaTextExactMatch;
	private static String infoAreaCantUseWildCard;
	private static String infoAreaTextExactMatchCharacter;
	private static String infoAreaTextRegularExpressionmatch;
	private static String infoAreaTextPearlCompatible;
	private static String infoAreaTextusePearlExpression;
	private static String infoAreaTextIPAddress;
	private static String ruleSettingCantExceed200CharsMsg;

	private static String exceptionBorderTitle;
	private static String nameLbl;
	private static String chkBoxEnabled;
	private static String actionLbl;
	private static String chkBoxAlarm;
	private static String chkBoxLog;
	private static String allowText;
	private static String denyText;
	private static String alreadyExistsMsg;	
	private static String enterValuePatternMsg;
	private static String enterValueExactMsg;
	private static String enterValueRegExMsg;
	private static String noLeadingHttpUrlMsg;
	private static String noLeadingHttpPatMsg;
	private static String noLeadingHttpRegMsg;
	private static String noStarInUrlMsg;

	/**
	 * Display names of the three match methods. They are also the methodBox items, so
	 * populateValuesTypePattern can select an item by passing the same string.
	 */
	private static String PROXY_RULE_MATCH_PROXY_EXACT;
	private static String PROXY_RULE_MATCH_PATTERN;
	private static String PROXY_RULE_MATCH_REGEXP;

    /**
     * Built in createContents and read by getUserObj. It is the only link between the dialog and
     * the form state.
     */
    private ExceptionConfigPane configPanel;

    static
    {
		// The order matters: defaults first, then the bundle, then the overrides. A missing bundle
		// or a missing key therefore leaves a usable English string instead of null.
		try
		{
			resourceDefaults(); // make sure all variables have some value
			// Loaded once per class, when the class is first initialized. Every dialog instance
			// shares the same localized strings.
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable e)
		{
            logger.error(e.getMessage(), e);
		}
    }

    /**
     * Assigns every static display string so that none is null even when no bundle entry exists.
     * confirmMessage and alreadyExistsMsg are MessageFormat patterns, where a doubled single quote
     * prints one quote. For example, alreadyExistsMsg with "Rule1" yields 'Rule1' already exists.
     */
    private static void resourceDefaults()
    {
	webBlockerExceptionTitle = "New WebBlocker Exception";
	confirmMessage = "The current pattern will only match {0} .\nTo match all sites from this location, use ''{1} *''.\n Do you want to change it?";
	confirmMessageTitle = "Fireware Policy Manager - WebBlocker";
	lblMethod = "Match Type:";
	methodInfoLbl = "Use this method to find exceptions:";
	typeInfoLbl = "Specify the web site type:";
	lblType = "Type:";
	urlChkBoxDisplayStr = "URL";
	hostIPChkBoxDisplayStr = "Host IP Address";
	lblValue = "Match the following settings:";
	lblIP = "Host IP Address:";
	btnLookup = "DNS Lookup...";
	lblPort = "Port:";
	portChkBox = "Specify port:";
	lblDir = "Directory:";
	lblURL = "Pattern:";
	lblExample = "Example, /*";
	borderTitle = " Additional Information";
	lblExampleSite = "Example: www.somesite.com/* or www.*.com:8080/*";
	lblURLValue = "Value:";
	lblExampleDirectory = "Example, /somedirectory";
	lblURLExpression = "Expression:";
	lblExampleMeDirectory = "Example: /s[a|o]medir(ectory)?";
	greetingMultilineText = "Create a WebBlocker exception rule. The rule is applied before WebBlocker checks for matches in categories.";
	infoAreaMultilineTextPatternMatch = "When you use a pattern match:\n\n ";
	infoAreaMultilineTextPatternEnter = "Make sure the pattern you enter does not include http://.\n ";
	infoAreaMultilineTextMatchCharacter = "Use the wildcard symbol, *, to match any character.\n ";
	infoAreaMultilineTextWildCard = "You can use more than one wildcard in one pattern.\n\n For example, the pattern, www.somesite.com/* will match all URL paths on the www.somesite.com web site.\n\n For more information and examples, click Help.";
	infoAreaTextMoreThanOneWildCard = "You can use more than one wildcard in one pattern.\n";
	infoAreaTextWildCardIP = "You can use the wildcard symbol in IP address or directory.\n";
	infoAreaTextNetWorkAddress = "To enter a network address, use a pattern match that ends in a wildcard.\n \nFor example, to match all the web sites at 1.1.1.1 on port 8080, set the directory to \"/*\".\n\nFor more information and examples, click Help.";
	infoAreaTextExactMatch = "When you use an exact match:\n\n";
	infoAreaCantUseWildCard = "You cannot use a wildcard.\n";
	infoAreaTextExactMatchCharacter = "You must type each character exactly as you want it to be matched.\n\n For more information and examples, click Help.";
	infoAreaTextRegularExpressionmatch = "When you use a regular expression match:\n\n";
	infoAreaTextPearlCompatible = "Use Perl-compatible regular expression.\n\nFor example, the expression \"(www\\.)?oblato\\.(com|net)\" will match URL paths including www.oblato.com, www.oblato.net, oblato.com and oblato.net.\n\nFor more information and examples, click Help.";
	infoAreaTextusePearlExpression = "Use Perl-compatible regular expression.\n";
	infoAreaTextIPAddress = "You can use the experssion in an IP address or directory.\n\nFor example, the IP address 1\\.1\\.1\\.[1-9] will match all IP addreses from 1.1.1.1 to 1.1.1.9. In the example above, \"s[a|o]medir(ectory)?\" matches any of the following: samedirectory, somedirectory, samedir, or somedir\n \nFor more information and examples, click Help.";
	// Shown by ok() when the first built pattern is longer than 200 characters.
	ruleSettingCantExceed200CharsMsg = "Rule settings cannot have more than 200 characters.";

	nameLbl = "Name:";
	chkBoxEnabled = "Enabled";
	actionLbl = "Action:";
	chkBoxAlarm = "Alarm";
	chkBoxLog = "Log";
	exceptionBorderTitle = "Exception";
	allowText = "Allow";
	denyText = "Deny";
	alreadyExistsMsg = "''{0}'' already exists.";
	enterValuePatternMsg = "Enter the value of the pattern match.";
	enterValueExactMsg = "Enter the value of the exact match.";
	enterValueRegExMsg = "Enter the value of the regular expression.";
	noLeadingHttpUrlMsg = "The URL cannot have 'http://'";
	noLeadingHttpPatMsg = "The pattern cannot have 'http://'";
	noLeadingHttpRegMsg = "The regular expression cannot have 'http://'";
	noStarInUrlMsg = "The exact match cannot have a wildcard '*'";

	// These defaults must stay distinct from one another, because methodBox selects its items by
	// string equality.
	PROXY_RULE_MATCH_PROXY_EXACT = "Exact Match";
	PROXY_RULE_MATCH_PATTERN = "Pattern Match";
	PROXY_RULE_MATCH_REGEXP = "Regular Expression";
    }

    /**
     * Looks up each string by key and replaces the default only when the lookup returns non-null.
     * If any lookup throws, the remaining assignments are skipped, so the strings after that point
     * keep their defaults. The keys come from three prefixes: this dialog's own prefix, the
     * WebBlockerExceptionsPanel prefix, and the bare ui. and msg. keys.
     */
    private static void initLocalization()
    {
	    try
	    {
		String str_webBlockerExceptionTitle = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.webBlockerExceptionTitle");
		if ((str_webBlockerExceptionTitle !=null) )
		    webBlockerExceptionTitle = str_webBlockerExceptionTitle;

		String str_confirmMessage = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.msg.confirmMessage");
		if ((str_confirmMessage !=null) )
		    confirmMessage = str_confirmMessage;

		String str_confirmMessageTitle = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.confirmMessageTitle");
		if ((str_confirmMessageTitle !=null) )
		    confirmMessageTitle = str_confirmMessageTitle;

		String str_lblMethod = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.lblMethod");
		if ((str_lblMethod !=null) )
		    lblMethod = str_lblMethod;

		String str_urlChkBoxDisplayStr = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.urlChkBoxDisplayStr");
		if ((str_urlChkBoxDisplayStr !=null) )
		    urlChkBoxDisplayStr = str_urlChkBoxDisplayStr;

		String str_hostIPChkBoxDisplayStr = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.hostIPChkBoxDisplayStr");
		if ((str_hostIPChkBoxDisplayStr !=null) )
		    hostIPChkBoxDisplayStr = str_hostIPChkBoxDisplayStr;

		String str_methodInfoLbl = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.methodInfoLbl");
		if ((str_methodInfoLbl !=null) )
		    methodInfoLbl = str_methodInfoLbl;

		String str_typeInfoLbl = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.typeInfoLbl");
		if ((str_typeInfoLbl !=null) )
		    typeInfoLbl = str_typeInfoLbl;

		String str_lblType = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.lblType");
		if ((str_lblType !=null) )
		    lblType = str_lblType;

		String str_lblValue = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.lblValue");
		if ((str_lblValue !=null) )
		    lblValue = str_lblValue;

		String str_lblIP = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.lblIP");
		if ((str_lblIP !=null) )
		    lblIP = str_lblIP;

		String str_btnLookup = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.btnLookup");
		if ((str_btnLookup !=null) )
		    btnLookup = str_btnLookup;

		String str_lblPort = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.lblPort");
		if ((str_lblPort !=null) )
		    lblPort = str_lblPort;

		String str_portChkBox = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.portChkBox");
		if ((str_portChkBox !=null) )
		    portChkBox = str_portChkBox;

		String str_lblDir = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.lblDir");
		if ((str_lblDir !=null) )
		    lblDir = str_lblDir;

		String str_lblURL = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.lblURL");
		if ((str_lblURL !=null) )
		    lblURL = str_lblURL;

		String str_lblExample = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.lblExample");
		if ((str_lblExample !=null) )
		    lblExample = str_lblExample;

		String str_borderTitle = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.borderTitle");
		if ((str_borderTitle !=null) )
		    borderTitle = str_borderTitle;

		String str_lblExampleSite = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.lblExampleSite");
		if ((str_lblExampleSite !=null) )
		    lblExampleSite = str_lblExampleSite;

		String str_lblURLValue = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.lblURLValue");
		if ((str_lblURLValue !=null) )
		    lblURLValue = str_lblURLValue;

		String str_lblExampleDirectory = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.lblExampleDirectory");
		if ((str_lblExampleDirectory !=null) )
		    lblExampleDirectory = str_lblExampleDirectory;

		String str_lblURLExpression = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.lblURLExpression");
		if ((str_lblURLExpression !=null) )
		    lblURLExpression = str_lblURLExpression;

		String str_lblExampleMeDirectory = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.lblExampleMeDirectory");
		if ((str_lblExampleMeDirectory !=null) )
		    lblExampleMeDirectory = str_lblExampleMeDirectory;

		String str_greetingMultilineText = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.greetingMultilineText");
		if ((str_greetingMultilineText !=null) )
		    greetingMultilineText = str_greetingMultilineText;

		String str_infoAreaMultilineTextPatternMatch = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.infoAreaMultilineTextPatternMatch");
		if ((str_infoAreaMultilineTextPatternMatch !=null) )
		    infoAreaMultilineTextPatternMatch = str_infoAreaMultilineTextPatternMatch;

		String str_infoAreaMultilineTextPatternEnter = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.infoAreaMultilineTextPatternEnter");
		if ((str_infoAreaMultilineTextPatternEnter !=null) )
		    infoAreaMultilineTextPatternEnter = str_infoAreaMultilineTextPatternEnter;

		String str_infoAreaMultilineTextMatchCharacter = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.infoAreaMultilineTextMatchCharacter");
		if ((str_infoAreaMultilineTextMatchCharacter !=null) )
		    infoAreaMultilineTextMatchCharacter = str_infoAreaMultilineTextMatchCharacter;

		String str_infoAreaMultilineTextWildCard = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.infoAreaMultilineTextWildCard");
		if ((str_infoAreaMultilineTextWildCard !=null) )
		    infoAreaMultilineTextWildCard = str_infoAreaMultilineTextWildCard;

		String str_infoAreaTextMoreThanOneWildCard = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.infoAreaTextMoreThanOneWildCard");
		if ((str_infoAreaTextMoreThanOneWildCard !=null) )
		    infoAreaTextMoreThanOneWildCard = str_infoAreaTextMoreThanOneWildCard;

		String str_infoAreaTextWildCardIP = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.infoAreaTextWildCardIP");
		if ((str_infoAreaTextWildCardIP !=null) )
		    infoAreaTextWildCardIP = str_infoAreaTextWildCardIP;

		String str_infoAreaTextNetWorkAddress = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.infoAreaTextNetWorkAddress");
		if ((str_infoAreaTextNetWorkAddress !=null) )
		    infoAreaTextNetWorkAddress = str_infoAreaTextNetWorkAddress;

		String str_infoAreaTextExactMatch = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.infoAreaTextExactMatch");
		if ((str_infoAreaTextExactMatch !=null) )
		    infoAreaTextExactMatch = str_infoAreaTextExactMatch;

		String str_infoAreaCantUseWildCard = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.infoAreaCantUseWildCard");
		if ((str_infoAreaCantUseWildCard !=null) )
		    infoAreaCantUseWildCard = str_infoAreaCantUseWildCard;

		String str_infoAreaTextExactMatchCharacter = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.infoAreaTextExactMatchCharacter");
		if ((str_infoAreaTextExactMatchCharacter !=null) )
		    infoAreaTextExactMatchCharacter = str_infoAreaTextExactMatchCharacter;

		String str_infoAreaTextRegularExpressionmatch = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.infoAreaTextRegularExpressionmatch");
		if ((str_infoAreaTextRegularExpressionmatch !=null) )
		    infoAreaTextRegularExpressionmatch = str_infoAreaTextRegularExpressionmatch;

		String str_infoAreaTextPearlCompatible = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.infoAreaTextPearlCompatible");
		if ((str_infoAreaTextPearlCompatible !=null) )
		    infoAreaTextPearlCompatible = str_infoAreaTextPearlCompatible;

		String str_infoAreaTextusePearlExpression = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.infoAreaTextusePearlExpression");
		if ((str_infoAreaTextusePearlExpression !=null) )
		    infoAreaTextusePearlExpression = str_infoAreaTextusePearlExpression;

		String str_infoAreaTextIPAddress = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.infoAreaTextIPAddress");
		if ((str_infoAreaTextIPAddress !=null) )
		    infoAreaTextIPAddress = str_infoAreaTextIPAddress;

		// The three match-method names are read under the WebBlockerExceptionsPanel prefix rather
		// than this dialog's prefix.
		String str_PROXY_RULE_MATCH_PROXY_EXACT = LocalizeUtils.getResStr(res,"WebBlockerExceptionsPanel.ui.proxyRuleMatchProxyExact");
		if ((str_PROXY_RULE_MATCH_PROXY_EXACT !=null) )
		    PROXY_RULE_MATCH_PROXY_EXACT = str_PROXY_RULE_MATCH_PROXY_EXACT;

		String str_PROXY_RULE_MATCH_PATTERN = LocalizeUtils.getResStr(res,"WebBlockerExceptionsPanel.ui.proxyRuleMatchPattern");
		if ((str_PROXY_RULE_MATCH_PATTERN !=null) )
		    PROXY_RULE_MATCH_PATTERN = str_PROXY_RULE_MATCH_PATTERN;

		String str_PROXY_RULE_MATCH_REGEXP = LocalizeUtils.getResStr(res,"WebBlockerExceptionsPanel.ui.proxyRuleMatchRegExp");
		if ((str_PROXY_RULE_MATCH_REGEXP !=null) )
		    PROXY_RULE_MATCH_REGEXP = str_PROXY_RULE_MATCH_REGEXP;

		String str_ruleSettingCantExceed200CharsMsg = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.msg.ruleSettingCantExceed200CharsMsg");
		if ((str_ruleSettingCantExceed200CharsMsg !=null) )
		    ruleSettingCantExceed200CharsMsg = str_ruleSettingCantExceed200CharsMsg;

		// The name, enabled, action, alarm, log, allow, deny and already-exists strings use bare
		// ui. and msg. keys without a class prefix.
		String str_nameLbl = LocalizeUtils.getResStr(res,"ui.nameLbl");
		if ((str_nameLbl !=null) )
		    nameLbl = str_nameLbl;

		String str_chkBoxEnabled = LocalizeUtils.getResStr(res,"ui.chkBoxEnabled");
		if ((str_chkBoxEnabled !=null) )
		    chkBoxEnabled = str_chkBoxEnabled;

		String str_actionLbl = LocalizeUtils.getResStr(res,"ui.actionLbl");
		if ((str_actionLbl !=null) )
		    actionLbl = str_actionLbl;

		String str_chkBoxAlarm = LocalizeUtils.getResStr(res,"ui.chkBoxAlarm");
		if ((str_chkBoxAlarm !=null) )
		    chkBoxAlarm = str_chkBoxAlarm;

		String str_chkBoxLog = LocalizeUtils.getResStr(res,"ui.chkBoxLog");
		if ((str_chkBoxLog !=null) )
		    chkBoxLog = str_chkBoxLog;

		String str_exceptionBorderTitle = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.ui.exceptionBorderTitle");
		if ((str_exceptionBorderTitle !=null) )
		    exceptionBorderTitle = str_exceptionBorderTitle;

		String str_allowText = LocalizeUtils.getResStr(res,"ui.allowText");
		if ((str_allowText !=null) )
		    allowText = str_allowText;

		String str_denyText = LocalizeUtils.getResStr(res,"ui.denyText");
		if ((str_denyText !=null) )
		    denyText = str_denyText;

		String str_alreadyExistsMsg = LocalizeUtils.getResStr(res,"msg.alreadyExistsMsg");
		if ((str_alreadyExistsMsg !=null) )
		    alreadyExistsMsg = str_alreadyExistsMsg;

		String str_enterValuePatternMsg = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.msg.enterValuePatternMsg");
		if ((str_enterValuePatternMsg !=null) )
		    enterValuePatternMsg = str_enterValuePatternMsg;

		String str_enterValueExactMsg = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.msg.enterValueExactMsg");
		if ((str_enterValueExactMsg !=null) )
		    enterValueExactMsg = str_enterValueExactMsg;

		String str_enterValueRegExMsg = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.msg.enterValueRegExMsg");
		if ((str_enterValueRegExMsg !=null) )
		    enterValueRegExMsg = str_enterValueRegExMsg;

		String str_noLeadingHttpUrlMsg = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.msg.noLeadingHttpUrlMsg");
		if ((str_noLeadingHttpUrlMsg !=null) )
		    noLeadingHttpUrlMsg = str_noLeadingHttpUrlMsg;

		String str_noLeadingHttpPatMsg = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.msg.noLeadingHttpPatMsg");
		if ((str_noLeadingHttpPatMsg !=null) )
		    noLeadingHttpPatMsg = str_noLeadingHttpPatMsg;

		String str_noLeadingHttpRegMsg = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.msg.noLeadingHttpRegMsg");
		if ((str_noLeadingHttpRegMsg !=null) )
		    noLeadingHttpRegMsg = str_noLeadingHttpRegMsg;

		String str_noStarInUrlMsg = LocalizeUtils.getResStr(res,"ExceptionConfigDialog.msg.noStarInUrlMsg");
		if ((str_noStarInUrlMsg !=null) )
		    noStarInUrlMsg = str_noStarInUrlMsg;
	    }
	    catch (Throwable e)
	    {
        	    // The error is both printed to standard error and logged; the static initializer
        	    // then continues with whatever strings are already set.
        	    e.printStackTrace();
        	    logger.error(e.getMessage(), e);
	    }
    }


    /**
     * Frame-owned variant. The title is passed as an empty string. If building the contents
     * throws, the error is printed and logged instead of propagating to the caller.
     */
    public ExceptionConfigDialog(Frame frame, Object[] data, boolean addNewRule,
                                 ArrayList<GeneralRule> vtList, int index, boolean modal) {
        super((Frame) frame, "", modal);

        try{
            createContents(data, addNewRule, vtList, index);
        }
        catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Dialog-owned variant with the same arguments and the same error handling as the Frame
     * constructor.
     */
    public ExceptionConfigDialog(Dialog dialog, Object[] data, boolean addNewRule,
                                 ArrayList<GeneralRule> vtList, int index, boolean modal) {
        super(dialog, "", modal);

        try {
            createContents(data, addNewRule, vtList, index);
        }
        catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Builds the pane before handing it to initialize. The pane's constructor therefore loads
     * values and sets component states while it has no parent yet. pack() then sizes the dialog to
     * the preferred sizes, including the fixed 375 by 170 help area.
     */
    private void createContents(Object[] data, boolean addNewRule,
                                 ArrayList<GeneralRule> vtList, int index)
    {
        // Button row passed to initialize together with the pane.
        UtilButtonPanel buttonPanel = new UtilButtonPanel(11);

        configPanel = new ExceptionConfigPane(data, addNewRule, vtList,index);
        super.initialize(configPanel, buttonPanel, false);
        super.pack();
    }

    /**
     * Returns a new seven-slot array built from the current form state each time it is called.
     * Read it after the user has confirmed the dialog.
     */
    public Object[] getUserObj() {
        return configPanel.getUserObj();

    }
    
    /**
     * Holds every form component and the rule-checking logic. Its constructor fills the fields
     * from the incoming array, and ok() checks them against the sibling rules before the caller
     * reads getUserObj.
     */
    private class ExceptionConfigPane extends AbstractPropPane {
        /**
         * The index constants must follow the order of siteTypes (URL, host) and matchingMethods
         * (pattern, exact, regex). The regex entry at index 2 has no constant and is reached
         * through the default and else branches.
         */
        private final int URL_INDEX = 0;
        private final int HOST_INDEX = 1;

        private final int PATTERN_INDEX = 0;
        private final int EXACT_INDEX = 1;

        // Web Site Type
        private final String[] siteTypes = {urlChkBoxDisplayStr, hostIPChkBoxDisplayStr};

        // Matching Methods
        private final String[] matchingMethods = {PROXY_RULE_MATCH_PATTERN,
                                                  PROXY_RULE_MATCH_PROXY_EXACT,
                                                  PROXY_RULE_MATCH_REGEXP
                                                 };

        /**
         * Index 0 means allow and index 1 means deny. populateValues and getUserObj both depend on
         * this order.
         */
        private final String[] ACTION_OPTIONS = {allowText, denyText};

        /**
         * These field initializers read static strings that are already set, because the outer
         * class's static initializer runs before any instance of this inner class can exist.
         */
        private JLabel lblName = new JLabel(nameLbl);  //$NON-NLS-1$
        private JCheckBox ckbEnabled = new JCheckBox(chkBoxEnabled);  //$NON-NLS-1$
        private JTextField txtName = new JTextField();

        private JLabel lblAction = new JLabel(actionLbl);  //$NON-NLS-1$
        private JComboBox cbxAction = new JComboBox();
        private JCheckBox ckbAlarm = new JCheckBox(chkBoxAlarm);  //$NON-NLS-1$
        private JCheckBox ckbLog = new JCheckBox(chkBoxLog);  //$NON-NLS-1$

        // Exception settings:
        private JComboBox typeBox;
        /**
         * Assigned in createContents. Every method that reads these components depends on
         * createContents having run first, which the constructor ensures.
         */
        private JComboBox methodBox;
        private JLabel valueLabel;
        private JLabel urlLabel;
        private JTextField urlField;
        private JLabel ipLabel;
        private JTextField ipField;
        private JButton lookupButton;
        private JLabel portLabel;
        private JCheckBox portBox;
        private JTextField portField;
        private JLabel dirLabel;
        private JTextField dirField;
        private JLabel exampleLabel;

        // Additional information:
        private MultiLineText infoArea;

        // Logic objects:
        private Object[] data;
        /**
         * Stored for the pane. Whether the rule is new is applied through entryNo in the
         * constructor.
         */
        private boolean addNewRule;
        /**
         * The sibling rules used by ok() to check that names are unique. The entry at entryNo is
         * the rule being edited and is skipped.
         */
        private ArrayList<GeneralRule> existingList;
        /**
         * -1 for a new rule, so no list entry is skipped. Otherwise it is the list index of the
         * rule being edited.
         */
        private int entryNo;

        /**
         * createContents must run before populateValues, because the latter writes into the
         * components the former creates. guiComponentsState runs last, so the enabled states
         * follow the loaded Enabled flag.
         */
        public ExceptionConfigPane(Object[] data, boolean addNewRule,ArrayList<GeneralRule> vtList, int index) {
            this.data = data;
            this.addNewRule =addNewRule;
            existingList =vtList;
            entryNo = -1;
            if(!addNewRule) {
                entryNo =index;
            }
            createContents();
            populateValues();
            guiComponentsState();
        }

        public int ok() {
            String invalidMessage = null;
            String inputName = txtName.getText().trim();

            // ConfigUtils returns a message string when the name fails a check and null when it
            // passes. The length check runs only after the empty check has passed.
            invalidMessage = ConfigUtils.validateEmptyName(inputName);

            if( invalidMessage == null)
                invalidMessage = ConfigUtils.validateNameLength(inputName, 58);

            // Focusing and selecting the name lets the user retype it at once; returning 1 leaves
            // the dialog open.
            if(invalidMessage != null) {
                UtilDialog.error(getTopLevelAncestor(), invalidMessage, ConfigConst.GENERIC_DIALOG_TITLE);
                txtName.requestFocusInWindow();
                txtName.selectAll();
                return 1;
            }

            // Name must be unique among the other rules
            int testIndex =0;
            // Compares the typed name with every other rule. Example: when editing entry 2 of a
            // 4-rule list, names at indexes 0, 1 and 3 are compared, so keeping a rule's own name
            // is accepted.
            while(testIndex <existingList.size()) {
                // The increment must come before continue, or the loop would never get past the
                // edited entry.
                if(testIndex == entryNo) {
                    testIndex ++;
                    continue;
                }
                GeneralRule testVal = existingList.get(testIndex);
                // String.equals makes the comparison case-sensitive, so "Rule" and "rule" can
                // coexist. The name was already trimmed above.
                if( inputName.equals(testVal.getName())){
                    String alreadyExpMsg = MessageFormat.format(alreadyExistsMsg, inputName );
                    UtilDialog.error(getTopLevelAncestor(), alreadyExpMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtName.requestFocusInWindow();
                    txtName.selectAll();
                    return 1;
                }
                testIndex ++;
            }

            // getPatterns returns null when the URL field or IP field is blank. The error message
            // is then chosen by the selected match method.
            String[] datas =getPatterns();
            if(datas == null || datas.length ==0) {
                // The pattern and exact indexes select their own messages; the regex index, and
                // any other index, falls to the regular-expression message.
                int index = methodBox.getSelectedIndex();

                if (index == PATTERN_INDEX)
                    invalidMessage = enterValuePatternMsg;
                else if (index ==EXACT_INDEX)
                    invalidMessage = enterValueExactMsg;
                else
                    invalidMessage = enterValueRegExMsg;

                UtilDialog.error(getTopLevelAncestor(), invalidMessage, ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }
            // Only the first built pattern is measured. A value of exactly 200 characters passes
            // and one of 201 characters is rejected.
            if(datas[0].length() > 200){
                invalidMessage = ruleSettingCantExceed200CharsMsg;
                UtilDialog.error(getTopLevelAncestor(), invalidMessage, ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }

            int index = methodBox.getSelectedIndex();
            Matcher matcherHttp = patternLeadingHttp.matcher(datas[0]);

            if(matcherHttp.find())
            {
                if (index == PATTERN_INDEX)
                    invalidMessage = noLeadingHttpPatMsg;
                else if (index ==EXACT_INDEX)
                    invalidMessage = noLeadingHttpUrlMsg;
                else
                    invalidMessage = noLeadingHttpRegMsg;

                UtilDialog.error(getTopLevelAncestor(), invalidMessage, ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }

            Matcher matcherStar = patternStar.matcher(datas[0]);
            // Wildcards are rejected only for an exact match. Pattern and regex values may contain
            // any number of asterisks.
            if(index == EXACT_INDEX && matcherStar.find())
            {
                invalidMessage =noStarInUrlMsg;
                UtilDialog.error(getTopLevelAncestor(), invalidMessage, ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }

            // Offer to extend a pattern match so it covers the whole location
            switch(methodBox.getSelectedIndex()) {
                case PATTERN_INDEX: {
                    String inputStr = datas[0];
                    if(inputStr.endsWith("/")) {               //$NON-NLS-1$
                        Object[] params = new Object[]{ datas[0], datas[0] };
                        String mesStr = MessageFormat.format(confirmMessage, params);
                        // A return value of 0 means Yes. Any other answer keeps the value as
                        // typed, and ok() still returns 0.
                        int seleVal = UtilDialog.confirm_yes_no(getTopLevelAncestor(), mesStr, confirmMessageTitle);
                        if(seleVal == 0) {
                            // Yes button was pressed
                            appendToPattern("*");  //$NON-NLS-1$
                        }
                    }
                    else if( !inputStr.endsWith("/*") ) {       //$NON-NLS-1$
                        Object[] params = new Object[]{ datas[0], datas[0]+"/" }; //$NON-NLS-1$
                        String mesStr = MessageFormat.format(confirmMessage, params);
                        int seleVal = UtilDialog.confirm_yes_no(getTopLevelAncestor(), mesStr, confirmMessageTitle);
                        if(seleVal == 0) {
                            // Yes button was pressed
                            appendToPattern("/*");  //$NON-NLS-1$
                        }                        
                    }

                    break;
                }

                // Exact and regular-expression values are accepted as entered, without any prompt.
                default: {
                }
            }

            // Reached only when every check has passed and any prompt has been answered.
            return 0;
        }

        /**
         * Reads the incoming array by slot: 0 enabled, 1 action, 2 name, 3 match type, 4 pattern
         * string, 5 log, 6 alarm. Null Booleans leave their checkbox cleared.
         */
        private void populateValues() {
            txtName.setText((String) data[2]);
            Boolean enable = (Boolean) data[0];
            ckbEnabled.setSelected( enable != null && enable.booleanValue());
            String timeA = (String) data[1];
            // Only the allow constant selects Allow. Any other value, including null, selects Deny
            // at index 1.
            if(ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(timeA)) {
                cbxAction.setSelectedIndex(0);
            }
            else {
                cbxAction.setSelectedIndex(1);
            }
            Boolean  alarm = (Boolean) data[6];
            ckbAlarm.setSelected( alarm!=null && alarm.booleanValue() );
            Boolean log = (Boolean) data[5];
            ckbLog.setSelected( log!=null && log.booleanValue() );

            // The type constant and the stored pattern string decide which site type and match
            // method are shown and how the value is split across the fields.
            populateValuesTypePattern((String)data[3], (String)data[4]);
        }

        /**
         * Builds the array in the same slot order populateValues reads. The action combo index is
         * mapped back to the allow or deny constant, and the name is trimmed.
         */
        public Object[] getUserObj()
        {
            Object array[] = new Object[7];
            array[0] = Boolean.valueOf(ckbEnabled.isSelected());
            if ( cbxAction.getSelectedIndex() == 0)
                array[1] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            else
                array[1] = ConfigConst.PROXY_RULE_ACTION_DENY;

            array[2] = txtName.getText().trim();
            array[3] = getType();
            // Slot 4 holds the String[] from getPatterns, which can be null when the value fields
            // are blank. The host type can produce several patterns, one for each comma-separated
            // address.
            array[4] = getPatterns();
            array[5] = Boolean.valueOf(ckbLog.isSelected());
            array[6] = Boolean.valueOf(ckbAlarm.isSelected());

            return array;
        }        

        /**
         * Treats the stored pattern as a host address when the text before its first "/" contains
         * no letter. That text is then split into address, optional port and directory. Any other
         * non-empty pattern goes whole into the URL field. The match-method combo is set from the
         * type constant, and field visibility and help text are then refreshed.
         */
        public void populateValuesTypePattern(String type, String pattern)
        {
            int selectIndex =0;
            boolean isIP = true;
            String ip="";
            String port =null;
            String dir ="";

            // A null or empty pattern is shown as the URL type with an empty value.
            if(pattern == null || pattern.length() ==0) {
                isIP =false;
            }
            else {
                String strArray[] = pattern.split("/", 2);  //$NON-NLS-1$
                for(int i=0; i < strArray[0].length(); i++) {
                    if(Character.isLetter( strArray[0].charAt(i)) ) {
                        isIP =false;
                        break;
                    }
                }

                if(isIP) {
                    if(strArray.length == 2) {
                        dir = "/"+strArray[1];  //$NON-NLS-1$
                    }
                    else {
                        dir = "";  //$NON-NLS-1$
                    }

                    // A port is taken only when the host part has exactly one colon. With none, or
                    // with more than one, port stays null and the port checkbox is cleared.
                    String[] ipArray = strArray[0].split(":");  //$NON-NLS-1$
                    ip = ipArray[0];
                    if(ipArray.length == 2) {
                        port =ipArray[1];
                    }
                }
            }

            if(isIP) {
                selectIndex = HOST_INDEX;
                typeBox.setSelectedIndex(selectIndex);

                ipField.setText(ip);
                if(port!=null) {
                    portBox.setSelected(true);
                    portField.setEnabled(true);
                    portField.setText(port);
                }
                else {
                    portBox.setSelected(false);
                    portField.setEnabled(false);
                }
                dirField.setText(dir);
            }
            else {
                selectIndex = URL_INDEX;
                typeBox.setSelectedIndex(selectIndex);

                // The URL field receives the whole stored string, including any directory part.
                urlField.setText(pattern);
            }

            // Maps the stored constant to its display name. An unknown or null type falls back to
            // pattern match.
            if(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT.equals(type)) {
                methodBox.setSelectedItem(PROXY_RULE_MATCH_PROXY_EXACT);
            }
            else if(ConfigConst.PROXY_RULE_MATCH_REGEXP.equals(type)) {
                methodBox.setSelectedItem(PROXY_RULE_MATCH_REGEXP);
            }
            else {
                methodBox.setSelectedItem(PROXY_RULE_MATCH_PATTERN);
            }

            // Re-reads the type index and refreshes visibility and help text explicitly, so the
            // form matches the loaded rule.
            selectIndex = typeBox.getSelectedIndex();
            showTypeSettings(selectIndex ==1);
            setInfoAndExample();
        }

        /**
         * Maps the method combo index to the stored constant. Index 2, or any other index, yields
         * the regular-expression constant.
         */
        public String getType()
        {
            String type = ConfigConst.PROXY_RULE_MATCH_PATTERN;
            switch(methodBox.getSelectedIndex()) {
                case PATTERN_INDEX:
                    type = ConfigConst.PROXY_RULE_MATCH_PATTERN;
                    break;

                case EXACT_INDEX:
                    type = ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT;
                    break;

                default:
                    type = ConfigConst.PROXY_RULE_MATCH_REGEXP;
            }

            return type;
        }

        /**
         * Builds the value or values saved for the rule. The URL type gives one entry; the host
         * type gives one entry per comma-separated address. Both return null when the main field
         * is blank, which ok() reports as a missing value.
         */
        public String[] getPatterns() {
            String[] patternArray;
            String url;

            if(typeBox.getSelectedIndex() == 0) { // Type : URL
                url = urlField.getText().trim();

                if(url == null || url.length() ==0) {
                    return null;
                }

                String[] patternBox = new String[1];
                // A field holding only spaces counts as empty. Otherwise the entry is the field
                // text as typed.
                patternBox[0] = urlField.getText();
                return patternBox;
            }
            else { // Type : Web Site IP
                String ip = ipField.getText().trim();

                if(ip.length() ==0)
                    return null;
                
                String s = "";
                // The port is added as a ":" suffix only when the checkbox is ticked and the field
                // is not blank, so a ticked box with no number adds nothing.
                if (portBox.isSelected()) {
                    s = portField.getText().trim();
                    if (s != null && s.length() > 0) {
                        s = ":" + s;  //$NON-NLS-1$
                    }
                }

                url = dirField.getText().trim();
                // Adds a leading slash when it is missing, so "dir" becomes "/dir". An empty
                // directory adds nothing.
                if (url.length() >0 && url.charAt(0) !='/')
                    url = "/" + url;  //$NON-NLS-1$

                String[] ipBox = ip.split(",");  //$NON-NLS-1$
                patternArray = new String[ipBox.length];

                for(int i=0; i < ipBox.length; i++) {
                    patternArray[i] = ipBox[i] + s + url;
                }
            }

            return patternArray;
        }

        /**
         * Extends the field that holds the end of the built value: the URL field for the URL type,
         * or the directory field for the host type. The current text is trimmed first.
         */
        private void appendToPattern(String str) {
            if(typeBox.getSelectedIndex() == 0) { // Web Site URL
                urlField.setText(urlField.getText().trim() + str);
            }
            else { // Web Site IP
                dirField.setText(dirField.getText().trim() + str);
            }
        }

        // GUI Building
        private void createContents()
        {
            // Exception settings
            JLabel methodLab = new JLabel(lblMethod);
            // Each change of match method rewrites the value label, example text and help text,
            // and may adjust the directory default.
            methodBox = new JComboBox(matchingMethods);
            methodBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt)
                {
                    setInfoAndExample();
                }
            });

            JLabel methodInfoLab = new JLabel(typeInfoLbl);

            JLabel typeLabel = new JLabel(lblType);
            // Index 1 is the host type. Switching type toggles which field group is visible and
            // then refreshes the help text for the new combination.
            typeBox = new JComboBox(siteTypes);
            typeBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    int index = typeBox.getSelectedIndex();
                    showTypeSettings(index == 1);
                    setInfoAndExample();
                }
            });

            valueLabel = new JLabel(lblValue);

            ipLabel = new JLabel(lblIP);
            ipField = new JTextField(30);
            lookupButton = new JButton(btnLookup);
            // Opens a lookup dialog owned by this dialog's window. While it is open, the lookup
            // dialog is visible and the address field is not changed.
            lookupButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    DNSLookupDialog dnsDialog = null;
                    Container parent = getTopLevelAncestor();

                    // The owner must match the window type, so the cast follows whichever kind of
                    // window contains this pane.
                    if( parent instanceof Dialog)
                        dnsDialog = new DNSLookupDialog( (Dialog) parent, true);
                    else
                        dnsDialog = new DNSLookupDialog( (Frame) parent, true);

                    dnsDialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                    dnsDialog.pack();

                    // Position dialog box relative to the parent
                    dnsDialog.snapToOffCenter(parent);
                    dnsDialog.setVisible(true);

                    // A return code of 0 replaces the address field with the resolved addresses
                    // joined by commas, for example "a,b,c". A null result clears the field. Any
                    // other return code leaves the field unchanged.
                    if(0 == dnsDialog.getReturnCode()) {
                        String[] ips = dnsDialog.getIPs();
                        String ipStr = "";  //$NON-NLS-1$

                        if(ips != null) {
                            for(int i=0; i<ips.length; i++) {
                                if(i==0)
                                    ipStr  = ips[i];
                                else
                                    ipStr += ("," + ips[i]); //$NON-NLS-1$
                            }
                        }

                        ipField.setText(ipStr);
                    }
                }
            });

            portLabel = new JLabel(lblPort);
            portBox = new JCheckBox(portChkBox);
            // Keeps the port text field editable only while the port checkbox is ticked.
            portBox.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent evt) {
                    portField.setEnabled( portBox.isSelected() );
                }
            });
            portField = new JTextField(10);
            // Starts with no port. populateValuesTypePattern turns the port on when the stored
            // pattern carries one.
            portBox.setSelected(false);
            portField.setEnabled(false);

            dirLabel = new JLabel(lblDir);
            dirField = new JTextField();

            urlLabel = new JLabel(lblURL);
            urlField = new JTextField();

            exampleLabel = new JLabel(lblExample);

            // Bottom panel
            JPanel infoAraaPanel = new JPanel();

            // A titled border plus a 5-pixel inner margin on the left, bottom and right frames the
            // help text.
            infoAraaPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(borderTitle),
                BorderFactory.createEmptyBorder(0, 5, 5, 5)));
            infoAraaPanel.setLayout(new BorderLayout());

            // Given the panel's background colour and a fixed preferred size, so the dialog does
            // not resize with every help text.
            infoArea = new MultiLineText(infoAraaPanel.getBackground());
            infoArea.setPreferredSize(new Dimension(375, 170));
            infoAraaPanel.add(infoArea, BorderLayout.CENTER);

            // Middle
            JPanel detailPanel = new JPanel();
            detailPanel.setBorder( BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(exceptionBorderTitle),
                                                                               BorderFactory.createEmptyBorder(0, 5, 5, 5)));
            // The details grid has seven rows, filled one after another: method, type, address,
            // port, directory, value and example. Labels span columns 0 to 1 and fields start at
            // column 2.
            GridBagLayout gridbag = new GridBagLayout();
            detailPanel.setLayout(gridbag);
            GridBagConstraints grConst = new GridBagConstraints();
            grConst.anchor = GridBagConstraints.NORTHWEST;
            grConst.fill = GridBagConstraints.BOTH;
            grConst.insets = new Insets(5, 0, 0, 5);
            grConst.ipadx=0;
            grConst.ipady=0;
            grConst.weightx = 0.0;
            grConst.weighty = 0.0;

            grConst.gridwidth = 8;
            grConst.gridx = 0;
            // gridy starts at RELATIVE, which is -1, so this first increment places the method row
            // at row 0.
            grConst.gridy++;
            grConst.gridwidth=2;
            grConst.weightx = 0.0;
            gridbag.setConstraints(methodLab, grConst);
            detailPanel.add(methodLab);
            // Moves past the label's two columns so the combo box starts at column 2 and spans
            // four columns.
            grConst.gridx +=grConst.gridwidth;
            grConst.gridwidth=4;
            grConst.weightx = 0.5;
            gridbag.setConstraints(methodBox, grConst);
            detailPanel.add(methodBox);
            // The 60-pixel strut in column 6 has weightx 1.0 and so takes all extra width. This
            // keeps the combo boxes from stretching.
            Component rigid = Box.createHorizontalStrut(60);
            grConst.gridx +=grConst.gridwidth;
            grConst.gridwidth=1;
            grConst.weightx = 1.0;
            gridbag.setConstraints(rigid, grConst);
            detailPanel.add(rigid);

            grConst.gridwidth = 8;
            grConst.gridx = 0;
            grConst.gridy++;
            grConst.gridwidth=2;
            grConst.weightx = 0.0;
            gridbag.setConstraints(typeLabel, grConst);
            detailPanel.add(typeLabel);
            grConst.gridx +=grConst.gridwidth;
            grConst.gridwidth=4;
            grConst.weightx = 0.0;
            gridbag.setConstraints(typeBox, grConst);
            detailPanel.add(typeBox);
            Component rigid2 = Box.createHorizontalStrut(60);
            grConst.gridx +=grConst.gridwidth;
            grConst.gridwidth=1;
            grConst.weightx = 1.0;
            gridbag.setConstraints(rigid2, grConst);
            detailPanel.add(rigid2);

            grConst.gridwidth = 8;
            grConst.gridx = 0;
            grConst.gridy++;
            grConst.gridwidth=2;
            grConst.weightx = 0.0;
            gridbag.setConstraints(ipLabel, grConst);
            detailPanel.add(ipLabel);
            grConst.gridx +=grConst.gridwidth;
            grConst.gridwidth=4;
            grConst.weightx = 0.0;
            gridbag.setConstraints(ipField, grConst);
            // The address field uses columns 2 to 5, leaving column 6 for the lookup button.
            detailPanel.add(ipField);
            grConst.gridx +=grConst.gridwidth;
            grConst.gridwidth=1;
            grConst.weightx = 0.0;
            gridbag.setConstraints(lookupButton, grConst);
            detailPanel.add(lookupButton);

            grConst.gridwidth = 8;
            grConst.gridx = 0;
            grConst.gridy++;
            grConst.gridwidth=2;
            grConst.weightx = 0.0;
            gridbag.setConstraints(portLabel, grConst);
            detailPanel.add(portLabel);
            grConst.gridx +=grConst.gridwidth;
            grConst.gridwidth=2;
            grConst.weightx = 0.0;
            // The port row splits columns 2 to 5 evenly between the checkbox and the port field.
            gridbag.setConstraints(portBox, grConst);
            detailPanel.add(portBox);
            grConst.gridx +=grConst.gridwidth;
            grConst.gridwidth=2;
            grConst.weightx = 0.0;
            gridbag.setConstraints(portField, grConst);
            detailPanel.add(portField);

            grConst.gridwidth = 8;
            grConst.gridx = 0;
            grConst.gridy++;
            grConst.gridwidth=2;
            grConst.weightx = 0.0;
            gridbag.setConstraints(dirLabel, grConst);
            detailPanel.add(dirLabel);
            grConst.gridx +=grConst.gridwidth;
            // Spanning five columns, 2 through 6, lets the directory field reach the right edge.
            grConst.gridwidth=5;
            grConst.weightx = 0.0;
            gridbag.setConstraints(dirField, grConst);
            detailPanel.add(dirField);

            grConst.gridwidth = 8;
            grConst.gridx = 0;
            grConst.gridy++;
            grConst.gridwidth=2;
            grConst.weightx = 0.0;
            gridbag.setConstraints(urlLabel, grConst);
            detailPanel.add(urlLabel);
            grConst.gridx +=grConst.gridwidth;
            grConst.gridwidth=5;
            grConst.weightx = 0.0;
            gridbag.setConstraints(urlField, grConst);
            detailPanel.add(urlField);
            
            // A 5-pixel strut across columns 0 to 2 shifts the example text to start at column 3.
            Component rigid3 = Box.createHorizontalStrut(5);
            grConst.gridwidth = 3;
            grConst.gridx = 0;
            grConst.gridy++;
            grConst.weightx = 0.0;
            gridbag.setConstraints(rigid3, grConst);
            detailPanel.add(rigid3);            
            grConst.gridx +=grConst.gridwidth;
            grConst.gridwidth=5;
            grConst.weightx = 0.0;
            gridbag.setConstraints(exampleLabel, grConst);
            detailPanel.add(exampleLabel);

            // top
            cbxAction.setModel(new DefaultComboBoxModel(ACTION_OPTIONS));
            // The name row goes in NORTH and the action row in WEST, 5 pixels apart vertically.
            JPanel topPanel = new JPanel(new BorderLayout(0, 5));

            JPanel nameContainer = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            topPanel.add(nameContainer, BorderLayout.NORTH);
            nameContainer.add(lblName);
            nameContainer.add(Box.createHorizontalStrut(11));
            nameContainer.add(txtName);
            nameContainer.add(Box.createHorizontalStrut(11));
            nameContainer.add(ckbEnabled);

            JPanel actionContainer = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            topPanel.add(actionContainer, BorderLayout.WEST);
            actionContainer.add(lblAction);
            actionContainer.add(Box.createHorizontalStrut(11));
            actionContainer.add(cbxAction);
            actionContainer.add(Box.createHorizontalStrut(11));
            actionContainer.add(ckbAlarm);
            actionContainer.add(Box.createHorizontalStrut(11));
            actionContainer.add(ckbLog);

            // Fixed widths of 225 for the name field and 125 for the action combo, while keeping
            // each component's natural height.
            Dimension ff =txtName.getPreferredSize();
            txtName.setPreferredSize(new Dimension(225,ff.height) );

            Dimension ff2 = cbxAction.getPreferredSize();
            cbxAction.setPreferredSize(new Dimension(125,ff2.height) );            

            // Toggling Enabled re-runs guiComponentsState, so the action and match controls follow
            // the checkbox.
            ckbEnabled.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    guiComponentsState();
                }
            });

            // Gives both top-row labels the wider of their two widths, so the name field and the
            // action combo line up.
            int fw = Math.max(lblName.getPreferredSize().width, lblAction.getPreferredSize().width );
            ff = lblName.getPreferredSize();
            lblName.setPreferredSize(new Dimension(fw, ff.height) );
            lblAction.setPreferredSize(new Dimension(fw, ff.height) );            

            // The pane stacks the name and action rows, then the details grid, then the help area.
            setLayout(new BorderLayout(5, 8));
            add(topPanel, BorderLayout.NORTH);
            add(detailPanel, BorderLayout.CENTER);
            add(infoAraaPanel, BorderLayout.SOUTH);
        }

        /**
         * Shows either the URL fields or the IP address, port and directory fields.
         */
        private void showTypeSettings(boolean isIPAddrSelected) {
            // URL Settings

            urlLabel.setVisible(!isIPAddrSelected);
            // The URL value row and the host rows share the grid. GridBagLayout gives no space to
            // hidden components, so the hidden group collapses.
            urlField.setVisible(!isIPAddrSelected);

            // IP Addr Settings
            ipLabel.setVisible(isIPAddrSelected);
            ipField.setVisible(isIPAddrSelected);
            lookupButton.setVisible(isIPAddrSelected);

            portLabel.setVisible(isIPAddrSelected);
            portBox.setVisible(isIPAddrSelected);
            portField.setVisible(isIPAddrSelected);

            dirLabel.setVisible(isIPAddrSelected);
            dirField.setVisible(isIPAddrSelected);            
        }

        /**
         * Enables or disables the action, flag, match and value controls together with the Enabled
         * checkbox. The name field stays editable either way.
         */
        private void guiComponentsState() {
            boolean state = ckbEnabled.isSelected();

            cbxAction.setEnabled(state);
            ckbAlarm.setEnabled(state);
            ckbLog.setEnabled(state);

            typeBox.setEnabled(state);
            methodBox.setEnabled(state);

            urlField.setEnabled(state);

            ipField.setEnabled(state);
            portBox.setEnabled(state);
            // The port field follows the Enabled state here, whatever the port checkbox shows.
            portField.setEnabled(state);
            dirField.setEnabled(state);

            infoArea.setEnabled(state);
        }

        private void setInfoAndExample() {
            int selectedExample = typeBox.getSelectedIndex();

            switch(methodBox.getSelectedIndex()) {
                case PATTERN_INDEX:
                    urlLabel.setText(lblURL);
                    if(selectedExample ==0) {
                        // Each bullet is a newline, two spaces, the Unicode bullet character and
                        // two more spaces before the localized line.
                        infoArea.setText( infoAreaMultilineTextPatternMatch +
                            "\n  \u2022  " + infoAreaMultilineTextPatternEnter +  //$NON-NLS-1$
                            "\n  \u2022  " + infoAreaMultilineTextMatchCharacter +  //$NON-NLS-1$
                            "\n  \u2022  " + infoAreaMultilineTextWildCard);  //$NON-NLS-1$
                        exampleLabel.setText(lblExampleSite);
                    }
                    else {
                        infoArea.setText( infoAreaMultilineTextPatternMatch +
                        "\n  \u2022  " + infoAreaMultilineTextMatchCharacter +  //$NON-NLS-1$
                        "\n  \u2022  " + infoAreaTextMoreThanOneWildCard +//$NON-NLS-1$
                        "\n  \u2022  " + infoAreaTextWildCardIP +
                        "\n  \u2022  " + infoAreaTextNetWorkAddress);

                        String str = dirField.getText().trim();
                        if (str.length() == 0)
                            dirField.setText("/*");
                        exampleLabel.setText(lblExample);
                    }

                    break;

                case EXACT_INDEX:
                    urlLabel.setText(lblURLValue);

                    if(selectedExample ==0) {
                        infoArea.setText( infoAreaTextExactMatch + //$NON-NLS-1$
                            "\n  \u2022  " + infoAreaMultilineTextPatternEnter + //$NON-NLS-1$
                            "\n  \u2022  " + infoAreaCantUseWildCard + //$NON-NLS-1$
                            "\n  \u2022  " + infoAreaTextExactMatchCharacter);  //$NON-NLS-1$
                        exampleLabel.setText("Example: www.somesite.com/dir or www.somesite.com:8080/dir");
                    }
                    else {
                        infoArea.setText( infoAreaTextExactMatch + //$NON-NLS-1$
                            "\n  \u2022  " + infoAreaCantUseWildCard + //$NON-NLS-1$
                            "\n  \u2022  " + infoAreaTextExactMatchCharacter);  //$NON-NLS-1$

                        exampleLabel.setText(lblExampleDirectory);
                        String str = dirField.getText().trim();
                        if (str.equals("/*"))
                            dirField.setText("");
                    }
                    break;
                default: //REGEXP
                    urlLabel.setText(lblURLExpression);

                    if(selectedExample ==0) {
                        infoArea.setText( infoAreaTextRegularExpressionmatch + //$NON-NLS-1$
                            "\n  \u2022  " + infoAreaMultilineTextPatternEnter + //$NON-NLS-1$
                            "\n  \u2022  " + infoAreaTextPearlCompatible);  //$NON-NLS-1$
                        exampleLabel.setText("Example: (www\\.)?oblato\\.(com|net)");
                    }
                    else {
                        infoArea.setText( infoAreaTextRegularExpressionmatch + //$NON-NLS-1$
                            "\n  \u2022  " + infoAreaTextusePearlExpression + //$NON-NLS-1$
                            "\n  \u2022  " + infoAreaTextIPAddress); //$NON-NLS-1$
                        exampleLabel.setText(lblExampleMeDirectory);
                        String str = dirField.getText().trim();
                        if (str.equals("/*"))
                            dirField.setText("");
                    }
                    break;
            }

            // Repacks whichever window holds the pane so it grows or shrinks to the new text.
            infoArea.validate();
            Container parent = getTopLevelAncestor();

            // During construction the pane is not yet inside a window, so the ancestor is null and
            // no repack happens; createContents packs the dialog afterwards.
            if(parent != null) {
                if(parent instanceof Dialog)
                    ((Dialog)parent).pack();
                else if(parent instanceof Frame)
                    ((Frame)parent).pack();
                parent.validate();
            }

        }

    }

    private static final Pattern patternLeadingHttp = Pattern.compile("(http:\\/\\/)+");
    /**
     * Matches any run of one or more asterisks. ok() applies it only to exact-match values.
     */
    private static final Pattern patternStar = Pattern.compile("\\*+");
}
