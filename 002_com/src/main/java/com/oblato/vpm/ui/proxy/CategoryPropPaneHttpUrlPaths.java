/*
 * Shows and edits the HTTP URL-path rules of one RulesCategoryObj in either a simple pattern pane
 * or an advanced rule-table pane, and swaps between them on a CardLayout. setArg picks the
 * starting view from the rules. turnPage copies edits from the outgoing pane into the shared model
 * before the incoming pane reloads from it, and the change-view button drives later switches. Each
 * pane is built on first use and then kept. curViewPane records which pane is shown, and
 * syncValuesFromUI, repaintUI and validateValues forward to that pane alone.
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

public class CategoryPropPaneHttpUrlPaths extends JPanel implements ICategoryPropPane {
    static Logger logger = Logger.getLogger(CategoryPropPaneHttpUrlPaths.class);
    static final String resourceFile= "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    private static String changeViewBtn;
    private static String[] overrideUserDefinedActionChoices;
    private static String[] overrideDefaultActionChoices;
    
    static {
        // resourceDefaults runs before the bundle is loaded, so changeViewBtn keeps its English
        // text if loading or lookup throws; any Throwable is only logged, so class initialisation
        // still completes.
        try{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }catch(Throwable t){
            logger.error(t.getMessage(), t);
        }
        
        // Both lists hold the same five actions and are static, so every instance passes the same
        // two arrays to its panes.
        overrideUserDefinedActionChoices = new String[]{
                ConfigConst.PROXY_RULE_ACTION_ALLOW,
                ConfigConst.PROXY_RULE_ACTION_SCAN,
                ConfigConst.PROXY_RULE_ACTION_DENY,
                ConfigConst.PROXY_RULE_ACTION_DROP,
                ConfigConst.PROXY_RULE_ACTION_BLOCK};
        
        overrideDefaultActionChoices = new String[]{
                ConfigConst.PROXY_RULE_ACTION_ALLOW,
                ConfigConst.PROXY_RULE_ACTION_SCAN,
                ConfigConst.PROXY_RULE_ACTION_DENY,
                ConfigConst.PROXY_RULE_ACTION_DROP,
                ConfigConst.PROXY_RULE_ACTION_BLOCK};
    }

    /**
     * The single model both panes edit; setArg sets it and each view switch reloads the incoming
     * pane from it.
     */
    private RulesCategoryObj rulesCategoryObj;
    private GeneralRuleSetsTablePane pnlAdvancedView;
    private SimpleViewPatternRulesPane pnlSimpleView;
    /**
     * The pane the card layout currently shows, or null before setArg; it is compared by identity
     * with the two pane fields.
     */
    private JPanel curViewPane = null;
    private JPanel pnlRootCenter = new JPanel();
    private JLabel lblDescription=new JLabel("");
    private JLabel lblTitle=new JLabel("");
    private JPanel pnlDisplayArea = new JPanel(new CardLayout());
    /**
     * Reads the static changeViewBtn, which the static block has set before any instance exists.
     */
    private JButton btnChangeView=new JButton(changeViewBtn);
    /**
     * Set to true by setUIViewOnly(false) and never set back, so from then on each view switch
     * disables the newly shown pane.
     */
    private boolean viewOnly = false;
    
    public CategoryPropPaneHttpUrlPaths() {
        // jbInit builds the layout and initialize styles and wires it. The description label that
        // jbInit added is then removed, so it appears only after setDescription. Exceptions are
        // logged, not rethrown.
        try {
            jbInit();
            initialize();
            guiComponentsState();
            pnlRootCenter.remove(lblDescription);
        }catch(Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    public CategoryPropPaneHttpUrlPaths(String title, Object arg) {
        // The title is set before setArg, which builds and shows the first pane.
        this();
        setTitle(title);
        setArg(arg);
    }
    
    public void setUIViewOnly(boolean tf) {
        // tf is the enabled state: false disables whichever panes exist and records viewOnly,
        // while true enables them but leaves viewOnly as it is.
        if(tf == false) {
            viewOnly = true;
        }
        if(pnlAdvancedView != null) {
            pnlAdvancedView.enableUI(tf);
        }
        if(pnlSimpleView != null) {
            pnlSimpleView.enableUI(tf);
        }
    }
    
    private void jbInit() throws Exception {
        UIUtils.smallButton(btnChangeView);
        this.setLayout(new BorderLayout(0,2));
        JPanel rootNorth = new JPanel(new BorderLayout());
        this.add(rootNorth, BorderLayout.NORTH);
        rootNorth.setBorder(new EmptyBorder(0,0,2,0));
        rootNorth.add(lblTitle, BorderLayout.WEST);
        rootNorth.add(btnChangeView, BorderLayout.EAST);
        
        // This replaces the panel created by the field initialiser; the constructor and
        // setDescription remove and add the label on this one.
        pnlRootCenter = new JPanel(new BorderLayout(0,2));
        this.add(pnlRootCenter,BorderLayout.CENTER);
        pnlRootCenter.add(lblDescription,BorderLayout.NORTH);
        
        // The card panel fills the center; turnPage adds both views to it as they are first
        // needed.
        pnlRootCenter.add(pnlDisplayArea,BorderLayout.CENTER);
    }
    
    protected void initialize() {
        Font F=lblTitle.getFont();
        // Bold copy of the label's current font, with the same family and size.
        lblTitle.setFont(new Font(F.getName(),Font.BOLD,F.getSize()));

        btnChangeView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnChangeView_actionPerformed(e);
            }
        });
    }
    
    protected void guiComponentsState() {
       
    }
    
    /**
     * Shows the advanced pane when _advancedView is true and the simple one otherwise. The card
     * names passed to add and show must match for the switch to work.
     */
    private void turnPage(final boolean _advancedView) {
        // Synchronize data from UI to the data model
        if (curViewPane != null) {
            // The outgoing pane's edits go into rulesCategoryObj first, because the incoming pane
            // is reloaded from that same object below; on the first call no pane is shown, so this
            // step is skipped.
            if (curViewPane == pnlSimpleView) {
                pnlSimpleView.syncValuesFromUI();
            }else{
                pnlAdvancedView.syncValuesFromUI();
            }
        }

        final CardLayout layout = (CardLayout)(pnlDisplayArea.getLayout());
        if (!_advancedView) {
            if (pnlSimpleView == null) {
                // Built once with the shared action lists and then kept in the card panel.
                pnlSimpleView = new SimpleViewPatternRulesPane(
                      overrideUserDefinedActionChoices, overrideDefaultActionChoices);
                pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
            }
            // Reloaded on every switch, so it reflects edits made in the advanced pane.
            pnlSimpleView.setPatternEntries(rulesCategoryObj);
            layout.show(pnlDisplayArea, "pnlSimpleView");
            curViewPane = pnlSimpleView;
        }else{
            if (pnlAdvancedView == null) {
                // Built once, and given its proxy type, category type and override action choices
                // before it joins the card panel.
                pnlAdvancedView = new GeneralRuleSetsTablePane();
                pnlAdvancedView.setProxyType("HTTP");
                pnlAdvancedView.setCategoryType("URL Paths");
                pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
                pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);
                pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
            }
            pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
            layout.show(pnlDisplayArea, "pnlAdvancedView");
            curViewPane = pnlAdvancedView;
        }
    }

    // **** implements ICategoryPropPane ****
    public boolean validateArg(Object arg) {
        // Only a non-null RulesCategoryObj is accepted; setArg depends on this before its cast.
        if(arg == null) {
            return false;
        }

        if (arg instanceof RulesCategoryObj) {
            return true;
        }
        return false;
    }

    public void setArg(Object arg) {
        // Assert.isTrue receives validateArg's result; the cast that follows needs a
        // RulesCategoryObj.
        Assert.isTrue(validateArg(arg));

        rulesCategoryObj = (RulesCategoryObj) arg;

        // The advanced view is chosen when the first of four Utils checks, tried in order,
        // succeeds; the third succeeds when containSameActionSettings is false. For example, a
        // list for which containRegEx is true opens in the advanced pane without running the other
        // checks. If none succeeds, the simple view opens.
        boolean viewAsAdvanced = false;
        ArrayList rulesList = rulesCategoryObj.getRulesList();
        if (Utils.containRegEx(rulesList)) {
              viewAsAdvanced = true;
        }
        else if (Utils.containReplaceAction(rulesList)) {
              viewAsAdvanced = true;
        }
        else if (!Utils.containSameActionSettings(rulesList)) {
              viewAsAdvanced = true;
        }
        else if (Utils.containsAlarmOnAllowAction(rulesCategoryObj)) {
              viewAsAdvanced = true;
        }
        turnPage(viewAsAdvanced);

        guiComponentsState();
    }

    public void setTitle(String title) {
        // A null title leaves the label unchanged.
        if(title == null) {
            return;
        }

        lblTitle.setText(title);
    }
    
    public void setDescription(String description) {
        if(description == null) {
            return;
        }
        
        lblDescription.setText(description);
        // Puts back the label the constructor removed, at the north of the center panel.
        pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
    }
    
    public boolean syncValuesFromUI() {
        // With no pane shown there is nothing to copy. This method returns true on every path,
        // whatever the pane's sync does.
        if (curViewPane == null) {
            return true;
        }

        // Synchronize data from UI to the data model
        if (curViewPane == pnlSimpleView) {
            pnlSimpleView.syncValuesFromUI();
        }else{
            pnlAdvancedView.syncValuesFromUI();
        }

        return true;
    }
    
    public void repaintUI() {
        // Reloads the shown pane from the model without copying its edits first, so any changes
        // not yet synced are overwritten.
        if (curViewPane == null) {
            return;
        }
        
        if (curViewPane == pnlSimpleView) {
            pnlSimpleView.setPatternEntries(rulesCategoryObj);
        }else{
            pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
        }
    }
    
    // **** util ****
    void btnChangeView_actionPerformed(ActionEvent e) {
        try {
            // When leaving the advanced view, its edits are copied to the model first so that
            // checkSimpleViewSupported judges the current rules; if that check returns false, the
            // view stays as it is.
            if(curViewPane == pnlAdvancedView) { // to simple view
                pnlAdvancedView.syncValuesFromUI();
                if(Utils.checkSimpleViewSupported(this.getTopLevelAncestor(), rulesCategoryObj)==false) {
                    return;
                }
            }

            // 1 means the advanced pane was shown and 0 the simple one; turnPage gets the
            // opposite, so from simple (0) it is called with true.
            final int oldViewMode = (curViewPane == pnlAdvancedView) ? 1 : 0;
            
            turnPage(((oldViewMode==0) ? true : false));
            
            //update UIs
            guiComponentsState();
            
            // Only the pane just shown is disabled here; setUIViewOnly handled the panes that
            // already existed.
            if (viewOnly) {
                if (oldViewMode == 0) { // old = simple => new = advanced
                    pnlAdvancedView.enableUI(false);
                }
                else { // old = advanced => new = simple
                    pnlSimpleView.enableUI(false);
                }
            }
            
        }catch (Exception err) {
            err.printStackTrace();
            logger.error(err.getMessage(), err);
        }
    }
    
    public boolean validateValues(IPropertyManager propManager) {
        // Delegates to the shown pane, and returns true before any pane exists.
        if (curViewPane == null) {
            return true;
        }
        if (curViewPane == pnlSimpleView) {
            return pnlSimpleView.validateValues(propManager);
        }else{
            return pnlAdvancedView.validateValues(propManager);
        }
    }
    
    private static void resourceDefaults() {
        changeViewBtn = "Change View";
    }
    
    /**
     * A null lookup keeps the default from resourceDefaults; errors are printed and logged, not
     * thrown.
     */
    private static void initLocalization() {
        try{
            String tmp;
            tmp = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
            if (tmp != null) {
                changeViewBtn = tmp;
            }
        }catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    
}
