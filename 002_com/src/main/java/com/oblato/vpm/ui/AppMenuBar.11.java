package com.oblato.vpm.ui;

import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.ui.config.DnsWinsTemplateDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.remoteusers.IKEv2ConfigDialog;
import com.oblato.vpm.ui.remoteusers.L2TPConfigDialog;
import com.oblato.vpm.ui.remoteusers.SslVpnConfigMainDialog;
import com.oblato.vpm.ui.remoteusers.wiz_ikev2.IKEv2ConfigWizard;
import com.oblato.vpm.ui.remoteusers.wiz_l2tp.L2TPConfigWizard;
import com.oblato.vpm.ui.remoteusers.wiz_ssl.SslConfigWizard;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.event.ActionEvent;
import javax.swing.JMenuBar;
import javax.swing.event.MenuListener;

/**
 * Menu bar for the main VPN frame; each mobile VPN item opens either a setup wizard or a settings
 * dialog, depending on the current configuration.
 */
public class AppMenuBar extends JMenuBar implements UIEventListener,  PropertyManagerListener, MenuListener
{
	/**
	 * Starts null, but every action below dereferences it, so it must be set before any menu item
	 * can fire.
	 */
	private VpmFrame parent = null;

	/**
	 * Static, so one message is shared by all menu bar instances.
	 */
	private static String  configNetworkInterfaceMsg;
	private  int  configMUVPN;
	
	//
	// Open Mobile VPN landing dialog
	//
	private void doMobileVpnLanding()
	{
		parent.dialogMobileVpn();
	}
	

	//
	// Based on the current configuration status, do
	//  either the mobile VPN wizard or the
	//   configuration dialog.
	//
	private void doMenuItemMobileIkev2()
	{
		 // The wizard opens only when the profile is disabled and configMUVPN equals 2; any other
		 // value opens the settings dialog even for a disabled profile.
		 if (!ConfigUtils.isMobileIKEv2Enabled(parent.getPropertyManager()) &&
			(2 == configMUVPN))
		 {
			 doActivateMobileIkev2();
		 }
		 else
		 {
			 doConfigureMobileIkev2();
		 }
	}
	
	//
	// VPN profile is currently disabled
	//
	private void doActivateMobileIkev2()
	{				
		//
		// Check for a data port with an IP address
		//
		if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
		{
			//
			// No  port we can use, first define data port via Network Configuration Dialog
			// 
			UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			
			
			NetworkPropDialog dlg = new NetworkPropDialog(parent, parent.getPropertyManager(), true);

			dlg.snapToCenter(parent);
			dlg.setVisible(true);
	
			// The check is repeated after the dialog returns, so it only sees the user's edits if
			// setVisible blocks until the dialog closes. If the interfaces are still not
			// configured, nothing else opens.
			if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
			{
				//
				// User changed mind to NOT define data port on physical interface
				//
				return;
			}
		}
		
		//
		// Any good to use this config panel?
		//

		String szState = ConfigUtils.canEnableMuvpnIkev2(parent.getPropertyManager());

		if (szState != null)
		{
			UtilDialog.error (getTopLevelAncestor(),
                              szState, 
                              ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}


		// Reached only when both the interface check and canEnableMuvpnIkev2 have passed.
		IKEv2ConfigWizard dlg = new IKEv2ConfigWizard(parent, parent.getPropertyManager());

		dlg.setLocationRelativeTo(parent);

		dlg.setVisible(true);

	}
	
	//
	// VPN profile is currently enabled
	//
	private void doConfigureMobileIkev2()
	{				
		//
		// Check for a data port with an IP address
		//
		if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
		{
			//
			// No  port we can use, first define data port via Network Configuration Dialog
			// 
			UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			
			
			NetworkPropDialog dlg = new NetworkPropDialog(parent, parent.getPropertyManager(), true);

			dlg.snapToCenter(parent);
			dlg.setVisible(true);
	
			if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
			{
				//
				// User changed mind to NOT define data port on physical interface
				//
				return;
			}
		}
		
		IKEv2ConfigDialog dlg = new IKEv2ConfigDialog(parent, parent.getPropertyManager(), true);

		dlg.snapToCenter(parent);		
		dlg.setVisible(true);

	}
	
	//
	// Based on the current configuration status, do
	//  either the mobile ssl wizard or the
	//   configuration dialog.
	//
	private void doMenuItemSslvpn()
	{
		 if (!ConfigUtils.isMobileSslVpnEnabled(parent.getPropertyManager()) &&
			 (2 == configMUVPN))
		 {
			 doActivateSslvpn();
		 }
		 else
		 {
			 doConfigureSslvpn();
		 }
	}
	
	//
	// VPN profile is currently disabled
	//
	private void doActivateSslvpn()
	{				
		//
		// Check for a data port with an IP address
		//
		if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
		{
			//
			// No  port we can use, first define data port via Network Configuration Dialog
			// 
			UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			
			
			NetworkPropDialog dlg = new NetworkPropDialog(parent, parent.getPropertyManager(), true);

			dlg.snapToCenter(parent);
			dlg.setVisible(true);
	
			if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
			{
				//
				// User changed mind to NOT define data port on physical interface
				//
				return;
			}
		}

		// Unlike the IKEv2 path, only the interface check stands between the menu item and the
		// wizard.
		SslConfigWizard dlg = new SslConfigWizard(parent, parent.getPropertyManager());

		dlg.setLocationRelativeTo(parent);

		dlg.setVisible(true);

	}
		
	//
	// VPN profile is currently enabled
	//
	private void doConfigureSslvpn()
	{				
		//
		// Check for a data port with an IP address
		//
		if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
		{
			//
			// No  port we can use, first define data port via Network Configuration Dialog
			// 
			UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			
			
			NetworkPropDialog dlg = new NetworkPropDialog(parent, parent.getPropertyManager(), true);

			dlg.snapToCenter(parent);
			dlg.setVisible(true);
	
			if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
			{
				//
				// User changed mind to NOT define data port on physical interface
				//
				return;
			}
		}
		
		SslVpnConfigMainDialog dlg = new SslVpnConfigMainDialog(parent, parent.getPropertyManager(), true);

		dlg.snapToCenter(parent);	
		dlg.setVisible(true);

	}

	//
	// Based on the current configuration status, do
	//  either the mobile L2TP wizard or the
	//   configuration dialog.
	//
	private void doMenuItemMobileL2TP()
	{
		 if (!ConfigUtils.isL2TPEnabled(parent.getPropertyManager()) &&
			(2 == configMUVPN))
		 {
			 doActivateMobileL2TP();
		 }
		 else
		 {
			 doConfigureMobileL2TP();
		 }
	}

	//
	// VPN profile is currently disabled
	//
	private void doActivateMobileL2TP()
	{
		//
		// Can we enable mobile L2TP VPN ?
		//
		String szState = ConfigUtils.canEnableL2TP(parent.getPropertyManager());

		if (szState != null)
		{
			UtilDialog.error(getTopLevelAncestor(),
                             szState, 
                             ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}

		// Runs only when canEnableL2TP returned null; it is called with false.
		szState = ConfigUtils.canEnableL2TPIpsec(parent.getPropertyManager(), false);

		if (szState != null)
		{
			UtilDialog.error(getTopLevelAncestor(),
                             szState, 
                             ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}	
		

		L2TPConfigWizard dlg = new L2TPConfigWizard(parent, parent.getPropertyManager());

		dlg.setLocationRelativeTo(parent);
		
		dlg.setVisible(true);
	}
	
	//
	// VPN profile is currently enabled
	//
	private void doConfigureMobileL2TP()
	{				
		// Unlike the IKEv2 and SSL settings paths, this opens without checking the physical
		// interfaces.
		L2TPConfigDialog dlg = new L2TPConfigDialog(parent, parent.getPropertyManager(), true);
		
		dlg.snapToCenter(parent);
		dlg.setVisible(true);

	}

	
	//
	// Open Netflow profile dialog
	//
	private void doNetflow(ActionEvent e)
	{
		// The event is ignored; the frame opens the dialog itself.
		parent.dialogNetflow();
	}

	//
	// Open DNS/Wins template create/edit dialog
	//
	private void doTemplateDns(ActionEvent e)
	{
		DnsWinsTemplateDialog dlg =
			new DnsWinsTemplateDialog(parent, parent.getPropertyManager(), true);

		dlg.snapToCenter(parent);	
		dlg.setVisible(true);
	}
}
