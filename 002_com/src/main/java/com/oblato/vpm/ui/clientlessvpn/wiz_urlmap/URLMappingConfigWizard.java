/*
 * Builds the modal reverse proxy action wizard. It creates one set of model objects and hands the
 * same instances to every step panel, so values a panel saves are seen by later panels and by the
 * finish step. Each panel is registered under a string key. Panels navigate by passing that key to
 * next and then calling the matching update method here, which refreshes the destination from the
 * shared model. A caller reads the filled-in model through the getters and the outcome through the
 * return code.
 */
package com.oblato.vpm.ui.clientlessvpn.wiz_urlmap;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
import com.oblato.vpm.data.clientless.URLMappingFromToObj;
import com.oblato.vpm.data.clientless.URLMappingObj;
import com.oblato.vpm.ui.wizard.WizardDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class URLMappingConfigWizard extends WizardDialog {
  private static Logger logger = Logger.getLogger(URLMappingConfigWizard.class);

  private static final long serialVersionUID = 1L;
  private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.Resource";
  private static ResourceBundle res = null;

  private static String titleStr = null;

  static {
    try {
      resourceDefaults(); // Load fall-back values
      res = WgResourceBundleLoader.getBundle(resourceFile); // Load local language values
      initLocalization(); // Assign local language strings
    } catch (Throwable thr) {
      logger.error(thr.getMessage(), thr);
    }
  }

  /**
   * Holds whatever setReturnCode last stored. It starts at 0, which is none of the named codes
   * below.
   */
  private int returnCode;

  /**
   * Wizard return codes
   */
  public final int SKIP = 3;
  public final int FINISHED_NOT_AND_EDIT = 4;
  public final int FINISHED_AND_EDIT = 5;

  private URLMappingWelcomePanel welcomePanel;
  private URLMappingTypePanel actionPanel;
  private URLMappingExternalURLPanel externalURLPanel;
  private URLMappingInternalURLPanel internalURLPanel;
  private URLMappingClientAccessPanel clientlAccessPanel;
  private URLMappingAccessPortalPanel accessPortalIconPane;
  private URLMappingActioNamePanel actioNamePanel;
  private FinishedPanel finishedPanel;
  private ExchangeURLPanel exchangeURLPanel;
  private ExchangeSettingPanel exchangeSettingPanel;
  private ExchangeAutoDiscoverPanel exchangeAutoDiscoverPanel;

  private URLMappingObj urlMappingObj;
  private URLMappingActionObj actionObj;
  private URLMappingActionObj autoDiscoverActionObj;
  private URLMappingFromToObj fromToObj;
  private AppGroupObj.WebAppObj appObj;

  public URLMappingConfigWizard(Frame parentFrame, IPropertyManager pm, ClientlessVpnObj clientlessVpnObj, ArrayList<URLMappingActionObj> cacheActionlist,
      int index) {
    super(parentFrame, titleStr, true);

    initData(pm, clientlessVpnObj, cacheActionlist, index);
  }

  public URLMappingConfigWizard(Dialog parentDialog, IPropertyManager pm, ClientlessVpnObj clientlessVpnObj, ArrayList<URLMappingActionObj> cacheActionlist,
      int index) {
    super(parentDialog, titleStr, true);

    initData(pm, clientlessVpnObj, cacheActionlist, index);
  }

  /**
   * Shared by both constructors, so the wizard is built the same way whether its parent is a frame
   * or a dialog.
   */
  private void initData(IPropertyManager pm, ClientlessVpnObj clientlessVpnObj, ArrayList<URLMappingActionObj> cacheActionlist, int index) {

    urlMappingObj = new URLMappingObj();
    actionObj = new URLMappingActionObj();
    // Only a positive index is stored as the external port; 0 or a negative value leaves the port
    // as the new object sets it.
    if (index > 0) {
      actionObj.setExtPort(index);
    }
    // A second action object, given together with the main one only to the two exchange URL
    // panels.
    autoDiscoverActionObj = new URLMappingActionObj();
    fromToObj = new URLMappingFromToObj();
    appObj = new AppGroupObj.WebAppObj();
    appObj.setType(0);


    // Keys passed to addPanel must match the strings that panels give to next, such as
    // "actionName", "accessPortal" and "finish".
    welcomePanel = new URLMappingWelcomePanel(this);
    addPanel(welcomePanel, "welcome");

    actionPanel = new URLMappingTypePanel(this, pm, urlMappingObj);
    externalURLPanel = new URLMappingExternalURLPanel(this, pm, actionObj, fromToObj, cacheActionlist);
    internalURLPanel = new URLMappingInternalURLPanel(this, pm, actionObj, fromToObj);
    clientlAccessPanel = new URLMappingClientAccessPanel(this, pm, urlMappingObj, fromToObj);
    accessPortalIconPane = new URLMappingAccessPortalPanel(this, pm, clientlessVpnObj, urlMappingObj, actionObj, fromToObj, appObj);
    actioNamePanel = new URLMappingActioNamePanel(this, pm, actionObj, fromToObj, cacheActionlist);


    addPanel(actionPanel, "action");
    addPanel(externalURLPanel, "externalUrl");
    addPanel(internalURLPanel, "internalUrl");
    addPanel(clientlAccessPanel, "clientlAccess");
    addPanel(accessPortalIconPane, "accessPortal");
    addPanel(actioNamePanel, "actionName");


    this.exchangeURLPanel = new ExchangeURLPanel(this, pm, actionObj, autoDiscoverActionObj, cacheActionlist);
    this.exchangeAutoDiscoverPanel = new ExchangeAutoDiscoverPanel(this, pm, actionObj, autoDiscoverActionObj, cacheActionlist);
    this.exchangeSettingPanel = new ExchangeSettingPanel(this, pm, clientlessVpnObj, urlMappingObj, actionObj, appObj);


    addPanel(exchangeURLPanel, "exchangeURL");
    addPanel(exchangeAutoDiscoverPanel, "exchangeAutoDiscover");
    addPanel(exchangeSettingPanel, "exchangeSetting");

    finishedPanel = new FinishedPanel(this, pm, urlMappingObj, actionObj, appObj);
    addPanel(finishedPanel, "finish");

    // pack lays out the components first; the explicit size set afterwards replaces the packed
    // size.
    pack();
    /* Set initial size only */
    this.setSize(630, 450);
  }

  private static void resourceDefaults() {
    titleStr = "Welcome to the Reverse Proxy Action Wizard";
  }

  /**
   * Border that step panels put around their content: 15 pixels top and bottom, 10 on the left and
   * 5 on the right.
   */
  public static Border getStepBorder() {
    return BorderFactory.createEmptyBorder(15, 10, 15, 5);
  }

  public void setReturnCode(int code) {
    returnCode = code;
  }

  public int getReturnCode() {
    return returnCode;
  }

  /**
   * Each update method is called by a panel right after it switches steps, so the destination
   * reads values the previous step has just saved.
   */
  public void updateFinishPanel() {
    this.finishedPanel.updatePanel();
  }

  public void updateAccessPortalIconPane() {
    this.accessPortalIconPane.updatePanel();
  }

  public void updateActioNamePanel() {
    this.actioNamePanel.updatePanel();
  }

  public void updateExchangeAutoDiscoverPanel() {
    this.exchangeAutoDiscoverPanel.updatePanel();
  }

  private static void initLocalization() {

    try {
      String temp;

      temp = com.oblato.uiutil.LocalizeUtils.getResStr(res, "URLMappingConfigWizard.titleStr");
      if (temp != null)
        titleStr = temp;

    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Returns the live shared objects themselves rather than copies, so changes made through them
   * reach the wizard's panels.
   */
  public URLMappingActionObj getActionObj() {
    return actionObj;
  }

  public URLMappingActionObj getAutoDiscoverActionObj() {
    return autoDiscoverActionObj;
  }

  public URLMappingFromToObj getFromToObj() {
    return fromToObj;
  }

  public AppGroupObj.WebAppObj getAppObj() {
    return appObj;
  }

}
