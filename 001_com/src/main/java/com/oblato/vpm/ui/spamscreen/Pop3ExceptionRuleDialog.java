/*
 * Builds a resizable dialog that hosts Pop3ExceptionRulePane for adding or editing a spam
 * exception rule, owned by either a Frame or a Dialog. The add constructors title it with
 * strAddExcpRule and pass a null current rule. The edit constructors use strEditExcpRule and
 * assert that the list and the rule are non-null. Each constructor hands the pane and a
 * UtilButtonPanel built with 3 to CommonPropDialog.initialize. Titles come from static strings
 * filled when the class loads.
 */
package com.oblato.vpm.ui.spamscreen;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class Pop3ExceptionRuleDialog extends CommonPropDialog
{
  static Logger logger = Logger.getLogger(Pop3ExceptionRuleDialog.class);

  static final String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
  static ResourceBundle res = null;
  private static String strAddExcpRule;
  private static String strEditExcpRule;


  private Pop3ExceptionRulePane panelMain = null;

  private UtilButtonPanel panelButton = new UtilButtonPanel(3);


  public Pop3ExceptionRuleDialog(Frame frame, IPropertyManager objPM, ArrayList conflictIDs, boolean bOnboarding)
  {
    // The title comes from a static string, which the static block has already set by the time any
    // constructor runs.
    super(frame, strAddExcpRule, bOnboarding);

    Assert.isTrue(objPM != null);

    // conflictIDs goes into the same pane parameter that the edit constructors fill with slist.
    panelMain = new Pop3ExceptionRulePane(objPM, conflictIDs, null);

    // This call must follow pane creation, because the pane is one of its arguments.
    super.initialize(panelMain, panelButton, false);
    this.setResizable(true);

  }

  public Pop3ExceptionRuleDialog(Frame frame, IPropertyManager objPM, ArrayList slist, SpamExceptionRule oCurrentRule, boolean bOnboarding)
  {
    // The edit form asserts that the list and the current rule are present before building the
    // pane.
    super(frame, strEditExcpRule, bOnboarding);
    Assert.isTrue(objPM != null);
    Assert.isTrue(slist != null);
    Assert.isTrue(oCurrentRule != null);

    panelMain = new Pop3ExceptionRulePane(objPM,  slist, oCurrentRule);

    super.initialize(panelMain, panelButton, false);
    this.setResizable(true);
  }

  /**
   * Same as the Frame add constructor, but owned by a Dialog.
   */
  public Pop3ExceptionRuleDialog(Dialog frame, IPropertyManager objPM, ArrayList conflictIDs, boolean bOnboarding)
  {
    super(frame, strAddExcpRule, bOnboarding);

    Assert.isTrue(objPM != null);

    panelMain = new Pop3ExceptionRulePane(objPM, conflictIDs, null);

    super.initialize(panelMain, panelButton, false);
    this.setResizable(true);

  }

  /**
   * Same as the Frame edit constructor, but owned by a Dialog.
   */
  public Pop3ExceptionRuleDialog(Dialog frame, IPropertyManager objPM, ArrayList slist, SpamExceptionRule oCurrentRule, boolean bOnboarding)
  {
    super(frame, strEditExcpRule, bOnboarding);
    Assert.isTrue(objPM != null);
    Assert.isTrue(slist != null);
    Assert.isTrue(oCurrentRule != null);

    panelMain = new Pop3ExceptionRulePane(objPM,  slist, oCurrentRule);

    super.initialize(panelMain, panelButton, false);
    this.setResizable(true);
  }

  /**
   * English titles used when the bundle or a key is missing.
   */
  private static void resourceDefaults()
  {
    strAddExcpRule = "Add Exception Rule";
    strEditExcpRule = "Edit Exception Rule";
  }
  private static void initLocalization()
  {
    try
    {
      String tempStr;

      tempStr = LocalizeUtils.getResStr(res, "Pop3ExceptionRuleDialog.ui.strAddExcpRule");
      if ( tempStr != null )
      {
        strAddExcpRule = tempStr;
      }
      tempStr = LocalizeUtils.getResStr(res, "Pop3ExceptionRuleDialog.ui.strEditExcpRule");
      if ( tempStr != null )
      {
        strEditExcpRule = tempStr;
      }
    }
  	catch(Throwable throwable)
    {
      throwable.printStackTrace ();
      logger.error(throwable.getMessage(), throwable);
    }
  }

  /**
   * Defaults are set first, then bundle overrides; errors are only logged, so class loading still
   * completes.
   */
  static
  {
    try
    {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
  	catch(Throwable ex)
    {
      logger.error(ex.getMessage(), ex);
    }
  }



}
