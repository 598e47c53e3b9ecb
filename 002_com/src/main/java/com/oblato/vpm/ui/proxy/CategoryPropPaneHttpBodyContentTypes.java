/*
 * Hosts the editor for the HTTP body content type rules of one RulesCategoryObj. It switches
 * between a simple pattern page and an advanced rule-set table, both held in a CardLayout. setArg
 * picks the starting page from the rules. turnPage creates each page on first use and loads the
 * shared rulesCategoryObj into the chosen one, and the change-view button flips between the pages.
 * syncValuesFromUI, repaintUI and validateValues forward to whichever page curViewPane holds.
 * Until setArg has run, curViewPane is null and those forwarding methods only return.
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
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneHttpBodyContentTypes extends JPanel implements ICategoryPropPane {
  static Logger logger = Logger.getLogger(CategoryPropPaneHttpBodyContentTypes.class);
  
  static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
  static ResourceBundle res = null;

  private static String changeViewBtn;
  static {
    try {
      // Defaults are set before the bundle is read, so a failed load or a missing key leaves the
      // English text in place. This runs once at class load, before instance fields such as
      // btnChangeView read changeViewBtn.
      resourceDefaults();
      
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  //---------------------------------------------------------------------------------------
  static private String[] overrideUserDefinedActionChoices;
  static {
    // These are the action choices that both pages offer for user-defined rule overrides. The
    // default-action list below holds the same five actions in the same order.
    overrideUserDefinedActionChoices =
      new String[]{ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_SCAN, ConfigConst.PROXY_RULE_ACTION_DENY,
                   ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};
  }

  //---------------------------------------------------------------------------------------
  static private String[] overrideDefaultActionChoices;
  static {
    overrideDefaultActionChoices = 
      new String[]{ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_SCAN, ConfigConst.PROXY_RULE_ACTION_DENY,
                   ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK};
  }
  
  //---------------------------------------------------------------------------------------
  private RulesCategoryObj rulesCategoryObj;

  private GeneralRuleSetsTablePane pnlAdvancedView;
  private SimpleViewPatternRulesPane pnlSimpleView;

  /**
   * Holds the page now shown in pnlDisplayArea: pnlSimpleView, pnlAdvancedView, or null before the
   * first turnPage call. Every forwarding method compares against it by reference.
   */
  private JPanel curViewPane = null;

  private JPanel pnlRootCenter = new JPanel();
  private JLabel lblDescription = new JLabel("");
  private JLabel lblTitle = new JLabel("");
   
  /**
   * Holds both pages as cards named "pnlSimpleView" and "pnlAdvancedView", and the names passed to
   * add and to show must match.
   */
  private JPanel pnlDisplayArea = new JPanel(new CardLayout());
  private JButton btnChangeView = new JButton(changeViewBtn);

  //-----------------------------------------------------------------------
  private boolean viewOnly = false;
  
  public CategoryPropPaneHttpBodyContentTypes() {
    try {
      jbInit();
      initialize();
      guiComponentsState();
      
      // jbInit placed the description label; it is removed here so that area stays empty until
      // setDescription supplies non-null text, which adds it back.
      pnlRootCenter.remove(lblDescription);
    }
    catch (Exception e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  public CategoryPropPaneHttpBodyContentTypes(String title, Object data) {
    this();
    
    setTitle(title);
    setArg(data);
  }

  /**
   * Enables/Disables all the UI of CategoryPropPaneHttpBodyContentTypes.
   * @param t (boolean) if true, enables all th UI.
   */
  public void setUIViewOnly(boolean t) {
    // viewOnly is only ever set and never cleared, so after the pane is made view-only, any page
    // shown later by the change-view button is disabled as well. A page that has not been created
    // yet is skipped here.
    if (!t)
      viewOnly = true;
    
    if (pnlAdvancedView != null)
      pnlAdvancedView.enableUI(t);
    
    if (pnlSimpleView != null)
      pnlSimpleView.enableUI(t);
  }

  private void jbInit() throws Exception {
    UIUtils.smallButton(btnChangeView);

    setLayout(new BorderLayout(0, 2));

    JPanel pnlTop = new JPanel(new BorderLayout());
    add(pnlTop, BorderLayout.NORTH);
    pnlTop.setBorder(new EmptyBorder(0, 0, 2, 0));
    pnlTop.add(lblTitle, BorderLayout.WEST);
    pnlTop.add(btnChangeView, BorderLayout.EAST);

    pnlRootCenter = new JPanel(new BorderLayout(0, 2));
    add(pnlRootCenter, BorderLayout.CENTER);
    pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
    pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);
  }

  protected void initialize() {
    Font p = lblTitle.getFont();
    lblTitle.setFont(new Font(p.getName(), Font.BOLD, p.getSize()));

    btnChangeView.addActionListener(new java.awt.event.ActionListener() {
                                      public void actionPerformed(ActionEvent e) {
                                        btnChangeView_actionPerformed(e);
                                      }
                                    });
  }

  /**
   * build up gui components state
   */
  protected void guiComponentsState() {
  }
  
  private void turnPage(boolean toAdvanced) {
    // Calls syncValuesFromUI on the visible page before the target page is loaded from
    // rulesCategoryObj. This step is skipped when no page has been shown yet.
    if (curViewPane != null) {
      if (curViewPane == pnlSimpleView)
        pnlSimpleView.syncValuesFromUI();
      else
        pnlAdvancedView.syncValuesFromUI();
    }
    
    CardLayout cl = (CardLayout) (pnlDisplayArea.getLayout());
    
    if (!toAdvanced) {
      // Each page is created on first use and reused afterwards, and every switch reloads it from
      // rulesCategoryObj.
      if (pnlSimpleView == null) {
        pnlSimpleView = new SimpleViewPatternRulesPane(overrideUserDefinedActionChoices, overrideDefaultActionChoices); 
        pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
      }
      
      pnlSimpleView.setPatternEntries(rulesCategoryObj);
      cl.show(pnlDisplayArea, "pnlSimpleView");
      
      curViewPane = pnlSimpleView;
    }
    else {
      if (pnlAdvancedView == null) {
        pnlAdvancedView = new GeneralRuleSetsTablePane();
        pnlAdvancedView.setProxyType("HTTP");
        pnlAdvancedView.setCategoryType("Body Content Type");
        pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
        pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);
        
        pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
      }
      
      pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
      cl.show(pnlDisplayArea, "pnlAdvancedView");
      
      curViewPane = pnlAdvancedView;
    }
  }
  
  /**
   * Validates the given data object.
   * @param data (Object) object to be validated. 
   */
  public boolean validateArg(Object data) {
    if (data == null)
      return false;

    if (data instanceof RulesCategoryObj)
      return true;

    return false;
  }

  /**
   * Sets data into current page.
   * @param data (Object) must be validated. It sets to rulesCategoryObj.
   */
  public void setArg(Object data) {
    Assert.isTrue(validateArg(data));
    
    rulesCategoryObj = (RulesCategoryObj) data;

    // Starts from the simple view and moves to the advanced view at the first rule feature the
    // simple page cannot show. For example, a rule list with a regex pattern goes straight to
    // advanced. A list with no regex or replace action, one shared action setting and no alarm on
    // an allow action stays simple.
    boolean isAdvancedView = false;  //Simple View

    ArrayList rulesList = rulesCategoryObj.getRulesList();
    if (Utils.containRegEx(rulesList) || Utils.containReplaceAction(rulesList))  //these two features are not supported by simple view
      isAdvancedView = true;
    else if (!Utils.containSameActionSettings(rulesList))
      isAdvancedView = true;
    else if (Utils.containsAlarmOnAllowAction(rulesCategoryObj))
      isAdvancedView = true;
    
    turnPage(isAdvancedView);
    
    guiComponentsState();
  }

  public void setTitle(String title) {
    if (title == null)
      return;

    lblTitle.setText(title);
  }

  /**
   * Sets description
   * @param description (String) 
   */
  public void setDescription(String description) {
    if (description == null)
      return;

    lblDescription.setText(description);
    pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
  }

  public boolean syncValuesFromUI() {
    if (curViewPane == null)
      return true;
    
    if (curViewPane == pnlSimpleView)
      pnlSimpleView.syncValuesFromUI();
    else
      pnlAdvancedView.syncValuesFromUI();

    return true;
  }

  public void repaintUI() {
    if (curViewPane == null)
      return;
    
    if (curViewPane == pnlSimpleView)
      pnlSimpleView.setPatternEntries(rulesCategoryObj);
    else
      pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
  }
  
  void btnChangeView_actionPerformed(ActionEvent e) {
    try {
      // When leaving the advanced view, Utils.checkSimpleViewSupported is asked, with the
      // top-level window, whether the rules fit the simple page; a false answer keeps the advanced
      // page.
      if (curViewPane == pnlAdvancedView) {  //from advanced view to simple view
        if (Utils.checkSimpleViewSupported(getTopLevelAncestor(), rulesCategoryObj) == false)
          return;
      }
      
      // The button toggles: from the simple page, or from no page at all (curViewPane null), the
      // target is the advanced page.
      boolean toAdvanced = curViewPane != pnlAdvancedView;
      
      turnPage(toAdvanced);
      
      guiComponentsState();
      
      // Reapplies view-only mode to the page just shown.
      if (viewOnly) {
        if (toAdvanced)
          pnlAdvancedView.enableUI(false);
        else
          pnlSimpleView.enableUI(false);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  /**
   * Validates the values of the current view.
   */
  public boolean validateValues(IPropertyManager propManager) { 
    // With no page shown there is nothing to check, so validation passes.
    if (curViewPane == null)
      return true;
    
    if (curViewPane == pnlSimpleView)
      return pnlSimpleView.validateValues(propManager);
    else
      return pnlAdvancedView.validateValues(propManager);
  }


  //----------------------------------------------------------------------------------------------------------------------------
  private static void resourceDefaults() {
    // English fallback, replaced by initLocalization when the bundle has the key ui.changeViewBtn.
    changeViewBtn = "Change View"; 
  }
  
  private static void initLocalization() {
    try {
      String str = null;

      str = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
      if (str != null) changeViewBtn = str;
    }
    catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
}
