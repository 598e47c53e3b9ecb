/*
 * Shows one HTTPS Domain Names rules category either as a simple pattern list or as an advanced
 * rule table, swapping them as CardLayout cards that both edit one shared RulesCategoryObj. setArg
 * picks the starting card from the rules, and the Change View button switches cards through the
 * same turnPage path. That path syncs the leaving view into the object and then loads the target
 * view from it. syncValuesFromUI refuses Inspect actions while the content inspection pane reports
 * DPI off, and otherwise writes that pane's DPI proxy action name into each Inspect rule.
 * setContentInspectionPane must be called before syncValuesFromUI, and propManager must be a
 * VPMPropertyManager.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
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
 * 
 * <p>Description: CategoryPropPaneHttpsDomainNames 
 * </p>
 * <p>A panel enables the user to view and modify the property of a HTTPS
 * category (Domain Names).</p>
 * <table>
 * <tr><td>Title: </td><td>CategoryPropPaneHttpsDomainNames.java</td></tr>
 * <tr><td>Description: </td><td>CategoryPropPaneHttpsDomainNames</td></tr>
 * </table>
 */
public class CategoryPropPaneHttpsDomainNames extends JPanel implements
		ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPaneHttpsDomainNames.class);

	final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

	static ResourceBundle res = null;

	static {
		try {
			// Defaults are set before the bundle loads, so both strings keep English text if
			// loading throws; localized strings replace them only when found.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	private static String changeViewBtn;

	private static String dpiMustBeEnabledForInspectActionMsg;

	private static void resourceDefaults() {
		changeViewBtn = "Change View";
		dpiMustBeEnabledForInspectActionMsg = "Content Inspection is not enabled. Before you can select the Inspect action, you must enable Content Inspection.";
	}

	private static void initLocalization() {
		try {
			String s = null;

			s = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
			if (s != null)
				changeViewBtn = s;

			s = LocalizeUtils.getResStr(res,
					"msg.dpiMustBeEnabledForInspectActionMsg");
			if (s != null)
				dpiMustBeEnabledForInspectActionMsg = s;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * These action lists include Inspect, which syncValuesFromUI ties to the content inspection
	 * settings.
	 */
	private static String[] actionChoices = new String[] {
			ConfigConst.PROXY_RULE_ACTION_ALLOW,
			ConfigConst.PROXY_RULE_ACTION_INSPECT,
			ConfigConst.PROXY_RULE_ACTION_DENY,
			ConfigConst.PROXY_RULE_ACTION_DROP,
			ConfigConst.PROXY_RULE_ACTION_BLOCK };

	private static String[] defaultActionChoices = new String[] {
			ConfigConst.PROXY_RULE_ACTION_ALLOW,
			ConfigConst.PROXY_RULE_ACTION_INSPECT,
			ConfigConst.PROXY_RULE_ACTION_DENY,
			ConfigConst.PROXY_RULE_ACTION_DROP,
			ConfigConst.PROXY_RULE_ACTION_BLOCK };

	/**
	 * Kept for turnPage, which casts it to VPMPropertyManager to read template mode.
	 */
	private IPropertyManager propManager;

	private RulesCategoryObj rulesCategoryObj;

	private GeneralRuleSetsTablePane pnlAdvancedView;

	private SimpleViewPatternRulesPane pnlSimpleView;

	/**
	 * syncValuesFromUI reads DPI state and the DPI proxy action name from this pane, so it must be
	 * set before syncing.
	 */
	private CategoryPropPaneHttpsContentInspection contentInspectionPane;

	private JPanel curViewPane = null;

	private JPanel pnlRootCenter = new JPanel();

	private JLabel lblDescription = new JLabel("");

	private JLabel lblTitle = new JLabel("");

	private JPanel pnlDisplayArea = new JPanel(new CardLayout());

	private JButton btnChangeView = new JButton(changeViewBtn);

	/**
	 * Only setUIViewOnly assigns this, and it only sets it to true. The button handler uses it to
	 * disable views that become visible later.
	 */
	private boolean viewOnly = false;

	/**
	 * Constructor 1
	 * 
	 * @param propManager
	 *            IPropertyManager
	 */
	public CategoryPropPaneHttpsDomainNames(IPropertyManager propManager) {
		try {
			// propManager is stored before the rest of the setup, because turnPage, reached
			// through setArg in the second constructor, casts and reads it.
			this.propManager = propManager;

			jbInit();

			initialize();

			guiComponentsState();

			// The description label is removed until setDescription adds it back at NORTH.
			pnlRootCenter.remove(lblDescription);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Constructor 2
	 * 
	 * @param title
	 *            String
	 * @param arg
	 *            Object
	 */
	public CategoryPropPaneHttpsDomainNames(IPropertyManager propManager,
			String title, Object arg) {
		this(propManager);

		setTitle(title);

		setArg(arg);
	}

	public void setContentInspectionPane(
			CategoryPropPaneHttpsContentInspection contentInspectionPane) {
		this.contentInspectionPane = contentInspectionPane;
	}

	/**
	 * Method to make part of the controls in this Tab view only.
	 * 
	 * @param enable
	 *            boolean
	 */

	public void setUIViewOnly(boolean enable) {

		// Only the views that exist now are switched; a view created later is disabled by the
		// button handler through viewOnly.
		if (enable == false)
			viewOnly = true;

		if (pnlAdvancedView != null)
			pnlAdvancedView.enableUI(enable);

		if (pnlSimpleView != null)
			pnlSimpleView.enableUI(enable);
	}

	private void jbInit() throws Exception {
		UIUtils.smallButton(btnChangeView);
		this.setLayout(new BorderLayout(0, 2));

		JPanel pnl = new JPanel(new BorderLayout());
		this.add(pnl, BorderLayout.NORTH);
		pnl.setBorder(new EmptyBorder(0, 0, 2, 0));
		// title
		pnl.add(lblTitle, BorderLayout.WEST);
		// button on the right side of title
		pnl.add(btnChangeView, BorderLayout.EAST);

		// center - whole root component
		pnlRootCenter = new JPanel(new BorderLayout(0, 2));
		this.add(pnlRootCenter, BorderLayout.CENTER);

		// description
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);

		// description - center part - activate advanced/simple view
		pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);

	}

	protected void initialize() {
		// label
		Font f = lblTitle.getFont();
		lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
		btnChangeView.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnChangeView_actionPerformed(e);
			}
		});
	}

	protected void guiComponentsState() {

	}

	private void turnPage(boolean isAdvanced) {
		// The leaving view is synced first so its edits reach rulesCategoryObj before the other
		// view reloads from that object.
		if (curViewPane != null) {
			if (curViewPane == pnlSimpleView)
				pnlSimpleView.syncValuesFromUI();
			else
				pnlAdvancedView.syncValuesFromUI();
		}

		// Export mode holds unless the property manager is in template mode. It is passed to the
		// simple view and controls whether the table shows its IPv4 info text.
		boolean isExportMode = true;

		if (((VPMPropertyManager) propManager).isTemplateMode())
			isExportMode = false;

		CardLayout cl = (CardLayout) pnlDisplayArea.getLayout();
		if (!isAdvanced) {
			// Each view is built on first use and registered under the card name that the later
			// cl.show call uses.
			if (pnlSimpleView == null) {
				pnlSimpleView = new SimpleViewPatternRulesPane(actionChoices,
						defaultActionChoices, null, false, true, isExportMode);

				pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
			}

			// ignore return success/fail value
			pnlSimpleView.setPatternEntries(this.rulesCategoryObj);

			cl.show(pnlDisplayArea, "pnlSimpleView");

			// update current visible card
			curViewPane = pnlSimpleView;
		} else {
			if (pnlAdvancedView == null) {
				pnlAdvancedView = new GeneralRuleSetsTablePane();

				// The table allows the IPv4 match type and is identified as the HTTPS proxy's
				// Domain Names category, limited to the same action lists.
				pnlAdvancedView.setSupportIPv4MatchType(true);

				// ipv4 info text is hidden in template mode
				pnlAdvancedView.setShowIPv4InfoText(isExportMode);

				pnlAdvancedView
						.setProxyType("HTTPS");
				pnlAdvancedView
						.setCategoryType("Domain Names");
				// special requirement for this category - restricted action
				// choices
				pnlAdvancedView.setOverrideUserDefinedActionChoices(actionChoices);
				pnlAdvancedView.setOverrideDefaultActionChoices(defaultActionChoices);

				pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
			}

			pnlAdvancedView.setRulesCategoryObj(this.rulesCategoryObj);

			cl.show(pnlDisplayArea, "pnlAdvancedView");

			// update current visible card
			curViewPane = pnlAdvancedView;
		}
	}

	// //////////////////////////////////////////////
	// Implement ICategoryPropPane interface
	// //////////////////////////////////////////////

	public boolean validateArg(Object arg) {
		if (arg == null)
			return false;

		if (arg instanceof RulesCategoryObj)
			return true;
		else
			return false;
	}

	public void setArg(Object arg) {
		Assert.isTrue(validateArg(arg));

		this.rulesCategoryObj = (RulesCategoryObj) arg;

		boolean needAdvancedView = false;

		ArrayList rules = this.rulesCategoryObj.getRulesList();

		// Regex patterns, replace actions, differing action settings or an alarm on an allow
		// action all need the table. For example, one regex domain rule opens the advanced view.
		if (Utils.containRegEx(rules) || Utils.containReplaceAction(rules)
				|| !Utils.containSameActionSettings(rules)
				|| Utils.containsAlarmOnAllowAction(this.rulesCategoryObj))
			needAdvancedView = true;

		this.turnPage(needAdvancedView);

		this.guiComponentsState();
	}

	public void setTitle(String title) {

		if (title == null)
			return;

		lblTitle.setText(title);
	}

	public void setDescription(String description) {
		if (description == null)
			return;

		lblDescription.setText(description);

		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
	}

	public boolean syncValuesFromUI() {
		if (curViewPane == null)
			return true;

		// The visible view is synced first so the Inspect checks below see the current edits.
		if (curViewPane == pnlSimpleView)
			pnlSimpleView.syncValuesFromUI();
		else
			pnlAdvancedView.syncValuesFromUI();

		// check whether dpi-enabled
		if (!contentInspectionPane.isDPIEnabled()) {
			boolean hasInspectAction = false;

			IRule[] rules = this.rulesCategoryObj.getRules();
			for (IRule rule : rules) {
				if (rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_INSPECT)) {
					hasInspectAction = true;
					break;
				}
			}

			if (!hasInspectAction
					&& this.rulesCategoryObj.getDefActionSetting().getAction()
							.equals(ConfigConst.PROXY_RULE_ACTION_INSPECT))
				hasInspectAction = true;

			if (hasInspectAction) {
				UtilDialog.error(this.getTopLevelAncestor(),
						dpiMustBeEnabledForInspectActionMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		// This point is reached only when DPI is on or no Inspect action exists.
		String dpihttpProxyActionName = contentInspectionPane
				.getDPIHTTPProxyActionName();

		// set dpi action name for all inspect rules
		IRule[] rules = this.rulesCategoryObj.getRules();
		// Each action value is cleared first so a rule changed away from Inspect loses its old DPI
		// action name. For example, rules Allow and Inspect end with no value and with the DPI
		// name.
		for (IRule rule : rules) {
			rule.setActionVal("");
			if (rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_INSPECT))
				rule.setActionVal(dpihttpProxyActionName);
		}

		// The default action gets the same clear-then-set treatment as the rules.
		this.rulesCategoryObj.getDefActionSetting().setActionVal("");
		if (this.rulesCategoryObj.getDefActionSetting().getAction()
				.equals(ConfigConst.PROXY_RULE_ACTION_INSPECT))
			this.rulesCategoryObj.getDefActionSetting().setActionVal(
					dpihttpProxyActionName);
		return true;
	}

	// //////////////////////////////////////////////////////
	// UI GUI event handler
	// //////////////////////////////////////////////////////

	void btnChangeView_actionPerformed(ActionEvent e) {
		try {
			// leaving the advanced view only if the simple view can show the
			// rules
			if (curViewPane == pnlAdvancedView) {
				if (!Utils.checkSimpleViewSupported(this.getTopLevelAncestor(),
						this.rulesCategoryObj)) {
					return;
				}
			}
			// switch view
			int index = ((curViewPane == pnlAdvancedView) ? 1 : 0);
			this.turnPage(index == 0);

			this.guiComponentsState();

			// The newly visible pane may have been created after view-only mode was set, so it is
			// disabled here.
			if (viewOnly) {
				if (index == 0)
					pnlAdvancedView.enableUI(false);
				else
					pnlSimpleView.enableUI(false);
			}
		} catch (Exception io) {
			io.printStackTrace();
			logger.error(io.getMessage(), io);
		}
	}
}
