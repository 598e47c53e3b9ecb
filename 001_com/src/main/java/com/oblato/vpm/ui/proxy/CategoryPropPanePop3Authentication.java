/*
 * Edits POP3 authentication rules through either a simple pattern pane or an advanced rule-set
 * table, shown as two cards of one CardLayout area and swapped by a Change View button. setArg
 * stores the RulesCategoryObj and picks the starting card from its rule list. turnPage creates
 * each pane on first use, syncs the visible pane before switching, then loads the data object into
 * the new pane. The button label comes from a resource bundle when a localized string is found,
 * and otherwise from a fixed default.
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

public class CategoryPropPanePop3Authentication extends JPanel implements ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPanePop3Authentication.class);
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

	static ResourceBundle res = null;
	static private String changeViewBtn;

	static {
		// Runs once at class load, before any instance exists, so the label text is set before
		// btnChangeView is constructed. If loading the bundle fails, the error is logged and the
		// default text stays.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Both arrays go to each pane as the user-defined and default action choices, so either view
	 * offers only allow and deny.
	 */
	private static String[] actionChoices = {
			ConfigConst.PROXY_RULE_ACTION_ALLOW,
			ConfigConst.PROXY_RULE_ACTION_DENY, };
	private static String[] defaultActionChoices = {
			ConfigConst.PROXY_RULE_ACTION_ALLOW,
			ConfigConst.PROXY_RULE_ACTION_DENY, };

	// Data members.
	private RulesCategoryObj rulesCategoryObj;

	// Internal UI members.
	private GeneralRuleSetsTablePane pnlAdvancedView; // advanced view panel.
	private SimpleViewPatternRulesPane pnlSimpleView; // simple view panel.

	/**
	 * The card now on screen, or null until setArg first calls turnPage. syncValuesFromUI and the
	 * button handler compare it by identity against the two pane fields.
	 */
	private JPanel curViewPane = null;

	// Root center pane components.
	private JPanel pnlRootCenter = new JPanel();
	// Title
	private JLabel lblDescription = new JLabel("");
	private JLabel lblTitle = new JLabel("");
	// display area.
	private JPanel pnlDisplayArea = new JPanel(new CardLayout());
	private JButton btnChangeView = new JButton(changeViewBtn);

	private boolean viewOnly = false;

	// Constructor
	//
	public CategoryPropPanePop3Authentication() {
		try {
			jbInit();
			initialize();
			guiComponentsState();
			// remove the description label.
			pnlRootCenter.remove(lblDescription);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	public CategoryPropPanePop3Authentication(String title, Object arg) {
		this();

		setTitle(title);
		setArg(arg);
	}

	public void setUIViewOnly(boolean viewOnly) {
		if (viewOnly == false)
			this.viewOnly = true;

		// Only panes that already exist are updated, so a pane that turnPage creates afterwards
		// does not receive this flag here.
		if (pnlAdvancedView != null)
			pnlAdvancedView.enableUI(viewOnly);

		if (pnlSimpleView != null)
			pnlSimpleView.enableUI(viewOnly);
	}

	private void jbInit() throws Exception {
		UIUtils.smallButton(btnChangeView);

		// set the border layout.
		setLayout(new BorderLayout(0, 2));

		// title
		JPanel pTitle = new JPanel(new BorderLayout());
		add(pTitle, BorderLayout.NORTH);
		pTitle.setBorder(new EmptyBorder(0, 0, 2, 0));
		pTitle.add(lblTitle, BorderLayout.WEST);
		pTitle.add(btnChangeView, BorderLayout.EAST);

		// Root center.
		pnlRootCenter = new JPanel(new BorderLayout(0, 2));
		add(pnlRootCenter, BorderLayout.CENTER);
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
		pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);
	}

	protected void initialize() {
		// set the title font.
		Font f = lblTitle.getFont();
		lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

		// add listener.
		btnChangeView
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						btnChangeView_actionPerformed(e);
					}
				});
	}

	protected void guiComponentsState() {
	}

	private void turnPage(boolean isAdvanced) {
		// Syncs the visible pane first, so its edits are taken from the UI before the other pane
		// is loaded from rulesCategoryObj.
		if (curViewPane != null) {
			if (curViewPane == pnlSimpleView)
				pnlSimpleView.syncValuesFromUI();
			else
				pnlAdvancedView.syncValuesFromUI();
		}

		CardLayout cLayout = (CardLayout) pnlDisplayArea.getLayout();
		if (isAdvanced == false) {
			// simple view.
			// create the simple panel if necessary.
			if (pnlSimpleView == null) {
				pnlSimpleView = new SimpleViewPatternRulesPane(actionChoices,
						defaultActionChoices);
				// This card name must match the one passed to cLayout.show below.
				pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
			}

			// Reloads on every switch, not only when the pane is created, so the pane shows the
			// current data object.
			pnlSimpleView.setPatternEntries(rulesCategoryObj);

			cLayout.show(pnlDisplayArea, "pnlSimpleView");

			curViewPane = pnlSimpleView;
		} else {
			// advanced view.
			// create the advanced panel if necessary.
			if (pnlAdvancedView == null) {
				pnlAdvancedView = new GeneralRuleSetsTablePane();
				pnlAdvancedView.setProxyType("POP3");
				pnlAdvancedView.setCategoryType("Authentication");
				pnlAdvancedView.setOverrideUserDefinedActionChoices(
						actionChoices);
				pnlAdvancedView.setOverrideDefaultActionChoices(
						defaultActionChoices);
				pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
			}

			pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);

			cLayout.show(pnlDisplayArea, "pnlAdvancedView");

			curViewPane = pnlAdvancedView;
		}
	}

	//
	// impl. interface ICategoryPropPane
	//

	public boolean validateArg(Object arg) {
		if (arg == null)
			return false;
		if (arg instanceof RulesCategoryObj)
			return true;

		return false;
	}

	public void setArg(Object arg) {
		Assert.isTrue(validateArg(arg));

		rulesCategoryObj = (RulesCategoryObj) arg;

		// The advanced view is chosen when containRegEx, containReplaceAction or
		// containsAlarmOnAllowAction returns true, or when containSameActionSettings returns
		// false. Only a rule list that passes all four checks opens in the simple view.
		boolean simpleView = false;
		ArrayList rulesList = rulesCategoryObj.getRulesList();
		if (Utils.containRegEx(rulesList)
				|| Utils.containReplaceAction(rulesList)
				|| (!Utils.containSameActionSettings(rulesList))
				|| Utils.containsAlarmOnAllowAction(rulesCategoryObj)) {
			simpleView = false; // advanced view.
		} else {
			simpleView = true;
		}

		turnPage(! simpleView);

		// gui components state.
		guiComponentsState();
	}

	public void setTitle(String title) {
		if (title == null) {
			return;
		}

		lblTitle.setText(title);
	}

	public void setDescription(String description) {
		if (description == null) {
			return;
		}

		lblDescription.setText(description);

		// recover the description label.
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
	}

	public boolean syncValuesFromUI() {
		// Before setArg no card exists, so there is nothing to sync and true is returned.
		if (curViewPane == null)
			return true;

		// delegate to syncValuesFromUI() of object responsible for current card.
		if (curViewPane == pnlSimpleView) {
			pnlSimpleView.syncValuesFromUI();
		}
		else {
			pnlAdvancedView.syncValuesFromUI();
		}
		return true;
	}
	
	//	
	// other internal member methods.
	//
	void btnChangeView_actionPerformed(ActionEvent e) {
		try {
			// Leaving the advanced view goes ahead only if checkSimpleViewSupported accepts the
			// current rules. Otherwise the click changes nothing.
			if (curViewPane == pnlAdvancedView) {
				if (Utils.checkSimpleViewSupported(getTopLevelAncestor(),
						rulesCategoryObj) == false)
					return;
			}

			// Index 1 means the advanced pane is showing, so turnPage(false) switches to simple.
			// Index 0 means simple, or no card yet, so turnPage(true) switches to advanced.
			int index = (curViewPane == pnlAdvancedView) ? 1 : 0;
			turnPage(index == 0);

			// gui components state.
			guiComponentsState();

			// With viewOnly set, the pane just shown is disabled. After index 0 that is the
			// advanced pane, and after index 1 the simple one.
			if (viewOnly) {
				if (index == 0)
					pnlAdvancedView.enableUI(false);
				else
					pnlSimpleView.enableUI(false);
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
	 * A missing key leaves the default label. Any error is printed and logged, not rethrown, so
	 * class loading continues.
	 */
	private static void initLocalization() {
		try {
			String str;

			str = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
			if (str != null)
				changeViewBtn = str;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
