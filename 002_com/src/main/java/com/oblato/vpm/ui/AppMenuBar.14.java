package com.oblato.vpm.ui;

import com.oblato.uiutil.AboutDialog;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.event.PropertyManagerEvent;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Properties;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.MenuListener;

import org.apache.log4j.Logger;

public class AppMenuBar
extends JMenuBar
implements UIEventListener, PropertyManagerListener, MenuListener {
	private static Logger logger = Logger.getLogger(AppMenuBar.class);

	private VpmFrame parent = null;
	private JMenuItem itemSaveTemplateToServer;
	private JMenuItem itemSaveConfigToServer;
	private JMenuItem itemFileBackupEx;
	private JMenuItem itemFileUpgrade;
	private JMenuItem itemFileManageAdminUsers;
	private JCheckBoxMenuItem itemCreateBackup;
	private JMenuItem deleteMenuItem;
	private JRadioButtonMenuItem radioItemLIcons;
	private JRadioButtonMenuItem radioItemDetails;
	private JCheckBoxMenuItem itemAutoOrder;
	private JSeparator hotspotSeparator = new JSeparator();
	private JMenuItem menuHotspot;
	private JMenuItem itemQuotas;

	private JMenuItem itemNetworkModem;
	private JMenuItem itemNetworkWireless;
	private JMenuItem menuItemStaticArp;
	private JMenuItem itemGatewayWirelessController;
	private JMenuItem itemMobileSecurity;
	private JMenuItem itemMulticast;
	private JMenu menuFirecluster;
	private JMenuItem itemTCR;
	static private String tcrMenuItem;
	static private String tcrMenuItem126;

	/**
	 * Stays true until a read-only event arrives.
	 */
	private boolean modifyAllowed = true;

	// global menu handlers
	public void menuHelpAbout_actionPerformed(ActionEvent e) {
		Properties props = loadVersionProperties("com/oblato/vpm/$Version.properties");
		AboutDialog dlg = new AboutDialog(parent, props);

		dlg.setImage(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/Policy-48.png"));

		// center the dialog over the frame
		Dimension aboutDlgSize = dlg.getPreferredSize();
		Dimension frmSize = parent.getSize();
		Point loc = parent.getLocation();
		// For a 400x300 dialog over an 800x600 frame at (100,50), this places the dialog at
		// (300,200); a dialog larger than the frame gets a position left of or above the frame.
		dlg.setLocation((frmSize.width - aboutDlgSize.width) / 2 + loc.x, (frmSize.height - aboutDlgSize.height) / 2 + loc.y);

		dlg.setVisible(true);
	}

	/**
	 * Loads the version properties for use by the about dialog.
	 *
	 * @param propFile the property file to load
	 *
	 * @return the resulting properties
	 */
	protected Properties loadVersionProperties(String propFile) {
		Properties lvpProps = new Properties();
		ClassLoader loader = this.getClass().getClassLoader();

		// getClassLoader() returns null for the bootstrap loader, so fall back to the system
		// loader in that case.
		if(loader == null) {
			loader = ClassLoader.getSystemClassLoader();
		}

		// A missing resource makes getResource() return null and openStream() throw, so any
		// failure is logged and the properties come back empty rather than stopping the About
		// dialog.
		try {
			// load the version text file and return the properties
			lvpProps.load(loader.getResource(propFile).openStream());
		} catch(Exception e) {
			logger.error(e);
		}

		return lvpProps;
	}

	// **************************************************************************
	// listener interface
	// **************************************************************************

	public void uiEvent(UIEvent ev) {
		// Catches Throwable so that a failing handler is logged here instead of propagating to
		// whoever fired the event.
		try {
			uiEventHandlers(ev);

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/*
	 * handles the events related to ui user-selection settings
	 */
	private void uiEventHandlers(UIEvent ev) {
		// Events with other names are ignored; a null or unrecognised view name selects large
		// icons.
		if (ev.getEvent().equals("arena.view")) {
			String name = (String) ev.getEventObj();
			if (name != null && name.equals("details")) {
				radioItemDetails.setSelected(true);
			} else {
				radioItemLIcons.setSelected(true);
			}
		} else if (ev.getEvent().equals("table.order")) {
			String name = (String) ev.getEventObj();
			if (name != null && name.equals("auto")) {
				itemAutoOrder.setSelected(true);
			} else {
				itemAutoOrder.setSelected(false);
			}
		} else if (ev.getEvent().equals("main.ui.readonly")) {
			// Switch the menu items that are related to modifying the current
			// config

			// if the current device can be configured
			modifyAllowed = !((Boolean) ev.getEventObj()).booleanValue();
			itemSaveTemplateToServer.setEnabled(modifyAllowed);
			itemSaveConfigToServer.setEnabled(modifyAllowed);
			itemFileBackupEx.setEnabled(modifyAllowed);
			itemFileUpgrade.setEnabled(modifyAllowed);
			itemFileManageAdminUsers.setEnabled(modifyAllowed);
			deleteMenuItem.setEnabled(modifyAllowed);
		} else if(ev.getEvent().equals("cmd.file.backup")) {
			String cmd = (String) ev.getEventObj();
			if(cmd != null && cmd.equals("file.backup.enable")) {
				itemCreateBackup.setSelected(true);
			} else {
				itemCreateBackup.setSelected(false);
			}
		}
	}

	// nothing to do on property changes
	public void propertyEvent(PropertyManagerEvent pme) {
	}

	/**
	 * Firebox Cloud hides these items; any other device shows them again.
	 */
	public void updateForFireboxCloud(boolean isFireboxCloud) {
		boolean menuVisibility = !isFireboxCloud;
		setComponentVisibility(itemNetworkModem, menuVisibility);
		setComponentVisibility(itemNetworkWireless, menuVisibility);
		setComponentVisibility(menuItemStaticArp, menuVisibility);
		setComponentVisibility(itemGatewayWirelessController, menuVisibility);
		setComponentVisibility(itemMobileSecurity, menuVisibility);
		setComponentVisibility(itemMulticast, menuVisibility);
		setComponentVisibility(hotspotSeparator, menuVisibility);
		setComponentVisibility(menuHotspot, menuVisibility);
		setComponentVisibility(itemQuotas, menuVisibility);
	}

	public void setFireclusterMenuVisibility() {
		SystemParamsObj prop = (SystemParamsObj)parent.getPropertyManager().getProp("system-parameters", "");
		// The FireCluster menu is shown only for models that support it.
		setComponentVisibility(menuFirecluster, ModelInfo.supportsFireCluster(prop.getForModel()));
	}

	/**
	 * Null components are skipped, so items that were never created do not fail the visibility
	 * updates.
	 */
	private void setComponentVisibility(JComponent comp, boolean visibility) {
		if (comp != null) {
			comp.setVisible(visibility);
		}
	}

	/**
	 * The label depends on whether the config is compatible with OS 12.6 or later.
	 */
	public void updateMenuItems() {
		if (ConfigUtils.isOSCompat_12_6_plus(parent.getPropertyManager())) {
			if (itemTCR != null) {
				itemTCR.setText(AppMenuBar.tcrMenuItem126);
			}
		} else {
			if (itemTCR != null) {
				itemTCR.setText(AppMenuBar.tcrMenuItem);
			}
		}
	}
} // class AppMenuBar
