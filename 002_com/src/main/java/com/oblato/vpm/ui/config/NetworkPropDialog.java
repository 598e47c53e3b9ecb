/*
 * Builds a localized, resizable network configuration dialog around a NetworkPropPane, but only
 * once the configuration has an OS compatibility version. During construction hasCompatVersion may
 * open a modal CompatibilityVersionDialog to obtain one. If the version is still empty afterwards,
 * the constructor stops early, and both setVisible and show then do nothing, so the dialog never
 * appears. When construction completes, checkPermissions disables the OK button and the pane for
 * view-only users. The title is resolved at class load from a default, then from the resource
 * bundle, and is copied into TITLE by a later static block.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JButton;

import org.apache.log4j.Logger;

public class NetworkPropDialog extends CommonPropDialog implements CheckPermission {

	/**
	 * Class Log4J Logger
	 */
	static Logger logger = Logger.getLogger(NetworkPropDialog.class);

	/**
	 * resource file name
	 */
	final static String resourceFile = "com.oblato.vpm.ui.config.Resource";

	/**
	 * string resources
	 */
    static ResourceBundle res = null;
	
	private static String titleText;
	/**
	 * Set once in each constructor. It is true only when a compatibility version already existed
	 * or was entered in the prompt, and it gates setVisible and show.
	 */
	private final boolean m_hasCompatibleVersion;

    static {
        try {
            // Defaults come first, so the title is set even if the bundle fails to load.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

	/**
	 * resource defaults.
	 */
	private static void resourceDefaults() {
		//NetworkPropDialog.ui.titleText=Network Configuration
		titleText = "Network Configuration";
	} // resourceDefaults()

    /**
     * initialize localization.
     */
    private static void initLocalization() {
        try { 
            String resStr = null;
            
            //	%%% NetworkPropDialog.ui.titleText %%%
            resStr = LocalizeUtils.getResStr(res, "NetworkPropDialog.ui.titleText");
            if (resStr != null) {titleText = resStr;}
            
		} catch (Throwable e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
	    }
	} // initLocalization()
	// =========================================================================================

	/**
	 * final title text
	 */
	private static String TITLE = null;
	static {
		// Static initializers run in source order, so TITLE receives the title already localized
		// by the block above.
		TITLE = titleText;
	}

	private NetworkPropPane panelMain;	
	private UtilButtonPanel panelButton = new UtilButtonPanel(11); 
	
	private IPropertyManager propManager = null;

	public NetworkPropDialog(Frame f, IPropertyManager propManager, boolean modal) {
		super(f, TITLE, modal);

		panelMain = null;

		Assert.isTrue(propManager != null);

		this.propManager = propManager;
		
		// propManager must be assigned before this call, because hasCompatVersion reads it and may
		// block on a modal prompt.
		m_hasCompatibleVersion = hasCompatVersion();
		// Returning here leaves panelMain null and skips initialize, so the dialog has no content
		// and is never shown.
		if(!m_hasCompatibleVersion)
			return;

		panelMain = new NetworkPropPane(propManager);
		super.initialize(panelMain, panelButton, false);

		setResizable(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		checkPermissions(propManager);
	}

	public NetworkPropDialog(Dialog d, IPropertyManager propManager, boolean modal) {
		super(d, TITLE, modal);

		panelMain = null;

		Assert.isTrue(propManager != null);

		this.propManager = propManager;
		
		m_hasCompatibleVersion = hasCompatVersion();
		if(!m_hasCompatibleVersion)
			return;

		panelMain = new NetworkPropPane(propManager);
		super.initialize(panelMain, panelButton, false);
		
		setResizable(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		checkPermissions(propManager);
	}
	
	/**
	 * Requires a fully constructed dialog, since panelMain is null when no compatibility version
	 * was set.
	 */
	public void turnToDnsTab() {
		panelMain.turnToDnsTab();
	}
	
	public void turnToPPPoETab() {
		panelMain.turnToPPPoETab();
	}
	
	public JButton getHelpButton() {
		return panelButton.getHelpButton();
	}

	public void checkPermissions(IPropertyManager propManager, Object obj) {
		// The extra argument is ignored, and the check is the same as the single-argument form.
		checkPermissions(propManager);
	}	

	public void checkPermissions(IPropertyManager propManager) {
		try {
			// This call needs a DefaultPropertyManager whose permission manager is a
			// VPMPermissionManager. Any cast failure is caught below and logged, and the dialog
			// stays editable.
			int permission = ((VPMPermissionManager) ((DefaultPropertyManager)propManager).getPermissionManager()).getPermission(206);
			// Records in the base dialog whether the permission value is 1. The branch below
			// applies view-only mode only for that value.
			setViewOnly(1 == permission);
			if (1 == permission) {
				setViewOnly(true);
				panelButton.getOkButton().setEnabled(false);
				panelMain.setGUIEnabled(false);
				
				// Sets the title to whatever getTitle now returns, which changes something only if
				// the base class builds the title from the view-only state.
				setTitle(getTitle());
					
				if (((VPMPropertyManager)propManager).showPromptForViewOnlyMode()) {
					ViewOnlyNotificationDialog vond = new ViewOnlyNotificationDialog(this, propManager);
					vond.snapToCenter(this);
					vond.setVisible(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	} // checkPermissions()
	
	public void setVisible(boolean b) {
		// A dialog whose constructor returned early ignores both showing and hiding.
		if(!m_hasCompatibleVersion)
			return;

		super.setVisible(b);
	}

	/**
	 * Checks whether the property manager has the compatible version.  
	 * 
	 * @return true if the property manager has the compatible version; false otherwise.
	 */
	protected boolean hasCompatVersion() {
		String compatVersion = ((VPMPropertyManager) propManager).getCompatVersion();
		// If no compat version specified, pop up Firewall Version dialog.
		if("".equals(compatVersion)) {
			Container c = getParent();
			CompatibilityVersionDialog compatDlg = null;
			// The prompt is owned by this dialog's parent container, and any parent that is not a
			// Frame is cast to Dialog.
			if(c instanceof Frame) {
				compatDlg = new CompatibilityVersionDialog((Frame)c, propManager, true);
			}
			else {
				compatDlg = new CompatibilityVersionDialog((Dialog)c, propManager, true);
			}
			compatDlg.snapToCenter(c);
			compatDlg.setVisible(true);
			// Only a return code of 0 re-reads the version. Any other code keeps the empty string,
			// which leads to false below.
			if(compatDlg.getReturnCode() == 0) {
				compatVersion = ((VPMPropertyManager) propManager).getCompatVersion();
			}
			
			// if they canceled the Firewall Version Dialog, close this window
			if("".equals(compatVersion))
				return false;
		}
		return true;
	} // hasCompatVersion()	
	
	/**
	 * The <strong>show()</strong> method.
	 * 
	 * @deprecated
	 */
	public void show() {
		if(!m_hasCompatibleVersion)
			return;

		super.show();
	}

	/**
	 * main()
	 * 
	 * @param args args
	 */
	public static void main(String[] args) {
		try {
			UIUtils.fixDisplayJDK1_4(); // display fix for JDK 1.4
			IPropertyManager mgr = new VPMPropertyManager();
			// Runs the dialog on its own with a new VPMPropertyManager and no owner frame, prints
			// its return code and exits.
			NetworkPropDialog dlg = new NetworkPropDialog((Frame) null, mgr, true);
			dlg.setVisible(true);
			System.out.println("==> ret code: " + dlg.getReturnCode());

			System.exit(0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	
}
