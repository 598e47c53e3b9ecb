/*
 * Shows the SNMP settings dialog: an SNMPPropPane built from the property manager above a shared
 * button panel. Every constructor runs the permission check last, after the pane is laid out, so a
 * view-only result can disable both the OK button and the pane. Otherwise the dialog stays
 * editable. The title is read once at class load and is the same for every instance.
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

public class SNMPPropDialog extends CommonPropDialog implements CheckPermission
{
	static Logger logger = Logger.getLogger(SNMPPropDialog.class);
	
    private SNMPPropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);
    
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

    static ResourceBundle res = null;
    static
    {
      // resourceDefaults runs first so the title keeps its default if the bundle or the lookup
      // throws; failures are only logged.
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
     * Runs after the block above by source order, so TITLE holds the localized title.
     */
    static
    {
        TITLE = titleText;
    }
    
    public SNMPPropDialog(Frame parent, IPropertyManager propManager, boolean isRetainSettings)
    {
        super(parent, TITLE, isRetainSettings);

        // A null property manager fails the assertion before any pane is built.
        Assert.isTrue(propManager != null);

        this.panelMain = new SNMPPropPane(propManager);

        super.initialize(this.panelMain, this.panelButton,
                false);

        setResizable(true);
        
        checkPermissions(propManager);        
    }

    public SNMPPropDialog(Dialog parent, IPropertyManager propManager, boolean isRetainSettings)
    {
        super(parent, TITLE, isRetainSettings);

        Assert.isTrue(propManager != null);

        this.panelMain = new SNMPPropPane(propManager);

        super.initialize(this.panelMain, this.panelButton,
                false);

        setResizable(true);
        
        checkPermissions(propManager);                
    }
	
    /**
     * Does nothing; restrictions come only from the single-argument form.
     */
    public void checkPermissions(IPropertyManager propManager, Object netiObj)
    {
    }
    
	/**
	 * Checks permission 224; a status of 1 disables the OK button and the pane and, when the
	 * manager requests it, shows a notice centred on this dialog. If the first cast or the lookup
	 * throws, the error is printed and logged and the dialog stays editable.
	 */
	public void checkPermissions(IPropertyManager propManager)
	{
		try
		{
			VPMPermissionManager perm = (VPMPermissionManager)(((DefaultPropertyManager)propManager).getPermissionManager());
			int status = perm.getPermission(Integer.valueOf(224));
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
            // Test harness: no parent and a fresh VPMPropertyManager; prints the return code and
            // exits, or prints any Throwable.
            UIUtils.fixDisplayJDK1_4();

            final IPropertyManager propMan = new VPMPropertyManager();

            SNMPPropDialog dialog = new SNMPPropDialog((Frame) null, propMan, true);

            dialog.setVisible(true);

            System.out.println("==> ret code: " + dialog.getReturnCode());

            System.exit(0);
        } catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    
    private static void resourceDefaults() {
      titleText  = "SNMP Settings";
    }

    private static void initLocalization() {
        // A null lookup leaves the default title in place.
        try {
          String resStr;
          resStr =
              LocalizeUtils.getResStr(res,
                  "SNMPPropDialog.ui.titleText");
          if (null != resStr)
            titleText = resStr;
      } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
      }
    }    
}
