package com.oblato.vpm.ui;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.config.CompatibilityVersionDialog;
import com.oblato.vpm.ui.config.DynamicRoutesPropDialog;
import com.oblato.vpm.ui.config.ModemConfigDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.config.RoutesPropDialog;
import com.oblato.vpm.ui.config.StaticArpPropDialog;
import com.oblato.vpm.ui.config.Wireless2ConfigDialog;
import com.oblato.vpm.ui.config.WirelessConfigDialog;
import com.oblato.vpm.ui.config.gwc.GatewayWirelessControllerDialog;
import com.oblato.vpm.ui.config.multicast.MulticastDialog;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.firecluster.FireClusterDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.firecluster.FireClusterConfigWizard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * Menu bar with the Network and FireCluster menus. Neither menu is built in template mode. The
 * handlers read and edit configuration through the parent frame's property manager.
 */
public class AppMenuBar extends JMenuBar implements UIEventListener, PropertyManagerListener, MenuListener {

	private static Logger logger = Logger.getLogger(AppMenuBar.class);
	private VpmFrame parent = null;

	private JMenu menuNetwork;
	private JMenuItem itemNetworkConfig;
	private JMenuItem itemNetworkModem;
	private JMenuItem itemNetworkWireless;
	private JMenuItem menuItemNat;
	private JMenuItem menuItemRoutes;
	private JMenuItem menuItemDynamicRoutes;
	private JMenuItem menuItemStaticArp;
	private JMenuItem itemGatewayWirelessController;
	private JMenuItem itemMulticast;
	private JMenu menuFirecluster;
	private ImageIcon iconBlank;
	private JMenuItem fireClusterActiveMenuItem;
	private JMenuItem fireClusterConfigMenuItem;

	private static char networkMenuMne;
	private static char configurationMenuItemMne;
	private static char natMenuItemMne;
	private static char routesMenuItemMne;
	private static char dynamicRoutingMenuItemMne;
	private static char gatewayWirelessControllerItemMne;
	private static char wirelessMenuItemMne;
	private static char configureMenuItemMne;
	private static char modemMenuItemMne;
	private static char activeNMenuItemMne;
	private static char arpMenuItemMne;
	private static String networkMenu;
	private static String configurationMenuItem;
	private static String natMenuItem;
	private static String routesMenuItem;
	private static String dynamicRoutingMenuItem;
	private static String gatewayWirelessControllerMenuItem;
	private static String configureMenuItem;
	private static String configNetworkInterfaceMsg;
	private static String activeNMenuItemText;
	private static String setupMenuItemText;
	private static String noDynamicRouteWithCluster;
	private static String disableInBridgeModeMsg;
	private static String disableFireClusterInDropInMode;
	private static String arpMenuItem;
	private static String modemMenuItem;
	private static String wirelessMenuItem;
	private static String fireClusterWirelessClientMsg;
	private static String multicastMenuItem;
	private static char multicastMenuItemMne;

	/**
	 * Zero leaves out the Network items and the FireCluster menu. A value of 1 keeps the
	 * FireCluster setup item disabled.
	 */
	private int configNetwork;
	private boolean isTemplateMode = false;

	/**
	 * Builds the FireCluster menu only when configNetwork is non-zero and not in template mode;
	 * otherwise menuFirecluster and its items stay null.
	 */
	private void buildFireclusterMenu() {
		if ((0 != configNetwork) && !isTemplateMode)
		{
			menuFirecluster = new JMenu(activeNMenuItemText);
			menuFirecluster.setMnemonic(activeNMenuItemMne);

			// This listener reads both item fields, which are assigned further down. It only runs
			// on later state changes of the menu, after this method has finished, so both are set
			// by then. Enabled states are recomputed here instead of once at build time, so they
			// follow the current configuration.
			menuFirecluster.addChangeListener(new ChangeListener() {
				public void stateChanged(final ChangeEvent event)
				{
					boolean valid;
					boolean bridgeMode;

					// When configNetwork is 1, the setup wizard item stays disabled even if no
					// cluster is enabled.
					valid = (1 == configNetwork) ? true: false;
					SystemParamsObj systemParam = (SystemParamsObj) parent.getPropertyManager().getProp("system-parameters", "");
					bridgeMode = ConfigUtils.isBridgeMode(parent.getPropertyManager());
					ConfigUtils.isDropInMode(parent.getPropertyManager());
					FireClusterObj fco = systemParam.getFireClusterObj();
					// if fco is null or if fco is not enabled enable the item.
					if(null != fco  && fco.getEnabled())
					{
						// A cluster that is already enabled is changed through the configure item,
						// not by running setup again.
						fireClusterActiveMenuItem.setEnabled(false);
					}
					else
					{
						fireClusterActiveMenuItem.setEnabled((bridgeMode || (true == valid)) ? false : true);
					}
					// The configure item depends on bridge mode only, not on whether a cluster
					// exists.
					fireClusterConfigMenuItem.setEnabled(bridgeMode ? false:true);
				}
			});

			add(menuFirecluster);
			fireClusterActiveMenuItem = new JMenuItem(setupMenuItemText);
			fireClusterActiveMenuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Wiz16.png"));
			fireClusterActiveMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					// Each guard shows its own message or stops silently. The first failure ends
					// the action, so the wizard opens only when every check passes.
					if(isBridgeMode(true, activeNMenuItemText))
						return;

					if (!checkFireClusterLicense())
						return;

					if (!validNetworkForCluster())
					{
						return;
					}

					boolean bWirelessClientEnabled = false;
					InterfaceObj[] ifaceObjs = (InterfaceObj[]) parent.getPropertyManager().getPropList("interface");

					// The wizard is refused while the wireless interface on device "ath0" is
					// enabled. A missing interface, or one with no wireless object, counts as not
					// enabled.
					InterfaceObj iface = ConfigUtils.locateWirelessIfObjfromIfDevName(ifaceObjs, "ath0");
					if (iface != null) {

						if(iface.getWirelessIfObj() != null && iface.getWirelessIfObj().isEnable())
							bWirelessClientEnabled = true;
					}

					if (bWirelessClientEnabled)
					{
						UtilDialog.error(parent, fireClusterWirelessClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return;
					}


					FireClusterConfigWizard uiFireClusterConfigWizard = new FireClusterConfigWizard(parent,
							parent.getPropertyManager(),true);
					uiFireClusterConfigWizard.setLocationRelativeTo(parent);
					uiFireClusterConfigWizard.setVisible(true);

				}
			});
			menuFirecluster.add(fireClusterActiveMenuItem);


			fireClusterConfigMenuItem = new JMenuItem(configureMenuItem, configureMenuItemMne);
			fireClusterConfigMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					try {
						// Same guard order as the setup item: bridge mode, then license, then
						// network validity.
						if(isBridgeMode(true, activeNMenuItemText))
							return;

						if(!checkFireClusterLicense())
							return;

						if (!validNetworkForCluster())
							return;

						FireClusterDialog uiFireClusterDialog = new FireClusterDialog(parent, parent.getPropertyManager(),true);
						uiFireClusterDialog.snapToCenter(parent);
						uiFireClusterDialog.setVisible(true);
					} catch (Throwable ex) {
						ex.printStackTrace();
						logger.error(ex.getMessage(), ex);
						CommonUtils.showErrorDialog(parent, ex);
					}
				}
			});
			menuFirecluster.add(fireClusterConfigMenuItem);

		}
	}

	/**
	 * The Network menu is created whenever not in template mode, but its items are built and the
	 * menu is added to the bar only when configNetwork is non-zero.
	 */
	private void buildNetworkMenu() {
		if (!isTemplateMode)
		{
			menuNetwork = new JMenu(networkMenu);
			menuNetwork.setMnemonic(networkMenuMne);
			menuNetwork.addMenuListener(this);
			if (0 != configNetwork)
			{

				itemNetworkConfig = new JMenuItem(configurationMenuItem,configurationMenuItemMne);
				itemNetworkConfig.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Network-normal.png"));
				itemNetworkConfig.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Network-gray.png"));
				itemNetworkConfig.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						parent.dialogNetConfig();
					}
				});
				menuNetwork.add(itemNetworkConfig);

				itemNetworkModem = new JMenuItem(modemMenuItem,modemMenuItemMne);
				itemNetworkModem.setIcon(iconBlank);
				itemNetworkModem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {

							// If physical interfaces are not configured, the user is sent to the
							// network dialog first. The check runs again afterwards, and the modem
							// dialog opens only if the interfaces are now configured.
							if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
								UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
								NetworkPropDialog uiNetworkPropDialog = null;
								uiNetworkPropDialog = new NetworkPropDialog(parent, parent.getPropertyManager(),true);
								uiNetworkPropDialog.snapToCenter(parent);
								uiNetworkPropDialog.setVisible(true);
								if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
									return;
								}
							}

							ModemConfigDialog uiModemConfigDialog = new ModemConfigDialog(parent, parent.getPropertyManager(),true);
							uiModemConfigDialog.snapToCenter(parent);
							uiModemConfigDialog.setVisible(true);
						} catch (Throwable ex) {
							ex.printStackTrace();
							logger.error(ex.getMessage(), ex);
							CommonUtils.showErrorDialog(parent, ex);
						}
					}
				});

				itemNetworkWireless = new JMenuItem(wirelessMenuItem,wirelessMenuItemMne);
				itemNetworkWireless.setIcon(iconBlank);
				itemNetworkWireless.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {

							if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
								UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
								NetworkPropDialog uiNetworkPropDialog = null;
								uiNetworkPropDialog = new NetworkPropDialog(parent, parent.getPropertyManager(),true);
								uiNetworkPropDialog.snapToCenter(parent);
								uiNetworkPropDialog.setVisible(true);
								if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
									return;
								}
							}

							// An empty compatibility version makes the user pick one first. The
							// value is re-read only when that dialog returns 0, and the action
							// stops if it is still empty.
							String compatVersion = ((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();
							if( "".equals(compatVersion))
							{
								CompatibilityVersionDialog dlg;
								dlg = new CompatibilityVersionDialog(parent, parent.getPropertyManager(),true);
								dlg.snapToCenter(parent);
								dlg.setVisible(true);
								if( dlg.getReturnCode() == 0)
									compatVersion = ((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();

								if ("".equals(compatVersion))
									return;
							}

							SystemParamsObj sysParam = (SystemParamsObj) parent.getPropertyManager().getProp("system-parameters", "");
							String model = sysParam.getForModel();

							// The model stored in system parameters decides which of the two
							// wireless dialogs opens.
							if( ModelInfo.isXEdgeWirelessFirebox(model))
							{
								WirelessConfigDialog uiWirelessConfigDialog = new WirelessConfigDialog(parent, parent.getPropertyManager(),true);
								uiWirelessConfigDialog.snapToCenter(parent);
								uiWirelessConfigDialog.setVisible(true);
							}
							else
							{
								Wireless2ConfigDialog ds = new Wireless2ConfigDialog(parent, parent.getPropertyManager(),true);
								ds.snapToCenter(parent);
								ds.setVisible(true);
							}
						} catch (Throwable ex) {
							ex.printStackTrace();
							logger.error(ex.getMessage(), ex);
							CommonUtils.showErrorDialog(parent, ex);
						}
					}
				});

				menuItemNat = new JMenuItem(natMenuItem,natMenuItemMne);
				menuItemNat.setIcon(iconBlank);

				menuItemNat.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// check for minimum iterface conditions on NAT
						if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
							UtilDialog.info(parent, configNetworkInterfaceMsg, ConfigConst.GENERIC_DIALOG_TITLE);
							NetworkPropDialog uiNetworkPropDialog = null;
							uiNetworkPropDialog = new NetworkPropDialog(parent, parent.getPropertyManager(),true);
							uiNetworkPropDialog.snapToCenter(parent);
							uiNetworkPropDialog.setVisible(true);
							if (!ConfigUtils.ArePhyscialInterfacesConfigured(parent.getPropertyManager())) {
								return;
							}
						}
						parent.dialogNAT();
					}
				});
				menuNetwork.add(menuItemNat);

				menuItemStaticArp = new JMenuItem(arpMenuItem,arpMenuItemMne);
				menuItemStaticArp.setIcon(iconBlank);
				menuItemStaticArp.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							StaticArpPropDialog uiArpPropDialog = new StaticArpPropDialog(parent, parent.getPropertyManager(),true);
							uiArpPropDialog.snapToCenter(parent);
							uiArpPropDialog.setVisible(true);
						} catch (Throwable ex) {
							ex.printStackTrace();
							logger.error(ex.getMessage(), ex);
							CommonUtils.showErrorDialog(parent, ex);
						}
					}
				});
				menuNetwork.add(menuItemStaticArp);

				menuItemRoutes = new JMenuItem(routesMenuItem,routesMenuItemMne);
				menuItemRoutes.setIcon(iconBlank);
				menuItemRoutes.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							RoutesPropDialog uiRoutesPropDialog = new RoutesPropDialog(parent, parent.getPropertyManager(),true);
							uiRoutesPropDialog.snapToCenter(parent);
							uiRoutesPropDialog.setVisible(true);
						} catch (Throwable ex) {
							ex.printStackTrace();
							logger.error(ex.getMessage(), ex);
							CommonUtils.showErrorDialog(parent, ex);
						}
					}
				});
				menuNetwork.add(menuItemRoutes);

				menuItemDynamicRoutes = new JMenuItem(dynamicRoutingMenuItem,dynamicRoutingMenuItemMne);
				menuItemDynamicRoutes.setIcon(iconBlank);
				menuItemDynamicRoutes.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							// Outside 114 mode, dynamic routing is refused while a FireCluster is
							// enabled. A missing system-parameters object or cluster object does
							// not block the dialog.
							if( !((VPMPropertyManager)parent.getPropertyManager()).is114Mode())
							{
								SystemParamsObj sysParam = (SystemParamsObj) parent.getPropertyManager().getProp("system-parameters", "");
								FireClusterObj fco = ((null == sysParam)? null:sysParam.getFireClusterObj());
								if( (null != fco) && fco.getEnabled())
								{
									UtilDialog.error(parent, noDynamicRouteWithCluster, ConfigConst.GENERIC_DIALOG_TITLE);
									return;
								}
							}
							DynamicRoutesPropDialog uiDynamicRoutesPropDialog = new DynamicRoutesPropDialog(
									parent, parent.getPropertyManager(),true);
							uiDynamicRoutesPropDialog.snapToCenter(parent);
							uiDynamicRoutesPropDialog.setVisible(true);
						} catch (Throwable ex) {
							ex.printStackTrace();
							logger.error(ex.getMessage(), ex);
							CommonUtils.showErrorDialog(parent, ex);
						}
					}
				});
				menuNetwork.add(menuItemDynamicRoutes);

				itemGatewayWirelessController = new JMenuItem(gatewayWirelessControllerMenuItem, gatewayWirelessControllerItemMne);
				itemGatewayWirelessController.setIcon(iconBlank);
				itemGatewayWirelessController.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						// Same compatibility version gate as the wireless item. The gateway
						// wireless controller dialog opens only once a version is set.
						String compatVersion = ((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();
						if( "".equals(compatVersion))
						{
							CompatibilityVersionDialog dlg;
							dlg = new CompatibilityVersionDialog(parent, parent.getPropertyManager(),true);
							dlg.snapToCenter(parent);
							dlg.setVisible(true);
							if( dlg.getReturnCode() == 0)
								compatVersion = ((VPMPropertyManager) parent.getPropertyManager()).getCompatVersion();

							if ("".equals(compatVersion))
								return;
						}

						GatewayWirelessControllerDialog dlg = new GatewayWirelessControllerDialog(parent, parent.getPropertyManager(),true);
						dlg.snapToCenter(parent);
						dlg.setVisible(true);

					}
				});
				menuNetwork.add(itemGatewayWirelessController);


				itemMulticast = new JMenuItem(multicastMenuItem, multicastMenuItemMne);
				itemMulticast.setIcon(iconBlank);
				itemMulticast.addActionListener((ActionEvent event) -> {
					MulticastDialog dialog = new MulticastDialog(parent, parent.getPropertyManager(), true);
					dialog.snapToCenter(parent);
					dialog.setVisible(true);
				});
				menuNetwork.add(itemMulticast);

				add(menuNetwork);
			}
		}
	} 


	/**
	 * Returns true when the configuration is in drop-in mode. If showMsg is set, it first shows
	 * the drop-in message with strMenuName as argument {0}.
	 */
	private boolean isDropInMode(boolean showMsg, String strMenuName)
	{
		if(ConfigUtils.isDropInMode( parent.getPropertyManager()))
		{
			if(showMsg)
			{
				UtilDialog.info(parent, MessageFormat.format(disableFireClusterInDropInMode,new Object[] {strMenuName}),
							ConfigConst.GENERIC_DIALOG_TITLE);
			}

			return true;

		}
		return false;
	}

	/**
	 * Returns true when the configuration is in bridge mode. If showMsg is set, it first shows the
	 * bridge-mode message with strMenuName as argument {0}. Callers stop their action when this
	 * returns true.
	 */
	private boolean isBridgeMode(boolean showMsg, String strMenuName)
	{
		if (ConfigUtils.isBridgeMode(parent.getPropertyManager()))
		{
			if (showMsg)
			{
				UtilDialog.info(parent, MessageFormat.format(disableInBridgeModeMsg,new Object[] {strMenuName}),
								ConfigConst.GENERIC_DIALOG_TITLE);
			}

			return true;

		}
		return false;

	}
}
