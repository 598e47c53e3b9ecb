package com.oblato.vpm.ui;

import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.ui.antivirus.GavTopLevelConfigDialog;
import com.oblato.vpm.ui.antivirus.wiz.ActivateGavWizard;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.ips.IpsTopLevelConfigDialog;
import com.oblato.vpm.ui.ips.wiz.ActivateIpsWizard;
import com.oblato.vpm.ui.ra.ReputationAuthTopLevelConfigDialog;
import com.oblato.vpm.ui.spamscreen.QuarantineServerDialog;
import com.oblato.vpm.ui.spamscreen.SpamscreenTopLevelConfigDialog;
import com.oblato.vpm.ui.spamscreen.wiz.ActivateSpamscreenWizard;
import com.oblato.vpm.ui.spamscreen.wiz.WizardObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.webblocker.ConfigWebBlockerDialog;
import com.oblato.vpm.ui.wizard.webblocker.WebBlockerWizard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * <p>Title: AppMenuBar</p>
 * Menu bar for application frame.
 */
public class AppMenuBar extends JMenuBar
        implements UIEventListener, PropertyManagerListener, MenuListener
{
    private static Logger  logger = Logger.getLogger(AppMenuBar.class);

    private VpmFrame       parent = null;

    private JMenu         menuTasks;
    private JMenuItem     itemQuarantineServer;
    private JMenuItem     itemRA;
    private String        antiVirusMenu;
    private String        ipsMenu;

    private JMenu        menuIPS;
    private JMenuItem    itemIPS_114;
    private JMenuItem    itemAppControl;
    private JMenuItem    itemDLP;
    private JMenuItem    itemAPT;
    
    // webblocker
    private WebBlockerWizard webBlockerWizard = null;
    private ConfigWebBlockerDialog configWebBlocker = null;
    //mnemonics.
    private static char activateMenuItemMne ;
    /**
     * Mnemonics are static, so they are shared by every AppMenuBar instance and must be set before
     * the menu is built.
     */
    private static char appControlMenuItemMne ;
    private static char tasksMenuMne ;
    private static char quarantineServerMenuItemMne ;
    private static char dlpMenuItemMne ;
    private static char webBlockMenuMne ;
    private static char spamBlockerMenuMne ;
    private static char configureMenuItemMne ;
    private static char gatewayAntiVirusMenuMne ;
    private static char intrusionPreventionMenuMne ;
    private static char raMenuItemMne ;
    private static char aptMenuItemMne ;
    //displayed names.
    private static String activateMenuItem;
    private static String appControlMenuItem;
    private static String tasksMenu;
    private static String spamBlockerMenu;
    private static String configureMenuItem;
    private static String gatewayAntiVirusMenu;
    private static String intrusionPreventionMenu;
    private static String intrusionPreventionDotMenu ;
    private static String webBlockMenu;
    private static String quarantineServerMenuItem;
    private static String webBlockerService;
    private static String dlpMenuItem;
    private static String spamBlockerEnabledMsg;
    private static String gatewayAntiVirusEnabledMsg;
    private static String intrusionPreventionEnabledMsg;
    private static String aptMenuItem;
    private static String raMenuItem;

    /**
     * For the submenu services, 0 hides the service, 2 adds an Activate item above Configure
     * unless in template mode, and any other nonzero value shows only Configure. The remaining
     * flags are only tested against 0.
     */
    private int configWebblocker ;
    private int configSpamblocker ;
    private int configVirusBlocker ;
    private int configIPS ;
    private int configQuarantine ;
    private int configRED ;
    private int configAppControl ;
    private int configDLP ;
    /**
     * Template mode hides every Activate item and skips the license checks in the Configure and
     * dialog handlers.
     */
    private boolean isTemplateMode = false;

    /**
     * Builds the Tasks menu from the config flags. Each service block adds its items in code
     * order, so this order is the order users see. A flag of 0 leaves the service out entirely.
     */
    private void buildTasksMenu() {
    	menuTasks = new JMenu(tasksMenu);
    	menuTasks.setMnemonic(tasksMenuMne);
    	// This bar's own MenuListener methods run whenever Tasks is opened, closed or cancelled.
    	menuTasks.addMenuListener(this);
    	
    	int itemCount = 0;

    	// spam blocker
    	if (0 != configSpamblocker) {
    		JMenu     spamMenu       = new JMenu(spamBlockerMenu);
    		spamMenu.setMnemonic(spamBlockerMenuMne);
    		menuTasks.add(spamMenu);
    		itemCount++;
    		// Activate is offered only for value 2 outside template mode. Value 1 and template
    		// mode get just Configure.
    		if (2 == configSpamblocker && !isTemplateMode)
    		{
    			JMenuItem itemActivate = new JMenuItem(activateMenuItem, activateMenuItemMne);
    			itemActivate.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Wiz16.png"));
    			itemActivate.addActionListener(new ActionListener() {
    				public void actionPerformed(ActionEvent e) {
    					try {
    						// A failed license check ends the action silently, with no wizard and
    						// no dialog.
    						boolean lic = checkSpamBlockerLicense();
    						if(!lic){
    							return;
    						}
    						
    						WizardObj spamWizardObj = new WizardObj(parent.getPropertyManager());
    						// If the service is not yet enabled everywhere, the activation wizard
    						// runs, but only after the DNS check passes. Otherwise the user is
    						// asked before the configuration dialog opens instead.
    						if(! spamWizardObj.isServiceAlreadyEnabledForAll()){
    							if(checkDNSConfigured(AppMenuBar.spamBlockerMenu)){
    								ActivateSpamscreenWizard spamWiz = new ActivateSpamscreenWizard(parent, parent.getPropertyManager(), null);
    								spamWiz.snapToCenter(parent);
    								spamWiz.setVisible(true);
    							}
    							return;
    						} else {
    							// Unlike the anti-virus and IPS messages, this text is shown as
    							// is, without MessageFormat substitution.
    							String question = AppMenuBar.spamBlockerEnabledMsg;
    							int reply = UtilDialog.confirm_yes_no(parent, question, ConfigConst.GENERIC_DIALOG_TITLE);
    							// Replies -1 and 1 abort. Any other reply opens the dialog. The
    							// license is passed as true because the check above already
    							// passed.
    							if (reply == -1 || reply == 1)
    								return;
    							SpamscreenTopLevelConfigDialog spamConfigDlg = new SpamscreenTopLevelConfigDialog(parent, parent.getPropertyManager(), true, true);
    							spamConfigDlg.snapToCenter(parent);
    							spamConfigDlg.setVisible(true);
    							return;
    						}
    					} catch (Throwable t) {
    						t.printStackTrace();
    						logger.error(t.getMessage(),t);
    						CommonUtils.showErrorDialog(parent, t);
    						return;
    					}
    				}
    			});
    			spamMenu.add(itemActivate);
    		}
    		JMenuItem itemConfigure = new JMenuItem(configureMenuItem, configureMenuItemMne);
    		itemConfigure.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Spam16.png"));
    		itemConfigure.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				try {
    					// In template mode the license is never checked and the dialog receives
    					// false. The dialog still opens if the DNS check passes.
    					boolean lic = false;
    					if(!isTemplateMode){
    						lic = checkSpamBlockerLicense();
    					}
    					if(checkDNSConfigured(AppMenuBar.spamBlockerMenu)){
    					SpamscreenTopLevelConfigDialog spamConfigDlg = new SpamscreenTopLevelConfigDialog(parent, parent.getPropertyManager(), lic, true);
    					spamConfigDlg.snapToCenter(parent);
    					spamConfigDlg.setVisible(true);
    					}
    				} catch (Throwable t) {
    					t.printStackTrace();
    					logger.error(t.getMessage(),t);
    					CommonUtils.showErrorDialog(parent, t);
    				}
    			}
    		});
    		spamMenu.add(itemConfigure);
    	}

    	// anti-virus
    	if (0 != configVirusBlocker) {
    		// Stored in a field because the Activate handler reads it later, when the item is
    		// clicked, to fill the confirmation message.
    		antiVirusMenu = gatewayAntiVirusMenu;
    		JMenu     avMenu       = new JMenu(antiVirusMenu);
    		avMenu.setMnemonic(gatewayAntiVirusMenuMne);
    		menuTasks.add(avMenu);
    		itemCount++;
    		if (2 == configVirusBlocker && !isTemplateMode)
    		{
    			JMenuItem itemActivate = new JMenuItem(activateMenuItem, activateMenuItemMne);
    			itemActivate.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Wiz16.png"));
    			itemActivate.addActionListener(new ActionListener() {
    				public void actionPerformed(ActionEvent e) {
    					try {
    						
    						boolean lic = checkGavLicense();
    						if(!lic){
    							return;
    						}

    						com.oblato.vpm.ui.antivirus.wiz.WizardObj gavWizardObj = new com.oblato.vpm.ui.antivirus.wiz.WizardObj(parent.getPropertyManager());
    						if(! gavWizardObj.isServiceAlreadyEnabledForAll()){
    							if(checkDNSConfigured(AppMenuBar.gatewayAntiVirusMenu)){
    								ActivateGavWizard gavWiz = new ActivateGavWizard(parent, parent.getPropertyManager(), null);
    								gavWiz.snapToCenter(parent);
    								gavWiz.setVisible(true);
    							}
    							return;
    						} else {
    							// Both message arguments {0} and {1} receive the same menu name.
    							String question = MessageFormat.format(AppMenuBar.gatewayAntiVirusEnabledMsg, new Object[] { antiVirusMenu, antiVirusMenu });
    							int reply = UtilDialog.confirm_yes_no(parent, question, ConfigConst.GENERIC_DIALOG_TITLE);
    							if (reply == -1 || reply == 1)
    								return;
    							GavTopLevelConfigDialog avConfigDlg = new GavTopLevelConfigDialog(parent, parent.getPropertyManager(), true, true);
    							avConfigDlg.snapToCenter(parent);
    							avConfigDlg.setVisible(true);
    							return;
    						}
    					} catch (Throwable t) {
    						t.printStackTrace();
    						logger.error(t.getMessage(),t);
    						CommonUtils.showErrorDialog(parent, t);
    						return;
    					}
    				}
    			});
    			avMenu.add(itemActivate);
    		}
    		JMenuItem itemConfigure = new JMenuItem(configureMenuItem, configureMenuItemMne);
    		itemConfigure.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/GAV16.png"));
    		itemConfigure.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				try {
    					boolean lic = false;
    					if(!isTemplateMode){
    						lic = checkGavLicense();
    					}
    					if(checkDNSConfigured(AppMenuBar.gatewayAntiVirusMenu)){
    					GavTopLevelConfigDialog avConfigDlg = new GavTopLevelConfigDialog(parent, parent.getPropertyManager(), lic, true);
    					avConfigDlg.snapToCenter(parent);
    					avConfigDlg.setVisible(true);
    					}
    				} catch (Throwable t) {
    					t.printStackTrace();
    					logger.error(t.getMessage(),t);
    					CommonUtils.showErrorDialog(parent, t);
    				}
    			}
    		});
    		avMenu.add(itemConfigure);
    	}

    	// IPS 
    	if (0 != configIPS) {
    		// Kept in fields because the IPS Activate handler formats its message from ipsMenu
    		// when clicked.
    		ipsMenu = intrusionPreventionMenu;
    		menuIPS = new JMenu(ipsMenu);
    		menuIPS.setMnemonic(intrusionPreventionMenuMne);
    		menuTasks.add(menuIPS);
    		itemCount++;
    		if (2 == configIPS && !isTemplateMode)
    		{
    			JMenuItem itemActivate = new JMenuItem(activateMenuItem, activateMenuItemMne);
    			itemActivate.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Wiz16.png"));
    			itemActivate.addActionListener(new ActionListener() {
    				public void actionPerformed(ActionEvent e) {
    					try {
    						boolean lic = checkIpsLicense();
    						if(!lic){
    							return;
    						}
    						
    						com.oblato.vpm.ui.ips.wiz.WizardObj ipsWizardObj = new com.oblato.vpm.ui.ips.wiz.WizardObj(parent.getPropertyManager());
    						if(! ipsWizardObj.isServiceAlreadyEnabledForAll()){
    							if(checkDNSConfigured(AppMenuBar.intrusionPreventionMenu)){
    								ActivateIpsWizard ipsWiz = new ActivateIpsWizard(parent, parent.getPropertyManager(), null);
    								ipsWiz.snapToCenter(parent);
    								ipsWiz.setVisible(true);
    							}
    							return;
    						} else {
    							
    							String question = MessageFormat.format(AppMenuBar.intrusionPreventionEnabledMsg, new Object[] { ipsMenu, ipsMenu });
    							int reply = UtilDialog.confirm_yes_no(parent, question, ConfigConst.GENERIC_DIALOG_TITLE);
    							if (reply == -1 || reply == 1)
    								return;
    							IpsTopLevelConfigDialog ipsConfigDlg = new IpsTopLevelConfigDialog(parent, parent.getPropertyManager(), true, true);
    							ipsConfigDlg.snapToCenter(parent);
    							ipsConfigDlg.setVisible(true);
    							return;
    						}
    					} catch (Throwable t) {
    						t.printStackTrace();
    						logger.error(t.getMessage(),t);
    						CommonUtils.showErrorDialog(parent, t);
    						return;
    					}
    				}
    			});
    			menuIPS.add(itemActivate);
    		}
    		JMenuItem itemConfigure = new JMenuItem(configureMenuItem, configureMenuItemMne);
    		itemConfigure.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/IPS16.png"));
    		itemConfigure.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				try {
    					boolean lic = false;
    					if(!isTemplateMode){
    						lic = checkIpsLicense();
    					}
    					if(checkDNSConfigured(AppMenuBar.intrusionPreventionMenu)){
    					IpsTopLevelConfigDialog ipsConfigDlg = new IpsTopLevelConfigDialog(parent, parent.getPropertyManager(), lic, true);
    					ipsConfigDlg.snapToCenter(parent);
    					ipsConfigDlg.setVisible(true);
    					}
    				} catch (Throwable t) {
    					t.printStackTrace();
    					logger.error(t.getMessage(),t);
    					CommonUtils.showErrorDialog(parent, t);
    				}
    			}
    		});
    		menuIPS.add(itemConfigure);
    	}

    	// Added under the same condition as the IPS submenu, but as a plain item directly under
    	// Tasks, using the same mnemonic as the IPS submenu.
    	if (0 != configIPS) {
    		itemIPS_114 = new JMenuItem(intrusionPreventionDotMenu, intrusionPreventionMenuMne);
    		itemIPS_114.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				try {
    					// Here, and in the reputation authority and application control handlers,
    					// template mode passes true as the license flag. The Configure handlers
    					// pass false instead.
    					boolean lic = true;
    					if(!isTemplateMode){
    						lic = checkBoradwebIpsLicense();
    					}
    					CommonPropDialog ipsMainDlg = new IPSMainDialog(parent, parent.getPropertyManager(), lic, true);
    					ipsMainDlg.snapToCenter(parent);
    					ipsMainDlg.setVisible(true);
    				} catch (Throwable t) {
    					t.printStackTrace();
    					logger.error(t.getMessage(),t);
    					CommonUtils.showErrorDialog(parent, t);
    				}
    			}
    		});
    		menuTasks.add(itemIPS_114);
    	}

    	// webblocker
    	if (0 != configWebblocker) {
    		JMenu     webMenu       = new JMenu(webBlockMenu);
    		webMenu.setMnemonic(webBlockMenuMne);
    		menuTasks.add(webMenu);
    		itemCount++;
    		if (2 == configWebblocker && !isTemplateMode)
    		{
    			JMenuItem itemActivate = new JMenuItem(activateMenuItem, activateMenuItemMne);
    			itemActivate.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Wiz16.png"));
    			itemActivate.addActionListener(new ActionListener() {
    				public void actionPerformed(ActionEvent e) {
    					boolean lic = checkWebBlockerLicense();
    					if(lic){
    						// Reuses the open wizard and brings it to the front rather than
    						// creating a second one. A new wizard is built only when none exists
    						// or the last one is hidden. Unlike the other Activate items, this one
    						// has no DNS check.
    						if (webBlockerWizard != null && webBlockerWizard.isVisible()) {
    							webBlockerWizard.toFront();
    						} else {
    							webBlockerWizard = new WebBlockerWizard(parent, WebBlockerWizard.TITLE, true);
    							webBlockerWizard.setLocationRelativeTo(parent);
    							webBlockerWizard.setVisible(true);
    						}
    					}
    				}
    			});
    			webMenu.add(itemActivate);
    		}
    		JMenuItem itemConfigure = new JMenuItem(configureMenuItem, configureMenuItemMne);
    		itemConfigure.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/service_www_small.gif"));
    		itemConfigure.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				// The license is checked before the DNS check, even when an existing dialog is
    				// only brought to the front and the result goes unused.
    				boolean lic = false;
    				if(!isTemplateMode){
    					lic = checkWebBlockerLicense();
    				}
    				// The DNS check is labelled with the web blocker service name here, not the
    				// menu name used by the other services.
    				if(checkDNSConfigured(AppMenuBar.webBlockerService)){
    				// At most one configuration dialog is kept. A visible one is raised instead of
    				// being replaced.
    				if (configWebBlocker != null && configWebBlocker.isVisible()) {
    					configWebBlocker.toFront();
    				} else {
    					configWebBlocker = new ConfigWebBlockerDialog(parent, ConfigWebBlockerDialog.TITLE, lic, true);
    					configWebBlocker.setLocationRelativeTo(parent);
    					configWebBlocker.setVisible(true);
    				}
    				}
    			}
    		});
    		webMenu.add(itemConfigure);
    	}
    	// quarantine server
    	if (0 != configQuarantine)
    	{
    		itemQuarantineServer = new JMenuItem(quarantineServerMenuItem, quarantineServerMenuItemMne);
    		itemQuarantineServer.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				try {
    					// No license check is made here. The dialog always opens when the item is
    					// chosen.
    					CommonPropDialog config = new QuarantineServerDialog(parent, parent.getPropertyManager(), true);
    					config.snapToCenter(parent);
    					config.setVisible(true);
    				} catch (Throwable t) {
    					t.printStackTrace();
    					logger.error(t.getMessage(),t);
    					CommonUtils.showErrorDialog(parent, t);
    				}
    			}
    		});
    		menuTasks.add(itemQuarantineServer);
    	}

    	// reputation authority
    	if (0 != configRED)
    	{
    		itemRA = new JMenuItem(raMenuItem, raMenuItemMne);
    		itemRA.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				try {
    					boolean lic = true;
    					if(!isTemplateMode){
    						lic = checkRALicense();
    					}
    					CommonPropDialog config = new ReputationAuthTopLevelConfigDialog(parent, parent.getPropertyManager(), lic, true);
    					config.snapToCenter(parent);
    					config.setVisible(true);
    				} catch (Throwable t) {
    					t.printStackTrace();
    					logger.error(t.getMessage(),t);
    					CommonUtils.showErrorDialog(parent, t);
    				}
    			}
    		});
    		menuTasks.add(itemRA);
    	}
    	
    	
    	// application control
    	if (0 != configAppControl)
    	{
    		itemAppControl = new JMenuItem(appControlMenuItem, appControlMenuItemMne);
    		itemAppControl.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				try {
    					boolean lic = true;
    					if(!isTemplateMode){
    						lic = checkBoradwebAppControlLicense();
    					}
    					CommonPropDialog config = new AppBlockingActionsDialog(parent, parent.getPropertyManager(), lic, true);
    					config.snapToCenter(parent);
    					config.setVisible(true);
    				} catch (Throwable t) {
    					t.printStackTrace();
    					logger.error(t.getMessage(),t);
    					CommonUtils.showErrorDialog(parent, t);
    				}
    			}
    		});
    		menuTasks.add(itemAppControl);
    	}
    	// DLP
    	if (0 != configDLP)
    	{
    		itemDLP = new JMenuItem(dlpMenuItem, dlpMenuItemMne);
    		itemDLP.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				menuDLP_actionPerformed(e);
    			}
    		});
    		menuTasks.add(itemDLP);
    	}

    	// APT, shown whenever anti-virus is supported
    	if (0 != configVirusBlocker)
    	{
    		itemAPT = new JMenuItem(aptMenuItem, aptMenuItemMne);
    		itemAPT.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				menuAPT_actionPerformed(e);
    			}
    		});
    		menuTasks.add(itemAPT);
    	}

    	// If every config flag is 0, Tasks ends up empty and is never added to the bar, so the bar
    	// has no Tasks menu.
    	if (menuTasks.getMenuComponentCount() > 0) {
    		add(menuTasks);
    	}
        
    }
}
