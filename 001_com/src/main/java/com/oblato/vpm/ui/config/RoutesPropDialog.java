/*
 * Shows the route list dialog: a RoutesPropPane built from the property manager above a shared
 * button panel, with a permission check applied once construction is done. When that check reports
 * view-only access, the OK button and the pane are disabled and a notice may appear; otherwise the
 * dialog stays editable. The title is fixed when the class loads and shared by every instance.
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

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class RoutesPropDialog extends CommonPropDialog implements CheckPermission
{
	static Logger logger = Logger.getLogger(RoutesPropDialog.class);
	
    private RoutesPropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

    static ResourceBundle res = null;
    static
    {
      // Defaults are set before the bundle loads so the title keeps text if loading throws; any
      // Throwable is only logged.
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
     * Static blocks run in source order, so TITLE takes the localized value set above.
     */
    static
    {
        TITLE = titleText;
    }

    /**
     * checkPermissions runs last because it disables the OK button and the pane, which must
     * already be laid out; a null property manager fails the assertion first.
     */
    public RoutesPropDialog(Frame parent, IPropertyManager propManager, boolean isRetainSettings)
    {
        super(parent, TITLE, isRetainSettings);

        Assert.isTrue(propManager != null);

        this.panelMain = new RoutesPropPane(propManager);

        super.initialize(this.panelMain, this.panelButton,
                false);

        setResizable(true);

        checkPermissions(propManager);
    }

    public RoutesPropDialog(Dialog parent, IPropertyManager propManager, boolean isRetainSettings)
    {
        super(parent, TITLE, isRetainSettings);

        Assert.isTrue(propManager != null);

        this.panelMain = new RoutesPropPane(propManager);

        super.initialize(this.panelMain, this.panelButton,
                false);

        setResizable(true);
        
        checkPermissions(propManager);        
    }
    
	/**
	 * Empty here, so calls through this form apply no restrictions; only the single-argument form
	 * does.
	 */
	public void checkPermissions(IPropertyManager propManager, Object netiObj)
	{
	}
		
	/**
	 * A status of 1 for permission 206 disables the OK button and the pane and, if the manager
	 * asks, shows a notice centred on this dialog. Unlike the network dialog, no view-only flag is
	 * set. If the first cast or the lookup throws, the error is logged and the dialog stays
	 * editable.
	 */
	public void checkPermissions(IPropertyManager propManager)
	{
		try
		{
			VPMPermissionManager perm = (VPMPermissionManager)(((DefaultPropertyManager)propManager).getPermissionManager());
			int status = perm.getPermission(Integer.valueOf(206));
			// permission 1 means view-only access
			if(1 == status)
			{
				//make ok button disabled
				panelButton.getOkButton().setEnabled(false);

				//disable the pane controls
				this.panelMain.setGUIEnabled(false);
				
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
	
    /*
     * For test purpose.
     */
    public static void main(String[] args)
    {
        try
        {
            // Test harness: opens the dialog with no parent and a new VPMPropertyManager, prints
            // the return code and exits; a Throwable is only printed.
            UIUtils.fixDisplayJDK1_4();

            final IPropertyManager propMan = new VPMPropertyManager();

            RoutesPropDialog dialog = new RoutesPropDialog((Frame) null, propMan, true);

            dialog.setVisible(true);

            System.out.println("==> ret code: " + dialog.getReturnCode());

            System.exit(0);
        } catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    
    private static void resourceDefaults() {
      titleText  = "Setup Routes";
    }

    private static void initLocalization() {
        // A null lookup keeps the default title.
        try {
          String resStr;
          resStr =
              LocalizeUtils.getResStr(res,
                  "RoutesPropDialog.ui.titleText");
          if (null != resStr)
            titleText = resStr;
      } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
      }
    }    
}
