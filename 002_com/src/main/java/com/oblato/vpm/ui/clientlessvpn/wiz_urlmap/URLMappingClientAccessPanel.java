/*
 * Asks how the user of a mapped URL is authenticated and, when the Access Portal is used, whether
 * the URL should also become a web application in the portal. Choosing HTTP Basic disables the
 * second question and forces No, through item listeners on the two authentication buttons. On
 * Next, saveData stores the choice as a numeric client-auth code on the shared from/to object and
 * the create-app flag on the shared mapping object. The wizard then branches to the access portal
 * step or goes straight to the action name step.
 */
package com.oblato.vpm.ui.clientlessvpn.wiz_urlmap;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.URLMappingFromToObj;
import com.oblato.vpm.data.clientless.URLMappingObj;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

public class URLMappingClientAccessPanel extends URLMappingWizardPanel {
  private static Logger logger = Logger.getLogger(URLMappingClientAccessPanel.class);

  private static final long serialVersionUID = 1L;
  private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.Resource";
  private static ResourceBundle res = null;

  private static String titleStr = null;
  private static String yesRadio = null;
  private static String noRadio = null;
  private static String selectTypeTxt = null;
  private static String authTypeTxt = null;
  private static String basicRadio = null;
  private static String authPortalRadio = null;


  static {
    // English defaults are set before the bundle is read, so a loading failure only leaves the
    // labels untranslated.
    try {
      resourceDefaults(); // Load fall-back values
      res = WgResourceBundleLoader.getBundle(resourceFile); // Load local language values
      initLocalization(); // Assign local language strings
    } catch (Throwable thr) {
      logger.error(thr.getMessage(), thr);
    }
  }

  private URLMappingConfigWizard wizard;
  private JRadioButton rdbCreateApp;
  private JRadioButton rdbNotCreateApp;
  private JRadioButton rdbBasic;
  private JRadioButton rdbAuthPortal;
  private JLabel selectTypeLabel;
  private IPropertyManager propManager;
  private URLMappingObj urlMappingObj;
  private URLMappingFromToObj fromToObj;

  public URLMappingClientAccessPanel(URLMappingConfigWizard wizard, IPropertyManager pm, URLMappingObj urlMappingObj, URLMappingFromToObj fromToObj) {
    super(wizard, titleStr);
    this.wizard = wizard;
    this.propManager = pm;
    this.urlMappingObj = urlMappingObj;
    this.fromToObj = fromToObj;

    initializeState();
  }

  @Override
  public JPanel getContentPanel() {
    JLabel label = new JLabel(authTypeTxt);

    ButtonGroup clientBtnGroup = new ButtonGroup();
    rdbBasic = new JRadioButton(basicRadio);
    rdbAuthPortal = new JRadioButton(authPortalRadio);

    clientBtnGroup.add(rdbBasic);
    clientBtnGroup.add(rdbAuthPortal);
    // Access Portal is the initial authentication choice, which keeps the create-app question
    // enabled, with Yes preselected below.
    rdbAuthPortal.setSelected(true);

    selectTypeLabel = new JLabel(selectTypeTxt);

    ButtonGroup selectBtnGroup = new ButtonGroup();
    rdbCreateApp = new JRadioButton(yesRadio);
    rdbNotCreateApp = new JRadioButton(noRadio);

    selectBtnGroup.add(rdbCreateApp);
    selectBtnGroup.add(rdbNotCreateApp);
    rdbCreateApp.setSelected(true);

    JPanel radioPanel = new JPanel();
    radioPanel.setLayout(new GridBagLayout());

    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each component ends its row, and they
    // stack by gridy from 0 to 5.
    radioPanel.add(label, new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));

    radioPanel.add(rdbAuthPortal, new GridBagConstraints(0, 1, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));

    radioPanel.add(rdbBasic, new GridBagConstraints(0, 2, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));

    radioPanel.add(selectTypeLabel, new GridBagConstraints(0, 3, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));

    radioPanel.add(rdbCreateApp, new GridBagConstraints(0, 4, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));

    radioPanel.add(rdbNotCreateApp, new GridBagConstraints(0, 5, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 0), 0, 0));

    JPanel contentPanel = new JPanel(new GridBagLayout());
    contentPanel.setBorder(URLMappingConfigWizard.getStepBorder());

    contentPanel.add(radioPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));

    // Add empty space to make sure the top stays at top if panel is enlarged
    contentPanel.add(Box.createVerticalStrut(30),
        new GridBagConstraints(0, 1, 1, 1, 0, 0.5, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 0), 0, 0));

    return contentPanel;
  }

  /**
   * Nothing is written when validate is false. Basic maps to client-auth code 2, and Access
   * Portal, the only other choice in the group, maps to 1. The create-app flag is stored as
   * selected; guiComponentsState selects No whenever Basic is chosen.
   */
  @Override
  public boolean saveData(boolean validate) {

    if (!validate) {
      return true;
    }


    if (rdbBasic.isSelected()) {
      fromToObj.setClientAuth(2);
    } else {
      fromToObj.setClientAuth(1);
    }

    urlMappingObj.setCreatedApp(rdbCreateApp.isSelected());

    return true;

  }

  /**
   * Branches on the create-app choice: Yes leads to the access portal step, No to the action name
   * step. Either way the destination is refreshed after the switch; for the action name step this
   * derives the name from the source URL on the from/to object.
   */
  @Override
  public void next(ActionEvent evt) {

    if (saveData(true)) {
      if (rdbCreateApp.isSelected()) {
        wizard.next("accessPortal");
        wizard.updateAccessPortalIconPane();
      } else {
        wizard.next("actionName");
        wizard.updateActioNamePanel();
      }

    }
  }


  /**
   * Hangs the same handler on both authentication buttons, so a change of either one re-evaluates
   * the create-app question.
   */
  public void initializeState() {

    // Selecting one button of the group deselects the other, so a change fires item events on both
    // buttons and guiComponentsState runs twice with the same result.
    rdbBasic.addItemListener(e -> guiComponentsState());

    rdbAuthPortal.addItemListener(e -> guiComponentsState());
  }

  /**
   * Switching back to Access Portal re-enables the question but keeps the No that Basic forced, so
   * the user must pick Yes again.
   */
  private void guiComponentsState() {

    if (rdbAuthPortal.isSelected()) {
      selectTypeLabel.setEnabled(true);
      rdbCreateApp.setEnabled(true);
      rdbNotCreateApp.setEnabled(true);

    } else {
      selectTypeLabel.setEnabled(false);
      rdbCreateApp.setEnabled(false);
      rdbNotCreateApp.setEnabled(false);
      rdbNotCreateApp.setSelected(true);

    }
  }


  private static void resourceDefaults() {

    titleStr = "Client Access";
    authTypeTxt = "<html>How will the user be authenticated?</html>";
    basicRadio = "Authentication with HTTP Basic";
    authPortalRadio = "Authentication with Access Portal";
    selectTypeTxt = "<html>Do you want the URL to be added as a web application in the Access Portal?</html>";
    yesRadio = "Yes";
    noRadio = "No";
  }

  private static void initLocalization() {

    try {
      String temp;

      temp = com.oblato.uiutil.LocalizeUtils.getResStr(res, "URLMappingClientAccessPanel.ui.titleStr");
      if (temp != null)
        titleStr = temp;

      temp = com.oblato.uiutil.LocalizeUtils.getResStr(res, "URLMappingClientAccessPanel.ui.authTypeTxt");
      if (temp != null)
        authTypeTxt = temp;

      temp = com.oblato.uiutil.LocalizeUtils.getResStr(res, "URLMappingClientAccessPanel.ui.basicRadio");
      if (temp != null)
        basicRadio = temp;

      temp = com.oblato.uiutil.LocalizeUtils.getResStr(res, "URLMappingClientAccessPanel.ui.authPortalRadio");
      if (temp != null)
        authPortalRadio = temp;

      temp = com.oblato.uiutil.LocalizeUtils.getResStr(res, "URLMappingClientAccessPanel.ui.selectTypeTxt");
      if (temp != null)
        selectTypeTxt = temp;

      // The yes/no labels use generic bundle keys rather than keys specific to this panel.
      temp = com.oblato.uiutil.LocalizeUtils.getResStr(res, "ui.strYes");
      if (temp != null)
        yesRadio = temp;

      temp = com.oblato.uiutil.LocalizeUtils.getResStr(res, "ui.strNo");
      if (temp != null)
        noRadio = temp;

    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

}
