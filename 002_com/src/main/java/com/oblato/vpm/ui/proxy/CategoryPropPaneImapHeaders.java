/*
 * Edits the header rules of an IMAP rules category through one of two views, a simple pattern pane
 * and an advanced rule-set table, held as cards in one display area. setArg picks the starting
 * view from the rules. turnPage writes the visible view back into the shared RulesCategoryObj
 * before showing the other view, and the Change View button toggles between them. Each pane is
 * created on first use, then reused and reloaded from the same RulesCategoryObj whenever it is
 * shown.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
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

public class CategoryPropPaneImapHeaders extends JPanel implements ICategoryPropPane
{
		static Logger logger = Logger.getLogger(CategoryPropPaneImapHeaders.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;  
    static {
    	try {
    		resourceDefaults();
    		res = WgResourceBundleLoader.getBundle(resourceFile);
    		initLocalization();
	    } catch (Throwable e) {
	        logger.error(e.getMessage(), e);
	    }
    }
    
   	private static String		changeViewBtn;
   	
	/**
	 * Header rules offer only allow and strip, and the same lists serve as both the user-defined
	 * and the default choices in either view.
	 */
	private static String[] actionChoices = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_STRIP};
	private static String[] defaultActionChoices = {ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_STRIP};

  private RulesCategoryObj rulesCategoryObj;
	
	private GeneralRuleSetsTablePane	pnlAdvancedView;
	private SimpleViewPatternRulesPane pnlSimpleView;
	/**
	 * The card now showing. It stays null until setArg first calls turnPage, and it is compared by
	 * identity with the two panes.
	 */
	private JPanel curViewPane = null;
		
	private JPanel 	pnlRootCenter    	= new JPanel();
	private JLabel 	lblDescription    = new JLabel("");
	private JLabel 	lblTitle    			= new JLabel("");
	private JPanel 	pnlDisplayArea 		= new JPanel(new CardLayout());
	private JButton btnChangeView 		= new JButton(changeViewBtn);
	private boolean	viewOnly					= false;

	public CategoryPropPaneImapHeaders() {
		try {
			jbInit();
			initialize();
			guiComponentsState();
			// The description label is taken out until setDescription supplies text.
			pnlRootCenter.remove(lblDescription);
    } catch (Exception e) {
    	e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
	}
	
	public CategoryPropPaneImapHeaders(String title, Object arg) {
		this();
		setTitle(title);
		setArg(arg);
	}

	/**
	 * The viewOnly field records a call with false, which disables the panes. A pane created later
	 * by a view switch is then disabled too, in btnChangeView_actionPerformed.
	 */
	public void setUIViewOnly(boolean viewOnly)
	{
		if (!viewOnly)
			this.viewOnly = true;
		if (pnlAdvancedView != null)
			pnlAdvancedView.enableUI(viewOnly);
		if (pnlSimpleView != null)
			pnlSimpleView.enableUI(viewOnly);
	}

	private void jbInit() throws Exception {
		
		UIUtils.smallButton(btnChangeView);
		
		this.setLayout(new BorderLayout(0,2));
		JPanel pnl0 = new JPanel(new BorderLayout());
		add(pnl0, BorderLayout.NORTH);
		pnl0.setBorder(new EmptyBorder(0,0,2,0));
		pnl0.add(lblTitle, BorderLayout.WEST);
		pnl0.add(btnChangeView, BorderLayout.EAST);
		
		pnlRootCenter = new JPanel(new BorderLayout(0,2));
		add(pnlRootCenter, BorderLayout.CENTER);
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
		pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);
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
	
	protected void guiComponentsState() 
	{

	}

	/**
	 * Syncs the current pane into rulesCategoryObj first, so edits carry over to the other view.
	 * It then creates the target pane on first use, reloads it from rulesCategoryObj and shows its
	 * card; simpleView true selects the pattern pane.
	 */
	private void turnPage(boolean simpleView) 
	{
		if (curViewPane != null)
		{
			if (curViewPane == pnlSimpleView)
				pnlSimpleView.syncValuesFromUI();
			else
				pnlAdvancedView.syncValuesFromUI();
		}		
		CardLayout cardLayout = (CardLayout)(pnlDisplayArea.getLayout());
		
		if (simpleView)
		{
			if (pnlSimpleView == null)
			{
				pnlSimpleView = new SimpleViewPatternRulesPane(actionChoices, defaultActionChoices);
				pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
			}
			pnlSimpleView.setPatternEntries(rulesCategoryObj);
			cardLayout.show(pnlDisplayArea, "pnlSimpleView");
			curViewPane = pnlSimpleView;
		}
		else
		{
			if (pnlAdvancedView == null)
			{
				pnlAdvancedView = new GeneralRuleSetsTablePane();
				pnlAdvancedView.setProxyType("IMAP");
				pnlAdvancedView.setCategoryType("Header");
				pnlAdvancedView.setOverrideUserDefinedActionChoices(actionChoices);
				pnlAdvancedView.setOverrideDefaultActionChoices(defaultActionChoices);
				pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
			}
			pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
			cardLayout.show(pnlDisplayArea, "pnlAdvancedView");
			curViewPane = pnlAdvancedView;
		}
	}
	
//	  -------------------------------------- INTERFACE ICategoryPropPane IMPLEMENTATION -----------------
	public boolean validateArg(Object arg) {
		if (arg == null)
			return false;
		else if (arg instanceof RulesCategoryObj)
			return true;
		else
			return false;
	}
		
	public void setTitle(String t)
	{
		if (t == null)
			return;
		lblTitle.setText(t);
	}
	
	public void setDescription(String d)
	{
		if (d == null)
			return;
		lblDescription.setText(d);
		// Re-adds the label removed in the constructor; a null description leaves it out.
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
	}
	
	
	public void setArg(Object arg) {
		Assert.isTrue(validateArg(arg));
		
		rulesCategoryObj = (RulesCategoryObj)arg;

		boolean useAdvancedView = false;
		ArrayList rules = rulesCategoryObj.getRulesList();
		// The advanced view is chosen when the rules hold a regular expression or a replace
		// action, do not all share the same action settings, or alarm on an allow action.
		// Otherwise the simple view opens.
		if (Utils.containRegEx(rules) || Utils.containReplaceAction(rules) 
				|| !Utils.containSameActionSettings(rules) 
				|| Utils.containsAlarmOnAllowAction(rulesCategoryObj))
			useAdvancedView = true;

		turnPage(!useAdvancedView);
		
		guiComponentsState();
	}

	/**
	 * Returns true in every case, and with no view shown yet nothing is written.
	 */
	public boolean syncValuesFromUI()
	{
		if (curViewPane == null)
				return true;

			if (curViewPane == pnlSimpleView)
				pnlSimpleView.syncValuesFromUI();
			else
				pnlAdvancedView.syncValuesFromUI();

			return true;
	}
	
	void btnChangeView_actionPerformed(ActionEvent event)
	{

			try
			{
				// Leaving the advanced view first asks Utils.checkSimpleViewSupported, and a false
				// result keeps the advanced view.
				if (curViewPane == pnlAdvancedView)
				{
					if (!Utils.checkSimpleViewSupported(getTopLevelAncestor(), rulesCategoryObj))
						return;
				}
				
				boolean curView;
				// curView is true while the advanced view is showing, so passing it to turnPage
				// switches to the simple view; false switches to the advanced view.
				if (curViewPane == pnlAdvancedView)
					curView=true;
				else
					curView = false;
		
				turnPage(curView);
				
				guiComponentsState();
				
				// In view-only mode the pane just shown, possibly just created, is disabled as
				// well.
				if (viewOnly)
				{
					if (curView)
						pnlSimpleView.enableUI(false);
					else
						pnlAdvancedView.enableUI(false);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
	}
	
	
	private static void resourceDefaults(){
	  changeViewBtn 						= "Change View";
	}

	/**
	 * Replaces the default button text only when the bundle has the key, and logs any throwable.
	 */
	private static void initLocalization() {
    try{
	  	String resStr   = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
	  	if (resStr!= null)
	  		changeViewBtn = resStr;
      }catch(Throwable t){
      	t.printStackTrace();
      	logger.error(t.getMessage(), t);
      }
	} 
}
