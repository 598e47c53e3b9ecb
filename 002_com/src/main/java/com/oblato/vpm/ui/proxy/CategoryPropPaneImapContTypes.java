/*
 * Shows and edits the IMAP content-type rules held by an ImapProxyActionObj, in either a simple
 * pattern pane or an advanced rule pane, and swaps between them on a CardLayout. Both panes
 * receive the whole action object. The view choice and the simple-view check, however, look only
 * at the rule set returned by getContChkingContentTypeRules. turnPage copies edits from the
 * outgoing pane into the model before the incoming pane reloads from it. Each pane is built on
 * first use and kept, and curViewPane selects which one syncValuesFromUI, repaintUI and
 * validateValues forward to.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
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

public class CategoryPropPaneImapContTypes extends JPanel  implements ICategoryPropPane {
    static Logger logger = Logger.getLogger(CategoryPropPaneImapContTypes.class);
    static final String resourceFile= "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    private static String changeViewBtn;
    /**
     * Four override actions (allow, lock, scan, strip) for the advanced pane; unlike the static
     * lists in the HTTP pane, these are per instance.
     */
    private String[] overrideUserDefinedActionChoices = new String[]{
            ConfigConst.PROXY_RULE_ACTION_ALLOW,
            ConfigConst.PROXY_RULE_ACTION_LOCK,
            ConfigConst.PROXY_RULE_ACTION_SCAN,
            ConfigConst.PROXY_RULE_ACTION_STRIP};
    private String[] overrideDefaultActionChoices = new String[]{
            ConfigConst.PROXY_RULE_ACTION_ALLOW,
            ConfigConst.PROXY_RULE_ACTION_LOCK,
            ConfigConst.PROXY_RULE_ACTION_SCAN,
            ConfigConst.PROXY_RULE_ACTION_STRIP};
    /**
     * A separate pair with the same four actions for the simple pane, so either view's choices can
     * change without touching the other.
     */
    private String[] overrideUserDefinedActionChoicesSimpleView = new String[]{
            ConfigConst.PROXY_RULE_ACTION_ALLOW,
            ConfigConst.PROXY_RULE_ACTION_LOCK,
            ConfigConst.PROXY_RULE_ACTION_SCAN,
            ConfigConst.PROXY_RULE_ACTION_STRIP};
    private String[] overrideDefaultActionChoicesSimpleView = new String[]{
            ConfigConst.PROXY_RULE_ACTION_ALLOW,
            ConfigConst.PROXY_RULE_ACTION_LOCK,
            ConfigConst.PROXY_RULE_ACTION_SCAN,
            ConfigConst.PROXY_RULE_ACTION_STRIP};
    
    static {
        // Defaults are set before the bundle loads, so the button text survives a failed load; any
        // Throwable is only logged.
        try{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }catch(Throwable t){
            logger.error(t.getMessage(), t);
        }
    }
    /**
     * The model shared by both panes; setArg assigns it and each switch reloads the incoming pane
     * from it.
     */
    private ImapProxyActionObj imapProxyActionObj;
    private AdvancedViewMailContTypesPane pnlAdvancedView;
    private SimpleViewPatternRulesMailContentTypesPane pnlSimpleView;
    /**
     * The pane the card layout currently shows, or null before setArg; it is compared by identity.
     */
    private JPanel curViewPane = null;
    private JPanel pnlRootCenter = new JPanel();
    private JLabel lblDescription=new JLabel("");
    private JLabel lblTitle=new JLabel("");
    private JPanel pnlDisplayArea = new JPanel(new CardLayout());
    /**
     * Uses the static changeViewBtn, already set by the static block before any instance is built.
     */
    private JButton btnChangeView=new JButton(changeViewBtn);
    /**
     * Set to true by setUIViewOnly(false) and never cleared; later switches then disable the newly
     * shown pane.
     */
    private boolean viewOnly = false;
    
    public CategoryPropPaneImapContTypes() {
        // Builds, styles and wires the panel, then removes the description label so it shows only
        // after setDescription. Exceptions are logged rather than rethrown.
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
    
    public CategoryPropPaneImapContTypes(String title, Object arg) {
        this();
        setTitle(title);
        // setArg builds and shows the first pane, so the title is set before it.
        setArg(arg);
    }
    
    public void setUIViewOnly(boolean tf) {
        // tf is the enabled state passed to each existing pane; only false changes viewOnly.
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
        this.add(rootNorth,BorderLayout.NORTH);
        rootNorth.setBorder(new EmptyBorder(0,0,2,0));
        rootNorth.add(lblTitle, BorderLayout.WEST);
        rootNorth.add(btnChangeView, BorderLayout.EAST);
        
        // Replaces the panel created by the field initialiser; setDescription and the constructor
        // work on this one.
        pnlRootCenter = new JPanel(new BorderLayout(0,2));
        this.add(pnlRootCenter,BorderLayout.CENTER);
        pnlRootCenter.add(lblDescription,BorderLayout.NORTH);
        
        pnlRootCenter.add(pnlDisplayArea,BorderLayout.CENTER);
    }
    
    protected void initialize() {
        Font F=lblTitle.getFont();
        // Bold copy of the label's font, keeping its family and size.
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
     * Shows the advanced pane for true and the simple one otherwise, creating each on first use
     * under the card name later passed to show.
     */
    private void turnPage(final boolean _advancedView) {
        // Synchronize data from UI to the data model
        if (curViewPane != null) {
            // Edits in the outgoing pane are written to imapProxyActionObj before the incoming
            // pane reads from it; this is skipped on the first call when nothing is shown yet.
            if (curViewPane == pnlSimpleView) {
                pnlSimpleView.syncValuesFromUI();
            }else{
                pnlAdvancedView.syncValuesFromUI();
            }
        }

        final CardLayout layout = (CardLayout)(pnlDisplayArea.getLayout());
        if (!_advancedView) {
            if (pnlSimpleView == null) {
                // Built once with the simple-view action lists, then kept in the card panel.
                pnlSimpleView = new SimpleViewPatternRulesMailContentTypesPane(
                      overrideUserDefinedActionChoicesSimpleView,
                      overrideDefaultActionChoicesSimpleView);
                pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
            }
            // Reloaded on every switch, so changes made in the advanced pane appear here.
            pnlSimpleView.setPatternEntries(imapProxyActionObj);
            layout.show(pnlDisplayArea, "pnlSimpleView");
            curViewPane = pnlSimpleView;
        }else{
            if (pnlAdvancedView == null) {
                // Built once and given its proxy type, category type and advanced-view action
                // lists before joining the card panel.
                pnlAdvancedView = new AdvancedViewMailContTypesPane();
                pnlAdvancedView.setProxyType("IMAP");
                pnlAdvancedView.setCategoryType("Content Types");
                pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
                pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);
                pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
            }
            // The advanced pane receives the whole action object, not only its content-type rule
            // set.
            pnlAdvancedView.setRulesCategoryObj(imapProxyActionObj);
            layout.show(pnlDisplayArea, "pnlAdvancedView");
            curViewPane = pnlAdvancedView;
        }
    }

    //***** implements ICategoryPropPane *****
    public boolean validateArg(Object arg) {
        // Only a non-null ImapProxyActionObj passes; setArg's cast depends on it.
        if(arg == null) {
            return false;
        }

        if (arg instanceof ImapProxyActionObj) {
            return true;
        }
        return false;
    }

    public void setArg(Object arg) {
        // Assert.isTrue receives validateArg's result; the cast that follows needs an
        // ImapProxyActionObj.
        Assert.isTrue(validateArg(arg));

        imapProxyActionObj = (ImapProxyActionObj) arg;

        // The advanced view is chosen when the first of four Utils checks on the content-type
        // rules succeeds, in the order shown; the third succeeds when containSameActionSettings is
        // false. For example, if containRegEx is true the later checks are not run and the
        // advanced pane opens; if none succeeds, the simple view opens.
        boolean viewAsAdvanced = false;
        ArrayList rulesList = imapProxyActionObj.getContChkingContentTypeRules().getRulesList();
        if (Utils.containRegEx(rulesList)) {
              viewAsAdvanced = true;
        }
        else if (Utils.containReplaceAction(rulesList)) {
              viewAsAdvanced = true;
        }
        else if (!Utils.containSameActionSettings(rulesList)) {
              viewAsAdvanced = true;
        }
        else if (Utils.containsAlarmOnAllowAction(imapProxyActionObj.getContChkingContentTypeRules())) {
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
        // Returns true on every path; the result of the shown pane's sync is not checked.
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
        // Reloads the shown pane from the model without copying its edits first, so unsynced
        // changes are overwritten.
        if (curViewPane == null) {
            return;
        }

        if (curViewPane == pnlSimpleView) {
            pnlSimpleView.setPatternEntries(imapProxyActionObj);
        }else{
            pnlAdvancedView.setRulesCategoryObj(imapProxyActionObj);
        }
    }
    
    public boolean validateValues(IPropertyManager propManager) {
        // Delegates to the shown pane, and returns true while no pane exists.
        if (curViewPane == null) {
            return true;
        }
        if (curViewPane == pnlSimpleView) {
            return pnlSimpleView.validateValues(propManager);
        }else{
            return pnlAdvancedView.validateValues(propManager);
        }
    }
    //***** util *****
    void btnChangeView_actionPerformed(ActionEvent e) {
        try {
            // When leaving the advanced view, its edits are synced first so
            // checkSimpleViewSupported sees the current content-type rules; a false result keeps
            // the advanced view.
            if(curViewPane == pnlAdvancedView) { // to simple view
                pnlAdvancedView.syncValuesFromUI();
                if(Utils.checkSimpleViewSupported(this.getTopLevelAncestor(),
                      imapProxyActionObj.getContChkingContentTypeRules())==false) {
                    return;
                }
            }

            // 1 marks the advanced pane and 0 the simple one; turnPage is called with the
            // opposite, so from advanced (1) it gets false.
            final int oldViewMode = (curViewPane == pnlAdvancedView) ? 1 : 0;
            
            turnPage(((oldViewMode==0) ? true : false));
            
            //update UIs
            guiComponentsState();
            
            // Only the pane just shown is disabled; setUIViewOnly already handled the panes that
            // existed at that time.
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
    
    private static void resourceDefaults() {
        changeViewBtn = "Change View";
    }
    /**
     * A null lookup keeps the English default; failures are printed and logged, not thrown.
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
