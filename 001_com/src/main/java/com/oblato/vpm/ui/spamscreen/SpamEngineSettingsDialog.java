package com.oblato.vpm.ui.spamscreen;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

/**
 * Dialog for configuring spamBlocker Settings.
 */
public class SpamEngineSettingsDialog extends CommonPropDialog implements CheckPermission
{
  static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(SpamEngineSettingsDialog.class);
  final static String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
  static ResourceBundle res = null;
    
  /**
   * If loading the bundle throws, initLocalization is skipped and dialogTitle stays null. Both
   * constructors then pass null as the title.
   */
  static
  {
    try
    {
      res=WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable e){logger.error(e.getMessage(), e);}
  }
  
  private SpamEngineSettingsPane panelMain=null;
  /**
   * This has no initializer, so the value set by the static block above is kept. Adding one would
   * overwrite it.
   */
  static private String dialogTitle;

  /**
   * Button panel at the bottom of the dialog. (UtilButtonPanel is generic 
   * and used in multiple Dialogs within this application.)
   */
  private UtilButtonPanel panelButton = new UtilButtonPanel( 11 );
  
  /**
   * ".ctor" for this Dialog requires an VPM Property Manager.
   *
   * @param parent parent frame
   * @param pm prop manager for the VPM.
   * @param modality of dialog
   */
  public SpamEngineSettingsDialog( Frame parent, IPropertyManager pm, boolean modality)
  {
    // dialogTitle is the only title this dialog gets, because nothing calls setTitle afterwards.
    super( parent, dialogTitle, modality );
    Assert.isTrue( null != pm);

    this.panelMain = new SpamEngineSettingsPane(pm);
    super.initialize(panelMain, panelButton, false);
    this.setResizable(true);
    // This must follow the creation of panelMain, because read-only access calls
    // panelMain.setGUIEnabled.
    checkPermissions(pm);
  }

  /**
   * ".ctor" for this Dialog requires an VPM Property Manager.
   *
   * @param parent parent dialog
   * @param pm prop manager for the VPM.
   * @param modality of dialog
   */
  public SpamEngineSettingsDialog( Dialog parent, IPropertyManager pm, boolean modality)
  {
    super( parent, dialogTitle, modality );
    Assert.isTrue( null != pm);

    this.panelMain = new SpamEngineSettingsPane(pm);
    super.initialize(panelMain, panelButton, false);
    this.setResizable(true);
    checkPermissions(pm);
  }
  
  /**
   * Does nothing in this dialog.
   */
  public void checkPermissions(IPropertyManager pm, Object theComponent){
    ;
  }

  /**
   * If this user has only READ permission, disable the GUI components.
   * Called from the constructors after the GUI has been created.
   */
  public void checkPermissions(IPropertyManager pm)
  {
    try
    {
      // This requires pm to be a DefaultPropertyManager whose permission manager is a
      // VPMPermissionManager. Any exception is logged and leaves the OK button and the panel
      // enabled.
      int vpmMgmtPermission = ((VPMPermissionManager)((DefaultPropertyManager)pm).getPermissionManager()).getPermission( 215 );
      if ( 1 == vpmMgmtPermission )
      {
        panelButton.getOkButton().setEnabled( false );
        panelMain.setGUIEnabled(false);
      }
    }
    catch ( Exception e )
    {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
  
  private static void initLocalization(){
    // The default is assigned first, so it stands even if the lookup below throws or finds
    // nothing.
    dialogTitle="spamBlocker Settings";
    
    // keep the default when no localized string is found
    //
    String tmp=LocalizeUtils.getResStr(res,"SpamEngineSettingsDialog.ui.title");
    if(tmp!=null)dialogTitle=tmp;
    
  }

}
