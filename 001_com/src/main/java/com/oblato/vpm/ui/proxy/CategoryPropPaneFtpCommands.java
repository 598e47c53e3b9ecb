/*
 * Shows one FTP command rules category in a titled panel whose center holds a card layout that
 * switches between a simple pattern view and an advanced rule-set table. setArg stores the
 * RulesCategoryObj, picks the starting view from its rules, and turnPage lazily builds the chosen
 * pane, hands it that same category object and shows its card. Before any switch, and in
 * syncValuesFromUI, the pane on display writes its edits back into the shared object, so the other
 * view sees them. The Change View button reaches btnChangeView_actionPerformed through an adapter
 * class, which flips between the two cards.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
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

public class CategoryPropPaneFtpCommands extends JPanel implements ICategoryPropPane {

    static Logger logger = Logger.getLogger(CategoryPropPaneFtpCommands.class);

    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    /**
     * Read when each instance builds btnChangeView, which happens only after this class's static
     * block has run.
     */
    private static String changeViewBtn;

    private RulesCategoryObj rulesCategoryObj;

    private GeneralRuleSetsTablePane pnlAdvancedView;
    private SimpleViewPatternRulesPane pnlSimpleView;
    /**
     * Null until setArg first calls turnPage; afterwards it is the same object as pnlSimpleView or
     * pnlAdvancedView, and identity checks against it decide which pane gets synced.
     */
    private JPanel curViewPane = null;

    //the host component of the child pane
    private JPanel pnlRootCenter = new JPanel();
    private JLabel lblDescription = new JLabel("");
    //the container of the child pane
    private JPanel pnlDisplayArea = new JPanel(new CardLayout());
    private JLabel lblTitle = new JLabel(" ");
    private JButton btnChangeView = new JButton(changeViewBtn);
    private boolean viewOnly = false;  //view only means all UI components are disabled

    /**
     * Builds the layout, then takes the description label back out so no empty strip shows until
     * setDescription supplies text. An exception is logged, not rethrown, so a partly built panel
     * can still be returned.
     */
    public CategoryPropPaneFtpCommands() {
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

    public CategoryPropPaneFtpCommands(String title, Object arg) {
        this();
        // setArg asserts that the argument is a non-null RulesCategoryObj.
        this.setTitle(title);
        this.setArg(arg);
    }

    /**
     * Passes the argument to enableUI of each pane built so far; a pane that turnPage creates
     * later is not reached here.
     */
    public void setUIViewOnly(boolean viewOnly) {
        if (viewOnly == false) this.viewOnly = true;
        if (pnlAdvancedView != null)
            pnlAdvancedView.enableUI(viewOnly);
        if (pnlSimpleView != null)
            pnlSimpleView.enableUI(viewOnly);
    }

    private void jbInit() throws Exception {
        UIUtils.smallButton(btnChangeView);

        this.setLayout(new BorderLayout(0, 2));
        JPanel pnlLable = new JPanel(new BorderLayout());
        this.add(pnlLable, BorderLayout.NORTH);
        pnlLable.setBorder(new EmptyBorder(0, 0, 2, 0));
        pnlLable.add(lblTitle, BorderLayout.WEST);
        pnlLable.add(btnChangeView, BorderLayout.EAST);

        //init pnlRootCenter, which is the host component of the child pane
        pnlRootCenter = new JPanel(new BorderLayout(0, 2));
        this.add(pnlRootCenter, BorderLayout.CENTER);
        pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
        pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);

        btnChangeView.addActionListener(new CategoryPropPaneFtpCommands_btnChangeView_actionAdapter(this));
    }

    /**
     * init the UI views
     */
    protected void initialize() {
        Font titleFont = lblTitle.getFont();
        lblTitle.setFont(new Font(titleFont.getName(), Font.BOLD, titleFont.getSize()));
    }

    protected void guiComponentsState() {
    }

    // Determine the view is a SimpleView or AdvancedView
    private void turnPage(boolean isAdvancedView) {
        if (this.curViewPane != null) {
            if (this.curViewPane == pnlSimpleView)
                pnlSimpleView.syncValuesFromUI();
            else
                pnlAdvancedView.syncValuesFromUI();
        }

        //flip page
        CardLayout cl = (CardLayout)this.pnlDisplayArea.getLayout();
        if (isAdvancedView == false) {
            //to Simple View
            if (this.pnlSimpleView == null) {
                this.pnlSimpleView = new SimpleViewPatternRulesPane();
                this.pnlDisplayArea.add(this.pnlSimpleView, "pnlSimpleView");
            }
            pnlSimpleView.setPatternEntries(this.rulesCategoryObj);
            cl.show(this.pnlDisplayArea, "pnlSimpleView");
            this.curViewPane = this.pnlSimpleView;
        }
        else {
            //to Advanced View
            if (this.pnlAdvancedView == null) {
                this.pnlAdvancedView = new GeneralRuleSetsTablePane();
                // Proxy and category type are given to the table only once, when it is created.
                pnlAdvancedView.setProxyType("FTP");
                pnlAdvancedView.setCategoryType("Commands");
                this.pnlDisplayArea.add(this.pnlAdvancedView, "pnlAdvancedView");
            }
            pnlAdvancedView.setRulesCategoryObj(this.rulesCategoryObj);
            cl.show(this.pnlDisplayArea, "pnlAdvancedView");
            this.curViewPane = this.pnlAdvancedView;
        }
    }

    ////////////////////////////ICategoryPropPane methods////////////////////////////

    public boolean validateArg(Object arg) {
        // Accepts only a non-null RulesCategoryObj; any other type returns false and makes
        // setArg's assertion fail.
        if (arg == null)
            return false;
        if (arg instanceof RulesCategoryObj)
            return true;
        return false;
    }

    public void setArg(Object arg) {
        Assert.isTrue(this.validateArg(arg));
        this.rulesCategoryObj = (RulesCategoryObj)arg;

        // Determine if should start in SimpleView or AdvancedView
        boolean isSimpleView = true;
        ArrayList ruleEntries = this.rulesCategoryObj.getRulesList();
        // Starts in the advanced view when the rules use something the simple view cannot show.
        // For example, a list where one rule uses a regular expression, or where two rules carry
        // different action settings, opens the advanced table; a list meeting none of the four
        // conditions opens the simple view.
        if (Utils.containRegEx(ruleEntries)
            || Utils.containReplaceAction(ruleEntries)
            || !Utils.containSameActionSettings(ruleEntries)
            || Utils.containsAlarmOnAllowAction(this.rulesCategoryObj))
            isSimpleView = false;

        turnPage(!isSimpleView);
        guiComponentsState();
    }

    public void setTitle(String titleStr) {
        if (titleStr == null)
            return;
        this.lblTitle.setText(titleStr);
    }

    public void setDescription(String descStr) {
        if (descStr == null)
            return;
        this.lblDescription.setText(descStr);
        // Puts the label back after the constructor removed it; BorderLayout keeps one component
        // per region, so repeated calls replace rather than stack.
        this.pnlRootCenter.add(this.lblDescription, BorderLayout.NORTH);
    }

    /**
     * Always returns true; when no pane has been shown yet there is nothing to sync.
     */
    public boolean syncValuesFromUI() {
        if (this.curViewPane == null)
            return true;

        if (this.curViewPane == pnlSimpleView)
            pnlSimpleView.syncValuesFromUI();
        else
            pnlAdvancedView.syncValuesFromUI();
        return true;
    }

    ////////////////////////////Local Event Handler////////////////////////////
    void btnChangeView_actionPerformed(ActionEvent e) {
        try {
            //before turning to simple view, check that the simple view can show the rules
            if (this.curViewPane == this.pnlAdvancedView) {
                // Leaving the advanced view stops here when checkSimpleViewSupported returns
                // false, so the current view stays.
                if (!Utils.checkSimpleViewSupported(this.getTopLevelAncestor(), this.rulesCategoryObj)) {
                    return;
                }
            }

            // 1 means the advanced view is showing. turnPage(pageValue == 0) then goes to the
            // other view: from advanced (1) to simple, from simple (0) to advanced.
            int pageValue = this.curViewPane == this.pnlAdvancedView ? 1 : 0;
            turnPage(pageValue == 0);
            guiComponentsState();

            // In view-only mode the pane just shown is disabled: after leaving the simple view (0)
            // that is the advanced pane, otherwise the simple one.
            if (this.viewOnly) {
                if (pageValue == 0)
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

    ////////////////////////////Localization Utilities////////////////////////////
    private static void resourceDefaults() {
        changeViewBtn = "Change View";
    }

    private static void initLocalization() {
        try {
            String str = null;

            // Overrides the default only when the bundle returns a value for the key.
            if ((str = LocalizeUtils.getResStr(res, "ui.changeViewBtn")) != null) changeViewBtn = str;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }
}
