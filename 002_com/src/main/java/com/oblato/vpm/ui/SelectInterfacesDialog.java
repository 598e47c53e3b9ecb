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

/**
 *  Dialog that is used to select interfaces.
 */

public class SelectInterfacesDialog extends CommonPropDialog {
   //
   //////////////////////////  constants/definers  //////////////////////////
   //
   static Logger logger = Logger.getLogger(SelectInterfacesDialog.class);
   static final String resourceFile = "com.oblato.vpm.ui.Resource";
   static ResourceBundle res = null;

   /**
    * Resolved once by the static initializer and passed to super as the title by every
    * constructor.
    */
   private static String TITLE;

   //
   ////////////////////////////  members  //////////////////////////////
   //
   private SelectInterfacesPane panelMain = null;
   private UtilButtonPanel panelButton = new UtilButtonPanel(11);

   //
   ///////////////////////////  constructors  ///////////////////////////
   //

   static {
      // If loading the bundle throws, initLocalization is skipped and TITLE stays null.
      try {
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      } catch (Throwable ex) {
         logger.error(ex.getMessage(), ex);
      }
   }

   /** Constructor
    *
    *  @param owner The parent frame
    *  @param props The global configuration properties.
    *  @param lst Selected interfaces list.
    *  @param editable true if table is editable
    */
   public SelectInterfacesDialog(Frame owner,
                                 IPropertyManager props,
                                 ArrayList<SelectInterfacesPane.SelectTableEntry> lst,
                                 boolean editable) {
      super(owner, TITLE, editable);
      // props must be non-null. The check follows super because the superclass constructor call
      // has to come first.
      Assert.isTrue(props != null);
      panelMain = new SelectInterfacesPane(props, lst);
      super.initialize(panelMain, panelButton, false);
      setResizable(true);
   }

   /** Constructor
    *
    *  @param owner The parent dialog.
    *  @param props The global configuration properties.
    *  @param lst Selected interfaces list.
    *  @param editable true if table is editable
    */
   public SelectInterfacesDialog(Dialog owner,
                                 IPropertyManager props,
                                 ArrayList<SelectInterfacesPane.SelectTableEntry> lst,
                                 boolean editable) {
      super(owner, TITLE, editable);
      Assert.isTrue(props != null);
      panelMain = new SelectInterfacesPane(props, lst);
      super.initialize(panelMain, panelButton, false);
      setResizable(true);
   }

   //
   ///////////////////////////  helper methods  //////////////////////////
   //
   private static void initLocalization() {
      // The default is assigned before the lookup, and a missing key keeps it.
      TITLE = "Select Interfaces"; // dflt
      String s = LocalizeUtils.getResStr(res, "SelectInterfacesDialog.TITLE");
      if (s != null) {
         TITLE = s;
      }
   }

} // end of SelectInterfacesDialog class
