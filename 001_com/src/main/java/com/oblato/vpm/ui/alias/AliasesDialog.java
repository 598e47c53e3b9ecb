/*
 * Shows the dialog that lists aliases by placing an AliasesPane and a button panel inside the
 * shared property-dialog frame. The title is resolved once, in the static initializer. Each
 * constructor builds the pane, initializes the layout and then runs checkPermissions. In view-only
 * mode that check disables OK and the pane. When the property manager asks for it, the check also
 * opens a notification dialog centred on this one, during construction and before the caller shows
 * this dialog.
 */
package com.oblato.vpm.ui.alias;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ViewOnlyNotificationDialog;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class  AliasesDialog extends CommonPropDialog implements CheckPermission
{
	static Logger logger = Logger.getLogger(AliasesDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.alias.Resource";
	static ResourceBundle res = null;
	/**
	 * If loading the bundle fails, initLocalization is skipped and dialogTitle stays null for
	 * every instance.
	 */
	static
	{
		try
		{
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable t) 
		{
			logger.error(t.getMessage(), t);
		}
	}


  // Client defined constants
  private static final String TITLE = "Aliases";

  // panels placed on this dialog
  private AliasesPane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(11) ;

	public AliasesDialog(Frame parent, IPropertyManager pm, boolean modal)
	{
    super(parent, dialogTitle, modal);
    
		Assert.isTrue(pm != null);
    
		panelMain = new AliasesPane(pm); 
		super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
    checkPermissions(pm);
	} // AliasesDialog()

	public AliasesDialog(Dialog parent, IPropertyManager pm, boolean modal)
	{
		super(parent, dialogTitle, modal);
    
		Assert.isTrue(pm != null);
    
		panelMain = new AliasesPane(pm); 
	    super.initialize(panelMain, panelButton, false);
    super.setResizable(true); 
    checkPermissions(pm);
	} // AliasesDialog()

  /**
   * Ignores its arguments; only the single-argument overload is called by the constructors.
   */
  public void checkPermissions(IPropertyManager pm, Object obj)
  {
    // do nothing
  } // checkPermissions()

	public void checkPermissions(IPropertyManager pm)
  {
    try
    {
	    // A manager of any other type throws here, and the catch below only logs it, leaving the
	    // dialog editable.
	    VPMPermissionManager pmanager = (VPMPermissionManager) ((DefaultPropertyManager)pm).getPermissionManager();
      
      int status = pmanager.getPermission(Integer.valueOf(224));
      // 1: view-only access, editing is disabled
      if (1 == status)
      {
        panelButton.getOkButton().setEnabled(false);
        panelMain.setGUIEnabled(false);
        
        // This cast is separate from the one above. A manager that is a DefaultPropertyManager but
        // not a VPMPropertyManager throws here after OK and the pane are already disabled, so the
        // dialog stays view-only but no notice appears.
        if(((VPMPropertyManager)pm).showPromptForViewOnlyMode())
        {
          // The notice is owned by this dialog and centred on it before it is shown.
          ViewOnlyNotificationDialog dl = new ViewOnlyNotificationDialog(this, pm);
          dl.snapToCenter(this);
          dl.setVisible(true);
        }
      } // if (view-only)
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    } 
  } // checkPermissions()

	/**
	 * This field has no initializer, so the value set by the static block above survives; an "=
	 * null" here would run later and erase it.
	 */
	private static String dialogTitle;
  
  private static void initLocalization()
  {
    // The default is set before the lookup, so a missing key or a thrown lookup still leaves
    // "Aliases".
    dialogTitle = TITLE;
    
    try
    {
    	{
      	String str = LocalizeUtils.getResStr(res,"aliases.ui.dialogTitle");
      	if(str != null)
      	  dialogTitle = str;
      }
    }
  	catch(Throwable t) 
  	{
  		t.printStackTrace();
  		logger.error(t.getMessage(), t);
  	}
  } // initLocalization

} // class AliasesDialog
