/*
 * Builds a property dialog that puts a PPPoEConfigPane above a UtilButtonPanel for creating or
 * editing a PPPoE interface entry. The static block loads the resource bundle, sets English title
 * defaults, and then swaps in each localized string it finds. Each constructor checks that the
 * manager is non-null and builds the content pane, which also sets the "New" or "Edit" title. It
 * then calls init, which hands the pane and buttons to the base class's initialize.
 * createContentPanel must run before init, because init reads panelMain.
 */
package com.oblato.vpm.ui.config.pppoe;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.SecPppoeIfObj;
import com.oblato.vpm.ui.config.NetworkPropPane;
import com.oblato.vpm.ui.dlp.DLPSensorPropDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/** 
 * Dialog that contains the pppoe config panel + button panel.
*/
public class PPPoEConfigDialog extends CommonPropDialog {

  static Logger logger = Logger.getLogger(DLPSensorPropDialog.class);       

  /* Localization */
  static final String resourceFile="com.oblato.vpm.ui.config.pppoe.Resource";
  static ResourceBundle res = null;

  /**
   * editTitle, newTitle and templateTitle are MessageFormat patterns whose {0} is replaced by
   * TITLE.
   */
  private static String TITLE, editTitle, newTitle, templateTitle; 
  static {
    res = WgResourceBundleLoader.getBundle(resourceFile);
    // Defaults are set before localization so that any key missing from the bundle keeps its
    // English value.
    resourceDefaults();
    initLocalization();
  }

  /**
   * Stays null until createContentPanel assigns it, and init passes it to the base class.
   */
  private PPPoEConfigPane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel(11);
  
  public PPPoEConfigDialog(Frame parent, IPropertyManager manager, 
                                    NetworkPropPane networkPropPane, 
                                    ArrayList<String> attachedNames,
                                    SecPppoeIfObj curParams, 
                                    boolean isNew, 
                                    boolean isViewOnly) {
    // The title given here is replaced in createContentPanel by the formatted "New" or "Edit"
    // title.
    super(parent, TITLE, isViewOnly);
    Assert.isTrue(manager != null);
    createContentPanel(manager, networkPropPane, attachedNames, isNew, curParams);
    // Must follow createContentPanel, since initialize needs the finished panelMain.
    init(manager);
  }

  public PPPoEConfigDialog(Dialog parent, IPropertyManager manager, 
                                    NetworkPropPane networkPropPane, 
                                    ArrayList<String> attachedNames,
                                    SecPppoeIfObj curParams, 
                                    boolean isNew, 
                                    boolean isViewOnly) {
    super(parent, TITLE, isViewOnly);
    Assert.isTrue(manager != null);
    createContentPanel(manager, networkPropPane, attachedNames, isNew, curParams);
    // Same order as the Frame constructor: the content pane must exist before init runs.
    init(manager);
  }
  
  private void init(IPropertyManager manager) {
    super.initialize(panelMain, panelButton, false);
    setResizable(true);
  }

  /** 
   * Sets the dialog title and creates the content panel.
   * @param manager cannot be null.
   * @param networkPropPane network properties panel (interfaces pane).
   */
  private void createContentPanel(IPropertyManager manager,
                                  NetworkPropPane networkPropPane,
                                  ArrayList<String> attachedNames,
                                  boolean isNew, 
                                  SecPppoeIfObj curParams) {
    Assert.isTrue(manager != null);
    String defName = "";
    if (!isNew) { 
      // With the default strings an existing entry is titled "Edit PPPoE Properties", and a new
      // one "New PPPoE Properties".
      setTitle(MessageFormat.format(editTitle, new Object[] {TITLE} )); 
    } else { 
      setTitle(MessageFormat.format(newTitle, new Object[] {TITLE} )); 
      defName = "Sec-PPPoE";

      if (attachedNames != null) {
    	  NameGenerator.getUniqueName(defName, attachedNames);
      } else {
    	  NameGenerator.getSizedUniqueName("app-action", defName, "", 42, manager);
      }
    }
    // isNew and curParams are passed through, so the pane decides whether to fill its fields from
    // the existing object.
    panelMain = new PPPoEConfigPane(manager, 
                              networkPropPane,
                              isNew, 
                              curParams, 
                              attachedNames);
  }

  /* Initializes or re-initializes resourced defaults. */
  private static void resourceDefaults() {
    // These English values remain in effect for every key that initLocalization cannot find in the
    // bundle.
    TITLE = "PPPoE Properties";
    editTitle = "Edit {0}";
    newTitle = "New {0}";
    templateTitle = "{0} (template-created)";    
  }

  private static void initLocalization() {
    String title;
    
    // A null lookup result leaves the current default untouched, and each of the four keys is
    // handled independently.
    title = LocalizeUtils.getResStr(res, "PPPoEConfigDialog.ui.TITLE");
    if (title != null) { TITLE = title; }

    title = LocalizeUtils.getResStr(res, "PPPoEConfigDialog.ui.newTitle");
    if (title != null) { newTitle = title; }

    title = LocalizeUtils.getResStr(res, "PPPoEConfigDialog.ui.editTitle");
    if (title != null) { editTitle = title; }

    title = LocalizeUtils.getResStr(res, "PPPoEConfigDialog.ui.templateTitle");
    if (title != null) { templateTitle = title; }

  }
    
 
} // eof PPPoEConfigDialog
