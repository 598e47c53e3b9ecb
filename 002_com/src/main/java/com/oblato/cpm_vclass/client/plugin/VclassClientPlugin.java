/*
 * Singleton client plugin that hands the management console this appliance family's objects:
 * appliance models, management-settings data and panels, detail frames, counter chart settings and
 * a bulk license import action. Localized strings and images are loaded from "resources/" through
 * the class loader, and icons are wrapped so they paint at the current DPI scale. The static block
 * registers help constants when the class is initialized, before any instance exists. pluginInfo
 * is built during construction from getString and getImageIcon, so the first getInstance call runs
 * those lookups.
 */
package com.oblato.cpm_vclass.client.plugin;

import com.formdev.flatlaf.util.ScaledImageIcon;
import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.appliance.detail.ApplianceDetailFrame;
import com.welnofen.cpm.client.common.CReflectiveAction;
import com.welnofen.cpm.client.common.HelpConst;
import com.welnofen.cpm.client.plugin.DClientPluginInfo;
import com.welnofen.cpm.client.plugin.IClientPlugin;
import com.welnofen.cpm.rmi.DApplianceBasicInfo;
import com.welnofen.cpm.rmi.DApplianceMgmtSettings;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.cpm_vclass.client.appliance.VclassAppliance;
import com.oblato.cpm_vclass.client.appliance.VclassMgmtSettingsPanel;
import com.oblato.cpm_vclass.client.appliance.detail.VclassApplianceDetailFrame;
import com.oblato.cpm_vclass.client.appliance.license.BulkLicenseImport;
import com.oblato.cpm_vclass.client.help.VclassHelpConst;
import com.oblato.cpm_vclass.rmi.DVclassApplianceMgmtSettings;
import com.oblato.cpm_vclass.util.plugin.VclassPlugin;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class VclassClientPlugin
		extends VclassPlugin
		implements IClientPlugin {

	static {
		// Runs once at class initialization, so help registration happens even before getInstance
		// is first called.
		HelpConst.addHelpConst(
				1,
				VclassHelpConst.getInstance());
	}

	/**
	 * A missing bundle or image does not throw here: the name and description then hold "Missing
	 * ..." text and the icon is null.
	 */
	private DClientPluginInfo pluginInfo = 
			new DClientPluginInfo(
					getString("common", "name"),
					getString("common", "description"),
					getImageIcon("VclassAppliance100.gif")); //hook in graphic
	
	
	/**
	 * Static and created lazily by getBulkLicenseImportAction, so every caller gets the same
	 * action object.
	 */
	private static CReflectiveAction bulkLicenseImportAction;

	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static VclassClientPlugin getInstance() {
		if (instance == null)
			instance = new VclassClientPlugin();

		return instance;
	}

	public Image getImage(String fileName) {
		try {
			// The name is resolved from the class loader root, e.g. "VclassAppliance100.gif"
			// becomes "resources/images/VclassAppliance100.gif".
			URL url = getClass().getClassLoader().getResource("resources/images/" + fileName);
			if (url == null)
				EZLogger.println("ClientPlugin.getImage", "Unable to load image: "+fileName);
			return Toolkit.getDefaultToolkit().getImage(url);
		} catch (Exception  e) {
			EZLogger.println("ImageLoader fail to load:" + fileName);
		}
		return null;
	}

	/**
	 * Get ImageIcon from plugin local resources, wrapped so that it is
	 * painted scaled to the current DPI scale factor.
	 */
	public ImageIcon getImageIcon(String fileName) {
	    try {
	        URL url = getClass().getClassLoader().getResource("resources/images/" + fileName);
	        if (url == null) {
	            EZLogger.println("ClientPlugin.getImageIcon", "Unable to load image: "+fileName);
	            return null;
	        }

	        // Unlike getImage, a missing resource returns null before any icon is built.
	        return new HiDPIImageIcon(new ImageIcon(url));
	    } catch (Exception e) {
            EZLogger.println("ImageLoader fail to load:" + fileName);
	    }
	    return null;
	}
	
	/**
	 * The raw image goes to super so getImage still returns it, while painting and both size
	 * methods go through ScaledImageIcon, keeping the reported size equal to the painted size.
	 */
	private static final class HiDPIImageIcon extends ImageIcon {
	    private final ScaledImageIcon scaledIcon;

	    HiDPIImageIcon(ImageIcon original) {
	        super(original.getImage());
	        scaledIcon = new ScaledImageIcon(original);
	    }

            @Override
	    public void paintIcon(Component c, Graphics g, int x, int y) {
	        scaledIcon.paintIcon(c, g, x, y);
	    }

            @Override
	    public int getIconWidth() {
	        return scaledIcon.getIconWidth();
	    }

            @Override
	    public int getIconHeight() {
	        return scaledIcon.getIconHeight();
	    }
	}

	/**
	 * maps i18n ids to strings from localization files
	 * @param filename
	 * @param id
	 * @return the localized string if id is found, error message string if not
	 */
	public String getString(String filename,String id) {
		return getStringX(filename,id,true);
	}

	/**
	 * Fails silently with "" instead of a placeholder, so callers can test for an empty result to
	 * detect a missing id.
	 */
	public String getStringIfFound(String filename, String id) {
		return getStringX(filename, id, false);
	}

	/**
	 * The bundle "resources/" + filename is loaded first, then the id is looked up, and each step
	 * fails separately; for example, getString("common", "name") returns "Missing Localization
	 * File common" if the bundle is absent, or "Missing localization id name" if only the key is
	 * absent.
	 */
	private String getStringX(String filename,String id,boolean logMessage) {
		ResourceBundle res;
		try {
			res = WgResourceBundleLoader.getBundle(
					"resources/" + filename);
		} catch (MissingResourceException e) {
				if (logMessage) {
					EZLogger.println(
							"[Localization Error] localization file \"" +
					filename + "\" not found.");
					// Only the missing-file case logs the exception itself; a missing id logs just
					// the message.
					EZLogger.println(e);
					return "Missing Localization File " + filename;
				} else {
					return "";
				}

			}
		try {
			return res.getString(id);
		} catch (MissingResourceException e) {
				if (logMessage) {
					EZLogger.println(
							"[Localization Error] \""
									 + id + "\" not found in " +
									 "localization file \"" + filename + "\".");
					return "Missing localization id " + id;
				} else {
					return "";
				}
		}

	}

	/**
	 * Private, so getInstance is the only way to obtain the plugin.
	 */
	private VclassClientPlugin() {}

	@Override
	public String getPluginVersion() {
		return "1.0";
	}

	@Override
	public String getRequiredBaseVersion() {
		return "5.0";
	}

	private static VclassClientPlugin instance;

	@Override
	public int[] getApplianceTypes() {
		// Returns the array object itself rather than a copy, so a caller that changes it changes
		// what later calls see.
		return applianceTypes;
	}

	@Override
	public DClientPluginInfo getClientPluginInfo() {
		return pluginInfo;
	}

	@Override
	public Appliance createNewAppliance(DApplianceBasicInfo basicInfo) {
		return new VclassAppliance(basicInfo);
	}

	@Override
	public DApplianceMgmtSettings createDApplianceMgmtSettings() {
		return new DVclassApplianceMgmtSettings();
	}

	/**
	 * The cast succeeds only for settings made by createDApplianceMgmtSettings; any other subclass
	 * throws ClassCastException.
	 */
	@Override
	public void setMgmtPassword(DApplianceMgmtSettings mgmtSettings, String passwd) {
		((DVclassApplianceMgmtSettings) mgmtSettings).rsPassword = passwd;
	}

	/**
	 * authServer is stored in the domain field; the same cast rule as setMgmtPassword applies.
	 */
	@Override
	public void setMgmtInfo(DApplianceMgmtSettings mgmtSettings, String userid, String passwd, String authServer) {
		((DVclassApplianceMgmtSettings) mgmtSettings).userId = userid;
		((DVclassApplianceMgmtSettings) mgmtSettings).rsPassword = passwd;
		((DVclassApplianceMgmtSettings) mgmtSettings).domain = authServer;
	}


	@Override
	public JPanel getBottomMgmtSettingsPanel(Appliance app, JFrame parent) {
		// Expects an appliance made by createNewAppliance, because the cast fails for any other
		// Appliance subclass.
		return new VclassMgmtSettingsPanel((VclassAppliance) app, parent);
	}

	@Override
	public ApplianceDetailFrame getApplianceDetailFrame(Appliance appl) {
		return new VclassApplianceDetailFrame(appl);
	}

	/**
	 * Returns null for every type, so no appliance-specific menu is supplied.
	 */
	@Override
	public JMenu getApplianceMenuFor(int appliancetype) {
		return null;
	}

	@Override
	public JToolBar getApplianceToolBarFor(int appliancetype) {
		return null;
	}

	@Override
	public void applianceSelected(Appliance[] appliances) {}

	@Override
	public String getCounterPackageName() {
		return "com.oblato.cpm_vclass.client.chart";
	}

	@Override
	public String[] getCounterXmlVersions() {
		// A new array is built on each call, so callers may change it freely.
		return new String[] {"8.0", "9.0", "9.1", "11.0"};
	}

	@Override
	public CReflectiveAction getBulkLicenseImportAction() {
		// The action refers to doBulkLicenseImport by a string name, so renaming that method
		// requires changing this string too.
		if (bulkLicenseImportAction == null) {
			bulkLicenseImportAction = new CReflectiveAction("Install Bulk Licenses ...", this,
					"doBulkLicenseImport");
		}

		return bulkLicenseImportAction;
	}

	/**
	 * Target invoked by the action; it only starts the shared BulkLicenseImport flow.
	 */
	public void doBulkLicenseImport() {
		BulkLicenseImport.getInstance().begin();
	}



	}
