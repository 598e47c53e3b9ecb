/*
 * Panel that edits one rule category for a proxy type and category given by the caller, switching
 * between a simple pattern pane and an advanced rule-set table in a card layout. The public
 * constructors store the proxy type, category and optional action lists first, then call setArg,
 * which checks the rules list to choose the first view and calls turnPage. turnPage builds each
 * pane on first use from those stored fields and hands it the shared RulesCategoryObj. The active
 * pane writes its edits back before each switch and in syncValuesFromUI. The static block sets the
 * button caption before any instance reads it.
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
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneGeneralRules extends JPanel implements ICategoryPropPane
{
    static Logger logger = org.apache.log4j.Logger.getLogger(CategoryPropPaneGeneralRules.class);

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
            // Defaults come first, so the caption has a value even if loading the bundle throws.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable ex)
        {
            // Errors are only logged, so the class still loads with whatever caption was set
            // before the failure.
            logger.error(ex.getMessage(), ex);
        }
    }

    private String proxyType = "";
    private String category = "";
    /**
     * These lists are used only when both are non-null; otherwise the panes are built with their
     * own no-argument defaults.
     */
    private String[] overrideUserDefinedActionChoices = null;
    private String[] overrideDefaultActionChoices = null;


    private RulesCategoryObj rulesCategoryObj;

    private GeneralRuleSetsTablePane pnlAdvancedView;
    private SimpleViewPatternRulesPane pnlSimpleView;

    /**
     * Holds the pane whose card is showing and is null until setArg runs; delegation picks a pane
     * by identity against it.
     */
    private JPanel curViewPane = null;


    private JPanel pnlRootCenter = new JPanel();
    private JLabel lblDescription = new JLabel("");

    private JLabel lblTitle = new JLabel("");
    private JPanel pnlDisplayArea = new JPanel(new CardLayout());
    private JButton btnChangeView = new JButton(changeViewBtn);

    /**
     * Latched to true by setUIViewOnly(false) and never cleared; the view switch uses it to
     * disable each newly shown pane.
     */
    private boolean viewOnly = false;

    /**
     * Private, so callers must use the argument constructors, which set proxyType and category
     * before setArg runs.
     */
    private CategoryPropPaneGeneralRules()
    {
        try
        {
            jbInit();
            initialize();
            guiComponentsState();
            // The description label is hidden until setDescription supplies text.
            pnlRootCenter.remove(lblDescription);
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        	logger.error(ex.getMessage(), ex);
        }
    }

    public CategoryPropPaneGeneralRules(String title, Object arg, String proxyType, String category)
    {
    	// Null action lists mean both panes use their default action choices.
    	this(title, arg, proxyType, category, null, null);
    }

    public CategoryPropPaneGeneralRules(String title, Object arg, String proxyType, String category,
    		String overrideUserDefinedActionChoices[], String overrideDefaultActionChoices[])
    {
        this();

        // These fields must be set before setArg, because turnPage reads them when it builds a
        // pane.
        this.proxyType = proxyType;
        this.category = category;
        this.overrideUserDefinedActionChoices = overrideUserDefinedActionChoices;
        this.overrideDefaultActionChoices = overrideDefaultActionChoices;

        setTitle(title);
        setArg(arg);
    }

    /**
     * Passing false latches viewOnly and disables any pane already built; panes built later are
     * disabled in the view switch handler.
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
    }


    protected void initialize()
    {
        Font fnt = lblTitle.getFont();

        // Only the style changes to bold; the font name and size are kept.
        lblTitle.setFont(new Font(fnt.getName(), fnt.BOLD, fnt.getSize()));

        // The listener is attached here rather than in jbInit, so clicks reach
        // btnChangeView_actionPerformed.
        btnChangeView.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnChangeView_actionPerformed(e);
            }
        });
    }

    protected void guiComponentsState()
    {
    }


    private void turnPage(boolean gotoAdvanced)
    {
        // The outgoing pane saves its edits into rulesCategoryObj before the other pane loads from
        // it.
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
                // This default pane is replaced just below when both override lists are given.
                pnlSimpleView = new SimpleViewPatternRulesPane();

                // A single non-null list is ignored, because both lists must be present for the
                // override to apply.
                if(overrideUserDefinedActionChoices!=null && overrideDefaultActionChoices!=null)
                {
                	pnlSimpleView = new SimpleViewPatternRulesPane(overrideUserDefinedActionChoices,
                			overrideDefaultActionChoices);
                }
                pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
            }
            pnlSimpleView.setPatternEntries(rulesCategoryObj);

            l.show(pnlDisplayArea, "pnlSimpleView");

            curViewPane = pnlSimpleView;
        }
        else
        {
            if(pnlAdvancedView == null)
            {
                pnlAdvancedView = new GeneralRuleSetsTablePane();

                // Same rule as for the simple pane: the overrides apply only when both lists are
                // non-null.
                if(overrideUserDefinedActionChoices!=null && overrideDefaultActionChoices!=null)
                {
                    pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
                    pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);
                }

                // Strings passed to the constructor set the table's proxy type and category, and
                // they may be empty.
                pnlAdvancedView.setProxyType(proxyType);
                pnlAdvancedView.setCategoryType(category);

                pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
            }
            // The pane is reloaded on each showing, since the other pane may have changed the
            // shared object.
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

    /**
     * The argument object must be a RulesCategoryObj.
     */
    public void setArg(Object arg)
    {
        // The argument must be a non-null RulesCategoryObj, or the assertion rejects it.
        Assert.isTrue(validateArg(arg));

        rulesCategoryObj = (RulesCategoryObj)arg;

        //------ decide which view page to use ------//
        boolean advancedView = false;
        ArrayList lstPatternRules = rulesCategoryObj.getRulesList();
        // The advanced view is used if any of the four Utils checks flags the rules. For example,
        // a rule with a replace action gives advancedView = true.
        if(Utils.containRegEx(lstPatternRules)
            || Utils.containReplaceAction(lstPatternRules)
            || (Utils.containSameActionSettings(lstPatternRules)==false)
            || Utils.containsAlarmOnAllowAction(rulesCategoryObj)
            )
            advancedView = true;

        turnPage(advancedView);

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
        // The label is put back in the NORTH slot that the constructor emptied.
        pnlRootCenter.add(lblDescription, java.awt.BorderLayout.NORTH);
    }

    /**
     * Returns true in every case.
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


    void btnChangeView_actionPerformed(ActionEvent e)
    {
        try
        {
	        if(curViewPane==pnlAdvancedView)
	        {
	            // Going back to the simple view needs this check, which is passed the top-level
	            // window; on false the view stays as it is.
	            if(Utils.checkSimpleViewSupported(this.getTopLevelAncestor(), rulesCategoryObj)==false)
	                return;
	        }

	        // The value is 1 when advanced is showing, so turnPage(viewIndex==0) moves from simple
	        // (0) to advanced and from advanced (1) to simple.
	        int viewIndex = (curViewPane==pnlAdvancedView)?1:0;
	        //regenerate ui
	        turnPage(viewIndex==0);
	        guiComponentsState();

	        if(viewOnly)
	        {
	        	// viewIndex 0 means the advanced pane was just shown, so that pane is disabled to
	        	// keep read-only mode.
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
            // A null lookup leaves the default caption in place.
            if(str != null) changeViewBtn = str;
        }
        catch (Throwable ex)
        {
        	ex.printStackTrace();
        	logger.error(ex.getMessage(), ex);
        }
    }
}
