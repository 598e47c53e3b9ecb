/*
 * Builds a resizable Multi-WAN failover configuration dialog around a MultiWanFailoverPropPane
 * that works on a caller-supplied list. The static initializer sets the English title, loads the
 * shared resource bundle, applies the localized title if found, and then fixes TITLE from the
 * result. Both constructors require a non-null property manager and list, build the pane from
 * them, and hand it with the buttons to the superclass initialize. No permission check is made.
 */
package com.oblato.vpm.ui.config;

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

public class MultiWanFailoverPropDialog extends CommonPropDialog
{
  static Logger    logger     = Logger.getLogger(MultiWanFailoverPropDialog.class);
  static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
  static ResourceBundle res = null;

  private static String    titleText = "";


  /**
   * Static final, so it must be definitely assigned exactly once in the static initializer.
   */
  private static final String TITLE;

  private MultiWanFailoverPropPane panelMain = null;
  private UtilButtonPanel    panelButton = new UtilButtonPanel(11);


  private static void resourceDefaults()  {
    titleText = "Multi-WAN Failover Configuration";
  } /* end resourceDefaults() */


  private static void initLocalization() {
    java.lang.String temp = null;

    try {
      temp = LocalizeUtils.getResStr(res, "MultiWanFailoverPropDialog.ui.titleText");
      if (temp != null) titleText = temp;
    }
    catch (java.lang.Throwable e) {
      e.printStackTrace();
      logger.error( e.getMessage(), e );
    }
  } /* end initLocalization() */
  

  static  {
    try  {
      resourceDefaults();
      res = null;
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (java.lang.Throwable e) {
      logger.error( e.getMessage(), e );
    }
    // Placed after the try/catch so the final field is assigned on every path, including failed
    // bundle loading, where the English default is used.
    TITLE = titleText;
  } /* end static */


  public MultiWanFailoverPropDialog(Frame frame,
                                  IPropertyManager pmgr,
                                  ArrayList wrapper,
                                  boolean isEditable)
  {
    super(frame, TITLE, isEditable);
    Assert.isTrue(pmgr != null);
    // Both arguments are checked only after the superclass constructor has already built the
    // dialog.
    Assert.isTrue(wrapper != null);

    panelMain   = new MultiWanFailoverPropPane(pmgr, wrapper);
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
  }

  public MultiWanFailoverPropDialog(Dialog dialog,
                                  IPropertyManager pmgr,
                                  ArrayList wrapper,
                                  boolean isEditable)
  {
    super(dialog, TITLE, isEditable);
    Assert.isTrue(pmgr != null);
    Assert.isTrue(wrapper != null);

    panelMain   = new MultiWanFailoverPropPane(pmgr, wrapper);
    super.initialize(panelMain, panelButton, false);
    super.setResizable(true);
  }
}
