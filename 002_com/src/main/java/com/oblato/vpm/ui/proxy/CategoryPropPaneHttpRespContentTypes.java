/*
 * Edits the rule list of a RulesCategoryObj for HTTP response content types through one of two
 * interchangeable panes held in a CardLayout: a simple pattern pane and a general rule-set table.
 * setArg stores the object and picks the starting pane. turnPage first syncs the pane being left
 * back into the shared object, creates the target pane on first use, loads the object into it and
 * shows its card. syncValuesFromUI, validateValues and repaintUI forward to whichever pane
 * curViewPane marks as showing, and do nothing before setArg has run. The view button toggles
 * between the panes, and asks Utils for approval first when leaving the advanced table.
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

/**
 * ICategoryPropPane implementation for editing the HTTP response content type rules. It switches between a simple view and an advanced
 * rule table view.
 */

public class CategoryPropPaneHttpRespContentTypes extends JPanel implements ICategoryPropPane {
    static Logger logger = Logger.getLogger(CategoryPropPaneHttpRespContentTypes.class);

    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    static {
        // resourceDefaults runs before the bundle is loaded, so changeViewBtn has text even if
        // loading or lookup throws. Any Throwable is only logged, so class initialization does not
        // fail.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Filled in by the static block above. Since this declaration has no initializer, the assigned
     * value is kept and read when each instance builds btnChangeView.
     */
    private static String changeViewBtn;

    /**
     * Both lists hold the same five actions. They are set by the static block at the end of the
     * class, which runs at class initialization, before any instance can hand them to a pane.
     */
    private static String[] overrideUserDefinedActionChoices;
    private static String[] overrideDefaultActionChoices;

    private RulesCategoryObj rulesCategoryObj;

    /**
     * Points at pnlSimpleView or pnlAdvancedView, whichever card is showing. It stays null until
     * the first setArg, and every forwarding method checks for that.
     */
    private JPanel curViewPane = null;
    /**
     * Both panes are created lazily by turnPage and then reused, so either may still be null.
     */
    private GeneralRuleSetsTablePane pnlAdvancedView;
    private SimpleViewPatternRulesContentTypesPane pnlSimpleView;

    //////////////////////////////////////////////////////
    private JPanel pnlRootCenter = new JPanel();
    private JLabel lblDescription = new JLabel("");
    private JLabel lblTitle = new JLabel("");
    private JPanel pnlDisplayArea = new JPanel(new CardLayout());
    private JButton btnChangeView = new JButton(changeViewBtn);

    //////////////////////////////////////////////////////

    // Constructor
    public CategoryPropPaneHttpRespContentTypes() {
        // Failures here are printed and logged rather than thrown, so a partly built pane can
        // still be returned to the caller.
        try {
            jbInit();
            initialize();
            guiComponentsState();

            // don't show description field here, we don't have any content
            // to display yet
            pnlRootCenter.remove(lblDescription);
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            }
        }

    public CategoryPropPaneHttpRespContentTypes(String title, Object arg) {
        // Title and arg are applied only after the layout exists. setArg asserts that the arg is a
        // RulesCategoryObj.
        this();
        setTitle(title);
        setArg(arg);
    }

    /**
     * turn ui on or off
     */
    public void setUIViewOnly(boolean enable) {
        // viewOnly only ever becomes true here. Passing true later re-enables the existing panes
        // but leaves the flag set, so a pane first shown by the view button is still disabled.
        if (enable == false) {
            viewOnly = true;
        }
        // Panes not yet created are skipped. btnChangeView_actionPerformed applies the view-only
        // state to a pane when it is shown.
        if (pnlAdvancedView != null) {
            pnlAdvancedView.enableUI(enable);
        }
        if (pnlSimpleView != null) {
            pnlSimpleView.enableUI(enable);
        }
    }

    private void jbInit() throws Exception {
        UIUtils.smallButton(btnChangeView);
        this.setLayout(new BorderLayout(0, 2));

        JPanel pnlHeader = new JPanel();
        add(pnlHeader, BorderLayout.NORTH);
        pnlHeader.setLayout(new BorderLayout());
        pnlHeader.setBorder(new EmptyBorder(0, 0, 2, 0));
        pnlHeader.add(lblTitle, BorderLayout.WEST);
        pnlHeader.add(btnChangeView, BorderLayout.EAST);

        // Replaces the panel made by the field initializer, so every later reference to
        // pnlRootCenter, including the constructor's remove, sees this one.
        pnlRootCenter = new JPanel();
        add(pnlRootCenter, BorderLayout.CENTER);
        pnlRootCenter.setLayout(new BorderLayout(0, 2));

        pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
        pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);
    }

    /**
     * Initializes visual components. This method is called after visual components have been instantiated and their properties set.
     */
    protected void initialize() {
        // Set the title in bold font
        Font titleFont = lblTitle.getFont();
        lblTitle.setFont(new java.awt.Font(titleFont.getName(), Font.BOLD, titleFont.getSize()));

        btnChangeView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnChangeView_actionPerformed(e);
            }
        });
    }

    protected void guiComponentsState() {

    }

    /**
     * true shows the rule table, false shows the simple pane.
     */
    private void turnPage(boolean isAdvanced) {
        // get displaying pane contents first
        if (curViewPane != null) {
            // The outgoing pane is synced first so its edits reach rulesCategoryObj, which the
            // incoming pane then loads. Without this step, edits made before a switch would not
            // carry over.
            if (curViewPane == pnlSimpleView) {
                pnlSimpleView.syncValuesFromUI();
            } else {
                pnlAdvancedView.syncValuesFromUI();
            }
        }

        CardLayout cl = (CardLayout) pnlDisplayArea.getLayout();

        if (isAdvanced == false) { // switch to simple view pane
            // Created once and registered under the same string key that cl.show uses below.
            if (pnlSimpleView == null) {

                pnlSimpleView = new SimpleViewPatternRulesContentTypesPane(overrideUserDefinedActionChoices, overrideDefaultActionChoices);
                pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
            }
            // Reloaded on every switch, so the simple pane reflects changes made in the table.
            pnlSimpleView.setPatternEntries(rulesCategoryObj);
            cl.show(pnlDisplayArea, "pnlSimpleView");
            curViewPane = pnlSimpleView;
        } else if (isAdvanced == true) { // switch to advanced view pane

            if (pnlAdvancedView == null) {
                pnlAdvancedView = new GeneralRuleSetsTablePane();
                pnlAdvancedView.setProxyType("HTTP");
                pnlAdvancedView.setCategoryType("Content Type");
                pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
                pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);

                pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
            }
            pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
            cl.show(pnlDisplayArea, "pnlAdvancedView");
            curViewPane = pnlAdvancedView;
        }
    }

    // =========================================================================
    // ICategoryPropPane interface methods
    // =========================================================================

    /**
     * @return true if arg is of type RulesCategoryObj
     */
    public boolean validateArg(Object arg) {
        if (arg == null) {
            return false;
        }

        if (arg instanceof RulesCategoryObj) {
            return true;
        } else {
            return false;
        }
    }

    private boolean viewOnly = false;

    /**
     * Set arg to display from a RulesCategoryObj object
     */
    public void setArg(Object arg) {
        // A null arg, or one that is not a RulesCategoryObj, fails the assertion.
        Assert.isTrue(validateArg(arg));

        rulesCategoryObj = (RulesCategoryObj) arg;

        // The checks run in order and stop at the first one that holds. If any holds, the table is
        // used; for example, a list with one regex rule goes straight to advanced without running
        // the other checks. If none holds, the simple pane opens.
        boolean advanced = false;
        ArrayList list = rulesCategoryObj.getRulesList();

        // 1. contains regular expression
        if (Utils.containRegEx(list)) {
            advanced = true;
        } else

        // 2. contains replace action
        if (Utils.containReplaceAction(list)) {
            advanced = true;
        } else

        // 3. rules do not share the same action settings
        if (!Utils.containSameActionSettings(list)) {
            advanced = true;
        } else

        // 4. alarm on allow action
        if (Utils.containsAlarmOnAllowAction(rulesCategoryObj)) {
            advanced = true;
        }

        // Runs on every setArg, so the shown view can change when a new object is set.
        turnPage(advanced);
        guiComponentsState();
    }

    /**
     * Set title string to display
     */
    public void setTitle(String title) {
        if (title == null) {
            return;
        }
        lblTitle.setText(title);
    }

    /**
     * Set description string to display
     */
    public void setDescription(String description) {
        if (description == null) {
            return;
        }
        lblDescription.setText(description);
        // Puts the label back into the NORTH slot that the constructor emptied. Adding it again
        // later just keeps it there.
        pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
    }

    /**
     * @return true if user input is valid
     */
    public boolean syncValuesFromUI() {
        // Before setArg there is nothing to copy, so the input counts as valid.
        if (curViewPane == null) {
            return true;
        }

        boolean isSimpleView = (curViewPane == pnlSimpleView);

        if (isSimpleView) {
            pnlSimpleView.syncValuesFromUI();
        } else {
            // sync values from advanced pane
            pnlAdvancedView.syncValuesFromUI();
        }

        // The pane's own sync result is not consulted; this method reports true once the showing
        // pane has copied its values.
        return true;

    }

    /*
     * Refreshes the current view with rulesCategoryObj.
     */
    public void repaintUI() {
        // Pushes rulesCategoryObj back into the showing pane, the reverse direction of
        // syncValuesFromUI.
        if (curViewPane == null) {
            return;
        }

        boolean isSimpleView = (curViewPane == pnlSimpleView);

        if (isSimpleView) {
            pnlSimpleView.setPatternEntries(this.rulesCategoryObj);
        } else {
            pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
        }

    }

    // =========================================================================
    // Events response
    // =========================================================================
    void btnChangeView_actionPerformed(ActionEvent e) {
        try {
            // check feasibility of switching back to simple view
            if (curViewPane == pnlAdvancedView) {
                // Leaving the table for the simple pane is allowed only when Utils accepts the
                // current rules; otherwise the view stays unchanged.
                if (!Utils.checkSimpleViewSupported(this.getTopLevelAncestor(), rulesCategoryObj)) {
                    return;
                }
            }

            // This is true when the simple pane, or no pane, is showing, which makes turnPage open
            // the table. From the table it is false, so the simple pane returns.
            boolean isSimpleView = (curViewPane != pnlAdvancedView);
            turnPage(isSimpleView);
            guiComponentsState();

            // handle view only mode
            if (viewOnly) {
                if (isSimpleView) {
                    pnlAdvancedView.enableUI(false);
                } else {
                    pnlSimpleView.enableUI(false);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            }
    }

    /**
     * Validate all input values
     */
    public boolean validateValues(IPropertyManager pm) {

        // Validation is left to the showing pane, so only the current view's inputs are checked.
        if (curViewPane == null) {
            return true;
        }

        if (curViewPane == pnlSimpleView) {
            return pnlSimpleView.validateValues(pm);
            } else {
            return pnlAdvancedView.validateValues(pm);
                }
            }

    // =====================localization===========================
    private static void resourceDefaults() {
        changeViewBtn = "Change View";
    }

    /**
     * A missing key keeps the default from resourceDefaults. Exceptions are logged, so class
     * initialization continues.
     */
    private static void initLocalization() {
        String tempStr = null;

        try {
            tempStr = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
            if (tempStr != null) {
                changeViewBtn = tempStr;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            }

    }

    static {
        overrideUserDefinedActionChoices = new String[] { ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_SCAN,
                ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK };

        overrideDefaultActionChoices = new String[] { ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_SCAN,
                ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK };

    }

}
