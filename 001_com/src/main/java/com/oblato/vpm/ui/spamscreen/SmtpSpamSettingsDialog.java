package com.oblato.vpm.ui.spamscreen;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Dialog holding the spamBlocker settings pane of a policy.
 */
public class SmtpSpamSettingsDialog extends CommonPropDialog implements CheckPermission
{
  static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(SmtpSpamSettingsDialog.class);
  final static String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
  static ResourceBundle res = null;

  /**
   * Defaults are set before the bundle is loaded, so they remain in place even if loading the
   * bundle or a lookup throws.
   */
  static
  {
    try
    {
      resourceDefaults();
      res=WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable e){logger.error(e.getMessage(), e);}
  }
  
  private SmtpSpamSettingsPane panelMain=null;

  /**
   * These have no initializer, so the values set by the static block above are kept. Adding one
   * would reset them after the block has run.
   */
  static private String policy, title;

  
  private static void resourceDefaults(){
    policy="{0} of Policy: {1}";
    title="spamBlocker Configuration";
  }
  
  /**
   * Any exception is logged, and every string not yet replaced keeps its default.
   */
  private static void initLocalization(){
    try{
      // keep the default when no localized string is found
      //
      String tmp=LocalizeUtils.getResStr(res,"SmtpSpamSettingsDialog.ui.policy");
      if(tmp!=null)policy=tmp;
    
      tmp=LocalizeUtils.getResStr(res,"ui.title");
      if(tmp!=null)title=tmp;
      
    }catch(Throwable e){
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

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
   * @param policyName policy name for dialog
   * @param newSettings reference to settings object for dialog
   * @param modality of dialog
   * 
   */
  public SmtpSpamSettingsDialog(Frame parent, IPropertyManager pm, String policyName, MailSpamscreenSettingsObj newSettings, boolean modality)
  {
    // TITLE is only the initial title. setTitle below replaces it with the policy-specific form.
    super(parent, TITLE, modality);
    Assert.isTrue(pm!=null);
    
    // assign dialog title
    //
    Object[] tmp= {TITLE, policyName};
    this.panelMain = new SmtpSpamSettingsPane(pm, newSettings);
    super.initialize(panelMain, panelButton, false);
    this.setResizable(true);
    // With the defaults and policy "smtp-1" the title becomes "spamBlocker Configuration of
    // Policy: smtp-1". MessageFormat treats single quotes in the pattern as quoting.
    this.setTitle(MessageFormat.format(SmtpSpamSettingsDialog.policy, tmp));
    // This must follow the creation of panelMain, because read-only access calls
    // panelMain.setGUIEnabled.
    checkPermissions(pm);
  }
  
   /**
   * ".ctor" for this Dialog requires an VPM Property Manager.
   * 
   * @param parent parent dialog
   * @param pm prop manager for the VPM.
   * @param policyName policy name for dialog
   * @param newSettings reference to settings object for dialog
   * @param modality of dialog
   * 
   */
  public SmtpSpamSettingsDialog(Dialog parent, IPropertyManager pm, String policyName, MailSpamscreenSettingsObj newSettings, boolean modality)
  {
    super(parent, TITLE, modality);
    Assert.isTrue(pm!=null);
    
    // assign dialog title
    //
    Object[] tmp= {TITLE, policyName};
    this.panelMain = new SmtpSpamSettingsPane(pm, newSettings);
    super.initialize(panelMain, panelButton, false);
    this.setResizable(true);
    this.setTitle(MessageFormat.format(this.policy, tmp));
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




  //--- localizable strings and their defaults.
  private static String TITLE=title;
}
