/*
 * Shows AutoRemovePane, built from two rule lists, in a resizable dialog that starts at 500 by 400
 * with the shared button panel.
 */
package com.oblato.adminui.ui;

import com.oblato.adminui.AdminUIConst;
import com.oblato.adminui.util.CommonPropDialog;
import com.oblato.adminui.util.UtilButtonPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class AutoRemoveDialog extends CommonPropDialog {
  static Logger logger = Logger.getLogger(AutoRemoveDialog.class);
  
  private AutoRemovePane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(3);
  
  public AutoRemoveDialog(Frame owner, ArrayList rules, ArrayList rulesChanged, boolean modal) {

    super(owner, AdminUIConst.AUTOREMOVE_TITLE, modal);
    
    // The dialog passes both lists on to the pane and never reads them itself.
    panelMain = new AutoRemovePane(rules, rulesChanged);
    
    super.initialize(panelMain, panelButton, false);

    setResizable(true);
    setSize(new Dimension(500, 400));
  }
}
