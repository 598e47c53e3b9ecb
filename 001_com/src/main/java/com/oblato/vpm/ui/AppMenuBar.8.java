package com.oblato.vpm.ui;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.ui.bovpn.BovpnVifsDialog;
import com.oblato.vpm.ui.bovpn.Phase2ProposalsDialog;
import com.oblato.vpm.ui.bovpn.wizard.BovpnPolicyWizard;
import com.oblato.vpm.ui.config.CompatibilityVersionDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.config.VPNSettingsDialog;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.remoteusers.L2TPConfigDialog;
import com.oblato.vpm.ui.remoteusers.L2TPMobileClientsDialog;
import com.oblato.vpm.ui.remoteusers.MuvpnConfigMainDialog;
import com.oblato.vpm.ui.remoteusers.PptpConfigMainDialog;
import com.oblato.vpm.ui.remoteusers.SslVpnConfigMainDialog;
import com.oblato.vpm.ui.remoteusers.wiz_l2tp.L2TPConfigWizard;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * Application menu bar. Among others it checks network readiness for
 * clustering and builds the VPN, remote user and L2TP menu entries
 * according to the configured VPN modes.
 */
public class AppMenuBar extends JMenuBar implements
		UIEventListener,
		PropertyManagerListener,
		MenuListener
{

	private static Logger logger						= Logger
																.getLogger( AppMenuBar.class );

	private VpmFrame			parent						= null;

	private javax.swing.JMenu				menuVPN;

	/**
	 * One shared separator instance that marks where the virtual interface entries start. A Swing
	 * component can sit in only one container, so it is added only once per menu.
	 */
	private javax.swing.JSeparator			vifSeperator				= new JSeparator();

	private JMenuItem menuItemVPNVirtualIfs;

	private javax.swing.JMenu				menuRemoteUsers;

	private javax.swing.JMenu				menuL2tp;

	private javax.swing.JMenuItem			menuItemL2tpActivate;

	private javax.swing.JMenuItem			menuItemL2tpMobileClients;

	private ImageIcon						iconBlank;



	private static char						activateMenuItemMne;

	private static char						mobileVPNMenuMne;

	private static char						proposalsMenuItemMne;

	private static char						tunnelsMenuItemMne;

	private static char						vpnMenuMne;

	private static char						gatewaysMenuItemMne;

	private static char						bovpnPolicyMenuItemMne;

	private static char						bovpnVirtualIfsMenuItemMne;

	private static char						ipSecMenuItemMne;

	private static char						pptpMenuItemMne;

	private static char						sslMenuItemMne;

	private static char						vpnSettingMenuItemMne;

	private static char						configureMenuItemMne;

	private static char						mobileClientsMenuItemMne;

	private static char						l2tpMenuMne;

	private static String					activateMenuItem;

	private static String					vpnMenu;

	private static String					gatewaysMenuItem;

	private static String					tunnelsMenuItem;

	private static String					bovpnPolicyMenuItem;

	private static String					bovpnVirtualIfsMenuItem;

	private static String					proposalsMenuItem;

	private static String					mobileVPNMenu;

	private static String					ipSecMenuItem;

	private static String					pptpMenuItem;

	private static String					sslMenuItem;

	private static String					vpnSettingMenuItem;

	private static String					configureMenuItem;

	private static String					mobileClientsMenuItem;

	private static String 					configNetworkInterfaceMsg;

	private static String 					l2tpMenu;


	private int								configBOVPN;

	private int								configMUVPN;

	private boolean							isTemplateMode				= false;

	private int vpnVirtualIfsPos						= 3;


	/**
	 * Checks whether the network configuration is set up for HA.
	 * @return true if all physical interfaces are configured and no interface validation fails for HA.
	 * Otherwise, false is returned.
	 */
	private boolean validNetworkForCluster()
	{

		IPropertyManager pm = parent.getPropertyManager();

		if (!ConfigUtils.ArePhyscialInterfacesConfigured(pm)) {
			UtilDialog.info(parent, AppMenuBar.configNetworkInterfaceMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			NetworkPropDialog nPropDialog = new NetworkPropDialog(parent, pm, true);
			nPropDialog.snapToCenter(parent);
			nPropDialog.setVisible(true);

			// The check runs again after the dialog returns, so interfaces set there count. If
			// they are still unset, clustering is refused.
			if (!ConfigUtils.ArePhyscialInterfacesConfigured(pm)) {
				return false;
			}

		}

		// A non-null message names the interface problem that blocks HA; null means the interfaces
		// pass.
		String msg = ConfigUtils.validateInterfacesForHA(pm);

		if (msg != null) {
			UtilDialog.info(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);

			NetworkPropDialog nPropDialog = new NetworkPropDialog(parent, pm, true);
			nPropDialog.snapToCenter(parent);
			nPropDialog.setVisible(true);

			// The HA check is repeated after the user had a chance to edit interfaces. Any
			// remaining message fails the check.
			msg = ConfigUtils.validateInterfacesForHA(pm);
			if (msg != null) {
				return false;
			}

		}

		return true;
	}


	/**
	 * Builds the VPN menu from configBOVPN and configMUVPN and adds it only when it has entries.
	 * Separators go only between groups that were actually added, which itemCount tracks.
	 */
	private void buildVPNMenu()
	{

		if ( !isTemplateMode )
		{

			/******************* VPN Menu ************************/

			menuVPN = new javax.swing.JMenu( vpnMenu );
			menuVPN.setMnemonic( vpnMenuMne );
			// Menu events for this menu go to this bar, which implements MenuListener.
			menuVPN.addMenuListener( this );

			JMenuItem menuItemVPNGateways;

			JMenuItem menuItemVPNTunnels;

			JMenuItem menuItemVPNPolicyWizards;

			JMenuItem menuItemVPNProposals;



			boolean isBOVPNEnabled = false;
			// number of entries added so far, decides where separators go
			int itemCount = 0;

			// Any nonzero configBOVPN enables the branch office entries. The value 2 also adds the
			// policy wizard entry.
			if (0 != configBOVPN) {
				isBOVPNEnabled = true;
			}

			/******************* Branch Office VPN Menu Items ************************/
			if (isBOVPNEnabled) {
				// Add "Branch Office Gateways..."
				menuItemVPNGateways = new JMenuItem(gatewaysMenuItem, gatewaysMenuItemMne);
				menuItemVPNGateways.setIcon(WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/BrchOffGate-normal.png"));
				menuItemVPNGateways.setDisabledIcon(WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/BrchOffGate-gray.png"));
				menuItemVPNGateways.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						parent.dialogGateways();

					}
				});
				menuVPN.add( menuItemVPNGateways );
				itemCount++;

				// Add "Branch Office Tunnels..."
				menuItemVPNTunnels = new JMenuItem(tunnelsMenuItem, tunnelsMenuItemMne);
				menuItemVPNTunnels.setIcon(WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/BOffTunn-normal-2.png"));
				menuItemVPNTunnels.setDisabledIcon(WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/BOffTunn-gray-2.png"));
				menuItemVPNTunnels.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						parent.dialogTunnels();

					}
				});
				menuVPN.add( menuItemVPNTunnels );
				itemCount++;

				// Add "Branch Office VPN Policies..."
				if ( 2 == configBOVPN )
				{
					menuItemVPNPolicyWizards = new JMenuItem(bovpnPolicyMenuItem,
							bovpnPolicyMenuItemMne);
					menuItemVPNPolicyWizards.setIcon(WGImageFactory.getInstance().getImage(
							"com/oblato/vpm/images/BOffWiz-normal-2.png"));
					menuItemVPNPolicyWizards.setDisabledIcon(WGImageFactory.getInstance().getImage(
							"com/oblato/vpm/images/BOffWiz-gray-2.png"));
					menuItemVPNPolicyWizards.addActionListener(new ActionListener()
					{

						public void actionPerformed(ActionEvent event)
						{

							// Constructing the wizard is the whole action; no reference to it is
							// kept.
							new BovpnPolicyWizard( parent );

						}
					});
					menuVPN.add( menuItemVPNPolicyWizards );
					itemCount++;

				}

				// vpnVirtualIfsPos is set to itemCount, the index of vifSeperator: 3 when the
				// policies entry was added (configBOVPN == 2), otherwise 2. That replaces the
				// field's default of 3.
				if (itemCount > 0) {
					// Divide
					menuVPN.add( vifSeperator );
				}

				// remember where the virtual interface entries start
				vpnVirtualIfsPos = itemCount;

				menuItemVPNVirtualIfs = new JMenuItem(bovpnVirtualIfsMenuItem,
						bovpnVirtualIfsMenuItemMne);
				menuItemVPNVirtualIfs.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						try
						{
							BovpnVifsDialog dialog = new BovpnVifsDialog( parent,
									parent.getPropertyManager(), true );
							dialog.snapToCenter( parent );
							dialog.setVisible( true );

						}
						catch ( Throwable t )
						{
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog( parent, t );
						}
					}
				});
				menuVPN.add( menuItemVPNVirtualIfs );
				itemCount++;

				// itemCount is at least 3 at this point, so the proposals entry always gets its
				// own separator.
				if (itemCount > 0) {
					// Divide
					menuVPN.add( new JSeparator() );
				}

				// Add "Branch Office IPSec Proposals..."
				menuItemVPNProposals = new JMenuItem(proposalsMenuItem, proposalsMenuItemMne);
				// The blank icon keeps this text aligned with the icon entries above.
				menuItemVPNProposals.setIcon(iconBlank);
				menuItemVPNProposals.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						try
						{
							Phase2ProposalsDialog dialog = new Phase2ProposalsDialog( parent,
									parent.getPropertyManager(), true );
							dialog.snapToCenter( parent );
							dialog.setVisible( true );

						}
						catch ( Throwable t )
						{
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog( parent, t );
						}
					}
				});
				menuVPN.add( menuItemVPNProposals );
				itemCount++;

			}

			/******************* Mobile VPN Menu Item ************************/
			if ( 0 != configMUVPN )
			{
				JMenuItem menuItem;

				// This separator appears only if branch office entries were added above. When only
				// mobile VPN is configured, the submenu is the first entry.
				if (itemCount > 0) {
					menuVPN.add( new JSeparator() );
				}

				menuRemoteUsers = new javax.swing.JMenu(mobileVPNMenu);
				menuRemoteUsers.setMnemonic( mobileVPNMenuMne );
				// The mobile VPN submenu reports to the same MenuListener as the VPN menu.
				menuRemoteUsers.addMenuListener( this );
				menuVPN.add( menuRemoteUsers );

				/* Mobile VPN MuvpnConfigMainDialog */
				menuItem = new JMenuItem( ipSecMenuItem, ipSecMenuItemMne);
				menuRemoteUsers.add( menuItem );

				menuItem.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						// check if Interfaces are all set?
						if (!com.oblato.vpm.config.ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
						{
							// show dialog about it.
							UtilDialog.info( parent, AppMenuBar.configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE );

							NetworkPropDialog nPropDialog = new NetworkPropDialog(parent,parent.getPropertyManager(),true);
							nPropDialog.snapToCenter( parent );
							nPropDialog.setVisible( true );

							// check again
							if(!com.oblato.vpm.config.ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
							{
								// The Mobile VPN with IPSec dialog opens only once the physical
								// interfaces are configured. It is also reached after the user
								// sets them in the network dialog just shown.
								return ;
							}
						}

						MuvpnConfigMainDialog dialog = new MuvpnConfigMainDialog( parent,
								parent.getPropertyManager(), true );
						dialog.snapToCenter( parent );
						dialog.setVisible( true );
					}
				});

				/* Mobile PPTPConfigMainDialog */
				menuItem = new JMenuItem( pptpMenuItem, pptpMenuItemMne);
				menuRemoteUsers.add( menuItem );

				menuItem.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						// check if Interfaces are all set?
						if (!com.oblato.vpm.config.ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
						{
							// show dialog about it.
							UtilDialog.info( parent, AppMenuBar.configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE );

							NetworkPropDialog nPropDialog = new NetworkPropDialog(parent,parent.getPropertyManager(),true);
							nPropDialog.snapToCenter( parent );
							nPropDialog.setVisible( true );

							// check again
							if(!com.oblato.vpm.config.ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
							{
								// The PPTP dialog, like the IPSec one, needs configured physical
								// interfaces.
								return ;
							}
						}

						PptpConfigMainDialog dialog = new PptpConfigMainDialog(parent,parent.getPropertyManager(),true);
						dialog.snapToCenter( parent );
						dialog.setVisible( true );
					}
				});

				/* Mobile SSLVPNConfigMainDialog */
				menuItem = new JMenuItem( sslMenuItem, sslMenuItemMne);
				menuRemoteUsers.add( menuItem );

				menuItem.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						// check if Interfaces are all set?
						if (!com.oblato.vpm.config.ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
						{
							// show dialog about it.
							UtilDialog.info( parent, AppMenuBar.configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE );

							NetworkPropDialog nPropDialog = new NetworkPropDialog(parent,parent.getPropertyManager(),true);
							nPropDialog.snapToCenter( parent );
							nPropDialog.setVisible( true );

							// check again
							if(!com.oblato.vpm.config.ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager()))
							{
								// SSL VPN needs configured physical interfaces before the compat
								// version is even checked.
								return ;
							}
						}

						// Without a compat version the user has to pick one first.
						String compatVersion = ((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();

						// An empty compat version means none is chosen, so the user must pick one
						// before SSL VPN configuration opens. A null version does not equal "" and
						// goes straight on.
						if("".equals(compatVersion))
						{
							CompatibilityVersionDialog dialog = new CompatibilityVersionDialog( parent,
									parent.getPropertyManager(), true );
							dialog.snapToCenter( parent );
							dialog.setVisible( true );

							// on return code 0, read the compat version again
							if(dialog.getReturnCode() == 0)
							{
								compatVersion = ((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();
							}

							// still no version, just return to mainframe
							if("".equals(compatVersion))
							{
								// Nothing opens when no version was chosen. Control goes back to
								// the main frame.
								return ;
							}

						}

						SslVpnConfigMainDialog dialog = new SslVpnConfigMainDialog(parent,parent.getPropertyManager(),true);
						dialog.snapToCenter( parent );
						dialog.setVisible( true );
					}
				});

				/* L2TP Menu */
				menuL2tp = new javax.swing.JMenu(AppMenuBar.l2tpMenu);
				menuL2tp.setMnemonic( AppMenuBar.l2tpMenuMne );
				menuRemoteUsers.add( menuL2tp );

				/* L2TP Menu->Activate... */
				menuItemL2tpActivate = new javax.swing.JMenuItem(AppMenuBar.activateMenuItem, AppMenuBar.activateMenuItemMne);
				menuL2tp.add( menuItemL2tpActivate );

				menuItemL2tpActivate.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						// Both checks must return null before the wizard opens. Each non-null
						// result is a message shown to the user as an error.
						String msg = ConfigUtils.canEnableL2TP(parent.getPropertyManager());
						if (msg != null)
						{
							// Errors are parented to the window holding this menu bar.
							UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
						}
						else
						{
							msg = ConfigUtils.canEnableL2TPIpsec(
									parent.getPropertyManager(), false);
							if (msg != null)
							{
								UtilDialog.error( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
								return;

							}
							L2TPConfigWizard dialog = new L2TPConfigWizard( parent, parent
									.getPropertyManager() );
							dialog.setLocationRelativeTo(parent);
							dialog.setVisible( true );
						}
					}
				});

				/* L2TP Menu->Configure... */
				menuItem = new javax.swing.JMenuItem(AppMenuBar.configureMenuItem, AppMenuBar.configureMenuItemMne);
				menuL2tp.add( menuItem );

				menuItem.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						L2TPConfigDialog dialog = new L2TPConfigDialog( parent, parent
								.getPropertyManager(), true );
						dialog.snapToCenter( parent );
						dialog.setVisible( true );
					}
				});

				/* L2TP Menu->Manage Mobile Clients... */
				menuItemL2tpMobileClients = new javax.swing.JMenuItem(AppMenuBar.mobileClientsMenuItem, AppMenuBar.mobileClientsMenuItemMne);
				menuL2tp.add( menuItemL2tpMobileClients );

				menuItemL2tpMobileClients.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						L2TPMobileClientsDialog dialog = new L2TPMobileClientsDialog( parent
								, parent.getPropertyManager(), true );
						dialog.snapToCenter( parent );
						dialog.setVisible( true );
					}
				});

				// The whole mobile VPN submenu counts as one entry for the separator logic,
				// however many items it holds.
				itemCount++;
			}

			/******************* VPN Settings Menu Item ************************/
			if (isBOVPNEnabled) {
				// With branch office enabled, itemCount is at least 2 here, so VPN Settings always
				// follows a separator.
				if (itemCount > 0) {
					// Divide
					menuVPN.add( new JSeparator() );
				}

				JMenuItem menuItem = new JMenuItem( vpnSettingMenuItem, vpnSettingMenuItemMne);
				menuItem.setIcon(iconBlank);
				menuItem.addActionListener(new ActionListener()
				{

					public void actionPerformed(ActionEvent event)
					{

						try
						{
							VPNSettingsDialog dialog = new VPNSettingsDialog( parent, parent
									.getPropertyManager(), true );
							dialog.snapToCenter( parent );
							dialog.setVisible( true );

						}
						catch ( Throwable t )
						{
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog( parent, t );
						}
					}
				});
				menuVPN.add( menuItem );
			}

			// Add VPN Menu if it has entries
			if (this.menuVPN.getMenuComponentCount() > 0) {
				this.add( this.menuVPN );
			}
		}
	}






}
