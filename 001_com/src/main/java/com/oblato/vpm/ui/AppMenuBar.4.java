package com.oblato.vpm.ui;

import com.oblato.uiutil.ManageAdminUsersDialog;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.ui.event.UIEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

/**
 * The application's menu bar. Builds the File and Edit menus, including their items,
 * icons, accelerators and the actions they trigger.
 */
public class AppMenuBar
	extends JMenuBar
	implements UIEventListener, PropertyManagerListener, MenuListener 
{
	/** Log4j Logging utility */
	private static Logger logger = Logger.getLogger(AppMenuBar.class);
	/** The main VPM parent frame. */
	private VpmFrame parent = null;
	/** Items of the File menu */
	private JMenu menuFile;
	private JMenuItem itemFileExit;
	private JMenuItem itemFileNewConfig;
	private JMenuItem itemTemplateNew;
	private JMenuItem itemTemplateOpen;
	private JMenuItem itemTemplateSave;
	private JMenu menuFileOpen;
	private JMenuItem itemOpenFile;
	private JMenuItem itemOpenAppliance;
	private JMenu menuFileSave;
	private JMenuItem itemSaveFile;
	private JMenuItem itemSaveAppliance;
	private JMenuItem itemSaveTemplateToServer;
	private JMenuItem itemSaveConfigToServer;
	private JMenuItem itemCreateTemplate;
	private JMenuItem itemFileBackup;
	private JMenuItem itemFileRestore;
	private JMenuItem itemFileUpgrade;
	/**
	 * Items are created on every build but appear only when the permission and mode checks below
	 * allow them.
	 */
	private JMenuItem itemFileManageAdminUsers;

	/** checkbox items */
	private JCheckBoxMenuItem itemCreateBackup;
	
	//Items of the Edit menu
	private JMenu menuEdit;
	private JMenuItem modifyMenuItem;
	private JMenuItem deleteMenuItem;
	private JMenuItem itemFind;
	private ImageIcon iconBlank;
	
	//Mnemonics for the menu items
	private static char fileMenuMne;
	private static char newMenuItemMne;
	private static char openMenuMne;
	private static char configMenuItemMne;
	private static char fireBoxMenuItemMne;
	private static char saveMenuMne;
	private static char saveToServerMenuItemMne;
	private static char saveAsFileMenuItemMne;
	private static char saveToFireBoxMenuItemMne;
	private static char backupMenuItemMne;
	private static char restoreMenuItemMne;
	private static char upgradeMenuItemMne;
	private static char pwdMenuItemMne;
	private static char exitMenuItemMne;
	private static char editMenuMne;
	private static char addPolicyMenuItemMne;
	private static char modifyPolicyMenuItemMne;
	private static char delPolicyMenuItemMne;
	private static char findMenuItemMne;
	private static char createTemplMenuItemMne;

	//Menu text 
	private static String fileMenu;
	private static String newMenuItem;
	private static String openMenu;
	private static String configMenuItem;
	private static String fireBoxMenuItem;
	private static String saveMenu;
	private static String saveAsFileMenuItem;
	private static String saveToServerMenuItem;
	private static String saveToFireBoxMenuItem;
	private static String backupMenuItem;
	private static String restoreMenuItem;
	private static String upgradeMenuItem;
	private static String pwdMenuItem;
	private static String exitMenuItem;
	private static String editMenu;
	private static String addPolicyMenuItem;
	private static String modifyPolicyMenuItem;
	private static String delPolicyMenuItem;
	private static String findMenuItem;
	private static String chkBoxItemCreateBackup;
	private static String createTemplMenuItem;

	/** Permission levels deciding which items are shown */
	private int masterPerm;
	private int upgradeDevice;
	private int backupDevice;
	private int restoreDevice;
	private int changePasswds;
	private int configPolicies;
	private int configTemplates;

	/** Whether modification of the config applies to modifying the config on a FireBox.*/
	private boolean modifyAllowed = true;

	/** Whether or not the current device is a managed device */
	private boolean isManagedDevice = false;
	
	/**
	 * Template mode hides New, Open File, Save to appliance, backup, restore, upgrade and admin
	 * users. It also swaps in the template variant of Save to Server.
	 */
	private boolean isTemplateMode = false;
	
	/**
	 * Shortens a path to at most 40 characters, keeping the file name at the end.
	 */
	private String trimFilepath(String _path) {
		final int MAX_LEN = 40;
		// A null path yields an empty string, never null.
		if(_path == null) return "";
		String path = _path.trim();
		
		String rtrn = path;
		
		try {
			int s = path.lastIndexOf(File.separator);
			
			// A path with no separator is returned as trimmed, even when it is longer than 40.
			if(s == -1) return path;
			
			// The tail keeps the separator itself. For "/config.xml" the tail is " ...
			// /config.xml", which is 16 characters.
			String end = " ... " + path.substring(s);
			
			rtrn = "";
			
			if(path.length() <= MAX_LEN) {
				rtrn = path;
			}
			else if(MAX_LEN-end.length() > 0) {
				// Example: a 60-character path ending in "/config.xml" keeps its first 24
				// characters plus the 16-character tail, giving exactly 40.
				rtrn = path.substring(0, MAX_LEN-end.length()).concat(end);
			}
			else {
				// When the tail alone is 40 characters or more, only the tail is returned,
				// whatever its length.
				rtrn = end;	
			}
		}
		catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		return rtrn;		
	}
	

	/**
	 * This method initializes the File JMenu
	 * 
	 */
	private void buildFileMenu() {
		//Create all the Items/SubMenus
		menuFile = new JMenu(fileMenu);
		// All three template items share T as their mnemonic.
		itemTemplateNew = new JMenuItem("New Template", KeyEvent.VK_T);
		itemTemplateOpen = new JMenuItem("Local Template File...", KeyEvent.VK_T);
		itemTemplateSave = new JMenuItem("As Local Template File...", KeyEvent.VK_T);
		itemFileNewConfig = new JMenuItem(newMenuItem, newMenuItemMne);
		menuFileOpen = new JMenu(openMenu);
		itemOpenFile = new JMenuItem(configMenuItem, configMenuItemMne);
		itemOpenAppliance = new JMenuItem(fireBoxMenuItem, fireBoxMenuItemMne);
		menuFileSave = new JMenu(saveMenu);
		itemSaveFile = new JMenuItem(saveAsFileMenuItem, saveAsFileMenuItemMne);
		itemSaveAppliance = new JMenuItem(saveToFireBoxMenuItem, saveToFireBoxMenuItemMne);
		itemCreateBackup = new JCheckBoxMenuItem(chkBoxItemCreateBackup);
		itemSaveConfigToServer = new JMenuItem(saveToServerMenuItem, saveToServerMenuItemMne);
		// Both server items share text, mnemonic and accelerator. At most one of them is ever
		// added, depending on whether template mode or a managed device applies.
		itemSaveTemplateToServer = new JMenuItem(saveToServerMenuItem, saveToServerMenuItemMne);
		itemCreateTemplate = new JMenuItem(createTemplMenuItem, createTemplMenuItemMne);
		itemFileBackup = new JMenuItem(backupMenuItem, backupMenuItemMne);
		itemFileRestore = new JMenuItem(restoreMenuItem, restoreMenuItemMne);
		itemFileUpgrade = new JMenuItem(upgradeMenuItem, upgradeMenuItemMne);
		itemFileManageAdminUsers = new JMenuItem(pwdMenuItem, pwdMenuItemMne);
		itemFileExit = new JMenuItem(exitMenuItem, exitMenuItemMne);

		menuFile.setMnemonic(fileMenuMne);
		menuFile.addMenuListener(this);
		
		itemFileNewConfig.setMnemonic(newMenuItemMne);
		menuFileOpen.setMnemonic(openMenuMne);
		menuFileSave.setMnemonic(saveMenuMne);

		itemFileNewConfig.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/new16.gif"));
		menuFileOpen.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/open-normal-2.png"));			
		menuFileSave.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-normal.png"));
		
		// These items receive iconBlank as their icon, so that field must already be set before
		// this method runs.
		itemFileBackup.setIcon(iconBlank);
		itemFileRestore.setIcon(iconBlank);
		itemFileUpgrade.setIcon(iconBlank);
		itemFileManageAdminUsers.setIcon(iconBlank);
		itemFileExit.setIcon(iconBlank);

		itemTemplateNew.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.newTemplate(); 
				} 
			}
		);
	
		itemTemplateOpen.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.openTemplate();
				} 
			}
		);
				
		itemTemplateSave.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.saveTemplate();
				} 
			}
		);

		itemFileExit.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.exitActionPerformed(e); 
				} 
			}
		);

		itemOpenFile.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
					{ 
						parent.openFile();
					} 
			}
		);

		itemOpenAppliance.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.openAppliance();
				} 
			}
		);

		itemSaveAppliance.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.saveAppliance();
				} 
			}
		);

		itemSaveFile.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.saveFile();
				} 
			}
		);

		itemSaveTemplateToServer.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.saveTemplateToServer();
				} 
			}
		);	

		itemSaveConfigToServer.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.saveConfigToServer();
				} 
			}
		);

		itemCreateTemplate.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.createTemplateFromConfig();
				} 
			}
		);
				
		itemFileNewConfig.addActionListener(
			new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e)
				{ 
					parent.newFile(); 
				} 
			}
		);

		itemFileBackup.addActionListener(
			new java.awt.event.ActionListener() 
				{ 
					public void actionPerformed
						(java.awt.event.ActionEvent e) {
						parent.backup(); 
					} 
				}
		);

		itemFileRestore.addActionListener(
			new java.awt.event.ActionListener() 
				{ 
					public void actionPerformed
						(java.awt.event.ActionEvent e) 
					{ 
						parent.restore(); 
					}
				}
		);

		itemFileUpgrade.addActionListener(
			new java.awt.event.ActionListener()
				{ 
					public void actionPerformed(java.awt.event.ActionEvent e)
					{ 
						parent.upgrade(); 
					}
				}	
		);

		itemFileManageAdminUsers.addActionListener(
			new java.awt.event.ActionListener()
				{ 
					public void actionPerformed(java.awt.event.ActionEvent e)
						{
							// The admin users dialog is always opened with every role.
							parent.manageAdminUsers(ManageAdminUsersDialog.AdminUserObj.ALL_ROLES);
						}
				}	
		);
		
		itemCreateBackup.addActionListener(
				new java.awt.event.ActionListener()
					{ 
						public void actionPerformed(java.awt.event.ActionEvent e)
							{
								// The checkbox state read after the click decides enable versus
								// disable. Events with any other ID send nothing.
								if (itemCreateBackup.getState() && ActionEvent.ACTION_PERFORMED == e.getID()) {
									// Inside this anonymous listener, "this" is the ActionListener
									// rather than the menu bar, so the listener is the source
									// passed to notifyUIEvent. The same holds for the
									// policy.modify and policy.delete events in the Edit menu.
									parent.getPropertyManager().notifyUIEvent(this, "cmd.file.backup", "file.backup.enable");
								}
								else if (ActionEvent.ACTION_PERFORMED == e.getID()) {
									parent.getPropertyManager().notifyUIEvent(this, "cmd.file.backup", "file.backup.disable");
								}
							}
					}	
		);
		
		//add Accelerators and what not
		itemFileNewConfig.setAccelerator(KeyStroke.getKeyStroke(newMenuItemMne, 
				java.awt.Event.CTRL_MASK));
		// Passing a char here resolves to getKeyStroke(int, int), so each mnemonic char is used as
		// a virtual key code. That matches the intended key only for uppercase letters and digits,
		// whose key codes equal their character codes. Note that Open Appliance borrows the File
		// menu's mnemonic and Open File borrows the Open menu's.
		itemOpenAppliance.setAccelerator(KeyStroke.getKeyStroke(fileMenuMne, 
				java.awt.Event.CTRL_MASK));
		itemOpenFile.setAccelerator(KeyStroke.getKeyStroke(openMenuMne, 
				java.awt.Event.CTRL_MASK));
		itemOpenAppliance.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/openFire-normal.png"));
		itemOpenAppliance.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/openFire-gray.png"));
		itemOpenFile.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/open-normal-2.png"));
		itemOpenFile.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/open-gray-2.png"));

		itemSaveAppliance.setAccelerator(KeyStroke.getKeyStroke(saveToFireBoxMenuItemMne,
				java.awt.Event.CTRL_MASK));
		itemSaveFile.setAccelerator(KeyStroke.getKeyStroke(saveMenuMne, 
				java.awt.Event.CTRL_MASK));
		itemSaveConfigToServer.setAccelerator(KeyStroke.getKeyStroke(saveToServerMenuItemMne,
				java.awt.Event.CTRL_MASK));
		// Same keystroke as the config variant above. This does not clash because only one of the
		// two is in the menu.
		itemSaveTemplateToServer.setAccelerator(KeyStroke.getKeyStroke(saveToServerMenuItemMne,
				java.awt.Event.CTRL_MASK));

		itemSaveAppliance.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/SaveFire-normal.png"));
		itemSaveAppliance.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/SaveFire-gray.png"));				
		itemSaveFile.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-normal.png"));
		itemSaveFile.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-gray.png"));
		itemSaveConfigToServer.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/mgmt_server.png"));
		itemSaveTemplateToServer.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/mgmt_server.png"));
		
		boolean needSep = false;

		//if we can modify... do edit/save stuff.
		int count = 0;
		// New config is offered only with full master permission, on an unmanaged device, outside
		// template mode.
		if (masterPerm == 2 && !isManagedDevice && !isTemplateMode) {
			menuFile.add(itemFileNewConfig);
			needSep = true;
		}
			
		// count records whether any Open or Save entries were added. The Save submenu is attached
		// only when it is non-zero.
		if(modifyAllowed) {
			//this doesn't get done for a managed device or in template mode
			if(!isManagedDevice && !isTemplateMode) {
				//add the items for opening/saving appliances
				menuFileOpen.add(itemOpenAppliance);
				menuFileSave.add(itemSaveAppliance);
				++count;
			}
			else {
				if(isTemplateMode) {
					menuFileSave.add(itemSaveTemplateToServer);
				}
				else if(isManagedDevice) {
					menuFileSave.add(itemSaveConfigToServer);
				}
				
				// Reaching this branch means template mode or a managed device is set, so exactly
				// one server item was added and the count is correct.
				++count;
			}
		} else {

			/* 
			 * flag for a read-only user opening a DVCP managed device
			 */

			boolean showOpenOptionForDvcpManagedDevice = false;
			
			// The cast requires the parent's property manager to be a VPMPropertyManager. parent
			// must be set before this menu is built, or this line throws.
			if(((VPMPropertyManager) parent.getPropertyManager()).isDvcpManagedDevice()
				&& masterPerm == 1)
			{
				//not modifying, but in a DVCP managed device,
				//so opening the appliance is still offered
				showOpenOptionForDvcpManagedDevice = true;
			}	
			
			if (showOpenOptionForDvcpManagedDevice) {

				menuFileOpen.add(itemOpenAppliance);
				++count;
			}
		}

		// Local file saving and the backup checkbox need any non-zero masterPerm. Open File is
		// left out for managed devices.
		if (masterPerm != 0 && !isTemplateMode) {
			if(!isManagedDevice) {
				menuFileOpen.add(itemOpenFile);
			}
			menuFileSave.add(itemSaveFile);
			menuFileSave.add(new JSeparator());
			menuFileSave.add(itemCreateBackup);
			++count;
		}
			
		//add sub menus if necessary, as well as a seperator
		if (count > 0) {
			// The Open submenu is attached only if it holds items, because read-only or managed
			// paths may have added none.
			if(menuFileOpen.getMenuComponentCount() > 0) {
				menuFile.add(menuFileOpen);
			}
			menuFile.add(menuFileSave);
			needSep = true;
		}
		
		if(isManagedDevice && !isTemplateMode) {
			//we're in a managed device...
			if (configTemplates == 2) {
				menuFile.add(itemCreateTemplate);
				needSep = true;
			}
		}
		
		// This single separator closes the New, Open, Save and Create Template group. needSep is
		// set by whichever of those was added.
		if (needSep) {
			menuFile.add(new JSeparator());
			needSep = false;
		}
		
		//if we can do things like backup, restore upgrade.. add those too.
		count = 0;
		if (backupDevice == 2 && !isTemplateMode) {
			menuFile.add(itemFileBackup);
			++count;
		}
		
		if (restoreDevice == 2 && !isTemplateMode) {
			menuFile.add(itemFileRestore);
			++count;
		}
		
		if (upgradeDevice == 2 && !isTemplateMode) {
			menuFile.add(itemFileUpgrade);			
			++count;
		}
		
		//add a seperator if necessary
		if (count > 0) {
			menuFile.add(new JSeparator());
			needSep = false;
		}

		//if we can change the passwords
		//add the change password and a seperator
		if (changePasswds == 2 && !isTemplateMode) {
			menuFile.add(itemFileManageAdminUsers);
			menuFile.add(new JSeparator());
		}

		//make sure we add a seperator before exit

		if(masterPerm != 0) {
			// In template mode no separator is added before Exit.
			if(!isTemplateMode) {
				menuFile.add(new JSeparator());
			}
			menuFile.add(itemFileExit);

			// buildHistory runs only for non-zero masterPerm, after Exit is already in the menu.
			buildHistory();
		}
		else {
			//they can't do a whole lot other things.. just quit
			menuFile.add(itemFileExit);
		}
		//add the file menu to the main menu bar
		add(menuFile);
	}

	/**
	 * This method initializes editMenu
	 * 
	 */
	private void buildEditMenu() {
		menuEdit = new JMenu(editMenu);
		menuEdit.setMnemonic(editMenuMne);
		menuEdit.addMenuListener(this);

		JMenuItem itemAddPolicy = null;
		// modifyMenuItem and deleteMenuItem stay null unless configPolicies is 2. Any code that
		// reaches them must allow for that. Find is always present.
		if(configPolicies == 2) {
			modifyMenuItem = new JMenuItem(modifyPolicyMenuItem, modifyPolicyMenuItemMne);
			modifyMenuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-normal.png"));
			modifyMenuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ModifyPolcy-gray.png"));				
			
			modifyMenuItem.addActionListener(
					new java.awt.event.ActionListener() { 
			            public void actionPerformed(java.awt.event.ActionEvent e) { 
			            	parent.getPropertyManager().notifyUIEvent(this, "policy.modify", null);							}  
						});
			
			menuEdit.add(modifyMenuItem);
			
			itemAddPolicy = new JMenuItem(addPolicyMenuItem, addPolicyMenuItemMne);
			itemAddPolicy.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Add-normal.png"));
			itemAddPolicy.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Add-gray.png"));		
			itemAddPolicy.addActionListener(
					new java.awt.event.ActionListener() { 
			            public void actionPerformed(java.awt.event.ActionEvent e) { 
			                parent.dialogAddPolicies();
			            } 
					});
			menuEdit.add(itemAddPolicy);
			
			menuEdit.add(new JSeparator());
			
			deleteMenuItem = new JMenuItem(delPolicyMenuItem, delPolicyMenuItemMne);
			deleteMenuItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Delete-normal.png"));
			deleteMenuItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Delete-gray.png"));		
			deleteMenuItem.addActionListener(
					new java.awt.event.ActionListener() { 
			            public void actionPerformed(java.awt.event.ActionEvent e) { 
			                //take the action
			            	parent.getPropertyManager().notifyUIEvent(this, "policy.delete", null);
			            }  
			        });
			menuEdit.add(deleteMenuItem);
			
			menuEdit.add(new JSeparator());
		}

		itemFind = new JMenuItem(findMenuItem, findMenuItemMne);
		itemFind.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/magnifier.png"));		
		itemFind.addActionListener(
				new java.awt.event.ActionListener() { 
					public void actionPerformed(java.awt.event.ActionEvent e) { 
						//take the action
						parent.findPolicies(); 
					} 
		        });


		menuEdit.add(itemFind);
		add(menuEdit);
	}

}
