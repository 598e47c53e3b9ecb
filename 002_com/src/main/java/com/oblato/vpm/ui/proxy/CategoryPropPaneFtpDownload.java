/*
 * A panel for the FTP download rules category that shows either a simple pattern view or an
 * advanced rule-table view in a CardLayout. setArg chooses the advanced view when the rules use
 * regular expressions, replace actions, differing action settings or an alarm on allow; otherwise
 * it chooses the simple view. turnPage syncs the outgoing view back into the shared
 * RulesCategoryObj before loading the other view, creating each view on its first use.
 * validateValues, syncValuesFromUI and repaintUI delegate to whichever view is current.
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

/**
 * This class is UI panel for FTP Download category
 */
public class CategoryPropPaneFtpDownload extends JPanel implements ICategoryPropPane {
	
	//add logger
	static Logger logger = Logger.getLogger (CategoryPropPaneFtpDownload.class);

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;
	static {
		try {
			//set all default resources
			resourceDefaults ();
			
			//get the localized res and override the default
			res = WgResourceBundleLoader.getBundle (resourceFile);
			
			//load the basic localized strings
			initLocalization();
		}catch (Throwable t) {
			logger.error (t.getMessage(), t);
		}
		
	}
	
	private static String changeViewBtn;

	/**
	 * Both views offer the same five actions for user-defined and default rules.
	 */
	private static String []overrideUserDefinedActionChoices = new String [] { 
		ConfigConst.PROXY_RULE_ACTION_ALLOW,
		ConfigConst.PROXY_RULE_ACTION_SCAN,
		ConfigConst.PROXY_RULE_ACTION_DENY,
		ConfigConst.PROXY_RULE_ACTION_DROP,
		ConfigConst.PROXY_RULE_ACTION_BLOCK};
	private static String []overrideDefaultActionChoices= new String [] { 
		ConfigConst.PROXY_RULE_ACTION_ALLOW,
		ConfigConst.PROXY_RULE_ACTION_SCAN,
		ConfigConst.PROXY_RULE_ACTION_DENY,
		ConfigConst.PROXY_RULE_ACTION_DROP,
		ConfigConst.PROXY_RULE_ACTION_BLOCK};

	// GUI components
	private RulesCategoryObj rulesCategoryObj;
	/**
	 * Created on first use by turnPage and null until then, hence the null checks in
	 * setUIViewOnly.
	 */
	private GeneralRuleSetsTablePane pnlAdvancedView;
	private SimpleViewPatternRulesPane pnlSimpleView;
	/**
	 * The view now shown; it stays null until setArg runs, and the delegating methods return early
	 * in that case.
	 */
	private JPanel curViewPane = null;

	private JPanel pnlRootCenter = new JPanel();
	private JLabel lblDescription = new JLabel("");
	private JLabel lblTitle = new JLabel("");
	private JPanel pnlDisplayArea = new JPanel(new CardLayout());
	private JButton btnChangeView = new JButton(changeViewBtn);
	
	/**
	 * Records that the controls were disabled, so that a view shown later can be disabled too.
	 */
	private boolean viewOnly = false;

	/**
	 * The default constructor
	 */
	public CategoryPropPaneFtpDownload() {
		try {
			jbInit();
			initialize();
			// The description label is then detached; setDescription puts it back when it receives
			// non-null text.
			guiComponentsState();
			
			//simply remove 
			pnlRootCenter.remove (lblDescription);
		} catch (Exception e) {
			e.printStackTrace();
			
			logger.error (e.getMessage(), e);
		}
	}

	public CategoryPropPaneFtpDownload (String title, Object obj){
		this ();
		
		setTitle (title);
		
		setArg (obj);
	}
	
	/**
	 * Enable or disable the UI component
	 *
	 */
	public void setUIViewOnly (boolean isViewOnly){
		// viewOnly becomes true only on a call with false (controls disabled) and is never reset
		// here; the flag itself goes straight to enableUI of each view that exists.
		if (!isViewOnly){
			viewOnly = true;
		}
		
		if (null != pnlAdvancedView){
			pnlAdvancedView.enableUI (isViewOnly);
		}
		
		if (null != pnlSimpleView){
			pnlSimpleView.enableUI (isViewOnly);
		}
	}
	
	

	private void jbInit() throws Exception {
		UIUtils.smallButton(btnChangeView);
		
		this.setLayout(new BorderLayout(0, 2));

		// NORTH
		JPanel pnlNorthWrapper = new JPanel(new BorderLayout());
		
		this.add(pnlNorthWrapper, java.awt.BorderLayout.NORTH);
		pnlNorthWrapper.setBorder(new EmptyBorder(0, 0, 2, 0));
		pnlNorthWrapper.add(lblTitle, BorderLayout.WEST);
		pnlNorthWrapper.add(btnChangeView, BorderLayout.EAST);

		// CENTER
		pnlRootCenter = new JPanel(new BorderLayout(0, 2));
		this.add(pnlRootCenter, java.awt.BorderLayout.CENTER);

		
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
		pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);

		//register the action listener
		btnChangeView.addActionListener(new CategoryPropPaneFtpDownload_btnChangeView_actionAdapter (this));
		
	}

	protected void initialize() {
		Font font = lblTitle.getFont();
		lblTitle.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
	}

	protected void guiComponentsState() {
	}

	/**
	 * Syncing first keeps the edits made in the outgoing view, because the incoming view reloads
	 * from rulesCategoryObj.
	 */
	private void turnPage(boolean toAdvanced) {
		if (curViewPane != null){
			if (curViewPane == pnlSimpleView){
				// sync back
				pnlSimpleView.syncValuesFromUI();
			}else{
				// sync back
				pnlAdvancedView.syncValuesFromUI();
			}
		}
		
		CardLayout cardLayout = (CardLayout) pnlDisplayArea.getLayout();

		if (!toAdvanced){
			if (pnlSimpleView == null) {
				pnlSimpleView = new SimpleViewPatternRulesPane(
						overrideUserDefinedActionChoices,
						overrideDefaultActionChoices);
				// The card name must match the one passed to cardLayout.show below.
				pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
			}
			
			pnlSimpleView.setPatternEntries(rulesCategoryObj);

			cardLayout.show(pnlDisplayArea, "pnlSimpleView");

			curViewPane = pnlSimpleView;
		} else {
			if (pnlAdvancedView == null) {
				pnlAdvancedView = new GeneralRuleSetsTablePane();
				// Proxy and category type strings passed to the table pane.
				pnlAdvancedView.setProxyType("FTP");
				pnlAdvancedView.setCategoryType("Download");
				
				pnlAdvancedView
						.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
				pnlAdvancedView
						.setOverrideDefaultActionChoices(overrideDefaultActionChoices);

				pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
			}

			pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);

			cardLayout.show(pnlDisplayArea, "pnlAdvancedView");

			curViewPane = pnlAdvancedView;
		}
	}

	//validation
	public boolean validateArg (Object arg){
		if (null == arg){
			return false;
		}
		
		if (!(arg instanceof RulesCategoryObj)){
			return false;
		}
		
		return true;
	}
	
	public boolean validateValues (IPropertyManager manager){
		if (curViewPane == null){
			return true;
		}
		
		if (curViewPane == pnlSimpleView){
			return pnlSimpleView.validateValues(manager);
		}
		
		return pnlAdvancedView.validateValues (manager);
	}
	
	public void setArg (Object argObj){
		Assert.isTrue (validateArg (argObj));
		
		this.rulesCategoryObj = (RulesCategoryObj) argObj;

		boolean needAdvanced = false;
		// Any one condition forces the advanced view; for example, a single regex rule selects it
		// because the simple view cannot show regular expressions.
		ArrayList rules = rulesCategoryObj.getRulesList();
		if (Utils.containRegEx(rules) || Utils.containReplaceAction(rules)
				|| !Utils.containSameActionSettings(rules)
				|| Utils.containsAlarmOnAllowAction(rulesCategoryObj)) {
			needAdvanced = true;
		}
		turnPage (needAdvanced);
		
		guiComponentsState ();
	}
	
	public void setTitle (String title){
		if (null==title){
			return ;
		}
		
		lblTitle.setText (title);
	}

	/**
	 * Set the description for these categories
	 */
	public void setDescription (String desc){
		// A null description is ignored; otherwise the label is re-added at NORTH after the
		// constructor removed it.
		if (null==desc){
			return ;
		}
		
		lblDescription.setText (desc);
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
	}

	/**
	 * Set values from UI back to the RuleCategoryObj object
	 * 
	 * @return true => OK
	 */
	public boolean syncValuesFromUI() {
		if (curViewPane == null){
			return true;
		}

		if (curViewPane == pnlSimpleView) {
			// sync back
			pnlSimpleView.syncValuesFromUI();
		} else {
			// sync back
			pnlAdvancedView.syncValuesFromUI();
		}

		return true;
	}
	
	public void repaintUI (){
		if (curViewPane == null){
			return ;
		}
		
		if (curViewPane == pnlSimpleView) {
			pnlSimpleView.setPatternEntries(rulesCategoryObj);
		} else {
			pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
		}
	}

	void btnChangeView_actionPerformed(ActionEvent e) {
		// Leaving the advanced view is allowed only when Utils.checkSimpleViewSupported approves
		// for this category; otherwise nothing changes.
		try{
			//need to check if can turn to simple  page
			if (curViewPane == pnlAdvancedView
					&& !Utils.checkSimpleViewSupported(getTopLevelAncestor(),
							rulesCategoryObj)) {
				return;
			}

			// choice 1 means the advanced view is showing, so turnPage(false) switches to simple;
			// choice 0 switches to advanced.
			int choice = (curViewPane == pnlAdvancedView) ? 1 : 0;
			turnPage(choice == 0);

			guiComponentsState();
			
			// When choice was 0, the advanced view is now showing, so that one is disabled;
			// otherwise the simple view is.
			if (viewOnly){
				//the newly shown view must also be disabled
				if (choice==0){
					pnlAdvancedView.enableUI (false);
				}else{
					pnlSimpleView.enableUI (false);
				}
			}
		}catch (Exception e2){
			e2.printStackTrace();
			
			logger.error (e2.getMessage(), e2);
		}
	}
	
	/**
	 * English default for the view-switch button.
	 */
	private static void resourceDefaults (){
		changeViewBtn = "Change View";
	}
	
	
	/**
	 * The localized label replaces the default only when the lookup returns non-null.
	 */
	private static void initLocalization (){
		try{
			String s = LocalizeUtils.getResStr(res,"ui.changeViewBtn");
			if (s!=null){
				changeViewBtn = s;
			}
		}catch (Throwable t){
			t.printStackTrace();
			logger.error (t.getMessage(), t);
		}
	}
}
