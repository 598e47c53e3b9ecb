/*
 * Builds the main window's menu bar with File and Help menus. File items do not act directly: they
 * post named events ("server.exit", "server.backup.restore") through the CSMMediator, so whichever
 * listeners are registered there handle them. Help holds a help-contents item handed to
 * HelpManager and an About item. About loads version properties from the classpath and shows an
 * AboutDialog centred on the parent frame.
 */
package com.oblato.serveradmin;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.AboutDialog;
import com.oblato.util.WGImageFactory;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.apache.log4j.Logger;


public class CSMMenuBar extends JMenuBar {
	private Logger logger = Logger.getLogger(CSMMenuBar.class);

	private JMenu menuFile;
	private JMenuItem menuFileExit;
	private JMenuItem menuFileBackup;

	private JMenu menuHelp;
	private JMenuItem menuHelpAbout;

	private JFrame parent;
	
	private CSMMediator csmMediator;

	public CSMMenuBar(JFrame parent, CSMMediator csmMediator) {
		this.parent = parent;
		this.csmMediator = csmMediator;
		
		buildFileMenu();
		buildHelpMenu();
	}

	private void buildFileMenu() {

		menuFile = new JMenu(Resource.getString("csm.menu.file"));

		menuFileExit = new JMenuItem(Resource.getString("csmapplication.popupmenu.exit"),KeyEvent.VK_X);
		// Alt+F opens the File menu, and X is the exit item's mnemonic within it.
		menuFile.setMnemonic(KeyEvent.VK_F);

		menuFileBackup = new JMenuItem(Resource.getString("csmapplication.popupmenu.backup"),KeyEvent.VK_B);
		menuFileBackup.setMnemonic(KeyEvent.VK_B);

		menuFileBackup.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Here `this` is the anonymous ActionListener, not the menu bar, so the listener
				// is the event source seen by mediator listeners.
				csmMediator.notifyUIEvent(this, "server.backup.restore");
			}});

		menuFileExit.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Exit only posts an event; the mediator's listeners must react for anything to
				// close.
				csmMediator.notifyUIEvent(this, "server.exit");
			}});
		
		menuFile.add(menuFileExit);

		this.add(menuFile);
	}

	private void buildHelpMenu() {

		menuHelp = new JMenu(Resource.getString("csm.menu.help"));

		menuHelpAbout = new JMenuItem (
				Resource.getString("csm.about.menu"),
				KeyEvent.VK_A
		);
		menuHelp.setMnemonic(KeyEvent.VK_H);

		JMenuItem jmiHelpContent = new JMenuItem(Resource.getString("csm.helpcontents.menu"));
		jmiHelpContent.setIcon(WGImageFactory.getInstance().getImage("com/oblato/serveradmin/images/help.png"));
		jmiHelpContent.setDisabledIcon(WGImageFactory.getInstance().getImage("com/oblato/serveradmin/images/help.png"));
		// No ActionListener is attached to this item here; the item is passed to
		// HelpManager.registerMainHelp instead.
		HelpManager.registerMainHelp(jmiHelpContent);
		jmiHelpContent.setMnemonic(KeyEvent.VK_H);
		menuHelp.add(jmiHelpContent);

		menuHelp.add(new JSeparator());
		menuHelpAbout.addActionListener (
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						menuHelpAbout_actionPerformed(e);
					}

				}
		);
		menuHelp.add(menuHelpAbout);

		this.add(menuHelp);
	}

	public void menuHelpAbout_actionPerformed(ActionEvent e) {
		Properties version = loadVersionProperties("com/oblato/serveradmin/$Version.properties");
		AboutDialog about = new AboutDialog(parent, version);
		about.setImage(WGImageFactory.getInstance().getImage("com/oblato/serveradmin/images/wsc_title.png"));
		Dimension dialogSize = about.getPreferredSize();
		Dimension frameSize = parent.getSize();
		Point loc = parent.getLocation();
		// The dialog is centred over the frame, not the screen. For example, a frame of 800x600 at
		// (100,50) and a dialog of 400x300 give x=(800-400)/2+100=300 and y=(600-300)/2+50=200. A
		// dialog larger than the frame gets a negative offset and starts left of or above the
		// frame.
		about.setLocation((frameSize.width - dialogSize.width) / 2 + loc.x, (frameSize.height - dialogSize.height) / 2 + loc.y);

		about.setVisible(true);
	}


	protected Properties loadVersionProperties(String resourceName) {
		Properties properties = new Properties();
		ClassLoader classLoader = getClass().getClassLoader();
		if (classLoader == null) {
			classLoader = ClassLoader.getSystemClassLoader();
		}
		try {
			// The resource is looked up through ClassLoader.getSystemResource. If it is absent,
			// the null URL causes an exception that is caught and logged, and the method returns
			// an empty Properties.
			properties.load(ClassLoader.getSystemResource(resourceName).openStream());
		} catch (Exception exception) {
			logger.error(exception);
		}
		return properties;
	}
}
