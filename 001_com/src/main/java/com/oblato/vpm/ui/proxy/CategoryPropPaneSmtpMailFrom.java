/*
 * Swing pane for editing the SMTP Mail From rules category, showing either a simple pattern pane
 * or an advanced rule-set table as cards in one CardLayout area. setArg stores the shared
 * RulesCategoryObj and picks a view: it forces the advanced view when any enabled rule that is not
 * one of three built-in rule names uses a regex match or an action other than allow or replace.
 * Each view switch first flushes the visible pane's edits into that shared object through
 * syncValuesFromUI, then reloads the target pane from it. Leaving the advanced view goes through
 * toAdvancedView, which can refuse with an error dialog.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneSmtpMailFrom extends JPanel implements
		ICategoryPropPane {

	static Logger logger = Logger.getLogger(CategoryPropPaneSmtpMailFrom.class);

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

	/**
	 * Stays null if loading the bundle fails; the message strings then keep their defaults from
	 * resourceDefaults.
	 */
	static ResourceBundle res = null;

	/**
	 * Set by resourceDefaults and possibly replaced by a localized value; read when each
	 * instance's btnChangeView field is initialized, which runs after the static block.
	 */
	private static String changeViewBtn;

	private static String regexTypeNotAllowedMsg;

	private static String invalidActionInSimpleViewMsg;

	/**
	 * Passed to the advanced pane for user-defined rules; the simple view only permits the allow
	 * and replace entries of this list.
	 */
	private String[] overrideUserDefinedActionChoices = new String[] {
			ConfigConst.PROXY_RULE_ACTION_ALLOW,
			ConfigConst.PROXY_RULE_ACTION_DENY,
			ConfigConst.PROXY_RULE_ACTION_DROP,
			ConfigConst.PROXY_RULE_ACTION_BLOCK,
			ConfigConst.PROXY_RULE_ACTION_REPLACE };

	private String[] overrideDefaultActionChoices = new String[] {
			ConfigConst.PROXY_RULE_ACTION_DENY,
			ConfigConst.PROXY_RULE_ACTION_DROP,
			ConfigConst.PROXY_RULE_ACTION_BLOCK };

	/**
	 * A separate array from overrideDefaultActionChoices with the same three entries, handed to
	 * the simple pane's constructor.
	 */
	private String[] overrideDefaultActionChoicesSimpleView = new String[] {
			ConfigConst.PROXY_RULE_ACTION_DENY,
			ConfigConst.PROXY_RULE_ACTION_DROP,
			ConfigConst.PROXY_RULE_ACTION_BLOCK };

	private RulesCategoryObj rulesCategoryObj;

	private GeneralRuleSetsTablePane pnlAdvancedView;

	private SimpleViewPatternRulesSmtpAddressPane pnlSimpleView;

	/**
	 * Null until the first turnPage; compared by reference with the two panes to tell which card
	 * is visible.
	 */
	private JPanel curViewPane = null;

	/**
	 * Replaced by a new panel in jbInit, so this initial instance is never shown.
	 */
	private JPanel pnlRootCenter = new JPanel();

	private JLabel lblDescription = new JLabel("");

	private JLabel lblTitle = new JLabel("");

	private JPanel pnlDisplayArea = new JPanel(new CardLayout());

	private JButton btnChangeView = new JButton(changeViewBtn);

	/**
	 * Once set it is never cleared; btnChangeView_actionPerformed uses it to disable a pane that
	 * is created or shown after setUIViewOnly ran.
	 */
	private boolean viewOnly = false;

	static {
		// resourceDefaults runs first, so every string has a value even if the bundle load or
		// lookup throws.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/* ICategoryPropPane */

	public void setUIViewOnly(boolean modifyEnabled) {

		// Only ever moves viewOnly to true; passing true later does not re-enable view-only mode's
		// flag.
		if (modifyEnabled == false) {
			viewOnly = true;
		}

		// Panes are created lazily, so only those already built are updated here.
		if (pnlAdvancedView != null) {
			pnlAdvancedView.enableUI(modifyEnabled);
		}

		if (pnlSimpleView != null) {
			pnlSimpleView.enableUI(modifyEnabled);
		}
	}

	/**
	 * Construct the pane
	 */
	public CategoryPropPaneSmtpMailFrom() {
		super();

		// Order matters: jbInit builds the layout, initialize styles the title and attaches the
		// listener, and the description label is removed so it reappears only through
		// setDescription.
		try {
			jbInit();
			initialize();
			guiComponentsState();

			// remove description panel from root panel
			pnlRootCenter.remove(lblDescription);

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * setArg here performs the first view selection, so this constructor ends with a visible pane.
	 */
	public CategoryPropPaneSmtpMailFrom(String title, Object input) {
		this();

		setTitle(title);
		setArg(input);
	}

	/**
	 * Component initialization
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		UIUtils.smallButton(btnChangeView);
		setLayout(new BorderLayout(0, 2));

		JPanel titleWithViewButtonPanel = new JPanel(new BorderLayout());
		add(titleWithViewButtonPanel, BorderLayout.NORTH);
		titleWithViewButtonPanel.setBorder(new EmptyBorder(0, 0, 2, 0));
		titleWithViewButtonPanel.add(lblTitle, BorderLayout.WEST);
		titleWithViewButtonPanel.add(btnChangeView, BorderLayout.EAST);

		pnlRootCenter = new JPanel(new BorderLayout(0, 2));
		add(pnlRootCenter, BorderLayout.CENTER);

		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
		pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);

	}

	/**
	 * Initialize the component
	 */
	protected void initialize() {
		// modify font of title label
		Font curFont = lblTitle.getFont();
		// Builds a bold font with the label's existing name and size.
		lblTitle.setFont(new Font(curFont.getName(), Font.BOLD, curFont
				.getSize()));

		btnChangeView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				btnChangeView_actionPerformed(ae);
			}
		});

	}

	protected void guiComponentsState() {

	}

	/**
	 * Syncing the current pane before showing the other keeps its edits in rulesCategoryObj; the
	 * target pane is then reloaded from that object. Card names given to add and show must match.
	 */
	private void turnPage(boolean isAdvancedView) {

		if (curViewPane != null) {
			if (curViewPane == pnlSimpleView) {
				pnlSimpleView.syncValuesFromUI();
			} else {
				pnlAdvancedView.syncValuesFromUI();
			}
		}

		CardLayout cardLayout = (CardLayout) pnlDisplayArea.getLayout();

		if (isAdvancedView) {
			if (pnlAdvancedView == null) {
				pnlAdvancedView = new GeneralRuleSetsTablePane();
				pnlAdvancedView.setProxyType("SMTP");
				pnlAdvancedView.setCategoryType("Mail From");
				pnlAdvancedView
						.setOverrideUserDefinedActionChoices(this.overrideUserDefinedActionChoices);
				pnlAdvancedView
						.setOverrideDefaultActionChoices(this.overrideDefaultActionChoices);
				pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
			}

			// Reloaded on every switch so edits made in the simple view appear in the table.
			pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);

			cardLayout.show(pnlDisplayArea, "pnlAdvancedView");

			curViewPane = pnlAdvancedView;

		} else {
			if (pnlSimpleView == null) {
				pnlSimpleView = new SimpleViewPatternRulesSmtpAddressPane(
						overrideDefaultActionChoicesSimpleView);
				pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
			}

			pnlSimpleView.setPatternEntries(rulesCategoryObj);

			cardLayout.show(pnlDisplayArea, "pnlSimpleView");

			curViewPane = pnlSimpleView;
		}

	}

	/** ICategoryPropPane * */
	public boolean validateArg(Object arg) {
		if (arg == null) {
			return false;
		}

		if (arg instanceof RulesCategoryObj) {
			return true;
		}

		return false;
	}

	public void setArg(Object arg) {

		// setArg requires an argument accepted by validateArg, that is a non-null
		// RulesCategoryObj.
		Assert.isTrue(this.validateArg(arg));

		this.rulesCategoryObj = (RulesCategoryObj) arg;

		boolean isAdvancedView = false;
		// The list also holds disabled rules; both checks below skip those themselves.
		ArrayList enalbedRulesOnly = this.rulesCategoryObj.getRulesList();

		// contain Regex → advanced View
		if (containRegEx(enalbedRulesOnly)
				|| containInValidActionForSimpleView(enalbedRulesOnly)) {
			isAdvancedView = true;
		}

		turnPage(isAdvancedView);

		// refresh
		guiComponentsState();

	}

	/** ICategoryPropPane * */
	public void setTitle(String title) {
		// A null title is ignored and the previous text stays.
		if (title == null) {
			return;
		}

		lblTitle.setText(title);
	}

	/** ICategoryPropPane * */
	public void setDescription(String description) {
		if (description == null) {
			return;
		}

		lblDescription.setText(description);

		// insert
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
	}

	/** ICategoryPropPane * */
	public boolean syncValuesFromUI() {

		// No view shown yet means nothing to sync; this method always reports success.
		if (curViewPane == null) {
			return true;
		}

		if (curViewPane == pnlSimpleView) {
			pnlSimpleView.syncValuesFromUI();
		} else {
			pnlAdvancedView.syncValuesFromUI();
		}

		return true;
	}

	void btnChangeView_actionPerformed(ActionEvent ae) {
		try {
			// validate when switch from advanced to simple view
			if (curViewPane == pnlAdvancedView) {
				// Despite its name, toAdvancedView checks whether the rules fit the simple view;
				// on false the advanced view stays shown.
				if (!toAdvancedView(this.getTopLevelAncestor(),
						rulesCategoryObj.getRulesList())) {
					return;
				}
			}

			// switch to the other view if validation succeed.
			int oldViewIndex = curViewPane == pnlAdvancedView ? 1 : 0;
			turnPage(oldViewIndex == 0 ? true : false);

			// refresh
			guiComponentsState();

			// After switching, oldViewIndex 0 means the advanced pane is now visible and is the
			// one to disable.
			if (viewOnly) {
				if (oldViewIndex == 0) {
					pnlAdvancedView.enableUI(false);
				} else {
					pnlSimpleView.enableUI(false);
				}
			}

		} catch (Throwable e1) {
			// Any failure during the switch is logged and shown to the user in an error dialog
			// instead of propagating.
			e1.printStackTrace();
			logger.error(e1.getMessage(), e1);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e1);
		}
	}

	/**
	 * Walks the rules, skipping disabled ones and the three built-in rule names, and stops at the
	 * first regex match type or action other than allow or replace. rowIndex counts every rule,
	 * skipped ones included, so it indexes the offending rule: for [disabled rule, source-route
	 * rule, regex rule] it ends at 2. The regex test runs first, so a regex rule with a deny
	 * action gets the regex message. An empty list returns true.
	 */
	public static boolean toAdvancedView(Container parent, ArrayList rules) {
		int rowIndex = -1;

		boolean containRegEx = false;
		boolean invalidActionForSimpleView = false;

		Iterator it = rules.iterator();
		while (it.hasNext()) {
			GeneralRule curRule = (GeneralRule) it.next();
			String ruleName = curRule.getName();
			rowIndex++;

			if (!curRule.isEnabled()) {
				continue;
			}

			if (ruleName.equals(ConfigConst.SOURCE_ROUTE_RULE)
					|| ruleName.equals(ConfigConst.EIGHT_BIT_CHARACTERS_RULE)
					|| ruleName.equals(ConfigConst.MAXIMUM_LENGTH_RULE)) {
				continue;
			}

			if (((GeneralRule) curRule).getMatchType().equals(
					ConfigConst.PROXY_RULE_MATCH_REGEXP)) {
				containRegEx = true;
				break;
			}

			if ((!((GeneralRule) curRule).getAction().equals(
					ConfigConst.PROXY_RULE_ACTION_ALLOW))
					&& (!((GeneralRule) curRule).getAction().equals(
							ConfigConst.PROXY_RULE_ACTION_REPLACE))) {
				invalidActionForSimpleView = true;
				break;
			}

		}

		String sourceRuleName;

		if (containRegEx) {
			// regex type not allowed in simple view
			sourceRuleName = Utils
					.displayRuleName(
							((GeneralRule) rules.get(rowIndex)).getName()
									.trim(), 40);

			Object[] params = new Object[] { sourceRuleName };

			UtilDialog.error(parent, MessageFormat.format(
					regexTypeNotAllowedMsg, params),
					ConfigConst.GENERIC_DIALOG_TITLE);

			return false;
		}

		if (invalidActionForSimpleView) {
			// invalid action in simple view;
			sourceRuleName = Utils
					.displayRuleName(
							((GeneralRule) rules.get(rowIndex)).getName()
									.trim(), 40);

			// Fills {0} and {1} with the two allowed actions and {2} with the rule name.
			Object[] params = new Object[] { ConfigConst.PROXY_RULE_ACTION_ALLOW,
					ConfigConst.PROXY_RULE_ACTION_REPLACE, sourceRuleName };

			UtilDialog.error(parent, MessageFormat.format(
					invalidActionInSimpleViewMsg, params),
					ConfigConst.GENERIC_DIALOG_TITLE);

			return false;
		}

		return true;
	}

	/**
	 * Same filter as toAdvancedView, but reports only whether a regex rule exists and shows no
	 * dialog.
	 */
	public static boolean containRegEx(ArrayList rules) {

		Iterator it = rules.iterator();
		while (it.hasNext()) {
			GeneralRule curRule = (GeneralRule) it.next();
			String ruleName = curRule.getName();

			if (!curRule.isEnabled()) {
				continue;
			}

			if (ruleName.equals(ConfigConst.SOURCE_ROUTE_RULE)
					|| ruleName.equals(ConfigConst.EIGHT_BIT_CHARACTERS_RULE)
					|| ruleName.equals(ConfigConst.MAXIMUM_LENGTH_RULE)) {
				continue;
			}

			if (((GeneralRule) curRule).getMatchType().equals(
					ConfigConst.PROXY_RULE_MATCH_REGEXP)) {
				return true;
			}

		}

		return false;
	}

	/**
	 * Same filter again, checking actions only; setArg combines it with containRegEx to choose the
	 * view.
	 */
	public static boolean containInValidActionForSimpleView(ArrayList rules) {

		Iterator it = rules.iterator();
		while (it.hasNext()) {
			GeneralRule curRule = (GeneralRule) it.next();
			String ruleName = curRule.getName();

			if (!curRule.isEnabled()) {
				continue;
			}

			if (ruleName.equals(ConfigConst.SOURCE_ROUTE_RULE)
					|| ruleName.equals(ConfigConst.EIGHT_BIT_CHARACTERS_RULE)
					|| ruleName.equals(ConfigConst.MAXIMUM_LENGTH_RULE)) {
				continue;
			}

			if ((!((GeneralRule) curRule).getAction().equals(
					ConfigConst.PROXY_RULE_ACTION_ALLOW))
					&& (!((GeneralRule) curRule).getAction().equals(
							ConfigConst.PROXY_RULE_ACTION_REPLACE))) {
				return true;
			}

		}

		return false;
	}

	private static void resourceDefaults() {
		changeViewBtn = "Change View";

		// Doubled single quotes are MessageFormat escapes and print as one quote around the rule
		// name.
		regexTypeNotAllowedMsg = "The simple view does not allow any rule to have the REGEX type.\n"
				+ "The row ''{0}'' contains it.";

		invalidActionInSimpleViewMsg = "The simple view only allow user created rules to have either ''{0}'' or ''{1}'' action.\n"
				+ "The row ''{2}'' contains the invalid action.";
	}

	/**
	 * Each key is applied independently; a null lookup keeps the default, and an exception leaves
	 * the remaining strings at their defaults.
	 */
	private static void initLocalization() {
		try {
			// if none of following is valid, take the defaults.
			String strVal = null;
			strVal = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
			if (strVal != null) {
				changeViewBtn = strVal;
			}

			strVal = LocalizeUtils.getResStr(res, "msg.regexTypeNotAllowed");
			if (strVal != null) {
				regexTypeNotAllowedMsg = strVal;
			}

			strVal = LocalizeUtils
					.getResStr(res, "msg.invalidActionInSimpleView");
			if (strVal != null) {
				invalidActionInSimpleViewMsg = strVal;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

}
