/*
 * Shows inheritance settings in an InheritanceSettingsPane, which receives this dialog, the
 * property manager and the given properties, above a standard button panel. After setup, each
 * constructor runs a permission check that reads a different permission depending on template
 * mode. On view-only access, the check disables editing and may show a notice. Static
 * initialization installs an English title and replaces it with the bundle's value when one
 * exists.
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
import com.oblato.vpm.util.VpmProperties;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class InheritanceSettingsDialog extends CommonPropDialog implements CheckPermission {
  static Logger logger = Logger.getLogger(InheritanceSettingsDialog.class);
  static final String resourceFile = "com.oblato.vpm.ui.Resource";
  static ResourceBundle res = null;

  private static String title;

  private InheritanceSettingsPane   panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(11);


  /**
   * pm is not asserted non-null; a null pm makes checkPermissions throw inside its try, and the
   * catch only logs the failure.
   */
  public InheritanceSettingsDialog(Frame frame, IPropertyManager pm, VpmProperties props, boolean modal) {
    super(frame, title, modal);
    panelMain = new InheritanceSettingsPane(this, pm, props);
    super.initialize(panelMain, panelButton, false);
    checkPermissions(pm);
  }

  public InheritanceSettingsDialog(Dialog dialog, IPropertyManager pm, VpmProperties props, boolean modal) {
    super(dialog, title, modal);
    panelMain = new InheritanceSettingsPane(this, pm, props);
    super.initialize(panelMain, panelButton, false);
    checkPermissions(pm);
  }

  public void checkPermissions(IPropertyManager pm) {
    try {
      VPMPermissionManager permissionManager =
          (VPMPermissionManager) ((DefaultPropertyManager) pm).getPermissionManager();
      int per = 0;

      // Template mode reads permission 11, otherwise permission 201; any value other than 1 leaves
      // the dialog editable.
      per = pm.isTemplateMode() ? permissionManager.getPermission(11) : permissionManager.getPermission(201);

      // 1 means view-only access
      if (1 == per) {

        panelButton.getOkButton().setEnabled(false);
        panelMain.setGUIEnabled(false);

        // All set, now show prompt
        if (((VPMPropertyManager)pm).showPromptForViewOnlyMode()) {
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

  /**
   * Catches its own errors, so a failed lookup keeps the default title and never reaches the
   * static block's handler.
   */
  private static void initLocalization() {

	try {
		String tmp = LocalizeUtils.getResStr(res,"InheritanceSettingsDialog.ui.TITLE");
		if(tmp != null) title = tmp;

	} catch(Throwable _t) {
		_t.printStackTrace();
		logger.error(_t.getMessage(), _t);
	}
  }

  private static void resourceDefaults() {
    title = "Inheritance Settings";
  }

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable _t) {
			logger.error(_t.getMessage(), _t);
		}
  }
}
