/*
 * Panel that edits one FTP upload rule category, showing either a simple pattern pane or an
 * advanced rule-set table in a card layout and letting the user switch between them. setArg takes
 * a RulesCategoryObj, checks its rules list to choose the first view, then turnPage builds that
 * pane on first use, hands it the same object and shows its card. Before each switch, and in
 * syncValuesFromUI, the active pane writes its edits back into that object, so both panes read and
 * write one shared rulesCategoryObj. The static block must set the button caption before any
 * instance exists, because the btnChangeView field initializer reads it.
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

public class CategoryPropPaneFtpUpload extends JPanel implements ICategoryPropPane
{
    static Logger logger = org.apache.log4j.Logger.getLogger(CategoryPropPaneFtpUpload.class);

    //---- From Locale ---------//
    final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    private static String changeViewBtn;
    static
    {
        // initialize the default "locale" before we attemp to
        // initialize the text fields
        try
        {
            // Defaults are set before the bundle is loaded, so changeViewBtn still has a caption
            // if loading or lookup throws.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable ex)
        {
            // Failures are only logged so that class loading goes on; the caption keeps whatever
            // value was set before the throw.
            logger.error(ex.getMessage(), ex);
        }
    }


    /**
     * Both panes receive these lists; the user-defined and default lists hold the same five
     * actions.
     */
    private static String overrideUserDefinedActionChoices[] = {
        ConfigConst.PROXY_RULE_ACTION_ALLOW
        ,ConfigConst.PROXY_RULE_ACTION_SCAN
        ,ConfigConst.PROXY_RULE_ACTION_DENY
        ,ConfigConst.PROXY_RULE_ACTION_DROP
        ,ConfigConst.PROXY_RULE_ACTION_BLOCK
    };

    private static String overrideDefaultActionChoices[] = {
        ConfigConst.PROXY_RULE_ACTION_ALLOW
        ,ConfigConst.PROXY_RULE_ACTION_SCAN
        ,ConfigConst.PROXY_RULE_ACTION_DENY
        ,ConfigConst.PROXY_RULE_ACTION_DROP
        ,ConfigConst.PROXY_RULE_ACTION_BLOCK
    };


    private RulesCategoryObj rulesCategoryObj;

    private GeneralRuleSetsTablePane pnlAdvancedView;
    private SimpleViewPatternRulesPane pnlSimpleView;

    /**
     * Holds whichever pane's card is showing and is null until the first setArg. Other methods
     * compare it by identity to pick which pane to delegate to.
     */
    private JPanel curViewPane = null;


    private JPanel pnlRootCenter = new JPanel();
    private JLabel lblDescription = new JLabel("");

    private JLabel lblTitle = new JLabel("");
    private JPanel pnlDisplayArea = new JPanel(new CardLayout());
    /**
     * Reads the static caption when each instance is built, which is after the static block has
     * finished.
     */
    private JButton btnChangeView = new JButton(changeViewBtn);

    /**
     * Once set to true it is never cleared, even by setUIViewOnly(true); the view switch uses it
     * to disable the newly shown pane.
     */
    private boolean viewOnly = false;

    public CategoryPropPaneFtpUpload()
    {
        try
        {
            jbInit();
            initialize();
            guiComponentsState();
            // jbInit adds the description label, and it is removed here so that no empty row
            // shows; setDescription adds it back only when given text.
            pnlRootCenter.remove(lblDescription);
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        	logger.error(ex.getMessage(), ex);
        }
    }

    public CategoryPropPaneFtpUpload(String title, Object arg)
    {
        // The argument must be a RulesCategoryObj, because setArg asserts validateArg on it.
        this();
        setTitle(title);
        setArg(arg);
    }


    /**
     * Passing false latches viewOnly and disables any pane already built. Panes built later are
     * disabled only by the view switch handler.
     */
    public void setUIViewOnly(boolean editable)
    {
    	if(!editable)
    		viewOnly = true;

        if(pnlAdvancedView!=null)
        	pnlAdvancedView.enableUI(editable);
        if(pnlSimpleView!=null)
        	pnlSimpleView.enableUI(editable);
    }

    private void jbInit() throws Exception
    {
        UIUtils.smallButton(btnChangeView);
        //------ set up the layout ---------//
        this.setLayout(new BorderLayout(0,2));


        //---------- title ---------//
        JPanel pnlRootNorth = new JPanel(new BorderLayout());
        this.add(pnlRootNorth, java.awt.BorderLayout.NORTH);
        pnlRootNorth.setBorder(new EmptyBorder(0,0,2,0));
        pnlRootNorth.add(lblTitle, java.awt.BorderLayout.WEST);
        pnlRootNorth.add(btnChangeView, java.awt.BorderLayout.EAST);

        pnlRootCenter = new JPanel(new BorderLayout(0, 2));
        this.add(pnlRootCenter, java.awt.BorderLayout.CENTER);
        pnlRootCenter.add(lblDescription, java.awt.BorderLayout.NORTH);
        pnlRootCenter.add(pnlDisplayArea, java.awt.BorderLayout.CENTER);

        // Button clicks go to a separate adapter object that is built with this panel.
        btnChangeView.addActionListener(new com.oblato.vpm.ui.proxy.CategoryPropPaneFtpUpload_btnChangeView_actionAdapter(this));
    }


    protected void initialize()
    {
        Font fnt = lblTitle.getFont();

        // Keeps the label's font name and size and only makes it bold.
        lblTitle.setFont(new Font(fnt.getName(), fnt.BOLD, fnt.getSize()));
    }

    protected void guiComponentsState()
    {
    }


    /**
     * Shows the simple pane when gotoAdvanced is false and the advanced table otherwise, building
     * each pane once on first use.
     */
    private void turnPage(boolean gotoAdvanced)
    {
        // Saves the outgoing pane's edits into rulesCategoryObj first, so the incoming pane loads
        // current values rather than stale ones.
        if(curViewPane != null)
        {
            if(curViewPane == pnlSimpleView)
                pnlSimpleView.syncValuesFromUI();
            else
                pnlAdvancedView.syncValuesFromUI();
        }

        CardLayout l = (CardLayout)pnlDisplayArea.getLayout();
        if(gotoAdvanced == false)
        {
            if(pnlSimpleView == null)
            {
                pnlSimpleView = new SimpleViewPatternRulesPane(overrideUserDefinedActionChoices,
                    overrideDefaultActionChoices);
                // This card name must match the one passed to show below.
                pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
            }
            // The pane is reloaded every time it is shown, because the other pane may have changed
            // the shared object.
            pnlSimpleView.setPatternEntries(rulesCategoryObj);

            l.show(pnlDisplayArea, "pnlSimpleView");

            curViewPane = pnlSimpleView;
        }
        else
        {
            if(pnlAdvancedView == null)
            {
                pnlAdvancedView = new GeneralRuleSetsTablePane();
                // This panel always configures the table with the fixed type "FTP" and category
                // "Upload".
                pnlAdvancedView.setProxyType("FTP");
                pnlAdvancedView.setCategoryType("Upload");

                pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
                pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);
                pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
            }
            pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
            l.show(pnlDisplayArea, "pnlAdvancedView");

            curViewPane = pnlAdvancedView;
        }
    }

    public boolean validateArg(Object arg)
    {
        if(arg==null)
            return false;

        if(arg instanceof RulesCategoryObj)
            return true;

        return false;
    }

    public boolean validateValues(IPropertyManager ctx)
    {
        // No pane is built before setArg, so there is nothing to check and the values count as
        // valid.
        if(curViewPane==null)
            return true;

        if(curViewPane==pnlSimpleView)
            return pnlSimpleView.validateValues(ctx);
        else
            return pnlAdvancedView.validateValues(ctx);
    }

    /**
     * The argument object must be a RulesCategoryObj.
     */
    public void setArg(Object arg)
    {
        Assert.isTrue(validateArg(arg));

        rulesCategoryObj = (RulesCategoryObj)arg;

        //------ decide which view page to use ------//
        boolean advancedView = false;
        ArrayList lstPatternRules = rulesCategoryObj.getRulesList();
        // The advanced view is chosen if any of the four Utils checks flags the rules, such as a
        // regex pattern or a replace action. For example, a list holding one regex rule gives
        // advancedView = true, so the table opens.
        if(Utils.containRegEx(lstPatternRules)
            || Utils.containReplaceAction(lstPatternRules)
            || (Utils.containSameActionSettings(lstPatternRules)==false)
            || Utils.containsAlarmOnAllowAction(rulesCategoryObj)
            )
            advancedView = true;

        turnPage(advancedView);

        // This method is empty in this class, so the call has no effect here.
        guiComponentsState();
    }

    public void setTitle(String title)
    {
        if(title == null)
            return;

        lblTitle.setText(title);
    }

    public void setDescription(String text)
    {
        if(text==null)
            return;

        lblDescription.setText(text);
        // Adding the label again puts it back in the NORTH slot after the constructor removed it.
        pnlRootCenter.add(lblDescription, java.awt.BorderLayout.NORTH);
    }

    /**
     * Always returns true, whatever the pane's sync does.
     */
    public boolean syncValuesFromUI()
    {
        if(curViewPane==null)
            return true;

        if(curViewPane==pnlSimpleView)
            pnlSimpleView.syncValuesFromUI();
        else
            pnlAdvancedView.syncValuesFromUI();
        return true;
    }

    /**
     * Reloads the showing pane from rulesCategoryObj without syncing first, so unsaved edits in
     * the pane are replaced.
     */
    public void repaintUI()
    {
        if(curViewPane==null)
            return;

        if(curViewPane==pnlSimpleView)
            pnlSimpleView.setPatternEntries(rulesCategoryObj);
        else
            pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
    }

    void btnChangeView_actionPerformed(ActionEvent e)
    {
        try
        {
            if(curViewPane==pnlAdvancedView)
            {
                // Leaving the advanced view needs this check, which is passed the top-level
                // window; when it returns false the current view stays.
                if(Utils.checkSimpleViewSupported(this.getTopLevelAncestor(), rulesCategoryObj)==false)
                    return;
            }

            // 1 means advanced is showing. turnPage(viewIndex==0) flips the view: from simple (0)
            // it goes to advanced, and from advanced (1) it goes to simple.
            int viewIndex = (curViewPane==pnlAdvancedView)?1:0;

            //regenerate ui
            turnPage(viewIndex==0);
            guiComponentsState();

            if(viewOnly)
            {
            	// viewIndex 0 means the switch just showed the advanced pane, so that pane is the
            	// one disabled to keep read-only mode.
            	if(viewIndex==0)
            		pnlAdvancedView.enableUI(false);
            	else
            		pnlSimpleView.enableUI(false);
            }
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        	logger.error(ex.getMessage(), ex);
        }
    }



    //------------------------- GUI Const ----------------------------------//
    private static void resourceDefaults()
    {
        changeViewBtn = "Change View";
    }

    private static void initLocalization()
    {
        try
        {
            String str = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
            // A null lookup keeps the default caption from resourceDefaults.
            if(str != null) changeViewBtn = str;
        }
        catch (Throwable ex)
        {
        	ex.printStackTrace();
        	logger.error(ex.getMessage(), ex);
        }
    }
}
