package com.oblato.vpm.ui;

import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

public class AppMenuBar
    extends JMenuBar implements UIEventListener, PropertyManagerListener, MenuListener {
     
	private static Logger logger = Logger.getLogger(AppMenuBar.class);
	private VpmFrame parent = null;
	
    //File menu
	private JMenu menuFile;
	private JMenuItem [] menuItemHistory;
	
	//Edit menu
	private JMenu menuEdit;
	private JMenuItem modifyMenuItem;
	private JMenuItem deleteMenuItem;
	
	//View menu
	private JMenu menuView;
    private JMenu menuPolicyTag;
	private JMenuItem menuItemPolicyColor;
    

	//Setup menu
	private JMenu menuSetup;
	private JMenuItem itemSetupFeatureKey;
	private JMenu menuSetupAuth;
    private JSeparator hotspotSeparator = new JSeparator();
    private JMenuItem menuHotspot;
	private JMenuItem itemSetupCert;
	private JMenu menuSetupActions;
	private JMenuItem itemTrafficMgmts;
    private JMenuItem itemAppBlockers;
	private JMenuItem itemSetupGlobal;
	private JMenuItem itemSetupCompatVersion;

	private JMenuItem itemQuotas;
	
	//Network menu
	private JMenu menuNetwork;
	private JMenuItem itemNetworkModem;
	private JMenuItem itemNetworkWireless;
    private JMenuItem menuItemDynamicRoutes;
    private JMenuItem itemGatewayWirelessController;
    
	//VPN menu
	private JMenu menuVPN;
	private JSeparator vifSeperator = new JSeparator();
	private JMenuItem menuItemVPNVirtualIfs;
	private JMenu menuRemoteUsers;
	private JMenu menuL2tp;
	private JMenuItem menuItemL2tpActivate;
	private JMenuItem menuItemL2tpMobileClients; 
	
	//Tasks menu
	private JMenu menuTasks;
	private JMenuItem itemRA;
	private JMenu menuIPS;
	private JMenuItem itemIPS_114;
    private JMenuItem itemAppControl;
    private JMenuItem itemSnat;
    private JMenuItem itemDLP;
    private JMenuItem itemAPT;
         
    // support icon for blank spacing in JMenuItem
    private ImageIcon iconBlank;
    
    private static String fileNotExistsMsg;

	// permissions for menu items
	private int masterPerm;
	private int upgradeDevice;
	private int backupDevice;
	private int restoreDevice;
	private int changePasswds;
	private int configPolicies;
	private int configGeneral;
	private int updateFeatures;
	private int configLogging;
	private int configAuth;
	private int configUsers;
	private int blockedPortSite;
	private int configWebblocker;
    private int configAppBlocker;
	private int configNetwork;
	private int configBOVPN;
	private int configMUVPN;
	private int configManagedClient;
	private int configSpamblocker;
	private int configVirusBlocker;
	private int configIPS;
	private int configQuarantine;
	private int configSigUpdates;
    private int configRED;
    private int configAppControl;
    private int configDLP;
    private int configTemplates;
	

	// Modify and Delete permission
	private boolean modifyAllowed = true;

    private boolean isManagedDevice = false;
    private boolean isTemplateMode  = false;

    // position of the Virtual Interfaces item in the VPN menu
    private int vpnVirtualIfsPos = 3;
    
    /**
     * This constructor does nothing and is private, so every usable instance goes through the
     * frame constructor.
     */
    private AppMenuBar() {
    }

	public AppMenuBar(VpmFrame parent) {
		this.parent = parent;
        // Registering as UI and property listener lets property changes reach this bar while it is
        // being built.
        this.parent.getPropertyManager().addUIListener(this);
        this.parent.getPropertyManager().addPropertyListener(this);
        iconBlank = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/blank16.gif");
        isManagedDevice = ((VPMPropertyManager) this.parent.getPropertyManager()).isManagedDevice();
        isTemplateMode  = ((VPMPropertyManager) this.parent.getPropertyManager()).isTemplateMode();      
		initPermissions();
		buildFileMenu();
		buildEditMenu();
		buildViewMenu();
		buildSetupMenu();
		buildNetworkMenu();
        buildFireclusterMenu();
		buildVPNMenu();
		buildTasksMenu();
		buildHelpMenu();
        
        // Managed-device handling runs only after every menu exists, since it works on the built
        // items.
        if (parent.isManagedDevice())
            handleManagedDeviceMode();    
	}

	/**
	 * If the permission lookup fails, the error is logged. Permission fields not yet set keep
	 * their default of 0, and modifyAllowed stays at its initial true.
	 */
	private void initPermissions() {
		try {
			// initialize permissions
			VPMPermissionManager permissionManager =
				(VPMPermissionManager) ((DefaultPropertyManager) parent.getPropertyManager()).
				getPermissionManager();
			masterPerm = permissionManager.getPermission(201);
			upgradeDevice = permissionManager.getPermission(202);
			backupDevice = permissionManager.getPermission(203);
			restoreDevice = permissionManager.getPermission(204);
			changePasswds = permissionManager.getPermission(200);
			configPolicies = permissionManager.getPermission(207);
			configGeneral = permissionManager.getPermission(224);
			updateFeatures = permissionManager.getPermission(220);
			configLogging = permissionManager.getPermission(221);
			configAuth = permissionManager.getPermission(212);
			configUsers = permissionManager.getPermission(213);
			blockedPortSite = permissionManager.getPermission(226);
			configNetwork = permissionManager.getPermission(206);
			configBOVPN = permissionManager.getPermission(209);
			configMUVPN = permissionManager.getPermission(210);
			configManagedClient = permissionManager.getPermission(225);
			configSpamblocker = permissionManager.getPermission(215);
			configWebblocker = permissionManager.getPermission(214);
            configAppBlocker = permissionManager.getPermission(207);
			configVirusBlocker = permissionManager.getPermission(222);
			configIPS = permissionManager.getPermission(223);
			configQuarantine = permissionManager.getPermission(216);
			configSigUpdates = permissionManager.getPermission(217);
            configRED = permissionManager.getPermission(230);
            configAppControl = permissionManager.getPermission(232);
            configDLP = permissionManager.getPermission(231);
            configTemplates = permissionManager.getPermission(11);
			modifyAllowed = permissionManager.isModifyAllowed();
		} catch (Exception e) {
            e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}


	/**
	 * Called after Menu is canceled.
	 *
	 * @param e the corresponding MenuEvent
	 */
	public void menuCanceled(MenuEvent e) {
	}

	/**
	 * Called after the Menu is deselected (usually hidden).
	 *
	 * @param e the corresponding MenuEvent
	 */
	public void menuDeselected(MenuEvent e) {
	}

	/*
	 * When the user opens a menu, update the items it shows
	 *
	 */
	public void menuSelected(MenuEvent e) {
		try {
            if (e.getSource().equals(menuFile)) {
                // Removing the old items before building the new ones keeps entries from piling up
                // each time the menu opens. Rebuilding on every open also drops files deleted
                // since the last time.
                removeHistory();
                buildHistory();
            }

    		if (e.getSource().equals(menuEdit)) {
    			boolean policySelected = parent.getPaneTabArena().isPolicySelected();
    			if (modifyMenuItem != null)
    				modifyMenuItem.setEnabled(policySelected);
    			// Without modify permission, the delete item's enabled state is not changed here.
    			if (deleteMenuItem != null && modifyAllowed)
    				deleteMenuItem.setEnabled(policySelected);
    		}
    		
        if (e.getSource().equals(menuView)) {
            boolean versionValid = 
                ((VPMPropertyManager) parent.getPropertyManager()).supportsPolicyTags();
            boolean currentMenuVisibility =
            		menuView.isMenuComponent(menuPolicyTag);
            // The policy tag submenu is inserted just above the policy color item. If that item is
            // not in the menu, the submenu is not added.
            if (versionValid && (! currentMenuVisibility)) {
                // find position of menuItemPolicyColor
                Component[] components = menuView.getMenuComponents();
                for (int i = 0; i < components.length; i ++) {
                		if (menuView.getMenuComponent(i) == menuItemPolicyColor) {
                			menuView.add(menuPolicyTag, i);
                			break;
                		} 
                }
            } else if (currentMenuVisibility && ! versionValid) {
            		// remove the menu if it is not supported in the version
            		menuView.remove(menuPolicyTag);
            }
        }
			
			if (e.getSource().equals(menuSetup)) {
				SystemParamsObj prop = (SystemParamsObj) parent.getPropertyManager().getProp("system-parameters", "");
                if ((((VPMPropertyManager) parent.getPropertyManager()).is114Mode() || 
                    ModelInfo.hasWireless(prop.getForModel())) && 
                    (! isTemplateMode)) {
					// add hotspot menu to params
                    menuSetupAuth.add(hotspotSeparator);
                    menuSetupAuth.add(menuHotspot);

				} else {
                    menuSetupAuth.remove(hotspotSeparator);
                    menuSetupAuth.remove(menuHotspot);
				}
                
				// Digital certificates menu item
				boolean showDigiCerts = true;
				// Digital certificates go at index 6, or at index 5 in template mode. insert moves
				// the item there if it is already present.
				int position = 6;
                if (isTemplateMode) {
                    position = 5;
                    // Template Version v11_0 doesn't have Digital Certs
		    // Template Version v11_4 doesnt' have digital certs either
                    if (((VPMPropertyManager) parent.getPropertyManager()).getTemplateMode() == Version.TemplateMode.v11_0 ||
			((VPMPropertyManager) parent.getPropertyManager()).getTemplateMode() == Version.TemplateMode.v11_4){
						showDigiCerts = false;
                    }
				} else if (ConfigUtils.isBelowVersion119(parent.getPropertyManager())) {
					showDigiCerts = false;
				}
				if (showDigiCerts) {
					menuSetup.insert(itemSetupCert, position);
				} else {
					menuSetup.remove(itemSetupCert);
				}
				// Feature keys are not shown for templates below 11.4
                if (isTemplateMode && (! ((VPMPropertyManager) parent.getPropertyManager()).is114Mode())) {          
					menuSetup.remove(itemSetupFeatureKey);
				}
				// Global settings not supported in templates by versions below 11.4
				if (isTemplateMode && (! ((VPMPropertyManager) parent.getPropertyManager()).is114Mode())) { 
					menuSetup.remove(itemSetupGlobal);
				}
				// "compat version" only for devices in 11.4 mode
				if ((! isTemplateMode) && ((VPMPropertyManager) parent.getPropertyManager()).is114Mode()) {
					menuSetup.add(itemSetupCompatVersion);
				} else {
					menuSetup.remove(itemSetupCompatVersion);
				}
                
                // JMenu.getItem returns null for a component that is not a menu item, such as a
                // separator. This drops a separator left at the top after the removals above.
                if (menuSetup.getItemCount() > 0 && menuSetup.getItem(0) == null)
                    menuSetup.remove(0);
			}
            
			// Modems and Wireless support
			if (e.getSource().equals(menuNetwork)) {
                SystemParamsObj prop = (SystemParamsObj) parent.getPropertyManager().getProp("system-parameters", "");
                
                if (ModelInfo.hasModem(prop.getForModel())) {
                    // add modem menu to params
                    if (! menuNetwork.isMenuComponent(itemNetworkModem ))
                        menuNetwork.insert(itemNetworkModem, 1);
				} else {
                    // remove modem menu from params                   
                    menuNetwork.remove(itemNetworkModem);
                }
                if (ModelInfo.hasWireless(prop.getForModel())) {
                    // add wireless menu to params
                   if (! menuNetwork.isMenuComponent(itemNetworkWireless))
                        menuNetwork.insert(itemNetworkWireless, 2);
                } else {
                    menuNetwork.remove(itemNetworkWireless);
                }
                
                // Wireless is disabled in drop-in mode
                if (ConfigUtils.isSupportWirelessAccessPointVersion11_9(parent.getPropertyManager())) {
                    Boolean isDropIn = prop.getDropInMode();
                    // A null drop-in flag counts as not drop-in, so wireless stays enabled. Below
                    // that version, the enabled state is left unchanged.
                    if (null != isDropIn && isDropIn.booleanValue()) {
                        itemNetworkWireless.setEnabled(false);
                    } else {
                        itemNetworkWireless.setEnabled(true);
                    }
                }
                
                // Dynamic Routes support
                if (! ModelInfo.supportsDynamicRouting(prop.getForModel())) {
                   menuNetwork.remove(menuItemDynamicRoutes);
                        
                }  else if (! menuNetwork.isMenuComponent(menuItemDynamicRoutes)) {
                           menuNetwork.add(menuItemDynamicRoutes);
                }
                
                // "Wireless Controllers" menu only in 11.4 mode for models that support it
                if (((VPMPropertyManager) parent.getPropertyManager()).is114Mode() && ModelInfo.supportsGWC(prop.getForModel())) {
                    if (! menuNetwork.isMenuComponent(itemGatewayWirelessController)) {
                        // Inserting at the item count appends the controller item at the end.
                        menuNetwork.insert(itemGatewayWirelessController, menuNetwork.getItemCount());
                    }
                } else {
                     menuNetwork.remove(itemGatewayWirelessController);
                }
            }
			// VPN menu
			if (e.getSource().equals(menuVPN)) {
				// Virtual Interfaces
				if (! ((VPMPropertyManager) parent.getPropertyManager()).is114Mode()) {
					menuVPN.remove(menuItemVPNVirtualIfs);
					menuVPN.remove(vifSeperator);
				} else if (! menuVPN.isMenuComponent(menuItemVPNVirtualIfs)) {
					menuVPN.insert(menuItemVPNVirtualIfs, vpnVirtualIfsPos);
					// Adding the separator at the same index after the item places it directly
					// above the item. Both are removed together when not in 11.4 mode.
					menuVPN.add(vifSeperator, vpnVirtualIfsPos);
				}				
			}
			// L2TP submenu only in 11.4 mode
			if (e.getSource().equals(menuRemoteUsers)) {
				if (! ((VPMPropertyManager) parent.getPropertyManager()).is114Mode()) {
					menuRemoteUsers.remove(menuL2tp);
				} else if (! menuRemoteUsers.isMenuComponent(menuL2tp)) {
					menuRemoteUsers.insert(menuL2tp, menuRemoteUsers.getItemCount());
				}
				// Enable appropriate menu item
				boolean isEnabled = ConfigUtils.isL2TPEnabled(parent.getPropertyManager());
				// Exactly one of these is enabled: activate before L2TP is on, mobile clients
				// after.
				menuItemL2tpActivate.setEnabled(! isEnabled);
				menuItemL2tpMobileClients.setEnabled(isEnabled);
			}
			// Tasks menu
			if (e.getSource().equals(menuTasks)) {                
                // allow app control only for 11.4 and above
                Boolean is114 = 
                    ((VPMPropertyManager) parent.getPropertyManager()).is114Mode();     
                if (null != itemAppControl) {                   
                   // A null 11.4 flag hides App Control and DLP.
                   itemAppControl.setVisible((null != is114 && is114.booleanValue()));
                }
                if (null != itemDLP) {
                    itemDLP.setVisible((null != is114 && is114.booleanValue()));
                }
                // APT Blocker is 11.9 and above only
                if (null != itemAPT) {
                    itemAPT.setVisible(! ConfigUtils.isBelowVersion119((VPMPropertyManager) parent.getPropertyManager()));
                }

				// RA configuration support
				if (! parent.getPropertyManager().isTemplateMode()) {
					if (null != itemRA) {
						// RA is offered only outside template mode, and only for models that
						// support it. It is appended at the end when re-added.
						if (! ModelInfo.supportsRA(((SystemParamsObj) parent.getPropertyManager().getProp("system-parameters", "")).getForModel())) {
							menuTasks.remove(itemRA);
						} else if (! menuTasks.isMenuComponent(itemRA)){
							menuTasks.insert(itemRA, menuTasks.getItemCount());
						}
					}
				
					// Here a null 11.4 flag counts as 11.4 mode. The single IPS item then takes
					// slot 2 in place of the IPS submenu, and the reverse applies otherwise. Both
					// branches below give the same IPS layout; only the RA handling depends on
					// template mode.
					if (null == is114 || is114.booleanValue()) {
						if (null != menuIPS) {
							menuTasks.remove(menuIPS);
						}
						if (null != itemIPS_114 && (! menuTasks.isMenuComponent(itemIPS_114))) {
							menuTasks.insert(itemIPS_114, 2);	
						}
					} else {
						if (null != itemIPS_114) {
							menuTasks.remove(itemIPS_114);
						}
						if (null != menuIPS && (! menuTasks.isMenuComponent(menuIPS))) {
							menuTasks.insert(menuIPS, 2);	
						}
					}
				} else {
					if (null == is114 || is114.booleanValue()) {
						if (null != menuIPS) {
							menuTasks.remove(menuIPS);
						}
						if (null != itemIPS_114 && (! menuTasks.isMenuComponent(itemIPS_114))) {
							menuTasks.insert(itemIPS_114, 2);	
						}
					} else {
						if (null != itemIPS_114) {
							menuTasks.remove(itemIPS_114);
						}
						if (null != menuIPS && (! menuTasks.isMenuComponent(menuIPS))) {
							menuTasks.insert(menuIPS, 2);	
						}
					}
				}
			}

			//Add Applications actions to menu
			if (e.getSource().equals(menuSetupActions)) {
                Boolean is114 = 
                    ((VPMPropertyManager) parent.getPropertyManager()).is114Mode();
				// A null 11.4 flag counts as 11.4 mode, and Applications is removed.
				if (null == is114 || is114.booleanValue()) {
					// remove Applications menu in 11.4 mode
					menuSetupActions.remove(itemAppBlockers);
				} else {
					if (! menuSetupActions.isMenuComponent(itemAppBlockers)) {
						menuSetupActions.insert(itemAppBlockers, 3);
					}
					if (isTemplateMode) {
						// In template mode below 11.4, traffic management is removed. Nothing in
						// this class adds it back.
						menuSetupActions.remove(itemTrafficMgmts);
					}
				}					
                
                // User defined snat only where supported
                if (null != itemSnat) {
                    if (((VPMPropertyManager) parent.getPropertyManager()).supportsUserDefinedSnat()) {
                        if (! menuSetupActions.isMenuComponent(itemSnat)) {
                            menuSetupActions.add(itemSnat);
                        }
                    } else {
                        menuSetupActions.remove(itemSnat);
                    }
                }
				// Quotas are not supported by v11_0 and v11_4 templates or below 11.9
				if (null != itemQuotas) {
					// Templates support quotas unless they are v11_0 or v11_4. Devices need
					// version 11.9 or later.
					boolean supportsQuotas = true;
					if (isTemplateMode) {
						Version.TemplateMode tmode = ((VPMPropertyManager) parent.getPropertyManager()).getTemplateMode();
						if (tmode == Version.TemplateMode.v11_0 ||
							tmode == Version.TemplateMode.v11_4)
								supportsQuotas = false;
					}
					else {
						supportsQuotas = ! ConfigUtils.isBelowVersion119(parent.getPropertyManager());
					}

					if (supportsQuotas) {
						if (! menuSetupActions.isMenuComponent(itemQuotas)) {
							menuSetupActions.add(itemQuotas);
						}
					} else {
						menuSetupActions.remove(itemQuotas);
					}
				}
			}	
		}
		catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	//Remove old file history
	private void removeHistory() {
		if (menuItemHistory != null) {
			for (int i = 0; i < menuItemHistory.length; i++) {
				// Null slots come from history files that were skipped because they no longer
				// existed.
				if (null != menuItemHistory[i])
					menuFile.remove(menuItemHistory[i]);
			}
		}
	}

	//Build a new list of file history.
	private void buildHistory() {
		// History is built only when masterPerm is nonzero and the property manager is not in
		// template mode.
		if ((0 != masterPerm) && (! parent.getPropertyManager().isTemplateMode())) {	   	
			String [] fileHistory = parent.getProperties().getFileHistory();
			menuItemHistory = new JMenuItem[fileHistory.length];

	        // The loop stops at the first null entry, so later entries are never shown. Files that
	        // no longer exist are skipped, which leaves null slots in menuItemHistory.
	        for (int i = 0; i < fileHistory.length &&
	        				fileHistory[i] != null; i++) {
	        	if (!new File(fileHistory[i]).exists()) {
	        		// skip those files that have been removed
	        		continue;
	        	}
				menuItemHistory[i] = new JMenuItem(fileHistory[i]);
                menuItemHistory[i].setIcon(iconBlank);
				menuItemHistory[i].addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// The name holds the untrimmed path set when the menu was built. The
							// displayed text may be shortened.
							String filename =
							((JMenuItem)e.getSource()).getName();
							// This checks again at click time, because the file may have been
							// deleted after the menu was opened.
							if (!new File(filename).exists()) {
								Object [] args = {filename};
								String msg = MessageFormat.format(fileNotExistsMsg, args);
								UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
								return;
							}
                            if (parent.isConfigChanged()) {
                                int val = parent.saveCurrentFile(); 
                                // A result of 1 or -1 from saving abandons the open. Any other
                                // result goes on to load the selected file.
                                if (1 == val || -1 == val)
                                    return;
                            }   
							parent.dialogFileOpenProgress(filename);
						}
					});

				// The full path must be read here, before the text is replaced with the trimmed
				// form. The click handler reads the path back from the item's name, not from its
				// text.
				String fullpath = menuItemHistory[i].getText();
				menuItemHistory[i].setName(fullpath);
				menuItemHistory[i].setToolTipText(fullpath);
				menuItemHistory[i].setText(trimFilepath(fullpath));

				// get the number of items
				int itemCount = menuFile.getItemCount();

				// Each history entry is inserted two places above the end of the File menu, so the
				// last two File items stay at the bottom. The index grows with every insert, so
				// entries keep the same order as the history list. The File menu must already hold
				// at least two items, or the index would be negative.
				menuFile.add(menuItemHistory[i], itemCount-2);
                // Entries are still listed in template or managed mode but cannot be clicked. Note
                // that this uses the modes captured at construction, while the check at the top
                // reads template mode live.
                if (isTemplateMode || isManagedDevice)
                    menuItemHistory[i].setEnabled(false);
	        }
		}
	}
}
