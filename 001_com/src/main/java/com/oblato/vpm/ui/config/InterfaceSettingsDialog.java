/*
 * Builds a resizable settings dialog around an InterfaceSettingsPane and a standard button panel,
 * linked to a parent NetworkPropPane. The static initializer installs English titles, loads the
 * shared resource bundle and swaps in each localized title that is found; it logs failures without
 * rethrowing. Both constructors, for a Frame or a Dialog owner, pick one of two titles from
 * forceDisabled and require a non-null property manager. They then build the pane and pass it with
 * the buttons to the superclass initialize.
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

public class InterfaceSettingsDialog extends CommonPropDialog
{
  static Logger    logger     = Logger.getLogger(InterfaceSettingsDialog.class);
  static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
  static ResourceBundle res = null;

  /**
   * Two title forms: a generic one for the forced-disabled case and a per-interface prefix that
   * the constructors extend with the interface label.
   */
  private static String interfacesSettingTitle = "", interfacesSettingInterfaceTitle = "";


  private InterfaceSettingsPane panelMain = null;
  private UtilButtonPanel       panelButton = new UtilButtonPanel(11);


  private static void resourceDefaults()  {
    interfacesSettingTitle 		= "Interfaces Settings";
    interfacesSettingInterfaceTitle 	= "Interface Settings - Interface";
  } /* end resourceDefaults() */


  private static void initLocalization() {
    java.lang.String temp = null;

    try {
      temp = LocalizeUtils.getResStr(res, "InterfaceSettingsDialog.ui.interfacesSettingTitle");
      // Each key is applied on its own, so a missing key keeps only its own default; an exception
      // in the first lookup skips the second one.
      if (temp != null) interfacesSettingTitle = temp;
      temp = LocalizeUtils.getResStr(res, "InterfaceSettingsDialog.ui.interfacesSettingInterfaceTitle");
      if (temp != null) interfacesSettingInterfaceTitle = temp;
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
  } /* end static */


  public InterfaceSettingsDialog(Frame frame,
                                 IPropertyManager pm, NetworkPropPane ppane,
                                 boolean isNewPPP, boolean forceDisabled,
                                 InterfaceObj ipppObj, boolean isEdit)
  {

    // With forceDisabled the generic title is used and ipppObj isn't read for it. Otherwise the
    // interface label is appended directly with no separator, so an empty name with ifNum 3 yields
    // "Interface Settings - Interface#3".
    super(frame, forceDisabled ?
      interfacesSettingTitle :
      (interfacesSettingInterfaceTitle + (ipppObj.getName().equals("") ? ("#" + ipppObj.getPhysicalIfObj().getIfNum()) : ipppObj.getName())),
      isEdit);
    Assert.isTrue(pm != null);

    panelMain = new InterfaceSettingsPane(pm, ppane, isNewPPP, forceDisabled, ipppObj);
    super.initialize(panelMain, panelButton, false);
    setResizable(true);
  }

  public InterfaceSettingsDialog(Dialog dialog,
                                 IPropertyManager pm, NetworkPropPane ppane,
                                 boolean isNewPPP, boolean forceDisabled,
                                 InterfaceObj ipppObj, boolean isEdit)
  {
    // Same title rule as the Frame constructor, for a Dialog owner.
    super(dialog, forceDisabled ?
      interfacesSettingTitle :
      (interfacesSettingInterfaceTitle + (ipppObj.getName().equals("") ? ("#" + ipppObj.getPhysicalIfObj().getIfNum()) : ipppObj.getName())),
      isEdit);
    Assert.isTrue(pm != null);

    panelMain = new InterfaceSettingsPane(pm, ppane, isNewPPP, forceDisabled, ipppObj);
    super.initialize(panelMain, panelButton, false);
    setResizable(true);
  }
}
