package com.oblato.vpm.ui;

import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.actionitems.AppBlockersListDialog;
import com.oblato.vpm.ui.actionitems.ProxyActionsListDialog;
import com.oblato.vpm.ui.actionitems.QoSesListDialog;
import com.oblato.vpm.ui.actionitems.SchedulesListDialog;
import com.oblato.vpm.ui.actionitems.WebBlockersListDialog;
import com.oblato.vpm.ui.alias.AliasesDialog;
import com.oblato.vpm.ui.auth.AuthenticationSettingsDialog;
import com.oblato.vpm.ui.auth.HotspotDialog;
import com.oblato.vpm.ui.auth.UsersGroupsDialog;
import com.oblato.vpm.ui.config.CertificateConfigDialog;
import com.oblato.vpm.ui.config.CompatibilityVersionDialog;
import com.oblato.vpm.ui.config.SystemPropDialog;
import com.oblato.vpm.ui.config.TemplateFeatureKeyConfigDialog;
import com.oblato.vpm.ui.config.webcert.WebServerCertDialog;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.license.LicenseDialog;
import com.oblato.vpm.ui.quota.QuotaMainDialog;
import com.oblato.vpm.ui.svcicon.SnatListDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * Menu bar of the application. Among other menus it builds the Setup menu
 * and its submenus, with each entry wired to the dialog or action it opens.
 */
public class AppMenuBar extends JMenuBar implements UIEventListener,
		PropertyManagerListener, MenuListener {

	// configuration parameters
	private int configPolicies;

	/**
	 * Nonzero enables the System, Aliases, Certificate, Packet Handling, NTP, SNMP and
	 * Compatibility Version entries.
	 */
	private int configGeneral;

	/**
	 * Nonzero enables the Features entry, whose dialog depends on template mode.
	 */
	private int updateFeatures;

	/**
	 * Nonzero enables the Logging entry.
	 */
	private int configLogging;

	/**
	 * Nonzero enables the Authentication Server entry. Together with configUsers it also enables
	 * Authentication Settings and Hotspot.
	 */
	private int configAuth;

	/**
	 * Nonzero enables Users and Groups. The Authentication submenu is attached only when this is
	 * nonzero.
	 */
	private int configUsers;

	/**
	 * Nonzero enables Blocked Sites, and Blocked Ports outside template mode.
	 */
	private int blockedPortSite;

	/**
	 * Nonzero enables the WebBlocker actions entry.
	 */
	private int configWebblocker;

	/**
	 * Nonzero enables the Application Blocker actions entry.
	 */
	private int configAppBlocker;

	/**
	 * Nonzero enables the managed clients entry outside template mode.
	 */
	private int configManagedClient;

	/** flag to indicate whether the template mode */
	private boolean isTemplateMode = false;

	/**
	 * This method defines the Setup Menu.
	 */
	@SuppressWarnings("serial")
	private void buildSetupMenu() {
		menuSetup = new JMenu(setupMenu);
		menuSetup.setMnemonic(setupMenuMne);
		menuSetup.addMenuListener(this);
		int groupItem = 0;

		int addItem = 0;

		boolean bItemAdded = false;

		// addItem is reused as a per-section switch. It is reset to 0 and set again from a flag
		// before each section that reads it.
		if (0 != configGeneral) {
			addItem = 1;
		}

		// SYSTEM item

		if (addItem != 0) {
			// The System entry is left out in template mode. Aliases and Certificate, under the
			// same flag, appear in both modes.
			if (!isTemplateMode) {
				itemSetupSystem = new JMenuItem(systemMenuItem,
						systemMenuItemMne);
				itemSetupSystem.setIcon(iconBlank);
				itemSetupSystem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						try {
							SystemPropDialog dialog = new SystemPropDialog(
									parent, parent.getPropertyManager(), true);
							dialog.snapToCenter(parent);
							dialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(), t);
						}
					}
				});

				menuSetup.add(itemSetupSystem);
				bItemAdded = true;
			}
		}

		// FEATURES item

		if (0 != updateFeatures) {
			if (!isTemplateMode) {
				itemSetupFeature = new JMenuItem(featureMenuItem,
						featureMenuItemMne);
				itemSetupFeature.setIcon(iconBlank);
				// No modifier mask, so a bare F keystroke triggers this entry.
				itemSetupFeature.setAccelerator(KeyStroke.getKeyStroke(
						KeyEvent.VK_F, 0));
				itemSetupFeature.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						try {
							LicenseDialog dialog = new LicenseDialog(parent,
									parent.getPropertyManager(), true);
							dialog.snapToCenter(parent);
							dialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog(parent, t);
						}
					}
				});

				menuSetup.add(itemSetupFeature);
			} else {
				// Template mode puts the feature key dialog under the same label and mnemonic,
				// with no accelerator.
				itemSetupFeatureKey = new JMenuItem(featureMenuItem);
				itemSetupFeatureKey.setIcon(iconBlank);
				itemSetupFeatureKey.setMnemonic(featureMenuItemMne);
				itemSetupFeatureKey.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						try {
							TemplateFeatureKeyConfigDialog dialog = new TemplateFeatureKeyConfigDialog(
									parent, parent.getPropertyManager(), true);
							dialog.snapToCenter(parent);
							dialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog(parent, t);
						}
					}
				});

				menuSetup.add(itemSetupFeatureKey);
			}

			// This is set in both modes, since one Features entry is added either way.
			bItemAdded = true;
		}

		// bItemAdded records whether the current group has gained entries since the last
		// separator. A separator is added only after a non-empty group, so the menu never starts
		// with one.
		if (bItemAdded) {
			menuSetup.add(new JSeparator());
			bItemAdded = false;
		}

		// ALIASES item

		if (addItem != 0) {
			itemSetupAlias = new JMenuItem(aliasesMenuItem, aliasesMenuItemMne);
			itemSetupAlias.setIcon(iconBlank);
			itemSetupAlias.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						AliasesDialog dialog = new AliasesDialog(parent,
								parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetup.add(itemSetupAlias);
			bItemAdded = true;
		}

		// LOGGING item
		if (0 != configLogging) {
			itemSetupLogging = new JMenuItem(loggingMenuItem, loggingMenuItemMne);
			itemSetupLogging.setIcon(WGImageFactory.getInstance().getImage(
					"com/oblato/vpm/images/loggdSrvr-normal.png"));
			itemSetupLogging.setDisabledIcon(WGImageFactory.getInstance()
					.getImage("com/oblato/vpm/images/loggdSrvr-gray.png"));

			itemSetupLogging.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					parent.dialogLogging();
				}
			});

			menuSetup.add(itemSetupLogging);
			bItemAdded = true;
		}

		// Authentication item
		boolean addSeparator = false;
		// The submenu is always built. Its entries are counted in groupItem, and it is attached to
		// the Setup menu only at the end of the configUsers branch.
		menuSetupAuth = new JMenu(authMenu);
		menuSetupAuth.setIcon(iconBlank);
		menuSetupAuth.setMnemonic(authMenuMne);
		addSeparator = false;

		if (0 != configAuth) {
			JMenuItem tmpItem = new JMenuItem(authServerMenuItem,
					authServerMenuItemMne);
			menuSetupAuth.add(tmpItem);

			tmpItem.setIcon(WGImageFactory.getInstance().getImage(
					"com/oblato/vpm/images/Authentctn-normal-2.png"));
			tmpItem.setDisabledIcon(WGImageFactory.getInstance().getImage(
					"com/oblato/vpm/images/Authentctn-gray-2.png"));

			tmpItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					parent.dialogAuthServer();
				}
			});
			groupItem++;
		}

		if (0 != configUsers) {
			JMenuItem tmpItem = new JMenuItem(authUsrMenuItem,
					authUsrMenuItemMne);
			menuSetupAuth.add(tmpItem);
			tmpItem.setIcon(iconBlank);
			tmpItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						UsersGroupsDialog dialog = new UsersGroupsDialog(
								parent, parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});
			groupItem++;

			// the web server certificate entry is not shown in template mode
			if (!isTemplateMode) {
				// Outside template mode the web server certificate entry has a separator on each
				// side.
				menuSetupAuth.add(new JSeparator());
				addSeparator = true;
				tmpItem = new JMenuItem(webServerCertMenuItem,
						webServerCertMenuItemMne);
				menuSetupAuth.add(tmpItem);
				tmpItem.setIcon(iconBlank);
				tmpItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						try {
							WebServerCertDialog dialog = new WebServerCertDialog(
									parent, parent.getPropertyManager(), true);
							dialog.snapToCenter(parent);
							dialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog(parent, t);
						}
					}
				});

				menuSetupAuth.add(new JSeparator());
				groupItem++;
			}

			// When the web server certificate block ran, addSeparator is true and a separator
			// already follows it. In template mode this adds the one separator between Users and
			// the settings entries, so two separators never stack.
			if (!addSeparator)
				menuSetupAuth.add(new JSeparator());

			// configAuth is checked again here, so Authentication Settings and Hotspot appear only
			// when both configAuth and configUsers are nonzero.
			if (0 != configAuth) {
				tmpItem = new JMenuItem(authSettingMenuItem,
						authSettingMenuItemMne);
				menuSetupAuth.add(tmpItem);
				tmpItem.setIcon(iconBlank);
				tmpItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						try {
							AuthenticationSettingsDialog dialog = new AuthenticationSettingsDialog(
									parent, parent.getPropertyManager(), true);
							dialog.snapToCenter(parent);
							dialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog(parent, t);
						}
					}
				});
				groupItem++;
				// This separator is a field rather than a new instance, so it stays reachable
				// after the menu is built.
				menuSetupAuth.add(hotspotSeparator);
				menuHotspot = new JMenuItem(hotspotMenuItem, hotspotMenuItemMne);
				menuSetupAuth.add(menuHotspot);
				menuHotspot.setIcon(iconBlank);
				menuHotspot.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						try {
							VPMPropertyManager vpmProp = (VPMPropertyManager) parent
									.getPropertyManager();
							// When is114Mode() is false, the Hotspot dialog requires the
							// WG-Wireless-Guest interface with its wireless settings enabled. A
							// missing interface or a missing wireless object counts as disabled.
							if (!vpmProp.is114Mode()) {
								boolean isWireless = false;

								InterfaceObj eth = (InterfaceObj) vpmProp.getProp("interface", "WG-Wireless-Guest");
								if (eth != null && eth.getWirelessIfObj() != null)
								{
									isWireless = eth.getWirelessIfObj().isEnable();
								}
								if (!isWireless) {
									// A return of 0 is taken as yes. In either case the handler
									// returns without opening the Hotspot dialog, so the user has
									// to pick Hotspot again after enabling the interface.
									if (0 == UtilDialog
											.confirm_yes_no(
													parent,
													enableWirelessGuestMsg,
													ConfigConst.GENERIC_DIALOG_TITLE)) {
										// yes.then open it
										if (itemNetworkWireless != null) {
											// This only runs when the wireless item exists.
											// Otherwise a yes answer does nothing.
											itemNetworkWireless.doClick();
										}
									}
									return; // short circuit
								}
							}
							HotspotDialog dialog = new HotspotDialog(parent,
									parent.getPropertyManager(), true);
							dialog.snapToCenter(parent);
							dialog.setVisible(true);
						} catch (Throwable t) {
							t.printStackTrace();
							logger.error(t.getMessage(), t);
							CommonUtils.showErrorDialog(parent, t);
						}
					}
				});
				groupItem++;
			}

			// This runs only inside the configUsers branch, so with configUsers zero the
			// Authentication submenu stays out of the Setup menu, even if it holds the server
			// entry.
			if (groupItem > 0) {
				menuSetup.add(menuSetupAuth);
				bItemAdded = true;
			}
		}

		// Certificate item

		if (addItem != 0) {
			itemSetupCert = new JMenuItem(certMenuItem, certMenuItemMne);
			itemSetupCert.setIcon(iconBlank);
			itemSetupCert.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CertificateConfigDialog dialog = new CertificateConfigDialog(
								parent, parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetup.add(itemSetupCert);
			bItemAdded = true;
		}

		if (bItemAdded) {
			menuSetup.add(new JSeparator());
			bItemAdded = false;
		}

		menuSetupActions = new JMenu(actionsMenu);
		menuSetupActions.setIcon(iconBlank);
		menuSetupActions.setMnemonic(actionsMenuMne);
		menuSetupActions.addMenuListener(this);
		// bUserAdded tracks whether the Actions submenu has any entry. The submenu is attached
		// only if it does.
		boolean bUserAdded = false;

		// TRAFFIC MANAGEMENT and PROXY ACTIONS items
		addItem = 0;
		if (0 != configPolicies) {
			addItem = 1;
		}

		if (addItem != 0) {
			itemTrafficMgmts = new JMenuItem(trafficMgmtMenuItem,
					trafficMgmtMenuItemMne);
			itemTrafficMgmts.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CommonPropDialog dialog = new QoSesListDialog(parent,
								parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetupActions.add(itemTrafficMgmts);
			bUserAdded = true;

			// This local variable shadows the static label of the same name, so the label has to
			// be reached through the class name.
			JMenuItem proxiesMenuItem = new JMenuItem(
					AppMenuBar.proxiesMenuItem, AppMenuBar.proxiesMenuItemMne);
			proxiesMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CommonPropDialog dialog = new ProxyActionsListDialog(
								parent, parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			// bUserAdded was already set by Traffic Management in this same branch.
			menuSetupActions.add(proxiesMenuItem);
		}

		// WEBBLOCKERS item
		if (0 != configWebblocker) {
			JMenuItem tmpItem = new JMenuItem(webBlockerMenuItem,
					webBlockerMenuItemMne);
			tmpItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CommonPropDialog dialog = new WebBlockersListDialog(
								parent, parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetupActions.add(tmpItem);
			bUserAdded = true;
		}

		// APP BLOCKERS item
		addItem = 0;
		if (0 != configAppBlocker) {
			addItem = 1;
		}

		if (addItem != 0) {
			itemAppBlockers = new JMenuItem(appBlockerMenuItem,
					appBlockerMenuItemMne);
			itemAppBlockers.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CommonPropDialog dialog = new AppBlockersListDialog(
								parent, parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetupActions.add(itemAppBlockers);
			bUserAdded = true;
		}

		// SCHEDULES item
		addItem = 0;
		if (0 != configPolicies) {
			addItem = 1;
		}

		if (addItem != 0) {
			JMenuItem tmpItem = new JMenuItem(schedulesMenuItem,
					schedulesMenuItemMne);
			tmpItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CommonPropDialog dialog = new SchedulesListDialog(
								parent, parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetupActions.add(tmpItem);
			bUserAdded = true;
		}

		addItem = 0;
		if (0 != configPolicies) {
			addItem = 1;
		}

		if (addItem != 0) {
			itemSnat = new JMenuItem(snatMenuItem, snatMenuItemMne);
			itemSnat.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CommonPropDialog dialog = new SnatListDialog(parent,
								parent.getPropertyManager(), false, true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetupActions.add(itemSnat);
			bUserAdded = true;
		}

		addItem = 0;
		if (0 != configPolicies) {
			addItem = 1;
		}

		if (addItem != 0) {
			// This entry is built from the label alone, with no mnemonic.
			itemQuotas = new JMenuItem(quotasMenuItem);
			itemQuotas.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CommonPropDialog dialog = new QuotaMainDialog(parent,
								parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						t.printStackTrace();
						logger.error(t.getMessage(), t);
						CommonUtils.showErrorDialog(parent, t);
					}
				}
			});

			menuSetupActions.add(itemQuotas);
			bUserAdded = true;
		}

		// add actions menu if any
		if (bUserAdded) {
			menuSetup.add(menuSetupActions);
			// In template mode no separator follows the Actions submenu.
			if (!isTemplateMode)
				menuSetup.add(new JSeparator());
		}

		// THREATs item
		addItem = 0;

		menuSetupThreat = new JMenu(threatProtectMenu);
		menuSetupThreat.setIcon(iconBlank);
		menuSetupThreat.setMnemonic(threatProtectMenuMne);
		bUserAdded = false;

		if (0 != configGeneral) {
			addItem = 1;
		}

		// Packet Handling needs configGeneral and is left out in template mode.
		if (0 != addItem && (!isTemplateMode)) {
			itemThreatPacket = new JMenuItem(packetHandlingMenuItem,
					packetHandlingMenuItemMne);
			itemThreatPacket.setIcon(WGImageFactory.getInstance().getImage(
					"com/oblato/vpm/images/packet-normal-3.png"));
			itemThreatPacket.setDisabledIcon(WGImageFactory.getInstance()
					.getImage("com/oblato/vpm/images/packet-gray-3.png"));
			itemThreatPacket.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					parent.dialogDefaultPacket();
				}
			});

			menuSetupThreat.add(itemThreatPacket);
			bUserAdded = true;
		}

		// The separator before Blocked Sites goes in only when Packet Handling is present, so the
		// submenu never opens with a separator.
		if (0 != blockedPortSite) {
			if (bUserAdded) {
				menuSetupThreat.add(new JSeparator());
			}

			itemThreatSite = new JMenuItem(blockSitesMenuItem,
					blockSitesMenuItemMne);
			itemThreatSite.setIcon(WGImageFactory.getInstance().getImage(
					"com/oblato/vpm/images/blockedSites-normal.png"));
			itemThreatSite.setDisabledIcon(WGImageFactory.getInstance()
					.getImage("com/oblato/vpm/images/blockedSites-gray.png"));

			itemThreatSite.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					parent.dialogBlockedSites();
				}
			});
			menuSetupThreat.add(itemThreatSite);

			// Blocked Ports is left out in template mode. Only this entry and Packet Handling set
			// bUserAdded for the Threat submenu.
			if (!isTemplateMode) {
				itemThreatPort = new JMenuItem(blockPortsMenuItem,
						blockPortsMenuItemMne);
				itemThreatPort.setIcon(WGImageFactory.getInstance()
						.getImage(
								"com/oblato/vpm/images/BlockdPorts-normal.png"));
				itemThreatPort.setDisabledIcon(WGImageFactory.getInstance()
						.getImage(
								"com/oblato/vpm/images/BlockdPorts-gray.png"));
				itemThreatPort.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						parent.dialogBlockedPorts();
					}
				});

				menuSetupThreat.add(itemThreatPort);
				bUserAdded = true;
			}
		}

		if (bUserAdded) {
			menuSetup.add(menuSetupThreat);
			// Setting bItemAdded here means the separator after the NTP and SNMP group also closes
			// off the Threat submenu when NTP and SNMP are left out.
			bItemAdded = true;
		}

		addItem = 0;
		if (0 != configGeneral) {
			addItem = 1;
		}

		// NTP item
		if (addItem != 0) {
			if (!isTemplateMode) {
				itemSetupNtp = new JMenuItem(ntpMenuItem, ntpMenuItemMne);
				itemSetupNtp.setIcon(iconBlank);
				itemSetupNtp.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						parent.dialogNTP();
					}
				});

				menuSetup.add(itemSetupNtp);

				// SNMP item
				itemSetupSnmp = new JMenuItem(snmpMenuItem, snmpMenuItemMne);
				itemSetupSnmp.setIcon(iconBlank);
				itemSetupSnmp.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						parent.dialogSNMP();
					}
				});

				menuSetup.add(itemSetupSnmp);
				bItemAdded = true;
			}
		}

		if (bItemAdded) {
			menuSetup.add(new JSeparator());
			bItemAdded = false;
		}

		// managed clients entry, not shown in template mode
		if (0 != configManagedClient && !isTemplateMode) {
			JMenuItem item = new JMenuItem(manageClientMenuItem,
					manageClientMenuItemMne);
			// The action command is the label text itself.
			item.setActionCommand(manageClientMenuItem);
			item.setIcon(iconBlank);
			// No modifier mask, so a bare M keystroke triggers this entry.
			item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, 0));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						parent.showManagedClient();
					} catch (Throwable tmp) {
						tmp.printStackTrace();
						logger.error(tmp.getMessage(), tmp);
						CommonUtils.showErrorDialog(parent, tmp);
					}
				}
			});

			menuSetup.add(item);
			bItemAdded = true;
		}
		addItem = 0;
		if (0 != configPolicies) {
			addItem = 1;
		}

		if (addItem != 0) {
			// bItemAdded was cleared at the last separator, so here it is true only when the
			// managed clients entry was just added. Otherwise Global Settings follows that earlier
			// separator directly.
			if (bItemAdded) {
				menuSetup.add(new JSeparator());
			}

			itemSetupGlobal = new JMenuItem(globalSettingMenuItem,
					globalSettingMenuItemMne);

			itemSetupGlobal.setIcon(iconBlank);
			itemSetupGlobal.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					parent.dialogGlobalSettings();
				}
			});

			menuSetup.add(itemSetupGlobal);
		}

		addItem = 0;
		if (0 != configGeneral) {
			addItem = 1;
		}

		if (addItem != 0) {
			// setup version dialog
			itemSetupCompatVersion = new JMenuItem(compatVersionMenuItem,
					compatVersionMenuItemMne);
			itemSetupCompatVersion.setIcon(iconBlank);
			itemSetupCompatVersion.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						CompatibilityVersionDialog dialog = new CompatibilityVersionDialog(
								parent, parent.getPropertyManager(), true);
						dialog.snapToCenter(parent);
						dialog.setVisible(true);
					} catch (Throwable t) {
						// As with System, a failure here is printed and logged with no error
						// dialog.
						t.printStackTrace();
						logger.error(t.getMessage(), t);
					}
				}
			});

			menuSetup.add(itemSetupCompatVersion);
		}

		// The Setup menu is attached only if something was added. With every flag zero it stays
		// empty and is left off the bar.
		if (menuSetup.getMenuComponentCount() > 0)
			add(menuSetup);
	}

	/* **** INSTANCE VARIABLES **** */

	private static Logger logger = Logger.getLogger(AppMenuBar.class);

	/** instance variables */
	private VpmFrame parent = null;

	private JMenu menuSetup;

	private JMenuItem itemSetupSystem;

	private JMenuItem itemSetupFeature;

	private JMenuItem itemSetupFeatureKey;

	private JMenuItem itemSetupAlias;

	private JMenuItem itemSetupLogging;

	private JMenu menuSetupAuth;

	private JSeparator hotspotSeparator = new JSeparator();

	private JMenuItem menuHotspot;

	private JMenuItem itemSetupCert;

	private JMenu menuSetupActions;

	private JMenuItem itemTrafficMgmts;

	private JMenuItem itemAppBlockers;

	private JMenu menuSetupThreat;

	private JMenuItem itemThreatPacket;

	private JMenuItem itemThreatSite;

	private JMenuItem itemThreatPort;

	private JMenuItem itemSetupNtp;

	private JMenuItem itemSetupSnmp;

	private JMenuItem itemSetupGlobal;

	private JMenuItem itemSetupCompatVersion;

	private JMenuItem itemQuotas;

	/**
	 * This may stay null. The Hotspot handler checks it before clicking it.
	 */
	private JMenuItem itemNetworkWireless;

	private JMenuItem itemSnat;

	private ImageIcon iconBlank;

	/** strings, labels, keys */
	private static char setupMenuMne, systemMenuItemMne,
			featureMenuItemMne, aliasesMenuItemMne,
			loggingMenuItemMne, authMenuMne, authServerMenuItemMne,
			authUsrMenuItemMne, webServerCertMenuItemMne,
			authSettingMenuItemMne, hotspotMenuItemMne,
			actionsMenuMne, trafficMgmtMenuItemMne,
			proxiesMenuItemMne, appBlockerMenuItemMne,
			webBlockerMenuItemMne, schedulesMenuItemMne,
			threatProtectMenuMne, blockPortsMenuItemMne,
			packetHandlingMenuItemMne, blockSitesMenuItemMne,
			ntpMenuItemMne, snmpMenuItemMne,
			globalSettingMenuItemMne, manageClientMenuItemMne,
			snatMenuItemMne, compatVersionMenuItemMne, certMenuItemMne;

	private static String setupMenu,
			systemMenuItem,
			featureMenuItem,
			aliasesMenuItem,
			loggingMenuItem,
			authMenu,
			authServerMenuItem,
			authUsrMenuItem,
			webServerCertMenuItem,
			authSettingMenuItem,
			hotspotMenuItem,
			actionsMenu,
			trafficMgmtMenuItem,
			proxiesMenuItem,
			appBlockerMenuItem,
			webBlockerMenuItem,
			schedulesMenuItem,
			threatProtectMenu,
			packetHandlingMenuItem,
			blockSitesMenuItem,
			blockPortsMenuItem,
			ntpMenuItem,
			snmpMenuItem,
			globalSettingMenuItem,
			manageClientMenuItem,
			snatMenuItem,
			enableWirelessGuestMsg,
			compatVersionMenuItem,
			certMenuItem,
			quotasMenuItem;

}
