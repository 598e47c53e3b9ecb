/*
 * Builds and runs a Swing editor for one RADIUS authentication domain: a domain-name row, a tabbed
 * pair of server panes (primary and backup), and a checkbox that picks the authentication method.
 * The constructor lays out the UI, loads values from the AuthDomainObj into both panes and
 * attaches handlers. ok() then runs validateValues and, only if that passes, syncValues, which
 * writes the name, the method and each pane's settings back into the same AuthDomainObj. Edit
 * mode, the pane-only flag and the method checkbox are held in static fields that the inner
 * RadiusConfigPane reads while populating. Labels and messages are static English defaults that a
 * resource bundle may override once, when the class loads.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.DualIPv4IPv6HostField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * This is the pane for RADIUS. 
 */
public class MultiRadiusPane extends AbstractPropPane {
	private static final long serialVersionUID = 1L;

	static Logger logger = Logger.getLogger(MultiRadiusPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	static ResourceBundle res = null;

	/**
	 * Sizes set by resourceDefaults and possibly replaced by initLocalization; instances read them
	 * only when created.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;

	/**
	 * Root pane preferred size
	 */
	private final int ROOT_PANE_WIDTH = rootPaneWidth;
	/**
	 * Instance copies of the static sizes, taken after class initialisation, so a localized size
	 * is already in place when the constructor sets the preferred size.
	 */
	private final int ROOT_PANE_HEIGHT = rootPaneHeight;

	/**
	 * Text fields that start with the English values from resourceDefaults and are replaced per
	 * key by initLocalization when the bundle supplies a value.
	 */
	private static String primaryServerSettingsLbl, secondaryServerSettingsLbl, ipAddressLbl, portLbl, deadTimeInputPanelName, secondaryIPIsSameAsThePrimaryMsg;
	private static String serverTypePortErrMsg, serverTypeDeadTimeErrMsg;
	private static String secondsLbl;
	private static String serverTypeErrMsg;
	private static String secretMustBeBetweenTxt, secretLbl, confirmSecretLbl;
	private static String retriesLbl, timeoutLbl, groupAttributeLbl;
	private static String msgAuthLbl;
	private static String timeoutErrMsg, retriesErrMsg, groupAttributeErrMsg, secretIsNotDefinedMsg;
	private static String confirmSecretIsNotDefinedMsg, confirmSecretDoesnotMatchSecretMsg, secretIncludeOnlyASCIIMsg, secretMustBeBetweenMsg;
	private static String confirmSecretMustBeBetweenMsg;

	/**
	 * Domain being edited; the panes read it in populateValues and syncValues writes back into
	 * this same object.
	 */
	private AuthDomainObj radius;

	private JTabbedPane tabbedPane;
	/**
	 * Created with a null domain in jbInit and filled later by populateValues(radius); the backup
	 * pane follows the same path.
	 */
	private RadiusConfigPane primaryConfig;
	private RadiusConfigPane secondaryConfig;

	/**
	 * Static because RadiusConfigPane.populateValues sets its enabled and selected state while
	 * filling the primary pane.
	 */
	private static JCheckBox ckbEnableSecurID;
	/**
	 * 1 means an existing domain: the name is shown read-only, name validation is skipped and the
	 * checkbox mirrors the stored method. 0 turns on the name checks in validateValues.
	 */
	private static int editMode;
	/**
	 * When true the primary pane disables the method checkbox, so the user cannot change the
	 * authentication method here.
	 */
	private static boolean toRadiusPaneOnly;

	/**
	 * Accepts up to 64 characters by default; the constructor lowers the cap to 47 when Unicode
	 * names are not supported.
	 */
	private SizedTextField domainNameField = new SizedTextField(64);
	private static String duplicateDomainNameMsg, reservedDomainNameMsg;
	private static String domainName;
	private static String serurIDFlag;
	private static String domainNameCannotBeEmptyMsg;
	private static String usersGroupsOfDisabledAuthenticationServerMsg;
	/**
	 * Extra names the new domain must not reuse, checked after the configured names;
	 * validateValues calls size() on it when editMode is 0.
	 */
	private ArrayList<String> domainNameList;
	private static String invalidUnicodeDomainNameMsg;
	private static String maxLengthUnicodeDomainName;
	private static	String	maxSizeTooltip;
	private IPropertyManager propManager;

	/**
	 * Runs once per class load; any failure is logged and the defaults already assigned stay in
	 * use.
	 */
	static
	{
		try
		{
			// Defaults are assigned before the bundle is loaded, so a missing bundle still leaves
			// every label and message with a value.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Unlike enableSecondaryServer, this also toggles each pane's enable checkbox and ignores the
	 * primary/backup dependency.
	 */
	public void setGUIEnabled(boolean bEnabled)
	{
		primaryConfig.setGUIEnabled(bEnabled);
		secondaryConfig.setGUIEnabled(bEnabled);
	}	
	
	/**
	 * enable or disable the secondary server
	 */
	private void enableSecondaryServer(boolean bEnabled)
	{
		// Index 1 is the backup tab because jbInit adds the primary tab first and the backup tab
		// second.
		tabbedPane.setEnabledAt(TAB_SEC_RADIUS, bEnabled);
		
		// The backup pane can only be used while the primary server is enabled; when it is, the
		// backup fields follow the backup pane's own checkbox.
		if (bEnabled)
		{
			// if primary pane is enabled(checked), we will at least enable
			// the enableServer checkbox on the secondary pane
			secondaryConfig.enableServer.setEnabled(true);

			// whether we will the serer pane enabled depends on the enableServer checkbox
			secondaryConfig.setEnabled(secondaryConfig.isServerEnabled());
		}
		else
		{
			// disable the secondary server totally
			secondaryConfig.enableServer.setSelected(false);
			// Clearing the selection before disabling means syncValues will store
			// setUseSecRadius(false) once the primary is turned off.
			secondaryConfig.enableServer.setEnabled(false);
			secondaryConfig.setEnabled(false);
		}
	}

	/**
	 * Constructor, all initialization is done here so that caller needs not 
	 * do anything else
	 */
	public MultiRadiusPane(IPropertyManager propManager, AuthDomainObj radius, int editMode, ArrayList<String> domainNameList, boolean toRadiusPaneOnly)
	{
		// Every later step dereferences radius, so a null domain is rejected before any UI is
		// built.
		Assert.isTrue(radius != null);
		try
		{
			// sync radius
			this.propManager	= propManager;
			this.radius 		= radius;
			this.domainNameList = domainNameList;
			MultiRadiusPane.editMode		= editMode;
			MultiRadiusPane.toRadiusPaneOnly = toRadiusPaneOnly;
			
			// Without Unicode name support the field is limited to 47 characters and the tooltip
			// shows that limit, formatted into maxSizeTooltip.
			if (!ConfigUtils.supportsUnicodeNames())
			{
				domainNameField.setToolTipText(MessageFormat.format(maxSizeTooltip,Integer.valueOf(47)));
				domainNameField.setMaxSize(47);
			}

			// layout
			jbInit();

			// populate data
			populateValues();

			// Order matters: jbInit creates both panes, populateValues fills them and sets the
			// backup tab state, and only then are handlers attached and the initial content state
			// fired.
			initializeState();
			// Uses the localized or default size, 420 by 350 unless the bundle overrides it.
			setPreferredSize(new Dimension (ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}		
	}

	/**
	 * Radius must sync the settings back
	 */
	public int ok()
	{
		// Returns 0 when validation and sync both succeed, and 1 when validation fails or anything
		// throws; on 1 nothing has been written unless the exception occurred part-way through
		// syncValues.
		try
		{
			if (validateValues() == false)
			{
				return 1;
			}
			syncValues();
			return 0;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return 1;
		}
	}	

	/**
	 * Position of the backup server tab in tabbedPane, used by enableSecondaryServer.
	 */
	private static final int TAB_SEC_RADIUS = 1;

	/**
	 * Creates the two server panes and the name and checkbox rows, and places them with a
	 * BorderLayout: name on top, tabs in the center, the method checkbox at the bottom.
	 */
	private void jbInit()
	{
		// 1. we will allow server be disable here
		primaryConfig = new RadiusConfigPane(null, true);
		// A null domain makes the inner populateValues return at once, so these panes hold only
		// their spinner defaults until the outer populateValues runs.
		secondaryConfig = new RadiusConfigPane(null, false);
		// Each action on the primary pane re-applies the backup tab state from the primary's
		// enable checkbox.
		primaryConfig.addActionListener(new ActionListener()
		{
			public void actionPerformed (ActionEvent event)
			{
				enableSecondaryServer(primaryConfig.isServerEnabled());
			}
		});

		// 2. now the tabbed pane
		tabbedPane = new JTabbedPane();
		// Tab order fixes TAB_SEC_RADIUS: primary at 0, backup at 1.
		tabbedPane.add (primaryServerSettingsLbl, primaryConfig);
		tabbedPane.add (secondaryServerSettingsLbl, secondaryConfig);	
		
		//Domain Name
		ckbEnableSecurID = new JCheckBox(serurIDFlag);
		JLabel nameLabel = new JLabel(domainName);

		// The label keeps its natural width while the text field stretches horizontally (weightx
		// 1) with a 75-pixel right inset.
		JPanel nameJPanel = new JPanel (new GridBagLayout());
		nameJPanel.add(nameLabel,
				new GridBagConstraints (
						0,0, 1,1, 0,0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
						new Insets (0,5, 3,0), 0,0));
		nameJPanel.add (domainNameField,
				new GridBagConstraints (
						1,0, 1,1, 1,0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
						new Insets (0,18, 3,75), 0,0));		
		
		JPanel secureIDPanel = new JPanel (new GridBagLayout());
		secureIDPanel.add(ckbEnableSecurID,
				new GridBagConstraints (
						0,0, 1,1, 1,0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
						new Insets (0,0, 3,0), 0,0));		
		// 3. finish the root
		setBorder (BorderFactory.createEmptyBorder());
		// NORTH, CENTER and SOUTH give the name row and checkbox row their preferred heights and
		// leave the rest to the tabs.
		setLayout (new BorderLayout (1,1));
		add (nameJPanel, BorderLayout.NORTH);
		add (tabbedPane, BorderLayout.CENTER);
		add (secureIDPanel, BorderLayout.SOUTH);
	}


	/**
	 * This is where we attach handlers
	 */
	public void initializeState()
	{
		//Security
		ckbEnableSecurID.addActionListener (new ActionListener (){
			// Guards switching the method away from PAP: it runs only when the domain currently
			// stores PAP and the box has just been checked.
			public void actionPerformed(ActionEvent e) {
				try {
					// switching a PAP domain to SecurID is not allowed while it is used by
					// wireless interfaces, L2TP or IKEv2
					if (radius!=null && radius.getRadiusSetting()!=null && "PAP".equals(radius.getRadiusSetting().getAuthMeth()) && 
							ckbEnableSecurID.isSelected()) {
						// Each helper returns the objects that reference this domain by its stored
						// name; any non-empty list blocks the change.
						ArrayList wirelessIntfs = AuthenticationServersPane.wirelessIntfsThatUseAuthServer(propManager, radius.getName());
						ArrayList l2tpGrps = AuthenticationServersPane.l2tpGrpThatUseAuthServer(propManager, radius.getName());
						ArrayList ikeV2Grps = AuthenticationServersPane.ikeV2UseAuthServer(propManager, radius.getName());	

						// If any consumer exists, the reasons are shown in one dialog and the
						// checkbox is cleared, so syncValues will keep PAP.
						if (wirelessIntfs.size() > 0 || l2tpGrps.size() > 0 || ikeV2Grps.size() > 0) {
							String msg = AuthenticationServersPane.formatErrorMsgRADIUSToSecurID(radius.getName(), wirelessIntfs, l2tpGrps, ikeV2Grps);
							UtilDialog.error(MultiRadiusPane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							ckbEnableSecurID.setSelected(false);
						}
					}
				}
				catch (Exception excep) {
					excep.printStackTrace();
					logger.error(excep.getMessage(), excep);
				}
			}
		});

		// getContentState always returns true here, so the pane is reported as ready from the
		// start.
		fireContentStatus (getContentState());
	}


	/**
	 * populate values from property manager to UI
	 */
	public void populateValues()
	{
		// In edit mode the name is the stored key and is locked; a new domain starts with an empty
		// field.
		if (editMode == 1)
		{
			domainNameField.setText(radius.getName());
			domainNameField.setEnabled(false);
			domainNameField.setEditable(false);
		}
		
		// Both panes read the same domain; each picks its own primary or backup setting inside
		// populateValues.
		primaryConfig.populateValues(radius);
		secondaryConfig.populateValues(radius);

		// Runs after both panes are filled so the backup pane's checkbox already reflects
		// getUseSecRadius.
		enableSecondaryServer(primaryConfig.isServerEnabled());
	}

	/**
	 * sync values bacl to property manager	 
	 */
	public boolean syncValues()
	{
		// The trimmed name is stored with the configured maximum length for "auth-domain" passed
		// alongside it.
		radius.setName(domainNameField.getText().trim(), ConfigUtils.getMaxNameLen("auth-domain"));
		
		// The checkbox sets one method on both the primary and backup settings, so the two servers
		// never differ: unchecked gives "PAP" to both.
		if (!ckbEnableSecurID.isSelected()){
			radius.getRadiusSetting().setAuthMeth("PAP");
			radius.getSecRadiusSetting().setAuthMeth("PAP");
		}
		else{
			radius.getRadiusSetting().setAuthMeth("SecurID");
			radius.getSecRadiusSetting().setAuthMeth("SecurID");
		}

		// primary config
		boolean bSuccess = primaryConfig.syncValues(radius);		
		// If the primary sync fails the backup pane is not written. RadiusConfigPane.syncValues
		// returns true on every path it has, so in practice both are synced.
		if (bSuccess == false)
		{
			return bSuccess;
		}
		bSuccess = secondaryConfig.syncValues(radius);

		return bSuccess;
	}

	/**
	 * Holds no checks of its own; the per-pane getContentState methods carry the field rules.
	 */
	public boolean getContentState()
	{
		// check the UI whether the values can pass basic rules
		return true;
	}
	
	/**
	 * Method validateValues.
	 * @return boolean
	 */
	public boolean validateValues()
	{
		// Checks stop at the first failure, which shows its own dialog and moves focus to the
		// offending field before returning false.
		String msg = null;
		//Check the domain name.
		if (editMode == 0)
		{
			// Name rules apply only to a new domain (editMode 0); in edit mode the name is
			// read-only and already stored.
			String strAlias = domainNameField.getText().trim();
			boolean validUnicodeName = true;
			// With Unicode support the name is checked for allowed characters and then for a
			// length of at most 64 as measured by ConfigUtils.strLen.
			if(ConfigUtils.supportsUnicodeNames())
			{
				// first check that is the name is Valid
				
				validUnicodeName = ConfigUtils.isValidUnicodeDomainNameStr(strAlias);
				if(!validUnicodeName)
				{// illegal character used
					UtilDialog.error(	this, 
							invalidUnicodeDomainNameMsg, 
							ConfigConst.GENERIC_DIALOG_TITLE);
					domainNameField.requestFocusInWindow();
					return false;
				}
				// now check the length
				if (ConfigUtils.strLen(strAlias) > 64)
				{
					// A 65-character name fails here with the limit 64 formatted into the message.
					UtilDialog.error(	this, 
										MessageFormat.format(maxLengthUnicodeDomainName,Integer.valueOf(64)), 
										ConfigConst.GENERIC_DIALOG_TITLE);
					domainNameField.requestFocusInWindow();
					return false;
				}
			}
			else
			{
				// Without Unicode support only the domain syntax check runs; its result is acted
				// on in the combined test below.
				validUnicodeName = IpHelper.isValidDomainNameSyntax(strAlias);
			}
			
			if (strAlias.isEmpty() || IpHelper.isValidIp(strAlias) || (!validUnicodeName && !ConfigUtils.supportsUnicodeNames()))
			{
				UtilDialog.error(	this, 
					domainNameCannotBeEmptyMsg, 
					ConfigConst.GENERIC_DIALOG_TITLE);
				domainNameField.requestFocusInWindow();
				return false;	
			}

			// This exact literal is a reserved name; the comparison is case-sensitive, so other
			// casings pass this check.
			if (strAlias.equals("AuthPoint")){
				msg = MessageFormat.format(reservedDomainNameMsg, strAlias);
				UtilDialog.error(MultiRadiusPane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				domainNameField.requestFocusInWindow();
				return false;
			}

			// Avoid repeated names
			if (ConfigUtils.isAuthSrvDomainNameDuplicated(propManager, strAlias)){
				// Names already in the configuration are rejected first, then names in
				// domainNameList.
				msg = MessageFormat.format(duplicateDomainNameMsg, strAlias);
				UtilDialog.error(MultiRadiusPane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				domainNameField.requestFocusInWindow();
				return false;
			}

			// The list may hold names that must not be reused but are not in the configuration; an
			// empty list skips the lookup.
			if (domainNameList.size() != 0)
			{
				if (domainNameList.contains(strAlias))	
				{
					msg = MessageFormat.format(duplicateDomainNameMsg, strAlias);
					UtilDialog.error(MultiRadiusPane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					domainNameField.requestFocusInWindow();
					return false;
				}
			}
		}

		// validate each page
		String strErr = primaryConfig.validateValues();
		// The backup pane is validated only if the primary passed, so at most one tab dialog
		// appears.
		if (strErr == null)
		{
			strErr = secondaryConfig.validateValues();
		}

		// getIPAddress returns null for a disabled pane, so the comparison below only runs when
		// both servers are enabled.
		String strPrimaryIP = primaryConfig.getIPAddress();
		String strSecIP = secondaryConfig.getIPAddress();

		// special case, identical primary and secondary IPs are an error
		if (
			strErr == null &&
			strPrimaryIP != null &&
			strSecIP != null &&
			strPrimaryIP.length() > 0 &&
			strPrimaryIP.equals(strSecIP) 
		)
		{
			strErr = secondaryIPIsSameAsThePrimaryMsg;
			UtilDialog.error(MultiRadiusPane.this.getTopLevelAncestor(), strErr, ConfigConst.GENERIC_DIALOG_TITLE);
		}

		// if err is not null, return false
		if (strErr != null)
		{
			return false;
		}

		return true;
	}
	
	/**
	 * Removes the domain named ruleName and everything tied to it: matching user groups are
	 * detached from other objects and deleted, then the domain itself, and then aliases, policies
	 * and dynamic NAT entries are corrected before the UI is told to reload policies.
	 */
	public void doCleanUpForRadiusDomain(String ruleName){
		ArrayList<AuthGroupObjUI> allUsersGroups = AuthGroupObjUI.getAllUsersGroups(propManager, true);
		ArrayList<AuthGroupObjUI> objlist = new ArrayList<AuthGroupObjUI>();
		
		// Only groups with an auth object whose auth server equals ruleName are collected.
		for(AuthGroupObjUI grp : allUsersGroups)
		{
			if(grp.getAuthObj() != null && grp.getAuthServer().equals(ruleName))
			{
				objlist.add(grp);
			}
		}

		// Detaching comes before deletion so other objects stop referring to the groups before
		// they leave the property manager.
		UsrsGrpsUtils.detachDeletedUsrsGrpsFromOthers(propManager, objlist);
		for(AuthGroupObjUI grp : objlist)
		{
			logger.info("Deleting " + grp.getName());
			propManager.delProp(grp.getAuthObj());
		}
			
		// Looked up by its "auth-domain" property type and the given name.
		AuthDomainObj authDomainObj = (AuthDomainObj) propManager.getProp("auth-domain", ruleName);
		propManager.delProp(authDomainObj);

		// Runs after all deletions so the corrections see the final state without the domain and
		// its groups.
		ConfigUtils.checkAndCorrectAliases(propManager);
		ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
		ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);

		// Asks the UI to reload policies so views reflect the removed domain.
		propManager.notifyUIEvent (this, "cmd.reload.policies", null);
		
	}

	/**
	 * initialize the string resources for objects in this pane
	 */
	private static void resourceDefaults()
	{
		// English defaults for every size, label and message; initLocalization may replace any of
		// them.
		rootPaneWidth   = 420;
		rootPaneHeight  = 350;
		primaryServerSettingsLbl =  "Primary Server Settings";
		secondaryServerSettingsLbl =  "Backup Server Settings";
		ipAddressLbl =  "IP Address:";
		portLbl =  "Port:";
		deadTimeInputPanelName =  "Dead Time";
		secondaryIPIsSameAsThePrimaryMsg =  "The backup server's IP address is the same as the primary.";
		// In MessageFormat patterns a doubled single quote prints one quote, so "''Port''" shows
		// as 'Port'; {0} receives the server type and {1} the detail text.
		serverTypePortErrMsg =  "{0}: ''Port'' {1}";
		serverTypeDeadTimeErrMsg =  "{0}: ''Dead Time'' {1}";
		secondsLbl =  "seconds";
		serverTypeErrMsg =  "{0}: {1}";
		secretMustBeBetweenTxt =  "The ''Shared Secret'' must be between 1 and {0} characters.";
		secretLbl =  "Shared Secret:";
		confirmSecretLbl =  "Confirm Secret:";
		retriesLbl =  "Retries:";
		timeoutLbl =  "Timeout:";
		groupAttributeLbl =  "Group Attribute:";
		timeoutErrMsg =  "{0}: ''Timeout'' {1}";
		retriesErrMsg =  "{0}: ''Retries'' {1}";
		groupAttributeErrMsg =  "{0}: ''Group Attribute'' {1}";
		secretIsNotDefinedMsg =  "{0}: You must specify a ''Shared Secret''.";
		confirmSecretIsNotDefinedMsg =  "{0}: You must specify a ''Confirm Secret''.";
		confirmSecretDoesnotMatchSecretMsg =  "{0}: ''Confirm Secret'' doesn''t match the value in ''Shared Secret''.";
		secretIncludeOnlyASCIIMsg =  "{0}: ''Shared Secret'' must include only ASCII characters.";
		secretMustBeBetweenMsg = "''Shared Secret'' must be between {0} and {1} characters.";
		confirmSecretMustBeBetweenMsg = "''Confirm Secret'' must be between {0} and {1} characters.";
		duplicateDomainNameMsg = "Domain name \"{0}\" already exists. Enter a different domain name.";
		reservedDomainNameMsg = "<html>Domain name \"{0}\" is a reserved name. Enter a different domain name.</html>";
		domainName = "Domain Name";
		serurIDFlag = "This RADIUS domain is using SecurID.";
		domainNameCannotBeEmptyMsg = "Please enter a valid domain name for the RADIUS Domain.";
		// Plain text with line breaks; these patterns have no placeholders.
		usersGroupsOfDisabledAuthenticationServerMsg = "Authorized Users/Groups of disabled authentication server(s)\n" +
				 										"will be removed and detached from other related objects.\n\n" +
				 										"Are you sure to continue?";
		
		invalidUnicodeDomainNameMsg = "<html>The domain name cannot contain special characters other than (-,.,_ ).</html>";
		maxLengthUnicodeDomainName = "<html>The domain name cannot be longer than {0} characters.</html>";
		maxSizeTooltip = "The maximum size is {0}";
		msgAuthLbl = "Require the Message-Authenticator Attribute (Firebox OS v12.11.1 or higher)";

	}

	/**
	 * override default strings with localized values
	 */
	private static void initLocalization()
	{
		{
		    try
		    {
			
			// Each entry follows one rule: look up a key and replace the default only when the
			// lookup returns non-null, so a missing key leaves the English text.
			Integer rootPaneWidthResourceInt = LocalizeUtils.getResInt (res, "MultiRadiusPane.ui.rootPane.width.1");
			if (rootPaneWidthResourceInt != null)
			{
			    rootPaneWidth = rootPaneWidthResourceInt.intValue();
			}
			
			Integer rootPaneHeightResourceInt = LocalizeUtils.getResInt (res, "MultiRadiusPane.ui.rootPane.height.1");
			if (rootPaneHeightResourceInt != null)
			{
			    rootPaneHeight = rootPaneHeightResourceInt.intValue();
			}
			    
			// Key names do not all match field names: several carry a class prefix or a ".1"
			// suffix, and secretMustBeBetweenMsg is read from "msg.passphraseMustBeBetweenMsg".
			String primaryServerSettingsLblResourceStr = LocalizeUtils.getResStr (res, "ui.primaryServerSettingsLbl");
			if(primaryServerSettingsLblResourceStr != null)
			{
			    primaryServerSettingsLbl = primaryServerSettingsLblResourceStr;
			}	
			String secondaryServerSettingsLblResourceStr = LocalizeUtils.getResStr (res, "RadiusTabPane.ui.secondaryServerSettingsLbl");
			if(secondaryServerSettingsLblResourceStr != null)
			{
			    secondaryServerSettingsLbl = secondaryServerSettingsLblResourceStr;
			}	
			String ipAddressLblResourceStr = LocalizeUtils.getResStr (res, "ui.ipAddressLbl");
			if(ipAddressLblResourceStr != null)
			{
			    ipAddressLbl = ipAddressLblResourceStr;
			}	
			String portLblResourceStr = LocalizeUtils.getResStr (res, "ui.portLbl");
			if(portLblResourceStr != null)
			{
			    portLbl = portLblResourceStr;
			}	
			String deadTimeInputPanelNameResourceStr = LocalizeUtils.getResStr (res, "ui.deadTimeInputPanelName");
			if(deadTimeInputPanelNameResourceStr != null)
			{
			    deadTimeInputPanelName = deadTimeInputPanelNameResourceStr;
			}	
			String secondaryIPIsSameAsThePrimaryMsgResourceStr = LocalizeUtils.getResStr (res, "msg.secondaryIPIsSameAsThePrimaryMsg");
			if(secondaryIPIsSameAsThePrimaryMsgResourceStr != null)
			{
			    secondaryIPIsSameAsThePrimaryMsg = secondaryIPIsSameAsThePrimaryMsgResourceStr;
			}	
			String serverTypePortErrMsgResourceStr = LocalizeUtils.getResStr (res, "msg.serverTypePortErrMsg");
			if(serverTypePortErrMsgResourceStr != null)
			{
			    serverTypePortErrMsg = serverTypePortErrMsgResourceStr;
			}	
			String serverTypeDeadTimeErrMsgResourceStr = LocalizeUtils.getResStr (res, "msg.serverTypeDeadTimeErrMsg");
			if(serverTypeDeadTimeErrMsgResourceStr != null)
			{
			    serverTypeDeadTimeErrMsg = serverTypeDeadTimeErrMsgResourceStr;
			}	
			String serverTypeErrMsgResourceStr = LocalizeUtils.getResStr (res, "msg.serverTypeErrMsg");
			if(serverTypeErrMsgResourceStr != null)
			{
			    serverTypeErrMsg = serverTypeErrMsgResourceStr;
			}	
			String secretMustBeBetweenTxtResourceStr = LocalizeUtils.getResStr (res, "ui.secretMustBeBetweenTxt.tooltip.1");
			if(secretMustBeBetweenTxtResourceStr != null)
			{
			    secretMustBeBetweenTxt = secretMustBeBetweenTxtResourceStr;
			}	
			String secretLblResourceStr = LocalizeUtils.getResStr (res, "ui.secretLbl.1");
			if(secretLblResourceStr != null)
			{
			    secretLbl = secretLblResourceStr;
			}	
			String confirmSecretLblResourceStr = LocalizeUtils.getResStr (res, "ui.confirmSecretLbl");
			if(confirmSecretLblResourceStr != null)
			{
			    confirmSecretLbl = confirmSecretLblResourceStr;
			}	
			String retriesLblResourceStr = LocalizeUtils.getResStr (res, "RadiusTabPane.ui.retriesLbl");
			if(retriesLblResourceStr != null)
			{
			    retriesLbl = retriesLblResourceStr;
			}	
			String timeoutLblResourceStr = LocalizeUtils.getResStr (res, "ui.timeoutLbl");
			if(timeoutLblResourceStr != null)
			{
			    timeoutLbl = timeoutLblResourceStr;
			}	
			String groupAttributeLblResourceStr = LocalizeUtils.getResStr (res, "ui.groupAttributeLbl");
			if(groupAttributeLblResourceStr != null)
			{
			    groupAttributeLbl = groupAttributeLblResourceStr;
			}	
			String timeoutErrMsgResourceStr = LocalizeUtils.getResStr (res, "msg.timeoutErrMsg");
			if(timeoutErrMsgResourceStr != null)
			{
			    timeoutErrMsg = timeoutErrMsgResourceStr;
			}	
			String retriesErrMsgResourceStr = LocalizeUtils.getResStr (res, "msg.retriesErrMsg");
			if(retriesErrMsgResourceStr != null)
			{
			    retriesErrMsg = retriesErrMsgResourceStr;
			}	
			String groupAttributeErrMsgResourceStr = LocalizeUtils.getResStr (res, "msg.groupAttributeErrMsg");
			if(groupAttributeErrMsgResourceStr != null)
			{
			    groupAttributeErrMsg = groupAttributeErrMsgResourceStr;
			}	
			String secretIsNotDefinedMsgResourceStr = LocalizeUtils.getResStr (res, "msg.secretIsNotDefinedMsg.1");
			if(secretIsNotDefinedMsgResourceStr != null)
			{
			    secretIsNotDefinedMsg = secretIsNotDefinedMsgResourceStr;
			}	
			String confirmSecretIsNotDefinedMsgResourceStr = LocalizeUtils.getResStr (res, "msg.confirmSecretIsNotDefinedMsg.1");
			if(confirmSecretIsNotDefinedMsgResourceStr != null)
			{
			    confirmSecretIsNotDefinedMsg = confirmSecretIsNotDefinedMsgResourceStr;
			}	
			String confirmSecretDoesnotMatchSecretMsgResourceStr = LocalizeUtils.getResStr (res, "msg.confirmSecretDoesnotMatchSecretMsg.1");
			if(confirmSecretDoesnotMatchSecretMsgResourceStr != null)
			{
			    confirmSecretDoesnotMatchSecretMsg = confirmSecretDoesnotMatchSecretMsgResourceStr;
			}	
			String secondsLblResourceStr = LocalizeUtils.getResStr (res, "ui.secondsLbl");
			if(secondsLblResourceStr != null)
			{
			    secondsLbl = secondsLblResourceStr;
			}

			String secretIncludeOnlyASCIIMsgResourceStr = LocalizeUtils.getResStr (res, "msg.secretIncludeOnlyASCIIMsg.1");
			if(secretIncludeOnlyASCIIMsgResourceStr != null)
			{
			    secretIncludeOnlyASCIIMsg = secretIncludeOnlyASCIIMsgResourceStr;
			}	
			String secretMustBeBetweenMsgResourceStr = LocalizeUtils.getResStr (res, "msg.passphraseMustBeBetweenMsg");
			if(secretMustBeBetweenMsgResourceStr != null)
			{
			    secretMustBeBetweenMsg = secretMustBeBetweenMsgResourceStr;
			}	
			String confirmSecretMustBeBetweenMsgResourceStr = LocalizeUtils.getResStr (res, "msg.confirmSecretMustBeBetweenMsg");
			if(confirmSecretMustBeBetweenMsgResourceStr != null)
			{
				confirmSecretMustBeBetweenMsg = confirmSecretMustBeBetweenMsgResourceStr;
			}

			String duplicateDomainNameMsgResourceStr = LocalizeUtils.getResStr (res, "MultiRadiusPane.msg.duplicateDomainNameMsg");
			if(duplicateDomainNameMsgResourceStr != null)
			{
				duplicateDomainNameMsg = duplicateDomainNameMsgResourceStr;
			}

			String reservedDomainNameMsgResourceStr = LocalizeUtils.getResStr (res, "MultiRadiusPane.msg.reservedDomainNameMsg");
			if(reservedDomainNameMsgResourceStr != null)
			{
				reservedDomainNameMsg = reservedDomainNameMsgResourceStr;
			}

			String domainNameStr = LocalizeUtils.getResStr (res, "MultiRadiusPane.msg.domainName");
			if(domainNameStr != null)
			{
				domainName = domainNameStr;
			}
			
			String serurIDFlagStr = LocalizeUtils.getResStr (res, "MultiRadiusPane.msg.serurIDFlag");
			if(serurIDFlagStr != null)
			{
				serurIDFlag = serurIDFlagStr;
			}
			
			String domainNameCannotBeEmptyMsgResourceStr = LocalizeUtils.getResStr (res, "MultiRadiusPane.msg.domainNameCannotBeEmptyMsg");
			if(domainNameCannotBeEmptyMsgResourceStr != null)
			{
				domainNameCannotBeEmptyMsg = domainNameCannotBeEmptyMsgResourceStr;
			}
			
			String usersGroupsOfDisabledAuthenticationServerMsgResStr = LocalizeUtils.getResStr (res, "MultiRadiusPane.msg.usersGroupsOfDisabledAuthenticationServerMsg");
			if(usersGroupsOfDisabledAuthenticationServerMsgResStr != null)
			{
				usersGroupsOfDisabledAuthenticationServerMsg = usersGroupsOfDisabledAuthenticationServerMsgResStr;
			}
			String invalidUnicodeDomainNameMsgResStr = LocalizeUtils.getResStr (res, "AuthenticationServersPane.ui.invalidUnicodeDomainName");
			if(invalidUnicodeDomainNameMsgResStr != null)
			{
				invalidUnicodeDomainNameMsg = invalidUnicodeDomainNameMsgResStr;
			}
			
			String maxLengthUnicodeDomainNameResStr = LocalizeUtils.getResStr (res, "AuthenticationServersPane.ui.maxLengthUnicodeDomainName");
			if(maxLengthUnicodeDomainNameResStr != null)
			{
				maxLengthUnicodeDomainName = maxLengthUnicodeDomainNameResStr;
			}
			
			String maxSizeTooltipResStr = LocalizeUtils.getResStr (res, "AuthenticationServersPane.ui.maxSizeTooltip");
			if(maxSizeTooltipResStr != null)
			{
				maxSizeTooltip = maxSizeTooltipResStr;
			}
			
			String msgAuthResStr = LocalizeUtils.getResStr (res, "ui.msgAuthLbl");
			if(msgAuthResStr != null)
			{
			    msgAuthLbl = msgAuthResStr;
			}
		    }
		    catch(Throwable t)
		    {
			// A failure stops further lookups; earlier overrides and the remaining defaults stay
			// in effect.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		    }
		}
		
	}

	///////////////////////////////////////////////////////////////////////
	// class RadiusConfigPane
	// -------------------------------------------------------------------
	// Provide the UI for configure radius setting
	///////////////////////////////////////////////////////////////////////
	private class RadiusConfigPane extends BaseAuthenticationServerPane
	{
		/**
		 * Field components for one server; the enable checkbox comes from
		 * BaseAuthenticationServerPane.
		 */
		private JLabel ipLabel;
		private DualIPv4IPv6HostField ipv4v6Field;
		private JLabel portLabel;
		private IntSpinner portField;
		private JLabel secretLabel;
		private JPasswordField secretField;
		private JLabel reenterSecretLabel;
		private JPasswordField reenterSecretField;

		private JLabel timeoutLabel;
		private IntSpinner timeoutField;
		private JLabel timeoutUnit;

		private JLabel retryLabel;
		private IntSpinner retryField;

		private JLabel groupLabel;
		private IntSpinner groupField;

		private TimeInputPanel deadTimeField;
		
		private JCheckBox ckbMsgAuth;

		/**
		 * False while populateValues sets field text, so the secret listeners ignore those
		 * programmatic edits.
		 */
		private boolean doneInit = false;
		/**
		 * Set by the secret listeners; syncValues stores a newly encrypted secret only when this
		 * is true.
		 */
		private boolean passwordChanged = false;	// secret or confirm secret changed
		/**
		 * Cleared when a stored secret is shown as a placeholder, so validateValues skips the
		 * secret checks until the user edits a secret field.
		 */
		private boolean validatePassword = true;
		/**
		 * Copy of the stored setting taken in populateValues; syncValues restores its secret when
		 * the user did not change the secret.
		 */
		private AuthDomainObj.RadiusSetting clonedRadiusObj;

		/**
		 * This is the primary configuration panel
		 */
		public RadiusConfigPane (AuthDomainObj radius, boolean bPrimary)
		{
			// The server type "RADIUS" is the {0} value in this pane's error messages, for example
			// "RADIUS: ''Port'' ...".
			super ("RADIUS", bPrimary);
			setServerType("RADIUS");
			createContents();
			// With a null domain this only clears clonedRadiusObj and returns; the outer
			// populateValues fills the fields later.
			populateValues (radius);
		}

		public void setGUIEnabled(boolean bEnabled)
		{
			// Unlike setEnabled, this toggles the enable checkbox too and sets the confirm field
			// enabled rather than editable, regardless of whether a secret exists.
			enableServer.setEnabled(bEnabled);
			ipLabel.setEnabled (bEnabled);
			ipv4v6Field.setEnabled(bEnabled);
			portLabel.setEnabled(bEnabled);
			portField.setEnabled(bEnabled);
			secretLabel.setEnabled(bEnabled);
			secretField.setEnabled(bEnabled);
			reenterSecretLabel.setEnabled(bEnabled);
			reenterSecretField.setEnabled(bEnabled);

			timeoutLabel.setEnabled(bEnabled);
			timeoutField.setEnabled(bEnabled);
			timeoutUnit.setEnabled(bEnabled);

			retryLabel.setEnabled(bEnabled);
			retryField.setEnabled(bEnabled);

			groupLabel.setEnabled (bEnabled);
			groupField.setEnabled (bEnabled);

			deadTimeField.setEnabled(bEnabled);		
			
			ckbMsgAuth.setEnabled(bEnabled);
		}	
	
		/**
		 * We will not call super.setEnabled because we are controling a large number of 
		 * UI components
		 */
		public void setEnabled (boolean bEnabled)
		{
			// Used to follow the enable checkbox: it leaves the checkbox itself alone so the user
			// can still turn the server back on.
			ipLabel.setEnabled (bEnabled);
			ipv4v6Field.setEnabled(bEnabled);
			portLabel.setEnabled(bEnabled);
			portField.setEnabled(bEnabled);
			secretLabel.setEnabled(bEnabled);
			secretField.setEnabled(bEnabled);
			secretField.setEditable(bEnabled);		

			//Check if the password isn't blank
			boolean bReenterEnabled = bEnabled && hasSecret();

			// The confirm field becomes editable only when the pane is enabled and the secret
			// field holds text; an empty secret leaves it read-only.
			reenterSecretLabel.setEnabled(bReenterEnabled);
			reenterSecretField.setEditable(bReenterEnabled);

			timeoutLabel.setEnabled(bEnabled);
			timeoutField.setEnabled(bEnabled);
			timeoutUnit.setEnabled(bEnabled);

			retryLabel.setEnabled(bEnabled);
			retryField.setEnabled(bEnabled);

			groupLabel.setEnabled (bEnabled);
			groupField.setEnabled (bEnabled);

			deadTimeField.setEnabled(bEnabled);		
			
			ckbMsgAuth.setEnabled(bEnabled);
		}

		/**
		 * Helper, return the server IP address
		 */
		public String getIPAddress()
		{
			// Returns null for a disabled server so the outer identical-IP check ignores it.
			if (enableServer.isSelected())
			{
				return ipv4v6Field.getText();
			}				
			return null;
		}

		/**
		 * A disabled server always passes; otherwise the IP must be present and both secret fields
		 * must hold 1 to 64 characters.
		 */
		public boolean getContentState()
		{
			// if the server is not selected
			// we always return true
			if (enableServer.isSelected() == false)
			{
				return true;
			}

			if(ipv4v6Field.isEmpty())
			{
				return false;
			}

			// The placeholder of spaces from populateValues counts as a non-empty secret here.
			char[] data = secretField.getPassword();
			if (data == null || data.length < 1)
			{
				return false;
			}
			if(data.length > 64)
			{
				return false;
			}

			// Same length rule as the secret; whether the two match is checked in validateValues.
			data = reenterSecretField.getPassword();
			if (data == null || data.length < 1)
			{
				return false;
			}
			if(data.length > 64)
			{
				return false;
			}

			// pass basic test
			return true;
		}

		/**
		 * populate values from authDomain to UI
		 * @param authDomain, null, use default
		 */
		public void populateValues (AuthDomainObj authDomain)
		{
			// Cleared first so a null domain leaves no stale copy from an earlier call.
			clonedRadiusObj = null;
			if (authDomain == null)
			{
				return;
			}

			// Programmatic text changes below must not count as user edits, so the listeners are
			// muted until doneInit is true again.
			doneInit = false;
			passwordChanged = false;
			AuthDomainObj.RadiusSetting radius;
			// The primary server is always enabled and its checkbox hidden; the backup follows
			// getUseSecRadius.
			if (isPrimaryServer())
			{
				enableServer.setSelected(true);
				enableServer.setVisible(false);	// do not display for primary
				radius = authDomain.getRadiusSetting();
				if (toRadiusPaneOnly)
					ckbEnableSecurID.setEnabled(false);
				
				// Only an existing domain sets the method checkbox: a stored "PAP" unchecks it,
				// any other method checks it.
				if(editMode == 1)
				if (radius.getAuthMeth().equals("PAP"))
					ckbEnableSecurID.setSelected(false);
				else
					ckbEnableSecurID.setSelected(true);
			}
			else
			{
				enableServer.setSelected (authDomain.getUseSecRadius());
				radius = authDomain.getSecRadiusSetting();
			}

			// Cloned before any field changes so syncValues can fall back to the stored secret.
			clonedRadiusObj = (AuthDomainObj.RadiusSetting) radius.clone();
			String ip = radius.getServerIP();
			if(ip.equals("0.0.0.0"))
				ip = "";
			ipv4v6Field.setText(ip);
			portField.setValue (new Integer(radius.getServerPort()));

			timeoutField.setValue( new Integer(radius.getTimeout()));

			retryField.setValue ( new Integer(radius.getRetry()));

			groupField.setValue (new Integer(radius.getGrpAttrType()));

			// password field
			String strPassword  = radius.getSecret();
			// The real secret is never put in the field; a run of spaces stands in for it and
			// validation is switched off until the user edits a secret field.
			if (strPassword != null && strPassword.length() > 0)
			{
				String bogus = "                     ";
				secretField.setText (bogus);
				reenterSecretField.setText (bogus);				
				validatePassword = false;
			}				

			// Seconds are shown in hours when they divide evenly by 3600, else in whole minutes:
			// 7200 gives 2 hours, 600 gives 10 minutes, 90 gives 1 minute, and 0 gives 0 minutes.
			int nDeadTime = radius.getDeadTime();
			if (nDeadTime % 3600 == 0)
			{
				if (nDeadTime == 0)
				{
					deadTimeField.setTime (0, TimeInputPanel.MINUTES);
				}
				else
				{
				deadTimeField.setTime (nDeadTime / 3600, TimeInputPanel.HOURS);
				}
			}
			else
			{
				deadTimeField.setTime (nDeadTime / 60, TimeInputPanel.MINUTES);
			}			
			
			ckbMsgAuth.setSelected(radius.getRequireMsgAuthAttr());

			// Applies the enable state after all values are set; setEnabled also reads hasSecret,
			// which sees the placeholder.
			setEnabled(isServerEnabled());
			doneInit = true;
		}

		/**
		 * sync the UI value back to authDomain
		 * @return true, if sync is successful
		 */
		public boolean syncValues (AuthDomainObj authDomain)
		{
			// The primary checkbox writes the domain's enabled flag; the backup checkbox writes
			// the use-backup flag.
			boolean bEnable = enableServer.isSelected();
			AuthDomainObj.RadiusSetting radius;
			
			if (isPrimaryServer())
			{
				authDomain.setEnabled (bEnable);
				radius = authDomain.getRadiusSetting();
			}
			else
			{
				authDomain.setUseSecRadius (bEnable);
				radius = authDomain.getSecRadiusSetting();				
			}

			// if the server is not enabled, we do not want to sync the rest of data
			// because they are probably invalid
			if (bEnable == false)
			{
				// A disabled server keeps its stored values, which may not be valid, and still
				// counts as success.
				return true;
			}
			
			// getLegalValue is read from each spinner; dead time is converted back to seconds, so
			// 2 hours becomes 7200.
			radius.setServerIP (ipv4v6Field.getText());
			radius.setServerPort (portField.getLegalValue());			
			radius.setTimeout (timeoutField.getLegalValue());			
			radius.setRetry (retryField.getLegalValue());			
			radius.setGrpAttrType (groupField.getLegalValue());			
			radius.setDeadTime (deadTimeField.getTimeInSecond());
			radius.setRequireMsgAuthAttr(ckbMsgAuth.isSelected());	
			
			// A changed secret is encrypted before it is stored; otherwise the secret from the
			// clone taken in populateValues is written back.
			if (passwordChanged)
			{
				radius.setSecret( EncryptWrapper.encrypt(new String(secretField.getPassword())));	
			}
			else
			{
				radius.setSecret( clonedRadiusObj.getSecret());	
			}

			return true;
		}		

		/**
		 * validate personal data of this tab, if failed to validate, 
		 * bring up a personal error message and bring focus to the UI
		 * @return error string, null successful
		 */
		public String validateValues()
		{
			// A disabled server has nothing to check and reports no error.
			if (enableServer.isSelected() == false)
			{
				return null;
			}

			String strErr = null;
			String msg = null;

			// Fields are checked top to bottom; the first failure shows a dialog, focuses that
			// field and returns the formatted message.
			strErr = ipv4v6Field.validateIPv4IPv6Host();
			if (strErr != null)
			{
				// With serverType "RADIUS" and error text E, the message reads "RADIUS: E".
				msg = MessageFormat.format(serverTypeErrMsg, new Object[]{serverType, strErr});
				UtilDialog.error(RadiusConfigPane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				ipv4v6Field.requestFocusInWindow();
				return msg;
			}

			strErr = portField.containValidValue();
			if (strErr != null)
			{
				msg = MessageFormat.format(MultiRadiusPane.serverTypePortErrMsg, new Object[]{serverType, strErr});
				UtilDialog.error(RadiusConfigPane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);								
				portField.requestFocusInWindow();	
				return msg;
			}

			/*--------------*/
			strErr = timeoutField.containValidValue();
			if (strErr != null)
			{
				msg = MessageFormat.format(MultiRadiusPane.timeoutErrMsg, new Object[]{serverType, strErr});
				UtilDialog.error(RadiusConfigPane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);								
				timeoutField.requestFocusInWindow();
				return msg;
			}

			/*--------------*/
			strErr = retryField.containValidValue();
			if (strErr != null)
			{
				msg = MessageFormat.format(MultiRadiusPane.retriesErrMsg, new Object[]{serverType, strErr});
				UtilDialog.error(RadiusConfigPane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);								
				retryField.requestFocusInWindow();
				return msg;
			}

			/*--------------*/
			strErr = groupField.containValidValue();
			if (strErr != null)
			{
				msg = MessageFormat.format(MultiRadiusPane.groupAttributeErrMsg, new Object[]{serverType, strErr});
				UtilDialog.error(RadiusConfigPane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);								
				groupField.requestFocusInWindow();
				return msg;
			}

			/*--------------*/
			strErr = deadTimeField.validateTime();
			if (strErr != null)
			{
				msg = MessageFormat.format(MultiRadiusPane.serverTypeDeadTimeErrMsg, new Object[]{serverType, strErr});
				UtilDialog.error(RadiusConfigPane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);								
				deadTimeField.requestFocusInWindow();
				return msg;
			}

			// check password
			if (validatePassword)
			{
				// Runs only after the user edits a secret field or when no secret was stored; a
				// shown placeholder skips all secret checks.
				char[] data = secretField.getPassword();
				if (data == null || data.length == 0)
				{
					msg = MessageFormat.format(MultiRadiusPane.secretIsNotDefinedMsg, new Object[] {serverType});
					UtilDialog.error (	RadiusConfigPane.this.getTopLevelAncestor(), 
										msg, 
										ConfigConst.GENERIC_DIALOG_TITLE);
					secretField.requestFocusInWindow();
					return msg;
				}
				else if(data.length > 64)
				{
					// Formatted with 1 and 64, giving "'Shared Secret' must be between 1 and 64
					// characters."
					msg = MessageFormat.format(MultiRadiusPane.secretMustBeBetweenMsg, new Object[] {1, 64});
					UtilDialog.error (	RadiusConfigPane.this.getTopLevelAncestor(), 
										msg, 
										ConfigConst.GENERIC_DIALOG_TITLE);
					secretField.requestFocusInWindow();
					return msg;
				}

				// to begin, the re-enter data MUST looks the same
				char[] check = reenterSecretField.getPassword();
				// The confirm field has the same 1 to 64 character rule as the secret.
				if (check == null || check.length == 0)
				{
					msg = MessageFormat.format(MultiRadiusPane.confirmSecretIsNotDefinedMsg, new Object[] {serverType});
					UtilDialog.error (	RadiusConfigPane.this.getTopLevelAncestor(), 
										msg, 
										ConfigConst.GENERIC_DIALOG_TITLE);
					reenterSecretField.requestFocusInWindow();
					return msg;
				}
				else if (check.length > 64)
				{
					msg = MessageFormat.format(MultiRadiusPane.confirmSecretMustBeBetweenMsg, new Object[] {1, 64});
					UtilDialog.error (	RadiusConfigPane.this.getTopLevelAncestor(), 
							msg, 
							ConfigConst.GENERIC_DIALOG_TITLE);
					reenterSecretField.requestFocusInWindow();
					return msg;
				}

				// Compared as strings; on mismatch the confirm text is selected so retyping
				// replaces it.
				if (String.valueOf(data).equals(String.valueOf(check)) == false)
				{
					msg = MessageFormat.format(MultiRadiusPane.confirmSecretDoesnotMatchSecretMsg, new Object[] {serverType});
					UtilDialog.error (	RadiusConfigPane.this.getTopLevelAncestor(), 
										msg, 
										ConfigConst.GENERIC_DIALOG_TITLE);
					reenterSecretField.selectAll();
					reenterSecretField.requestFocusInWindow();
					return msg;
				}

				// make sure the characters in secret field is ASCII characters
				if (ConfigUtils.isAscii(new String(data)) == false)
				{
					// The ASCII rule runs last, after the two fields are known to match.
					msg = MessageFormat.format(MultiRadiusPane.secretIncludeOnlyASCIIMsg, new Object[] {serverType});
					UtilDialog.error (	RadiusConfigPane.this.getTopLevelAncestor(), 
										msg, 
										ConfigConst.GENERIC_DIALOG_TITLE);
					secretField.requestFocusInWindow();
					return msg;
				}
			}
			// Every error path above returns early, so this is reached only with no error.
			return strErr;
		}

		/**
		 * Create the contents of this tab
		 */
		private void createContents()
		{
			// all objects declaration
			ipLabel = new JLabel(MultiRadiusPane.ipAddressLbl);
			ipv4v6Field = new DualIPv4IPv6HostField();
			// Typing or deleting in the address re-reports the content state; attribute changes
			// are ignored.
			ipv4v6Field.getDocument().addDocumentListener (new DocumentListener(){
				public void changedUpdate (DocumentEvent e)
				{
				}
				public void insertUpdate (DocumentEvent e)
				{
					fireContentStatus(getContentState());
				}
				public void removeUpdate (DocumentEvent e)
				{
					fireContentStatus(getContentState());
				}			
			});

			portLabel = new JLabel(MultiRadiusPane.portLbl);
			// 1812 is the standard RADIUS authentication port; the range covers every valid port
			// number.
			portField = new IntSpinner (1812, 1, 65535, 1);

			// Selecting all on focus means the first keystroke replaces the placeholder instead of
			// appending to it.
			FocusListener fl = new FocusListener(){
				public void focusGained(FocusEvent e) {
				 	Object source = e.getSource();
			        if ( source instanceof JPasswordField ){
			            JPasswordField field = (JPasswordField) source;
			            field.selectAll();
			        }
				}
				public void focusLost(FocusEvent e) {
									
				}
			};
			// One listener serves both secret fields, so editing either marks the secret changed
			// and re-enables validation.
			DocumentListener dl = new DocumentListener(){
				public void changedUpdate (DocumentEvent e)
				{
				}
				public void insertUpdate (DocumentEvent e)
				{
					// We should ignore changes before doneInit is true
					if (doneInit == false)
					{
						return;
					}
					// Any edit after initialisation forces a new secret to be encrypted on sync
					// and validated first.
					passwordChanged = true;
					validatePassword = true;
					// Clearing the secret field makes hasSecret false, which makes the confirm
					// field read-only.
					boolean bEnable = secretField.isEnabled() && hasSecret();
					reenterSecretLabel.setEnabled(bEnable);
					reenterSecretField.setEditable(bEnable);	
					fireContentStatus(getContentState());
				}
				public void removeUpdate (DocumentEvent e)
				{
					if (doneInit == false)
					{
						return;
					}
					passwordChanged = true;
					validatePassword = true;	
					boolean bEnable = secretField.isEnabled() && hasSecret();
					reenterSecretLabel.setEnabled(bEnable);
					reenterSecretField.setEditable(bEnable);	
					fireContentStatus(getContentState());
				}			
			};
			String secretMustBeBetweenTooltip = "";
			// The tooltip on both secret fields states the 64-character upper limit.
			secretMustBeBetweenTooltip = MessageFormat.format(MultiRadiusPane.secretMustBeBetweenTxt, new Object[] {Integer.valueOf(64)});
			secretLabel = new JLabel(MultiRadiusPane.secretLbl);
			secretField = new JPasswordField();
			secretField.getDocument().addDocumentListener(dl);
			secretField.addFocusListener(fl);
			secretField.setToolTipText(secretMustBeBetweenTooltip);

			reenterSecretLabel = new JLabel(MultiRadiusPane.confirmSecretLbl);
			reenterSecretField = new JPasswordField();
			reenterSecretField.getDocument().addDocumentListener(dl);
			reenterSecretField.addFocusListener(fl);
			reenterSecretField.setToolTipText(secretMustBeBetweenTooltip);

			timeoutLabel = new JLabel(MultiRadiusPane.timeoutLbl);
			// Default timeout 10, bounded 1 to 120, shown with a seconds label.
			timeoutField = new IntSpinner (10, 1, 
										   120, 1	);
			timeoutUnit = new JLabel (MultiRadiusPane.secondsLbl);

			retryLabel =  new JLabel (MultiRadiusPane.retriesLbl);
			// Default retries 3, bounded 1 to 5.
			retryField = new IntSpinner (3, 1, 
										   5, 1	);

			groupLabel = new JLabel (MultiRadiusPane.groupAttributeLbl);
			// Default group attribute 11, bounded 0 to 255.
			groupField = new IntSpinner (11, 0, 
										 255, 1);

			// Dead time may be entered in minutes or hours only.
			String dt[] = {TimeInputPanel.MINUTES, TimeInputPanel.HOURS};
			deadTimeField = new TimeInputPanel (MultiRadiusPane.deadTimeInputPanelName, dt);
			// The minute range 0 to 1440 and the hour range 0 to 24 both cap dead time at one day,
			// since 1440 minutes is 24 hours.
			deadTimeField.setRange (10, 0, 1440, 1, TimeInputPanel.MINUTES);
			deadTimeField.setRange (1, 0, 24, 1, TimeInputPanel.HOURS);		
			
			
			// if the RADIUS server requires message authenticator attribute
			ckbMsgAuth = new JCheckBox(msgAuthLbl);

			// layout all objects on the page
			JPanel top = new JPanel();
			// One constraints object is reused for every cell; each row resets gridx to 0 and
			// advances gridy.
			GridBagLayout gbl = new GridBagLayout();
			top.setLayout (gbl);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets (5, 5, 0, 0);
			gbc.ipadx = 0;
			gbc.ipady = 0;				
			gbc.weighty = 0;
			gbc.gridheight = 1;
			gbc.gridwidth = 1;

			// label 1: IP Address:
			gbc.gridx = 0;
			// The default gridy is RELATIVE (-1), so adding 1 places the first row at 0.
			gbc.gridy = gbc.gridy + 1;	
			gbc.weightx = 0;
			gbl.setConstraints(ipLabel, gbc);
			top.add(ipLabel);

			gbc.gridx = gbc.gridx + 1;
			gbc.weightx = 1.0;
			gbl.setConstraints (ipv4v6Field, gbc);
			top.add (ipv4v6Field);

			// label 2: Port:
			gbc.gridx = 0;
			gbc.gridy = gbc.gridy + 1;	
			gbc.weightx = 0;
			gbl.setConstraints(portLabel, gbc);
			top.add(portLabel);

			gbc.gridx = gbc.gridx + 1;
			gbc.weightx = 1.0;
			gbl.setConstraints (portField, gbc);
			top.add (portField);

			// label 3: Shared Secret
			gbc.gridx = 0;
			gbc.gridy = gbc.gridy + 1;	
			gbc.weightx = 0;
			gbl.setConstraints(secretLabel, gbc);
			top.add(secretLabel);

			gbc.gridx = gbc.gridx + 1;
			gbc.weightx = 1.0;
			gbl.setConstraints (secretField, gbc);
			top.add (secretField);

			// label 4: Confirm Secret
			gbc.gridx = 0;
			gbc.gridy = gbc.gridy + 1;	
			gbc.weightx = 0;
			gbl.setConstraints(reenterSecretLabel, gbc);
			top.add(reenterSecretLabel);

			gbc.gridx = gbc.gridx + 1;
			gbc.weightx = 1.0;
			gbl.setConstraints (reenterSecretField, gbc);
			top.add (reenterSecretField);

			// label 5: Timeout:
			gbc.gridx = 0;
			gbc.gridy = gbc.gridy + 1;	
			gbc.weightx = 0;
			gbl.setConstraints(timeoutLabel, gbc);
			top.add(timeoutLabel);

			gbc.gridx = gbc.gridx + 1;
			gbc.weightx = 1.0;
			gbl.setConstraints (timeoutField, gbc);
			top.add (timeoutField);

			// Unit labels take column 2 with no extra width, so only the input columns stretch.
			gbc.gridx ++;
			gbc.gridwidth = 1; 
			gbc.weightx = 0;
			gbl.setConstraints(timeoutUnit, gbc);
			top.add(timeoutUnit);
	
			// label : Retries: 
			gbc.gridx = 0;
			gbc.gridy = gbc.gridy + 1;	
			gbc.weightx = 0;
			gbl.setConstraints(retryLabel, gbc);
			top.add(retryLabel);

			gbc.gridx = gbc.gridx + 1;
			gbc.weightx = 1.0;
			gbl.setConstraints(retryField, gbc);
			top.add(retryField);

			// label: Dead Time
			JComponent cpt = deadTimeField.getLabel();
			// The dead-time panel's label, value and unit parts are placed in the grid directly so
			// they line up with the other rows.
			JComponent compJte = deadTimeField.getTimeField();
			JComponent compJcb = deadTimeField.getUnitField();

			gbc.gridx = 0;
			gbc.gridy = gbc.gridy + 1;	
			gbc.weightx = 0;
			gbl.setConstraints(cpt, gbc);
			top.add(cpt);

			gbc.gridx = gbc.gridx + 1;
			gbc.weightx = 1.0;
			gbl.setConstraints (compJte, gbc);
			top.add (compJte);	

			gbc.gridx ++;
			gbc.weightx = 0;
			gbl.setConstraints (compJcb, gbc);
			top.add (compJcb);		

			// label: Group Attribute:
			gbc.gridx = 0;
			gbc.gridy = gbc.gridy + 1;	
			gbc.weightx = 0;
			gbl.setConstraints(groupLabel, gbc);
			top.add(groupLabel);

			gbc.gridx = gbc.gridx + 1;
			gbc.weightx = 1.0;
			gbl.setConstraints (groupField, gbc);
			top.add (groupField);	
			
			// The message-authenticator checkbox sits under the grid, and the enable checkbox is
			// placed above both.
			JPanel cp = new JPanel();
			cp.setLayout(new BorderLayout());
			cp.add(top, BorderLayout.CENTER);
			cp.add(ckbMsgAuth, BorderLayout.SOUTH);
			

			// relayout top
			setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			// Replaces any layout set by the base class; the enable checkbox is added here, at the
			// top.
			setLayout (new BorderLayout());
			add (enableServer, BorderLayout.NORTH);
			add (cp, BorderLayout.CENTER);
			// attach handers to top check box
			this.enableServer.addActionListener (new ActionListener()
			{
				// Only unchecking the primary server is guarded; the backup checkbox passes
				// straight through.
				public void actionPerformed (ActionEvent e)
				{				
					try
					{
						if (isPrimaryServer() == false)
						{
							return;
						}
						if (enableServer.isSelected() == false)
						{
							// Collects every kind of object that refers to this domain by its
							// stored name.
							ArrayList pptpGrps = AuthenticationServersPane.pptpGrpThatUseAuthServer(propManager, radius.getName());
							ArrayList sslVpnGrps = AuthenticationServersPane.sslVpnGrpThatUseAuthServer(propManager, radius.getName());
							ArrayList muvpnGrps = AuthenticationServersPane.muvpnGrpsThatUseAuthServer(propManager, radius.getName());
							ArrayList bovpnGws   = AuthenticationServersPane.bovpnGatewaysThatUseAuthServer(propManager, radius.getName());
							ArrayList wirelessIntfs = AuthenticationServersPane.wirelessIntfsThatUseAuthServer(propManager, radius.getName());
							ArrayList l2tpGrps = AuthenticationServersPane.l2tpGrpThatUseAuthServer(propManager, radius.getName());
							ArrayList ikeV2Grps = AuthenticationServersPane.ikeV2UseAuthServer(propManager, radius.getName());
							ArrayList accessPortalGrps = AuthenticationServersPane.accessPortalUseAuthServer(propManager, radius.getName());
							// If any list is non-empty, the server cannot be turned off while
							// those references exist.
							if (pptpGrps.size() > 0 || 
								sslVpnGrps.size() > 0 || 
								muvpnGrps.size() > 0 ||
								bovpnGws.size() > 0 ||
								wirelessIntfs.size() > 0 ||
								l2tpGrps.size() > 0 || ikeV2Grps.size() > 0 ||
								accessPortalGrps.size() > 0)
							{
								String msg = AuthenticationServersPane.formatErrorMsg(radius.getName(), pptpGrps, sslVpnGrps, muvpnGrps, bovpnGws, wirelessIntfs, l2tpGrps, ikeV2Grps, accessPortalGrps);
								
								UtilDialog.error(RadiusConfigPane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
								// Re-checking the box undoes the user's click, so the primary
								// stays enabled.
								enableServer.setSelected(true);
							} 
						}
					}
					catch (Exception exep)
					{
						exep.printStackTrace();
						logger.error(exep.getMessage(), exep);
					}
				}
			});
		}

		private boolean hasSecret()
		{
			// The placeholder of spaces also counts as a secret, so a stored secret keeps the
			// confirm field editable.
			char[] data = secretField.getPassword();
			if (data == null || data.length <= 0)
			{
				return false;
			}
			return true;
		}
	}
}
