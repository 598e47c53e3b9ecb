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

public class AppMenuBar extends JMenuBar
		implements
			UIEventListener,
			PropertyManagerListener, MenuListener {
	private static Logger logger = Logger.getLogger(AppMenuBar.class);

    private VpmFrame parent = null;

    private boolean isTemplateMode = false;

    private JMenu menuNetwork;

    private JMenuItem itemNetworkConfig;

    private JMenuItem itemNetworkModem;

    private JMenuItem itemNetworkWireless;

    private JMenuItem menuItemNat;

    private JMenuItem menuItemRoutes;

    private JMenuItem menuItemDynamicRoutes;

    private JMenuItem menuItemStaticArp;

    private JMenuItem itemGatewayWirelessController;

    private JMenu menuFirecluster;

    private ImageIcon iconBlank;

    private static char networkMenuMne;

    private static char configurationMenuItemMne;

    private static char natMenuItemMne;

    private static char dynamicRoutingMenuItemMne;

    private static char gatewayWirelessControllerItemMne;

    private static char configureMenuItemMne;

    private static char activeNMenuItemMne;

    private static String networkMenu;

    private static String configurationMenuItem;

    private static String natMenuItem;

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

    /**
     * Zero keeps both the Network and FireCluster menus from being built; 1 keeps the FireCluster
     * setup item disabled.
     */
    private int configNetwork;

    private static char arpMenuItemMne;

    private static char modemMenuItemMne;

    private static char wirelessMenuItemMne;

    private static String modemMenuItem;

    private static String wirelessMenuItem;

    private JMenuItem fireClusterActiveMenuItem;

    private JMenuItem fireClusterConfigMenuItem;

    private static String fireClusterWirelessClientMsg;

    private static char routesMenuItemMne;

    private static String routesMenuItem;

    /**
     * Builds the FireCluster menu. On the early return, menuFirecluster and both FireCluster item
     * fields are not assigned here, so other code using them must allow for null.
     */
    private void buildFireclusterMenu() {
		// Show fireCluster menu item for model with network.
        // Also, Hide fireCluster item where in the template edit mode.
        if (0 == configNetwork || isTemplateMode) {
			return;
		}
        menuFirecluster = new JMenu(activeNMenuItemText);
        menuFirecluster.setMnemonic(activeNMenuItemMne);
		// Runs on every state change of the menu, so the enabled state is recomputed from the
		// current configuration each time it opens. It dereferences the two item fields at event
		// time; they are assigned further down in this method.
		menuFirecluster.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
                // True only when configNetwork is exactly 1, and that value alone keeps the setup
                // item disabled.
                boolean b = (1 == configNetwork ? true : false);
				SystemParamsObj systemParamsObj = (SystemParamsObj) parent
						.getPropertyManager().getProp(
								"system-parameters", "");
				boolean isBridgeMode = ConfigUtils.isBridgeMode(parent
						.getPropertyManager());
                ConfigUtils.isDropInMode(parent.getPropertyManager());
                
                FireClusterObj fireclusterObj = systemParamsObj.getFireClusterObj();
                
                // An enabled cluster always disables setup, even outside bridge mode. The
                // configure item depends only on bridge mode.
                if ((fireclusterObj != null) && (fireclusterObj.getEnabled())) {
                	fireClusterActiveMenuItem.setEnabled(false);
                }
                else {
                	fireClusterActiveMenuItem.setEnabled(!isBridgeMode && b == false);
                }
                fireClusterConfigMenuItem.setEnabled(!isBridgeMode);
			}
		});
		add(menuFirecluster);
		fireClusterActiveMenuItem = new JMenuItem(setupMenuItemText);
        fireClusterActiveMenuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Wiz16.png"));  //$NON-NLS-1$
        fireClusterActiveMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				// The checks run in this order and the first failure stops the action. The
				// bridge-mode check shows its own message, with the menu text substituted into it.
				if (isBridgeMode(true, activeNMenuItemText)) {
					return;
				}
				if (!checkFireClusterLicense())
					return;
				if(!validNetworkForCluster())
					return;
				// if the wireless interface is up, prompt the user to disable it
				boolean wIfIsUp = false;
				// The interface is looked up by the device name "ath0". A missing interface or a
				// missing wireless object counts as down.
				InterfaceObj wInterfaceObj = ConfigUtils.locateWirelessIfObjfromIfDevName(
						(InterfaceObj[]) parent.getPropertyManager().getPropList(
								"interface"), "ath0");
				if (wInterfaceObj != null && wInterfaceObj.getWirelessIfObj() != null)
					wIfIsUp = wInterfaceObj.getWirelessIfObj().isEnable();
				// The wizard is never opened while that wireless interface is enabled; the user
				// gets an error and nothing changes.
				if (wIfIsUp) {
					UtilDialog.error(parent, fireClusterWirelessClientMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}
				FireClusterConfigWizard configWiz = new FireClusterConfigWizard(
						parent, parent.getPropertyManager(), true);
				configWiz.setLocationRelativeTo(parent);
				configWiz.setVisible(true);
			}
		});
        menuFirecluster.add(fireClusterActiveMenuItem);
		fireClusterConfigMenuItem = new JMenuItem(configureMenuItem,
				configureMenuItemMne);
		fireClusterConfigMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Throwable is caught so that any failure while opening the dialog is logged and
				// shown to the user instead of escaping the listener.
				try {
					if (isBridgeMode(true, activeNMenuItemText)) {
						return;
					}
					if (!checkFireClusterLicense())
						return;
					if(!validNetworkForCluster())
						return;
					FireClusterDialog fireClusterDialog = new FireClusterDialog(
							parent, parent.getPropertyManager(), true);
					fireClusterDialog.snapToCenter(parent);
					fireClusterDialog.setVisible(true);
				} catch (Throwable e1) {
					e1.printStackTrace();
					logger.error(e1.getMessage(),e1);
					CommonUtils.showErrorDialog(parent, e1);
				}
			}
		});
        menuFirecluster.add(fireClusterConfigMenuItem);

    }

    /**
     * Builds nothing in template mode. The menu is created outside template mode but is added to
     * the bar only when configNetwork is nonzero.
     */
    private void buildNetworkMenu() {
		if (!isTemplateMode) {
            menuNetwork = new JMenu(networkMenu);
            menuNetwork.setMnemonic(networkMenuMne);
            // This bar is notified when the Network menu is selected, deselected or canceled.
            menuNetwork.addMenuListener(this);

			if (0 != configNetwork) {
                itemNetworkConfig = new JMenuItem(configurationMenuItem,
                        configurationMenuItemMne);
                itemNetworkConfig.setIcon(WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/Network-normal.png")); //$NON-NLS-1$
				itemNetworkConfig.setDisabledIcon(WGImageFactory.getInstance().getImage(
						"com/oblato/vpm/images/Network-gray.png")); //$NON-NLS-1$
                itemNetworkConfig.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        parent.dialogNetConfig();
                    }
                });
                menuNetwork.add(itemNetworkConfig);

                itemNetworkModem = new JMenuItem(modemMenuItem, modemMenuItemMne);
                itemNetworkModem.setIcon(iconBlank);
                itemNetworkModem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
						try {
							// When the physical interfaces are not configured, the user is told so
							// and sent through the network dialog first. The check is repeated
							// after that dialog closes, and the action is dropped if they are
							// still unconfigured. The wireless and NAT items use the same guard.
							if (!ConfigUtils
									.ArePhyscialInterfacesConfigured(parent
											.getPropertyManager())) {
								UtilDialog.info(parent,
										configNetworkInterfaceMsg,
										ConfigConst.GENERIC_DIALOG_TITLE);
								NetworkPropDialog netPropDlg = new NetworkPropDialog(
										parent, parent.getPropertyManager(),
										true);
								netPropDlg.snapToCenter(parent);
								netPropDlg.setVisible(true);
								if (!ConfigUtils
										.ArePhyscialInterfacesConfigured(parent
												.getPropertyManager())) {
									return;
								}
							}
							ModemConfigDialog dlg = new ModemConfigDialog(
									parent, parent.getPropertyManager(), true);
							dlg.snapToCenter(parent);
							dlg.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(),t);
							CommonUtils.showErrorDialog(parent, t);
						}

                    }
                });

                itemNetworkWireless = new JMenuItem(wirelessMenuItem,
                        wirelessMenuItemMne);
                itemNetworkWireless.setIcon(iconBlank);
                itemNetworkWireless.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
						try {
							if (!ConfigUtils
									.ArePhyscialInterfacesConfigured(parent
											.getPropertyManager())) {
								UtilDialog.info(parent,
										configNetworkInterfaceMsg,
										ConfigConst.GENERIC_DIALOG_TITLE);
								NetworkPropDialog netPropDlg = new NetworkPropDialog(
										parent, parent.getPropertyManager(),
										true);
								netPropDlg.snapToCenter(parent);
								netPropDlg.setVisible(true);
								if (!ConfigUtils
										.ArePhyscialInterfacesConfigured(parent
												.getPropertyManager())) {
									return;
								}
							}
							VPMPropertyManager propMgr=(VPMPropertyManager) parent
									.getPropertyManager();
					    	String version = propMgr.getCompatVersion();
					    	// An empty compatibility version means none has been chosen yet, so
					    	// the user is asked for one before any wireless dialog opens.
					    	if ("".equals(version)) { //$NON-NLS-1$
					    		CompatibilityVersionDialog dlg
						    			= new CompatibilityVersionDialog(parent, parent.getPropertyManager(), true);
						    	dlg.snapToCenter(parent);
						    	dlg.setVisible(true);
					    		// The version is read again only when the dialog returns 0. Any
					    		// other return code leaves it empty, and the next check ends the
					    		// action.
					    		if ((dlg.getReturnCode()) == 0) {
					    			version = ((VPMPropertyManager) parent
					    					.getPropertyManager()).getCompatVersion();
					            }
						    	if ("".equals(version)) { //$NON-NLS-1$
					    			return;
					    		}
					    	}
							String forModel = ((SystemParamsObj) parent
									.getPropertyManager().getProp(
											"system-parameters",
											""))
									.getForModel();
							// The model stored in the system parameters decides which of the two
							// wireless dialogs is shown.
							if (ModelInfo.isXEdgeWirelessFirebox(forModel)) {
								WirelessConfigDialog wirelessConfigDlg = new WirelessConfigDialog(
										parent, parent.getPropertyManager(),
										true);

								wirelessConfigDlg.snapToCenter(parent);
								wirelessConfigDlg.setVisible(true);
							} else {
								Wireless2ConfigDialog wireless2ConfigDlg = new Wireless2ConfigDialog(
										parent, parent.getPropertyManager(),
										true);

								wireless2ConfigDlg.snapToCenter(parent);
								wireless2ConfigDlg.setVisible(true);
							}
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(),t);
							CommonUtils.showErrorDialog(parent, t);
						}

                    }
                });

                menuItemNat = new JMenuItem(natMenuItem, natMenuItemMne);
                menuItemNat.setIcon(iconBlank);
                menuItemNat.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
						if (!ConfigUtils
								.ArePhyscialInterfacesConfigured(parent
										.getPropertyManager())) {
							UtilDialog.info(parent, configNetworkInterfaceMsg,
									ConfigConst.GENERIC_DIALOG_TITLE);
							NetworkPropDialog netPropDlg = new NetworkPropDialog(
									parent, parent.getPropertyManager(), true);
							netPropDlg.snapToCenter(parent);
							netPropDlg.setVisible(true);
							if (!ConfigUtils
									.ArePhyscialInterfacesConfigured(parent
											.getPropertyManager())) {
								return;
							}
						}
						
                        parent.dialogNAT();
                    }
                });
                menuNetwork.add(menuItemNat);

                menuItemStaticArp = new JMenuItem(arpMenuItem, arpMenuItemMne);
				menuItemStaticArp.setIcon(iconBlank);
				menuItemStaticArp.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {

						try {
							StaticArpPropDialog arpPropDialog = new StaticArpPropDialog(
									parent, parent.getPropertyManager(), true);
							arpPropDialog.snapToCenter(parent);
							arpPropDialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(),t);
							CommonUtils.showErrorDialog(parent, t);
						}

                    }
                });
				menuNetwork.add(menuItemStaticArp);
				
				menuItemRoutes = new JMenuItem(routesMenuItem, routesMenuItemMne);
				menuItemRoutes.setIcon(iconBlank);
				menuItemRoutes.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
						try {
							RoutesPropDialog  routesPropDialog = new RoutesPropDialog(
									parent, parent.getPropertyManager(), true);
							routesPropDialog.snapToCenter(parent);
							routesPropDialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(),t);
							CommonUtils.showErrorDialog(parent, t);
						}
                    }
                });
				menuNetwork.add(menuItemRoutes);

                menuItemDynamicRoutes = new JMenuItem(dynamicRoutingMenuItem, dynamicRoutingMenuItemMne);
                menuItemDynamicRoutes.setIcon(iconBlank);
                menuItemDynamicRoutes.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
						try {
							// The cluster conflict check applies only outside 114 mode. In 114
							// mode the dynamic routing dialog opens even with a cluster enabled.
							if (!((VPMPropertyManager) parent
									.getPropertyManager()).is114Mode()) {
								SystemParamsObj systemParamsObj = (SystemParamsObj) parent
										.getPropertyManager().getProp(
												"system-parameters",
												"");
								// Missing system parameters are treated the same as having no
								// cluster.
								FireClusterObj fireClusterObj = (systemParamsObj != null) ? systemParamsObj
										.getFireClusterObj()
										: null;
								if ((fireClusterObj != null)
										&& (fireClusterObj.getEnabled())) {
									UtilDialog
											.error(
													parent,
													noDynamicRouteWithCluster,
													ConfigConst.GENERIC_DIALOG_TITLE);
									return;
								}
							}
							DynamicRoutesPropDialog dynamicRouteDialog = new DynamicRoutesPropDialog(
									parent, parent.getPropertyManager(), true);
							dynamicRouteDialog.snapToCenter(parent);
							dynamicRouteDialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(),t);
							CommonUtils.showErrorDialog(parent, t);
						}
                    }
                });
                menuNetwork.add(menuItemDynamicRoutes);

                itemGatewayWirelessController = new JMenuItem(gatewayWirelessControllerMenuItem,
                		gatewayWirelessControllerItemMne);
                itemGatewayWirelessController.setIcon(iconBlank);
                itemGatewayWirelessController.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        GatewayWirelessControllerDialog gwcDialog =
                				new GatewayWirelessControllerDialog(
                					parent, parent.getPropertyManager(),
                        			true);
                        gwcDialog.snapToCenter(parent);
                        gwcDialog.setVisible(true);
                    }
                });
                menuNetwork.add(itemGatewayWirelessController);

                add(menuNetwork);
            }
        }
    }

    /**
     * Returns whether the configuration is in drop-in mode. When it is and showMessage is set, msg
     * is passed as argument {0} of the message pattern before the message is shown.
     */
    private boolean isDropInMode(boolean showMessage, String msg) {
		if (!ConfigUtils.isDropInMode(parent.getPropertyManager()))
			return false;
		if (showMessage) {
			UtilDialog.info(parent, MessageFormat.format(
					disableFireClusterInDropInMode, new Object[]{msg}),
					ConfigConst.GENERIC_DIALOG_TITLE);
		}
		return true;
	}

    /**
     * Returns whether the configuration is in bridge mode. When it is and showMessage is set, msg
     * fills argument {0} of the message pattern, so callers pass the text of the menu being
     * refused.
     */
    private boolean isBridgeMode(boolean showMessage, String msg) {
		if (!ConfigUtils.isBridgeMode(parent.getPropertyManager()))
			return false;
		if (showMessage) {
            UtilDialog.info(parent, MessageFormat.format(disableInBridgeModeMsg,
                    new Object[]{msg}),
                    ConfigConst.GENERIC_DIALOG_TITLE);
        }
        return true;
    }
}
