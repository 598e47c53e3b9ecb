/*
 * Wraps a logging-and-notification pane built from a property manager and a tunnel list in a
 * resizable dialog with a button panel. Each constructor checks its arguments, builds the pane and
 * hands it to the inherited initializer; the two-flag variants do the work for either a Frame or a
 * Dialog parent. The title is localized once in the static block, and the setters pass visibility
 * flags to the pane.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class LogNotificationDialog extends CommonPropDialog {

  static Logger logger = Logger.getLogger(LogNotificationDialog.class);
  static final String resourceFile = "com.oblato.vpm.ui.Resource";
  static ResourceBundle res = null;

  static {
    // The default title is set before the bundle loads, so a load failure still leaves a title.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  private static void resourceDefaults(){
    dialogTitle="Logging and Notification";
  }

  private static void initLocalization(){
    try {
      String s;
      s = LocalizeUtils.getResStr(res, "LogNotificationDialog.ui.dialogTitle");
      dialogTitle = (s!=null) ? s : dialogTitle;
    }
    catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * It has no initializer, so being declared after the static block does not reset the title that
   * block assigned.
   */
  private static String dialogTitle;

  private LogNotificationPane panelMain = null;
  private final UtilButtonPanel panelButton = new UtilButtonPanel(11);

  public LogNotificationDialog(Frame parent, IPropertyManager propMgr, ArrayList tunnelsList, boolean validTunnelNames) {
    // Delegates to the five-argument constructor, passing a fixed false in the fourth position.
    this (parent, propMgr, tunnelsList, false, validTunnelNames);
  }

  public LogNotificationDialog(Frame parent, IPropertyManager propMgr, ArrayList tunnelsList, boolean validTunnelNames, boolean modal) {
    super (parent, dialogTitle, modal);

    // Both arguments are required because the pane is built from them right away.
    Assert.isTrue(propMgr!=null);
    Assert.isTrue(tunnelsList!=null);

    panelMain = new LogNotificationPane(propMgr, tunnelsList, validTunnelNames);
    super.initialize(
        panelMain, panelButton, false
    );

    this.setResizable(true);
  }

  public LogNotificationDialog(Dialog parent, IPropertyManager propMgr, ArrayList tunnelsList, boolean validTunnelNames) {
    this (parent, propMgr, tunnelsList, false, validTunnelNames);
  }

  public LogNotificationDialog(Dialog parent, IPropertyManager propMgr, ArrayList tunnelsList, boolean validTunnelNames, boolean modal) {
    super (parent, dialogTitle, modal);

    Assert.isTrue(propMgr!=null);
    Assert.isTrue(tunnelsList!=null);

    panelMain = new LogNotificationPane(propMgr, tunnelsList, validTunnelNames);
    super.initialize(
        panelMain, panelButton, false
    );

    this.setResizable(true);
  }

  /**
   * Forwards to the pane, which decides what is shown or hidden.
   */
  public void setLogVisible(boolean valid){
    panelMain.setLogVisible(valid);
  }

  public void setLogForReportsVisible(boolean valid){
    panelMain.setLogForReportsVisible(valid);
  }

}
