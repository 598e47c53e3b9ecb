/*
 * Shows a resizable network configuration dialog that wraps a NetworkPropPane above a shared
 * button panel. Each constructor builds the pane from the property manager, lays both panels out
 * through the CommonPropDialog initializer, then runs the permission check, which can lock the
 * dialog into view-only mode. Showing is gated by hasCompatVersion, which asks for a compatibility
 * version first when none is stored. The title comes from static fields filled in when the class
 * loads, before any constructor runs.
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

public class NetworkPropDialog extends CommonPropDialog implements CheckPermission
{
	static Logger logger = Logger.getLogger(NetworkPropDialog.class);
	
    private NetworkPropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    private IPropertyManager propManager = null;

    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

    static ResourceBundle res = null;
    /**
     * Defaults are set before the bundle loads so the title keeps text if loading or the lookup
     * throws; any Throwable is only logged, so class loading goes on.
     */
    static
    {
      try
      {
        resourceDefaults();
        res =WgResourceBundleLoader.getBundle(resourceFile);
        initLocalization();
      } catch(Throwable t)
      {
        logger.error(t.getMessage(), t);
      }
    }

    private static String titleText;

    private static String TITLE;
    /**
     * Static blocks run in source order, so TITLE gets the localized titleText from the block
     * above; placed before it, TITLE would be null.
     */
    static
    {
        TITLE = titleText;
    }

    /**
     * The pane must be laid out before checkPermissions runs, since that check disables the OK
     * button and the pane's controls; a null property manager fails the assertion before anything
     * is built.
     */
    public NetworkPropDialog(Frame parent, IPropertyManager propManager, boolean isRetainSettings)
    {
        super(parent, TITLE, isRetainSettings);

        Assert.isTrue(propManager != null);

        this.propManager = propManager;

        this.panelMain = new NetworkPropPane(propManager);

        super.initialize(this.panelMain, this.panelButton,
                false);

        setResizable(true);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
        checkPermissions(propManager);        
    }

    public NetworkPropDialog(Dialog parent, IPropertyManager propManager, boolean isRetainSettings)
    {
        super(parent, TITLE, isRetainSettings);

        Assert.isTrue(propManager != null);

        this.propManager = propManager;

        this.panelMain = new NetworkPropPane(propManager);

        super.initialize(this.panelMain, this.panelButton,
                false);

        setResizable(true);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        checkPermissions(propManager);        
    }
    
    public void turnToDnsTab()
    {
        this.panelMain.turnToDnsTab();
    }
    
    public void turnToPPPoETab()
    {
        this.panelMain.turnToPPPoETab();
    }    
    
    public JButton getHelpButton()
    {
    	return panelButton.getHelpButton();
    }
    
	/**
	 * The second argument is ignored; this runs the single-argument check.
	 */
	public void checkPermissions(IPropertyManager propManager, Object netiObj)
	{
		checkPermissions(propManager);		
	}

	/**
	 * A status of 1 for permission 206 disables the OK button and the pane and, when the manager
	 * asks for it, shows a notice centred on this dialog. If the first cast or the lookup throws,
	 * the error is printed and logged and the dialog stays editable.
	 */
	public void checkPermissions(IPropertyManager propManager)
	{
		try
		{
			VPMPermissionManager perm = (VPMPermissionManager)(((DefaultPropertyManager)propManager).getPermissionManager());
			int status = perm.getPermission(206);
			// permission 1 means view-only access
			setViewOnly(status == 1);
			if(1 == status)
			{
				setViewOnly(true);
				
				//make ok button disabled
				panelButton.getOkButton().setEnabled(false);
		
				//disable the pane controls
				this.panelMain.setGUIEnabled(false);
				
				setTitle(getTitle());
				
				if(((VPMPropertyManager)propManager).showPromptForViewOnlyMode())
				{
					ViewOnlyNotificationDialog dlg = new ViewOnlyNotificationDialog(this, propManager);
					dlg.snapToCenter(this);
					dlg.setVisible(true);
				}
			}
		}
		catch(Exception e)
		{
		    e.printStackTrace();
			logger.error(e.getMessage(), e);
		}			
	}	

    /**
     * Hiding goes through the same gate, so setVisible(false) is also skipped whenever
     * hasCompatVersion returns false.
     */
    public void setVisible(boolean visible)
    {
        if (hasCompatVersion())
        {
            super.setVisible(visible);
        }
    }

    /**
     * An empty stored version opens a CompatibilityVersionDialog on this dialog's parent, which is
     * cast to Dialog whenever it is not a Frame. Only return code 0 causes the version to be
     * re-read, and the result is false if it is still empty. Example: the prompt closes with a
     * non-zero code, the version stays empty and this dialog is not shown.
     */
    protected boolean hasCompatVersion()
    {
        String compatVersion = ((VPMPropertyManager) this.propManager).getCompatVersion();
        if ("".equals(compatVersion))
        {
            Container pa = getParent();
            CompatibilityVersionDialog dialog = null;
            if (pa instanceof Frame)
            {
                dialog = new CompatibilityVersionDialog((Frame) pa, this.propManager, true);
            }
            else
            {
                dialog = new CompatibilityVersionDialog((Dialog) pa, this.propManager, true);
            }
            dialog.snapToCenter(pa);
            dialog.setVisible(true);
            if (dialog.getReturnCode() == 0)
            {
                compatVersion = ((VPMPropertyManager) this.propManager).getCompatVersion();
            }
            if ("".equals(compatVersion))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Same gate as setVisible, for callers that still use the older show method.
     */
    @Deprecated
    public void show()
    {
        if (hasCompatVersion())
        {
            super.show();
        }
    }

    /*
     * For test purpose.
     */
    public static void main(String[] args)
    {
        // Test harness: opens the dialog with no parent and a new VPMPropertyManager, prints the
        // return code and exits; a Throwable is only printed.
        try
        {
            UIUtils.fixDisplayJDK1_4();

            final IPropertyManager propMan = new VPMPropertyManager();

            NetworkPropDialog dialog = new NetworkPropDialog((Frame) null, propMan, true);

            dialog.setVisible(true);

            System.out.println("==> ret code: " + dialog.getReturnCode());

            System.exit(0);
        } catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    
    private static void resourceDefaults() {
      titleText  = "Network Configuration";
    }

    /**
     * A null lookup keeps the default title from resourceDefaults.
     */
    private static void initLocalization() {
        try {
          String resStr;
          resStr =
              LocalizeUtils.getResStr(res,
                  "NetworkPropDialog.ui.titleText");
          if (null != resStr)
            titleText = resStr;
      } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
      }
    }    
}
