package com.oblato.vpm.ui.spamscreen;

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

/**
 * Dialog for configuring spamBlocker.
 */
public class SpamscreenTopLevelConfigDialog extends CommonPropDialog implements CheckPermission
{
  static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(SpamscreenTopLevelConfigDialog.class);
  final static String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
  static ResourceBundle res = null;
    
  /**
   * If loading the bundle throws, initLocalization is skipped and TITLE stays null. Both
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
  
  private SpamscreenTopLevelConfigPane panelMain=null;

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
   * @param isSmtpEnabled passed on to the main pane
   * @param modality of dialog
   */
  public SpamscreenTopLevelConfigDialog( Frame parent, IPropertyManager pm, 
                               boolean isSmtpEnabled, boolean modality)
  {
    // TITLE is already set here, because the static block runs before any constructor.
    super( parent, TITLE, modality );
    Assert.isTrue( pm!=null );

    this.panelMain = new SpamscreenTopLevelConfigPane(pm, isSmtpEnabled);
    super.initialize(panelMain, panelButton, false);
    this.setResizable(true);
    // This must follow the creation of panelMain, because read-only access disables it and may
    // open a notice owned by this dialog.
    checkPermissions(pm);
  }

  /**
   * ".ctor" for this Dialog requires an VPM Property Manager.
   *
   * @param parent parent dialog
   * @param pm prop manager for the VPM.
   * @param isSmtpEnabled passed on to the main pane
   * @param modality of dialog
   */
  public SpamscreenTopLevelConfigDialog( Dialog parent, IPropertyManager pm, 
                               boolean isSmtpEnabled, boolean modality)
  {
    super( parent, TITLE, modality );
    Assert.isTrue( null != pm);

    this.panelMain = new SpamscreenTopLevelConfigPane(pm, isSmtpEnabled);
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
   * If this user has only READ permission, disable the GUI components
   * and, if requested, show the view-only notification.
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
              // Here pm must also be a VPMPropertyManager. The notice appears only when its prompt
              // setting asks for it, and a failed cast lands in the catch after the controls are
              // already disabled.
              if( ((VPMPropertyManager) pm).showPromptForViewOnlyMode() ) {
                            // The notice is created, centred on this dialog and shown from within
                            // this dialog's constructor.
                            ViewOnlyNotificationDialog vondd = new ViewOnlyNotificationDialog( this, pm );
                            vondd.snapToCenter( this );
                            vondd.setVisible( true );
              }

      }
    }
    catch ( Exception e )
    {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
  
  private static void initLocalization(){
    TITLE="spamBlocker";
    
    // keep the default when no localized string is found
    //
    String tmp=LocalizeUtils.getResStr(res,"SpamscreenTopLevelConfigDialog.ui.title");
    if(tmp!=null)TITLE=tmp;
    
  }

  //--------------- localizable strings -----------------
  private static String TITLE;
}
