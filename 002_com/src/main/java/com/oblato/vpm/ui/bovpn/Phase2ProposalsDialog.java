/*
 * Shows a Phase 2 proposals pane in a dialog whose OK button is relabeled as a close button. Title
 * and button text are static and set once when the class loads: English defaults first, then
 * overridden from the resource bundle where a value is found. Both constructors build the same
 * content and then check the caller's permissions. When the permission check returns 1, the pane
 * is disabled and a view-only notice may be shown.
 */
package com.oblato.vpm.ui.bovpn;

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

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <code>Phase2ProposalsDialog</code> class is a dialog to display the Phase 2 proposals.
 */
public class Phase2ProposalsDialog extends CommonPropDialog implements CheckPermission {

   // Logger object
   static Logger logger = Logger.getLogger(Phase2ProposalsDialog.class);

   /** Resource file for this class */
   final static String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";

   /** Resource bundle for this class */
   static ResourceBundle res = null;

   static {
      try {
         // Defaults are assigned before the bundle is loaded, so the title and label still have
         // values if loading or lookup throws.
         Phase2ProposalsDialog.resourceDefaults();
         Phase2ProposalsDialog.res = WgResourceBundleLoader.getBundle(resourceFile);
         Phase2ProposalsDialog.initLocalization();
      } catch (Throwable t) {
         // The error is logged and swallowed so class loading does not fail, and the labels keep
         // whatever values were set before the failure.
         logger.error(t.getMessage(), t);
      }
   }

   private static String strTitle;//LOCALIZE
   private static String lblClose;//LOCALIZE

   private Phase2ProposalsPane panelMain = null;
   private UtilButtonPanel panelButton = new UtilButtonPanel(9);
      
   //Constructor
   public Phase2ProposalsDialog(Frame parent, IPropertyManager propertyManager, boolean modal) {
       // strTitle is already filled by the static initializer, since it runs before any instance
       // is built.
       super(parent, strTitle, modal); 
       assert(propertyManager != null);
       panelButton.getOkButton().setText(lblClose);
 
       panelMain = new Phase2ProposalsPane(propertyManager);
       // The pane must be created before checkPermissions runs, because that method calls
       // setGUIEnabled on it.
       super.initialize(panelMain, panelButton, false);
       super.setResizable(true);
       this.checkPermissions(propertyManager);
   }

   //Constructor
   public Phase2ProposalsDialog(Dialog parent, IPropertyManager propertyManager, boolean modal) {
       super(parent, strTitle, modal); 
       assert(propertyManager != null);
       panelButton.getOkButton().setText(lblClose);
 
       panelMain = new Phase2ProposalsPane(propertyManager);
       super.initialize(panelMain, panelButton, false);
       super.setResizable(true);
       this.checkPermissions(propertyManager);
   }

   public void checkPermissions(IPropertyManager pMgr, Object subject) {
   }

   public void checkPermissions(IPropertyManager propertyManager) {
       try {
          // Both casts assume a DefaultPropertyManager. Any exception is caught below and only
          // logged, which leaves the pane enabled.
          VPMPermissionManager perms = (VPMPermissionManager)((DefaultPropertyManager)propertyManager).getPermissionManager();
          int permVal = perms.getPermission(209);
          // a permission value of 1 puts the dialog in view-only mode
          if (1 == permVal) {
             panelMain.setGUIEnabled(false);
             // The notice appears only when the property manager asks for a view-only prompt; the
             // pane is disabled either way.
             if (((VPMPropertyManager)propertyManager).showPromptForViewOnlyMode()){
                ViewOnlyNotificationDialog viewOnlyDialog = new ViewOnlyNotificationDialog(this, propertyManager);
                // Centering on this dialog places the notice over it rather than over the parent
                // window.
                viewOnlyDialog.snapToCenter(this);
                viewOnlyDialog.setVisible(true);
             }
          }
       } catch (Exception ex) {
              ex.printStackTrace();
          logger.error(ex.getMessage(),ex);
       }
   }

   private static void resourceDefaults() {
     strTitle = "Phase 2 Proposals";
     lblClose = "Close";
   }

   private static void initLocalization() {
      try {
          String str1 = LocalizeUtils.getResStr(Phase2ProposalsDialog.res, "Phase2ProposalsDialog.ui.lblPhase2Proposal.1");
          // A null lookup keeps the default. For example, if the key is absent, the title stays
          // "Phase 2 Proposals".
          if (str1 != null){
             strTitle = str1;
          }
          str1 = LocalizeUtils.getResStr(Phase2ProposalsDialog.res, "ui.btnClose");
          if (str1 != null){
             lblClose = str1;
          }
      }
      catch (Throwable e) {
          e.printStackTrace();
          logger.error(e.getMessage(), e);
      }
   }

}
