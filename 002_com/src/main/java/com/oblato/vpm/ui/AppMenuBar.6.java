package com.oblato.vpm.ui;

import com.oblato.uiutil.ManageAdminUsersDialog;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.ui.config.SaveAsVersionDialog;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;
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
 * Menu bar of the application window. Among other menus it builds and maintains
 * the File menu: its recent-file history entries, the menu items with their
 * actions, icons and shortcuts, and the arrangement of those items according to
 * the user's permissions and the current mode.
 */
public class AppMenuBar extends JMenuBar implements UIEventListener, PropertyManagerListener, MenuListener {

	private static Logger logger = Logger.getLogger(AppMenuBar.class);
	
	private  VpmFrame parent=null;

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
	private JMenuItem itemSaveAsVersion;
	private JMenuItem itemSaveTemplateToServer;
	private JMenuItem itemSaveConfigToServer;
	private JMenuItem itemCreateTemplate;
	
	private JMenuItem itemFileBackupEx;
	private JMenuItem itemFileUpgrade;
	private JMenuItem itemFileManageAdminUsers;
	private JCheckBoxMenuItem itemCreateBackup;

	private JMenuItem [] menuItemHistory;
	
	private ImageIcon iconBlank; 

	private static char  fileMenuMne            ;
	private static char  newMenuItemMne         ;	
	private static char  openMenuMne            ;	
	private static char  configMenuItemMne      ;	
	private static char  fireBoxMenuItemMne     ;
	private static char  saveMenuMne            ;
	
	private static char  saveToServerMenuItemMne ;
	
	private static char  saveAsFileMenuItemMne ;
	private static char  saveToFireBoxMenuItemMne ;

	private static char backupExMenuItemMne;
	private static char  upgradeMenuItemMne;
	private static char  pwdMenuItemMne;	
	private static char  exitMenuItemMne;
	private static char  createTemplMenuItemMne;
	
	private static char  saveAsVersionMenuItemMne;

	private static String  fileMenu            ;
    private static String  newMenuItem         ;	
    private static String  openMenu            ;	
    private static String  configMenuItem      ;	
    private static String  fireBoxMenuItem     ;
    private static String  saveMenu            ;	

    private static String  saveToServerMenuItem ;
    
    private static String  saveAsFileMenuItem ;
	private static String  saveToFireBoxMenuItem ;

	private static String backupExMenuItem;
	private static String  upgradeMenuItem;
	private static String  pwdMenuItem;	
	private static String  exitMenuItem;
	
    private static String  fileNotExistsMsg;
    private static String  chkBoxItemCreateBackup;

    private static String  createTemplMenuItem;

	private static String  saveAsVersionMenuItem;
	
	private int masterPerm;
	private int upgradeDevice;
	private int backupDevice;

	private int  changePasswds;
	
	private int configTemplates;

	private boolean modifyAllowed=true;
	
	private boolean isManagedDevice = false;

	private boolean isTemplateMode = false;
	
	private void removeHistory() {
		if (menuItemHistory!=null) {
			for (int i=0;i<menuItemHistory.length;i++) {
				if (null!=menuItemHistory[i]) {
					menuFile.remove(menuItemHistory[i]);
				}
			}
		} 
		
	}
	
	/**
	 * Adds one entry per recent file to the File menu. Nothing is added when masterPerm is 0 or
	 * the property manager reports template mode; this checks the property manager, not the
	 * isTemplateMode field.
	 */
	private void buildHistory() {
		
		if (0==masterPerm||parent.getPropertyManager().isTemplateMode())
			return;
		
		
		
		String [] fileHistory=parent.getProperties().getFileHistory();
		// The array is sized to the whole history, but slots stay null for files that no longer
		// exist and for everything after the first null entry. removeHistory skips those null
		// slots.
		this.menuItemHistory=new JMenuItem[fileHistory.length];
		// The loop stops at the first null path, so later entries are never shown even if they are
		// set.
		for (int i=0;i<fileHistory.length&&fileHistory[i]!=null;i++) {			
		  File history=new File(fileHistory[i]);
		  if (history.exists()) { 
			this.menuItemHistory[i]= new JMenuItem(fileHistory[i]);
			this.menuItemHistory[i].setIcon(iconBlank);
			this.menuItemHistory[i].addActionListener(new java.awt.event.ActionListener() 
					{
						public void actionPerformed(java.awt.event.ActionEvent evt)
						{
							JMenuItem jmi=(JMenuItem)evt.getSource();

							// The full path is read from the component name because the visible
							// text has been shortened by trimFilepath.
							String pathForOpen = jmi.getName();
							File history= new File(pathForOpen);							
							// The file is checked again on click because it can be deleted after
							// the menu was built.
							if (! history.exists()) {							
								Object args[]={pathForOpen};
								String msg=MessageFormat.format(fileNotExistsMsg, args);
								UtilDialog.error(AppMenuBar.this.parent, msg, ConfigConst.GENERIC_DIALOG_TITLE); 
								return;
							}
							
							if (parent.isConfigChanged()) {
								int result =parent.saveCurrentFile();
										
								// A result of 1 or -1 from saveCurrentFile cancels the open. Any
								// other result goes on to open the file.
								if (1==result || -1==result) {
									return;
								}
							}
							

							parent.dialogFileOpenProgress(pathForOpen);

						}
					});
			
			
			String pathForOpen=this.menuItemHistory[i].getText();
			// The untrimmed path is kept in the name and the tooltip. The listener above depends
			// on the name holding the full path.
			this.menuItemHistory[i].setName(pathForOpen);			
			this.menuItemHistory[i].setToolTipText(pathForOpen);
			this.menuItemHistory[i].setText(this.trimFilepath(pathForOpen));
			int elementCount = menuFile.getItemCount();
			// Each entry goes in above the last two components. buildFileMenu calls this right
			// after adding the separator and Exit, so history sits just above them. The count
			// grows with each insert, so entries keep their history order.
			menuFile.add(this.menuItemHistory[i],elementCount-2);
			if (isTemplateMode||isManagedDevice)
				this.menuItemHistory[i].setEnabled(false);
		} // exists history file. 
		} // For loop. 

	}
	
	/**
	 * Shortens a path for display to about 40 characters, keeping the last separator and the file
	 * name. Example: a 60-character path ending in "\config.xml" gives the tail " ... \config.xml"
	 * (16 characters). The result is the first 24 characters plus that tail, 40 in all. Null gives
	 * "", and a path without File.separator is returned whole.
	 */
	private String trimFilepath(String aPath) {
		
		int maxFullStringLength = 40;
		String dotdotdotPath;
		String appendPath;
		
		if(aPath == null) {
			return("");
		}
		
		String fullPath = new String(aPath.trim());
		try {	
		
			int lastindex = fullPath.lastIndexOf(File.separator);
			
			if(lastindex == -1) {	// There is no file separator char in the path.
				return(fullPath);
			}

			appendPath = " ... " + fullPath.substring(lastindex);  // Last part of path name.

			if(fullPath.length() <= maxFullStringLength) {
				dotdotdotPath = fullPath;
			}
			else if((maxFullStringLength - appendPath.length()) > 0) {
				dotdotdotPath = fullPath.substring(0,(maxFullStringLength - appendPath.length())).concat(appendPath);
			}
			else {
				dotdotdotPath = appendPath;
			}
		}catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e );
			dotdotdotPath=fullPath;
		}
		return(dotdotdotPath);
	}
	
	private void buildFileMenu() {
		menuFile     = new JMenu(fileMenu);
		itemTemplateNew = new JMenuItem("New Template", KeyEvent.VK_T);
		itemTemplateOpen = new JMenuItem("Local Template File...", KeyEvent.VK_T);
		itemTemplateSave = new JMenuItem("As Local Template File...", KeyEvent.VK_T);
		itemFileNewConfig = new JMenuItem(newMenuItem,newMenuItemMne);
		
		menuFileOpen = new JMenu(openMenu);
		itemOpenFile = new JMenuItem(configMenuItem,  configMenuItemMne);
		itemOpenAppliance = new JMenuItem(fireBoxMenuItem,  fireBoxMenuItemMne);
		
		menuFileSave = new JMenu(saveMenu);
		itemSaveFile = new JMenuItem( saveAsFileMenuItem  , saveAsFileMenuItemMne);
		itemSaveAsVersion = new JMenuItem( saveAsVersionMenuItem  , saveAsVersionMenuItemMne);

	    
		itemSaveAppliance =  new JMenuItem ( saveToFireBoxMenuItem  , saveToFireBoxMenuItemMne);
		itemCreateBackup = new JCheckBoxMenuItem(chkBoxItemCreateBackup);
		itemSaveConfigToServer =  new JMenuItem ( saveToServerMenuItem  , saveToServerMenuItemMne);
		// The server save items for configs and templates share a label and a Ctrl accelerator.
		// The layout code below adds at most one of them: the template one in template mode, the
		// config one otherwise.
		itemSaveTemplateToServer =  new JMenuItem ( saveToServerMenuItem  , saveToServerMenuItemMne);
		itemCreateTemplate = new JMenuItem( createTemplMenuItem , createTemplMenuItemMne);

		itemFileBackupEx = new JMenuItem ( backupExMenuItem , backupExMenuItemMne);		
		itemFileUpgrade = new JMenuItem ( upgradeMenuItem, upgradeMenuItemMne);
		itemFileManageAdminUsers = new JMenuItem ( pwdMenuItem , pwdMenuItemMne);
		itemFileExit     = new JMenuItem(exitMenuItem, exitMenuItemMne);

		menuFile.setMnemonic(fileMenuMne);
		menuFile.addMenuListener(this);
		itemFileNewConfig.setMnemonic(newMenuItemMne);
		menuFileOpen.setMnemonic(openMenuMne);
		menuFileSave.setMnemonic(saveMenuMne);

		itemFileNewConfig.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/new16.gif"));
		menuFileOpen.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/open-normal-2.png"));
		menuFileSave.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-normal.png"));
		
		itemFileBackupEx.setIcon(iconBlank);
		itemFileUpgrade.setIcon(iconBlank);

		itemFileManageAdminUsers.setIcon(iconBlank);
		
		itemFileExit.setIcon(iconBlank);
		
		itemTemplateNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				parent.newTemplate();
			}
		});
		
		itemTemplateOpen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				parent.openTemplate();
			}
		});
		
		itemTemplateSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				parent.saveTemplate();
			}
		});
		
		
		itemFileExit.addActionListener(new java.awt.event.ActionListener() 
					{
						public void actionPerformed(java.awt.event.ActionEvent evt)
						{
							parent.exitActionPerformed(evt);
						}
					});
				
		itemOpenFile.addActionListener(new java.awt.event.ActionListener()
					{
					     public void actionPerformed(java.awt.event.ActionEvent evt) 
					     {
					     	parent.openFile();
					     }
					});

		itemOpenAppliance.addActionListener(new java.awt.event.ActionListener()
					{
					     public void actionPerformed(java.awt.event.ActionEvent evt) 
					     {
						parent.openAppliance();
						}
					});

		// Invokes the save dialog to save the configuration to the appliance


		itemSaveAppliance.addActionListener(new java.awt.event.ActionListener()
		{
		     public void actionPerformed(java.awt.event.ActionEvent evt) 
		     {
			// Each save path sets its own saving status (1, 2 or 3) before calling its save
			// method.
			VpmFrame.setSavingStatus(1);
			parent.saveAppliance();
		     }
		});

		// Invokes the save dialog to save the configuration to a local file


		itemSaveFile.addActionListener(new java.awt.event.ActionListener()
		{
		     public void actionPerformed(java.awt.event.ActionEvent evt) 
		     {
			VpmFrame.setSavingStatus(2);
			parent.saveFile();
		     }
		});

		itemSaveAsVersion.addActionListener(new java.awt.event.ActionListener()
		{
		     public void actionPerformed(java.awt.event.ActionEvent evt) 
		     {
 
				SaveAsVersionDialog asrdialog=new SaveAsVersionDialog(parent,parent.getPropertyManager(),true);
				asrdialog.snapToCenter(parent); 
				asrdialog.setVisible(true);
				// Only a return code of 0 from the dialog leads to a save; any other code saves
				// nothing.
				if (asrdialog.getReturnCode()==0) {
					String applianceVersion=asrdialog.getApplianceVersion();
					VpmFrame.setSavingStatus(3);
					parent.saveRapidDeployFile(applianceVersion);
				}
		     }
		});


		itemSaveTemplateToServer.addActionListener(new java.awt.event.ActionListener()
						{
						     public void actionPerformed(java.awt.event.ActionEvent evt) 
						     {
							  parent.saveTemplateToServer();
						     }
						});


		
		itemSaveConfigToServer.addActionListener(new java.awt.event.ActionListener()
						{
						     public void actionPerformed(java.awt.event.ActionEvent evt) 
						     {
						        parent.saveConfigToServer();
						     }
						});

		itemCreateTemplate.addActionListener(new java.awt.event.ActionListener()
				{
				     public void actionPerformed(java.awt.event.ActionEvent evt) 
				     {
				    	 parent.createTemplateFromConfig();  
				     }
				});

		
		itemFileNewConfig.addActionListener(new java.awt.event.ActionListener()
					{
						public void actionPerformed(ActionEvent evt)
						{
							parent.newFile();
		         		}
					});
		
	    itemFileBackupEx.addActionListener(new java.awt.event.ActionListener()
	    {
	     public void actionPerformed(java.awt.event.ActionEvent evt) 
	     {
	      parent.backup();
	     }
	});

	itemFileUpgrade.addActionListener(new java.awt.event.ActionListener()
	{
	     public void actionPerformed(java.awt.event.ActionEvent evt) 
	     {
	      parent.upgrade();
	     }
	});

	itemFileManageAdminUsers.addActionListener(new java.awt.event.ActionListener()
	{
	     public void actionPerformed(java.awt.event.ActionEvent evt) 
	     {
	      parent.manageAdminUsers(ManageAdminUsersDialog.AdminUserObj.ALL_ROLES);
	     }
	});
	
	
		itemCreateBackup.addActionListener( new java.awt.event.ActionListener() 
		{
			public void actionPerformed( java.awt.event.ActionEvent actionEvent ) 
			{
				// getState already holds the new check state when this runs, so checked sends
				// enable and unchecked sends disable.
				if ( itemCreateBackup.getState() && actionEvent.getID() == ActionEvent.ACTION_PERFORMED) 
				{        
					parent.getPropertyManager().notifyUIEvent(this, "cmd.file.backup", "file.backup.enable");
				} 
				else if (actionEvent.getID() == ActionEvent.ACTION_PERFORMED) 
				{
					parent.getPropertyManager().notifyUIEvent(this, "cmd.file.backup", "file.backup.disable");
				}
			}
		});
		
		itemFileNewConfig.setAccelerator(KeyStroke.getKeyStroke(newMenuItemMne,Event.CTRL_MASK));		
		// Accelerators reuse the mnemonic characters. Open from appliance uses Ctrl plus the File
		// menu mnemonic, and local save uses Ctrl plus the Save menu mnemonic.
		itemOpenAppliance.setAccelerator(KeyStroke.getKeyStroke(fileMenuMne, Event.CTRL_MASK));
		itemOpenFile.setAccelerator(KeyStroke.getKeyStroke(openMenuMne,Event.CTRL_MASK));
		
		itemOpenAppliance.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/openFire-normal.png"));
		itemOpenAppliance.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/openFire-gray.png"));
		
		itemOpenFile.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/open-normal-2.png"));
		itemOpenFile.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/open-gray-2.png"));		
		
		itemSaveAppliance.setAccelerator(KeyStroke.getKeyStroke(saveToFireBoxMenuItemMne ,Event.CTRL_MASK));
		itemSaveFile.setAccelerator(KeyStroke.getKeyStroke(saveMenuMne  ,Event.CTRL_MASK));	
		itemSaveConfigToServer.setAccelerator(KeyStroke.getKeyStroke(saveToServerMenuItemMne  ,Event.CTRL_MASK));
		itemSaveTemplateToServer.setAccelerator(KeyStroke.getKeyStroke(saveToServerMenuItemMne  ,Event.CTRL_MASK));
		itemSaveAsVersion.setAccelerator(KeyStroke.getKeyStroke(saveAsVersionMenuItemMne  ,Event.CTRL_MASK));
		
		itemSaveAppliance.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/SaveFire-normal.png"));
		itemSaveAppliance.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/SaveFire-gray.png"));
		
		itemSaveFile.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-normal.png"));
		itemSaveFile.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-gray.png"));
		
		itemSaveConfigToServer.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/mgmt_server.png"));
		itemSaveTemplateToServer.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/mgmt_server.png"));
		
		itemSaveAsVersion.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-normal.png"));
		itemSaveAsVersion.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Save-gray.png"));
		
		/*
		 *
		 * Add menu items.
		 * 
		 */
		
		int itemCount = 0;
		// itemCount counts items in the current top-level group, so a separator is added only
		// after a non-empty group and the count is then reset. itemCount2 counts what went into
		// the Open and Save submenus.
		int itemCount2 = 0;
		
		

		
		
		
		// New is offered only for masterPerm 2, and never for a managed device or in template
		// mode.
		if ( 2 == masterPerm 
			&& ! isManagedDevice
			&& ! isTemplateMode)
		{
			menuFile.add(itemFileNewConfig);
			itemCount++;
		}

		if (this.modifyAllowed)  {
			if (!isManagedDevice && !isTemplateMode) {
				menuFileOpen.add(itemOpenAppliance);
				menuFileSave.add(itemSaveAppliance);
				itemCount2++;
			} else { // managed device or template
			    if (isTemplateMode) {
					menuFileSave.add(itemSaveTemplateToServer);
			    } else if (isManagedDevice) {
					menuFileSave.add(itemSaveConfigToServer);
			    }
			    itemCount2++;
			}
		} else {
			// When modify is not allowed, opening from the appliance stays available only for
			// masterPerm 1 on a device this check reports as DVCP-managed.
			boolean dvcpManagedDevice=((VPMPropertyManager)parent.getPropertyManager()).isDvcpManagedDevice();
			if (1==masterPerm && dvcpManagedDevice) {
				menuFileOpen.add(itemOpenAppliance);
				itemCount2++;
			}
		}

		// Local file save and version save need a non-zero masterPerm and no template mode. A
		// managed device can save locally but not open a local file.
		if ( 0 != masterPerm 
			&& ! isTemplateMode) 
		{
			if (!isManagedDevice) {
			    menuFileOpen.add(itemOpenFile); // file menu > open > local file... 
			}
			menuFileSave.add(itemSaveFile); // file menu > save > local file... 
			menuFileSave.add(itemSaveAsVersion); // file menu > save > fireware version... 
			menuFileSave.add(new javax.swing.JSeparator());
			menuFileSave.add(itemCreateBackup);
			itemCount2++;		}
		
		if (itemCount2 > 0) {
			// The Open submenu can stay empty (for example, a managed device with modify allowed),
			// so it is added only if it has items.
			if(menuFileOpen.getMenuComponentCount() > 0)
				menuFile.add(menuFileOpen);
			menuFile.add(menuFileSave);
			itemCount++;
		}

		
		// Creating a template from a config needs a managed device, no template mode and
		// configTemplates 2.
		if (isManagedDevice
				&& ! isTemplateMode
				&&  2 == configTemplates ) {
				menuFile.add(itemCreateTemplate);
				itemCount++;
			
		}
		
		if(itemCount > 0) {
			menuFile.add( new JSeparator());
			itemCount = 0;
		}
		
		if (  2 == backupDevice && !isTemplateMode) {
		   menuFile.add(itemFileBackupEx);
		   itemCount++;
		}  
		
		if (  2 == upgradeDevice  && !isTemplateMode) 
		{
			menuFile.add(itemFileUpgrade);
			itemCount++;
		}
		
		if(itemCount > 0) {
			menuFile.add( new JSeparator());
			itemCount = 0;
		}

		// The separator here is unconditional, so Manage Admin Users always forms its own group.
		if (  2 == changePasswds && !isTemplateMode) {
			menuFile.add(itemFileManageAdminUsers);
			menuFile.add( new JSeparator());
		}
		
		// Exit is always added. History is built only when masterPerm is non-zero, and it must
		// come after Exit because buildHistory inserts relative to the end of the menu.
		if  (0 != masterPerm) {
			if (!isTemplateMode) {
	    		menuFile.add(new javax.swing.JSeparator());
			}
	    	menuFile.add(itemFileExit);
			buildHistory();			
		} else {
			menuFile.add(itemFileExit);
		}
		
		add(menuFile);
	}
	
	
}
