/*
 * Builds a resizable dialog that wraps an IPSMainPane and a button panel, then makes it read-only
 * when the permission manager returns 1 for permission 223. The static block loads the resource
 * bundle and sets TITLE before any constructor runs, because each constructor passes that title to
 * the superclass. Each constructor creates the pane, hands it to initialize, and only then checks
 * permissions, since that check needs the pane and the OK button to exist.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class IPSMainDialog extends CommonPropDialog implements CheckPermission
{
  static Logger logger = Logger.getLogger(AppBlockingActionsDialog.class);
  static final String resourceFile = "com.oblato.vpm.ui.Resource";
  static ResourceBundle res = null;

  private static String TITLE;

  private IPSMainPane   panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(11);


  /**
   * Asserts that pm is non-null; isFilterMode is used only by the pane.
   */
  public IPSMainDialog(Frame frame, IPropertyManager pm,boolean isFilterMode, boolean modal)
  {
    super(frame, TITLE, modal);
    Assert.isTrue(pm != null);
    panelMain = new IPSMainPane(pm,isFilterMode);

    super.initialize(panelMain, panelButton, false);
    setResizable(true);
    checkPermissions(pm);
  }

  public IPSMainDialog(Dialog dialog, IPropertyManager pm, boolean isFilterMode, boolean modal)
  {
    super(dialog, TITLE, modal);
    Assert.isTrue(pm != null);
    panelMain = new IPSMainPane(pm, isFilterMode);

    super.initialize(panelMain, panelButton, false);
    setResizable(true);
    checkPermissions(pm);
  }

  public void checkPermissions(IPropertyManager pm) {
    try {
      // pm is cast to DefaultPropertyManager here and to VPMPropertyManager below. Any other
      // manager type throws ClassCastException, which the catch only logs, so the dialog stays
      // fully editable.
      VPMPermissionManager permissionManager =
          (VPMPermissionManager) ((DefaultPropertyManager) pm).getPermissionManager();
      int per = permissionManager.getPermission(Integer.valueOf(223));

      // 1 means view-only access
      if (1 == per) {

        panelButton.getOkButton().setEnabled(false);
        panelMain.setGUIEnabled(false);

        // All set, now show prompt
        if (((VPMPropertyManager)pm).showPromptForViewOnlyMode()) {
          // The notice opens while this dialog is still being constructed, centred on it.
          ViewOnlyNotificationDialog vdg = new ViewOnlyNotificationDialog(this, pm);
          vdg.snapToCenter(this);
          vdg.setVisible(true);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace(); logger.error(e.getMessage(), e);
    }
  }

  public void checkPermissions(IPropertyManager pm, Object obj) {}

  private static void initLocalization()
  {
    // English default, kept when the bundle has no value for the key.
    TITLE = "Intrusion Prevention Service";
    String tmp = LocalizeUtils.getResStr(res,"IPSMainDialog.ui.title");
    if(tmp != null) TITLE = tmp;
  }

  static
  {
    try
    {
      // If loading the bundle throws, initLocalization is skipped and TITLE stays null for every
      // dialog built afterwards.
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }catch(Throwable _t)
    {
			logger.error(_t.getMessage(), _t);
    }
  }
}
