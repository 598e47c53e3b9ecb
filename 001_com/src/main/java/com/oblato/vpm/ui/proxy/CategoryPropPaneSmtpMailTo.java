/*
 * Shows and edits the SMTP "Rcpt To" rule category of a RulesCategoryObj in one of two CardLayout
 * cards: a simple pattern pane or an advanced rule-table pane. setArg stores the object and checks
 * its rules with containRegEx and containInValidActionForSimpleView, then turnPage shows the
 * matching card. turnPage creates each pane on first use and loads the same object into it. The
 * change-view button switches cards; when leaving the advanced card, toAdvancedView must first
 * accept the rules or show an error dialog. Every switch syncs the outgoing pane's edits back into
 * the object first. A static block fills the localized button and message texts before any
 * instance exists.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneSmtpMailTo
    extends JPanel
    implements ICategoryPropPane {
    static Logger logger = Logger.getLogger(CategoryPropPaneSmtpMailTo.class);
    //variables for localization
    final static String resourceFile =
        "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    private static String changeViewBtn;
    private static String regexTypeNotAllowedMsg;
    private static String invalidActionInSimpleViewMsg;

    /**
     * Action choices handed to the advanced pane for user-defined rules; the default-rule list
     * below offers only the three actions other than allow and replace.
     */
    private String[] overrideUserDefinedActionChoices =
        {
        ConfigConst.PROXY_RULE_ACTION_ALLOW,
        ConfigConst.PROXY_RULE_ACTION_DENY,
        ConfigConst.PROXY_RULE_ACTION_DROP,
        ConfigConst.PROXY_RULE_ACTION_BLOCK,
        ConfigConst.PROXY_RULE_ACTION_REPLACE};

    private String[] overrideDefaultActionChoices =
        {
        ConfigConst.PROXY_RULE_ACTION_DENY,
        ConfigConst.PROXY_RULE_ACTION_DROP,
        ConfigConst.PROXY_RULE_ACTION_BLOCK };
    /**
     * Same three actions as the advanced default list, kept as a separate array for the simple
     * pane's constructor.
     */
    private String[] overrideDefaultActionChoicesSimpleView =
      { ConfigConst.PROXY_RULE_ACTION_DENY,
        ConfigConst.PROXY_RULE_ACTION_DROP,
        ConfigConst.PROXY_RULE_ACTION_BLOCK};
    private RulesCategoryObj rulesCategoryObj;
    private GeneralRuleSetsTablePane pnlAdvancedView;
    private SimpleViewPatternRulesSmtpAddressPane pnlSimpleView;
    /**
     * The card currently shown: pnlSimpleView, pnlAdvancedView, or null before the first setArg.
     * turnPage and syncValuesFromUI compare it by identity to decide which pane to sync.
     */
    private JPanel curViewPane = null;
    /**
     * jbInit replaces this with a BorderLayout panel, so this first instance is never displayed.
     */
    private JPanel pnlRootCenter = new JPanel();
    private JLabel lblDescription = new JLabel("");
    private JLabel lblTitle = new JLabel("");
    private JPanel pnlDisplayArea = new JPanel(new CardLayout());
    /**
     * Reads the static label text set by the static block during class initialization, which
     * finishes before any instance field initializer runs.
     */
    private JButton btnChangeView = new JButton(changeViewBtn);
    /**
     * Set only by setUIViewOnly(false). Once true, each later view switch disables the pane it
     * brings up.
     */
    private boolean viewOnly = false;

    public CategoryPropPaneSmtpMailTo() {
        try {
            jbInit();
            initialize();
            guiComponentsState();

            // Hides the description label until setDescription puts it back with non-null text.
            pnlRootCenter.remove(lblDescription);

        }
        catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * Same as the no-arg constructor followed by setTitle and setArg. arg must be a
     * RulesCategoryObj or Assert.isTrue in setArg receives false.
     */
    public CategoryPropPaneSmtpMailTo(String title, Object arg) {
        this();
        this.setTitle(title);
        this.setArg(arg);
    }

    /**
     * flag goes to enableUI on each pane created so far. false also sets viewOnly, so a pane shown
     * later through the change-view button is disabled as well.
     */
    public void setUIViewOnly(boolean flag) {
        if(!flag) {
           this.viewOnly = true;
        }
        if(pnlAdvancedView != null)
            pnlAdvancedView.enableUI(flag);
        if(pnlSimpleView != null)
            pnlSimpleView.enableUI(flag);
    }

    /**
     * The north strip holds the title on the left and the change-view button on the right. The
     * center holds the optional description above the card area.
     */
    private void jbInit() throws Exception {
        UIUtils.smallButton(btnChangeView);
        this.setLayout(new BorderLayout(0,2));
        JPanel pnlTmp = new JPanel(new BorderLayout());
        this.add(pnlTmp, BorderLayout.NORTH);
        pnlTmp.setBorder(new EmptyBorder(0,0,2,0));
        pnlTmp.add(lblTitle, BorderLayout.WEST);
        pnlTmp.add(btnChangeView, BorderLayout.EAST);
        pnlRootCenter = new JPanel(new BorderLayout(0,2));
        this.add(pnlRootCenter, BorderLayout.CENTER);
        pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
        pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);
    }

    protected void initialize() {
        Font f = lblTitle.getFont();
        // Keeps the label's font family and size and changes only the style to bold.
        lblTitle.setFont(new Font(f.getName(), f.BOLD, f.getSize()));

        btnChangeView.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnChangeView_actionPerformed(e);
            }
        });
    }

    /**
     * Empty hook called after construction, after setArg and after each view switch.
     */
    protected void guiComponentsState() {
    }

    /**
     *
     * @param advancedView boolean value, true - advanced view, false simple view
     */
    private void turnPage(boolean advancedView) {
	    // Writes the outgoing pane's edits into rulesCategoryObj first, so the target pane loads
	    // current values.
	    if (curViewPane != null) {
			if (curViewPane == pnlSimpleView) {
			    pnlSimpleView.syncValuesFromUI();
			}
			else {
			    pnlAdvancedView.syncValuesFromUI();
			}
	    }
	    CardLayout layout = (CardLayout)pnlDisplayArea.getLayout();

	    if (!advancedView) {
		    // Each pane is created on first request and added to the card layout under the same
		    // name later passed to show.
		    if (pnlSimpleView == null) {
                this.pnlSimpleView =
                    new SimpleViewPatternRulesSmtpAddressPane(this.overrideDefaultActionChoicesSimpleView);
                this.pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
	        }

	        // Reloaded on every switch, not only on creation, so edits synced from the other pane
	        // appear here.
	        pnlSimpleView.setPatternEntries(this.rulesCategoryObj);

	        layout.show(this.pnlDisplayArea, "pnlSimpleView");
	        this.curViewPane = this.pnlSimpleView;
	    }
	    else {
	        if (pnlAdvancedView == null) {
	            pnlAdvancedView = new GeneralRuleSetsTablePane();

	            // Proxy and category type strings are set once, when the pane is created.
	            pnlAdvancedView.setProxyType("SMTP");
	            pnlAdvancedView.setCategoryType("Rcpt To");

	            pnlAdvancedView.setOverrideUserDefinedActionChoices(this.overrideUserDefinedActionChoices);
	            pnlAdvancedView.setOverrideDefaultActionChoices(this.overrideDefaultActionChoices);

	            this.pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
	        }

            pnlAdvancedView.setRulesCategoryObj(this.rulesCategoryObj);

            layout.show(this.pnlDisplayArea, "pnlAdvancedView");
            this.curViewPane = this.pnlAdvancedView;
        }
    }

    /**
     * Returns true only for a non-null RulesCategoryObj; null and every other type give false.
     */
    public boolean validateArg(Object arg) {
	    if (arg == null) {
	        return false;
	    }

	    if (arg instanceof RulesCategoryObj) {
	        return true;
	    }

	    return false;
    }

    public void setArg(Object arg) {
        Assert.isTrue(this.validateArg(arg));

        this.rulesCategoryObj = (RulesCategoryObj)arg;

	    // The simple view is the default. An enabled, non-exempt rule with the REGEXP match type,
	    // or with an action other than allow or replace, forces the advanced view. For example, a
	    // list whose only checked rule uses deny opens in the advanced view.
	    boolean advancedView = false;
	    ArrayList rules = this.rulesCategoryObj.getRulesList();
	    if (containRegEx(rules) ||
	        containInValidActionForSimpleView(rules)) {
	        advancedView = true;
	    }

	    turnPage(advancedView);

	    guiComponentsState();
    }

    public void setTitle(String value) {
        if (value == null) return;
        lblTitle.setText(value);
    }

    /**
     * Puts the label back into the north slot that the constructor emptied. null leaves the title
     * area unchanged.
     */
    public void setDescription(String value) {
        if (value == null) return;
        lblDescription.setText(value);
        pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
    }

    /**
     * Delegates to whichever pane is current. Always returns true, including when no pane has been
     * shown yet.
     */
    public boolean syncValuesFromUI() {
        if (curViewPane == null) return true;
	    if (this.curViewPane == pnlSimpleView) {
	        pnlSimpleView.syncValuesFromUI();
	    }
	    else {
            pnlAdvancedView.syncValuesFromUI();
        }
        return true;
    }

    void btnChangeView_actionPerformed(ActionEvent e) {
        try {
            // When leaving the advanced view, its edits are synced and toAdvancedView checks the
            // rule list. On false the dialog has already been shown and the view stays as it is.
            if (this.curViewPane == this.pnlAdvancedView) {
	            pnlAdvancedView.syncValuesFromUI();
	            boolean can =
	                toAdvancedView(this.getTopLevelAncestor(),
						           rulesCategoryObj.getRulesList());
	            if (!can) return;
	        }

            // Read after the check: true means the switch goes from advanced to simple.
            boolean advancedView = (this.curViewPane == this.pnlAdvancedView);

            turnPage(!advancedView);

            guiComponentsState();

            // advancedView still describes the pane just left, so the pane disabled here is the
            // one now shown.
            if(this.viewOnly) {
                if(advancedView)
                    this.pnlSimpleView.enableUI(false);
                else
                    this.pnlAdvancedView.enableUI(false);
            }
        }
        catch (Throwable ex) {
            // Any Throwable is logged and shown in a dialog instead of propagating out of the
            // button handler.
            ex.printStackTrace();
            logger.error(ex.getMessage(),ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
        }
    }

    /**
     * validate whether the rules can be translated into a list of patterns
     * @param top Container
     * @param rules ArrayList
     * @return boolean, true - can; false not
     */
    public static boolean toAdvancedView(Container top, ArrayList rules) {

        // row counts every rule visited, skipped ones included, so after a break it is the index
        // of the offending rule. For example, with [disabled rule, REGEXP rule], row becomes 0
        // then 1, the loop breaks, and the message names rules.get(1). With an empty list, row
        // stays -1, no flag is set and the method returns true.
        int row = -1;

        boolean containNonSimpleType = false;

        boolean containInvalidActionInSimpleView = false;

        for (Iterator itr = rules.iterator(); itr.hasNext(); ) {

            GeneralRule rule = (GeneralRule)itr.next();
            String name = rule.getName();
            row++;

            // Disabled rules and the three named rules are exempt from both checks.
            if (!rule.isEnabled()) continue;
            if(name.equals(ConfigConst.SOURCE_ROUTE_RULE)) continue;
            if(name.equals(ConfigConst.EIGHT_BIT_CHARACTERS_RULE)) continue;
            if(name.equals(ConfigConst.MAXIMUM_LENGTH_RULE)) continue;


            //--at this point, all rules should be user defined
            //--if a user defined rule matches with REGEX for example,
            //it cannot be shown in the simple view.
            if (rule.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_REGEXP)) {
                containNonSimpleType = true;
                break;
            }

            //--The simple view only allows user defined rules with the
            //Allow or Replace action.
            if (!rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) &&
                !rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                // The REGEXP test runs first, so a REGEXP rule with a deny action reports the
                // REGEXP message.
                containInvalidActionInSimpleView = true;
                break;
            }
        }

        if (containNonSimpleType) {
            // The rule name is trimmed, shortened by Utils.displayRuleName with 40, and placed
            // into {0}.
            String ruleType = ((GeneralRule)rules.get(row)).getName().trim();
            String tempName = Utils.displayRuleName(ruleType, 40);
            String msg = MessageFormat.format(regexTypeNotAllowedMsg,
                                              new Object[] {tempName});
            UtilDialog.error(top, msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        if (containInvalidActionInSimpleView) {
            String ruleType = ((GeneralRule)rules.get(row)).getName().trim();
            String tempName = Utils.displayRuleName(ruleType, 40);
            // {0} and {1} receive the two permitted actions and {2} the rule name.
            Object [] tempVals = new Object[3];
            tempVals[0] = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            tempVals[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
            tempVals[2] = tempName;
            String msg = MessageFormat.format(invalidActionInSimpleViewMsg,
                                              tempVals);
            UtilDialog.error(top, msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

      return true;
    }

    /**
     * check whether rules contain regex user rules.
     * @param rules ArrayList
     * @return true - contain regex rules, false - not
     */
    public static boolean containRegEx(ArrayList rules) {
        // Uses the same exemptions as toAdvancedView. Returns true at the first checked rule whose
        // match type is REGEXP, and false for an empty list.
        for (Iterator itr = rules.iterator(); itr.hasNext(); ) {

            GeneralRule rule = (GeneralRule)itr.next();
            String name = rule.getName();

            if (!rule.isEnabled()) continue;
            if(name.equals(ConfigConst.SOURCE_ROUTE_RULE)) continue;
            if(name.equals(ConfigConst.EIGHT_BIT_CHARACTERS_RULE)) continue;
            if(name.equals(ConfigConst.MAXIMUM_LENGTH_RULE)) continue;

            if (rule.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_REGEXP)) {
                return true;
            }
        }

        return false;
    }
    /**
     * check whether rules contain user rules containing actions not valid for the simple view.
     * @param rules ArrayList
     * @return true - contain invalid action rules, false - not
     */
    public static boolean containInValidActionForSimpleView(ArrayList rules) {
            // Returns true at the first checked rule whose action is neither allow nor replace.
            // The match type is not examined here.
            for (Iterator itr = rules.iterator(); itr.hasNext(); ) {

                GeneralRule rule = (GeneralRule)itr.next();
                String name = rule.getName();

                if (!rule.isEnabled()) continue;
                if(name.equals(ConfigConst.SOURCE_ROUTE_RULE)) continue;
                if(name.equals(ConfigConst.EIGHT_BIT_CHARACTERS_RULE)) continue;
                if(name.equals(ConfigConst.MAXIMUM_LENGTH_RULE)) continue;

        //The simple view only allows user defined rules with the
        //Allow or Replace action.
        if (!rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) &&
            !rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            return true;
        }
    }

    return false;
}
    /**
     * English texts assigned before the bundle is read, so each string has a value even if loading
     * fails. In these MessageFormat patterns the doubled quotes print as single quotes around each
     * argument.
     */
    private static void resourceDefaults() {
        //GUI
        changeViewBtn = "Change View";
        regexTypeNotAllowedMsg =
            "The simple view does not allow any rule to have the REGEX type.\n" +
            "The row ''{0}'' contains it.";
        invalidActionInSimpleViewMsg =
            "The simple view only allow user created rules to have either " +
            "''{0}'' or ''{1}'' action.\nThe row ''{2}'' contains the invalid action.";

    }

    /**
     * Replaces each default only when getResStr returns non-null. A failure is logged and leaves
     * the remaining defaults as they are.
     */
    private static void initLocalization() {
        try {
          String s;
            //GUI Labels
            s = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
            if (s != null) {
                changeViewBtn = s;
            }

            s = LocalizeUtils.getResStr(res,
                                        "msg.regexTypeNotAllowed");
            if (s != null) {
                regexTypeNotAllowedMsg = s;
            }
            s = LocalizeUtils.getResStr(res,
                                        "msg.invalidActionInSimpleView");
            if (s != null) {
                invalidActionInSimpleViewMsg = s;
            }

        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    static {
        // Runs at class initialization, before instance initializers such as btnChangeView read
        // changeViewBtn.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(),t);
        }
    }
}
