/*
 * Shows a dialog for editing a list of IPS signature exceptions in an IPSSigExceptionsPane, with a
 * button panel whose OK button shares the pane's enabled state. The caller's viewOnly flag goes to
 * the pane. The permission check at the end of each constructor can also disable both the pane and
 * the OK button and prefix the title. Static setup writes English defaults first and then replaces
 * each string the bundle supplies, so a missing bundle or key still leaves readable text.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class IPSSigExceptionsDialog extends CommonPropDialog implements CheckPermission {
  static Logger logger = Logger.getLogger(IPSSigExceptionsDialog.class);

  static final String resourceFile = "com.oblato.vpm.ui.Resource";
  static ResourceBundle res = null;

  private static String title;
  private static String viewTitle;
  private static String templateTitle;

  private IPSSigExceptionsPane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(11);


  public IPSSigExceptionsDialog(Frame frame, IPropertyManager pm,
				    ArrayList<IpsObj.IpsException> sigList, boolean viewOnly, boolean modal) {
    super(frame, title, modal);
    Assert.isTrue(pm != null);
    panelMain = new IPSSigExceptionsPane(pm, sigList, viewOnly);

    super.initialize(panelMain, panelButton, false);
    checkPermissions(pm);
  }

  public IPSSigExceptionsDialog(Dialog dialog, IPropertyManager pm,
				ArrayList<IpsObj.IpsException> sigList, boolean viewOnly, boolean modal) {
    super(dialog, title, modal);
    Assert.isTrue(pm != null);
    panelMain = new IPSSigExceptionsPane(pm, sigList, viewOnly);

    super.initialize(panelMain, panelButton, false);
    checkPermissions(pm);
  }

  /**
   * Switches the OK button and the pane together; passing false enables both again, even after the
   * permission check disabled them.
   */
  public void setViewOnly(boolean isViewOnly) {
    panelButton.getOkButton().setEnabled(!isViewOnly);
    panelMain.setGUIEnabled(!isViewOnly);
  }

  public void checkPermissions(IPropertyManager pm) {
    try {
      VPMPermissionManager permissionManager =
          (VPMPermissionManager) ((DefaultPropertyManager) pm).getPermissionManager();

      // Permission 207 is read; unlike the other dialogs here, no view-only notice is shown.
      int per = permissionManager.getPermission(Integer.valueOf(207));

      // 1 means view-only access
      if (1 == per) {
        setViewOnly(true);
        // With the defaults, viewTitle "View {0}" and title "Signature Exceptions" give "View
        // Signature Exceptions"; the title is formatted only here.
        setTitle(MessageFormat.format(viewTitle, new Object[] {title}));
      }
    }
    catch (Exception e) {
      e.printStackTrace(); logger.error(e.getMessage(), e);
    }
  }

  public void checkPermissions(IPropertyManager pm, Object obj) {}

  private static void resourceDefaults() {
    title = "Signature Exceptions";
    viewTitle = "View {0}";
    templateTitle = "{0} (template-created)";
  }

  private static void initLocalization() {
    try {

      // Each key is looked up separately, so a null result keeps only that one string's default.
      String tmp = LocalizeUtils.getResStr(res,"IPSSigExceptionsDialog.ui.title");
      if(tmp != null) title = tmp;
      tmp = LocalizeUtils.getResStr(res,"IPSSigExceptionsDialog.ui.viewTitle");
      if(tmp != null) viewTitle = tmp;
      tmp = LocalizeUtils.getResStr(res,"IPSSigExceptionsDialog.ui.templateTitle");
      if(tmp != null) templateTitle = tmp;
    } catch (Throwable _t) {
			_t.printStackTrace();
			logger.error(_t.getMessage(), _t);
    }
  }

  static
  {
    try
    {
      // Defaults are set before the bundle loads, so a failure in getBundle still leaves non-null
      // titles.
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }catch(Throwable _t) {
			logger.error(_t.getMessage(), _t);
    }
  }
}
