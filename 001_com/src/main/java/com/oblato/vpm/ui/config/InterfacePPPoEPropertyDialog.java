/*
 * Builds a resizable property dialog around an InterfacePPPoEPropertyPane and a standard button
 * panel. Its title is a localizable prefix followed by the interface's name or number. The static
 * initializer sets the English prefix, loads the shared resource bundle and replaces the prefix
 * with the localized text when one is found; it logs any failure and keeps the default. The
 * Frame-owned and Dialog-owned constructors build the same title and require a non-null property
 * manager. Each then creates the pane and passes pane and buttons to the superclass initialize.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class InterfacePPPoEPropertyDialog extends CommonPropDialog
{
  static Logger    logger     = Logger.getLogger(InterfacePPPoEPropertyDialog.class);
  static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
  static ResourceBundle res = null;

  private static String pppOEPropertiesTitle = "";


  private InterfacePPPoEPropertyPane panelMain = null;
  private UtilButtonPanel            panelButton = new UtilButtonPanel(11);


  private static void resourceDefaults()  {
    // Fallback used when the bundle or key can't be read; its open parenthesis is closed by the
    // constructors after the interface label.
    pppOEPropertiesTitle 		= "PPPoE Properties (Interface ";
  } /* end resourceDefaults() */


  private static void initLocalization() {
    java.lang.String temp = null;

    try {
      temp = LocalizeUtils.getResStr(res, "InterfacePPPoEPropertyDialog.ui.pppOEPropertiesTitle");
      // A null lookup leaves the fallback in place.
      if (temp != null) pppOEPropertiesTitle = temp;
    }
    catch (java.lang.Throwable e) {
      e.printStackTrace();
      logger.error( e.getMessage(), e );
    }
  } /* end initLocalization() */
  

  static  {
    try  {
      resourceDefaults();
      // Defaults are set before the bundle load, so a failing getBundle still leaves a usable
      // title; res then stays null and the localization step is skipped.
      res = null;
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (java.lang.Throwable e) {
      logger.error( e.getMessage(), e );
    }
  } /* end static */



  public InterfacePPPoEPropertyDialog(Frame frame,
                                       IPropertyManager pm, InterfaceSettingsPane ppane,
                                       boolean isNewPPP, boolean forceDisabled,
                                       InterfaceObj ipppObj, boolean isEdit)
{

    // The title is built inside the super call because that call must come first. An empty name
    // switches to the interface number, so ifNum 2 gives "PPPoE Properties (Interface #2)" and
    // name "pppoe0" gives "PPPoE Properties (Interface pppoe0)". ipppObj and its name must be
    // non-null here.
    super(frame, pppOEPropertiesTitle +
    			(ipppObj.getName().equals("")?("#" + ipppObj.getPhysicalIfObj().getIfNum()):ipppObj.getName()) + ")", isEdit);
    // The property manager is checked only after the superclass constructor has already run.
    Assert.isTrue(pm != null);

    panelMain = new InterfacePPPoEPropertyPane(pm, ppane, isNewPPP, forceDisabled, ipppObj);
    super.initialize(panelMain, panelButton, false);
    setResizable(true);
  }

  public InterfacePPPoEPropertyDialog(Dialog dialog,
                                       IPropertyManager pm, InterfaceSettingsPane ppane,
                                       boolean isNewPPP, boolean forceDisabled,
                                       InterfaceObj ipppObj, boolean isEdit)
  {
    super(dialog, pppOEPropertiesTitle + (ipppObj.getName().equals("")?("#" + ipppObj.getPhysicalIfObj().getIfNum()):ipppObj.getName()) + ")", isEdit);
    Assert.isTrue(pm != null);

    panelMain = new InterfacePPPoEPropertyPane(pm, ppane, isNewPPP, forceDisabled, ipppObj);
    super.initialize(panelMain, panelButton, false);
    setResizable(true);
  }
}
