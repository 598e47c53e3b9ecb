package com.oblato.vpm.ui;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.apt.APTMainDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.dlp.DLPMainDialog;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.tcr.TCRMainDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * Menu bar of the VpmFrame. Service actions check the license, and for some services the DNS
 * setup, before opening their dialog. handleBridgeMode enables or disables network and VPN menus
 * for bridge and drop-in modes.
 */
public class AppMenuBar extends JMenuBar
    implements
        UIEventListener,
        PropertyManagerListener,
        MenuListener
{
//    *******************************************************************************
//    Member Variables - Properties
//    *******************************************************************************
	private static Logger logger = Logger.getLogger(AppMenuBar.class);
	private VpmFrame parent = null;
	
	private JMenuItem menuHotspot;
	private JMenuItem itemNetworkModem;
	private JMenuItem menuItemNat, menuItemRoutes, menuItemDynamicRoutes;
	private JMenuItem itemGatewayWirelessController;
    private JMenuItem itemMobileSecurity;
    private JMenu menuFirecluster;
    private JMenu menuVPN;

    private JMenu menuHelp;
    private JMenuItem menuHelpAbout;
   
    private ImageIcon iconBlank; 

    // static variable
    private static char helpMenuMne , aboutMenuItemMne, helpContentsMenuItemMne;
    private static String hotspotMenuItem, natMenuItem, routesMenuItem, 
    	dynamicRoutingMenuItem, spamBlockerMenu, gatewayAntiVirusMenu, intrusionPreventionMenu;

    private static String webBlockerService, dlpFeature, dnswatchFeature, helpMenu, aboutMenuItem, helpContentsMenuItem;

    private static String  invalidServiceKeyMsg, configureDNSMsg, activeNMenuItemText, disableInBridgeModeMsg;
    private static String warnDNSMsg, disableFireClusterInBridgeMode, disableVPNInBridgeMode, modemMenuItem;
    private static String disableClusterMsg, aptFeature, mobileSecurityMenuItem, iavFeature, raFeature, appControlFeature;
    private static String mobileSecurityFeature, tcrFeature, accessPortalFeature;
    
    private int configNetwork;
    private int configBOVPN, configMUVPN;
    
    private boolean isTemplateMode =false;
    
    //
    // Handles the DNS Watch command.
    //

    public void menuDNSWatch_actionPerformed(ActionEvent e)
    {
        // Any Throwable is logged and shown in an error dialog, so a failure in a dialog never
        // escapes the menu action.
        try{
            CommonPropDialog dialog = null;
            // First, check the license
            boolean licensed = true;
             
            // In template mode the license is not queried, and the dialog opens as licensed.
            if (!isTemplateMode)
            	licensed = checkDNSWatchLicense();

            // Bring up the DNSWatch dialog
            dialog = new DNSWatchDialog(parent, parent.getPropertyManager(), licensed, true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);            
        }
        catch (Throwable t)
        {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(parent, t);
        }
    }
    
    public void menuAPT_actionPerformed(ActionEvent e)
    {
        try{
            CommonPropDialog dialog = null;
            
            // First, check the license
            boolean licensed = true;
             
            // The license is checked before DNS. An unlicensed result does not stop the action; it
            // only passes false to the dialog.
            if (!isTemplateMode)
            	licensed = checkServiceLicense(Feature.FEATURE_V_APT, aptFeature);
            
	    	// Declining to configure DNS, or leaving it unset, aborts before any dialog opens.
	    	if (!checkDNSConfigured(aptFeature))
	    		return;
	    	
            // Bring up the APT dialog
	    	dialog = new APTMainDialog(parent, parent.getPropertyManager(), licensed, true);
            
            dialog.snapToCenter(parent);
            dialog.setVisible(true);            
        }
        catch (Throwable t)
        {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(parent, t);
        }
    }
    
    public void menuDLP_actionPerformed(ActionEvent e)
    {
        try{
            CommonPropDialog dialog = null;
            
            // First, check the license
            boolean licensed = false;
             
            // Unlike DNSWatch and APT, licensed starts false, so in template mode the DLP dialog
            // opens unlicensed.
            if (!isTemplateMode)
            	licensed = checkDLPLicense();

            // Bring up the DLP dialog
            dialog = new DLPMainDialog(parent, parent.getPropertyManager(), licensed, true);
            
            dialog.snapToCenter(parent);
            dialog.setVisible(true);            
        }
        catch (Throwable t)
        {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(parent, t);
        }
    }
    
    public void menuTCR_actionPerformed(ActionEvent e)
    {
        try{
            CommonPropDialog dialog = null;
            
            // As with DLP, template mode opens the dialog unlicensed.
            boolean licensed = false;
             
            if (!isTemplateMode)
            	licensed = checkThreatCorrelationLicense();

            dialog = new TCRMainDialog(parent, parent.getPropertyManager(), licensed, true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);            
        }
        catch (Throwable t)
        {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(parent, t);
        }
    }
    
    public void menuIAV_actionPerformed(ActionEvent e)
    {
        try{
            CommonPropDialog dialog = null;
            // First, check the license
            if ( !isTemplateMode)
            	checkIAVLicense();
	         
            // Bring up the IAV dialog
	    	dialog = new IAVMainDialog(parent, parent.getPropertyManager(), true);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);            
        }
        catch (Throwable t)
        {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(parent, t);
        }
    }
    
    private boolean checkDLPLicense()
    {
        return checkServiceLicense(Feature.FEATURE_V_DLP, dlpFeature);
    }
    private boolean checkDNSWatchLicense()
    {
        // The trailing true lets the user be prompted to install a license when neither the full
        // nor the trial feature is valid.
        return checkServiceLicenses(Feature.FEATURE_V_DNSWATCH, Feature.FEATURE_V_DNSWATCH_TRIAL,
                                        dnswatchFeature, true);
    }

    private boolean checkWebBlockerLicense()
    {
        return checkServiceLicense(Feature.FEATURE_V_WEBBLOCKER, webBlockerService);
    }

    private boolean checkSpamBlockerLicense()
    {
        return checkServiceLicense(Feature.FEATURE_V_SPAMBLOCKER, spamBlockerMenu);
    }
    
    private boolean checkGavLicense()
    {
    	return checkServiceLicense(Feature.FEATURE_V_AV, gatewayAntiVirusMenu);
    }

    private boolean checkIAVLicense()
    {
        return checkServiceLicenses(Feature.FEATURE_V_INTELLIGENT_AV, Feature.FEATURE_V_INTELLIGENT_AV_TRIAL,
                                        iavFeature, true);
    }

    private boolean checkFireClusterLicense() 
    {
    	FireClusterObj fireClusterObj = ((SystemParamsObj)parent.getPropertyManager().getProp(
    			"system-parameters", "")).getFireClusterObj();
    	// The generic license prompt is shown only while clustering is off. When clustering is
    	// already on, that prompt is skipped and the disable-cluster question below is asked
    	// instead.
    	boolean statusOK = checkServiceLicense(Feature.FEATURE_V_FIRECLUSTER, activeNMenuItemText, !fireClusterObj.getEnabled());
        // An enabled cluster without a valid license lets the user turn clustering off, with an
        // answer of 0 taken as yes. The return value still reports the license status, not the
        // user's answer.
        if(fireClusterObj != null && fireClusterObj.getEnabled() && !statusOK) {
	        if(UtilDialog.confirm_yes_no(parent, disableClusterMsg , ConfigConst.GENERIC_DIALOG_TITLE) == 0) {
	        	fireClusterObj.setEnabled(false);
	        }
        }
        return statusOK;
    }

    private boolean checkIpsLicense()
    {
        return checkServiceLicense(Feature.FEATURE_V_IPS, intrusionPreventionMenu);
    }
    
    private boolean checkBoradwebIpsLicense()
    {
    	return checkServiceLicenses(Feature.FEATURE_V_IPS, Feature.FEATURE_V_IPS_TRIAL,
				intrusionPreventionMenu, true);    	
    }
    
    private boolean checkBoradwebAppControlLicense()
    {
        return checkServiceLicenses(Feature.FEATURE_V_APP_CONTROL, Feature.FEATURE_V_APP_CONTROL_TRIAL, appControlFeature, true);
    }

    private boolean checkMobileSecurityLicense()
    {
        return checkServiceLicenses(Feature.FEATURE_V_MOBILE_SECURITY_USER, Feature.FEATURE_V_MOBILE_SECURITY_USER_TRIAL, mobileSecurityFeature, true);
    }

    private boolean checkRALicense()
    {
    	return checkServiceLicense(Feature.FEATURE_V_RED, raFeature);
    }
    
    private boolean checkThreatCorrelationLicense()
    {
    	return checkServiceLicenses(Feature.FEATURE_V_TCR, Feature.FEATURE_V_TCR_TRIAL, tcrFeature,true);
    }
    
    private boolean checkGavIpsLicenseForSigUpdates()
    {
        boolean licensed = false;
        int featureStatusIPS;
       	int featureStatusAV;

        try 
        {
	        ILicenseManager lm = parent.getPropertyManager().getLicenseManager();
   	        featureStatusIPS    = lm.getFeatureStatus(Feature.FEATURE_V_IPS);
   			featureStatusAV 	= lm.getFeatureStatus(Feature.FEATURE_V_AV);
   			// A negative status from getFeatureStatus means unlicensed. A valid IPS or a valid AV
   			// license is enough for signature updates.
   			if (featureStatusIPS >= 0 || featureStatusAV >= 0){				
				licensed = true;
				return licensed;
			}

   			// Pop up the error dialog
   			String msg = MessageFormat.format(invalidServiceKeyMsg, gatewayAntiVirusMenu + "/" + intrusionPreventionMenu);

   			int ok = UtilDialog.confirm_yes_no(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
   			// Only an explicit no or closing the prompt cancels. Any other answer opens the
   			// license dialog.
   			if (ok == JOptionPane.CLOSED_OPTION || ok == JOptionPane.NO_OPTION)
   			{
   				// The user declined or closed the dialog
   				return false;
   			}
   			else
   			{
   				// Bring up the Licenses dialog
   				//
   				LicenseDialog dialog = new LicenseDialog(parent, parent.getPropertyManager(), true);
   				dialog.snapToCenter(parent);
   				dialog.setVisible(true);
   				//
   				// Once it's back check the status again
   				//
   				featureStatusIPS    = lm.getFeatureStatus(Feature.FEATURE_V_IPS);
   				featureStatusAV 	= lm.getFeatureStatus(Feature.FEATURE_V_AV);
   				if (featureStatusIPS >= 0 || featureStatusAV >= 0){
					licensed = true;
					return licensed;
				}
   			}

       	}
   		catch(Throwable xC) {
   			xC.printStackTrace();
   			logger.error(xC.getMessage(), xC);
   		}
        // Reached when the user declines, when the statuses are still negative after the license
        // dialog, or after a logged error. Errors count as unlicensed.
        return false;
   	}
    private boolean checkClientlessVpnLicense()
    {
    	return checkServiceLicenses(Feature.FEATURE_V_ACCESS_PORTAL,
                Feature.FEATURE_V_ACCESS_PORTAL_TRIAL, accessPortalFeature,
                true);
    }

    //
    // Checks the license for the given feature.  Returns true only
    // if the feature is found to be licensed.  If it's not licensed
    // the user is asked whether the license should be installed - if
    // they say yes then we pop up the license dialog so they can enter it.
    //
    // Returns true if the feature is licensed (possibly after the
    // license dialog), false otherwise.
    //

    private boolean checkServiceLicense(int featureID, String serviceName)
    {
    	return checkServiceLicense(featureID, serviceName, true);
    }

    /**
     * With showDialog false an unlicensed feature returns false without prompting.
     */
    private boolean checkServiceLicense(int featureID, String serviceName, boolean showDialog)
    {
    	return checkServiceLicenseMulti(new int[] {featureID}, serviceName, showDialog);
    }

    /**
     * Returns true at the first feature with a non-negative status. An empty array is never
     * licensed, and with showDialog it still prompts.
     */
    private boolean checkServiceLicenseMulti(int[] featureIDs, String serviceName, boolean showDialog)
    {
        boolean licensed = false;

        try 
        {
	    	//
	    	// Check the status of the requested service
	    	//
	        ILicenseManager lm = parent.getPropertyManager().getLicenseManager();
	        int featureStatus;
	        
	        for(int featureID :featureIDs) {
		        featureStatus = lm.getFeatureStatus(featureID);
		        if(featureStatus >= 0) return true;
	        }

	        // With showDialog false the result is just the status check, with no prompt.
	        if(showDialog) {
				// Pop up the error dialog
				String msg = MessageFormat.format(invalidServiceKeyMsg, serviceName);
			
				int ok = UtilDialog.confirm_yes_no(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
				if (ok == JOptionPane.CLOSED_OPTION || ok == JOptionPane.NO_OPTION)
				{
					// The user declined or closed the dialog
					licensed = false;
				}
				else
				{
					// Bring up the Licenses dialog
					//
					LicenseDialog dialog = new LicenseDialog(parent, parent.getPropertyManager(), true);
					dialog.snapToCenter(parent);
					dialog.setVisible(true);
					//
					// Once it's back check the status again
					//
					
			        for(int featureID :featureIDs) {
				        // The re-check uses the same rule as above: any listed feature with a
				        // non-negative status is enough.
				        featureStatus = lm.getFeatureStatus(featureID);
				        if(featureStatus >= 0) return true;
			        }
				}
	        }
	    }
	    catch (Throwable t)
	    {
	    	t.printStackTrace();
	    	logger.error(t.getMessage(), t);
	    }
        // licensed is only ever set to false here. Every true result returns from inside the
        // loops.
        return licensed;
    }

    //
    // Checks either the full or the trial license of a feature.
    //
    private boolean checkServiceLicenses(int fullFeatureID, int trialFeatureID, String serviceName, boolean showDialog)
    {
        boolean licensed = false;
        int featureStatusFull;	    
       	int featureStatusTrial;
       	
        try 
        {
	    	//
	    	// Check the status of the requested service
	    	//
	        ILicenseManager lm = parent.getPropertyManager().getLicenseManager();

	        featureStatusFull    = lm.getFeatureStatus(fullFeatureID);
   			featureStatusTrial 	= lm.getFeatureStatus(trialFeatureID);
   			if (featureStatusFull >= 0 || featureStatusTrial >= 0)
   			{				
				licensed = true;
				return licensed;
			}
	        else if (showDialog)
	        {
				// Pop up the error dialog
				String msg = MessageFormat.format(invalidServiceKeyMsg, serviceName);
			
				int ok = UtilDialog.confirm_yes_no(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
				if (ok == JOptionPane.CLOSED_OPTION || ok == JOptionPane.NO_OPTION)
				{
					// The user declined or closed the dialog
					licensed = false;
				}
				else
				{
					// Bring up the Licenses dialog
					//
					LicenseDialog dialog = new LicenseDialog(parent, parent.getPropertyManager(), true);
					dialog.snapToCenter(parent);
					dialog.setVisible(true);
					//
					// Once it's back check the status again
					//
					featureStatusFull    = lm.getFeatureStatus(fullFeatureID);
					featureStatusTrial 	= lm.getFeatureStatus(trialFeatureID);
					// Still unlicensed only if both the full and the trial status stay negative
					// after the license dialog.
					if (featureStatusFull < 0 && featureStatusTrial < 0)
					{
						licensed = false;
						return licensed;
					}
					else
					{
						licensed = true;			
						return licensed;
					}
				}
	        }
   	   }
	   catch (Throwable t)
	   {
	  	 t.printStackTrace();
	  	logger.error(t.getMessage(), t);
	   }
        // Reached when showDialog is false, when the user declines, or after a logged error.
        return licensed;
    }

    //
    // Check whether DNS resolution is configured and if not pop
    // up the Network dialog with the DNS tab selected.
    //
    private boolean checkDNSConfigured(String serviceName)
    {
    	// In template mode only warn the user
    	if (parent.getPropertyManager().isTemplateMode())
    	{
    		// The template check here reads the property manager's flag, not the isTemplateMode
    		// field.
    		String msg = MessageFormat.format(warnDNSMsg, serviceName);
    		UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
    		return true;
    	}
    	
    	try
    	{
	    	// If it's already done we're good to go
	    	if (ConfigUtils.checkDNS(parent.getPropertyManager()))
	    		return true;
	    	
	    	// DNS not configured - warn the user
			String msg = MessageFormat.format(configureDNSMsg, serviceName);
			int ok = UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			if (ok == JOptionPane.CLOSED_OPTION || ok == JOptionPane.NO_OPTION)
			{
				// The user declined or closed the dialog
				return false;
			}

			// Bring up the configure dialog - we want to focus on the DNS tab.
	    	NetworkPropDialog dialog = null;
	    	
	    	// The network dialog is parented to the top-level window. Anything that is not a Frame
	    	// is cast to Dialog, and a failed cast is caught below and gives false.
	    	Container c = getTopLevelAncestor();
	    	if (c instanceof Frame)
	    		dialog = new NetworkPropDialog((Frame)c, parent.getPropertyManager(), true);
	    	else    		
	    		dialog = new NetworkPropDialog((Dialog)c, parent.getPropertyManager(), true);
	    	
	    	// The DNS tab is selected before the dialog is shown, so it opens on that tab.
	    	dialog.turnToDnsTab();
	    	
		    dialog.snapToCenter(c);
		    dialog.setVisible(true);  
		    
		    // If it was set now then we're good to go
	    	if (ConfigUtils.checkDNS(parent.getPropertyManager()))
	    		return true;
	    }
	    catch (Throwable t)
	    {
	    	t.printStackTrace();
	    	logger.error(t.getMessage(), t);
	    }

    	return false;
    }
    
    
//    ***********************************************************************
//    Set up the Help Menu Bar
//    ***********************************************************************   
    private void buildToolsMenu() {
    }

    private void buildHelpMenu() {
        menuHelp = new JMenu(helpMenu);
        // The About item gets its mnemonic through the constructor. The Help item below sets its
        // mnemonic separately.
        menuHelpAbout = new JMenuItem(aboutMenuItem, aboutMenuItemMne);

        menuHelp.setMnemonic(helpMenuMne);

        JMenuItem helpMenuItem = new JMenuItem(helpContentsMenuItem);
        
        helpMenuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/help-2-normal.png"));
        helpMenuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/help-2-gray.png"));
        HelpManager.registerMainHelp(helpMenuItem);
        helpMenuItem.setMnemonic(helpContentsMenuItemMne);
        menuHelp.add(helpMenuItem);
        menuHelp.add(new JSeparator());
        
        // A blank icon keeps the About text aligned with the Help item, which has an icon.
        menuHelpAbout.setIcon(iconBlank);
        menuHelpAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuHelpAbout_actionPerformed(e);
            }
        });
        menuHelp.add(menuHelpAbout);
        
        add(menuHelp);
    }

    private void handleManagedDeviceMode() {
    }

    public void handleBridgeMode() {
        SystemParamsObj sysObj = (SystemParamsObj) parent.getPropertyManager().getProp(
                "system-parameters", "");
        
    	// Template mode leaves every menu state unchanged.
    	if (isTemplateMode)
    		return;
    	
        boolean bridgeMode = ConfigUtils.isBridgeMode(parent.getPropertyManager());
        
        // enable or disable the network menu items for bridge mode
        if (0 != configNetwork
        		&& menuFirecluster != null
        		&& itemNetworkModem != null
        		&& menuItemNat != null
        		&& menuItemRoutes != null
        		&& menuItemDynamicRoutes != null
        		&& menuItemDynamicRoutes != null
        		&& itemMobileSecurity != null
        		&& itemGatewayWirelessController != null) {

        	// In bridge mode each network item is disabled with a tooltip that names the item in
        	// the shared bridge-mode message.
        	if (bridgeMode) {
                menuFirecluster.setEnabled(false); 
                menuFirecluster.setToolTipText(disableFireClusterInBridgeMode);
                itemNetworkModem.setEnabled(false); 
                itemNetworkModem.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, modemMenuItem));
                menuItemNat.setEnabled(false);
                menuItemNat.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, natMenuItem));
                menuItemRoutes.setEnabled(false);
                menuItemRoutes.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, routesMenuItem));
                menuItemDynamicRoutes.setEnabled(false);
                menuItemDynamicRoutes.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, dynamicRoutingMenuItem));

                itemMobileSecurity.setEnabled(false);
                itemMobileSecurity.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, mobileSecurityMenuItem));

                if (menuHotspot != null) {
                    menuHotspot.setEnabled(false);
                    menuHotspot.setToolTipText(MessageFormat.format(disableInBridgeModeMsg, hotspotMenuItem));
            	}
            } else {
                // In drop-in mode FireCluster stays available but dynamic routing is disabled, and
                // no tooltip explains why.
                if (ConfigUtils.isDropInMode(parent.getPropertyManager())) {
                    menuFirecluster.setEnabled(true);
                    menuFirecluster.setToolTipText(null);
                    menuItemDynamicRoutes.setEnabled(false);
                    menuItemDynamicRoutes.setToolTipText(null);
                } else {
                    menuFirecluster.setEnabled(true);
                    menuFirecluster.setToolTipText(null);
                    menuItemDynamicRoutes.setEnabled(true);
                    menuItemDynamicRoutes.setToolTipText(null);
                }
                itemNetworkModem.setEnabled(true); 
                itemNetworkModem.setToolTipText(null);
                menuItemNat.setEnabled(true);
                menuItemNat.setToolTipText(null);
                menuItemRoutes.setEnabled(true);
                menuItemRoutes.setToolTipText(null);
                itemMobileSecurity.setEnabled(true);
                itemMobileSecurity.setToolTipText(null);
                if (menuHotspot != null) {
                	menuHotspot.setEnabled(true);
                	menuHotspot.setToolTipText(null);
                }
            }
            
            // The wireless controller item is disabled only when isBelowVersion119 holds and the
            // device is in bridge or drop-in mode.
            if (!ConfigUtils.isBelowVersion119((VPMPropertyManager)parent.getPropertyManager()) ||
                   (!bridgeMode && !ConfigUtils.isDropInMode(parent.getPropertyManager()))) {
                itemGatewayWirelessController.setEnabled(true);
            }
        	else {
                itemGatewayWirelessController.setEnabled(false);
            }
        }        

        // The VPN menu is toggled when either VPN flag is non-zero, and menuVPN must exist in that
        // case.
        if (0 != configBOVPN || 0 != configMUVPN) {
        	if (bridgeMode) {
        		menuVPN.setEnabled(false) ;
        		menuVPN.setToolTipText(disableVPNInBridgeMode);
        	} else {
        		menuVPN.setEnabled(true);
        		menuVPN.setToolTipText(null);
        	}
        }
    }         
}
