/*
 * Builds the main window's toolbar. A fixed set of buttons is created, and the constructor decides
 * which to place and how to group them from four inputs: permission levels from the parent frame's
 * permission manager, the managed-device and template-mode flags of its property manager, and
 * three show properties. Each button's action either calls a method on the parent frame or posts a
 * named UI event through the frame's property manager. Tooltip texts are static strings that start
 * as English defaults and are overwritten from a resource bundle when the class loads. Once
 * constructed, the toolbar listens for UI events from the parent, which enable or disable buttons
 * and remove or reinsert the mobile VPN button at its recorded index; handleBridgeMode and
 * setPolicyBtnsVisible let the frame change button state later.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This is the application's tool bar.
 */
public class AppToolBar extends JToolBar implements UIEventListener {
	/**
	 * The owning frame. Every action, permission lookup and property lookup goes through it, so
	 * the constructor must assign it before initPermissions runs.
	 */
	private VpmFrame parent = null;
	private JButton buttonOpenFile = new JButton();
	private JButton buttonSaveFile = new JButton();
	private JButton buttonOpenFB = new JButton();
	private JButton buttonSaveFB = new JButton();
	private JButton buttonOpenTemplate = new JButton();
	private JButton buttonSaveTemplate = new JButton();
	/**
	 * Both server-save buttons share one icon and one tooltip. The constructor adds at most one of
	 * them: the template button in template mode, the config button otherwise.
	 */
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
	/**
	 * Added only when configBOVPN is exactly 2, unlike the gateway and tunnel buttons, which need
	 * any nonzero level.
	 */
	private JButton buttonBovpnWiz = new JButton();
	/**
	 * The only button that can leave or rejoin the toolbar after construction; uiEvent removes and
	 * reinserts it at muvpnIndex.
	 */
	private JButton buttonMuvpn = new JButton();
	private JButton buttonLogging = new JButton();
	private JButton buttonBlockSites = new JButton();
	private JButton buttonBlockPorts = new JButton();
	private JButton buttonHelp = new JButton();
	private JButton buttonRefresh = new JButton();
	private JButton buttonLicense = new JButton();
	/**
	 * The two move buttons are added only at policy level 2 and sit at the right edge after
	 * horizontal glue; setPolicyBtnsVisible can hide them later without removing them.
	 */
	private JButton buttonMovePolicyUp = new JButton();
	private JButton buttonMovePolicyDown = new JButton();
	private JButton buttonFindPolicy = new JButton();
	/**
	 * The policy-generation and cleanup buttons get their icon and tooltip next to their
	 * listeners, not in the icon block, and appear only when their show property matches the yes
	 * pattern.
	 */
	private JButton buttonPolicyGen = new JButton();
	private JButton buttonCleanup = new JButton();
	//This indexes where the muvpn button is in the component array
	//Value is -1 if muvpn is not added to the component array
	private int muvpnIndex = -1;

	private static Logger logger = Logger.getLogger(AppToolBar.class);
	
	/**
	 * Resource bundle's file name
	 */
	final static String resourceFile = "com.oblato.vpm.ui.Resource";

	/**
	 * Resource bundle
	 */
	static ResourceBundle res = null;
	
	/**
	 * A set of resource-dependent strings
	 */
	private static String btnOpenFB, btnSaveFB, btnOpenTemplate, 
	    btnSaveTemplate, btnSaveServer, btnOpenFile, btnSaveFile, btnEditPolicy, 
	    btnViewPolicy, btnAddPolicies, btnDeletePolicy, btnHelp, btnRefresh, btnLicense,
	    btnNetConfig, btnPacketHandling, btnAuthServers, btnGateways, btnTunnels,
	    btnBovpnWiz, btnLogging, btnBlockSites, btnBlockPorts, btnMovePolicyUp, btnMovePolicyDown,
	    btnFindPolicy, warnMsg, btnPolgen, btnCleanup, disableInBridgeModeMsg, reportGenMsg,
	    cleanupReportMsg, memStatus, btnMuvpn;

	/**
	 * Permission levels copied in by initPermissions. The layout treats 0 as absent, and several
	 * checks separate 1 from 2: policies 1 adds only View, policies 2 adds Edit/Add/Delete;
	 * masterPerm 1 with a DVCP-managed device adds Open Firebox, masterPerm 2 allows cleanup. Any
	 * field not reached before a lookup throws stays 0.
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
	private int configMUVPN;

	/**
	 * Starts true, so a failed permission lookup still leaves the modify-dependent layout.
	 * initPermissions and the main.ui.readonly event overwrite it. The enable events for Edit and
	 * Delete only take effect while it is true.
	 */
	private boolean modifyAllowed = true;
	
	/**
	 * Runs once at class load. The defaults are set first so every string is non-null even if
	 * loading the bundle throws; the catch only logs and keeps whatever was set by then.
	 */
	static
	{
		try {
			resourceDefaults();


			// If getBundle throws, initLocalization is skipped and every English default stays.
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable err) {
			logger.error(err.getMessage(), err);
		}
	}

	/**
	 * English fallback texts. Those with {0}-style placeholders are MessageFormat patterns:
	 * memStatus takes four numbers, the two report messages take a file name, and
	 * disableInBridgeModeMsg takes another button's tooltip text.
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
		btnAddPolicies = "Add Policy";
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
		btnMuvpn = "Mobile VPN";
		btnLogging = "Log Server";
		btnBlockSites = "Blocked Sites";
		btnBlockPorts = "Blocked Ports";
		btnMovePolicyUp = "Move Policy Up";
		btnMovePolicyDown = "Move Policy Down";
		btnFindPolicy = "Find Policies";
		btnPolgen = "Generate Rules";
		btnCleanup = "Cleanup Generated Objects";
		// Double quotes are ordinary characters to MessageFormat, so they appear around each
		// number; only single quotes would need escaping.
		memStatus = "Total Memory: \"{0}\" Kb, Used: \"{1}\" Kb, Free: \"{2}\" Kb, Max: \"{3}\"; Kb";
		warnMsg = "Only operational when in the Details view and \nauto order policy ordering is turned off.";
		reportGenMsg = "Generation report written to \"{0}\"";
		cleanupReportMsg = "Clean-up report written to \"{0}\"";
		disableInBridgeModeMsg = "{0} is disabled when device is in bridge mode.";
	}

	/**
	 * Each key replaces its default only when getResStr returns non-null, so a missing key keeps
	 * the English text. All lookups share one try block: a throwing lookup skips every later key,
	 * which keeps its default.
	 */
	private static void initLocalization()
	{
		String strVal;

		try {
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnOpenFB.tooltip");
			if (strVal != null) {
				btnOpenFB = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnSaveFB.tooltip");
			if (strVal != null) {
				btnSaveFB = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnOpenFile.tooltip");
			if (strVal != null) {
				btnOpenFile = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnSaveFile.tooltip");
			if (strVal != null) {
				btnSaveFile = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnSaveServer.tooltip");
			if (strVal != null) {
				btnSaveServer = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnLogging.tooltip");
			if (strVal != null) {
				btnLogging = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnBlockSites.tooltip");
			if (strVal != null) {
				btnBlockSites = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnTunnels.tooltip");
			if (strVal != null) {
				btnTunnels = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnBovpnWiz.tooltip");
			if (strVal != null) {
				btnBovpnWiz = strVal;
			}
			
			// This key ends in ".1", so it is not named like the others; a bundle entry without
			// the suffix would not be picked up.
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnAddPolicies.tooltip.1");
			if (strVal != null) {
				btnAddPolicies = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnEditPolicy.tooltip");
			if (strVal != null) {
				btnEditPolicy = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnViewPolicy.tooltip");
			if (strVal != null) {
				btnViewPolicy = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnHelp.tooltip");
			if (strVal != null) {
				btnHelp = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnDeletePolicy.tooltip");
			if (strVal != null) {
				btnDeletePolicy = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnBlockPorts.tooltip");
			if (strVal != null) {
				btnBlockPorts = strVal;
			}
				
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnLicense.tooltip");
			if (strVal != null) {
				btnLicense = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnRefresh.tooltip");
			if (strVal != null) {
				btnRefresh = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnPacketHandling.tooltip");
			if (strVal != null) {
				btnPacketHandling = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnNetConfig.tooltip");
			if (strVal != null) {
				btnNetConfig = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnMovePolicyUp.tooltip");
			if (strVal != null) {
				btnMovePolicyUp = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnGateways.tooltip");
			if (strVal != null) {
				btnGateways = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnAuthServers.tooltip");
			if (strVal != null) {
				btnAuthServers = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnMovePolicyDown.tooltip");
			if (strVal != null) {
				btnMovePolicyDown = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnFindPolicy.tooltip");
			if (strVal != null) {
				btnFindPolicy = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "AppToolBar.msg.warnMsg");
			if (strVal != null) {
				warnMsg = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnPolgen.tooltip");
			if (strVal != null) {
				btnPolgen = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnCleanup.tooltip");
			if (strVal != null) {
				btnCleanup = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "AppToolBar.msg.reportGenMsg");
			if (strVal != null) {
				reportGenMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "AppToolBar.msg.cleanupReportMsg");
			if (strVal != null) {
				cleanupReportMsg = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.memStatus");
			if (strVal != null) {
				memStatus = strVal;
			}

			// Reads the menu bar's key, so both bars show the same bridge-mode text.
			strVal = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableInBridgeModeMsg");
			if (strVal != null) {
				disableInBridgeModeMsg = strVal;
			}
			
			strVal = LocalizeUtils.getResStr(res, "AppToolBar.ui.btnMuvpn.tooltip");
			if (strVal != null) {
				btnMuvpn = strVal;
			}

		} catch (Throwable err) {
			err.printStackTrace();
			logger.error(err.getMessage(), err);
		}
		
	}

/**
 * AppToolBar constructor.
 * @param	parent	Parent frame
 */
	public AppToolBar(VpmFrame parent)
	{
		// Order matters: parent is needed by initPermissions, and the permission fields it fills
		// are read by the layout code at the end of this constructor.
		this.parent = parent;
		this.parent.addUIListener(this);

		initPermissions();

		ImageIcon img = null;
		// Each icon is set only when getImage returns non-null. A missing image file leaves that
		// icon unset rather than stopping construction.
		WGImageFactory imgFactory = WGImageFactory.getInstance();

		buttonOpenFB = new JButton();
		img = imgFactory.getImage("com/oblato/vpm/images/openFire-normal.png");
		if (img != null)
			buttonOpenFB.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/openFire-gray.png");
		if (img != null)
			buttonOpenFB.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/SaveFire-normal.png");
		if (img != null)
			buttonSaveFB.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/SaveFire-gray.png");
		if (img != null)
			buttonSaveFB.setDisabledIcon(img);
		// One image is loaded once and shared by both server-save buttons.
		img = imgFactory.getImage("com/oblato/vpm/images/mgmt_server.png");
		if (img != null) {
			buttonSaveConfigToServer.setIcon(img);
			buttonSaveTemplateToServer.setIcon(img);
		}
		img = imgFactory.getImage("com/oblato/vpm/images/open-normal-2.png");
		if (img != null)
			buttonOpenTemplate.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/Save-normal.png");
		if (img != null)
			buttonSaveTemplate.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/open-normal-2.png");
		if (img != null)
			buttonOpenFile.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/open-gray-2.png");
		if (img != null)
			buttonOpenFile.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/Save-normal.png");
		if (img != null)
			buttonSaveFile.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/Save-gray.png");
		if (img != null)
			buttonSaveFile.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/ModifyPolcy-normal.png");
		if (img != null)
			buttonViewPolicy.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/ModifyPolcy-gray.png");
		if (img != null)
			buttonEditPolicy.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/ModifyPolcy-normal.png");
		if (img != null)
			buttonEditPolicy.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/ModifyPolcy-gray.png");
		if (img != null)
			buttonEditPolicy.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/Add-normal.png");
		if (img != null)
			buttonAddPolicies.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/Add-gray.png");
		if (img != null)
			buttonAddPolicies.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/Delete-normal.png");
		if (img != null)
			buttonDeletePolicy.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/Delete-gray.png");
		if (img != null)
			buttonDeletePolicy.setDisabledIcon(img);

		img = imgFactory.getImage("com/oblato/vpm/images/Network-normal.png");
		if (img != null)
			buttonNetConfig.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/Network-gray.png");
		if (img != null)
			buttonNetConfig.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/packet-normal-3.png");
		if (img != null)
			buttonPacketHandling.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/packet-gray-3.gif");
		if (img != null)
			buttonPacketHandling.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/Authentctn-normal-2.png");
		if (img != null)
			buttonAuthServers.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/Authentctn-gray-2.png");
		if (img != null)
			buttonAuthServers.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/BrchOffGate-normal.png");
		if (img != null)
			buttonGateways.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/BrchOffGate-gray.png");
		if (img != null)
			buttonGateways.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/BOffTunn-normal-2.png");
		if (img != null)
			buttonTunnels.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/BOffTunn-gray-2.png");
		if (img != null)
			buttonTunnels.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/BOffWiz-normal-2.png");
		if (img != null)
			buttonBovpnWiz.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/BOffWiz-gray-2.png");
		if (img != null)
			buttonBovpnWiz.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/remote-normal.png");
		if (img != null)
			buttonMuvpn.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/remote-gray.png");
		if (img != null)
			buttonMuvpn.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/loggdSrvr-normal.png");
		if (img != null)
			buttonLogging.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/loggdSrvr-gray.png");
		if (img != null)
			buttonLogging.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/blockedSites-normal.png");
		if (img != null)
			buttonBlockSites.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/blockedSites-gray.png");
		if (img != null)
			buttonBlockSites.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/BlockdPorts-normal.png");
		if (img != null)
			buttonBlockPorts.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/BlockdPorts-gray.png");
		if (img != null)
			buttonBlockPorts.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/License-normal.png");
		if (img != null)
			buttonLicense.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/License-gray.png");
		if (img != null)
			buttonLicense.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/magnifier.png");
		if (img != null) {
			buttonFindPolicy.setIcon(img);
		}
		
		// The Help button gets no ActionListener in this class; registerMainHelp is the only
		// wiring it receives here.
		HelpManager.registerMainHelp(buttonHelp);
		img = imgFactory.getImage("com/oblato/vpm/images/help-2-normal.png");
		if (img != null)
			buttonHelp.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/help-2-gray.png");
		if (img != null)
			buttonHelp.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/refresh-normal.png");
		if (img != null)
			buttonRefresh.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/refresh-gray.png");
		if (img != null)
			buttonRefresh.setDisabledIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/arrow-up.png");
		if (img != null)
			buttonMovePolicyUp.setIcon(img);
		img = imgFactory.getImage("com/oblato/vpm/images/arrow-down.png");
		if (img != null)
			buttonMovePolicyDown.setIcon(img);
		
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
		buttonMuvpn.setToolTipText(btnMuvpn);
		buttonLogging.setToolTipText(btnLogging);
		buttonBlockSites.setToolTipText(btnBlockSites);
		buttonBlockPorts.setToolTipText(btnBlockPorts);
		buttonMovePolicyUp.setToolTipText(btnMovePolicyUp);
		buttonMovePolicyDown.setToolTipText(btnMovePolicyDown);
		buttonFindPolicy.setToolTipText(btnFindPolicy);

		buttonOpenFile.addActionListener
		(	
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					AppToolBar.this.parent.openFile();
				}
			}
		);
		
		buttonSaveFile.addActionListener
		(	
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					// Sets the frame-wide static saving status before calling saveFile. The
					// Firebox save below passes 1 where this passes 2, so the call order keeps the
					// value current when the save starts.
					VpmFrame.setSavingStatus(2);
					AppToolBar.this.parent.saveFile();
				}
			}
		);		
		
		buttonOpenFB.addActionListener
		(	
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					AppToolBar.this.parent.openAppliance();
				}
			}
		);
		
		buttonSaveFB.addActionListener
		(	
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					VpmFrame.setSavingStatus(1);
					AppToolBar.this.parent.saveAppliance();
				}
			}
		);		

		buttonOpenTemplate.addActionListener
		(	
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e) {
						AppToolBar.this.parent.openTemplate();
					}
				}
		);

		buttonSaveTemplate.addActionListener
		(	
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e) {
						AppToolBar.this.parent.saveTemplate();
					}
				}
		);
		
		buttonSaveConfigToServer.addActionListener
		(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e) {
						AppToolBar.this.parent.saveConfigToServer();
					}
				}
			
		);
		
		buttonSaveTemplateToServer.addActionListener
		(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e) {
						AppToolBar.this.parent.saveTemplateToServer();
					}
				}
				
		);

		buttonAddPolicies.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				AppToolBar.this.parent.dialogAddPolicies();
			}
		});
		
		buttonViewPolicy.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The anonymous listener, not the toolbar, is passed as the event source. View,
				// modify and delete run in whatever listens for these event names on the property
				// manager.
				AppToolBar.this.parent.getPropertyManager().notifyUIEvent(this, "policy.view" , null);
			}});
		buttonEditPolicy.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				AppToolBar.this.parent.getPropertyManager().notifyUIEvent(this, "policy.modify", null);
			}});
		
		buttonDeletePolicy.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				AppToolBar.this.parent.getPropertyManager().notifyUIEvent(this, "policy.delete", null);
			}
		});
		
		buttonNetConfig.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					AppToolBar.this.parent.dialogNetConfig();
				}
			}
		);		
		
		buttonPacketHandling.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					AppToolBar.this.parent.dialogDefaultPacket();
				}
			}
		);
		
		buttonAuthServers.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					AppToolBar.this.parent.dialogAuthServer();
				}
			}
		);		

		buttonGateways.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					AppToolBar.this.parent.dialogGateways();
				}
			}
		);		
		
		buttonTunnels.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					AppToolBar.this.parent.dialogTunnels();
				}
			}
		);
		
		buttonBovpnWiz.addActionListener
		(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// The wizard is created with the frame and no reference is kept; creating
						// it is the whole action.
						new BovpnPolicyWizard(AppToolBar.this.parent);
					}
				}
		);	
		
		buttonMuvpn.addActionListener
		(
			e -> AppToolBar.this.parent.dialogMobileVpn()
		);
		buttonLogging.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					AppToolBar.this.parent.dialogLogging();	
				}
			}
		);		
		
		buttonBlockPorts.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					AppToolBar.this.parent.dialogBlockedPorts();	
				}
			}
		);
		buttonBlockSites.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					AppToolBar.this.parent.dialogBlockedSites();	
				}
			}
		);
		buttonLicense.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				AppToolBar.this.parent.loadLicenseComplianceDialog();
			}
		});

		buttonRefresh.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Refresh runs in a fixed order: toolbar refresh event, policy reload event,
				// property reset, memory figures to the status bar, then a reload of
				// VpmProperties. A failure in that last step is only logged, after the earlier
				// notifications have already gone out.
				VPMPropertyManager im = (VPMPropertyManager) AppToolBar.this.parent.getPropertyManager();
				im.notifyUIEvent(this, "main.toolbar.refresh");
				im.notifyUIEvent(this, "cmd.reload.policies");
				im.notifyPropertyReset();
				
				AppToolBar.this.parent.getPropertyManager().notifyUIEvent(this, "main.statusbar.message", getMemStats());
				
				try {
					VpmProperties.getInstance().refresh();
				}
				catch(Exception e)
				{
					logger.error(e);
				}
			}

			// All four figures are in Kb, using integer division. Example: total 262144000 bytes
			// and free 104857600 bytes give total 256000, free 102400 and used 256000 − 102400 =
			// 153600. Used is computed from the rounded Kb values, not from raw bytes.
			private String getMemStats() {
				Runtime r = Runtime.getRuntime();
				Object []params = new Object[] {
					new Long(r.totalMemory() / 1024),
					new Long((r.totalMemory() / 1024) - (r.freeMemory() / 1024)),
					new Long(r.freeMemory() / 1024),
					new Long(r.maxMemory() / 1024)
				};
				
				return MessageFormat.format(memStatus, params);
			}
		});

		buttonMovePolicyUp.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try {
						// A move is allowed only when arena.view is exactly "details" (null counts
						// as not details) and auto ordering is off. Otherwise warnMsg is shown and
						// no event is sent. For example, "details" with auto order on still gives
						// the warning.
						String av = VpmProperties.getInstance().getProperty("arena.view");

						boolean details = false;
						if (av != null && av.equals("details")) {
							details = true;
						}
						
						if (ConfigUtils.isAutoOrderEnabled(AppToolBar.this.parent.getPropertyManager()) || details == false) {
							String warn = warnMsg;
							
							// Display warning
							UtilDialog.warn(AppToolBar.this.parent, warn, ConfigConst.GENERIC_DIALOG_TITLE);
						}
						else
						{
							AppToolBar.this.parent.getPropertyManager().notifyUIEvent(this, "policy.moveUp", null);
						}
					}
					catch (Throwable err)
					{
						err.printStackTrace();
						logger.error(err.getMessage(), err);
					}					
					
				}
			}
		);
		
		buttonMovePolicyDown.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try {
						// Same check as Move Up; only the event name policy.moveDown differs, so a
						// change to the rule must be made in both listeners.
						String av = VpmProperties.getInstance().getProperty("arena.view");

						boolean details = false;
						if (av != null && av.equals("details")) {
							details = true;
						}
						
						if (ConfigUtils.isAutoOrderEnabled(AppToolBar.this.parent.getPropertyManager()) || details == false) {
							String warn = warnMsg;
							
							// Display warning
							UtilDialog.warn(AppToolBar.this.parent, warn, ConfigConst.GENERIC_DIALOG_TITLE);
						}
						else
						{
							AppToolBar.this.parent.getPropertyManager().notifyUIEvent(this, "policy.moveDown", null);
						}
					}
					catch (Throwable err)
					{
						err.printStackTrace();
						logger.error(err.getMessage(), err);
					}					
				}
			}
		);
		
		buttonFindPolicy.addActionListener
		( 
		   new ActionListener() 
	       { 
			public void actionPerformed(ActionEvent e) { 
				AppToolBar.this.parent.findPolicies(); 
	         } 
	       } 
		);
		
		// This icon has no null check, but setIcon accepts null, so a missing image just leaves
		// the button without an icon.
		buttonPolicyGen.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/refreshr.gif"));
		buttonPolicyGen.setToolTipText(btnPolgen);
		buttonPolicyGen.addActionListener
		( 
		   new ActionListener() 
		   { 
			public void actionPerformed(ActionEvent e) { 
				VPMPropertyManager im = (VPMPropertyManager)AppToolBar.this.parent.getPropertyManager();
				// With no property manager the click does nothing. Otherwise it posts the event,
				// recalculates service icons, then writes a report and shows the report's file
				// name on the status bar.
				if (null != im) {
					im.notifyUIEvent(this, "main.toolbar.policygen");
					im.recalculateServiceIcons();
					createGenerationReport();
				}
	         } 
			
			// The name returned by writeConfigReport fills reportGenMsg. For example, a returned
			// name r.txt gives: Generation report written to "r.txt".
			private void createGenerationReport() {
				VPMPropertyManager im = (VPMPropertyManager)AppToolBar.this.parent.getPropertyManager();
				String reportFileName = im.writeConfigReport();
				Object []args = new Object[] { reportFileName };
				AppToolBar.this.parent.getPropertyManager().notifyUIEvent(this, "main.statusbar.message",  MessageFormat.format(reportGenMsg, args)); 
			}
	       } 
		);
		
		buttonCleanup.setIcon(WGImageFactory.getInstance().getImage("toolbarButtonGraphics/general/Delete16.gif"));
		buttonCleanup.setToolTipText(btnCleanup);
		buttonCleanup.addActionListener
		( 
		   new ActionListener() 
		   { 
			// Cleanup writes a report before and after cleanUpConfig. Only the cleanup report's
			// file name reaches the status bar, because this listener's createGenerationReport
			// discards the name it gets back.
			public void actionPerformed(ActionEvent e) { 
				VPMPropertyManager im = (VPMPropertyManager)AppToolBar.this.parent.getPropertyManager();
				if (null != im) {
					im.notifyUIEvent(this, "main.toolbar.config.clean");
					createGenerationReport();
					cleanup();
					createGenerationReport();
				}
	         } 
			
			private void cleanup() {
				VPMPropertyManager im = (VPMPropertyManager)AppToolBar.this.parent.getPropertyManager();
				String reportFileName = im.cleanUpConfig();
				Object []args = new Object[] { reportFileName };
				AppToolBar.this.parent.getPropertyManager().notifyUIEvent(this, "main.statusbar.message",  MessageFormat.format(cleanupReportMsg, args)); 

			}
			
			// Unlike the method of the same name in the policy-generation listener, this one
			// ignores the returned file name and posts no status message.
			private void createGenerationReport() {
				 VPMPropertyManager im = (VPMPropertyManager)AppToolBar.this.parent.getPropertyManager();
				 im.writeConfigReport();
			}

	       } 
		);

		// These three properties are tested against the yes pattern further down to decide on the
		// refresh, policy-generation and cleanup buttons.
		String showRefresh = ((VpmFrame)parent).getProperties().getProperty("main.toolbar.refresh.show");
		String showPolgen = ((VpmFrame)parent).getProperties().getProperty("main.toolbar.policygen.show");
		String showCleanup = ((VpmFrame)parent).getProperties().getProperty("main.toolbar.config.clean.show");
		
		boolean managedDevice = false;
		managedDevice = ((VPMPropertyManager)parent.getPropertyManager()).isManagedDevice();
		boolean templateMode = false;
		templateMode = ((VPMPropertyManager)parent.getPropertyManager()).isTemplateMode();

		// sepCount counts components added since the last separator. Each group ends with a
		// separator only when sepCount is positive, then resets it, so an empty group adds nothing
		// and two separators never sit side by side.
		int sepCount = 0;
		// Worked cases with modify rights: unmanaged and not template gives Open and Save to
		// Firebox; template mode gives the template server save; managed but not template gives
		// the config server save.
		if(modifyAllowed){
			if(!managedDevice && !templateMode){
				add(buttonOpenFB);
				add(buttonSaveFB);
				sepCount++;
			}else{
				if (templateMode) {
					add(buttonSaveTemplateToServer);
				} else {
					add(buttonSaveConfigToServer);
				}
				sepCount++;
			}
		}
		else
		{
			// Without modify rights, Open Firebox is still offered for a DVCP-managed device
			boolean dvcpManaged = false;
			// Without modify rights, Open Firebox needs masterPerm exactly 1 and a DVCP-managed
			// device; masterPerm 2 does not qualify under this test.
			dvcpManaged = ((VPMPropertyManager)parent.getPropertyManager()).isDvcpManagedDevice();

			if(1 == masterPerm && dvcpManaged){
				add(buttonOpenFB);
				sepCount++;
			}
		}
		
		// The file buttons need a nonzero masterPerm and no template mode. Open File is also left
		// out for a managed device, while Save As File still appears.
		if (0 != masterPerm && !templateMode) {
			if(!managedDevice)
				add(buttonOpenFile);
			add(buttonSaveFile);
			sepCount++;
		}
		
		if (sepCount > 0) {
			addSeparator();
			sepCount = 0;
		}

		// Level 2 gives Edit, Add and Delete; level 1 gives only View. Any other value, including
		// 0, adds nothing and so adds no separator.
		if(2 == configPolicies){
			add(buttonEditPolicy);
			add(buttonAddPolicies);
			add(buttonDeletePolicy);
			sepCount++;
		}
		else if(1 == configPolicies){
			add(buttonViewPolicy);
			sepCount++;
		}

		if (sepCount > 0) {
			addSeparator();
			sepCount = 0;
		}
		
		// Template mode hides network and packet handling, but the authentication servers button
		// depends only on its own permission.
		if (0 != configNetwork && !templateMode)
		{
			add(buttonNetConfig);
			sepCount++;
		}
		
		if (0 != configGeneral && !templateMode)
		{
			add(buttonPacketHandling);
			sepCount++;
		}
		
		if (0 != configAuth)
		{
			add(buttonAuthServers);
			sepCount++;
		}
		
		if (sepCount > 0) {
			addSeparator();
			sepCount = 0;
		}
		
		// The whole branch-office group is hidden in template mode; the wizard needs level 2 on
		// top of that.
		if (0 != configBOVPN && !templateMode) {
			add(buttonGateways);
			add(buttonTunnels);
			if (2 == configBOVPN)
				add(buttonBovpnWiz);
			sepCount++;
		}
		if (0 != configMUVPN && !templateMode) {
			// The count is read before the add, so it is the slot the button will occupy. uiEvent
			// uses it to find and restore the button in place. If the button is never added, the
			// index stays -1 and uiEvent skips the show/hide events.
			muvpnIndex = getComponentCount();
			add(buttonMuvpn);
			sepCount++;
		}

		if (sepCount > 0) {
			addSeparator();
			sepCount = 0;
		}		
		
		if (0 != configLogging)
		{
			add(buttonLogging);
			sepCount++;
		}

		// Blocked sites and ports are hidden in template mode; the log server button is not.
		if (0 != blockedPortSite && !templateMode) {
			add(buttonBlockSites);
			add(buttonBlockPorts);
			sepCount++;
		}

		if (sepCount > 0) {
			addSeparator();
			sepCount = 0;
		}
		
		// String.matches must match the whole value and is case-sensitive: "yes", "on", "enable"
		// and "enabled" show the button, while "Yes", "no" or "enabled!" do not.
		if(showRefresh != null && showRefresh.matches("y|yes|yep|1|true|on|enable[d]?"))
		{
			add(buttonRefresh);
			sepCount++;
		}
		
		// Policy generation also needs policy level 2, and cleanup further down needs masterPerm
		// 2, so a show property alone is not enough.
		if (showPolgen != null && showPolgen.matches("y|yes|yep|1|true|on|enable[d]?") && 2 == configPolicies) {
			add(buttonPolicyGen);
			sepCount++;
		}

		if (showCleanup != null && showCleanup.matches("y|yes|yep|1|true|on|enable[d]?") && 2 == masterPerm) {
			add(buttonCleanup);
			sepCount++;
		}
		
		if (sepCount>0){
			addSeparator();
			sepCount = 0;
		}
		// After the license button no separator is added, so it runs straight into Find and Help,
		// which are always added whatever the permissions.
		if (2 == updateFeatures && !templateMode) // Hide when in template mode 
		{
			add(buttonLicense);
			sepCount++;
		}
		// Add the common buttons
		add(buttonFindPolicy);
		add(buttonHelp);
		
		// The glue takes the spare width, so the move buttons sit at the far right, followed by a
		// 5 pixel strut as end margin.
		if (2 == configPolicies) {
			add(Box.createHorizontalGlue());
			add(buttonMovePolicyUp);
			add(buttonMovePolicyDown);
			
			add(Box.createHorizontalStrut(5));
		}

		if (parent.isManagedDevice())
		{
			handleManagedDeviceMode();
		}
		
	}
	
	private void initPermissions()
	{
		try 
		{
			// The permission manager is reached by casting the frame's property manager to
			// DefaultPropertyManager and the result to VPMPermissionManager.
			VPMPermissionManager pm = (VPMPermissionManager)((DefaultPropertyManager)parent.getPropertyManager()).getPermissionManager();

			// The numeric ids are passed as they stand. Each result is a level that the layout
			// compares with 0, 1 or 2.
			masterPerm = pm.getPermission(201);
			configPolicies = pm.getPermission(207);
			configGeneral = pm.getPermission(224);
			updateFeatures = pm.getPermission(220);
			configLogging = pm.getPermission(221);
			configAuth = pm.getPermission(212);
			blockedPortSite = pm.getPermission(226);
			configNetwork = pm.getPermission(206);
			configBOVPN = pm.getPermission(209);
			configMUVPN = pm.getPermission(210);
			// An exception from any call above skips this line and the ones after it, so
			// modifyAllowed keeps its initial true.
			modifyAllowed = pm.isModifyAllowed();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		
	}
	
	/**
	 * Set/unset buttons available when in bridge mode
	 */
	public void handleBridgeMode()
	{
		// Only the two VPN levels are re-read, and the method returns early in template mode,
		// where those buttons were never added. In bridge mode they are disabled and get tooltips
		// from disableInBridgeModeMsg; for example, the gateways tooltip becomes "Branch Office
		// Gateways is disabled when device is in bridge mode.". Outside bridge mode the plain
		// tooltips come back. Mobile VPN is disabled only at level 2 but re-enabled at any nonzero
		// level.
		VPMPermissionManager pm = (VPMPermissionManager)((DefaultPropertyManager)parent.getPropertyManager()).getPermissionManager();
		try 
		{
			configBOVPN = pm.getPermission(209);
			configMUVPN = pm.getPermission(210);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		if (((VPMPropertyManager)parent.getPropertyManager()).isTemplateMode()) {
			return;
		}
		
		if (isBridgeMode())
		{
			if (0 != configBOVPN)
			{
				buttonGateways.setEnabled(false);
				buttonGateways.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, new Object[] { btnGateways }));
		
				buttonTunnels.setEnabled(false);
				buttonTunnels.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, new Object[] { btnTunnels }));
			
				if (2 == configBOVPN)
				{
					buttonBovpnWiz.setEnabled(false);
					buttonBovpnWiz.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, new Object[] { btnBovpnWiz }));
				}
			}
			
			if (2 == configMUVPN)
			{
				buttonMuvpn.setEnabled(false);
				buttonMuvpn.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, new Object[] { btnMuvpn }));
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
			
			if (0 != configMUVPN)
			{
				buttonMuvpn.setEnabled(true);
				buttonMuvpn.setToolTipText(btnMuvpn);
			}
		}
	}
	
	private boolean isBridgeMode()
	{
		// Bridge mode is reported only when system parameters exist, transparent mode is on and
		// drop-in mode is off. A missing object, transparent mode off or drop-in mode on all count
		// as not bridge.
		SystemParamsObj sysParams = (SystemParamsObj)parent.getPropertyManager().getProp("system-parameters","");
		if (sysParams == null)
		{
			return false;
		}
		
		if (!sysParams.isTransModeEnabled())
		{
			return false;
		}
		
		if (sysParams.getDropInMode())
		{
			return false;
		}
		
		return true;
	}
	
	private void handleManagedDeviceMode()
	{
	}
	
	/**
	 * Dispatches on the event name from getEvent and reads any payload from getEventObj. The edit
	 * and delete enable events respect modifyAllowed, so a selection change cannot re-enable those
	 * buttons while the UI is read-only.
	 */
	public void uiEvent(UIEvent event) {
		if (event.getEvent().equals("license.compliance")) {
			if (event.getEventObj().equals("license.compliance.valid")) {

			} else if (event.getEventObj().equals("license.compliance.invalid")) {

			}
		} else if (event.getEvent().equals("icon.policy.delete.disabled")) {
			buttonDeletePolicy.setEnabled(false);
		} else if (event.getEvent().equals("icon.policy.delete.enabled")) {
			if (modifyAllowed) {
				buttonDeletePolicy.setEnabled(true);
			}
		} else if (event.getEvent().equals("icon.policy.edit.disabled")) {
			buttonEditPolicy.setEnabled(false);
		} else if (event.getEvent().equals("icon.policy.edit.enabled")) {
			if (modifyAllowed) {
				buttonEditPolicy.setEnabled(true);
			}
		} else if (event.getEvent().equals("main.ui.readonly")) {
			// The payload is a Boolean where true means read-only. For example, true sets
			// modifyAllowed to false and disables Delete, Edit and both server-save buttons; false
			// enables all four.
			modifyAllowed = !(Boolean) event.getEventObj();
			buttonDeletePolicy.setEnabled(modifyAllowed);
			buttonEditPolicy.setEnabled(modifyAllowed);
			buttonSaveTemplateToServer.setEnabled(modifyAllowed);
			buttonSaveConfigToServer.setEnabled(modifyAllowed);
		} else if (event.getEvent().equals("os.compat.mode.changed") && muvpnIndex != -1) { //Show/hide muvpn
			// The old version comes from the event payload and the new one from the property
			// manager. For example, "12.1" to "11.4" removes the button, and "11.4" to "12.0" puts
			// it back; moving between two pre-12.0 versions changes nothing.
			String oldCompatMode = (String) event.getEventObj();
			String newCompatMode = ((VPMPropertyManager)parent.getPropertyManager()).getCompatVersion();
			
			// Remove MUVPN if it is displayed, the new compat version is pre-12.0 and the old one
			// was not pre-12.0 or was empty
			if ((!isOsCompatPre120(oldCompatMode) || "".equals(oldCompatMode)) && isOsCompatPre120(newCompatMode))
			{
				// The button is removed only if it still sits at the recorded index, so a repeated
				// event cannot remove another component. After removal another component fills
				// that index, which is how the add branch sees the button is missing. revalidate
				// re-lays out the toolbar after the change.
				if (getComponent(muvpnIndex) == buttonMuvpn) { 
					remove(buttonMuvpn);
					this.revalidate();
				}
			} 
			// Add MUVPN if it is not displayed and the compat version moves from pre-12.0 to 12.0 or later
			else if (isOsCompatPre120(oldCompatMode) && !isOsCompatPre120(newCompatMode)) { 
				if (getComponent(muvpnIndex) != buttonMuvpn) {
					add(buttonMuvpn, muvpnIndex);
					this.revalidate();
				}
			}
		} else if (event.getEvent().equals("main.ui.114mode") && muvpnIndex != -1) {
			// Old true or null with new false removes the button. Old false or null with new true
			// re-adds it, but only when the compatibility version is 12.0 or later. A null new
			// value matches neither branch.
			Boolean oldVal = (Boolean) event.getEventObj();
			Boolean newVal = ((VPMPropertyManager)parent.getPropertyManager()).is114Mode();
			if ((oldVal == null || oldVal) && newVal != null && !newVal) {
				if (getComponent(muvpnIndex) == buttonMuvpn) { 
					remove(buttonMuvpn);
					this.revalidate();
				}
			}
			else if ((oldVal == null || !oldVal) && newVal != null && newVal
					&& ConfigUtils.isOSCompat_12_0_plus(parent.getPropertyManager())) {
				if (getComponent(muvpnIndex) != buttonMuvpn) {
					add(buttonMuvpn, muvpnIndex);
					this.revalidate();
				}
			}
		}
	}
	
	private boolean isOsCompatPre120(String compatVersion) {
		// Only these three exact strings count as pre-12.0. Null, an empty string or any other
		// value, such as "12.0", returns false.
		return "11.9".equals(compatVersion) || "11.4".equals(compatVersion) || "11.0".equals(compatVersion);
	}

	/**
	 * Shows or hides the policy reordering buttons.
	 * @param visible - Should the buttons be shown?
	 */
	public void setPolicyBtnsVisible(boolean visible) {
		// Swing components should only be changed on the event dispatch thread. On that thread the
		// visibility is set directly; on any other thread the change is queued with invokeLater,
		// and the anonymous Runnable reads the value through the final copy isVisible.
		if (EventQueue.isDispatchThread()) {
			this.buttonMovePolicyUp.setVisible(visible);
			this.buttonMovePolicyDown.setVisible(visible);
		} else {
			final boolean isVisible = visible;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					AppToolBar.this.buttonMovePolicyUp.setVisible(isVisible);
					AppToolBar.this.buttonMovePolicyDown.setVisible(isVisible);
				}
			});
		}
	}

}
