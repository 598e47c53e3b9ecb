/*
 * Static helpers for the DLP screens, covering shared labels, input checks, default objects and
 * wizard panels. When the class loads, the static block sets English labels and messages and
 * overrides them from a resource bundle. It then builds maps between action labels and action
 * names, and the option arrays. The order matters because the maps are keyed by the final label
 * text, so they must be filled after localization. The validation methods return a ready-to-show
 * error message, or null when the input passes. The remaining methods read the built-in sensors
 * from an XML template, copy proxy actions, build proxy policies with default addresses, make
 * wizard panels and prompt for the quarantine server setup.
 */
package com.oblato.vpm.ui.dlp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.DLPSensors;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.spamscreen.QuarantineServerDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DLPUtil
{
    
    /**
     * The logger is taken for DLPMainPane, so messages from these helpers appear under that
     * class's logging category.
     */
    static Logger logger = Logger.getLogger(DLPMainPane.class);
    
    /**
     * Base name handed to WgResourceBundleLoader in the static block; the keys read from it are
     * prefixed "DLPUtil.ui.".
     */
    final static String resourceFile = "com.oblato.vpm.ui.dlp.Resource";
    /**
     * Stays null if the bundle loader throws, and in that case initLocalization and init are
     * skipped as well.
     */
    static ResourceBundle res = null;
    
    public static final String STRING_SEPERATOR = ",";
    public static final int DEFAULT_SCAN_LIMIT_KB = 1024;
    public static final String NO_ALARM = "0";
    
    public final static String ANY_SENDER_OR_RECIEVER = "";
    
    /**
     * Absolute classpath path (leading slash) opened with getResourceAsStream in
     * readDefaultSensors.
     */
    private static String templatefile = "/com/oblato/vpm/template/dlp_built_in.xml"; 
    
    /**
     * Default English HTML labels for the action checkboxes. They are reassigned at load time and
     * used as keys in the description-to-name maps, so the exact displayed text is what links a
     * checked box back to its action name.
     */
    static private String ckbAllow = "<html><b>Allow:</b> allow the response to pass through";
    static private String ckbDrop = "<html><b>Drop:</b> drop the connection immediately";
    static private String ckbBlock = "<html><b>Block:</b> drop the connection immediately and auto-block the sender";
    static private String ckbAllowEmail = "<html><b>Allow:</b> allow the email";
    static private String ckbLock = "<html><b>Lock:</b> lock message content";
    static private String ckbRemove = "<html><b>Remove:</b> remove message parts";
    static private String ckbQuarantine = "<html><b>Quarantine:</b> quarantine the email";
    static private String ckbDeny = "<html><b>Deny:</b> deny the connection and notify the source";
    
    /**
     * Public labels that the resource bundle can replace at load time, so callers see the
     * localized text.
     */
    public static String alarm = "Alarm";
    public static String log = "Log";
    
    /* part of warning strings for user wrong input */
    static private String addressInvalidMsg = "The address, {0} is invalid.";
    /**
     * Message templates; any {0} placeholder is filled through MessageFormat by the methods that
     * use it.
     */
    static private String nameInvalidMsg = "The name {0} is invalid.";
    static private String nameInUseMsg = "Name already used by an existing sensor. Please enter a different sensor name.";
    static private String urlEmptyMsg = "The URL is empty.";
    static private String urlMaximumLengthMsg = "The maximum length for URL is {0} characters.";
    static private String urlCannotContainSpacesMsg = "The URL cannot contain spaces.";
    static private String urlMustIncludeASCIICharsOnlyMsg = "The URL must include ASCII characters only.";
    static private String userNameCannotContainSpacesMsg = "The user name cannot contain spaces.";
    static private String userNameMustIncludeASCIICharsOnlyMsg = "The user name must include ASCII characters only.";
    static private String userNameCannotBeEmptyMsg = "The user name cannot be empty.";
    static private String maximumLengthForUserNameMsg = "The maximum length for Authenticated User is {0} characters.";
    static private String emailCannotContainSpacesMsg = "The email cannot contain spaces.";
    static private String emailEmptyMsg = "The email cannot be empty.";
    static private String emailInvalidMsg = "The email address, {0} is invalid.";
    static private String emailFormatMsg = "The email address can't contain space character.";
    static private String emailMaximumLengthMsg = "The maximum length for email is {0} characters.";
    static private String emailMustIncludeASCIICharsOnlyMsg = "The email must include ASCII characters only.";
    /**
     * The doubled apostrophes are MessageFormat's escape for a literal single quote, so the action
     * name appears in quotes in the prompt.
     */
    static private String configureQuarantineServerMsg= "Using ''{0}'' action requires the Quarantine server to be configured. \nDo you want to configure the server now?";
    
    
    
    /**
     * Limits compared with String.length(), which counts UTF-16 chars; the ASCII check makes chars
     * and bytes equal for input that passes.
     */
    static private int MAX_URL_LENGTH = 2048;
    static private int MAX_USER_NAME = 200;
    static private int MAX_EMAIL_LENGTH = 200;
    
    /**
     * Checkbox label to action name and back for non-mail proxies. A lookup must use the same
     * label string that went into the option arrays.
     */
    static public HashMap<String, String> ActionDescToNameMap = new HashMap<String, String>();
    static public HashMap<String, String> ActionNameToDescMap = new HashMap<String, String>();
    
    /**
     * Mail versions of the maps. The Drop and Block labels are shared with the web maps, the
     * Remove label maps to "strip", and Deny appears here even though only the longer mail option
     * array lists it.
     */
    static public HashMap<String, String> MailActionDescToNameMap = new HashMap<String, String>();
    static public HashMap<String, String> MailActionNameToDescMap = new HashMap<String, String>();
    
    /* static string array for DLP scan exception action checkbox */
    public static String[] dlpActionOptions = null;
    public static String[] dlpMailActionOptions = null;
    /**
     * Same as the mail options but with Deny inserted between Quarantine and Drop.
     */
    public static String[] dlpMailActionOptions11_10 = null;
    
    
    
    /**
     * Runs once when the class loads: defaults, bundle, overrides, maps, then option arrays.
     */
    static
    {
	try
	{
	    // Defaults are set first so that any key missing from the bundle keeps its English text.
	    resourceDefaults();
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	    // Must come after initLocalization; otherwise the map keys would be the English labels
	    // while the arrays hold localized ones, and lookups by the shown text would miss.
	    init();
	} catch (Throwable t)
	{
	    // Throwable is caught so that a bundle failure does not fail class loading; the class then
	    // works with English defaults and empty maps.
	    logger.error(t.getMessage(), t);
	}
	
	/* init dlpActionOptions */
	dlpActionOptions = new String[]{ckbAllow, ckbDrop, ckbBlock};
	dlpMailActionOptions = new String[]{ckbAllowEmail, ckbLock, ckbRemove, ckbQuarantine, ckbDrop, ckbBlock};
	dlpMailActionOptions11_10 = new String[]{ckbAllowEmail, ckbLock, ckbRemove, ckbQuarantine, ckbDeny, ckbDrop, ckbBlock};
    }
    
    /**
     * Gives the same values as the field declarations, so that initLocalization always starts from
     * the English text.
     */
    private static void resourceDefaults()
    {
	ckbAllow = "<html><b>Allow:</b> allow the response to pass through";
	ckbDrop = "<html><b>Drop:</b> drop the connection immediately";
	ckbBlock = "<html><b>Block:</b> drop the connection immediately and auto-block the sender";
	ckbAllowEmail = "<html><b>Allow:</b> allow the email";
	ckbLock = "<html><b>Lock:</b> lock message content";
	ckbRemove = "<html><b>Remove:</b> remove message parts";
	ckbQuarantine = "<html><b>Quarantine:</b> quarantine the email";
	ckbDeny = "<html><b>Deny:</b> deny the connection and notify the source";
	
	alarm = "Alarm";
	log = "Log";
	
	addressInvalidMsg = "The address, {0} is invalid.";
	nameInvalidMsg = "The name {0} is invalid.";
	nameInUseMsg = "Name already used by an existing sensor. Please enter a different sensor name.";
	urlEmptyMsg = "The URL is empty.";
	urlMaximumLengthMsg = "The maximum length for URL is {0} characters.";
	urlCannotContainSpacesMsg = "The URL cannot contain spaces.";
	urlMustIncludeASCIICharsOnlyMsg = "The URL must include ASCII characters only.";
	userNameCannotContainSpacesMsg = "The user name cannot contain spaces.";
	userNameMustIncludeASCIICharsOnlyMsg = "The user name must include ASCII characters only.";
	userNameCannotBeEmptyMsg = "The user name cannot be empty.";
	maximumLengthForUserNameMsg = "The maximum length for Authenticated User is {0} characters.";
	emailCannotContainSpacesMsg = "The email cannot contain spaces.";
	emailEmptyMsg = "The email cannot be empty.";
	emailInvalidMsg = "The email address, {0} is invalid.";
	emailFormatMsg = "The email address can't contain space character.";
	emailMaximumLengthMsg = "The maximum length for email is {0} characters.";
	emailMustIncludeASCIICharsOnlyMsg = "The email must include ASCII characters only.";
	configureQuarantineServerMsg = "Using ''{0}'' action requires the Quarantine server to be configured. \nDo you want to configure the server now?";
    }
    
    
    /**
     * Fills both directions of each map; a name-to-label lookup followed by a label-to-name lookup
     * returns the original name.
     */
    private static void init()
    {
	ActionDescToNameMap.put(ckbAllow, "allow");
	ActionDescToNameMap.put(ckbDrop, "drop");
	ActionDescToNameMap.put(ckbBlock, "block");
	ActionNameToDescMap.put("allow", ckbAllow);
	ActionNameToDescMap.put("drop", ckbDrop);
	ActionNameToDescMap.put("block", ckbBlock);
	
	/* mail action */
	MailActionDescToNameMap.put(ckbAllowEmail, "allow");
	MailActionDescToNameMap.put(ckbDrop, "drop");
	MailActionDescToNameMap.put(ckbBlock, "block");
	MailActionDescToNameMap.put(ckbLock, "lock");
	MailActionDescToNameMap.put(ckbQuarantine, "quarantine");
	MailActionDescToNameMap.put(ckbDeny, "deny");
	MailActionDescToNameMap.put(ckbRemove, "strip");
	MailActionNameToDescMap.put("allow", ckbAllowEmail);
	MailActionNameToDescMap.put("drop", ckbDrop);
	MailActionNameToDescMap.put("block", ckbBlock);
	MailActionNameToDescMap.put("lock", ckbLock);
	MailActionNameToDescMap.put("quarantine", ckbQuarantine);
	MailActionNameToDescMap.put("deny", ckbDeny);
	MailActionNameToDescMap.put("strip", ckbRemove);
    }
    
    /**
     * With a null list the property manager is asked for a "dlp-sensor" entry with that name, and
     * a non-null result means it is taken. With a list, only the list is searched and the property
     * manager is not used. The match is exact and case-sensitive.
     */
    public static boolean isDLPSensorNameUsed(IPropertyManager pm, ArrayList<DLPSensorObj> sesnsorsList, String newSensorName)
    {
	if(sesnsorsList == null)
	{
	    DLPSensorObj sensor = (DLPSensorObj) pm.getProp("dlp-sensor", newSensorName);
	    if(sensor != null)
		return true;
	}
	else
	{
	    for(DLPSensorObj obj: sesnsorsList)
	    {
		if(obj.getName().equals(newSensorName))
		    return true;
	    }
	}
	
	return false;
    }
    
    /**
     * Checks run in order and the first failure is returned: empty, space, length, ASCII. A
     * 3000-char URL containing a space therefore gets the space message. Only the ' ' character
     * counts as a space here.
     */
    public static String invalidCharsInURLRule(String url)
    {	
	if(url == null || url.length() == 0)
	    return urlEmptyMsg;
	
	if(url.indexOf(" ") != -1)
	    return urlCannotContainSpacesMsg;
	
	/* add maximum length check */
	if(url.length() > MAX_URL_LENGTH)
	{
	    // MessageFormat formats a Number argument with the locale's NumberFormat, so in an English
	    // locale the message reads "2,048".
	    Object[] argsArray = new Object[]{Integer.valueOf(MAX_URL_LENGTH)};
	    return MessageFormat.format(urlMaximumLengthMsg, argsArray);
	}

	if(!ConfigUtils.isAscii(url))
	    return urlMustIncludeASCIICharsOnlyMsg;
	
	return null;
    }
    
    /**
     * Same pattern as the URL rule, but ASCII is checked before length, so a long non-ASCII
     * address gets the ASCII message.
     */
    public static String invalidCharsInEmailRule(String email)
    {
	if(email == null || email.length() == 0)
	    return emailEmptyMsg;
	
	if(email.indexOf(" ") != -1)
	    return emailCannotContainSpacesMsg;
	
	if(!ConfigUtils.isAscii(email))
	    return emailMustIncludeASCIICharsOnlyMsg;
	
	/* add maximum length check */
	if(email.length() > MAX_EMAIL_LENGTH)
	{
	    Object[] argsArray = new Object[]{Integer.valueOf(MAX_EMAIL_LENGTH)};
	    return MessageFormat.format(emailMaximumLengthMsg, argsArray);
	}
	
	return null;
    }
    
    /**
     * Returns null when the address is valid, otherwise the matching message. A lone "*" with no
     * '@' is accepted as a wildcard.
     */
    public static String isValidEmail(String email)
    {
	if(email == null || email.length() == 0)
	    return emailEmptyMsg;
	
	Object[] argsArray = new Object[]{email};
	String emailErrStr = MessageFormat.format(emailInvalidMsg, argsArray);
	
	String[] parts = email.split("@");
	
	if(email.indexOf(" ") >= 0)
	    return emailFormatMsg;
	
	if(parts.length == 1)/* handle support user name */
	{
	    if(parts[0].equals("*"))
		return null;
	    else
		return emailErrStr;
	}
	else if(parts.length != 2)
	    return emailErrStr;
	
	if(!email.matches("^[*A-Za-z0-9\\'._%+-]+@(?:[A-Za-z0-9-]+\\.)+[A-Za-z]{2,63}$"))
	    return emailErrStr;
	
	if(parts[0].length() == 0 || parts[1].length() == 0)
	    return emailErrStr;
	
	if(parts[0].length() > 64)
	    return emailErrStr;
	    
	if(parts[1].length() > 255)
	    return emailErrStr;
	
	return null;
    }
    
    /**
     * Same order as the email rule: empty, space, ASCII, then length against MAX_USER_NAME (200).
     */
    public static String invalidCharsInAuthUserRule(String userName)
    {
	if(userName == null || userName.length() == 0)
	    return userNameCannotBeEmptyMsg;
	
	if(userName.indexOf(" ") != -1)
	    return userNameCannotContainSpacesMsg;
	
	if(!ConfigUtils.isAscii(userName))
	    return userNameMustIncludeASCIICharsOnlyMsg;
	
	/* add maximum length check */
	if(userName.length() > MAX_USER_NAME)
	{
	    Object[] argsArray = new Object[]{Integer.valueOf(MAX_USER_NAME)};
	    return MessageFormat.format(maximumLengthForUserNameMsg, argsArray);
	}
	
	return null;
    }
    
    /**
     * Always returns a new list, never null. The list is empty when the template cannot be found
     * or parsing throws, because sensors are added only after DLPSensors parses the whole root.
     */
    public static ArrayList<DLPSensorObj> readDefaultSensors()
    {
	ArrayList<DLPSensorObj> sensorslist = new ArrayList<DLPSensorObj>();
	Element root = null;
	SAXBuilder builder;
	Document doc;
	InputStream is = DLPUtil.class.getResourceAsStream(templatefile);
	if (is == null)
	{
	    logger.error("Could not locate the dlp_built_in.xml template file");
	    return sensorslist;
	}
	
	try
	{
	    builder = new SAXBuilder();
	    doc = builder.build(is);
	    root = doc.getRootElement();
	    // Copied into the list in the order the parser returns them.
	    DLPSensorObj[] o = DLPSensors.xmlParseDLPSensors(root);
	    for(int i = 0; i < o.length; i++)
		sensorslist.add(o[i]);
	    
	    is.close();
	} catch (Throwable e)
	{
	    e.printStackTrace();
	    logger.error(e.getMessage(), e);
	}
	return sensorslist;
    }
    
    /**
     * Picks the first matching branch by runtime type, clones the action, and passes the clone and
     * its name to that type's genNewObject with the property manager. Any other ProxyActionObj
     * type returns null, so callers must handle a null result.
     */
    public static ProxyActionObj createNewProxyAction(IPropertyManager pm, ProxyActionObj proxyAction)
    {
	ProxyActionObj newProxy = null;
	if(proxyAction instanceof SmtpProxyActionObj)
	{
	    SmtpProxyActionObj newObj = (SmtpProxyActionObj)((SmtpProxyActionObj) proxyAction).clone();
	    newProxy = SmtpProxyActionObj.genNewObject(pm, newObj, newObj.getName());
	    logger.info("generate a new SmtpProxyActionObj: " + newProxy);
	    
	}
	else if(proxyAction instanceof FtpProxyActionObj)
	{	
	    FtpProxyActionObj newObj = (FtpProxyActionObj)((FtpProxyActionObj) proxyAction).clone();
	    newProxy = FtpProxyActionObj.genNewObject(pm, newObj, newObj.getName());
	    logger.info("generate a new FtpProxyActionObj: " + newProxy);
	}
	else if(proxyAction instanceof HttpProxyActionObj)
	{
	    HttpProxyActionObj newObj = (HttpProxyActionObj)((HttpProxyActionObj) proxyAction).clone();
	    newProxy = HttpProxyActionObj.genNewObject(pm, newObj, newObj.getName());
	    logger.info("generate a new HttpProxyActionObj: " + newProxy);
	}
	else if(proxyAction instanceof HttpsProxyActionObj)
	{
	    HttpsProxyActionObj newObj = (HttpsProxyActionObj)((HttpsProxyActionObj) proxyAction).clone();
	    newProxy = HttpsProxyActionObj.genNewObject(pm, newObj, newObj.getName());
	    logger.info("generate a new HttpsProxyActionObj: " + newProxy);
	}
	
	
	return newProxy;
    }
    
    
    /**
     * proxyType must equal "SMTP", "FTP", "HTTP" or "Explicit" exactly (case-sensitive). Any other
     * value is logged and returns null, and a null proxyType throws NullPointerException on the
     * first equals.
     */
    public static PolicyObjUI newDlpPolicy(IPropertyManager pm, String proxyType)
    {
	String newPolicyName = "";
	String newPolicyDesc = "";
	String newPolicyDefProxyName = "";
	String newPolicyProxyName = "";
	
	if(proxyType.equals("SMTP"))
	{
	    newPolicyProxyName = "SMTP-proxy";
	    newPolicyDesc = "Created by Policy Manager";
	    // The policy name is made unique from the base proxy name through NameGenerator, while the
	    // proxy to use comes from the type's default in ConfigUtils.
	    newPolicyName = NameGenerator.getUniquePolicyName(newPolicyProxyName, pm);	    
	    newPolicyDefProxyName = ConfigUtils.getDefaultSmtpOutgoingProxyName(pm);
	}
	else if(proxyType.equals("FTP"))
	{
	    newPolicyProxyName = "FTP-proxy";
	    newPolicyDesc = "Created by Policy Manager";
	    newPolicyName = NameGenerator.getUniquePolicyName(newPolicyProxyName, pm);
	    newPolicyDefProxyName = ConfigUtils.getDefaultFtpClientProxyName(pm);
	}
	else if(proxyType.equals("HTTP"))
	{
	    newPolicyProxyName = "HTTP-proxy";
	    newPolicyDesc = "Created by Policy Manager";
	    newPolicyName = NameGenerator.getUniquePolicyName(newPolicyProxyName, pm);
	    newPolicyDefProxyName = ConfigUtils.getDefaultHttpClientProxyName(pm);	  
	}
	else if(proxyType.equals("Explicit"))
	{
	    newPolicyProxyName = "Explicit-proxy";
	    newPolicyDesc = "Created by Policy Manager";
	    newPolicyName = NameGenerator.getUniquePolicyName(newPolicyProxyName, pm);
	    // Explicit has no ConfigUtils lookup; it always gets this fixed proxy name.
	    newPolicyDefProxyName = "Explicit-Web.Standard";	
	}
	else
	{
	    logger.info("Unsupported proxy type for DLP: " + proxyType);
	    return null;
	}
	
	PolicyObjUI newPolicy = PolicyObjUI.newFirewallPolicy(pm, newPolicyName, newPolicyDesc, newPolicyProxyName);
	
	// Marks the policy as a proxy policy and attaches the chosen default proxy.
	newPolicy.getPolicyObj().setFirewall("Proxy");
	newPolicy.getPolicyObj().setProxy(newPolicyDefProxyName);
        
	// Each address list is cleared before it is filled, so any defaults from newFirewallPolicy are
	// replaced. Explicit goes from Any-Trusted and Any-Optional to Firebox; the others go from
	// Any-Trusted to Any-External.
	if(proxyType.equals("Explicit"))
	{
	    newPolicy.clearTmpFromAddrs();
	    newPolicy.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
	    newPolicy.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
	    newPolicy.clearTmpToAddrs();
	    newPolicy.addTmpToAddr(new WFSAddrAliasName("Firebox"));
	}
	else
	{
	    newPolicy.clearTmpFromAddrs();
	    newPolicy.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
	    newPolicy.clearTmpToAddrs();
	    newPolicy.addTmpToAddr(new WFSAddrAliasName("Any-External"));
	}
	
	return newPolicy;
    }
    
    /**
     * Builds a white header: a bold 12 pt title inset 15 px from the left in the centre, the
     * "logo.icon" image on the right, and a separator along the bottom, with 3 px of vertical gap.
     */
    public static JPanel createWizardTitlePanel(String title)
    {
	JPanel topPanel = new JPanel(new BorderLayout(0/* hgap */, 3/* vgap */));
	topPanel.setBackground(Color.white);

	JPanel titlePanel = new JPanel(new BorderLayout());
	titlePanel.setBackground(Color.white);
	titlePanel.setBorder(new EmptyBorder(0, 15, 0, 0));

	JLabel title1_label = new JLabel(title);
	title1_label.setFont(new Font("Dialog", Font.BOLD, 12));
	title1_label.setForeground(Color.black);
	title1_label.setVerticalAlignment(SwingConstants.CENTER);
	titlePanel.add(title1_label, BorderLayout.WEST);
	topPanel.add(titlePanel, BorderLayout.CENTER);

	JLabel wgImageLabel = new JLabel("");			
	
	wgImageLabel.setIcon(VpmUIManager.getIcon("logo.icon"));
	topPanel.add(wgImageLabel, BorderLayout.EAST);
	
	JSeparator js = new JSeparator();
	topPanel.add(js, BorderLayout.SOUTH);
	
	return topPanel;	    
    }
    
    /**
     * initLocalization - read all the resource key Strings 
     * from resource file defined by the resourceFile Const
     * rather than just using the hard coded strings defined above 
     */
    private static void initLocalization()
    {
	String str;
	
	// Each key is the field name under the "DLPUtil.ui." prefix. A null result leaves the default
	// in place, so a partial bundle localizes only the keys it has.
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.ckbAllow");
	if (str != null)
	    ckbAllow = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.ckbDrop");
	if (str != null)
	    ckbDrop = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.ckbBlock");
	if (str != null)
	    ckbBlock = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.ckbAllowEmail");
	if (str != null)
	    ckbAllowEmail = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.ckbLock");
	if (str != null)
	    ckbLock = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.ckbRemove");
	if (str != null)
	    ckbRemove = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.ckbQuarantine");
	if (str != null)
	    ckbQuarantine = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.ckbDeny");
	if (str != null)
	    ckbDeny = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.alarm");
	if (str != null)
	    alarm = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.log");
	if (str != null)
	    log = str;
	
	 
	/* part of warning strings for user wrong input */
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.addressInvalidMsg");
	if (str != null)
	    addressInvalidMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.nameInUseMsg");
	if (str != null)
	    nameInUseMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.nameInvalidMsg");
	if (str != null)
	    nameInvalidMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.urlEmptyMsg");
	if (str != null)
	    urlEmptyMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.urlMaximumLengthMsg");
	if (str != null)
	    urlMaximumLengthMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.urlCannotContainSpacesMsg");
	if (str != null)
	    urlCannotContainSpacesMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.urlMustIncludeASCIICharsOnlyMsg");
	if (str != null)
	    urlMustIncludeASCIICharsOnlyMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.userNameCannotContainSpacesMsg");
	if (str != null)
	    userNameCannotContainSpacesMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.userNameMustIncludeASCIICharsOnlyMsg");
	if (str != null)
	    userNameMustIncludeASCIICharsOnlyMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.userNameCannotBeEmptyMsg");
	if (str != null)
	    userNameCannotBeEmptyMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.maximumLengthForUserNameMsg");
	if (str != null)
	    maximumLengthForUserNameMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.emailCannotContainSpacesMsg");
	if (str != null)
	    emailCannotContainSpacesMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.emailEmptyMsg");
	if (str != null)
	    emailEmptyMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.emailInvalidMsg");
	if (str != null)
	    emailInvalidMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.emailFormatMsg");
	if (str != null)
	    emailFormatMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.emailMaximumLengthMsg");
	if (str != null)
	    emailMaximumLengthMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.emailMustIncludeASCIICharsOnlyMsg");
	if (str != null)
	    emailMustIncludeASCIICharsOnlyMsg = str;
	
	str = LocalizeUtils.getResStr(res, "DLPUtil.ui.configureQuarantineServerMsg");
	if (str != null)
	    configureQuarantineServerMsg = str;

    }
    
    /**
     * Puts the "side.wgImage.icon" image at the top of a white panel. The lowered bevel uses the
     * same grey for all four edges, so it draws as a flat frame.
     */
    public static JPanel createWizardImage()
    {
	JLabel wg_label = new JLabel("");
	JPanel imagePanel = new JPanel();

	// Colour (103, 101, 98) is used for the highlight and shadow colours alike.
	wg_label.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, new Color(103, 101, 98), new Color(103,
		101, 98), new Color(103, 101, 98), new Color(103, 101, 98)));
	
	wg_label.setIcon(VpmUIManager.getIcon("side.wgImage.icon"));
	
	imagePanel.setLayout(new BorderLayout());
	imagePanel.setBackground(Color.white);
	imagePanel.add(wg_label, BorderLayout.NORTH);

	return imagePanel;
    }

    /**
     * Returns false, with the field focused and its text selected for retyping, when the field is
     * null, the trimmed name fails ConfigUtils.validateObjectName, or the name is already in
     * nameList. The error dialog appears only when parent is non-null, and a null nameList skips
     * the duplicate check.
     */
    public static boolean validateSensorName(Container parent, JTextField compWithName, ArrayList<String> nameList)
    {
	if(compWithName == null)
	{
	    logger.debug("JTextField is null.");
	    return false;
	}

	// The trimmed text is what gets checked, so leading or trailing spaces neither fail the name
	// rule nor hide a duplicate.
	String name = compWithName.getText().trim();
	String str = null;

	if ((str = ConfigUtils.validateObjectName(name)) != null)
	{
	    if (parent != null)
		UtilDialog.error(parent, str, ConfigConst.GENERIC_DIALOG_TITLE);

	    compWithName.requestFocusInWindow();
	    compWithName.selectAll();
	    return false;
	}
	else if(nameList != null)
	{
	    // contains uses equals, so the duplicate check is exact and case-sensitive.
	    if(nameList.contains(name))
	    {
		if (parent != null)
		    UtilDialog.error(parent, DLPUtil.nameInUseMsg, ConfigConst.GENERIC_DIALOG_TITLE);

		compWithName.requestFocusInWindow();
		compWithName.selectAll();
		return false;
	    }
	}
	return true;
    }
    
    /**
     * check and prompt to config quarantine server
     */
    public static boolean configureQuarantineServer(IPropertyManager _pm, JPanel parentPanel)
    {
	// Returns true at once if the helper stored under "proxy-helper"/"QuarantineHelper" exists and
	// reports itself configured; only otherwise is the user asked.
	String quaHelpName = "QuarantineHelper";
	QuarantinePHelperObj hObj = (QuarantinePHelperObj) _pm.getProp("proxy-helper", quaHelpName);
	if (hObj != null && hObj.isConfigured())
	    return true;

	// The quarantine action constant fills the {0} slot in the prompt.
	Object[] argsArray = new Object[]
	{ ConfigConst.PROXY_RULE_ACTION_QUARANTINE };
	String str = MessageFormat.format(configureQuarantineServerMsg, argsArray);

	/* only a "yes" answer (0) goes on to configure the server */
	if (0 != UtilDialog.confirm_yes_no_cancel(
		parentPanel.getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE))
	    return false;

	// The dialog is owned by the panel's top-level window. Any ancestor that is not a Dialog is
	// cast to Frame, and a window of another type makes that cast throw ClassCastException.
	boolean modal = true;
	CommonPropDialog infoDialog = null;
	Container _gParent = parentPanel.getTopLevelAncestor();
	if (_gParent instanceof Dialog)
	    infoDialog = new QuarantineServerDialog((Dialog) _gParent, _pm, modal);
	else
	    infoDialog = new QuarantineServerDialog((Frame) _gParent, _pm, modal);

	infoDialog.snapToCenter(_gParent);

	/* This is modal dialog */
	infoDialog.setVisible(true);

	// setVisible on the modal dialog blocks until it closes, so the helper is read again
	// afterwards. True is returned only if the user actually left it configured, and cancelling
	// the dialog yields false.
	hObj = (QuarantinePHelperObj) _pm.getProp("proxy-helper", quaHelpName);
	if (hObj != null && hObj.isConfigured())
	    return true;

	return false;
    }
}
