package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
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
 * Client side implementation of request header field property pane. This first
 * tries to use Simple view pane and if anything in complex situations is ever
 * encountered, it automatically switches to Advanced view pane
 */
public class CategoryPropPaneHttpReqHeaders extends JPanel implements ICategoryPropPane {

    static Logger logger = Logger.getLogger(CategoryPropPaneHttpReqHeaders.class);

    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    static {
        try {
            // Set up defaults in case there is an exception loading from resource bundles
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);

            initLocalization();
        }
        catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    // Localized label of the change view button
    private static String changeViewBtn;

    private String[] overrideUserDefinedActionChoices = { ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_STRIP };
    private String[] overrideDefaultActionChoices = { ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_STRIP };

    private IPropertyManager propManager;

    private RulesCategoryObj rulesCategoryObj;

    // View panels for this pane
    private GeneralRuleSetsTablePane pnlAdvancedView;

    private SimpleViewPatternRulesPane pnlSimpleView;

    private JPanel curViewPane = null; // 'pnlSimpleView' or 'pnlAdvancedView'

    private JPanel pnlRootCenter = new JPanel();

    private JLabel lblDescription = new JLabel("");

    private JLabel lblTitle = new JLabel("");

    private JPanel pnlDisplayArea = new JPanel(new CardLayout());

    private JButton btnChangeView = new JButton(changeViewBtn);

    private boolean viewOnly = false;

    /**
     * Constructs a new, empty pane
     */
    public CategoryPropPaneHttpReqHeaders(IPropertyManager propManager) {
        this.propManager = propManager;

        try {
            // The choice arrays must be final before any view is created, because turnPage passes
            // them to each view once, on creation. Otherwise only allow and strip are offered.
            if (!ConfigUtils.isBelowVersion119(this.propManager)) {
                overrideUserDefinedActionChoices = new String[] { ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_STRIP, ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK };

                overrideDefaultActionChoices = new String[] { ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_STRIP, ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP, ConfigConst.PROXY_RULE_ACTION_BLOCK };
            }

            jbInit();
            initialize();
            guiComponentsState();

            // By default, we do not show description
            pnlRootCenter.remove(lblDescription);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Constructs a pane which sets the title and the data for this pane
     *
     * @param title the title of this category pane
     * @param arg the arg object to be displayed on this pane
     */
    public CategoryPropPaneHttpReqHeaders(IPropertyManager propManager, String title, Object arg) {
        this(propManager);
        setTitle(title);
        setArg(arg);
    }

    /**
     * Disables/enables this user interface pane
     *
     * @param enable true - the UI is enable, false the UI is disabled
     */
    public void setUIViewOnly(boolean enable) {
        // viewOnly is sticky: once set, passing true again never clears it. Views created later
        // are disabled in setArg and btnChangeView_actionPerformed.
        if (!enable)
            viewOnly = true;

        if (pnlAdvancedView != null)
            pnlAdvancedView.enableUI(enable);

        if (pnlSimpleView != null)
            pnlSimpleView.enableUI(enable);
    }

    /**
     * Initializes the panel
     */
    private void jbInit() throws Exception {
        UIUtils.smallButton(btnChangeView);

        this.setLayout(new BorderLayout(0, 2));

        JPanel pnlTemp = new JPanel(new BorderLayout());
        this.add(pnlTemp, BorderLayout.NORTH);
        pnlTemp.setBorder(new EmptyBorder(0, 0, 2, 0));
        pnlTemp.add(lblTitle, BorderLayout.WEST);
        pnlTemp.add(btnChangeView, BorderLayout.EAST);

        // This replaces the panel created by the field initializer. Later add and remove calls act
        // on this new instance.
        pnlRootCenter = new JPanel(new BorderLayout(0, 2));
        this.add(pnlRootCenter, BorderLayout.CENTER);

        pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
        pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);
    }

    /**
     * Initializes after the gui is set up
     */
    protected void initialize() {
        Font font = lblTitle.getFont();
        lblTitle.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

        btnChangeView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnChangeView_actionPerformed(e);
            }
        });
    }

    /**
     * Enables/disables the ui component depending on what type of rule set this pane
     * is displaying
     */
    protected void guiComponentsState() {
        // Nothing to update for this pane
    }

    /**
     * If complexView1 is true, the complex view panel will be shown; otherwise
     * the simple view one will be shown
     */
    private void turnPage(boolean complexView1) {
        // First do some clean-up, saving the values from current View's UI components
        // This makes sure user data is not lost just because she uses 'View Switch'
        if (curViewPane != null) {
            // The current view is synced into rulesCategoryObj before switching, so the next view
            // loads the edits. The sync result is ignored.
            if (curViewPane == pnlSimpleView)
                pnlSimpleView.syncValuesFromUI();
            else
                pnlAdvancedView.syncValuesFromUI();
        }

        CardLayout layout = (CardLayout) pnlDisplayArea.getLayout();

        if (!complexView1) {
            // Create the simple view on first use
            if (pnlSimpleView == null) {
                pnlSimpleView = new SimpleViewPatternRulesPane(overrideUserDefinedActionChoices, overrideDefaultActionChoices);
                pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
            }

            // The view is reloaded on every switch so it shows edits synced from the advanced
            // view.
            pnlSimpleView.setPatternEntries(rulesCategoryObj);

            layout.show(pnlDisplayArea, "pnlSimpleView");
            curViewPane = pnlSimpleView;
        }
        else {
            if (pnlAdvancedView == null) {
                pnlAdvancedView = new GeneralRuleSetsTablePane();
                pnlAdvancedView.setProxyType("HTTP");
                pnlAdvancedView.setCategoryType("Header Fields");
                pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
                pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);

                pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
            }

            pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);

            layout.show(pnlDisplayArea, "pnlAdvancedView");
            curViewPane = pnlAdvancedView;
        }
    }

    /**
     * Validates the argument to be displayed
     *
     * @param arg the argument object to be validated
     * @return true - if the argument is valid, false - invalid
     */
    public boolean validateArg(Object arg) {
        if (arg == null)
            return false;

        if (arg instanceof RulesCategoryObj)
            return true;

        return false;
    }

    /**
     * Sets the argument to be displayed
     *
     * @param arg the argument object to be validated
     */
    public void setArg(Object arg) {
        Assert.isTrue(validateArg(arg));
        rulesCategoryObj = (RulesCategoryObj) arg;

        // by default, show simple view
        boolean complexView = false;

        ArrayList rulesList = rulesCategoryObj.getRulesList();
        // Regular expressions, replace actions or mixed action settings cannot be shown in the
        // simple view, so they force the advanced one.
        if (Utils.containRegEx(rulesList) || Utils.containReplaceAction(rulesList) || !Utils.containSameActionSettings(rulesList))
            complexView = true;

        if (!complexView && Utils.containsAlarmOnAllowAction(rulesCategoryObj))
            complexView = true;

        // On the first setArg, curViewPane is null, so turnPage has nothing to sync.
        turnPage(complexView);
        if (viewOnly)
            setUIViewOnly(false);
        guiComponentsState();
    }

    /**
     * Sets the title of this component
     *
     * @param title the title String to be displayed on the pane
     */
    public void setTitle(String title) {
        if (title == null)
            return;

        lblTitle.setText(title);
    }

    /**
     * Sets the description for this pane
     *
     * @param description description for this component
     */
    public void setDescription(String description) {
        if (description == null)
            return;

        lblDescription.setText(description);

        // Now add it to proper place
        pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
    }

    /**
     * Synchronizes internal data model with values from UI
     *
     * @return true of the synchronization succeed, false otherwise
     */
    public boolean syncValuesFromUI() {
        // This always reports success. A view's own sync result is not checked, and with no view
        // shown there is nothing to sync.
        if (curViewPane == null)
            return true;

        if (curViewPane == pnlSimpleView)
            pnlSimpleView.syncValuesFromUI();
        else
            pnlAdvancedView.syncValuesFromUI();

        return true;
    }

    /**
     * Invoked when user switches view
     */
    void btnChangeView_actionPerformed(ActionEvent e) {
        try {
            // The 'change view' button toggles between the simple and the advanced
            // view panels; isAdvViewBtnInAdvView records whether the advanced one is
            // currently showing.

            if (curViewPane == pnlAdvancedView) {
                // Switching from advanced view to simple view
                if (!Utils.checkSimpleViewSupported(getTopLevelAncestor(), rulesCategoryObj)) {
                    // If the rules do not fit the simple view, the advanced view stays shown.
                    return;
                }
            }

            // This must be read before turnPage, which changes curViewPane.
            boolean isAdvViewBtnInAdvView = (curViewPane == pnlAdvancedView);

            turnPage(!isAdvViewBtnInAdvView);
            guiComponentsState();

            // The else belongs to the inner if. After switching to the advanced view, that view is
            // disabled; after switching to the simple view, the simple view is. This also covers
            // views created after setUIViewOnly(false) ran.
            if (viewOnly)
                if (!isAdvViewBtnInAdvView)
                    pnlAdvancedView.enableUI(false);
                else
                    pnlSimpleView.enableUI(false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Sets up default values for UI labels
     */
    private static void resourceDefaults() {
        changeViewBtn = "Change View";
    }

    /**
     * This method initializes all the UI labels with the providing locale's local
     * resources
     */
    private static void initLocalization() {
        try {
            String newLabel = null;

            // Ui label
            newLabel = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
            if (null != newLabel)
                changeViewBtn = newLabel;
        }
        catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
}
