/*
 * Collects the name and description of a URL mapping action as one wizard step. The wizard calls
 * updatePanel to prefill the name from the source URL of the shared from/to object. When Next is
 * pressed, saveData runs validateValues, and only if every check passes does it write the trimmed
 * name and description into the shared action object. The wizard then moves to the finish step and
 * refreshes it. Display strings are static and are set once when the class loads: English defaults
 * first, then any localized values found in the resource bundle.
 */
package com.oblato.vpm.ui.clientlessvpn.wiz_urlmap;

import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
import com.oblato.vpm.data.clientless.URLMappingFromToObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class URLMappingActioNamePanel extends URLMappingWizardPanel {
  private static Logger logger = Logger.getLogger(URLMappingActioNamePanel.class);

  private static final long serialVersionUID = 1L;
  private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.Resource";
  private static ResourceBundle res = null;

  private static String titleStr = null;
  private static String descLbl = null;
  private static String nameLbl = null;
  private static String descriptionLbl = null;
  private static String nameCannotBeEmptyMsg = null;
  private static String strInvalidDescrMsg = null;
  private static String strDuplicateProxyActionNameMsg = null;


  static {
    // Defaults are assigned before the bundle is read, so every label stays non-null even if
    // loading the bundle throws. The catch only logs, so the panel still works with the English
    // strings.
    try {
      resourceDefaults(); // Load fall-back values
      res = WgResourceBundleLoader.getBundle(resourceFile); // Load local language values
      initLocalization(); // Assign local language strings
    } catch (Throwable thr) {
      logger.error(thr.getMessage(), thr);
    }
  }

  private JTextField nameField;
  private JTextField descriptionField;

  private IPropertyManager propManager;
  private URLMappingConfigWizard wizard;
  private URLMappingActionObj actionObj;
  private URLMappingFromToObj fromToObj;
  /**
   * Existing actions, used by validateValues to reject a name clash; the wizard hands this same
   * list instance to its other name-checking panels.
   */
  private ArrayList<URLMappingActionObj> cacheActionlist;

  public URLMappingActioNamePanel(URLMappingConfigWizard wizard, IPropertyManager pm, URLMappingActionObj actionObj, URLMappingFromToObj fromToObj,
      ArrayList<URLMappingActionObj> cacheActionlist) {
    super(wizard, titleStr);
    this.wizard = wizard;
    this.propManager = pm;
    this.actionObj = actionObj;
    this.fromToObj = fromToObj;
    this.cacheActionlist = cacheActionlist;
  }

  @Override
  public JPanel getContentPanel() {

    JLabel desc = new JLabel(descLbl);

    JLabel nameLabel = new JLabel(nameLbl); // name: the label
    nameField = new JTextField(); // name: the field

    JLabel descriptionLabel = new JLabel(descriptionLbl); // description: the label
    descriptionField = new JTextField(); // description: the field

    JPanel upperPanel = new JPanel(new GridBagLayout());
    upperPanel.setBorder(URLMappingConfigWizard.getStepBorder());

    // The description text spans both columns of row 0, above the name and description rows.
    upperPanel.add(desc, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

    // Row 1: Name label and field
    upperPanel.add(nameLabel, new GridBagConstraints(0, 1, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));

    upperPanel.add(nameField, new GridBagConstraints(1, 1, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 90, 5, 30), 0, 0));

    // Row 2: Description label and text field
    upperPanel.add(descriptionLabel, new GridBagConstraints(0, 2, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));

    upperPanel.add(descriptionField, new GridBagConstraints(1, 2, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 90, 5, 30), 0, 0));

    JPanel contentPanel = new JPanel(new GridBagLayout());

    contentPanel.add(upperPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 0), 0, 0));

    // Add empty space to make sure the top stays at top if panel is enlarged
    contentPanel.add(Box.createVerticalStrut(30),
        new GridBagConstraints(0, 1, 1, 1, 0, 0.5, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 0), 0, 0));

    return contentPanel;
  }

  /*
   * Initialize the name field from the first path segment of the mapped URL,
   * called by the wizard controller.
   */

  public void updatePanel() {
    // Takes the text between the first slash and the next slash (or the end) of the source URL.
    // For example, "a.b/owa/x" has length 9 and index 3, so checkStr is "owa/x" and index1 is 3.
    int urlLen = fromToObj.getFrom().length();
    int index = fromToObj.getFrom().indexOf("/");
    String checkStr = fromToObj.getFrom().substring(index + 1, urlLen);
    int index1 = checkStr.indexOf("/");

    // With no slash in the URL, the field keeps whatever it held. A URL that ends right after its
    // first slash yields an empty name.
    if (index != -1) {
      if (index1 == -1) {
        nameField.setText(fromToObj.getFrom().substring(index + 1, urlLen));
      } else {
        // Turns the offset found in checkStr into an offset in the full URL: for "a.b/owa/x" this
        // gives 3 + 3 + 1 = 7, so substring(4, 7) is "owa".
        index1 = index + index1 + 1;
        nameField.setText(fromToObj.getFrom().substring(index + 1, index1));
      }

    }
  }

  /**
   * With validate false, nothing is checked or written and true is returned. With true, the action
   * object changes only after validateValues succeeds, so a rejected entry leaves it untouched.
   */
  @Override
  public boolean saveData(boolean validate) {

    if (!validate) {
      return true;
    }

    if (!validateValues()) {
      return false;
    }

    actionObj.setName(nameField.getText().trim());
    actionObj.setDescription(descriptionField.getText().trim());

    return true;

  }

  /**
   * Runs four checks in order and stops at the first failure: empty name, invalid characters in
   * the name, invalid characters in the description, then a name already in cacheActionlist. Each
   * failure shows an error dialog, selects the text of the offending field, focuses it and returns
   * false.
   */
  public boolean validateValues() {

    String name = nameField.getText().trim();

    if (0 == name.length()) {
      UtilDialog.error(this, nameCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      nameField.selectAll(); // Select the name field
      nameField.requestFocusInWindow(); // Give focus to name field
      return false;
    }

    String invCharsInName = ConfigUtils.invalidCharsInName(name, true);
    if (invCharsInName != null) {
      UtilDialog.error(getTopLevelAncestor(), invCharsInName, ConfigConst.GENERIC_DIALOG_TITLE);
      nameField.selectAll(); // Select the name field
      nameField.requestFocusInWindow(); // Give focus to name field
      return false;
    }

    String invChar = ConfigUtils.invalidCharsInField(descriptionField.getText().trim());
    if (invChar != null) {
      Object[] params = new Object[] { invChar };
      // The invalid characters returned for the description are put in place of {0} in
      // strInvalidDescrMsg.
      String msg = MessageFormat.format(strInvalidDescrMsg, params);
      UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
      descriptionField.selectAll();
      descriptionField.requestFocusInWindow();

      return false;
    }

    // A fresh object carrying only the entered name serves as the probe, so the duplicate test
    // depends on how URLMappingActionObj defines equals. This local shadows the actionObj field,
    // which is not modified here.
    URLMappingActionObj actionObj = new URLMappingActionObj();

    actionObj.setName(name);

    if (cacheActionlist.contains(actionObj)) {
      UtilDialog.error(this, strDuplicateProxyActionNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      nameField.selectAll(); // Select the name field
      nameField.requestFocusInWindow(); // Give focus to name field
      return false;

    }

    return true;
  }

  /**
   * Switches to the finish step first and then refreshes it, so the finish panel is updated only
   * after the name and description are saved into the shared action object it was built with.
   */
  @Override
  public void next(ActionEvent evt) {
    if (saveData(true)) {
      wizard.next("finish");
      wizard.updateFinishPanel();
    }

  }


  /**
   * English fall-back strings. strInvalidDescrMsg keeps a {0} placeholder that validateValues
   * fills with the invalid characters.
   */
  private static void resourceDefaults() {

    titleStr = "Name and description";
    descLbl = "Type a name and description for the URL mapping action.";
    nameLbl = "Name";
    descriptionLbl = "Description";
    nameCannotBeEmptyMsg = "You must specify an application name.";
    strInvalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
    strDuplicateProxyActionNameMsg = "This Reverse Proxy Action name already exists.";
  }

  /**
   * Overrides a default only when the bundle returns a non-null value for its key, so missing keys
   * keep the English text. An exception is printed and logged, and every string not yet reached
   * keeps its default.
   */
  private static void initLocalization() {

    try {
      String temp;

      temp = com.oblato.uiutil.LocalizeUtils.getResStr(res, "URLMappingActioNamePanel.ui.titleStr");
      if (temp != null)
        titleStr = temp;

      temp = com.oblato.uiutil.LocalizeUtils.getResStr(res, "URLMappingActioNamePanel.ui.descLbl");
      if (temp != null)
        descLbl = temp;

      temp = com.oblato.uiutil.LocalizeUtils.getResStr(res, "URLMappingActioNamePanel.ui.nameLbl");
      if (temp != null)
        nameLbl = temp;

      temp = com.oblato.uiutil.LocalizeUtils.getResStr(res, "URLMappingActioNamePanel.ui.descriptionLbl");
      if (temp != null)
        descriptionLbl = temp;

      temp = com.oblato.uiutil.LocalizeUtils.getResStr(res, "URLMappingActioNamePanel.ui.nameCannotBeEmptyMsg");
      if (temp != null)
        nameCannotBeEmptyMsg = temp;

      temp = com.oblato.uiutil.LocalizeUtils.getResStr(res, "URLMappingActioNamePanel.ui.strInvalidDescrMsg");
      if (temp != null)
        strInvalidDescrMsg = temp;

      temp = com.oblato.uiutil.LocalizeUtils.getResStr(res, "URLMappingActioNamePanel.ui.strDuplicateProxyActionNameMsg");
      if (temp != null)
        strDuplicateProxyActionNameMsg = temp;

    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

}
