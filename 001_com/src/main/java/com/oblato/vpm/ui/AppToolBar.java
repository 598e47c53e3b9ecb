/*
 * Builds the main window's toolbar and keeps it in step with the user's permissions and the device
 * state. A static initializer fills shared tooltip and message strings with English defaults, then
 * overrides them from a resource bundle. The constructor reads permission levels, loads icons, and
 * wires each button either to a method on the owning VpmFrame or to a UI event sent through the
 * frame's property manager. It then adds only the buttons that the permissions and the managed,
 * template and read-only modes allow, grouped by separators. After that the frame drives the
 * toolbar through uiEvent, handleBridgeMode and setPolicyBtnsVisible, which enable, relabel or
 * show buttons already placed.
 */
package com.oblato.vpm.ui;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.bovpn.wizard.BovpnPolicyWizard;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.VpmProperties;

import java.awt.EventQueue;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The constructor registers the toolbar with its frame, so uiEvent receives that frame's UI
 * notifications for as long as the registration lasts.
 */
public class AppToolBar extends JToolBar implements UIEventListener
{
	/**
	 * Owning frame. Every action delegates to it or to its property manager. It must be non-null
	 * when the constructor runs, because addUIListener is called on it first.
	 */
	private VpmFrame parent = null;
	/**
	 * Every button is created here so that icon and tooltip setup can run on all of them, but only
	 * those chosen by the permission checks in the constructor are added to the toolbar.
	 */
	private JButton buttonOpenFile = new JButton();
	private JButton buttonSaveFile = new JButton();
	private JButton buttonOpenFB = new JButton();
	private JButton buttonSaveFB = new JButton();
	private JButton buttonOpenTemplate = new JButton();
	private JButton buttonSaveTemplate = new JButton();
	private JButton buttonSaveConfigToServer = new JButton();
	private JButton buttonSaveTemplateToServer = new JButton();
	private JButton buttonAddPolicies = new JButton();
	private JButton buttonEditPolicy = new JButton();
	private JButton buttonViewPolicy = new JButton();
	private JButton buttonDeletePolicy = new JButton();
	private JButton buttonNetConfig = new JButton();
	private JButton buttonPacketHandling = new JButton();
	private JButton buttonAuthServers = new JButton();
	private JButton buttonGateways = new JButton();
	private JButton buttonTunnels = new JButton();
	private JButton buttonBovpnWiz = new JButton();
	private JButton buttonLogging = new JButton();
	private JButton buttonBlockSites = new JButton();
	private JButton buttonBlockPorts = new JButton();
	private JButton buttonHelp = new JButton();
	private JButton buttonRefresh = new JButton();
	private JButton buttonLicense = new JButton();
	private JButton buttonMovePolicyUp = new JButton();
	private JButton buttonMovePolicyDown = new JButton();
	private JButton buttonFindPolicy = new JButton();
	private JButton buttonPolicyGen = new JButton();
	private JButton buttonCleanup = new JButton();
	
	private static Logger logger = Logger.getLogger(AppToolBar.class);
	
	//localization constants
	final static String resourceFile = "com.oblato.vpm.ui.Resource";
	/**
	 * Bundle shared by all instances. It stays null if loading throws, and then initLocalization
	 * is skipped, so the English defaults remain in use.
	 */
	static ResourceBundle res = null;
	
	/**
	 * Tooltip and message texts shared by every toolbar instance. They are set once during class
	 * initialization and read when buttons are built or relabeled.
	 */
	private static String btnOpenFB;
	private static String btnSaveFB;
	private static String btnOpenTemplate;
	private static String btnSaveTemplate;
	private static String btnSaveServer;
	private static String btnOpenFile;
	private static String btnSaveFile;
	private static String btnEditPolicy;
	private static String btnViewPolicy;
	private static String btnAddPolicies;
	private static String btnDeletePolicy;
	private static String btnHelp;
	private static String btnRefresh;
	private static String btnLicense;
	private static String btnNetConfig;
	private static String btnPacketHandling;
	private static String btnAuthServers;
	private static String btnGateways;
	private static String btnTunnels;
	private static String btnBovpnWiz;
	private static String btnLogging;
	private static String btnBlockSites;
	private static String btnBlockPorts;
	private static String btnMovePolicyUp;
	private static String btnMovePolicyDown;
	private static String btnFindPolicy;
	private static String warnMsg;
	private static String btnPolgen;
	private static String btnCleanup;
	private static String disableInBridgeModeMsg;
	private static String reportGenMsg;
	private static String cleanupReportMsg;
	private static String memStatus;

	/**
	 * Permission levels filled by initPermissions. The layout code hides the related buttons at 0,
	 * and distinguishes 1 from 2 where a level decides between view-only and full buttons. Any
	 * level not read because of an exception stays 0.
	 */
	private int masterPerm;
	private int configPolicies;
	private int configGeneral;
	private int updateFeatures;
	private int configLogging;
	private int configAuth;
	private int blockedPortSite;
	private int configNetwork;
	private int configBOVPN;

	/**
	 * Starts true and is overwritten from the permission manager, then flipped later by the
	 * main.ui.readonly event. It is checked before edit or delete is re-enabled, so a read-only
	 * session stays locked.
	 */
	private boolean modifyAllowed = true;
	
	/**
	 * Runs once when the class loads. Defaults are set before the bundle is read, so a failed load
	 * or a missing key still leaves a usable English text. Any error is only logged.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Fallback texts. The message patterns use MessageFormat placeholders, and double quotes have
	 * no special meaning to MessageFormat, so they appear literally around the inserted value.
	 */
	private static void resourceDefaults()
	{
		btnOpenFB = "Open Firebox";
		btnSaveFB = "Save To Firebox";
		btnOpenFile = "Open File";
		btnSaveFile = "Save As File";
		btnOpenTemplate = "Open Template";
		btnSaveTemplate = "Save Template As File";
		btnSaveServer = "Save to Management Server";
		btnEditPolicy = "Modify Policy";
		btnViewPolicy = "View Policy";
		btnAddPolicies = "Add Policies";
		btnDeletePolicy = "Delete Policy";
		btnHelp = "Help";
		btnRefresh = "Refresh UI";
		btnLicense = "Feature Key Compliance";
		btnNetConfig = "Network Configuration";
		btnPacketHandling = "Default Packet Handling";
		btnAuthServers = "Authentication Servers";
		btnGateways = "Branch Office Gateways";
		btnTunnels = "Branch Office Tunnels";
		btnBovpnWiz = "BOVPN Policy Wizard";
		btnLogging = "Log Server";
		btnBlockSites = "Blocked Sites";
		btnBlockPorts = "Blocked Ports";
		btnMovePolicyUp = "Move Policy Up";
		btnMovePolicyDown = "Move Policy Down";
		btnFindPolicy = "Find Policies";
		btnPolgen = "Generate Rules";
		btnCleanup = "Cleanup Generated Objects";
		memStatus = "Total Memory: \"{0}\" Kb, Used: \"{1}\" Kb, Free: \"{2}\" Kb, Max: \"{3}\"; Kb";
		warnMsg = 
			"Only operational when in the Details view and \n" +
			"auto order policy ordering is turned off.";
		reportGenMsg =
			"Generation report written to \"{0}\"";
		cleanupReportMsg =
			"Clean-up report written to \"{0}\"";
		// In handleBridgeMode, {0} receives a button's own tooltip text, giving for example
		// "Branch Office Gateways is disabled when device is in bridge mode.".
		disableInBridgeModeMsg = "{0} is disabled when device is in bridge mode.";
	}
	
	/**
	 * Replaces each default with its localized value when the bundle has one. Every lookup is
	 * guarded by a null check, so a missing key keeps the default rather than clearing the text. A
	 * single try wraps all the lookups, so an exception partway through leaves every later string
	 * at its default.
	 */
	private static void initLocalization()
 {
		try
		{
			String local = null;
			// Button tooltips use keys of the form AppToolBar.ui.<name>.tooltip, while the
			// messages further down use their own full keys.
			final String prefix = "AppToolBar.ui";

			local = LocalizeUtils.getResStr(res, prefix + ".btnOpenFB.tooltip");
			if (local != null)
				btnOpenFB = local;
			
			local = LocalizeUtils.getResStr(res, prefix + ".btnSaveFB.tooltip");
			if (local != null)
				btnSaveFB = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnOpenFile.tooltip");
			if (local != null)
				btnOpenFile = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnSaveFile.tooltip");
			if (local != null)
				btnSaveFile = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnSaveServer.tooltip");
			if (local != null)
				btnSaveServer = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnLogging.tooltip");
			if (local != null)
				btnLogging = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnBlockSites.tooltip");
			if (local != null)
				btnBlockSites = local;

			local = LocalizeUtils.getResStr(res, prefix + ".btnTunnels.tooltip");
			if (local != null)
				btnTunnels = local;

			local = LocalizeUtils.getResStr(res, prefix + ".btnBovpnWiz.tooltip");
			if (local != null)
				btnBovpnWiz = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnAddPolicies.tooltip");
			if (local != null)
				btnAddPolicies = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnEditPolicy.tooltip");
			if (local != null)
				btnEditPolicy = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnViewPolicy.tooltip");
			if (local != null)
				btnViewPolicy = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnHelp.tooltip");
			if (local != null)
				btnHelp = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnDeletePolicy.tooltip");
			if (local != null)
				btnDeletePolicy = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnBlockPorts.tooltip");
			if (local != null)
				btnBlockPorts = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnLicense.tooltip");
			if (local != null)
				btnLicense = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnRefresh.tooltip");
			if (local != null)
				btnRefresh = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnPacketHandling.tooltip");
			if (local != null)
				btnPacketHandling = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnNetConfig.tooltip");
			if (local != null)
				btnNetConfig = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnMovePolicyUp.tooltip");
			if (local != null)
				btnMovePolicyUp = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnGateways.tooltip");
			if (local != null)
				btnGateways = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnAuthServers.tooltip");
			if (local != null)
				btnAuthServers = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnMovePolicyDown.tooltip");
			if (local != null)
				btnMovePolicyDown = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnFindPolicy.tooltip");
			if (local != null)
				btnFindPolicy = local;
				
			local = LocalizeUtils.getResStr(res, prefix + ".btnPolgen.tooltip");
			if (local != null)
				btnPolgen = local;

			local = LocalizeUtils.getResStr(res, prefix + ".btnCleanup.tooltip");
			if (local != null)
				btnCleanup = local;
			
			local = LocalizeUtils.getResStr(res, "AppToolBar.msg.warnMsg");
			if (local != null)
				warnMsg = local;
				
			local = LocalizeUtils.getResStr(res, "AppToolBar.msg.reportGenMsg");
			if (local != null)
				reportGenMsg = local;

			local = LocalizeUtils.getResStr(res, "AppToolBar.msg.cleanupReportMsg");
			if (local != null)
				cleanupReportMsg = local;

			local = LocalizeUtils.getResStr(res, "AppToolBar.ui.memStatus");
			if (local != null)
				memStatus = local;

			// The bridge-mode message is read from an AppMenuBar key rather than an AppToolBar
			// one.
			local = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableInBridgeModeMsg");
			if (local != null)
				disableInBridgeModeMsg = local;

		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * This constructor maps all of the actions associated with this JToolBar
	 * for the VpmFrame.
	 * @param parent
	 */
	public AppToolBar(VpmFrame parent)
	{
		this.parent = parent;
		// Registers this toolbar with the frame so the frame's UI events reach uiEvent.
		this.parent.addUIListener(this);
		
		// Must run before the layout code below, which reads the permission fields and
		// modifyAllowed.
		initPermissions();

		// Icons come from the shared image factory. Each setIcon or setDisabledIcon call is
		// skipped when getImage returns null, which leaves that button without the image instead
		// of failing.
		WGImageFactory wgIF = WGImageFactory.getInstance();

		// Open/Save to FB
		String img = "com/oblato/vpm/images/openFire-normal.png";
		buttonOpenFB = new JButton();

		ImageIcon icon = wgIF.getImage(img);

		if (icon != null)	{
			buttonOpenFB.setIcon(icon);
		}

		img = "com/oblato/vpm/images/openFire-gray.png";
		// Most buttons get a gray variant as their disabled icon, so they stay visible but dimmed
		// when setEnabled(false) is called, as uiEvent and handleBridgeMode do.
		ImageIcon disabledIcon = wgIF.getImage(img);

		if(disabledIcon != null)	{
			buttonOpenFB.setDisabledIcon(disabledIcon);
		}

		img = "com/oblato/vpm/images/SaveFire-normal.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonSaveFB.setIcon(icon);

		img = "com/oblato/vpm/images/SaveFire-gray.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonSaveFB.setDisabledIcon(disabledIcon);

		// Save to Server
		img = "com/oblato/vpm/images/mgmt_server.png";
		// Both save-to-server buttons share one icon. Only one of them is ever added, chosen by
		// template mode.
		icon = wgIF.getImage(img);
		if (icon != null)	{
			buttonSaveConfigToServer.setIcon(icon);
			buttonSaveTemplateToServer.setIcon(icon);
		}

		// Open/Save Template
		img = "com/oblato/vpm/images/open-normal-2.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonOpenTemplate.setIcon(icon);

		img = "com/oblato/vpm/images/Save-normal.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonSaveTemplate.setIcon(icon);

		// Open/Save to File
		img = "com/oblato/vpm/images/open-normal-2.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonOpenFile.setIcon(icon);
			
		img = "com/oblato/vpm/images/open-gray-2.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonOpenFile.setDisabledIcon(disabledIcon);

		img = "com/oblato/vpm/images/Save-normal.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonSaveFile.setIcon(icon);
			
		img = "com/oblato/vpm/images/Save-gray.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonSaveFile.setDisabledIcon(disabledIcon);

		// View Policy
		img = "com/oblato/vpm/images/ModifyPolcy-normal.png";
		// View Policy reuses the normal Modify Policy image and gets no disabled icon.
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonViewPolicy.setIcon(icon);

		// Edit Policy
		img = "com/oblato/vpm/images/ModifyPolcy-gray.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonEditPolicy.setDisabledIcon(icon);

		img = "com/oblato/vpm/images/ModifyPolcy-normal.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonEditPolicy.setIcon(icon);
			
		img = "com/oblato/vpm/images/ModifyPolcy-gray.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonEditPolicy.setDisabledIcon(disabledIcon);

		// Add Policies
		img = "com/oblato/vpm/images/Add-normal.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonAddPolicies.setIcon(icon);
			
		img = "com/oblato/vpm/images/Add-gray.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonAddPolicies.setDisabledIcon(disabledIcon);

		// Delete Policy
		img = "com/oblato/vpm/images/Delete-normal.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonDeletePolicy.setIcon(icon);
			
		img = "com/oblato/vpm/images/Delete-gray.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonDeletePolicy.setDisabledIcon(disabledIcon);

		// Network Configuration
		img = "com/oblato/vpm/images/Network-normal.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonNetConfig.setIcon(icon);
			
		img = "com/oblato/vpm/images/Network-gray.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonNetConfig.setDisabledIcon(disabledIcon);

		// Packet Handling
		img = "com/oblato/vpm/images/packet-normal-3.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonPacketHandling.setIcon(icon);
			
		img = "com/oblato/vpm/images/packet-gray-3.gif";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonPacketHandling.setDisabledIcon(disabledIcon);

		// Authentication Servers
		img = "com/oblato/vpm/images/Authentctn-normal-2.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonAuthServers.setIcon(icon);
			
		img = "com/oblato/vpm/images/Authentctn-gray-2.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonAuthServers.setDisabledIcon(disabledIcon);

		// Branch Office Gateways
		img = "com/oblato/vpm/images/BrchOffGate-normal.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonGateways.setIcon(icon);
			
		img = "com/oblato/vpm/images/BrchOffGate-gray.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonGateways.setDisabledIcon(disabledIcon);

		// Branch Office Tunnels
		img = "com/oblato/vpm/images/BOffTunn-normal-2.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonTunnels.setIcon(icon);
			
		img = "com/oblato/vpm/images/BOffTunn-gray-2.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonTunnels.setDisabledIcon(disabledIcon);
			
		// BOVPN Wizard
		img = "com/oblato/vpm/images/BOffWiz-normal-2.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonBovpnWiz.setIcon(icon);

		img = "com/oblato/vpm/images/BOffWiz-gray-2.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonBovpnWiz.setDisabledIcon(disabledIcon);
			
		// Log Server
		img = "com/oblato/vpm/images/loggdSrvr-normal.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonLogging.setIcon(icon);
			
		img = "com/oblato/vpm/images/loggdSrvr-gray.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonLogging.setDisabledIcon(disabledIcon);

		// Blocked Sites
		img = "com/oblato/vpm/images/blockedSites-normal.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonBlockSites.setIcon(icon);
			
		img = "com/oblato/vpm/images/blockedSites-gray.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonBlockSites.setDisabledIcon(disabledIcon);

		// Blocked Ports
		img = "com/oblato/vpm/images/BlockdPorts-normal.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonBlockPorts.setIcon(icon);
			
		img = "com/oblato/vpm/images/BlockdPorts-gray.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonBlockPorts.setDisabledIcon(disabledIcon);

		// License Compliance
		img = "com/oblato/vpm/images/License-normal.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonLicense.setIcon(icon);
			
		img = "com/oblato/vpm/images/License-gray.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonLicense.setDisabledIcon(disabledIcon);

		// Find Policies
		img = "com/oblato/vpm/images/magnifier.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonFindPolicy.setIcon(icon);

		// Help
		HelpManager.registerMainHelp(buttonHelp);
		
		img = "com/oblato/vpm/images/help-2-normal.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonHelp.setIcon(icon);
			
		img = "com/oblato/vpm/images/help-2-gray.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonHelp.setDisabledIcon(disabledIcon);

		// Refresh Interface
		img = "com/oblato/vpm/images/refresh-normal.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonRefresh.setIcon(icon);

		img = "com/oblato/vpm/images/refresh-gray.png";
		disabledIcon = wgIF.getImage(img);
		if(disabledIcon != null)
			buttonRefresh.setDisabledIcon(disabledIcon);
		
		// Move Up/Down
		img = "com/oblato/vpm/images/arrow-up.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonMovePolicyUp.setIcon(icon);
			
		img = "com/oblato/vpm/images/arrow-down.png";
		icon = wgIF.getImage(img);
		if (icon != null)
			buttonMovePolicyDown.setIcon(icon);
		
		// Tooltips take the static texts resolved at class load. The two save-to-server buttons
		// share a single text.
		buttonOpenFB.setToolTipText(btnOpenFB);
		buttonSaveFB.setToolTipText(btnSaveFB);
		buttonOpenFile.setToolTipText(btnOpenFile);
		buttonSaveFile.setToolTipText(btnSaveFile);
		buttonOpenTemplate.setToolTipText(btnOpenTemplate);
		buttonSaveTemplate.setToolTipText(btnSaveTemplate);
		buttonSaveConfigToServer.setToolTipText(btnSaveServer);
		buttonSaveTemplateToServer.setToolTipText(btnSaveServer);
		buttonViewPolicy.setToolTipText(btnViewPolicy);
		buttonEditPolicy.setToolTipText(btnEditPolicy);
		buttonAddPolicies.setToolTipText(btnAddPolicies);
		buttonDeletePolicy.setToolTipText(btnDeletePolicy);
		buttonHelp.setToolTipText(btnHelp);
		buttonRefresh.setToolTipText(btnRefresh);
		buttonLicense.setToolTipText(btnLicense);
		buttonNetConfig.setToolTipText(btnNetConfig);
		buttonPacketHandling.setToolTipText(btnPacketHandling);
		buttonAuthServers.setToolTipText(btnAuthServers);
		buttonGateways.setToolTipText(btnGateways);
		buttonTunnels.setToolTipText(btnTunnels);
		buttonBovpnWiz.setToolTipText(btnBovpnWiz);
		buttonLogging.setToolTipText(btnLogging);
		buttonBlockSites.setToolTipText(btnBlockSites);
		buttonBlockPorts.setToolTipText(btnBlockPorts);
		buttonMovePolicyUp.setToolTipText(btnMovePolicyUp);
		buttonMovePolicyDown.setToolTipText(btnMovePolicyDown);
		buttonFindPolicy.setToolTipText(btnFindPolicy);

		// Most listeners call a frame method directly and leave it to the frame to decide which
		// dialog or action follows.
		buttonOpenFile.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.openFile();
			}
		});
		
		buttonSaveFile.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.saveFile();
			}
		});
		
		buttonOpenFB.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.openAppliance();
			}
		});
		
		buttonSaveFB.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.saveAppliance();
			}
		});
		
		buttonOpenTemplate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.openTemplate();
			}
		});
		
		buttonSaveTemplate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.saveTemplate();
			}
		});
		
		buttonSaveConfigToServer.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.saveConfigToServer();
			}
		});
		
		buttonSaveTemplateToServer.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.saveTemplateToServer();
			}
		});
		
		buttonAddPolicies.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.dialogAddPolicies();
			}
		});
		
		buttonViewPolicy.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				// View, modify and delete do not call the frame. They are broadcast as UI events
				// through the property manager, so whichever listener owns the policy selection
				// handles them. The source passed is the anonymous listener, not the toolbar.
				AppToolBar.this.parent.getPropertyManager().notifyUIEvent(this, "policy.view", null);
			}
		});
		
		buttonEditPolicy.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.getPropertyManager().notifyUIEvent(this, "policy.modify", null);
			}
		});
		
		buttonDeletePolicy.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.getPropertyManager().notifyUIEvent(this, "policy.delete", null);
			}
		});
		
		buttonNetConfig.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.dialogNetConfig();
			}
		});
		
		buttonPacketHandling.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.dialogDefaultPacket();
			}
		});
		
		buttonAuthServers.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.dialogAuthServer();
			}
		});
		
		buttonGateways.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.dialogGateways();
			}
		});
		
		buttonTunnels.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.dialogTunnels();
			}
		});
		
		buttonBovpnWiz.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				// The wizard is built with the frame, and no reference to it is kept here.
				new BovpnPolicyWizard(AppToolBar.this.parent);
			}
		});
		
		buttonLogging.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.dialogLogging();
			}
		});
		
		buttonBlockPorts.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.dialogBlockedPorts();
			}
		});
		
		buttonBlockSites.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.dialogBlockedSites();
			}
		});
		
		buttonLicense.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.loadLicenseComplianceDialog();
			}
		});
		
		buttonRefresh.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				// Casts the frame's property manager to VPMPropertyManager. The same cast recurs
				// in the other handlers.
				VPMPropertyManager pm = (VPMPropertyManager)AppToolBar.this.parent.getPropertyManager();
				// The steps run in this order: toolbar refresh, policy reload, a general property
				// reset, then the memory status line. If the final VpmProperties refresh fails,
				// the failure is logged and the events already sent still stand.
				pm.notifyUIEvent(this, "main.toolbar.refresh");
				pm.notifyUIEvent(this, "cmd.reload.policies");

				// notify any one interested in a property reset... like all listeners.
				pm.notifyPropertyReset();
				
				// memory stats
				AppToolBar.this.parent.getPropertyManager()
					.notifyUIEvent(this, "main.statusbar.message", getMemStats());
				
				try
				{
					VpmProperties.getInstance().refresh();
				}
				catch(Exception ex)
				{
					logger.error(ex);
				}
			}
			
			private String getMemStats()
			{
				// Each figure is in kilobytes by integer division. Used memory is total/1024 minus
				// free/1024. For example, a total of 65,536,000 bytes with 16,384,000 free gives
				// 64000 total, 48000 used and 16000 free. MessageFormat applies locale number
				// formatting when it puts these into memStatus.
				Runtime rt = Runtime.getRuntime();
				Object[] args = {
					new Long(rt.totalMemory()/1024),
					new Long(rt.totalMemory()/1024 - rt.freeMemory()/1024),
					new Long(rt.freeMemory()/1024),
					new Long(rt.maxMemory()/1024)
					};

				return MessageFormat.format(memStatus, args) ;
			}
		});
		
		buttonMovePolicyUp.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				try
				{
					// The setting is read on every click, so the check always follows the current
					// view.
					String arenaview = VpmProperties.getInstance().getProperty("arena.view");
					// set unless the details view is shown
					boolean flag = true;
					// flag stays true when arena.view is null or holds any value other than
					// details. The move is therefore refused unless the details view is active and
					// auto ordering is off. For example, a null view with auto ordering off still
					// shows the warning.
					if (arenaview != null)
						if (arenaview.equals("details"))
							flag = false;

					if (ConfigUtils.isAutoOrderEnabled(AppToolBar.this.parent.getPropertyManager()) || flag)
					{
						String message = warnMsg;
						// Warning and returning here means no policy.moveUp event is sent.
						UtilDialog.warn(AppToolBar.this.parent, message, ConfigConst.GENERIC_DIALOG_TITLE);
						return;
					}
					
					AppToolBar.this.parent.getPropertyManager().notifyUIEvent(this,
						"policy.moveUp", null);
				}
				catch (Throwable e)
				{
					// Any exception, including one from the property lookup, is logged and
					// swallowed, so the click does nothing further.
					e.printStackTrace();
					logger.error(e.getMessage(), e);
				}
			}
		});
		
		buttonMovePolicyDown.addActionListener(new java.awt.event.ActionListener()
		{
			// Uses the same gating as move up and differs only in sending policy.moveDown.
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				try
				{
					String arenaview = VpmProperties.getInstance().getProperty("arena.view");
					// set unless the details view is shown
					boolean flag = true;
					if (arenaview != null)
						if (arenaview.equals("details"))
							flag = false;

					if (ConfigUtils.isAutoOrderEnabled(AppToolBar.this.parent.getPropertyManager()) || flag)
					{
						String message = warnMsg;
						UtilDialog.warn(AppToolBar.this.parent, message, ConfigConst.GENERIC_DIALOG_TITLE);
						return;
					}

					AppToolBar.this.parent.getPropertyManager().notifyUIEvent(this,
						"policy.moveDown", null);
				}
				catch (Throwable e)
				{
					e.printStackTrace();
					logger.error(e.getMessage(), e);
				}
			}
		});
		
		buttonFindPolicy.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				AppToolBar.this.parent.findPolicies();
			}
		});
		
		//button to generate rules
		buttonPolicyGen.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/refreshr.gif"));
		// This button's tooltip is set here rather than together with the others above.
		buttonPolicyGen.setToolTipText(btnPolgen);
		buttonPolicyGen.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				VPMPropertyManager pm = (VPMPropertyManager) AppToolBar.this.parent.getPropertyManager();
				// A null property manager makes the click a no-op. Otherwise the generator event
				// goes out first, then service icons are recalculated, and only then is the report
				// written, so the report reflects the generated state.
				if (pm != null)
				{
					pm.notifyUIEvent(this, "main.toolbar.policygen");
					pm.recalculateServiceIcons();
					createGenerationReport();
				}
			}

			//build a generation report
			private void createGenerationReport()
			{
				// The string returned by writeConfigReport becomes {0} of reportGenMsg. The result
				// is shown on the status bar through the main.statusbar.message event.
				String report = ((VPMPropertyManager) AppToolBar.this.parent.getPropertyManager()).writeConfigReport();
				Object[] args = {report};
				String msg = MessageFormat.format(reportGenMsg, args);
				AppToolBar.this.parent.getPropertyManager().notifyUIEvent(this, "main.statusbar.message", msg);
			}
		});

		//button to delete generated objects and rules
		buttonCleanup.setIcon(WGImageFactory.getInstance().getImage("toolbarButtonGraphics/general/Delete16.gif"));
		buttonCleanup.setToolTipText(btnCleanup);
		buttonCleanup.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				VPMPropertyManager pm = (VPMPropertyManager) AppToolBar.this.parent.getPropertyManager();
				if (pm != null)
				{
					// Runs in this order: notify config.clean listeners, write a report, clean the
					// configuration, then write a report again. Only the cleanup result reaches
					// the status bar, because this listener's createGenerationReport ignores what
					// writeConfigReport returns.
					pm.notifyUIEvent(this, "main.toolbar.config.clean");
					createGenerationReport();
					cleanup();
					createGenerationReport();
				}
			}

			//do the actual cleanup of the config
			private void cleanup()
			{
				// The string returned by cleanUpConfig fills {0} of cleanupReportMsg.
				String report = ((VPMPropertyManager) AppToolBar.this.parent.getPropertyManager()).cleanUpConfig();
				Object[] args = {report};
				String msg = MessageFormat.format(cleanupReportMsg, args);
				AppToolBar.this.parent.getPropertyManager().notifyUIEvent(this, "main.statusbar.message", msg);
			}

			//create the report of the generator actions
			private void createGenerationReport()
			{
				((VPMPropertyManager) AppToolBar.this.parent.getPropertyManager()).writeConfigReport();
			}
		});

		// Three optional frame properties control whether the refresh, generate and cleanup
		// buttons appear. They are tested against a pattern further down.
		String show = AppToolBar.this.parent.getProperties().getProperty("main.toolbar.refresh.show");
		String vshow = AppToolBar.this.parent.getProperties().getProperty("main.toolbar.policygen.show");
		String cshow = AppToolBar.this.parent.getProperties().getProperty("main.toolbar.config.clean.show");

		/*
		* If this is a managed device we want the ability to save the
		* configuration onto the server. We also want to hide the open/save
		* to/from appliance and open from file functions.
		*/
		boolean isManaged = ((VPMPropertyManager) parent.getPropertyManager()).isManagedDevice();
		boolean isTemplate = ((VPMPropertyManager) parent.getPropertyManager()).isTemplateMode();
		boolean isDvcpManaged;

		// Counts the buttons the current group added. A separator is placed only after a non-empty
		// group, and the count is then reset, so hidden groups leave no doubled separators.
		int buttonGrp = 0; // Used to add seperators

		/*
		* If modification is allowed, add the appliance or server save
		* buttons depending on the device mode.
		*/
		if (modifyAllowed)
		{
			// Unmanaged, non-template sessions get appliance open and save. Otherwise exactly one
			// save-to-server button is added, and the template one wins whenever template mode is
			// on, even on a managed device.
			if (!isManaged && !isTemplate)
			{
				this.add(buttonOpenFB);	//Open from appliance
				this.add(buttonSaveFB); //Save to appliance
				++buttonGrp;
			}
			else
			{
				if (isTemplate)
				{
					this.add(buttonSaveTemplateToServer);	// save template to server
				}
				else
				{
					this.add(buttonSaveConfigToServer);		// save config to server
				}
				++buttonGrp;
			}
		}
		else
		{
			/*
			 * PM readonly - here we enable open if the device is managed by DVCP.
			 */
			isDvcpManaged = ((VPMPropertyManager) parent.getPropertyManager()).isDvcpManagedDevice();
			// Without modify rights the open button alone is offered, and only when masterPerm is
			// exactly 1 and isDvcpManagedDevice is true.
			if (1 == masterPerm && isDvcpManaged)
			{
				this.add(buttonOpenFB);
				++buttonGrp;
			}
		}

		/*
		 * Enable the Open/Save To File based on the permission.
		 * Otherwise, hide these buttons
		 */
		if (0 != masterPerm && !isTemplate)
		{
			// Save to file appears for any nonzero masterPerm outside template mode. Open from
			// file is further limited to unmanaged devices.
			if (!isManaged)
				this.add(buttonOpenFile);	//Open from file

			this.add(buttonSaveFile);		//Save to file
			++buttonGrp;
		}

		if (buttonGrp > 0)
		{
			this.addSeparator();
			buttonGrp = 0;
		}

		/*
		 * Handle configuration permission for
		 * Policy, Edit/View.
		 */
		if (2 == configPolicies)
		{
			// Reached only when configPolicies is 2, which adds modify, add and delete. At 1 only
			// the view button is added below, and at 0 this group adds nothing.
			this.add(buttonEditPolicy);
			this.add(buttonAddPolicies);
			this.add(buttonDeletePolicy);
			++buttonGrp;
		}
		else if (1 == configPolicies)
		{
			this.add(buttonViewPolicy);
			++buttonGrp;
		}

		if (buttonGrp > 0)
		{
			this.addSeparator();
			buttonGrp = 0;
		}

		// Network configuration and packet handling are skipped in template mode. Authentication
		// servers are not.
		if (0 != configNetwork && !isTemplate)
		{
			this.add(buttonNetConfig);
			++buttonGrp;
		}

		if (0 != configGeneral && !isTemplate)
		{
			this.add(buttonPacketHandling);
			++buttonGrp;
		}

		if (0 != configAuth)
		{
			this.add(buttonAuthServers);
			++buttonGrp;
		}

		if (buttonGrp > 0)
		{
			this.addSeparator();
			buttonGrp = 0;
		}

		// This group adds its own separator and does not use buttonGrp. Gateways and tunnels need
		// any nonzero level, while the wizard needs level 2.
		if (0 != configBOVPN && !isTemplate)
		{
			this.add(buttonGateways);
			this.add(buttonTunnels);
			if (2 == configBOVPN)
			{
				//Launch the BOVPN Wizard
				this.add(buttonBovpnWiz);
			}
			this.addSeparator();
		}

		if (0 != configLogging)
		{
			this.add(buttonLogging);
			++buttonGrp;
		}

		if (0 != blockedPortSite && !isTemplate)
		{
			this.add(buttonBlockSites);
			this.add(buttonBlockPorts);
			++buttonGrp;
		}

		if (buttonGrp > 0)
		{
			this.addSeparator();
			buttonGrp = 0;
		}

		// String.matches must match the whole value and is case-sensitive. So "yes", "on",
		// "enable" and "enabled" show the button, while "Yes" or a value with a trailing space
		// does not, and a missing property hides it.
		if (show != null && show.matches("y|yes|yep|1|true|on|enable[d]?"))
		{
			this.add(buttonRefresh);
			++buttonGrp;
		}

		// The generator button also needs configPolicies at 2, and the cleanup button below needs
		// masterPerm at 2.
		if (vshow != null && vshow.matches("y|yes|yep|1|true|on|enable[d]?") && 2 == configPolicies)
		{
			this.add(buttonPolicyGen);
			++buttonGrp;
		}
		
		if (cshow != null && cshow.matches("y|yes|yep|1|true|on|enable[d]?") && 2 == masterPerm)
		{
			this.add(buttonCleanup);
			++buttonGrp;
		}

		if (buttonGrp > 0)
		{
			this.addSeparator();
			buttonGrp = 0;
		}

		// No separator follows this group. Find and help are added right after it.
		if (2 == updateFeatures && !isTemplate)
		{
			this.add(buttonLicense);
			++buttonGrp;
		}

		// Find and help are added for every mode and permission set.
		this.add(buttonFindPolicy);
		/*
		 * Help button
		 */
		this.add(buttonHelp);

		if (2 == configPolicies)
		{
			// With policy edit rights, horizontal glue pushes the move buttons to the far right,
			// and a 5-pixel strut follows them. setPolicyBtnsVisible later shows or hides these
			// buttons.
			this.add(Box.createHorizontalGlue());
			this.add(buttonMovePolicyUp);
			this.add(buttonMovePolicyDown);

			this.add(Box.createHorizontalStrut(5));
		}

		if (parent.isManagedDevice())
			handleManagedDeviceMode();
	}
	
	/**
	 * Reads each permission level by its numeric id into the matching field, then reads the modify
	 * flag. If the permission manager cannot be obtained or a lookup throws, the error is logged.
	 * Fields not yet set keep their defaults: 0 for levels, which hides the related buttons, and
	 * true for modifyAllowed.
	 */
	private void initPermissions()
	{
		try
		{
			// Assumes the frame's property manager is a DefaultPropertyManager whose permission
			// manager is a VPMPermissionManager. A failing cast lands in the catch below.
			VPMPermissionManager pm = (VPMPermissionManager) ((DefaultPropertyManager) parent.getPropertyManager())
				.getPermissionManager();

			masterPerm = pm.getPermission(201);
			configPolicies = pm.getPermission(207);
			configGeneral = pm.getPermission(224);
			updateFeatures = pm.getPermission(220);
			configLogging = pm.getPermission(221);
			configAuth = pm.getPermission(212);
			blockedPortSite = pm.getPermission(226);
			configNetwork = pm.getPermission(206);
			configBOVPN = pm.getPermission(209);
			
			modifyAllowed = pm.isModifyAllowed();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Enables or disables the branch office buttons to match the current bridge state, and may be
	 * called repeatedly as that state changes. It re-reads the BOVPN permission first, keeping the
	 * old value if that throws. It does nothing in template mode and touches only the buttons that
	 * level would have placed. Disabled buttons get the bridge-mode message as their tooltip, and
	 * re-enabled ones get their normal text back.
	 */
	public void handleBridgeMode()
	{
		// This lookup sits outside the try, so a failing cast here propagates to the caller.
		VPMPermissionManager pm = (VPMPermissionManager) ((DefaultPropertyManager) parent.getPropertyManager())
			.getPermissionManager();
		try
		{
			configBOVPN = pm.getPermission(209);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		if (((VPMPropertyManager)parent.getPropertyManager()).isTemplateMode())
			return;
			
		if (isBridgeMode())
		{
			if (0 != configBOVPN)
			{
				buttonGateways.setEnabled(false);
				// With the default texts, the tooltip becomes "Branch Office Gateways is disabled
				// when device is in bridge mode.".
				buttonGateways.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, new Object[]{btnGateways}));

				buttonTunnels.setEnabled(false);
				buttonTunnels.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, new Object[]{btnTunnels}));
				
				if (2 == configBOVPN)
				{
					buttonBovpnWiz.setEnabled(false);
					buttonBovpnWiz.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, new Object[]{btnBovpnWiz}));
				}
			}
		}
		else
		{
			if (0 != configBOVPN)
			{
                buttonGateways.setEnabled(true);
                buttonGateways.setToolTipText(btnGateways);

                buttonTunnels.setEnabled(true);
                buttonTunnels.setToolTipText(btnTunnels);

				if (2 == configBOVPN)
				{
					buttonBovpnWiz.setEnabled(true);
					buttonBovpnWiz.setToolTipText(btnBovpnWiz);
				}
			}
		}
	}
	
	private boolean isBridgeMode ()
	{
		SystemParamsObj sParams = (SystemParamsObj) (SystemParamsObj) parent.getPropertyManager()
		.getProp("system-parameters", "");

		if (sParams == null)
			return false;
		
		String trsit = sParams.getTransModeSystIP();
		
		if (trsit.equals("") || trsit.equals("0.0.0.0"))
			return false;
		else if (sParams.getDropInMode())
			return false;
		else
			return true;	
	}
	
	private void handleManagedDeviceMode()
	{
	}
	
	/**
	 * Reacts to frame events by name. Enable events take effect only while modifyAllowed is true,
	 * so selection changes cannot re-enable buttons in a read-only session, while disable events
	 * always apply. Event names not tested here are ignored.
	 */
	public void uiEvent(UIEvent event)
	{
		if (event.getEvent().equals("license.compliance"))
		{
			if (event.getEventObj().equals("license.compliance.valid"))	{
			}
			else if (event.getEventObj().equals("license.compliance.invalid"))	{
			}
		}
		else if (event.getEvent().equals("icon.policy.delete.disabled")) {
			buttonDeletePolicy.setEnabled(false);
		}
		else if (event.getEvent().equals("icon.policy.delete.enabled"))	{
			if (modifyAllowed)
				buttonDeletePolicy.setEnabled(true);
		}
		else if (event.getEvent().equals("icon.policy.edit.disabled"))	{
			buttonEditPolicy.setEnabled(false);
		}
		else if (event.getEvent().equals("icon.policy.edit.enabled")) 	{
			if (modifyAllowed) {
				buttonEditPolicy.setEnabled(true);
			}
		}
		else if (event.getEvent().equals("main.ui.readonly"))	{
			// The event object must be a Boolean, and any other type throws here. A value of true
			// clears modifyAllowed and disables edit, delete and both save-to-server buttons. A
			// value of false re-enables all four.
			modifyAllowed = !((Boolean)event.getEventObj()).booleanValue();
			buttonDeletePolicy.setEnabled(modifyAllowed);
			buttonEditPolicy.setEnabled(modifyAllowed);
			buttonSaveTemplateToServer.setEnabled(modifyAllowed);
			buttonSaveConfigToServer.setEnabled(modifyAllowed);
		}
	}

	/**
	 * Shows or hides the two move buttons. The buttons are changed on the event dispatch thread:
	 * directly when already on it, otherwise through invokeLater, so the change happens later and
	 * the caller does not wait. The visible parameter is final so the Runnable can capture it.
	 */
	public void setPolicyBtnsVisible(final boolean visible)
	{
		if (EventQueue.isDispatchThread())
		{
			buttonMovePolicyUp.setVisible(visible);
			buttonMovePolicyDown.setVisible(visible);
		}
		else
		{
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						buttonMovePolicyUp.setVisible(visible);
						buttonMovePolicyDown.setVisible(visible);
					}
				}
			);
		}
	}
}
