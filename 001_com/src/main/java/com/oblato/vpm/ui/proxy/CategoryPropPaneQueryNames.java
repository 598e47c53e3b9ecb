/*
 * Shows a titled properties pane for the DNS query-names rule category, switching between a simple
 * pattern editor and an advanced rule-set table held as cards in a CardLayout. setArg stores the
 * RulesCategoryObj and chooses the advanced view when the rules use regular expressions, replace
 * actions, mixed action settings or an alarm on an allow action. It then calls turnPage, which
 * writes the outgoing pane's edits back, creates the target pane on first use, loads the category
 * into it and shows its card. The change-view button flips between the panes, and a view-only flag
 * from setUIViewOnly is applied to the newly shown pane after each flip.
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

public class CategoryPropPaneQueryNames extends JPanel implements ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPaneQueryNames.class);
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    private static String changeViewBtn;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
        	logger.error(ex.getMessage(), ex);
        }
    }
		
	private RulesCategoryObj rulesCategoryObj;

	private QueryNameRuleSetsTablePane pnlAdvancedView;	
	private SimpleViewPatternRulesPane pnlSimpleView;
	private JPanel curViewPane = null;
	
	public CategoryPropPaneQueryNames(String strTitle, Object arg) {
		this();
		setTitle(strTitle);
		setArg(arg);
	}

	/**
	 * Failures while building are logged and swallowed, so a partly built pane can still be
	 * returned.
	 */
	public CategoryPropPaneQueryNames() {
		try {
			jbInit();
			initialize();
			guiComponentsState();	
			
			// The description label stays hidden until setDescription adds it back with non-null
			// text.
			pnlRootCenter.remove(lblDescription);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Passing false latches viewOnly to true, and nothing here resets it. Panes not yet created
	 * are skipped; the flag reaches them later through btnChangeView_actionPerformed.
	 */
	public void setUIViewOnly(boolean bln) {
		if(!bln)
			viewOnly = true;
		
		if(pnlAdvancedView != null)
			pnlAdvancedView.enableUI(bln);
		if(pnlSimpleView != null)
			pnlSimpleView.enableUI(bln);
	}

	// == GUI ==
	private JPanel pnlRootCenter = new JPanel();
	private JLabel lblDescription = new JLabel("");

	private JLabel lblTitle  = new JLabel("");
	private JPanel pnlDisplayArea  = new JPanel(new CardLayout());

	/**
	 * Reads the static label during instance field setup, after the static block has already set
	 * it.
	 */
	private JButton btnChangeView  = new JButton(changeViewBtn);
	private boolean viewOnly = false;

	private void jbInit() throws Exception {     
		UIUtils.smallButton(btnChangeView);
        this.setLayout(new BorderLayout(0, 2));
        
        JPanel pnlRootTop = new JPanel(new BorderLayout());
        this.add(pnlRootTop, BorderLayout.NORTH);
        pnlRootTop.setBorder(new EmptyBorder(0,0,2,0));
        pnlRootTop.add(lblTitle, BorderLayout.WEST);  
        pnlRootTop.add(btnChangeView, BorderLayout.EAST);
		
		// Replaces the field-initialised panel, so the later remove and add calls act on this
		// BorderLayout panel.
		pnlRootCenter = new JPanel(new BorderLayout(0, 2));
		this.add(pnlRootCenter, BorderLayout.CENTER);
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
		pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);

	}


	protected void initialize() {
 		Font lblFnt = lblTitle.getFont();
		lblTitle.setFont(new Font(lblFnt.getName(), Font.BOLD, lblFnt.getSize()));
		btnChangeView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnChangeView_actionPerformed(e);
			}
		});
	}

	/**
	 * Hook called after construction, after setArg and after every view change; it does nothing
	 * here.
	 */
	protected void guiComponentsState() { /* override this function */}
	// == End GUI ==
	
	private void turnPage(boolean bAdvancedView) {
		// Edits in the outgoing pane must be saved into rulesCategoryObj before the incoming pane
		// reloads from it, or they would be lost.
		if(curViewPane != null){
			if(curViewPane == pnlSimpleView)
				pnlSimpleView.syncValuesFromUI();
			else
				pnlAdvancedView.syncValuesFromUI();
		}
		
		CardLayout cl = (CardLayout)(pnlDisplayArea.getLayout());
		
		if(!bAdvancedView){
			// Each pane is created and added as a card once; the card name must match the one
			// passed to cl.show.
			if(pnlSimpleView == null){
				pnlSimpleView = new SimpleViewPatternRulesPane();
				pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
			}
			
			pnlSimpleView.setPatternEntries(rulesCategoryObj);
			cl.show(pnlDisplayArea, "pnlSimpleView");
			curViewPane = pnlSimpleView;
		}else{
			if(pnlAdvancedView == null){
				pnlAdvancedView = new QueryNameRuleSetsTablePane();
				pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
				// Proxy and category types are set only when the table is created, not on each
				// switch.
				pnlAdvancedView.setProxyType("DNS");
				pnlAdvancedView.setCategoryType("Query Names");
			}
			
			pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
			cl.show(pnlDisplayArea, "pnlAdvancedView");
			curViewPane = pnlAdvancedView;
		}
	}

	public boolean validateArg(Object arg) {
		if(arg == null)
			return false;

		if(arg instanceof RulesCategoryObj)
			return true;
		else
			return false;
	}

	public void setArg(Object arg) {
		Assert.isTrue(validateArg(arg));
		this.rulesCategoryObj = (RulesCategoryObj)arg;
		
		boolean bAdvancedView = false;
		
		ArrayList rules = rulesCategoryObj.getRulesList();
		// Any one condition forces the advanced table. For example, a rule list holding a regular
		// expression opens advanced even if every action matches; otherwise the simple editor is
		// shown.
		if(Utils.containRegEx(rules) || 
					Utils.containReplaceAction(rules) || 
					!Utils.containSameActionSettings(rules) ||
					Utils.containsAlarmOnAllowAction(rulesCategoryObj)){
			bAdvancedView = true;
		}	
	
		turnPage(bAdvancedView);
		guiComponentsState();	
	}

	public void setTitle(String strTitle) {
		if(strTitle == null)
			return;

		lblTitle.setText(strTitle);
	}

	public void setDescription(String strDescription) {
		if(strDescription == null)
			return;
		
		lblDescription.setText(strDescription);
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
	}

	public boolean syncValuesFromUI() {
		// With no pane shown yet there is nothing to save, so it reports success.
		if(curViewPane == null)
			return true;
		
		if(curViewPane == pnlSimpleView)
			pnlSimpleView.syncValuesFromUI();
		else
			pnlAdvancedView.syncValuesFromUI();
		
		return true;
	}


	void btnChangeView_actionPerformed(ActionEvent e) {
		try {
			boolean bSimpleViewSupported = true;
			// Leaving the advanced table asks Utils.checkSimpleViewSupported, passing the
			// top-level window; if it returns false the view stays put.
			if(curViewPane == pnlAdvancedView)
				bSimpleViewSupported = Utils.checkSimpleViewSupported(this.getTopLevelAncestor(), rulesCategoryObj);
			
			if(!bSimpleViewSupported)
				return;
			// idx 1 means the advanced pane is current, so turnPage(false) shows the simple
			// editor; idx 0 shows the advanced table.
			int idx = (curViewPane == pnlAdvancedView) ? 1 : 0;
			turnPage(idx == 0);
		    guiComponentsState();
	        if (viewOnly) {
	            // After the flip, idx 0 means the advanced pane is now on screen and idx 1 the
	            // simple one, so the lock goes to the pane just shown.
	            if (idx == 0) {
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
	
    private static void resourceDefaults() {
    	changeViewBtn = "Change View";
    }

    /**
     * A key missing from the bundle leaves the default label in place, and errors are only logged.
     */
    private static void initLocalization() {
        try {            
            String localize = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
            if (localize != null) changeViewBtn = localize;            
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
}
