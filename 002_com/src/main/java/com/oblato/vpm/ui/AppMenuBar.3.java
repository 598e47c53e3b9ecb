package com.oblato.vpm.ui;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.ui.event.UIEventListener;
import java.util.ResourceBundle;
import javax.swing.JMenuBar;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * Menu bar that also listens for UI events, property-manager changes and menu events. Its labels
 * and keyboard mnemonics are static, so every instance shares the values that initLocalization
 * loaded last.
 */
public class AppMenuBar extends JMenuBar implements UIEventListener, PropertyManagerListener, MenuListener
{
	/**
	 * One static logger for the class; initLocalization reports its failures here.
	 */
	private static Logger logger = Logger.getLogger(AppMenuBar.class);

	/**
	 * The single bundle behind every label, mnemonic and message below. It is static and
	 * package-private, so it is shared by all instances. initLocalization reads only from it, so
	 * it must be assigned before that method runs.
	 */
	static ResourceBundle res;

	// Keyboard Mnemonics
	private static char fileMenuMne;
	private static char newMenuItemMne;
	private static char openMenuMne;
	private static char configMenuItemMne;
	private static char fireBoxMenuItemMne;
	private static char saveMenuMne;
	private static char saveAsFileMenuItemMne;
	private static char saveAsVersionMenuItemMne;
	private static char saveToFireBoxMenuItemMne;
	private static char saveToServerMenuItemMne;
	private static char backupExMenuItemMne;
	private static char upgradeMenuItemMne;
	private static char pwdMenuItemMne;
	private static char exitMenuItemMne;
	private static char editMenuMne;
	private static char addPolicyMenuItemMne;
	private static char modifyPolicyMenuItemMne;
	private static char delPolicyMenuItemMne;
	private static char findMenuItemMne;
	private static char viewMenuMne;
	private static char viewPolicyMenuItemMne;
	private static char radItemLIconsMne;
	private static char radItemDtlsMne;
	private static char chkBoxItemAutoOrderMne;

	private static char setupMenuMne;
	private static char systemMenuItemMne;
	private static char featureMenuItemMne;
	private static char aliasesMenuItemMne;
	private static char loggingMenuItemMne;
	private static char authMenuMne;
	private static char authServerMenuItemMne;
	private static char authUsrMenuItemMne;
        private static char webServerCertMenuItemMne;
        private static char authSettingMenuItemMne;
        private static char ssoMenuItemMne;
        private static char hotspotMenuItemMne;
	private static char actionsMenuMne;
        private static char activateMenuItemMne;
	private static char trafficMgmtMenuItemMne;
        private static char proxiesMenuItemMne;
	private static char contentsMenuItemMne;
        private static char appBlockerMenuItemMne;
	private static char appControlMenuItemMne;
        private static char schedulesMenuItemMne;
	private static char threatProtectMenuMne;
	private static char blockPortsMenuItemMne;
	private static char packetHandlingMenuItemMne;
	private static char blockSitesMenuItemMne;
	private static char ntpMenuItemMne;
	private static char snmpMenuItemMne;
	private static char globalSettingMenuItemMne;
	private static char networkMenuMne;
	private static char configurationMenuItemMne;
	private static char natMenuItemMne;
	private static char routesMenuItemMne;
	private static char dynamicRoutingMenuItemMne;
        private static char gatewayWirelessControllerItemMne;
	private static char highAvailabilityMenuItemMne;
	private static char accessPortalMenuItemMne;
	private static char mobileVPNMenuMne;
	private static char proposalsMenuItemMne;
	private static char ike2SharedMenuItemMne;
	private static char tunnelsMenuItemMne;
	private static char vpnMenuMne;
	private static char gatewaysMenuItemMne;
	private static char bovpnPolicyMenuItemMne;
	private static char bovpnVirtualIfsMenuItemMne;
	private static char ipSecMenuItemMne;
	private static char pptpMenuItemMne;
	private static char sslMenuItemMne;
	private static char manageClientMenuItemMne;
	private static char vpnSettingMenuItemMne;
	private static char tasksMenuMne;
	private static char quarantineServerMenuItemMne;
	private static char dlpMenuItemMne;
	private static char helpMenuMne;
	private static char aboutMenuItemMne;
	private static char helpContentsMenuItemMne;
        private static char wirelessMenuItemMne;
	private static char webBlockMenuMne;
	private static char spamBlockerMenuMne;
        private static char configureMenuItemMne;
	private static char mobileClientsMenuItemMne;
	private static char gatewayAntiVirusMenuMne;
	private static char intrusionPreventionMenuMne;
	private static char modemMenuItemMne;
	private static char activeNMenuItemMne;
	private static char arpMenuItemMne;
	private static char updateSigGAVIPSMenuItemMne;
	private static char raMenuItemMne;
	private static char botnetMenuItemMne;
        private static char createTemplMenuItemMne;
        private static char l2tpMenuMne;
        private static char compatVersionMenuItemMne;
        private static char aptMenuItemMne;
        private static char certMenuItemMne;
	private static char geoBlockingMenuItemMne;
        private static char ikev2MenuItemMne;
        private static char bovpnTlsMenuItemMne; 
        private static char mobileVpnLandingMenuItemMne; 
	private static char l2tpMenuItemMne; 
    	private static char netflowMenuItemMne;
        private static char dnsTemplateMenuItemMne;
		private static char sdwanMenuItemMne;

	//Menu items
	private static String fileMenu;
	/**
	 * These labels have no initializer, so they are null until initLocalization assigns them. If a
	 * bundle entry is missing, the label stays null, or keeps its value from an earlier call.
	 */
	private static String newMenuItem;
	private static String openMenu;
	private static String configMenuItem;
	private static String fireBoxMenuItem;
	private static String saveMenu;
	private static String saveAsFileMenuItem;
	private static String saveToServerMenuItem;
	private static String saveToFireBoxMenuItem;
        private static String backupExMenuItem;
	private static String upgradeMenuItem;
	private static String pwdMenuItem;
	private static String exitMenuItem;
	private static String editMenu;
    	private static String findMenuItem;


	/**
	 * Loads every menu label, mnemonic and message from res. Labels use the key "AppMenuBar.ui."
	 * plus a name, and mnemonics add ".mne" to that key. For example, "AppMenuBar.ui.fileMenu" =
	 * "File" sets fileMenu, and "AppMenuBar.ui.fileMenu.mne" = "File" sets fileMenuMne to 'F'.
	 * Each field is written only when its lookup returns a usable value, so a missing entry leaves
	 * the field as it was. The method is static and can run again; a second call overwrites the
	 * fields from whatever res holds at that point.
	 */
	private static void initLocalization() {
		//init ui string
		String tmpStr;
		// A single try wraps every lookup. If one lookup throws, all the lookups after it are
		// skipped, and their fields keep their earlier values. Because of this, the order of the
		// blocks decides which strings still load after a failure.
		try {
			// Message keys use the "AppMenuBar.msg." prefix instead of "AppMenuBar.ui.". These are
			// dialog texts, and no mnemonic is read for them.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.fileNotExists");
			// A label accepts any non-null result, including an empty string. An empty entry
			// therefore replaces the current text with "".
			if (tmpStr != null)
				fileNotExistsMsg = tmpStr;

			// File Menu		
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"fileMenu");
			if (tmpStr != null)
				fileMenu = tmpStr;
			// Only the first character of the ".mne" entry is used. An entry of "Fi" gives 'F',
			// and the rest is ignored.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"fileMenu" + ".mne");
			// The length check must come before charAt(0). On an empty string, charAt(0) throws
			// StringIndexOutOfBoundsException, which the catch below would absorb, skipping every
			// remaining lookup. With the check, an empty ".mne" entry just leaves the mnemonic
			// unchanged.
			if ((tmpStr != null) && (tmpStr.length() > 0))
				fileMenuMne = tmpStr.charAt(0);
		
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"newMenuItem");
			if (tmpStr != null)
				newMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"newMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				 newMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"openMenu");
			if (tmpStr != null)
				openMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"openMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				openMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"configMenuItem");
			if (tmpStr != null)
				configMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"configMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				configMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"fireBoxMenuItem");
			if (tmpStr != null)
				fireBoxMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"fireBoxMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				fireBoxMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveMenu");
			// Same rule on one line: any non-null result replaces the label.
			if (tmpStr != null) saveMenu = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveMenu" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
                             saveMenuMne = tmpStr.charAt(0);
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveAsFileMenuItem");
                        if (tmpStr != null) saveAsFileMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveAsFileMenuItem" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
	                	saveAsFileMenuItemMne = tmpStr.charAt(0);
                        // This pair follows the usual pattern. The label is read from
                        // "saveAsVersionMenuItem" and the mnemonic from
                        // "saveAsVersionMenuItem.mne".
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveAsVersionMenuItem");
                        if (tmpStr != null) saveAsVersionMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveAsVersionMenuItem" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
                            saveAsVersionMenuItemMne = tmpStr.charAt(0);
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveToFireBoxMenuItem");
			if (tmpStr != null) saveToFireBoxMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveToFireBoxMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				saveToFireBoxMenuItemMne = tmpStr.charAt(0);
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveToServerMenuItem");
                        if (tmpStr != null) saveToServerMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"saveToServerMenuItem" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
				saveToServerMenuItemMne = tmpStr.charAt(0);
                        // The label key has a "1" suffix, but the mnemonic key on the next line is
                        // "backupMenuItem.mne". The two bundle entries are looked up by those
                        // exact names.
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"backupMenuItem1");
                        if (tmpStr != null) backupExMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"backupMenuItem" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
				backupExMenuItemMne = tmpStr.charAt(0);    

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"upgradeMenuItem");
			if (tmpStr != null) upgradeMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"upgradeMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				upgradeMenuItemMne = tmpStr.charAt(0);

			// The ".1" suffix is part of the key name. The label is "AppMenuBar.ui.pwdMenuItem.1",
			// and the mnemonic is "AppMenuBar.ui.pwdMenuItem.mne.1", with the suffix after ".mne".
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"pwdMenuItem.1");
			if (tmpStr != null) pwdMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"pwdMenuItem.mne" + ".1");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				pwdMenuItemMne = tmpStr.charAt(0);
			
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"exitMenuItem");
			if (tmpStr != null) exitMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"exitMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				exitMenuItemMne = tmpStr.charAt(0);

			// Edit Menu			
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"editMenu");
			if (tmpStr != null)
				editMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"editMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				editMenuMne = tmpStr.charAt(0);
 
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"addPolicyMenuItem");
			if (tmpStr != null) addPolicyMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"addPolicyMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	        	        addPolicyMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"modifyPolicyMenuItem");
			if (tmpStr != null) modifyPolicyMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"modifyPolicyMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	        	        modifyPolicyMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"delPolicyMenuItem");
			if (tmpStr != null) delPolicyMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"delPolicyMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	        	        delPolicyMenuItemMne = tmpStr.charAt(0);
			
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"findMenuItem");
			if (tmpStr != null) findMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"findMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	        	        findMenuItemMne = tmpStr.charAt(0);

			// View Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"viewMenu");
			if (tmpStr != null)
				viewMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"viewMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				viewMenuMne = tmpStr.charAt(0);

			// A label only; no mnemonic is read for it.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"policyColorMenuItem");
			if (tmpStr != null) policyColorMenuItem = tmpStr;

			// View Policy Menu Item
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"viewPolicyMenuItem");
			if (tmpStr != null) viewPolicyMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"viewPolicyMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        viewPolicyMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"radioItemLIcons");
			if (tmpStr != null) radItemLIcons = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"radioItemLIcons" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        radItemLIconsMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"radioItemDetails");
			if (tmpStr != null) radItemDtls = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"radioItemDetails" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        radItemDtlsMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"itemAutoOrderChkBox");
			if (tmpStr != null) chkBoxItemAutoOrder = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"itemAutoOrderChkBox" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        chkBoxItemAutoOrderMne = tmpStr.charAt(0);

			// Setup Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"setupMenu");
			if (tmpStr != null)
				setupMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"setupMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				setupMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"systemMenuItem");
			if (tmpStr != null) systemMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"systemMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        systemMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"featureMenuItem");
			if (tmpStr != null) featureMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"featureMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        featureMenuItemMne = tmpStr.charAt(0);

			//for featureAutoSync
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"enableAutomaticSynchronization");
			if (tmpStr != null) featureAutoSyncMenuItem = tmpStr;


			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"aliasesMenuItem");
			if (tmpStr != null) aliasesMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"aliasesMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        aliasesMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"loggingMenuItem");
			if (tmpStr != null) loggingMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"loggingMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        loggingMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authMenu");
			if (tmpStr != null)
				authMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				authMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authServerMenuItem");
			if (tmpStr != null) authServerMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authServerMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        authServerMenuItemMne = tmpStr.charAt(0);

			// The label comes from "authUsrGroupMenuItem", but the mnemonic on the next lines
			// comes from "authUsrMenuItem.mne". Each bundle entry is looked up by its own name.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authUsrGroupMenuItem");
			if (tmpStr != null) authUsrMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authUsrMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        authUsrMenuItemMne = tmpStr.charAt(0);

			//Web Server Certificate
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"webServerCertMenuItem");
			if (tmpStr != null) webServerCertMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"webServerCertMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        webServerCertMenuItemMne = tmpStr.charAt(0);

			//Authentication Settings
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authSettingMenuItem");
			if (tmpStr != null) authSettingMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"authSettingMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        authSettingMenuItemMne = tmpStr.charAt(0);

			//Single Sign-on
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ssoMenuItem");
			if (tmpStr != null) ssoMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ssoMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        ssoMenuItemMne = tmpStr.charAt(0);
			
			
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"hotspotMenuItem");
			if (tmpStr != null) hotspotMenuItem = tmpStr;
			// This mnemonic key ends in "Mne" with no dot: "AppMenuBar.ui.hotspotMenuItemMne".
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"hotspotMenuItemMne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        hotspotMenuItemMne = tmpStr.charAt(0);

			// Actions Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"actionsMenu");
			if (tmpStr != null)
				actionsMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"actionsMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				actionsMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"trafficMgmtMenuItem");
			if (tmpStr != null) trafficMgmtMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"trafficMgmtMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        trafficMgmtMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"proxiesMenuItem");
			if (tmpStr != null) proxiesMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"proxiesMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        proxiesMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"contentsMenuItem");
			if (tmpStr != null) contentsMenuItem = tmpStr;
			// The mnemonic key is "AppMenuBar.ui.contentsMenuItemMne.mne", which keeps the field's
			// "Mne" suffix before ".mne".
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"contentsMenuItemMne" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        contentsMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"appBlockerMenuItem");
			if (tmpStr != null) appBlockerMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"appBlockerMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                       	appBlockerMenuItemMne = tmpStr.charAt(0);
            tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"appControlMenuItem");
                        if (tmpStr != null) appControlMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"appControlMenuItem" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
	                       	appControlMenuItemMne = tmpStr.charAt(0);
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"schedulesMenuItem");
			if (tmpStr != null) schedulesMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"schedulesMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                       	schedulesMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"threatProtectMenu");
			if (tmpStr != null) threatProtectMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"threatProtectMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        threatProtectMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"packetHandlingMenuItem");
			if (tmpStr != null) packetHandlingMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"packetHandlingMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        packetHandlingMenuItemMne = tmpStr.charAt(0);

			// The key is singular ("blockSiteMenuItem"), while the fields are plural
			// (blockSitesMenuItem and blockSitesMenuItemMne).
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"blockSiteMenuItem");
			if (tmpStr != null) blockSitesMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"blockSiteMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        blockSitesMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"blockPortsMenuItem");
			if (tmpStr != null) blockPortsMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"blockPortsMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        blockPortsMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ntpMenuItem");
			if (tmpStr != null) ntpMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ntpMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        ntpMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"snmpMenuItem");
			if (tmpStr != null) snmpMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"snmpMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        snmpMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"globalSettingMenuItem");
			if (tmpStr != null) globalSettingMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"globalSettingMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        globalSettingMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"networkMenu");
			if (tmpStr != null)
				networkMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"networkMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				networkMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"configurationMenuItem");
			if (tmpStr != null) configurationMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"configurationMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        configurationMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"natMenuItem");
			if (tmpStr != null) natMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"natMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        natMenuItemMne = tmpStr.charAt(0);

			//for network interface
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.configureNetworkInterface");
			if (tmpStr != null) configNetworkInterfaceMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"routesMenuItem");
			if (tmpStr != null) routesMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"routesMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        routesMenuItemMne = tmpStr.charAt(0);

			// Only the label is read here. The mnemonic for dynamic routing is read further down,
			// after the ARP item. The two lookups do not depend on each other, so their order
			// within the try only matters if an earlier lookup fails.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dynamicRoutingMenuItem");
			if (tmpStr != null) dynamicRoutingMenuItem = tmpStr;

			//Gateway Wireless Controller
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"gatewayWirelessControllerMenuitem.mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        gatewayWirelessControllerItemMne = tmpStr.charAt(0);
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"gatewayWirelessControllerMenuitem");
			if (tmpStr != null) gatewayWirelessControllerMenuItem = tmpStr; 


			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"arpMenuItem");
			if (tmpStr != null) arpMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"arpMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        arpMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dynamicRoutingMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				dynamicRoutingMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"highAvailabilityMenuItem");
			if (tmpStr != null) highAvailabilityMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"highAvailabilityMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        highAvailabilityMenuItemMne = tmpStr.charAt(0);


                        // These two labels go into fields with a "Text" suffix. Only
                        // activeNMenuItem also gets a mnemonic.
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"setupMenuItem");
			if (tmpStr != null) setupMenuItemText = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"activeNMenuItem");
			if (tmpStr != null) activeNMenuItemText = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"activeNMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
			       activeNMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"vpnMenu");
			if (tmpStr != null) vpnMenu = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"vpnMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        vpnMenuMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"gatewaysMenuItem");
			if (tmpStr != null) gatewaysMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"gatewaysMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        gatewaysMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tunnelsMenuItem");
			if (tmpStr != null) tunnelsMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tunnelsMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        tunnelsMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"bovpnPolicyMenuItem");
			if (tmpStr != null) bovpnPolicyMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"bovpnPolicyMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        bovpnPolicyMenuItemMne = tmpStr.charAt(0);

			 tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"bovpnVirtualIfsMenuItem");
			if (tmpStr != null) bovpnVirtualIfsMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"bovpnVirtualIfsMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        bovpnVirtualIfsMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"proposalsMenuItem");
			if (tmpStr != null) proposalsMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"proposalsMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        proposalsMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ike2SharedMenuItem");
			if (tmpStr != null) ike2SharedMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ike2SharedMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        ike2SharedMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"mobileVPNMenu");
                        if (tmpStr != null) mobileVPNMenu = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"mobileVPNMenu" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
                            mobileVPNMenuMne = tmpStr.charAt(0);
			
			// The label key is "accessPortalMenu", but it fills accessPortalMenuItem. The mnemonic
			// key is "accessPortalMenuMne.mne".
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"accessPortalMenu");
			if (tmpStr != null) accessPortalMenuItem = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"accessPortalMenuMne.mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        accessPortalMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ipSecMenuItem");
			if (tmpStr != null) ipSecMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ipSecMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        ipSecMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"pptpMenuItem");
			if (tmpStr != null) pptpMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"pptpMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        pptpMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"sslMenuItem");
			if (tmpStr != null) sslMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"sslMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        sslMenuItemMne = tmpStr.charAt(0);

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"manageClientMenuItem");
			if (tmpStr != null) manageClientMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"manageClientMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        manageClientMenuItemMne = tmpStr.charAt(0);

			// A label only; no mnemonic is read for it.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"wgCloudMenuItem");
			if (tmpStr != null) wgCloudMenuItem = tmpStr;

                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"vpnSettingMenuItem");
                        if (tmpStr != null) vpnSettingMenuItem = tmpStr;
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"vpnSettingMenuItem" + ".mne");
                        if ((tmpStr != null) && (tmpStr.length() > 0))
                            vpnSettingMenuItemMne = tmpStr.charAt(0);

			// Tasks Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tasksMenu");
			if (tmpStr != null)
				tasksMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tasksMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				tasksMenuMne = tmpStr.charAt(0);

			// Spam Blocker Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"spamBlockerMenu");
			if (tmpStr != null)
				spamBlockerMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"spamBlockerMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				spamBlockerMenuMne = tmpStr.charAt(0); 

			// This key has no "AppMenuBar." prefix. The bundle entries must be named exactly
			// "ui.activateMenuItem" and "ui.activateMenuItem.mne".
			tmpStr = LocalizeUtils.getResStr(res, "ui.activateMenuItem");
			if (tmpStr != null) activateMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "ui.activateMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        activateMenuItemMne = tmpStr.charAt(0);

			// Messages for enabled-service states. Unlike the labels, they have no mnemonic.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.spamBlockerEnabled");
			if (tmpStr != null) spamBlockerEnabledMsg = tmpStr;

			// Gateway Antivirus ENABLED Message
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.gatewayAntiVirusEnabled");
			if (tmpStr != null) gatewayAntiVirusEnabledMsg = tmpStr;

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"configureMenuItem");
        		if (tmpStr != null) configureMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"configureMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        configureMenuItemMne = tmpStr.charAt(0);

			// Gateway AntiVirus Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"gatewayAntiVirusMenu");
			if (tmpStr != null)
				gatewayAntiVirusMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"gatewayAntiVirusMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				gatewayAntiVirusMenuMne = tmpStr.charAt(0);

			// Intrusion Prevention Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"intrusionPreventionMenu");
			if (tmpStr != null)
				intrusionPreventionMenu = tmpStr;
			// A second label with its own key, "intrusionPreventionDotMenu", separate from
			// intrusionPreventionMenu. The mnemonic below belongs to intrusionPreventionMenu only.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui.intrusionPreventionDotMenu");
			if (tmpStr != null)
				intrusionPreventionDotMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"intrusionPreventionMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				intrusionPreventionMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.intrusionPreventionEnabled");
			if (tmpStr != null) intrusionPreventionEnabledMsg = tmpStr;

			// WebBlocker Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"webBlockMenu");
			if (tmpStr != null)
				webBlockMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"webBlockMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				webBlockMenuMne = tmpStr.charAt(0); 

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"quarantineServerMenuItem");
        		if (tmpStr != null) quarantineServerMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"quarantineServerMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        quarantineServerMenuItemMne = tmpStr.charAt(0);
	
        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"raMenuItem");
        		if (tmpStr != null) raMenuItem = tmpStr;

        		// raFeature is read between the RA label and its mnemonic. The three lookups are
        		// independent of each other.
        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"raFeature");
        		if (tmpStr != null) raFeature = tmpStr;
        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"raMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        raMenuItemMne = tmpStr.charAt(0);

        		// Both the label key and the field are spelled "botnetMemuItem". The mnemonic key
        		// on the next lines is spelled "botnetMenuItem.mne".
        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"botnetMemuItem");
        		if (tmpStr != null) botnetMemuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"botnetMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        botnetMenuItemMne = tmpStr.charAt(0);

        		// Feature names such as appControlFeature, dlpFeature and aptFeature are plain
        		// strings without mnemonics.
        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"appControlFeature");
        		if (tmpStr != null) appControlFeature = tmpStr;

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"updateSigGAVIPSMenuItem");
        		if (tmpStr != null) updateSigGAVIPSMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"updateSigGAVIPSMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        updateSigGAVIPSMenuItemMne = tmpStr.charAt(0);

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"webBlockerService");
        		if (tmpStr != null) webBlockerService = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.invalidServiceKey");
			if (tmpStr != null) invalidServiceKeyMsg = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.configureDNS");
			if (tmpStr != null) configureDNSMsg = tmpStr;

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dlpMenuItem");
        		if (tmpStr != null) dlpMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dlpMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        dlpMenuItemMne = tmpStr.charAt(0);

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dlpFeature");
        		if (tmpStr != null) dlpFeature = tmpStr;

			// Help Menu
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"helpMenu");
			if (tmpStr != null)
				helpMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"helpMenu" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				helpMenuMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aboutMenuItem");
			if (tmpStr != null) aboutMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aboutMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        aboutMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"helpContentsMenuItem");
			if (tmpStr != null) helpContentsMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"helpContentsMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        helpContentsMenuItemMne = tmpStr.charAt(0);

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"modemMenuItem");
        		if (tmpStr != null) modemMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"modemMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        modemMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"wirelessMenuItem");
			if (tmpStr != null) wirelessMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"wirelessMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        wirelessMenuItemMne = tmpStr.charAt(0);

			// A run of message texts that have no mnemonics. Each one is replaced only when its
			// key resolves to a non-null value.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.noDynamicRouteWithCluster");
			if (tmpStr != null) noDynamicRouteWithCluster = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableInBridgeModeMsg");
			if (tmpStr != null) disableInBridgeModeMsg = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableFireClusterInBridgeMode");
			if (tmpStr != null) disableFireClusterInBridgeMode = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableVPNInBridgeMode");
			if (tmpStr != null) disableVPNInBridgeMode = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.warnDNSMsg");
			if (tmpStr != null) warnDNSMsg = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableFireClusterInDropInMode");
			if (tmpStr != null) disableFireClusterInDropInMode = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.avIPSSignAutoTmpltConfiguredMsg");
			if (tmpStr != null) avIPSSignAutoTmpltConfiguredMsg = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.fireClusterWirelessClientMsg");
			if (tmpStr != null) fireClusterWirelessClientMsg = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableCluster");
			if (tmpStr != null) disableClusterMsg = tmpStr;

			// Labels that have no mnemonics. chkBoxItemCreateBackup comes from
			// "itemCreateBackupChkBox", so the key reverses the word order of the field name.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui.inheritanceSettingsMenuItem");
			if (tmpStr != null) inheritanceSettingsMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"snatMenuItem");
			if (tmpStr != null) snatMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"itemCreateBackupChkBox");
			if (tmpStr != null) chkBoxItemCreateBackup = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"createTemplMenuItem");
			if (tmpStr != null) createTemplMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"createTemplMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        createTemplMenuItemMne = tmpStr.charAt(0);

        		// The key "l2tpMenuItem" is read here into l2tpMenu and l2tpMenuMne. It is read
        		// again further down into l2tpMenuItem and l2tpMenuItemMne. Changing that one
        		// bundle entry changes all four fields.
        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"l2tpMenuItem");
			if (tmpStr != null) l2tpMenu = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"l2tpMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        l2tpMenuMne = tmpStr.charAt(0);

			// The key is spelled "moblieClientsMenuItem", and the mobileClients fields load from
			// that exact name.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"moblieClientsMenuItem");
			if (tmpStr != null) mobileClientsMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"moblieClientsMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        mobileClientsMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.msg.enableWirelessGuestMsg");
			// Unlike most labels, this message requires a non-empty value. An empty entry leaves
			// enableWirelessGuestMsg unchanged rather than blanking it.
			if (tmpStr != null && tmpStr.length()>0) enableWirelessGuestMsg = tmpStr;

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"compatVersionMenuItem");
			// This label also requires a non-empty value, so an empty entry keeps the current
			// text.
			if (tmpStr != null && tmpStr.length()>0) compatVersionMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"compatVersionMenuItem" + ".mne"); 
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        compatVersionMenuItemMne = tmpStr.charAt(0);
        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"aptMenuItem");
			if (tmpStr != null) aptMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"aptMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        aptMenuItemMne = tmpStr.charAt(0);
        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"aptFeature");
			if (tmpStr != null) aptFeature = tmpStr;

        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"certMenuItem"); 
			if (tmpStr != null) certMenuItem = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"certMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        certMenuItemMne = tmpStr.charAt(0);

			// These labels, the shared-settings message and the feature name are read without
			// mnemonics.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"quotasMenuItem"); 
			if (tmpStr != null) quotasMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"mobileSecurityMenuItem"); 
			if (tmpStr != null) mobileSecurityMenuItem = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ikev2SharedSettingsMsg"); 
			if (tmpStr != null) ikev2SharedSettingsMsg = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"mobileSecurityFeature"); 
			if (tmpStr != null) mobileSecurityFeature = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"geoBlockingMenuItem");
			if (tmpStr != null) geoBlockingMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"geoBlockingMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        geoBlockingMenuItemMne = tmpStr.charAt(0);

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tcrMenuItem");
			if (tmpStr != null) tcrMenuItem = tmpStr;

			// The ".2" suffix is part of the key name. It fills tcrMenuItem126, a label separate
			// from tcrMenuItem.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tcrMenuItem.2");
			if (tmpStr != null) tcrMenuItem126 = tmpStr;
                        
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tcrFeature");
			if (tmpStr != null) tcrFeature = tmpStr;

			// The label key carries a ".1" suffix. The integration labels that follow have no
			// mnemonics.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"connectWiseMenuItem.1"); 
			if (tmpStr != null) connectWiseMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"autotaskMenuItem"); 
			if (tmpStr != null) autotaskMenuItem = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tigerpawMenuItem"); 
			if (tmpStr != null) tigerpawMenuItem = tmpStr;
                        
                        tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"techIntegrationsMenu"); 
			if (tmpStr != null) techIntegrationsMenu = tmpStr;
	
			/*Multicast*/
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"multicastMenuItem"); 
			if (tmpStr != null) multicastMenuItem = tmpStr;
                        /*TLS Profiles*/
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"tlsProfilesMenuItem"); 
			if (tmpStr != null) tlsProfilesMenuItem = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"accessPortalFeature");
			if (tmpStr != null) accessPortalFeature = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"bovpnTlsMenuItem");
			if (tmpStr != null) bovpnTlsMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"bovpnTlsMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        bovpnTlsMenuItemMne = tmpStr.charAt(0);
                        
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dnswatchMenuItem");
			if (tmpStr != null) dnswatchMenuItem = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dnswatchFeature");
			if (tmpStr != null) dnswatchFeature = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"iavMenuItem");
			if (tmpStr != null) iavMenuItem = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"iavFeature"); 
			if (tmpStr != null) iavFeature = tmpStr;                     	
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"mobileVpnLandingMenuItem");
			if (tmpStr != null) mobileVpnLandingMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"mobileVpnLandingMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
				mobileVpnLandingMenuItemMne = tmpStr.charAt(0);

			// The label key has a ".1" suffix, but the mnemonic key is plain "ikev2MenuItem.mne",
			// without the suffix.
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ikev2MenuItem.1");
			if (tmpStr != null) ikev2MenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"ikev2MenuItem.mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                       ikev2MenuItemMne = tmpStr.charAt(0);

        		// This is the same key already read into l2tpMenu and l2tpMenuMne above, so these
        		// two fields receive identical values.
        		tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"l2tpMenuItem");
			if (tmpStr != null) l2tpMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"l2tpMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        l2tpMenuItemMne = tmpStr.charAt(0);
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"netflowMenuItem");
			if (tmpStr != null) netflowMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"netflowMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        netflowMenuItemMne = tmpStr.charAt(0);
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dnsTemplateMenuItem");
			if (tmpStr != null) dnsTemplateMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"dnsTemplateMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        dnsTemplateMenuItemMne = tmpStr.charAt(0);
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"sdwanMenuItem");
			if (tmpStr != null) sdwanMenuItem = tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "AppMenuBar.ui."+"sdwanMenuItem" + ".mne");
			if ((tmpStr != null) && (tmpStr.length() > 0))
	                        sdwanMenuItemMne = tmpStr.charAt(0);

		} catch (Throwable tr) {
			// Catching Throwable also absorbs Errors, so a failed lookup never reaches the caller.
			// The failure is written to standard error and to the class logger. Fields read before
			// the failure keep their new values, and those after it keep their old ones.
			tr.printStackTrace();
			logger.error(tr.getMessage(), tr);
		}
	}

}
