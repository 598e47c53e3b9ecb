/*
 * Builds a resizable dialog around a Phase1AdvancedPropPane, which edits a phase 1 transform, with
 * a button panel below it. Four constructors cover a Frame or Dialog owner, with or without an
 * explicit dbaType; the shorter ones pass 1. The title comes from a static string that the static
 * initializer fills from defaults and then from the resource bundle. The pane must be created
 * before initialize is called with it.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class Phase1AdvancedPropDialog extends CommonPropDialog {
  static Logger logger = Logger.getLogger(Phase1AdvancedPropDialog.class);

  static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
  static ResourceBundle res = null;

  private static String strPhase1;

  private Phase1AdvancedPropPane panelMain = null;
  /**
   * Created per instance during field initialization, so it already exists when a constructor
   * passes it to initialize.
   */
  private UtilButtonPanel panelButton = new UtilButtonPanel(11);


  static {
    try {

      // The default title is set first, so it survives a failure to load the bundle.
      resourceDefaults();

      res = WgResourceBundleLoader.getBundle(resourceFile);

      initLocalization();

    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  public Phase1AdvancedPropDialog(
     Frame frame,
     IPropertyManager  manager
    ,ArrayList         validPrposalList
    ,IKEActionObj.IKETransform transform
    ,int            iPhase2TransformIndex
    ,boolean        isPFSAvailable
    ,boolean         editable)
  {
     // Same as the full Frame constructor with dbaType fixed at 1.
     this(frame, manager, validPrposalList, transform, iPhase2TransformIndex, isPFSAvailable, editable,  1);
  }

    public Phase1AdvancedPropDialog(
                Frame frame,
                IPropertyManager  manager
               ,ArrayList         validPrposalList
               ,IKEActionObj.IKETransform transform
               ,int            iPhase2TransformIndex
               ,boolean        isPFSAvailable
               ,boolean         editable
               ,int dbaType)
    {

        // The title is read from the static string, so localization must already have run, which
        // the static initializer ensures. isPFSAvailable goes only to the superclass, not to the
        // pane.
        super(frame, strPhase1, isPFSAvailable);

        Assert.isTrue(manager != null);

         // The pane receives the manager, the proposal list, the transform, the phase 2 index, the
         // editable flag and dbaType.
         panelMain = new Phase1AdvancedPropPane(manager, validPrposalList, transform, iPhase2TransformIndex, editable, dbaType);

        super.initialize(panelMain, panelButton, false);

        super.setResizable(true);

    }



    public Phase1AdvancedPropDialog(
                Dialog dialog2,
                IPropertyManager  manager
               ,ArrayList         validPrposalList
               ,IKEActionObj.IKETransform transform
               ,int            iPhase2TransformIndex
               ,boolean        isPFSAvailable
               ,boolean         editable)
    {
       // Same as the full Dialog constructor with dbaType fixed at 1.
       this(dialog2, manager, validPrposalList, transform, iPhase2TransformIndex, isPFSAvailable, editable,  1);
    }


    public Phase1AdvancedPropDialog(
            Dialog dialog2,
            IPropertyManager  manager
           ,ArrayList         validPrposalList
           ,IKEActionObj.IKETransform transform
           ,int            iPhase2TransformIndex
           ,boolean        isPFSAvailable
           ,boolean         editable
           ,int dbaType) {

        // Mirrors the Frame constructor step for step, with a Dialog owner.
        super(dialog2, strPhase1, isPFSAvailable);

        Assert.isTrue(manager != null);

        panelMain = new Phase1AdvancedPropPane(manager, validPrposalList, transform, iPhase2TransformIndex, editable, dbaType);

        super.initialize(panelMain, panelButton, false);

        super.setResizable(true);
    }


  private static void resourceDefaults() {
    strPhase1 = "Phase 1 Transform";
  }

  /**
   * Replaces the default title only when the lookup returns a non-null string; an exception leaves
   * the default in place.
   */
  private static void initLocalization() {
    try {
        String tmp = LocalizeUtils.getResStr(res, "Phase1AdvancedPropDialog.ui.Title.1");
        if (tmp != null)
              strPhase1 = tmp;

    } catch (Throwable t) {
        t.printStackTrace();
        logger.error(t.getMessage(), t);
    }
  }
}
