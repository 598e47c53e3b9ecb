/*
 * Builds the menu bar for the statistics frame, with a File menu and a Help menu. The export and
 * print items do no work themselves; each sends a named event string to the mediator, which does
 * the handling. Exit hides the parent frame, and About loads version properties and centres an
 * AboutDialog over the parent. The constructor stores the mediator and parent before building the
 * menus, because the listeners read those fields when they fire.
 */
package com.oblato.adminui;

import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.AboutDialog;
import com.oblato.util.WGImageFactory;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Defines and implements the menu bar for the statistics display
 * window. It has a File and a Help menu.
 * 
 */
public class StatsMenuBar extends JMenuBar
{
	/**
	 * Used only to log failures from loadVersionProperties.
	 */
	private Logger logger = Logger.getLogger(StatsMenuBar.class);
	
	private StatsFrame parent = null;
	private AdminUIMediator mediator;
	
//   File menu
    private javax.swing.JMenu 		menuFile;
    private javax.swing.JMenuItem 	itemFileExit;
    
//  Help menu
    private JMenu 					menuHelp;
    private JMenuItem 				menuHelpAbout;
    /**
     * Created at field initialisation; accelerators and listeners are attached later in
     * buildFileMenu.
     */
    private JMenuItem               jMenuItemExportToExcel   = new JMenuItem(AdminUIConst.EXPORT_EXCEL, KeyEvent.VK_E);;
    private JMenuItem               jMenuItemExportToCsv   = new JMenuItem(AdminUIConst.EXPORT_CSV, KeyEvent.VK_C);;
    private JMenuItem               jMenuItemPrint   = new JMenuItem(AdminUIConst.PRINT, KeyEvent.VK_P);;
    

    /**
     * Creates the menu bar for the Stats Frame
     * 
     * @param parent The parent of the menu bar
     * @param mediator The parent's mediator.
     */
    public StatsMenuBar(StatsFrame parent, AdminUIMediator mediator)
    {
    	super();

    	this.mediator = mediator;
    	this.parent = parent;
    	this.buildFileMenu();
    	this.buildHelpMenu();
    }
    
    private void buildFileMenu()
    {
  	   menuFile = new JMenu(AdminUIConst.FILE_MENU);
  	   menuFile.add(jMenuItemExportToExcel);
  	   menuFile.add(jMenuItemExportToCsv);
  	   menuFile.addSeparator();
  	   menuFile.add(jMenuItemPrint);
  	   menuFile.addSeparator();
  	   // Ctrl+E mirrors the item's E mnemonic; the CSV and print items follow the same pattern
  	   // with C and P.
  	   jMenuItemExportToExcel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK));
  	   jMenuItemExportToExcel.addActionListener(new ActionListener(){
  		   public void actionPerformed(java.awt.event.ActionEvent e)
  		   {
  			   // Inside the anonymous class, this is the ActionListener, so the mediator receives
  			   // the listener as the event source, not the menu bar.
  			   mediator.notifyUIEvent(this, "export.to.excel");
  		   }
  	   });  	   
  	   jMenuItemExportToCsv.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
  	   jMenuItemExportToCsv.addActionListener(new ActionListener(){
  		   public void actionPerformed(java.awt.event.ActionEvent e)
  		   {
  			   mediator.notifyUIEvent(this, "export.to.csv");
  		   }
  	   });  	      	   
  	   jMenuItemPrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
  	   jMenuItemPrint.addActionListener(new ActionListener(){
  		   public void actionPerformed(java.awt.event.ActionEvent e)
  		   {
  			   mediator.notifyUIEvent(this, "print.report");
  		   }
  	   });  	         
         itemFileExit = new JMenuItem(AdminUIConst.FILE_EXIT_MENU, KeyEvent.VK_X);
         itemFileExit.addActionListener(new ActionListener() {
 	            public void actionPerformed(java.awt.event.ActionEvent e) {
 	            	// Hides the frame directly rather than through StatsFrame.exitActionPerformed,
 	            	// so size and position are not saved on this path.
 	            	parent.setVisible(false);
 		        }
 	        });
  		   menuFile.setMnemonic(KeyEvent.VK_F);
          menuFile.add(itemFileExit);
          this.add(menuFile);
    }
    
    
    
    
    
    
    private void buildHelpMenu()
    {
    	
        //  Help menu
        menuHelp = new JMenu(AdminUIConst.HELP);
        
        menuHelpAbout = new JMenuItem(AdminUIConst.HELP_ABOUT_MENU, KeyEvent.VK_A);
         
        
    	menuHelp.setMnemonic(KeyEvent.VK_H);
        // Help contents
        JMenuItem helpContentItem = new JMenuItem(AdminUIConst.HELP_CONTENTS_MENU);
        helpContentItem.setIcon(WGImageFactory.getInstance().getImage("com/oblato/adminui/images/help.png"));
        helpContentItem.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/adminui/images/help.png"));
        
        // Unlike the About item, no listener is attached here; the item is handed to
        // HelpManager.registerMainHelp.
        HelpManager.registerMainHelp(helpContentItem);
        helpContentItem.setMnemonic(KeyEvent.VK_C);
        menuHelp.add(helpContentItem);
        menuHelp.add(new JSeparator());
        
        menuHelpAbout.addActionListener(new ActionListener() {
		            public void actionPerformed(java.awt.event.ActionEvent e) {
		                menuHelpAbout_actionPerformed(e);
			        }
		        });
        menuHelp.add(menuHelpAbout);
        this.add(menuHelp);
        
    	
    }   //  buildHelpMenu
    
    public void menuHelpAbout_actionPerformed(ActionEvent e)
    {	
    	Properties props = loadVersionProperties("com/oblato/adminui/$Version.properties");
 	    
    	AboutDialog dlg = new AboutDialog(parent,props);
    	dlg.setImage(WGImageFactory.getInstance().getImage("com/oblato/adminui/images/quarantine_server_admin.png"));
    	Dimension dlg1 = dlg.getPreferredSize();
    	Dimension frm = parent.getSize();
    	Point loc = parent.getLocation();
    	// The dialog is centred over the parent: a parent 800x600 at (100, 50) with a 400x300
    	// dialog gives (300, 200).
    	dlg.setLocation((frm.width - dlg1.width)/2 + loc.x,(frm.height - dlg1.height)/2 + loc.y);
    	dlg.setVisible(true);           
    }
    
    /**
     * Returns an empty Properties object when loading fails; the prefix is a full resource path
     * resolved through the system class loader.
     */
    protected Properties loadVersionProperties(String prefix)
	{
		Properties m_versionProps = new Properties();
		ClassLoader cl = this.getClass().getClassLoader();
		
		if (cl == null)
		{
			cl = ClassLoader.getSystemClassLoader();
		}
		
		try
		{
			// properties file is in the build classpath.
			m_versionProps.load(ClassLoader.getSystemResource((prefix)).openStream());
		}
		catch (Exception ex)
		{
			// A missing resource makes getSystemResource return null, so openStream throws and
			// ends up here instead of reaching the caller.
			logger.error(ex);
		}	
        
        return m_versionProps;
	}
       
}	// StatsMenuBar
