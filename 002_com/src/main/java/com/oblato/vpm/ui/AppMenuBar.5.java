package com.oblato.vpm.ui;

import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version.TemplateMode;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.event.UIEventListener;

import java.awt.Component;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

//@NP -> NullPointerException as a precaution
public class AppMenuBar extends JMenuBar implements UIEventListener, PropertyManagerListener, MenuListener {

	private VpmFrame parent = null;

	// File Menu
	private JMenu menuFile;

	// Edit Menu
	private JMenu menuEdit;
	private JMenuItem modifyMenuItem;
	private JMenuItem deleteMenuItem;

	// View Menu
	private JMenu menuView;
	private JMenu menuPolicyTag;
	private JMenuItem menuItemPolicyColor;

	// Setup Menu
	private JMenu menuSetup;
	private JMenuItem itemSetupFeatureKey;
	private JMenu menuSetupAuth;
	private JSeparator hotspotSeparator = new JSeparator();
	private JMenuItem menuHotspot;
	private JMenuItem itemSetupCert;
	private JMenu menuSetupActions;
	private JMenuItem itemTrafficMgmts;
	private JMenuItem itemAppBlockers;
	private JMenu menuSetupTechIntegrations;
	private JSeparator techIntegrationsSeparator = new JSeparator();
	private JMenuItem itemConnectWise;
	private JMenuItem itemAutotask;
	private JMenuItem itemTigerpaw;
	private JMenuItem itemWGCloud;

	private JMenu menuSetupThreat;
	private JMenuItem itemThreatPacket;
	private JMenuItem itemSetupSnmp;
	private JMenuItem itemSetupGlobal;
	private JMenuItem itemSetupCompatVersion;
	private JMenuItem itemQuotas;
	private JMenuItem itemContents;
	private JMenuItem itemTLSProfiles;
	private JMenuItem menuItemRedundantSSO;
	private JMenuItem itemSetupNetflow;
	private JMenuItem itemSetupDns;
	private JMenuItem itemSdwan;

	// Network Menu
	private JMenu menuNetwork;
	private JMenuItem itemNetworkModem;
	private JMenuItem itemNetworkWireless;
	private JMenuItem menuItemDynamicRoutes;
	private JMenuItem itemGatewayWirelessController;
	private JMenuItem itemMobileSecurity;
	private JMenuItem itemGEOBlocking;
	private JMenuItem itemMulticast;

	// VPN Menu
	private JMenu menuVPN;
	private JMenuItem menuItemIke2SharedSettings;
	private JSeparator vifSeperator = new JSeparator();
	private JMenuItem menuItemVPNVirtualIfs;
	private JMenuItem menuItemBovpnTls;
	// Remote User VPN
	private JMenu menuRemoteUsers;
	private JMenuItem menuItemMobileVpnLanding;
	private JMenuItem menuItemIpsec;
	private JMenuItem menuItemSslvpn;
	private JMenuItem menuItemSslvpn12_0;
	private JMenu menuL2tp;
	private JMenuItem menuItemL2tp;
	private JMenuItem menuItemL2tpActivate;
	private JMenuItem menuItemL2tpMobileClients;
	private JMenuItem menuItemPptp;
	private JMenuItem menuItemIkev2;
	private JMenuItem menuAccessPortal;

	private JMenu menuTasks;
	private JMenuItem itemRA;
	private JMenu menuIPS;
	private JMenuItem itemIPS_114;
	private JMenuItem itemAppControl;
	private JMenuItem itemSnat;
	private JMenuItem itemDLP;
	private JMenuItem itemAPT;
	private JMenuItem itemDNSWatch;
	private JMenuItem itemFileExceptions;
	private JMenuItem itemIAV;
	private JMenuItem itemBotnet;
	private JMenuItem itemTCR;

	private boolean modifyAllowed = true;
	/**
	 * This field is read here but never changed, while is114 and templateMode are re-read on every
	 * open.
	 */
	private boolean isTemplateMode = false;
	/**
	 * Base index of the virtual interface item in the VPN menu. The separator and IKEv2 positions
	 * are offsets from it.
	 */
	private int vpnVirtualIfsPos = 3;

	@Override
	public void menuSelected(MenuEvent event) {
		// Any exception in this handler, including a null parent or property, is printed and
		// swallowed, so the menu still opens with whatever state it had.
		try {
			VPMPropertyManager propertyManager = (VPMPropertyManager)parent.getPropertyManager();
			boolean is114 = propertyManager.is114Mode();
			boolean netflowSupported = !ConfigUtils.isBelowVersion120(parent.getPropertyManager());
			TemplateMode templateMode = propertyManager.getTemplateMode();
			SystemParamsObj prop = (SystemParamsObj)propertyManager.getProp("system-parameters", "");

			if (event.getSource().equals(menuFile))
			{
				// The history is removed before it is rebuilt so entries do not pile up across
				// openings.
				removeHistory();
				buildHistory();
			}

			if (event.getSource().equals(menuEdit)) {
				boolean policySelected = parent.getPaneTabArena().isPolicySelected();
				if (modifyMenuItem != null)
					modifyMenuItem.setEnabled(policySelected);
				// When modification is not allowed, Delete keeps whatever enabled state it already
				// had.
				if (deleteMenuItem != null && modifyAllowed) {
					deleteMenuItem.setEnabled(policySelected);
				}
			}

			if (event.getSource().equals(menuView)) {
				boolean supportsPolicyTags = propertyManager.supportsPolicyTags();
				boolean tagAttached = menuView.isMenuComponent(menuPolicyTag);

				if (supportsPolicyTags && !tagAttached) {
					// The tag menu goes at the colour item's index, so it lands just above it. If
					// the colour item is missing, the tag menu is not added.
					Component comps[] = menuView.getMenuComponents();
					for (int i=0; i < comps.length; i++) {
						if (menuView.getMenuComponent(i) == menuItemPolicyColor) {
							menuView.add(menuPolicyTag, i);
							break;
						}
					}

				} else if (tagAttached && !supportsPolicyTags) {
					menuView.remove(menuPolicyTag);
				}
			}

			// Setup Menu Updates
			if (event.getSource().equals(menuSetup)) {
				if (hotspotSeparator != null  && menuHotspot != null) // @NP
					if ((is114 || ModelInfo.hasWireless(prop.getForModel())) && !isTemplateMode) {
						// Re-adding an attached component moves it, so the separator and hotspot
						// item stay single and last in the Authentication menu.
						menuSetupAuth.add(hotspotSeparator);
						menuSetupAuth.add(menuHotspot);
					} else {
						menuSetupAuth.remove(hotspotSeparator);
						menuSetupAuth.remove(menuHotspot);
					}

				// not shown for 11.0 and 11.4 templates
				if (itemSetupCert != null) {
					boolean showItem = true;
					// The certificate item sits one slot higher in template mode. insert moves an
					// existing item rather than duplicating it.
					int itemPos = 6;
					if (isTemplateMode)
					{
						itemPos = 5;
						if (templateMode == TemplateMode.v11_0 || templateMode == TemplateMode.v11_4)
							showItem = false;
					}
					if (showItem)
						menuSetup.insert(itemSetupCert, itemPos);
					else
						menuSetup.remove(itemSetupCert);
				}

				if (menuSetupTechIntegrations != null && techIntegrationsSeparator != null) {
					boolean cwEnabled = false;
					if (itemConnectWise != null) {
						cwEnabled = true;
						if (isTemplateMode) {
							try {
								// If the comparison throws, cwEnabled keeps the true set above, so
								// the item stays visible.
								cwEnabled = CatalogReader.compareVersion(templateMode.getBaseVersion(), TemplateMode.v11_9_4.toString()) >= 0;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (ConfigUtils.isBelowVersion119(propertyManager)) {
							cwEnabled = false;
						}
						itemConnectWise.setVisible(cwEnabled);
					}

					boolean autotaskEnabled = false;
					if (itemAutotask != null) {
						autotaskEnabled = true;
						if (isTemplateMode) {
							try {
								// As with ConnectWise, a failed comparison leaves the item
								// visible.
								autotaskEnabled = CatalogReader.compareVersion(templateMode.getBaseVersion(), TemplateMode.v12_0.toString()) >= 0;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (ConfigUtils.isBelowVersion120(propertyManager)) {
							autotaskEnabled = false;
						}
						itemAutotask.setVisible(autotaskEnabled);
					}

					boolean tigerpawEnabled = false;
					if (itemTigerpaw != null) {
						tigerpawEnabled = true;
						if (isTemplateMode) {
							try {
								tigerpawEnabled = CatalogReader.compareVersion(templateMode.getBaseVersion(), TemplateMode.v12_0.toString()) >= 0;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (ConfigUtils.isBelowVersion120(propertyManager)) {
							tigerpawEnabled = false;
						}
						itemTigerpaw.setVisible(tigerpawEnabled);
					}

					// The submenu and its separator are hidden together when none of the three
					// integrations is visible.
					menuSetupTechIntegrations.setVisible(cwEnabled || autotaskEnabled || tigerpawEnabled);
					techIntegrationsSeparator.setVisible(cwEnabled || autotaskEnabled || tigerpawEnabled);
				}

				if (itemWGCloud != null) {
					itemWGCloud.setVisible(!isTemplateMode && !ConfigUtils.isBelowVersion120(propertyManager));
				}

				if (itemSetupFeatureKey != null) {
					if (isTemplateMode && !is114)
						menuSetup.remove(itemSetupFeatureKey);
				}

				if (itemSetupGlobal != null) {
					if (isTemplateMode && !is114)
						menuSetup.remove(itemSetupGlobal);
				}
				
				// hide compatibility version option if in template mode
				if (itemSetupCompatVersion != null) {
					// Shown only outside template mode and in 11.4 mode, always appended last.
					if (isTemplateMode || !is114)
						menuSetup.remove(itemSetupCompatVersion);
					else menuSetup.add(itemSetupCompatVersion);
				}

				// find index to insert NetFlow item after SNMP item
				int pos = 0;
				// Index just past the SNMP item: if SNMP is at index 4, pos is 5. If SNMP is
				// absent, pos equals the component count and later inserts append at the end.
				for (Component c : menuSetup.getMenuComponents()) {
					if (c.equals(itemSetupSnmp)) {
						pos++;
						break;
					}
					pos++;
				}

				if (netflowSupported)
				{
					// In template mode a supported NetFlow item is neither added nor removed, so
					// it keeps its earlier state.
					if (!isTemplateMode)
						menuSetup.add(itemSetupNetflow, pos);
				}
				else {
					menuSetup.remove(itemSetupNetflow);
				}

				// JMenu.getItem returns null for a non-item component such as a separator, so this
				// drops a separator left at the top by the removals above.
				if (menuSetup.getItemCount() > 0 && menuSetup.getItem(0) == null)
					menuSetup.remove(0);
				
				if (itemSetupDns != null)
				{
					if (isTemplateMode)
					{
						// Uses the NetFlow slot after SNMP. This branch only adds the item and
						// never removes it.
						if (templateMode != TemplateMode.v11_0 && templateMode != TemplateMode.v11_4 && templateMode != TemplateMode.v11_9_4)
							menuSetup.add(itemSetupDns, pos);
					}
				}

				if (menuSetupThreat != null) {
					// This comparison is outside an inner try, so if it throws, the outer catch
					// skips every update after this point.
					boolean template120 = CatalogReader.compareVersion(templateMode.getBaseVersion(), TemplateMode.v12_0.toString()) >= 0;

					if (isTemplateMode) {
						for (int i=0; i < menuSetup.getMenuComponentCount(); i++) {
							if (menuSetup.getMenuComponent(i).equals(menuSetupThreat)) {
								if (template120) {
									menuSetup.remove(i);
									// The packet item replaces the threat submenu at the same
									// index. The loop then reaches the inserted item, which does
									// not match, so the swap happens once.
									menuSetup.add(itemThreatPacket, i);
								}
								else menuSetup.remove(i);
							}
						}
					}
				}

				if (itemSdwan != null)
				{
					// SD-WAN is offered only for template mode at 12.0 or later.
					itemSdwan.setVisible(isTemplateMode && ConfigUtils.isOSCompat_12_0_plus(propertyManager));
				}
			} // end setup menu

			// Network menu
			if (event.getSource().equals(menuNetwork)) {

				if (itemNetworkModem != null)
				{
					if (ModelInfo.hasModem(prop.getForModel())) {
						if (menuNetwork.isMenuComponent(itemNetworkModem) == false)
							menuNetwork.insert(itemNetworkModem, 1);
					} else {
						menuNetwork.remove(itemNetworkModem);
					}
				}
				if (itemNetworkWireless != null)
				{
					if (ModelInfo.hasWireless(prop.getForModel())) {
						// Index 2 assumes the modem item at 1. Without a modem, wireless still
						// goes to 2 if the menu is long enough.
						if (menuNetwork.isMenuComponent(itemNetworkWireless)== false)
							menuNetwork.insert(itemNetworkWireless, 2);
					} else {
						menuNetwork.remove(itemNetworkWireless);
					}
					if (ConfigUtils.isSupportWirelessAccessPointVersion11_9(parent.getPropertyManager()))
					{
						Boolean dropInMode = prop.getDropInMode();
						// A missing drop-in flag counts as not drop-in, so wireless stays enabled.
						if (dropInMode == null || !dropInMode)
							itemNetworkWireless.setEnabled(true);
						else itemNetworkWireless.setEnabled(false);
					}
				}
				if (!ModelInfo.supportsDynamicRouting(prop.getForModel())) {
					menuNetwork.remove(menuItemDynamicRoutes);
				}
				else {
					if (!menuNetwork.isMenuComponent(menuItemDynamicRoutes))
						menuNetwork.add(menuItemDynamicRoutes);
				}

				if (ConfigUtils.isBelowVersion119(parent.getPropertyManager())) {
					menuNetwork.remove(itemMulticast);
				} else menuNetwork.add(itemMulticast);
			}

			// This block sits outside the Network source check, so it runs whenever any listened
			// menu opens.
			if (itemGatewayWirelessController != null)
			{
				// add gateway wireless controller to menuNetwork
				if (is114 && ModelInfo.supportsGWC(prop.getForModel()))
				{
					if (!menuNetwork.isMenuComponent(itemGatewayWirelessController))
						menuNetwork.insert(itemGatewayWirelessController, menuNetwork.getItemCount());
				} else {
					menuNetwork.remove(itemGatewayWirelessController);
				}

				if (ConfigUtils.isBelowVersion119(propertyManager) && (ConfigUtils.isBridgeMode(propertyManager) || ConfigUtils.isDropInMode(propertyManager)))
				{
					itemGatewayWirelessController.setEnabled(false);
				} else itemGatewayWirelessController.setEnabled(true);
			}

			// VPN menu updates (adds/removes item)
			if (event.getSource().equals(menuVPN)) {
				// -1 means nothing was added, so no separator is needed
				int itemsToAdd = -1;
				int itemsToRemove = 0;

				if (menuItemVPNVirtualIfs != null && vifSeperator != null) {
					if (!is114) {
						menuVPN.remove(menuItemVPNVirtualIfs);
						itemsToRemove++;
					}
					else {
						if (!menuVPN.isMenuComponent(menuItemVPNVirtualIfs)) {

							menuVPN.insert(menuItemVPNVirtualIfs, vpnVirtualIfsPos);
							itemsToAdd++;
						}
					}
				}
				
				// With vpnVirtualIfsPos at 3, the IKEv2 item goes to index 6, or 7 when the BOVPN
				// TLS item was just inserted ahead of it.
				int ike2Pos = 3;
				if (menuItemBovpnTls != null) {
					if (!ConfigUtils.supportsBovpnTls(propertyManager)) {
						menuVPN.remove(menuItemBovpnTls);
						itemsToRemove++;
					} else {
						if (!menuVPN.isMenuComponent(menuItemBovpnTls)) {
							menuVPN.insert(menuItemBovpnTls, vpnVirtualIfsPos+2);
							itemsToAdd++;
							ike2Pos++;
						}
					}
				}

				// Both items counted as removed means the separator has nothing to separate, even
				// if either item was already absent.
				if (itemsToRemove==2) {
					menuVPN.remove(vifSeperator);
				}
				if (itemsToAdd >= 0) {
					menuVPN.add(vifSeperator, vpnVirtualIfsPos+itemsToAdd);
				}

				if (menuItemIke2SharedSettings != null) {
					if (!ConfigUtils.supportsIkev2(propertyManager)) {
						menuVPN.remove(menuItemIke2SharedSettings);
					}
					else {
						if (!menuVPN.isMenuComponent(menuItemIke2SharedSettings)) {
							menuVPN.insert(menuItemIke2SharedSettings, vpnVirtualIfsPos+ike2Pos);
						}
					}
				}

			}

			if (event.getSource().equals(menuRemoteUsers)) {
				// Rebuilt from scratch on each open, so the order below is the whole menu order
				// for each version.
				menuRemoteUsers.removeAll();
				if (ConfigUtils.isBelowVersion120(parent.getPropertyManager())) {
					menuRemoteUsers.add(menuItemIpsec);
					menuRemoteUsers.add(menuItemPptp);
					menuRemoteUsers.add(menuItemSslvpn);
					if (is114)
						menuRemoteUsers.add(menuL2tp);
				} else {
					menuRemoteUsers.add(menuItemMobileVpnLanding);
					menuRemoteUsers.addSeparator();
					menuRemoteUsers.add(menuItemIkev2);
					menuRemoteUsers.add(menuItemSslvpn12_0);
					menuRemoteUsers.add(menuItemL2tp);
					menuRemoteUsers.add(menuItemIpsec);
				}

				if (menuItemL2tpActivate != null) {
					boolean l2tpEnabled = ConfigUtils.isL2TPEnabled(propertyManager);

					// Activate is usable only while L2TP is off, Mobile Clients only while it is
					// on. The second item is assumed present whenever the first is.
					menuItemL2tpActivate.setEnabled(!l2tpEnabled);
					menuItemL2tpMobileClients.setEnabled(l2tpEnabled);
				}
			}

			// Tasks menu
			if (event.getSource().equals(menuTasks)) {
				if (menuAccessPortal != null)
					menuAccessPortal.setVisible(ConfigUtils.showClientlessVpn(propertyManager));
				
				if (itemAppControl != null)
				{
					itemAppControl.setVisible(is114);
				}
				if (itemDLP != null) {
					boolean supportsDLP = is114;
					// Template mode skips the model check, so 11.4 alone decides.
					if (supportsDLP && !isTemplateMode)
						supportsDLP = ModelInfo.supportsDLP(prop.getForModel());
					itemDLP.setVisible(supportsDLP);
				}
				if (itemDNSWatch != null) {
					boolean supports12 = false;
					if (isTemplateMode)
					{
						supports12 = ConfigUtils.isOSCompat_12_0_plus(propertyManager);
					} else 	supports12 = ModelInfo.supportsDNSWatch(prop.getForModel()) && ConfigUtils.isOSCompat_12_0_plus(propertyManager);
					itemDNSWatch.setVisible(supports12);
				}
				if (itemFileExceptions  != null)
				{
					itemFileExceptions.setVisible(ConfigUtils.isOSCompat_12_0_plus(propertyManager));
				}
				if (itemIAV != null) {
					boolean supportsAvDualScan = true;
					if (!isTemplateMode)
						supportsAvDualScan = ModelInfo.supportsAvDualScan(((SystemParamsObj)propertyManager.getProp("system-parameters", "")).getForModel());
					itemIAV.setVisible(supportsAvDualScan && ConfigUtils.isOSCompat_12_0_plus(propertyManager));
				}

				if (itemAPT != null) {
					itemAPT.setVisible(!ConfigUtils.isBelowVersion119(propertyManager));
				}

				if (!isTemplateMode) {
					if (itemRA != null) {
						if (!ModelInfo.supportsRA(prop.getForModel())) {
							itemRA.setVisible(false);
						} else itemRA.setVisible(true);
					}
					if (itemBotnet != null) {
						itemBotnet.setVisible(!ConfigUtils.isBelowVersion119(propertyManager));
					}
					if (itemGEOBlocking != null) {
						itemGEOBlocking.setVisible(!ConfigUtils.isBelowVersion119(propertyManager));
					}
					
					// In 11.4 mode the single IPS item is shown, otherwise the IPS submenu. The
					// template branch below does the same.
					if (!is114)
					{
						if (itemIPS_114!= null)
							itemIPS_114.setVisible(false);
						if (menuIPS != null) {
							menuIPS.setVisible(true);
						}
					} else {
						if (menuIPS != null) {
							menuIPS.setVisible(false);
						}
						if (itemIPS_114 != null) {
							itemIPS_114.setVisible(true);
						}
					}
					if (itemTCR != null) {
						itemTCR.setVisible(!ConfigUtils.isBelowVersion119(propertyManager));
					}

				} else {

					if (!is114)
					{
						if (itemIPS_114 != null)
							itemIPS_114.setVisible(false);
						if (menuIPS != null) {
							menuIPS.setVisible(true);
						}
					} else {
						if (menuIPS != null) {
							menuIPS.setVisible(false);
						}
						if (itemIPS_114 != null) {
							itemIPS_114.setVisible(true);
						}
					}

					boolean template119 = false;
					try {
						// Unlike the Setup checks, a failed comparison here leaves template119
						// false, which hides the three items below.
						template119 = CatalogReader.compareVersion(templateMode.getBaseVersion(), TemplateMode.v11_9_4.toString()) >= 0;						
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (itemBotnet != null) {
						itemBotnet.setVisible(template119);
					}
					if (itemGEOBlocking != null) {
						itemGEOBlocking.setVisible(template119);
					}
					if (itemTCR != null) {
						itemTCR.setVisible(template119);
					}
				}
				
				if (itemMobileSecurity != null) {
					if (!ConfigUtils.showMobileSecurity(propertyManager)) {
						itemMobileSecurity.setVisible(false);
					} else itemMobileSecurity.setVisible(true);
				}
			}

			// Setup Actions Menu
			if (event.getSource().equals(menuSetupActions)) {

				if (!is114)
				{
					if (!menuSetupActions.isMenuComponent(itemAppBlockers) && itemAppBlockers != null)
						menuSetupActions.insert(itemAppBlockers, 3);
					if (isTemplateMode && itemTrafficMgmts != null)
						menuSetupActions.remove(itemTrafficMgmts);
				} else {
					if (itemAppBlockers != null)
						menuSetupActions.remove(itemAppBlockers);
				}
				
				if (itemSnat != null ) {
					if (propertyManager.supportsUserDefinedSnat()) {
						if (!menuSetupActions.isMenuComponent(itemSnat)) {
							menuSetupActions.add(itemSnat);
						}
					} else menuSetupActions.remove(itemSnat);
				}
				if (itemContents != null) {
					boolean showContent = true;
					if (isTemplateMode)
					{
						// Content actions are hidden for the 11.0, 11.4 and 11.9.4 templates.
						// Outside templates they need 12.0 or later.
						if (templateMode == TemplateMode.v11_0 || templateMode == TemplateMode.v11_4 || templateMode == TemplateMode.v11_9_4)
							showContent = false;
					} else showContent = !ConfigUtils.isBelowVersion120(propertyManager);

					if (showContent) {
						if (!menuSetupActions.isMenuComponent(itemContents))
							menuSetupActions.insert(itemContents, 2);
					} else menuSetupActions.remove(itemContents);
				}
				if (itemTLSProfiles != null) {
					if (ConfigUtils.isOSCompat_12_0_plus(propertyManager)) {
						if (!menuSetupActions.isMenuComponent(itemTLSProfiles)) {
							menuSetupActions.insert(itemTLSProfiles, 3);
						}
					} else {
						menuSetupActions.remove(itemTLSProfiles);
					}
				}
				if (itemQuotas != null)
				{
					boolean isQuotasEnabled = true;
					if (isTemplateMode) {
						if (templateMode == TemplateMode.v11_0 || templateMode == TemplateMode.v11_4)
							isQuotasEnabled = false;
					} else isQuotasEnabled = !ConfigUtils.isBelowVersion119(propertyManager);

					if (isQuotasEnabled) {
						if (!menuSetupActions.isMenuComponent(itemQuotas))
							menuSetupActions.add(itemQuotas);
					} else {
						menuSetupActions.remove(itemQuotas);
					}
				}
			}

			if (event.getSource().equals(menuSetupAuth)) {
				if (menuItemRedundantSSO != null) {
					boolean ssoOk = true;
					if (isTemplateMode) {
						try {
							// A failed comparison leaves ssoOk true.
							ssoOk = CatalogReader.compareVersion(templateMode.getBaseVersion(), TemplateMode.v12_0.toString()) >= 0;
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (ConfigUtils.isBelowVersion120(propertyManager)) {
						ssoOk = false;
					}
					menuItemRedundantSSO.setVisible(ssoOk);
				}
			}

			// This runs after every menu-specific update, so the cloud adjustments are applied
			// last.
			if (ConfigUtils.isCloudModel(propertyManager)) {
				updateForFireboxCloud(true);
			}
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}
}
