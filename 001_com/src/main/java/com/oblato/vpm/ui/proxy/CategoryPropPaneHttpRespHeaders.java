/*
 * A Swing pane that edits one rules category of HTTP header fields. It shows the category's rules
 * in either a simple pattern view or an advanced rule-set table, both stacked as cards in one
 * display area. setArg picks a starting view from the rules and loads the shared category object
 * into it, and the change-view button flips between the views. Each switch first writes the
 * visible view's edits back into that object, so the other view reloads current values. Both views
 * are built lazily on first use and share the action choice arrays.
 */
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

public class CategoryPropPaneHttpRespHeaders extends JPanel implements ICategoryPropPane {
    
    static Logger logger = Logger.getLogger(CategoryPropPaneHttpRespHeaders.class);
    
    final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
	private static String changeViewBtn;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    /**
     * These action choice arrays are used by both views. They start with allow and strip, and the
     * constructor replaces them with five actions unless isBelowVersion119 reports an older
     * configuration.
     */
    private String[] overrideUserDefinedActionChoices = 
        new String[] {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_STRIP};
    private String[] overrideDefaultActionChoices = 
        new String[] {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_STRIP};
	private IPropertyManager propManager; 

	public CategoryPropPaneHttpRespHeaders(IPropertyManager propManager) {
		this.propManager = propManager; 
		try {
			if (ConfigUtils.isBelowVersion119(this.propManager)) {
	            // nothing to do now
			} else {
	            overrideUserDefinedActionChoices = 
	                new String[] {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_STRIP,
	                			  ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP, 
	                			  ConfigConst.PROXY_RULE_ACTION_BLOCK};
	            overrideDefaultActionChoices = 
	                new String[] {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_STRIP,
	                			  ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_DROP, 
	                			  ConfigConst.PROXY_RULE_ACTION_BLOCK};
			}
			
			// The order matters: jbInit builds the layout, then initialize styles the title and
			// wires the button. The description label is removed so it takes no space until
			// setDescription adds it back.
			jbInit();
			initialize();
			guiComponentsState();
			pnlRootCenter.remove(lblDescription);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * setArg asserts that arg is a RulesCategoryObj, so other argument types fail here after the
	 * pane is already built.
	 */
	public CategoryPropPaneHttpRespHeaders(IPropertyManager propManager, String title, Object arg) {
		this(propManager); 
		setTitle(title);
		setArg(arg);
	}

    /**
     * Passing false latches viewOnly to true, and a later true never clears it. Because of this
     * latch, later setArg calls and view switches disable the newly shown view as well. Only views
     * created so far are affected.
     */
    public void setUIViewOnly(boolean isEnable) {
        if (isEnable == false) {
            viewOnly = true;
        }
        if (pnlAdvancedView != null) {
            pnlAdvancedView.enableUI(isEnable);
        }
        if (pnlSimpleView != null) {
            pnlSimpleView.enableUI(isEnable);
        }        
    }

	private GeneralRuleSetsTablePane pnlAdvancedView;
	private SimpleViewPatternRulesPane pnlSimpleView;
    private JPanel curViewPane = null;
    private JPanel pnlRootCenter = new JPanel();
    private JLabel lblDescription = new JLabel("");
    private JLabel lblTitle = new JLabel("");
    private JPanel pnlDisplayArea = new JPanel (new CardLayout());
    private JButton btnChangeView = new JButton(changeViewBtn);
    private boolean viewOnly = false;
	
	private RulesCategoryObj rulesCategoryObj;	
	
    private void jbInit() throws Exception {
    	
        UIUtils.smallButton(btnChangeView);
        
        this.setLayout(new BorderLayout(0,2));
        
        JPanel pnlNorth = new JPanel(new BorderLayout());
        this.add(pnlNorth,BorderLayout.NORTH);
        pnlNorth.setBorder(new EmptyBorder(0, 0, 2, 0));
        pnlNorth.add(lblTitle,BorderLayout.WEST);
        pnlNorth.add(btnChangeView,BorderLayout.EAST);
        
        // This replaces the panel created in the field initializer, so lblDescription and the
        // display area live in this new instance.
        pnlRootCenter = new JPanel(new BorderLayout(0,2));
        this.add(pnlRootCenter,BorderLayout.CENTER);
        pnlRootCenter.add(lblDescription,BorderLayout.NORTH);
        pnlRootCenter.add(pnlDisplayArea,BorderLayout.CENTER);
    }

    protected void initialize() {
        Font f = lblTitle.getFont();
        lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        btnChangeView.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnChangeView_actionPerformed(evt);
            }
        });
    }

    protected void guiComponentsState() {
    }
    
    /**
     * isAdvance true shows the advanced table, and false shows the simple pane. Each view is
     * reloaded from rulesCategoryObj, so the current view must sync first or its unsaved edits
     * would be lost. The card names passed to show must match the names used in add.
     */
    private void turnPage(boolean isAdvance) {
        
        if (curViewPane != null) {
            // need to sync the UI value to obj first      
            if (curViewPane == pnlSimpleView)
                pnlSimpleView.syncValuesFromUI();
            else
                pnlAdvancedView.syncValuesFromUI();
        }
        
        // The cast holds because pnlDisplayArea is created with a CardLayout.
        CardLayout cardLayout = (CardLayout)pnlDisplayArea.getLayout();
        if (!isAdvance) { // simple
            if (pnlSimpleView == null) {
                pnlSimpleView = new SimpleViewPatternRulesPane(overrideUserDefinedActionChoices, 
                    overrideDefaultActionChoices);
                pnlDisplayArea.add(pnlSimpleView,"pnlSimpleView");
            }
            pnlSimpleView.setPatternEntries(rulesCategoryObj);
            cardLayout.show(pnlDisplayArea, "pnlSimpleView");
            curViewPane = pnlSimpleView;
        } else {
            if (pnlAdvancedView == null) {
                pnlAdvancedView = new GeneralRuleSetsTablePane();
                pnlAdvancedView.setProxyType("HTTP");
                pnlAdvancedView.setCategoryType("Header Fields");
                pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
                pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);
                pnlDisplayArea.add(pnlAdvancedView,"pnlAdvancedView");
            }
            pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
            cardLayout.show(pnlDisplayArea, "pnlAdvancedView");
            curViewPane = pnlAdvancedView;
        }
    }
    

	/**
	 * Only a non-null RulesCategoryObj is accepted.
	 */
	public boolean validateArg (Object aObj) {
		if (aObj == null)
			return false;
			
		if (aObj instanceof RulesCategoryObj)
			return true;
			
		return false;		
	}

	public void setArg (Object aObj) {        
		Assert.isTrue(validateArg(aObj));
		
		rulesCategoryObj = (RulesCategoryObj)aObj;
		
		// 0 means the simple view and 1 means advanced. Any one of the four checks below is enough
		// to force the advanced view, since the simple view is chosen only when all four pass.
		int viewIndex = 0;         
        ArrayList rulesList = rulesCategoryObj.getRulesList();

        if (Utils.containRegEx(rulesList) || Utils.containReplaceAction(rulesList) 
            || !Utils.containSameActionSettings(rulesList)
            || Utils.containsAlarmOnAllowAction(rulesCategoryObj)) {
            viewIndex = 1;
        }
       
        turnPage(viewIndex == 1);
        guiComponentsState();
        // The view shown by turnPage may be new, so the latched view-only state is applied again.
        if (viewOnly)
            setUIViewOnly(false);
	}

	public void setTitle(String aTitle) {	        
	    if ( aTitle == null )
		    return;		    
		lblTitle.setText(aTitle);
	}

	public void setDescription(String aDescription) {
		if (aDescription == null)
			return;
		lblDescription.setText(aDescription);
		// Adding it back at NORTH undoes the removal made in the constructor.
		pnlRootCenter.add(lblDescription,BorderLayout.NORTH);
	}

	/**
	 * This always returns true. With no view shown yet there is nothing to sync.
	 */
	public boolean syncValuesFromUI() { 
        if (curViewPane == null) {
            return true;
        }
        if (curViewPane == pnlSimpleView)
            pnlSimpleView.syncValuesFromUI();
        else
            pnlAdvancedView.syncValuesFromUI();
        return true;
	}

    void btnChangeView_actionPerformed(ActionEvent e) {
        try {
            // Going from advanced to simple needs Utils.checkSimpleViewSupported, which gets the
            // top-level window and the category. If it fails, the view stays unchanged.
            if (curViewPane == pnlAdvancedView && !Utils.checkSimpleViewSupported(
                    this.getTopLevelAncestor(), this.rulesCategoryObj)) {
                return;
            }
            
            // viewIndex 1 marks the advanced view as current, and turnPage(viewIndex == 0) flips
            // it. For example, from advanced, viewIndex is 1, so turnPage(false) shows the simple
            // pane.
            int viewIndex = 0; 
            if (curViewPane == pnlAdvancedView) {
                viewIndex = 1;
            }
            turnPage(viewIndex == 0);
            guiComponentsState();
            if (viewOnly) {
                // viewIndex 0 means the pane just moved to the advanced view, so that is the one
                // to disable.
                if (viewIndex == 0) {
                    pnlAdvancedView.enableUI(false);
                } else {
                    pnlSimpleView.enableUI(false);
                }            
            }
        } catch (Exception exc) {  
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }
    
    private static void resourceDefaults(){
    	changeViewBtn = "Change View";
    }
    /**
     * A null lookup keeps the default label set by resourceDefaults, and errors are logged without
     * stopping class loading.
     */
    private static void initLocalization( ){
    	try{
            String tmpStr = null;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ui.changeViewBtn")) != null) {
                changeViewBtn = tmpStr;
            }
    	}catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
     	}
    }
}
