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

/**
 * This class is the panel for the HTTP 'Content Type' rules, with a
 * simple and an advanced view.
 * 
 */

public class CategoryPropPaneHttpRespContentTypes
		extends javax.swing.JPanel
		implements ICategoryPropPane {

	static Logger logger = Logger
			.getLogger(CategoryPropPaneHttpRespContentTypes.class);

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

	static ResourceBundle res = null;

	// localizable strings in the ui
	private static String changeViewBtn;

	static {
		// Defaults are set before the bundle is loaded, so the button label still has a value if
		// loading or the lookup throws.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}

	}

	// override data choices for user defined types
	private static String[] overrideUserDefinedActionChoices = new String[] {
			ConfigConst.PROXY_RULE_ACTION_ALLOW,
			ConfigConst.PROXY_RULE_ACTION_SCAN,
			ConfigConst.PROXY_RULE_ACTION_DENY,
			ConfigConst.PROXY_RULE_ACTION_DROP,
			ConfigConst.PROXY_RULE_ACTION_BLOCK	};
	
	// override data choices for default types
	private static String[] overrideDefaultActionChoices = new String[] {
		ConfigConst.PROXY_RULE_ACTION_ALLOW,
		ConfigConst.PROXY_RULE_ACTION_SCAN,
		ConfigConst.PROXY_RULE_ACTION_DENY,
		ConfigConst.PROXY_RULE_ACTION_DROP,
		ConfigConst.PROXY_RULE_ACTION_BLOCK	};

	private RulesCategoryObj rulesCategoryObj;

	private JPanel curViewPane = null;
	private SimpleViewPatternRulesContentTypesPane pnlSimpleView;
	private GeneralRuleSetsTablePane pnlAdvancedView;

	private JPanel pnlRootCenter = new JPanel();
	private JLabel lblDescription = new JLabel("");
	private JLabel lblTitle = new JLabel("");

	private JPanel pnlDisplayArea = new JPanel(new CardLayout());

	/**
	 * Static initialization runs before this field initializer, so changeViewBtn already holds the
	 * default or localized label.
	 */
	private JButton btnChangeView = new JButton(changeViewBtn);

	private boolean viewOnly = false;
	
	/**
	 * Main constructor.
	 */
	public CategoryPropPaneHttpRespContentTypes() {
		try {
			jbInit();
			initialize();
			guiComponentsState();
			// The description row is taken out again so it takes no space; setDescription puts it
			// back once a non-null text arrives.
			pnlRootCenter.remove(lblDescription);
		} catch (Exception exception) {
			exception.printStackTrace();			
			logger.error(exception.getMessage(), exception);			
		}
	}

	/**
	 * Constructor
	 * 
	 * @param title
	 *            the panel title
	 * @param arg
	 *            the data needed to modal the panel. For this panel, it is a
	 *            RulesCategoryObj instance.
	 */
	public CategoryPropPaneHttpRespContentTypes(String title,
			Object arg) {
		// The components must exist before setArg, which builds and shows the first view.
		this();
		setTitle(title);
		setArg(arg);
	}
	
	public void setUIViewOnly(boolean enable){
		// The flag is only ever set here, never cleared, so a pane created later by a view switch
		// can still be disabled.
		if(!enable) this.viewOnly = true;
		if(pnlAdvancedView != null)
			pnlAdvancedView.enableUI(enable);
		if(pnlSimpleView != null)
			pnlSimpleView.enableUI(enable);		
	}	

	/**
	 * Initialize GUI control(s).
	 * 
	 * @exception java.lang.Exception
	 *                throw by each control's initialization.
	 * 
	 */
	private void jbInit()
			throws Exception
	{
		UIUtils.smallButton(btnChangeView);
		// The main panel:
		this.setLayout(new BorderLayout(0, 2));
		JPanel panel = new JPanel(new BorderLayout());
		this.add(panel, BorderLayout.NORTH);
		panel.setBorder(new EmptyBorder(0, 0, 2, 0));
		panel.add(lblTitle, BorderLayout.WEST);
		panel.add(btnChangeView, BorderLayout.EAST);

		pnlRootCenter = new JPanel(new BorderLayout(0, 2));
		this.add(pnlRootCenter, BorderLayout.CENTER);
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
		pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);
	}

	/**
	 * Initialize GUI control(s).
	 */
	protected void initialize() {
		Font font = lblTitle.getFont();
		lblTitle.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
		btnChangeView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnChangeView_actionPerformed(e);
			};
		});
	}
	
	/**
	 * Hook for updating the state of the GUI component(s); does nothing here.
	 */
	protected void guiComponentsState(){

	}
	
	/**
	 * turn the page between the simple and advanced view
	 * @param suppportAdvancedView true if turn to advanced view
	 */
	private void turnPage(boolean suppportAdvancedView) {
		// Save the UI property.
		if (this.curViewPane != null) {
			if (curViewPane == pnlSimpleView) {
				// The outgoing view's edits are written back to the model first, so the view being
				// shown reloads from current data.
				pnlSimpleView.syncValuesFromUI();
			} else {
				pnlAdvancedView.syncValuesFromUI();
			}
		}
		CardLayout cl = (CardLayout) this.pnlDisplayArea.getLayout();

		if (!suppportAdvancedView) {
			// Each view is created once, added under its card name and reused; the name must match
			// the one passed to show.
			if (pnlSimpleView == null) {
				// The same two action lists go to both views, so both offer the same override
				// actions for user-defined and default types.
				pnlSimpleView = new SimpleViewPatternRulesContentTypesPane(overrideUserDefinedActionChoices,
						overrideDefaultActionChoices);
				this.pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
			}
			// The view is reloaded on every switch, since the other view may have changed the
			// rules.
			pnlSimpleView.setPatternEntries(rulesCategoryObj);
			cl.show(pnlDisplayArea, "pnlSimpleView");
			curViewPane = pnlSimpleView;
		} else {
			if (pnlAdvancedView == null) {
				pnlAdvancedView = new GeneralRuleSetsTablePane();
				pnlAdvancedView.setProxyType("HTTP");
				pnlAdvancedView.setCategoryType("Content Type");
				pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
				pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);
				this.pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
			}
			pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
			cl.show(pnlDisplayArea, "pnlAdvancedView");
			curViewPane = pnlAdvancedView;
		}		
	}

	// ------------------------ ICategoryPropPane implementation -----------------------
	// ---------------------------------------------------------------------------------

	/**
	 * This method will validate the given obj is a type of
	 * RulesCategoryObj. Please reference the ICategoryPropPane interface
	 * document for details.
	 * 
	 * @param arg
	 *            the data in Object type.
	 * @return true if the <code>arg</code> is type of RulesCategoryObj,
	 *         otherwise false.
	 */
	public boolean validateArg(Object arg) {
		if (arg == null) {
			return false;
		} else if (arg instanceof RulesCategoryObj) {
			return true;
		}
		return false;
	}

	/**
	 * Set the model to do UI modelling. The parameter is a RulesCategoryObj
	 * type.
	 * <p>
	 * 
	 * 
	 * @param arg
	 *            the data needed to modal the panel.
	 * 
	 */
	public void setArg(Object arg) {
		// Fails for null or for any type other than RulesCategoryObj.
		Assert.isTrue(validateArg(arg));

		rulesCategoryObj = (RulesCategoryObj) arg;
		// Any regex pattern, any replace action, differing actions across rules, or an alarm on an
		// allow action in the category selects the advanced view; otherwise the simple view is
		// shown.
		boolean advancedView = false;
		ArrayList list = rulesCategoryObj.getRulesList();
		// decide if this policy needs advanced view
		if (Utils.containRegEx(list)
				|| Utils.containReplaceAction(list)
				|| !Utils.containSameActionSettings(list)
				|| Utils
						.containsAlarmOnAllowAction(rulesCategoryObj)) {
			advancedView = true;
		}
		turnPage(advancedView);
		this.guiComponentsState();
	}

	/**
	 * Set the panel title. If the text is null, do nothing.
	 * 
	 * @param text
	 *            The panel title to be set.
	 */
	public void setTitle(String text) {
		if (text == null)
			return;
		lblTitle.setText(text);
	}

	/**
	 * Set the panel description. If the text is null, do nothing.
	 * 
	 * @param description
	 *            The panel description.
	 */
	public void setDescription(String description) {
		if (description == null)
			return;
		lblDescription.setText(description);
		// The label has to be added again because the constructor removed it; adding to the same
		// region replaces what was there.
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
	}
	
	/**
	 * This method is used to sync values/properties from this UI
	 * back to custom object.
	 */
	public boolean syncValuesFromUI() {
		// Returns true in every case; with no view shown there is nothing to write back.
		if (curViewPane == null)
			return true;
		if (curViewPane == pnlSimpleView) {
			pnlSimpleView.syncValuesFromUI();
		} else {
			pnlAdvancedView.syncValuesFromUI();
		}
		return true;
	}
	
	
	void btnChangeView_actionPerformed(ActionEvent e) {
		try {
			if (this.curViewPane == pnlAdvancedView) {
				// Leaving the advanced view is allowed only if checkSimpleViewSupported accepts
				// the rules; it gets the top-level window, and on false the advanced view stays.
				boolean supported = Utils
						.checkSimpleViewSupported(this
								.getTopLevelAncestor(),
								rulesCategoryObj);
				if (!supported)
					return;
			}

			// 0 means the simple view or no view is shown, so turnPage(true) moves to advanced; 1
			// moves to simple.
			int curIndex = this.curViewPane == pnlAdvancedView ? 1 : 0;

			turnPage(curIndex == 0);
			this.guiComponentsState();

			// The newly shown pane may have been created after setUIViewOnly ran, so it is
			// disabled here; index 0 means the advanced pane was just shown.
			if (this.viewOnly) {
				if (curIndex == 0)
					pnlAdvancedView.enableUI(false);
				else
					pnlSimpleView.enableUI(false);
			}
			
		} catch (Exception exception) {
			exception.printStackTrace();			
			logger.error(exception.getMessage(), exception);			
		}
	}
	
	/**
	 * Validates the values of the currently shown view.
	 * 
	 * @param obj the property manager used for the validation.
	 */
	public boolean validateValues(IPropertyManager obj) {	
		// With no view shown there is nothing to check and the result is true; otherwise only the
		// shown view validates, and its result is returned.
		if (curViewPane == null)
			return true;
		if (curViewPane == pnlSimpleView) {
			return pnlSimpleView.validateValues(obj);			
		} else {
			return pnlAdvancedView.validateValues(obj);			
		}		
	}	
		
	// localization
	static private void resourceDefaults(){
		
		changeViewBtn = "Change View";
	}
	
	static private void initLocalization(){
		try{				
			String ctvBtnStr = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
			if (ctvBtnStr != null) changeViewBtn = ctvBtnStr;			
				
		}catch (Throwable exception){
			exception.printStackTrace();			
			logger.error(exception.getMessage(), exception);			
		}		
	}		
}
