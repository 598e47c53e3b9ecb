/*
 * Shows AddUserPane in a fixed-size dialog with the shared button panel; the mediator goes only to
 * the pane, which takes its XML-RPC client from it.
 */
package com.oblato.adminui.ui;

import com.oblato.adminui.AdminUIConst;
import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.adminui.util.CommonPropDialog;
import com.oblato.adminui.util.UtilButtonPanel;

import java.awt.Dimension;
import java.awt.Frame;

import org.apache.log4j.Logger;

public class AddUserDialog extends CommonPropDialog {
  static Logger logger = Logger.getLogger(AddUserDialog.class);
    
  private AddUserPane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(3);
  
  public AddUserDialog(Frame owner, boolean modal, AdminUIMediator mediator) {

    super(owner, AdminUIConst.ADD_USER_TITLE, modal);
    
    panelMain = new AddUserPane(mediator);
    
    super.initialize(panelMain, panelButton, false);
    // The 300 by 240 size is applied after initialize and, with resizing turned off, the user
    // cannot change it.
    setSize(new Dimension(300, 240));
    setResizable(false);
  }

}
