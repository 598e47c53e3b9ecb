/*
 * Wraps AdminPasswordPane in a non-resizable dialog with the configuration title, and exposes the
 * XML-RPC client the pane built while checking the password.
 */
package com.oblato.adminui.ui;

import com.oblato.adminui.AdminUIConst;
import com.oblato.adminui.util.CommonPropDialog;
import com.oblato.adminui.util.UtilButtonPanel;

import java.awt.Frame;

import org.apache.xmlrpc.client.XmlRpcClient;

public class AdminPasswordDialog extends CommonPropDialog  {
  private static String TITLE =
    AdminUIConst.QS_CONFIGURATION_TITLE;
  
  private AdminPasswordPane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(3);

  public AdminPasswordDialog(Frame owner, boolean modal) {

    super(owner, TITLE, modal);

    panelMain = new AdminPasswordPane();
    super.initialize(panelMain, panelButton, false);

    setResizable(false);

  }

  /**
   * Returns null until the pane's ok() has tried a password, because the pane creates the client
   * only then.
   */
  public XmlRpcClient createXmlRpcClient() {
    return panelMain.createXmlRpcClient();
  }
}
