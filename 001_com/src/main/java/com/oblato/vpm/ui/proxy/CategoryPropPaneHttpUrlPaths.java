/*
 * Shows one HTTP URL Paths rules category in a Swing panel, either as a simple pattern list or as
 * an advanced rule table, held as two cards in a CardLayout. setArg picks the starting card from
 * the rules, and the Change View button switches between the cards. Both go through turnPage,
 * which first writes the visible card's edits back into the shared RulesCategoryObj and then loads
 * that same object into the target card, so both views edit one object. setArg must run before the
 * button is used, because the cards read rulesCategoryObj.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * 
 * <p>Description: CategoryPropPaneHttpUrlPaths</p>
 * <p>A panel enables the user to view and modify the property of a HTTP 
 * category (URL Paths).</p>
 * <table>
 * <tr><td>Title: </td><td>CategoryPropPaneHttpUrlPaths.java</td></tr>
 * <tr><td>Description: </td><td>CategoryPropPaneHttpUrlPaths</td></tr>
 * </table>
 */
public class CategoryPropPaneHttpUrlPaths extends JPanel implements ICategoryPropPane {
  static Logger logger = Logger.getLogger(CategoryPropPaneHttpUrlPaths.class);

  final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
  static ResourceBundle res = null;

  static {
    // Fallback text is set before the bundle is loaded, so the button still has a caption if
    // loading the bundle throws; initLocalization then replaces it only with strings it finds.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * This is read by the btnChangeView initializer of each instance, which runs after the static
   * block, so the localized caption is already in place.
   */
  private static String changeViewBtn;

  private static void resourceDefaults() {
    changeViewBtn = "Change View";
  }

  private static void initLocalization() {
    try {
      String s = null;

      s = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
      if (s != null) changeViewBtn = s;

    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * The same five actions are offered for user-defined rules and for the default action, and both
   * arrays are handed to whichever view is built.
   */
  private static String[] overrideUserDefinedActionChoices = new String[] {
      ConfigConst.PROXY_RULE_ACTION_ALLOW,
      ConfigConst.PROXY_RULE_ACTION_SCAN, ConfigConst.PROXY_RULE_ACTION_DENY,
      ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};

  private static String[] overrideDefaultActionChoices = new String[] {
      ConfigConst.PROXY_RULE_ACTION_ALLOW,
      ConfigConst.PROXY_RULE_ACTION_SCAN, ConfigConst.PROXY_RULE_ACTION_DENY,
      ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};

  /**
   * Set by setArg. Both views read and write this same object rather than holding separate rule
   * lists.
   */
  private RulesCategoryObj rulesCategoryObj;

  private GeneralRuleSetsTablePane pnlAdvancedView;

  private SimpleViewPatternRulesPane pnlSimpleView;

  /**
   * Stays null until the first turnPage call. It is compared by identity with the two view fields
   * to decide which view to sync, validate or leave.
   */
  private JPanel curViewPane = null;

  private JPanel pnlRootCenter = new JPanel();

  private JLabel lblDescription = new JLabel("");

  private JLabel lblTitle = new JLabel(""); 

  private JPanel pnlDisplayArea = new JPanel(new CardLayout());

  private JButton btnChangeView = new JButton(changeViewBtn);
  
  /**
   * Only setUIViewOnly assigns this, and it only ever sets it to true. The button handler uses it
   * to disable a view that becomes visible later.
   */
  private boolean viewOnly = false;

  /**
   * Method to make part of the controls in this Tab view only.
   * @param enable boolean
   */
  
  public void setUIViewOnly(boolean enable)  {
	  
	  // Only the views created so far are switched here, so a view built later by the button
	  // handler gets its disabled state from viewOnly instead.
	  if( enable == false ) viewOnly = true;

	  if (pnlAdvancedView != null)
		  pnlAdvancedView.enableUI(enable);

	 if (pnlSimpleView != null)
	      pnlSimpleView.enableUI(enable);
  }
  
  /**
   * Constructor 1
   */
  public CategoryPropPaneHttpUrlPaths() {

    // After the layout is built, the description label is taken out so it uses no space until
    // setDescription puts it back.
    try {
      jbInit();

      initialize();

      guiComponentsState();
      
      pnlRootCenter.remove(lblDescription);
    }
    catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }

  }

  /**
   * Constructor 2
   * @param title String
   * @param arg Object
   */
  public CategoryPropPaneHttpUrlPaths(String title, Object arg) {
    // The title is set before setArg, and setArg asserts that arg passes validateArg, so arg must
    // be a RulesCategoryObj.
    this();

    setTitle(title);

    setArg(arg);
  }

  private void jbInit() throws Exception {
    UIUtils.smallButton(btnChangeView);
    // The north row holds the bold title on the left and the small Change View button on the
    // right. The center holds the optional description above the card area.
    this.setLayout(new BorderLayout(0, 2));

    JPanel pnl = new JPanel(new BorderLayout());
    this.add(pnl, BorderLayout.NORTH);
    pnl.setBorder(new EmptyBorder(0, 0, 2, 0));
    // title
    pnl.add(lblTitle, BorderLayout.WEST);
    // button on the right side of title
    pnl.add(btnChangeView, BorderLayout.EAST);

    // center - whole root component
    pnlRootCenter = new JPanel(new BorderLayout(0, 2));
    this.add(pnlRootCenter, BorderLayout.CENTER);

    // description
    pnlRootCenter.add(lblDescription, BorderLayout.NORTH);

    // description - center part - activate advanced/simple view
    pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);

  }

  protected void initialize() {

    // label
    Font f = lblTitle.getFont();
    // Only the style changes to bold; the label's current font name and size are kept.
    lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

    btnChangeView.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnChangeView_actionPerformed(e);
      }
    });
  }

  protected void guiComponentsState() {
  }

  private void turnPage(boolean isAdvanced) {
    // The leaving view is synced first so its edits reach rulesCategoryObj before the other view
    // reloads from it. For example, a pattern typed in the simple view is visible in the table
    // after the switch.
    if (curViewPane != null) {
      if (curViewPane == pnlSimpleView)
        pnlSimpleView.syncValuesFromUI();
      else
        pnlAdvancedView.syncValuesFromUI();
    }

    CardLayout cl = (CardLayout) pnlDisplayArea.getLayout();
    if (!isAdvanced) {
      // Each view is created on first use and registered under a card name, which must match the
      // string later passed to cl.show.
      if (pnlSimpleView == null) {
        pnlSimpleView = new SimpleViewPatternRulesPane(
            overrideUserDefinedActionChoices,
            overrideDefaultActionChoices);
        
        pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
      }

      // ignore return success/fail value
      pnlSimpleView.setPatternEntries(this.rulesCategoryObj);

      cl.show(pnlDisplayArea, "pnlSimpleView");

      // update current visible card
      curViewPane = pnlSimpleView;
    }
    else {
      if (pnlAdvancedView == null) {
        pnlAdvancedView = new GeneralRuleSetsTablePane();

        pnlAdvancedView.setProxyType("HTTP");
        // The table pane is told it is editing the HTTP proxy's URL Paths category and is limited
        // to the same action lists as the simple view.
        pnlAdvancedView
            .setCategoryType("URL Paths");
        // special requirement for this category - restricted action choices
        pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);

		pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);
        
        pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
      }

      pnlAdvancedView.setRulesCategoryObj(this.rulesCategoryObj);

      cl.show(pnlDisplayArea, "pnlAdvancedView");

      // update current visible card
      curViewPane = pnlAdvancedView;
    }
  }

  // //////////////////////////////////////////////
  // Implement ICategoryPropPane interface
  // //////////////////////////////////////////////

  public boolean validateArg(Object arg) {
    if (arg == null)
      return false;

    // instanceof is also false for null, so any non-RulesCategoryObj argument is rejected.
    if (arg instanceof RulesCategoryObj)
      return true;
    else
      return false;
  }

  public void setArg(Object arg) {
    Assert.isTrue(validateArg(arg));

    this.rulesCategoryObj = (RulesCategoryObj) arg;

    boolean needAdvancedView = false;

    ArrayList rules = this.rulesCategoryObj.getRulesList();

    // The simple view cannot express regex patterns, replace actions, rules with differing action
    // settings or an alarm on an allow action, so any one of these selects the table. For example,
    // a single regex rule among plain patterns opens the advanced view.
    if (Utils.containRegEx(rules) || Utils.containReplaceAction(rules)
        || !Utils.containSameActionSettings(rules)
        || Utils.containsAlarmOnAllowAction(this.rulesCategoryObj))
      needAdvancedView = true;

    this.turnPage(needAdvancedView);

    this.guiComponentsState();
  }

  public void setTitle(String title) {
    if (title == null)
      return;

    lblTitle.setText(title);
  }

  public void setDescription(String description) {
    if (description == null)
      return;

    lblDescription.setText(description);
    
    // BorderLayout keeps one component per region, so adding the label again at NORTH puts it back
    // without creating a duplicate.
    pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
  }

  /**
   * This only pushes the visible view's values into rulesCategoryObj and always returns true;
   * checking the values is left to validateValues.
   */
  public boolean syncValuesFromUI() {
    if (curViewPane == null)
       return true;
    
    if (curViewPane == pnlSimpleView)
      pnlSimpleView.syncValuesFromUI();
    else
      pnlAdvancedView.syncValuesFromUI();

    return true;
  }

  // //////////////////////////////////////////////////////
  // UI GUI event handler
  // //////////////////////////////////////////////////////

  void btnChangeView_actionPerformed(ActionEvent e) {
    try { 
       // leaving the advanced view only if the simple view can show the rules
	   if(curViewPane == pnlAdvancedView ){
	      pnlAdvancedView.syncValuesFromUI();
	      if(!Utils.checkSimpleViewSupported(this.getTopLevelAncestor(), this.rulesCategoryObj)){
	          return;
	      }
	   }
	  // switch view
      int index = ((curViewPane == pnlAdvancedView) ? 1 : 0);
      this.turnPage(index == 0);

      this.guiComponentsState();
      
      // The pane that is now visible may have been created after setUIViewOnly ran, so view-only
      // mode is applied to it again here.
      if(viewOnly) {
    	  if(index == 0) pnlAdvancedView.enableUI(false);
    	  else pnlSimpleView.enableUI(false);
      }
    }
    catch (Exception io) {
    	
       io.printStackTrace();
       logger.error(io.getMessage(), io);
    }
  }

  public boolean validateValues(IPropertyManager propManager) {
    // Only the visible view is validated. With no view shown yet, the values count as valid.
    if (curViewPane == null)
       return true;
    
    if (curViewPane == pnlSimpleView)
       return pnlSimpleView.validateValues(propManager);
    else 
       return pnlAdvancedView.validateValues(propManager);
    
  }
}
