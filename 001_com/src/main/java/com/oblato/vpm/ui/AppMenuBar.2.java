package com.oblato.vpm.ui;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.ui.event.UIEventListener;
import java.util.ResourceBundle;
import javax.swing.JMenuBar;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * A menu bar whose captions, mnemonics and message texts live in static fields filled by
 * initLocalization from the bundle res. The class also receives UI events, property manager events
 * and menu events through the interfaces it implements.
 */
public class AppMenuBar extends JMenuBar implements UIEventListener, PropertyManagerListener, MenuListener {
    /**
     * Shared logger that initLocalization uses to report a failure while loading.
     */
    private static Logger logger = Logger.getLogger(AppMenuBar.class);
    
    /**
     * Every lookup in initLocalization reads from this bundle. It is static and visible to the
     * whole package, so it has to be assigned before that method runs. If a lookup against it
     * throws, the catch at the end of initLocalization absorbs the failure, and every field from
     * the failing key onward stays unset.
     */
    static ResourceBundle res;
    
    private static char fileMenuMne;
    private static char newMenuItemMne;
    private static char	openMenuMne;
    private static char configMenuItemMne;
    private static char fireBoxMenuItemMne;
    private static char saveMenuMne;
    private static char saveToServerMenuItemMne;
    private static char saveAsFileMenuItemMne;
    private static char saveToFireBoxMenuItemMne;
    private static char backupMenuItemMne;
    private static char	restoreMenuItemMne;
    private static char	upgradeMenuItemMne;
    private static char	pwdMenuItemMne;
    private static char	exitMenuItemMne;
    private static char	editMenuMne;
    private static char	addPolicyMenuItemMne;
    private static char	modifyPolicyMenuItemMne;
    private static char	delPolicyMenuItemMne;
    private static char	findMenuItemMne;
    private static char	viewMenuMne;
    private static char viewPolicyMenuItemMne;
    private static char radItemLIconsMne;
    private static char radItemDtlsMne;
    private static char chkBoxItemAutoOrderMne;
    private static char setupMenuMne;
    private static char systemMenuItemMne;
    private static char featureMenuItemMne;
    private static char aliasesMenuItemMne;
    private static char	loggingMenuItemMne;
    private static char	authMenuMne;
    private static char	authServerMenuItemMne;
    private static char	authUsrMenuItemMne;
    private static char	webServerCertMenuItemMne;
    private static char	authSettingMenuItemMne;
    private static char	hotspotMenuItemMne;
    private static char	actionsMenuMne;
    private static char	activateMenuItemMne;
    private static char	trafficMgmtMenuItemMne;
    private static char	proxiesMenuItemMne;
    private static char	appBlockerMenuItemMne;
    private static char appControlMenuItemMne;
    private static char webBlockerMenuItemMne;
    private static char schedulesMenuItemMne;
    private static char	threatProtectMenuMne;
    private static char	blockPortsMenuItemMne;
    private static char packetHandlingMenuItemMne;
    private static char blockSitesMenuItemMne;
    private static char ntpMenuItemMne;
    private static char	snmpMenuItemMne;
    private static char	globalSettingMenuItemMne;
    private static char	networkMenuMne;
    private static char configurationMenuItemMne;
    private static char natMenuItemMne;
    private static char	routesMenuItemMne;
    private static char	dynamicRoutingMenuItemMne;
    private static char	gatewayWirelessControllerItemMne;
    private static char	highAvailabilityMenuItemMne;
    private static char	mobileVPNMenuMne;
    private static char	proposalsMenuItemMne;
    private static char	tunnelsMenuItemMne;
    private static char	vpnMenuMne;
    private static char	gatewaysMenuItemMne;
    private static char	bovpnPolicyMenuItemMne;
    private static char	bovpnVirtualIfsMenuItemMne;
    private static char	ipSecMenuItemMne;
    private static char	pptpMenuItemMne;
    private static char	sslMenuItemMne;
    private static char	manageClientMenuItemMne;
    private static char	vpnSettingMenuItemMne;
    private static char	tasksMenuMne;
    private static char quarantineServerMenuItemMne;
    private static char	dlpMenuItemMne;
    private static char	helpMenuMne;
    private static char	aboutMenuItemMne;
    private static char	helpContentsMenuItemMne;
    private static char	wirelessMenuItemMne;
    private static char webBlockMenuMne;
    private static char	spamBlockerMenuMne;
    private static char configureMenuItemMne;
    private static char mobileClientsMenuItemMne;
    private static char gatewayAntiVirusMenuMne;
    private static char intrusionPreventionMenuMne;
    private static char modemMenuItemMne;
    private static char	activeNMenuItemMne;
    private static char arpMenuItemMne;
    private static char updateSigGAVIPSMenuItemMne;
    private static char	raMenuItemMne;
    private static char	createTemplMenuItemMne;
    private static char l2tpMenuMne;
    private static char compatVersionMenuItemMne;
    private static char	aptMenuItemMne;
    private static char	certMenuItemMne;
    
    /**
     * Caption texts. Each stays null until its key yields a non-null string. Like the mnemonics,
     * they are static and shared by every instance.
     */
    private static String fileMenu;
    private static String newMenuItem;
    private static String openMenu;
    private static String configMenuItem;
    private static String fireBoxMenuItem;
    private static String saveMenu;
    private static String saveAsFileMenuItem;
    private static String saveToServerMenuItem;
    private static String saveToFireBoxMenuItem;
    private static String backupMenuItem;
    private static String restoreMenuItem;
    private static String upgradeMenuItem;
    private static String pwdMenuItem;
    private static String exitMenuItem;
    private static String editMenu;
    private static String addPolicyMenuItem;
    private static String modifyPolicyMenuItem;
    private static String delPolicyMenuItem;
    private static String findMenuItem;
    private static String viewMenu;
    private static String viewPolicyMenuItem;;
    private static String policyColorMenuItem;
    private static String radItemLIcons;
    private static String radItemDtls;
    private static String chkBoxItemAutoOrder;
    private static String setupMenu;
    private static String systemMenuItem;
    private static String featureMenuItem;
    private static String featureAutoSyncMenuItem;
    private static String loggingMenuItem;
    
    // Loads the localized menu captions, mnemonics and messages from the resource bundle.
    private static void initLocalization() {
        try
        {
        	/* Labels */
        	
            // AppMenuBar.msg.fileNotExists
            String tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.fileNotExists");
            // Only a null result is rejected here. An empty string is stored and becomes an empty
            // caption. A null result leaves the field at its previous value, so running this
            // method again with a different bundle in res never clears a caption the new bundle
            // lacks.
            if (tmp != null)
                fileNotExistsMsg = tmp;
            
            // AppMenuBar.ui.fileMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.fileMenu");
            if (tmp != null)
                fileMenu = tmp;
            
            // AppMenuBar.ui.fileMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.fileMenu.mne");
            // The length check keeps charAt(0) from throwing StringIndexOutOfBoundsException on an
            // empty value, which would abort every lookup after this one. Only the first UTF-16
            // unit is kept: a value of "File" gives 'F'. A null or empty value leaves the mnemonic
            // unchanged.
            if ((tmp != null) && (tmp.length() > 0))
                fileMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.newMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.newMenuItem");
            if (tmp != null)
                newMenuItem = tmp;
            
            // AppMenuBar.ui.newMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.newMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                newMenuItemMne = tmp.charAt(0);

    		// AppMenuBar.ui.openMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.openMenu");
            if (tmp != null)
                openMenu = tmp;
            
            // AppMenuBar.ui.openMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.openMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                openMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.configMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.configMenuItem");
            if (tmp != null)
                configMenuItem = tmp;
            
            // AppMenuBar.ui.configMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.configMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                configMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.fireBoxMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.fireBoxMenuItem");
            if (tmp != null)
                fireBoxMenuItem = tmp;
            
            // AppMenuBar.ui.fireBoxMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.fireBoxMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                fireBoxMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.saveMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveMenu");
            if (tmp != null)
                saveMenu = tmp;
            
            // AppMenuBar.ui.saveMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                saveMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.saveAsFileMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveAsFileMenuItem");
            if (tmp != null)
                saveAsFileMenuItem = tmp;
            
            // AppMenuBar.ui.saveAsFileMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveAsFileMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                saveAsFileMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.saveToFireBoxMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveToFireBoxMenuItem");
            if (tmp != null)
                saveToFireBoxMenuItem = tmp;
            
            // AppMenuBar.ui.saveToFireBoxMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveToFireBoxMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                saveToFireBoxMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.saveToServerMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveToServerMenuItem");
            if (tmp != null)
                saveToServerMenuItem = tmp;
            
            // AppMenuBar.ui.saveToServerMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.saveToServerMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                saveToServerMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.backupMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.backupMenuItem");
            if (tmp != null)
                backupMenuItem = tmp;
            
            // AppMenuBar.ui.backupMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.backupMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                backupMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.restoreMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.restoreMenuItem");
            if (tmp != null)
                restoreMenuItem = tmp;
            
            // AppMenuBar.ui.restoreMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.restoreMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                restoreMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.upgradeMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.upgradeMenuItem");
            if (tmp != null)
                upgradeMenuItem = tmp;
            
            // AppMenuBar.ui.upgradeMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.upgradeMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                upgradeMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.pwdMenuItem.1
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.pwdMenuItem.1");
            // The key carries a ".1" suffix that the field name does not have. Lookups have to use
            // the key exactly as it is written in the bundle.
            if (tmp != null)
                pwdMenuItem = tmp;
            
            // AppMenuBar.ui.pwdMenuItem.mne.1
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.pwdMenuItem.mne.1");
            // Here the suffix follows ".mne" ("pwdMenuItem.mne.1", not "pwdMenuItem.1.mne"), so
            // the mnemonic key and the caption key above follow different patterns.
            if ((tmp != null) && (tmp.length() > 0))
                pwdMenuItemMne = tmp.charAt(0);
            
            // Exit Menu Item
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.exitMenuItem");
            if (tmp != null)
                exitMenuItem = tmp;
            
            // AppMenuBar.ui.exitMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.exitMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                exitMenuItemMne = tmp.charAt(0);

            // Edit Menu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.editMenu");
            if (tmp != null)
                editMenu = tmp;
            
            // AppMenuBar.ui.editMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.editMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                editMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.addPolicyMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.addPolicyMenuItem");
            if (tmp != null)
                addPolicyMenuItem = tmp;
            
            // AppMenuBar.ui.addPolicyMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.addPolicyMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                addPolicyMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.modifyPolicyMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.modifyPolicyMenuItem");
            if (tmp != null)
                modifyPolicyMenuItem = tmp;
            
            // AppMenuBar.ui.modifyPolicyMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.modifyPolicyMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                modifyPolicyMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.delPolicyMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.delPolicyMenuItem");
            if (tmp != null)
                delPolicyMenuItem = tmp;
            
            // AppMenuBar.ui.delPolicyMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.delPolicyMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                delPolicyMenuItemMne = tmp.charAt(0);

            // Find Menu Item
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.findMenuItem");
            if (tmp != null)
                findMenuItem = tmp;
            
            // AppMenuBar.ui.findMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.findMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                findMenuItemMne = tmp.charAt(0);

            // View Menu Item
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.viewMenu");
            if (tmp != null)
                viewMenu = tmp;
            
            // AppMenuBar.ui.viewMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.viewMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                viewMenuMne = tmp.charAt(0);
            
            // AppMenuBar.ui.policyColorMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.policyColorMenuItem");
            // No mnemonic key is read for this caption.
            if (tmp != null)
                policyColorMenuItem = tmp;
            
            // AppMenuBar.ui.viewPolicyMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.viewPolicyMenuItem");
            if (tmp != null)
                viewPolicyMenuItem = tmp;
            
            // AppMenuBar.ui.viewPolicyMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.viewPolicyMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                viewPolicyMenuItemMne = tmp.charAt(0);

            // radioItemLIcons
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.radioItemLIcons");
            if (tmp != null)
                radItemLIcons = tmp;
            
            // AppMenuBar.ui.radioItemLIcons.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.radioItemLIcons.mne");
            if ((tmp != null) && (tmp.length() > 0))
                radItemLIconsMne = tmp.charAt(0);
            
            // radioItemDetails
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.radioItemDetails");
            if (tmp != null)
                radItemDtls = tmp;
            
            // AppMenuBar.ui.radioItemDetails.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.radioItemDetails.mne");
            if ((tmp != null) && (tmp.length() > 0))
                radItemDtlsMne = tmp.charAt(0);
            
            // chkBoxItemAutoOrder
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.itemAutoOrderChkBox");
            // The key "itemAutoOrderChkBox" orders its words differently from the field
            // chkBoxItemAutoOrder. Match bundle entries by the key, not by the field name.
            if (tmp != null)
                chkBoxItemAutoOrder = tmp;
            
            // AppMenuBar.ui.itemAutoOrderChkBox.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.itemAutoOrderChkBox.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	chkBoxItemAutoOrderMne = tmp.charAt(0);
            
            // AppMenuBar.ui.setupMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.setupMenu");
            if (tmp != null)
                setupMenu = tmp;
            
            // AppMenuBar.ui.setupMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.setupMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                setupMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.systemMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.systemMenuItem");
            if (tmp != null)
                systemMenuItem = tmp;
            
            // AppMenuBar.ui.systemMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.systemMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                systemMenuItemMne = tmp.charAt(0);

            // Feature
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.featureMenuItem");
            if (tmp != null)
            	featureMenuItem = tmp;
            
            // AppMenuBar.ui.featureMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.featureMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	featureMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.enableAutomaticSynchronization
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.enableAutomaticSynchronization");
            // Caption only; no mnemonic is read for the automatic synchronization item.
            if (tmp != null)
            	featureAutoSyncMenuItem = tmp;
            
            // AppMenuBar.ui.aliasesMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aliasesMenuItem");
            if (tmp != null)
                aliasesMenuItem = tmp;
            
            // AppMenuBar.ui.aliasesMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aliasesMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                aliasesMenuItemMne = tmp.charAt(0);

            // logging
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.loggingMenuItem");
            if (tmp != null)
            	loggingMenuItem = tmp;

            // AppMenuBar.ui.loggingMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.loggingMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	loggingMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.authMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authMenu");
            if (tmp != null)
                authMenu = tmp;
            
            // AppMenuBar.ui.authMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                authMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.authServerMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authServerMenuItem");
            if (tmp != null)
                authServerMenuItem = tmp;
            
            // AppMenuBar.ui.authServerMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authServerMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                authServerMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.authUsrMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authUsrMenuItem");
            if (tmp != null)
                authUsrMenuItem = tmp;
            
            // AppMenuBar.ui.authUsrMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authUsrMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                authUsrMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.webServerCertMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.webServerCertMenuItem");
            if (tmp != null)
                webServerCertMenuItem = tmp;
            
            // AppMenuBar.ui.webServerCertMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.webServerCertMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                webServerCertMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.authSettingMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authSettingMenuItem");
            if (tmp != null)
                authSettingMenuItem = tmp;
            
            // AppMenuBar.ui.authSettingMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.authSettingMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                authSettingMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.hotspotMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.hotspotMenuItem");
            if (tmp != null)
                hotspotMenuItem = tmp;
            
            // AppMenuBar.ui.hotspotMenuItemMne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.hotspotMenuItemMne");
            // This mnemonic key ends in "Mne" with no dot, unlike the ".mne" pattern of the other
            // keys. A bundle entry named "hotspotMenuItem.mne" would not be read here.
            if ((tmp != null) && (tmp.length() > 0))
                hotspotMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.actionsMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.actionsMenu");
            if (tmp != null)
                actionsMenu = tmp;
            
            // AppMenuBar.ui.actionsMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.actionsMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                actionsMenuMne = tmp.charAt(0);
            
            // AppMenuBar.ui.trafficMgmtMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.trafficMgmtMenuItem");
            if (tmp != null)
                trafficMgmtMenuItem = tmp;
            
            // AppMenuBar.ui.trafficMgmtMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.trafficMgmtMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                trafficMgmtMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.proxiesMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.proxiesMenuItem");
            if (tmp != null)
                proxiesMenuItem = tmp;
            
            // AppMenuBar.ui.proxiesMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.proxiesMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                proxiesMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.webBlockerMenuItem            
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.webBlockerMenuItem");
            if (tmp != null)
                webBlockerMenuItem = tmp;
            
            // AppMenuBar.ui.webBlockerMenuItem.mne            
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.webBlockerMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                webBlockerMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.appBlockerMenuItem            
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.appBlockerMenuItem");
            if (tmp != null)
                appBlockerMenuItem = tmp;
            
            // AppMenuBar.ui.appBlockerMenuItem.mne  
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.appBlockerMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                appBlockerMenuItemMne = tmp.charAt(0);
            
            // Application Control Menu Item
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.appControlMenuItem");
            if (tmp != null)
            	appControlMenuItem = tmp;
            
            // AppMenuBar.ui.appControlMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.appControlMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	appControlMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.schedulesMenuItem            
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.schedulesMenuItem");
            if (tmp != null)
                schedulesMenuItem = tmp;
            
            // AppMenuBar.ui.schedulesMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.schedulesMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                schedulesMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.threatProtectMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.threatProtectMenu");
            if (tmp != null)
                threatProtectMenu = tmp;
            
            // AppMenuBar.ui.threatProtectMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.threatProtectMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                threatProtectMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.packetHandlingMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.packetHandlingMenuItem");
            if (tmp != null)
                packetHandlingMenuItem = tmp;
            
            // AppMenuBar.ui.packetHandlingMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.packetHandlingMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                packetHandlingMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.blockSiteMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.blockSiteMenuItem");
            // The key is singular ("blockSiteMenuItem") while both fields are plural. The mnemonic
            // lookup below uses the singular form as well.
            if (tmp != null)
                blockSitesMenuItem = tmp;
            
            // AppMenuBar.ui.blockSiteMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.blockSiteMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                blockSitesMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.blockPortsMenuItem            
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.blockPortsMenuItem");
            if (tmp != null)
                blockPortsMenuItem = tmp;
            
            // AppMenuBar.ui.blockPortsMenuItem.mne
           tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.blockPortsMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                blockPortsMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.ntpMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.ntpMenuItem");
            if (tmp != null)
                ntpMenuItem = tmp;
            
            // AppMenuBar.ui.ntpMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.ntpMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                ntpMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.snmpMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.snmpMenuItem");
            if (tmp != null)
                snmpMenuItem = tmp;
            
            // AppMenuBar.ui.snmpMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.snmpMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                snmpMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.globalSettingMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.globalSettingMenuItem");
            if (tmp != null)
                globalSettingMenuItem = tmp;
            
            // AppMenuBar.ui.globalSettingMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.globalSettingMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                globalSettingMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.networkMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.networkMenu");
            if (tmp != null)
                networkMenu = tmp;
            
            // AppMenuBar.ui.networkMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.networkMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                networkMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.configurationMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.configurationMenuItem");
            if (tmp != null)
                configurationMenuItem = tmp;
            
            // AppMenuBar.ui.configurationMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.configurationMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                configurationMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.natMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.natMenuItem");
            if (tmp != null)
                natMenuItem = tmp;
            
            // AppMenuBar.ui.natMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.natMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                natMenuItemMne = tmp.charAt(0);

            // AppMenuBar.msg.configureNetworkInterface
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.configureNetworkInterface");
            // This is a message text placed among the network captions. It has no mnemonic, and an
            // empty string is accepted for it.
            if (tmp != null)
            	configNetworkInterfaceMsg = tmp;
            
            // AppMenuBar.ui.routesMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.routesMenuItem");
            if (tmp != null)
                routesMenuItem= tmp;
            
            // AppMenuBar.ui.routesMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.routesMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                routesMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.dynamicRoutingMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.dynamicRoutingMenuItem");
            if (tmp != null)
                dynamicRoutingMenuItem = tmp;
            
            // AppMenuBar.ui.gatewayWirelessControllerMenuitem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.gatewayWirelessControllerMenuitem.mne");
            // This mnemonic is read before its caption, and its key spells "Menuitem" with a
            // lower-case i. The field name leaves out "Menu" (gatewayWirelessControllerItemMne).
            // The order of a caption and its mnemonic does not matter, since neither lookup
            // depends on the other.
            if ((tmp != null) && (tmp.length() > 0))
            	gatewayWirelessControllerItemMne = tmp.charAt(0);

            // AppMenuBar.ui.gatewayWirelessControllerMenuitem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.gatewayWirelessControllerMenuitem");
            if (tmp != null)
            	gatewayWirelessControllerMenuItem = tmp;

            // AppMenuBar.ui.arpMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.arpMenuItem");
            if (tmp != null)
            	arpMenuItem = tmp;
            
            // AppMenuBar.ui.arpMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.arpMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	arpMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.dynamicRoutingMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.dynamicRoutingMenuItem.mne");
            // The dynamic routing mnemonic is read here, several keys after its caption. The two
            // lookups are independent, so the gap changes nothing except which of them a throw in
            // between would skip.
            if ((tmp != null) && (tmp.length() > 0))
                dynamicRoutingMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.highAvailabilityMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.highAvailabilityMenuItem");
            if (tmp != null)
                highAvailabilityMenuItem = tmp;
            
            // AppMenuBar.ui.highAvailabilityMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.highAvailabilityMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                highAvailabilityMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.setupMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.setupMenuItem");
            // The key "setupMenuItem" fills setupMenuItemText. No mnemonic is read for it, and it
            // is separate from the setupMenu caption loaded earlier.
            if (tmp != null)
                setupMenuItemText = tmp;
            
            // AppMenuBar.ui.activeNMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.activeNMenuItem");
            // The key "activeNMenuItem" fills activeNMenuItemText, while its mnemonic below goes
            // to activeNMenuItemMne.
            if (tmp != null)
                activeNMenuItemText = tmp;
            
            // AppMenuBar.ui.activeNMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.activeNMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                activeNMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.vpnMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.vpnMenu");
            if (tmp != null)
                vpnMenu = tmp;
            
            // AppMenuBar.ui.vpnMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.vpnMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                vpnMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.gatewaysMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.gatewaysMenuItem");
            if (tmp != null)
                gatewaysMenuItem= tmp;
            
            // AppMenuBar.ui.gatewaysMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.gatewaysMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                gatewaysMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.tunnelsMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.tunnelsMenuItem");
            if (tmp != null)
                tunnelsMenuItem= tmp;
            
            // AppMenuBar.ui.tunnelsMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.tunnelsMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                tunnelsMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.bovpnPolicyMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.bovpnPolicyMenuItem");
            if (tmp != null)
                bovpnPolicyMenuItem= tmp;
            
            // AppMenuBar.ui.bovpnPolicyMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.bovpnPolicyMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                bovpnPolicyMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.bovpnVirtualIfsMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.bovpnVirtualIfsMenuItem");
            if (tmp != null)
                bovpnVirtualIfsMenuItem= tmp;
            
            // AppMenuBar.ui.bovpnVirtualIfsMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.bovpnVirtualIfsMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                bovpnVirtualIfsMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.proposalsMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.proposalsMenuItem");
            if (tmp != null)
                proposalsMenuItem = tmp;
            
            // AppMenuBar.ui.proposalsMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.proposalsMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                proposalsMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.mobileVPNMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.mobileVPNMenu");
            if (tmp != null)
                mobileVPNMenu = tmp;
            
            // AppMenuBar.ui.mobileVPNMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.mobileVPNMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                mobileVPNMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.ipSecMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.ipSecMenuItem");
            if (tmp != null)
                ipSecMenuItem = tmp;
            
            // AppMenuBar.ui.ipSecMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.ipSecMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                ipSecMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.pptpMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.pptpMenuItem");
            if (tmp != null)
                pptpMenuItem = tmp;

            // AppMenuBar.ui.pptpMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.pptpMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                pptpMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.sslMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.sslMenuItem");
            if (tmp != null)
                sslMenuItem = tmp;

            // AppMenuBar.ui.sslMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.sslMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                sslMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.manageClientMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.manageClientMenuItem");
            if (tmp != null)
                manageClientMenuItem = tmp;

            // AppMenuBar.ui.manageClientMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.manageClientMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                manageClientMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.vpnSettingMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.vpnSettingMenuItem");
            if (tmp != null)
                vpnSettingMenuItem = tmp;
            
            // AppMenuBar.ui.vpnSettingMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.vpnSettingMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                vpnSettingMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.tasksMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.tasksMenu");
            if (tmp != null)
                tasksMenu = tmp;
            
            // AppMenuBar.ui.tasksMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.tasksMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                tasksMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.spamBlockerMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.spamBlockerMenu");
            if (tmp != null)
                spamBlockerMenu = tmp;
            
            // AppMenuBar.ui.spamBlockerMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.spamBlockerMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                spamBlockerMenuMne = tmp.charAt(0);

            // ui.activateMenuItem
            tmp = LocalizeUtils.getResStr(res, "ui.activateMenuItem");
            // This key has no "AppMenuBar." prefix, unlike the rest. It is read from the same
            // bundle res under its bare name, and so is its mnemonic key below.
            if (tmp != null)
                activateMenuItem = tmp;
            
            // ui.activateMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "ui.activateMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                activateMenuItemMne = tmp.charAt(0);

            // AppMenuBar.msg.spamBlockerEnabled
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.spamBlockerEnabled");
            // Message texts such as this one and the gateway antivirus one below have no mnemonic,
            // and they accept an empty string.
            if (tmp != null)
                spamBlockerEnabledMsg = tmp;
            
            // AppMenuBar.msg.gatewayAntiVirusEnabled
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.gatewayAntiVirusEnabled");
            if (tmp != null)
                gatewayAntiVirusEnabledMsg = tmp;

            // AppMenuBar.ui.configureMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.configureMenuItem");
            if (tmp != null)
                configureMenuItem = tmp;
            
            // AppMenuBar.ui.configureMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.configureMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                configureMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.gatewayAntiVirusMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.gatewayAntiVirusMenu");
            if (tmp != null)
                gatewayAntiVirusMenu = tmp;
            
            // AppMenuBar.ui.gatewayAntiVirusMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.gatewayAntiVirusMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	gatewayAntiVirusMenuMne = tmp.charAt(0);
            
            // AppMenuBar.ui.intrusionPreventionMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.intrusionPreventionMenu");
            if (tmp != null)
                intrusionPreventionMenu = tmp;
            
            // AppMenuBar.ui.intrusionPreventionDotMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.intrusionPreventionDotMenu");
            // A second intrusion prevention caption with its own key. Only one mnemonic key, the
            // one below, is read for the two captions.
            if (tmp != null)
            	intrusionPreventionDotMenu = tmp;
            
            // AppMenuBar.ui.intrusionPreventionMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.intrusionPreventionMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                intrusionPreventionMenuMne = tmp.charAt(0);
            
            // AppMenuBar.msg.intrusionPreventionEnabled
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.intrusionPreventionEnabled");
            if (tmp != null)
            	intrusionPreventionEnabledMsg = tmp;

            // AppMenuBar.ui.webBlockMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.webBlockMenu");
            if (tmp != null)
                webBlockMenu = tmp;
            
            // AppMenuBar.ui.webBlockMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.webBlockMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
                webBlockMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.quarantineServerMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.quarantineServerMenuItem");
            if (tmp != null)
                quarantineServerMenuItem = tmp;
            
            // AppMenuBar.ui.quarantineServerMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.quarantineServerMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	quarantineServerMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.raMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.raMenuItem");
            if (tmp != null)
            	raMenuItem = tmp;
            
            // AppMenuBar.ui.raFeature
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.raFeature");
            // This is feature name text with no mnemonic. The same holds for appControlFeature,
            // webBlockerService, dlpFeature and aptFeature below.
            if (tmp != null)
            	raFeature = tmp;

            // AppMenuBar.ui.raMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.raMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
                raMenuItemMne = tmp.charAt(0);

       		// AppMenuBar.ui.appControlFeature
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.appControlFeature");
            if (tmp != null)
            	appControlFeature = tmp; 
            
            // AppMenuBar.ui.updateSigGAVIPSMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.updateSigGAVIPSMenuItem");
            if (tmp != null)
            	updateSigGAVIPSMenuItem = tmp;
            
            // AppMenuBar.ui.updateSigGAVIPSMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.updateSigGAVIPSMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	updateSigGAVIPSMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.webBlockerService
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.webBlockerService");
            if (tmp != null)
            	webBlockerService = tmp;

            // AppMenuBar.msg.invalidServiceKey
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.invalidServiceKey");
            if (tmp != null)
            	invalidServiceKeyMsg = tmp;

            // AppMenuBar.msg.configureDNS
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.configureDNS");
            if (tmp != null)
            	configureDNSMsg = tmp;
            
            // AppMenuBar.ui.dlpMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.dlpMenuItem");
            if (tmp != null)
            	dlpMenuItem = tmp;
            
            // AppMenuBar.ui.dlpMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.dlpMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	dlpMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.dlpFeature
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.dlpFeature");
            if (tmp != null)
            	dlpFeature = tmp;
            
            // AppMenuBar.ui.helpMenu
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.helpMenu");
            if (tmp != null)
            	helpMenu = tmp;
            
            // AppMenuBar.ui.helpMenu.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.helpMenu.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	helpMenuMne = tmp.charAt(0);
            
            // AppMenuBar.ui.aboutMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aboutMenuItem");
            if (tmp != null)
            	aboutMenuItem = tmp;
            
            // AppMenuBar.ui.aboutMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aboutMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	aboutMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.helpContentsMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.helpContentsMenuItem");
            if (tmp != null)
            	helpContentsMenuItem = tmp;
            
            // AppMenuBar.ui.helpContentsMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.helpContentsMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	helpContentsMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.modemMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.modemMenuItem");
            if (tmp != null)
            	modemMenuItem = tmp;
            
            // AppMenuBar.ui.modemMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.modemMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	modemMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.wirelessMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.wirelessMenuItem");
            if (tmp != null)
            	wirelessMenuItem = tmp;
            
            // AppMenuBar.ui.wirelessMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.wirelessMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	wirelessMenuItemMne = tmp.charAt(0);

            // AppMenuBar.msg.noDynamicRouteWithCluster
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.noDynamicRouteWithCluster");
            // From here through disableClusterMsg only message texts are read. None has a
            // mnemonic, and each accepts an empty string.
            if (tmp != null)
            	noDynamicRouteWithCluster = tmp;
            
            // AppMenuBar.msg.disableInBridgeModeMsg
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableInBridgeModeMsg");
            if (tmp != null)
            	disableInBridgeModeMsg = tmp;

            // AppMenuBar.msg.disableFireClusterInBridgeMode
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableFireClusterInBridgeMode");
            if (tmp != null)
            	disableFireClusterInBridgeMode = tmp;
            
            // AppMenuBar.msg.disableVPNInBridgeMode
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableVPNInBridgeMode");
            if (tmp != null)
            	disableVPNInBridgeMode = tmp;
            
            // AppMenuBar.msg.warnDNSMsg
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.warnDNSMsg");
            if (tmp != null)
            	warnDNSMsg = tmp;

            // AppMenuBar.msg.disableFireClusterInDropInMode
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableFireClusterInDropInMode");
            if (tmp != null)
            	disableFireClusterInDropInMode = tmp;

            // AppMenuBar.msg.avIPSSignAutoTmpltConfiguredMsg
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.avIPSSignAutoTmpltConfiguredMsg");
            if (tmp != null)
            	avIPSSignAutoTmpltConfiguredMsg = tmp;

            // AppMenuBar.msg.fireClusterWirelessClientMsg
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.fireClusterWirelessClientMsg");
            if (tmp != null)
            	fireClusterWirelessClientMsg = tmp;

            // AppMenuBar.msg.disableCluster
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.disableCluster");
            if (tmp != null)
            	disableClusterMsg = tmp;            

            // AppMenuBar.ui.inheritanceSettingsMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.inheritanceSettingsMenuItem");
            // From here through the backup check box, only captions are read, with no mnemonic
            // keys.
            if (tmp != null)
            	inheritanceSettingsMenuItem = tmp;
            
            // AppMenuBar.ui.snatMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.snatMenuItem");
            if (tmp != null)
            	snatMenuItem = tmp;

            // AppMenuBar.ui.itemCreateBackupChkBox
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.itemCreateBackupChkBox");
            if (tmp != null)
            	chkBoxItemCreateBackup = tmp;
            
		    // AppMenuBar.ui.createTemplMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.createTemplMenuItem");
            if (tmp != null)
            	createTemplMenuItem = tmp;

            // AppMenuBar.ui.createTemplMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.createTemplMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	createTemplMenuItemMne = tmp.charAt(0);
            
          	// AppMenuBar.ui.l2tpMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.l2tpMenuItem");
            // The key "l2tpMenuItem" fills the field l2tpMenu, and its ".mne" key fills
            // l2tpMenuMne.
            if (tmp != null)
            	l2tpMenu = tmp;
            
            // AppMenuBar.ui.l2tpMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.l2tpMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	l2tpMenuMne = tmp.charAt(0);

            // AppMenuBar.ui.moblieClientsMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.moblieClientsMenuItem");
            // The key is spelled "moblieClientsMenuItem" while the field is mobileClientsMenuItem.
            // The lookup only matches a bundle entry spelled exactly like the key, and the
            // mnemonic key below uses the same spelling.
            if (tmp != null)
            	mobileClientsMenuItem = tmp;
            
            // AppMenuBar.ui.moblieClientsMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.moblieClientsMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	mobileClientsMenuItemMne = tmp.charAt(0);

            // AppMenuBar.msg.enableWirelessGuestMsg
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.msg.enableWirelessGuestMsg");
            // Unlike the other message texts, this one also rejects an empty value, so an empty
            // entry keeps the previous text instead of blanking it.
            if ((tmp != null) && (tmp.length() > 0))
            	enableWirelessGuestMsg = tmp;

            // AppMenuBar.ui.compatVersionMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.compatVersionMenuItem");
            // This caption follows the same non-empty rule as the message above. Unlike the other
            // captions, it is never replaced by an empty string.
            if ((tmp != null) && (tmp.length() > 0))
            	compatVersionMenuItem = tmp;
            
            // AppMenuBar.ui.compatVersionMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.compatVersionMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	compatVersionMenuItemMne = tmp.charAt(0);
            
            // AppMenuBar.ui.aptMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aptMenuItem");
            if (tmp != null)
            	aptMenuItem = tmp;
            
            // AppMenuBar.ui.aptMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aptMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	aptMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.aptFeature
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.aptFeature");
            if (tmp != null)
            	aptFeature = tmp;

            // AppMenuBar.ui.certMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.certMenuItem");
            if (tmp != null)
            	certMenuItem = tmp;

            // AppMenuBar.ui.certMenuItem.mne
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.certMenuItem.mne");
            if ((tmp != null) && (tmp.length() > 0))
            	certMenuItemMne = tmp.charAt(0);

            // AppMenuBar.ui.quotasMenuItem
            tmp = LocalizeUtils.getResStr(res, "AppMenuBar.ui.quotasMenuItem");
            // The last lookup is a caption only; no mnemonic key is read for quotas.
            if (tmp != null)
            	quotasMenuItem = tmp;
   
        } catch (Throwable e) {
            // The failure is printed to standard error and logged, then swallowed. The method
            // returns normally with only the keys read before the throw applied, so a caller
            // cannot tell a partial load from a full one. Catching Throwable swallows Errors as
            // well as exceptions.
            e.printStackTrace();
            // getMessage() may be null here; passing the throwable as the second argument still
            // puts its stack trace in the log.
            logger.error(e.getMessage(), e);
        }
    }

}
