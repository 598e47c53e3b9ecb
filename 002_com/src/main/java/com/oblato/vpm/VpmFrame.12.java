package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.ManageAdminUsersDialog;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WSMServer;
import com.oblato.vpm.comm.CommUtil;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.AddPolicyTagDialog;
import com.oblato.vpm.ui.AppMenuBar;
import com.oblato.vpm.ui.AppToolBar;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.ManagePolicyTagsDialog;
import com.oblato.vpm.ui.actionitems.QoSesListDialog;
import com.oblato.vpm.ui.arena.ArenaTabbedPane;
import com.oblato.vpm.ui.arena.FirewallArenaPane;
import com.oblato.vpm.ui.arena.MuvpnArenaPane;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.auth.AuthenticationSettingsDialog;
import com.oblato.vpm.ui.auth.HotspotDialog;
import com.oblato.vpm.ui.backup.UpgradeDialog;
import com.oblato.vpm.ui.bovpn.GatewaysDialog;
import com.oblato.vpm.ui.bovpn.Phase2ProposalsDialog;
import com.oblato.vpm.ui.bovpn.TunnelsDialog;
import com.oblato.vpm.ui.config.BlockedPortsDialog;
import com.oblato.vpm.ui.config.BlockedSitesConfigDialog;
import com.oblato.vpm.ui.config.DefaultPacketHandlingPropDialog;
import com.oblato.vpm.ui.config.GlobalSettingsConfigDialog;
import com.oblato.vpm.ui.config.NTPPropDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.config.SNMPPropDialog;
import com.oblato.vpm.ui.config.Wireless2ConfigDialog;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.logging.LoggingSetupDialog;
import com.oblato.vpm.ui.natlb.GlobalFirewallNatDialog;
import com.oblato.vpm.ui.navtree.NavSplitPane;
import com.oblato.vpm.ui.navview.NavViewSplitPane;
import com.oblato.vpm.ui.remoteusers.MobileVpnLandingDialog;
import com.oblato.vpm.ui.svcicon.AddServiceIconDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ConfigChangedListener;
import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Main window of the policy manager. Most dialogX methods follow one pattern: build the dialog
 * with propMgr, center it on this frame and show it. Any Throwable, including Errors, is printed,
 * logged and shown in an error dialog, so a failing dialog never reaches the caller.
 */
public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper
{
    private static Logger logger = Logger.getLogger(VpmFrame.class);
    
    private static String upgradeTitle;
    private static String changeParaphraseTitle;
    private static String loginTitle;
    private static String configureNetInterfacesTitle;
    
    private AppMenuBar menuMain = null;
    private AppToolBar toolBarMain = null;
    private NavSplitPane navTree = null;
    
    private final static String PROMPT_DIALOG_TITLE;
    
    private NavViewSplitPane paneView = null;
    private ArenaTabbedPane paneTabArena = null;
    
    private VPMPropertyManager propMgr = null;
    
    private static WSMServer wsmServer;
    
    private int upgradeDevice;
    private int changePasswds;
    
    public void upgrade()
    {
        try {
            // Only an upgradeDevice value of 2 lets the upgrade run. Any other value returns
            // before unsaved changes are saved or any dialog appears.
            if (2 != upgradeDevice) return;


            // Unsaved changes are written out before the upgrade starts, so nothing pending is
            // lost if the upgrade goes ahead.
            if (isConfigChanged()) {
                saveFile();
            }

            UpgradeDialog dlgUpgrade = new UpgradeDialog(this, propMgr);
            // An application version of "-1", compared ignoring case, stops here before the dialog
            // is ever shown.
            if(dlgUpgrade.getAppVersion().equalsIgnoreCase("-1"))
                return;
            
            dlgUpgrade.snapToCenter(this);
            dlgUpgrade.setVisible(true);
            // Any nonzero return code from the upgrade dialog ends the upgrade without connecting.
            if (dlgUpgrade.getReturnCode() != 0) return;   

            boolean isXedge = false;
            try {
				// If the active model cannot be resolved, the stack trace is printed and the
				// device is treated as not XEdge. The image file version check then decides.
				String model = ModelInfo.getDeviceTypeId(propMgr.getLicenseManager().getActiveModel());
				if ("XEdge".equals(model)) 
					isXedge = true;
			} catch (ModelInfo.InvalidFireboxModel e1) {
				e1.printStackTrace();
			}
            // For XEdge the image file version check is skipped entirely, because the ||
            // short-circuits.
            if (isXedge || checkWguFileVersion(this, dlgUpgrade.getImagePath()))
            {
	            ConnectApplianceDialog dlgConnectAppliance = new ConnectApplianceDialog(this, upgradeTitle, 
                                                                                        propMgr, ConnectApplianceDialog.MODE_UPGRADE);
	            if (wsmServer != null) {
	                dlgConnectAppliance.setWSMServer(wsmServer, false);
	            }
	            dlgConnectAppliance.setUpgradeFilePath(dlgUpgrade.getImagePath());
	            // Host, user and password come from the static fields ConnectApplianceDialog keeps
	            // for the last login. They are set and clickOK is called before the dialog is
	            // shown.
	            dlgConnectAppliance.setHost(ConnectApplianceDialog.loggedInHost);
	            dlgConnectAppliance.setUserName(ConnectApplianceDialog.loggedInUser);
	            dlgConnectAppliance.setPassword(ConnectApplianceDialog.loggedInPwd);
	            dlgConnectAppliance.clickOK();
	            
	            dlgConnectAppliance.snapToCenter(this);
	            dlgConnectAppliance.setVisible(true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void manageAdminUsers(String[] selectedRoles)
    {
        // Only a changePasswds value of 2 lets admin user management run. Any other value returns
        // at once.
        if (2 != changePasswds) return;
        
        ConnectApplianceDialog dlgConnectAppliance = new ConnectApplianceDialog(this, loginTitle, 
                                                                                propMgr, ConnectApplianceDialog.MODE_LOGIN_TO_MANAGE_ADMIN_USERS);
        // Without a WSM server, the host from the last login is used with an empty password.
        if (getWsmServer() != null) {
            dlgConnectAppliance.setWSMServer(getWsmServer(), false);
        } else {
            dlgConnectAppliance.setHost(ConnectApplianceDialog.loggedInHost);
            // we know this dlg doesn't need password at this time, since the password is the one we are going to modify in the manage admin user dlg
            dlgConnectAppliance.setPassword(""); 
        }
        dlgConnectAppliance.snapToCenter(this);
        dlgConnectAppliance.setVisible(true);
        
        // A nonzero return code from the login dialog stops here, so no admin dialog opens.
        if (dlgConnectAppliance.getReturnCode() != 0) return;
        
        String boxVersion = dlgConnectAppliance.getBoxVersion();
        try {
            // compareVersion("11.9", boxVersion) <= 0 means the box version is greater or equal to 11.9
            // firebox 11.9 using the management interface to manage admin users.
            if (CatalogReader.compareVersion("11.9", boxVersion) > 0) { // old models
            	// Boxes older than 11.9 do not get the admin users dialog. Any current appliance
            	// session is logged out, then the passphrase change dialog is shown instead.
            	IApplianceManager appMgr = propMgr.getApplianceManager();
            	if (appMgr.isLogin()) {
            		try {
            			appMgr.logOutApplianceOp();
            		} catch (Throwable t) {
            			// a failed logout is ignored
            		}
            	}
            	ConnectApplianceDialog dlgConnectAppliance1 = new ConnectApplianceDialog(this, changeParaphraseTitle, 
																propMgr, ConnectApplianceDialog.MODE_CHANGE_PASSPHRASES);
            	if (wsmServer != null) {
            		dlgConnectAppliance1.setWSMServer(wsmServer, false);
            	}
            	
            	dlgConnectAppliance1.snapToCenter(this);
            	dlgConnectAppliance1.setVisible(true);
			} else { // new models
                // Guest admin entries are dropped from selectedRoles unless the box supports that
                // role. The other roles are kept in their original order. An empty array gives an
                // empty list. A null array throws inside the try and is only logged.
                boolean isSupportGuestAdmin = ConfigUtils.isSupportGuestAdminRole(propMgr, boxVersion);
                
                ArrayList<String> user_roles_to_keep = new ArrayList<String>();
                for (String role : selectedRoles) {
                	if (isSupportGuestAdmin || !ManageAdminUsersDialog.ROLE_GUEST_ADMIN.equals(role)) {
                		user_roles_to_keep.add(role);
                	}
                }
                
                // Super admin support needs version 12.5.5 or later, except the exact string
                // "12.6.1". For example "12.5.5" and "12.7" give true, while "12.5.4" and "12.6.1"
                // give false. The exclusion is an exact string match, so only "12.6.1" as written
                // is excluded.
                boolean isSuperamin2 = CatalogReader.compareVersion("12.5.5", boxVersion) <= 0;
                boolean isSuperamin = (isSuperamin2 && !"12.6.1".equals(boxVersion)); // 12.6.1 is excluded from the super admin support
                ManageAdminUsersDialog dlg = new ManageAdminUsersDialog(this, CommUtil.getRSServer(), 
                                                                        true, user_roles_to_keep, isSuperamin, boxVersion);
                dlg.setLogInRDC(propMgr.getApplianceManager().getLogInRDC());
                dlg.setWSMServer(wsmServer);
                dlg.snapToCenter(this);
                dlg.setVisible(true);
			}
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    public NavSplitPane getNavTree() {
        return navTree;
    }
    
    public NavViewSplitPane getPaneView() {
        return paneView;
    }
    
    public ArenaTabbedPane getPaneTabArena() {
        return paneTabArena;
    }
    
    public void handleBridgeMode()
    {
        // Either bar may still be null, and only the bars that exist are updated.
        if (toolBarMain != null) toolBarMain.handleBridgeMode();
        if (menuMain != null) 	 menuMain.handleBridgeMode();
    }
    
    public void dialogDefaultPacket()
    {
        try {
            DefaultPacketHandlingPropDialog dlg = new DefaultPacketHandlingPropDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogNAT()
    {
        try {
            GlobalFirewallNatDialog dlg = new GlobalFirewallNatDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogNetConfig()
    {
        try {
            NetworkPropDialog dlg = new NetworkPropDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
        // This runs outside the try, so bridge mode is refreshed after the network dialog even if
        // it was cancelled or threw.
        handleBridgeMode();
    }
    
    public void dialogAddPolicies()
    {
        try {
            // The tab pane held by this frame is preferred. The nav tree's arena is used only when
            // that pane is null. If neither exists, selectedComp stays null and the generic add
            // dialog opens.
            Component selectedComp = null;
            if (paneTabArena != null) 
                 selectedComp = paneTabArena.getSelectedComponent();
            else if (navTree != null) {
                 ArenaTabbedPane arenaPane = navTree.getArenaPane();
                 if (arenaPane != null)
                     selectedComp = arenaPane.getSelectedComponent(); 
            }

            // Firewall and mobile VPN arenas create the icon themselves; every other selection
            // falls back to AddServiceIconDialog.
            if (selectedComp instanceof FirewallArenaPane) {
                ((FirewallArenaPane)selectedComp).newServiceIcon();
            }
            else if (selectedComp instanceof MuvpnArenaPane) {
                ((MuvpnArenaPane)selectedComp).newServiceIcon();
            }
            else {
                AddServiceIconDialog dlg = new AddServiceIconDialog(this, propMgr, true);
        	    dlg.snapToCenter(this);
        	    dlg.setVisible(true);
        	}
        } catch (Throwable t) {
            t.printStackTrace();

            logger.error(t.getMessage(), t);

            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogAuthServer()
    {
        try {
            AuthenticationServersDialog dlg = new AuthenticationServersDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogMultipleADSettings()
    {
        try {
            AuthenticationServersDialog dlg = new AuthenticationServersDialog(this, propMgr, true);
            // Same dialog as dialogAuthServer, but opened on the Active Directory pane.
            dlg.toActiveDirPane();
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }

    public void dialogLDAPSettings()
    {
        try {
            AuthenticationServersDialog dlg = new AuthenticationServersDialog(this, propMgr, true);
            // Same dialog as dialogAuthServer, but opened on the LDAP pane.
            dlg.toLdapPane();
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogGlobalSettings()
    {
        try {
            GlobalSettingsConfigDialog dlg = new GlobalSettingsConfigDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogHotspotSettings()
    {
        try {
            HotspotDialog dlg = new HotspotDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogAuthSettings()
    {
        try {
            AuthenticationSettingsDialog dlg = new AuthenticationSettingsDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogTrafficMgmtSettings()
    {
        try {
            CommonPropDialog dlg = new QoSesListDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogWirelessSettings()
    {
        try {
            CommonPropDialog dlg = new Wireless2ConfigDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogSNMP()
    {
        try {
            SNMPPropDialog dlg = new SNMPPropDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogNTP()
    {
        try {
            NTPPropDialog dlg = new NTPPropDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();

            logger.error(t.getMessage(), t);

            CommonUtils.showErrorDialog(this, t);
        }
    }
   
    public void dialogBlockedPorts()
    {
        try {
            BlockedPortsDialog dlg = new BlockedPortsDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogBlockedSites()
    {
        try {
        	if (!ConfigUtils.ArePhyscialInterfacesConfigured(propMgr))
        	{
        		//no physical interfaces are configured yet: tell the user and open the network settings first
        		UtilDialog.error(this, configureNetInterfacesTitle,PROMPT_DIALOG_TITLE);
        		
				NetworkPropDialog dlg = new NetworkPropDialog(this, propMgr, true);
				dlg.snapToCenter(this);
				dlg.setVisible(true);
				// Configuration is checked again after the network dialog closes. If there are
				// still no physical interfaces, blocked sites are not opened.
				if (!ConfigUtils.ArePhyscialInterfacesConfigured(propMgr)
						)
        		{
					return;
        		}
        	}
        	BlockedSitesConfigDialog dlg = new BlockedSitesConfigDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();

            logger.error(t.getMessage(), t);

            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogGateways()
    {
        try {
            GatewaysDialog dlg = new GatewaysDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogTunnels()
    {
        try {
            TunnelsDialog dlg = new TunnelsDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();

            logger.error(t.getMessage(), t);

            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogPhase2Proposals()
    {
        try {
            Phase2ProposalsDialog dlg = new Phase2ProposalsDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogMobileVpn()
    {
        try {
        	if (!ConfigUtils.ArePhyscialInterfacesConfigured(propMgr))
        	{
        		//no physical interfaces are configured yet: tell the user and open the network settings first
        		UtilDialog.info(this, configureNetInterfacesTitle,ConfigConst.GENERIC_DIALOG_TITLE);
        		
				NetworkPropDialog dlg = new NetworkPropDialog(this, propMgr, true);
					dlg.snapToCenter(this);
					dlg.setVisible(true);
				// Same recheck as for blocked sites. Mobile VPN stays closed until physical
				// interfaces exist.
				if (!ConfigUtils.ArePhyscialInterfacesConfigured(propMgr)
						)
				{
						return;
				}
        		}
        	MobileVpnLandingDialog dlg = new MobileVpnLandingDialog(this, propMgr, true);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();

            logger.error(t.getMessage(), t);

            CommonUtils.showErrorDialog(this, t);
        }
    }
    
    public void dialogLogging()
    {
        try {
            CommonPropDialog dlg = new LoggingSetupDialog(this, propMgr, true);
        	dlg.snapToCenter(this);
        	dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
    }
   
    public void dialogManagePolicyTags()
    {
        try {
        	ManagePolicyTagsDialog dlg = new ManagePolicyTagsDialog(this, propMgr);
        	dlg.snapToCenter(this);
        	dlg.setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }    	
    }
    
    public String dialogAddNewPolicyTag()
    {
        try {
        	// The existing policy tags are passed to the dialog so it can check the new name
        	// against them.
        	PolicyTagObj[] policyTags = (PolicyTagObj[])propMgr.getPropList("policy-tag");
        	AddPolicyTagDialog dlg = new AddPolicyTagDialog(this, policyTags, true);
        	dlg.snapToCenter(this);
        	dlg.setVisible(true);
        	
        	PolicyTagObj newTag = dlg.getNewTag();
        	// A null tag means nothing was created. The method also returns null after an
        	// exception, so callers cannot tell the two apart.
        	if (newTag == null)
        		return null;
        	
        	// The tag is stored in propMgr before its name is returned, so callers can look it up
        	// by that name at once.
        	propMgr.putProp(newTag);
        	return newTag.getName();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this, t);
        }
        
        return null;
    }
    
    public void addPolicyTag(String tagName, PolicyObjUI[] policies)
    {
    	PolicyTagObj tag = (PolicyTagObj)propMgr.getProp("policy-tag", tagName);
    	// An unknown tag name is only logged. No policy changes and no UI event is sent.
    	if (tag == null)
    	{
    		logger.error("Trying to add policy tag '" + tagName + "' that doesn't exist.");
    		return;
    	}
    	
    	for (PolicyObjUI polUI : policies)
    	{
    		// Policies that already carry the tag are skipped. The config is flagged as changed
    		// only when a tag is actually added.
    		if (!polUI.getPolicyObj().hasPolicyTag(tagName))
    		{
    			polUI.getPolicyObj().addPolicyTag(tagName);
    			propMgr.getConfigManager().setConfigChanged(true, false);
    		}
    	}
    	
    	// The modify event is sent once after the loop, even when no policy changed.
    	propMgr.notifyUIEvent(this, "policy.modify.done", null);
    }

    public void setPolicyTag(String tagName, PolicyObjUI[] policies)
    {
    	// Replaces all tags with just tagName: existing tags are cleared first, then the one tag
    	// is added. If tagName does not exist, the tags are still cleared and the add step only
    	// logs an error.
    	removePolicyTags(null, policies);
    	addPolicyTag(tagName, policies);
    }
    
    public void removePolicyTags(PolicyObjUI[] policies)
    {
    	removePolicyTags(null, policies);
    }
    
    /**
     * A null tagName clears every tag from each policy. Otherwise only that tag is removed from
     * policies that have it. The config is flagged only for policies that actually change.
     */
    public void removePolicyTags(String tagName, PolicyObjUI[] policies)
    {
    	for (PolicyObjUI polUI : policies)
    	{
    		if (tagName == null)
    		{
    			if (polUI.getPolicyObj().hasPolicyTag())
    			{
    				polUI.getPolicyObj().clearPolicyTagList();
    				propMgr.getConfigManager().setConfigChanged(true, false);
    			}
    		}
    		else if (polUI.getPolicyObj().hasPolicyTag(tagName))
    		{
    			polUI.getPolicyObj().removePolicyTag(tagName);
    			propMgr.getConfigManager().setConfigChanged(true, false);
    		}
    	}
    	
    	// Sent once per call, even for an empty array or when nothing was removed.
    	propMgr.notifyUIEvent(this, "policy.modify.done", null);
    }
    
}
