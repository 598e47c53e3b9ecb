/*
 * Provides the SMTP proxy "Authentication" category editor: a rules area that swaps between a
 * simple pattern view and an advanced rule-set table, plus a "Require TLS" check box. setArg loads
 * a SmtpProxyActionObj, picks the view the rules allow and sets the check box from the encryption
 * settings; syncValuesFromUI pushes the shown view's edits into the shared RulesCategoryObj and
 * rebuilds the auth-protect rules from the check box. Both views are built lazily inside one
 * CardLayout panel, and only curViewPane is synced. The static block fills the label strings and
 * action arrays before any instance reads them.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneSmtpAuthentication extends JPanel implements ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPaneSmtpAuthentication.class);
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;

	/** Read-only properties */

	// The label of 'Change View' button
	private static String changeViewBtn;
	// Tab Authentication -> Require TLS encryption or non-PLAIN and non-LOGIN authentication for user authentication		
	private static String tabAuthRequire; 

	// The modifiable values of action dropdown
	private static String[] actionChoices;
	// The default values of actio dropdown
	private static String[] defaultActionChoices;

	/** Member Variables */
	private SmtpProxyActionObj smtpProxyActionObj;
	private RulesCategoryObj rulesCategoryObj;

	private GeneralRuleSetsTablePane pnlAdvancedView;
	private SimpleViewPatternRulesPane pnlSimpleView;
	private JPanel curViewPane = null;

	/** GUI Components */
	private JPanel pnlRootCenter = new JPanel();
	private JLabel lblDescription = new JLabel("");
	private JLabel lblTitle = new JLabel("");
	private JPanel pnlDisplayArea = new JPanel(new CardLayout());
	/**
	 * Static initialization finishes before any constructor runs, so changeViewBtn and
	 * tabAuthRequire already hold their default or localized text here.
	 */
	private JButton btnChangeView = new JButton(changeViewBtn);
	private boolean viewOnly = false;
	private boolean is114Mode = true;
	private JCheckBox ckbAuthRequire = new JCheckBox(tabAuthRequire);

/**
 * Order matters: jbInit builds the layout, initialize styles and wires it, and guiComponentsState
 * returns at once because no action object has been set yet. Exceptions are only logged, so a
 * failure leaves a partly built panel.
 */
public CategoryPropPaneSmtpAuthentication(boolean is114Mode) {
	try {
		this.is114Mode = is114Mode;
		jbInit();
		initialize();
		guiComponentsState();
		// Keeps the description hidden until setDescription supplies text and puts the label back.
		pnlRootCenter.remove(lblDescription); // remove description panel at the beginning

	} catch (Exception ex) {
		ex.printStackTrace();
		logger.error(ex.getMessage(), ex);
	}
}

/**
 * Convenience constructor
 * @param title	Panel title
 * @param bean The Object wrapper
 * @param is114Mode whether the "Require TLS" check box is shown
 */
public CategoryPropPaneSmtpAuthentication(String title, Object bean, boolean is114Mode) {
	this(is114Mode);
	setTitle(title);
	setArg(bean);
}

/**
 * @see ICategoryPropPane#setUIViewOnly(boolean)
 */
public void setUIViewOnly(boolean on) {
	// A false argument latches viewOnly; nothing in this class clears it, so later mode switches
	// keep treating the pane as read-only.
	if (!on) {
		viewOnly = true;
	}
	// Either view may still be null, because turnPage creates each view only when it is first
	// shown.
	if (pnlAdvancedView != null) {
		pnlAdvancedView.enableUI(on);
	}
	if (pnlSimpleView != null) {
		pnlSimpleView.enableUI(on);
	}
	ckbAuthRequire.setEnabled(on); // Require TLS or xxx at "Authentication" tab
}

private void jbInit() throws Exception {
  UIUtils.smallButton(btnChangeView);
	this.setLayout(new BorderLayout(0, 2));
	
	JPanel pnlRootNorth = new JPanel(new BorderLayout());
	this.add(pnlRootNorth, BorderLayout.NORTH);
	pnlRootNorth.setBorder(new EmptyBorder(0, 0, 2, 0));
	pnlRootNorth.add(lblTitle, BorderLayout.WEST);
	pnlRootNorth.add(btnChangeView, BorderLayout.EAST);

	// center panel holding the description and the rule views
	pnlRootCenter = new JPanel(new BorderLayout(0, 2));
	this.add(pnlRootCenter, BorderLayout.CENTER);

	// add Require TLS check box
	this.add(ckbAuthRequire, BorderLayout.SOUTH);

	pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
	pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);

	// Re-runs guiComponentsState whenever the pane is shown, so enablement follows the current
	// isEsmtpEnabled value.
	this.addComponentListener(new ComponentListener() {
		public void componentResized(ComponentEvent e) {
		}

		public void componentMoved(ComponentEvent e) {
		}

		public void componentHidden(ComponentEvent e) {
		}

		public void componentShown(ComponentEvent e) {
			guiComponentsState();
		}
	});
}

protected void initialize() {
  Font f = lblTitle.getFont();
	lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

	btnChangeView.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			btnChangeView_actionPerformed(e);
		}
	});

	// add Require TLS check box
	ckbAuthRequire.setVisible(is114Mode);
}

/**
 * With no action object, nothing changes. Otherwise the Change View button follows the ESMTP flag.
 * In view-only mode the method stops there, leaving the views as setUIViewOnly set them; otherwise
 * the shown view is enabled only when ESMTP is on.
 */
protected void guiComponentsState() {
	if (smtpProxyActionObj == null) {
		return;
	}
	boolean selected = smtpProxyActionObj.isEsmtpEnabled();
	btnChangeView.setEnabled(selected);
	if (viewOnly) {
		return;
	}
	if (curViewPane instanceof GeneralRuleSetsTablePane) {
		((GeneralRuleSetsTablePane) curViewPane).enableUI(selected);
	} else if (curViewPane instanceof SimpleViewPatternRulesPane) {
		((SimpleViewPatternRulesPane) curViewPane).enableUI(selected);
	}
	// The check box is enabled here whatever the ESMTP flag, but only in editable mode.
	ckbAuthRequire.setEnabled(true); // Require TLS or xxx at "Authentication" tab
}

private void turnPage(boolean isAdvancedView) {
	// Saves the outgoing view's edits into rulesCategoryObj before the other view reloads from the
	// same object; otherwise those edits would be lost. On the first call from setArg, curViewPane
	// is null and nothing is synced.
	if (curViewPane != null) {
		if (curViewPane == pnlSimpleView) {
			pnlSimpleView.syncValuesFromUI();
		} else {
			pnlAdvancedView.syncValuesFromUI();
		}
	}

	CardLayout cdl = (CardLayout) pnlDisplayArea.getLayout();
	if (!isAdvancedView) {
		// The simple view is created once and then reused; each call only reloads its entries from
		// rulesCategoryObj.
		if (pnlSimpleView == null) {
			pnlSimpleView = new SimpleViewPatternRulesPane(actionChoices, defaultActionChoices);
			pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
		}
		pnlSimpleView.setPatternEntries(rulesCategoryObj);
		cdl.show(pnlDisplayArea, "pnlSimpleView"); // the key must be the same as the one used when adding to the CardLayout
		curViewPane = pnlSimpleView;
	} else {
		// The advanced table is created once and set up for SMTP Authentication, using the same
		// four action choices for both its user-defined and default lists.
		if (pnlAdvancedView == null) {
			pnlAdvancedView = new GeneralRuleSetsTablePane();
			pnlAdvancedView.setProxyType("SMTP");
			pnlAdvancedView.setCategoryType("Authentication");
			pnlAdvancedView.setOverrideUserDefinedActionChoices(actionChoices);
			pnlAdvancedView.setOverrideDefaultActionChoices(defaultActionChoices);
			pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
		}
		pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
		cdl.show(pnlDisplayArea, "pnlAdvancedView");
		curViewPane = pnlAdvancedView;
	}
}

/**
 * @see ICategoryPropPane#validateArg(Object)
 */
public boolean validateArg(Object arg) {
	// Only a non-null SmtpProxyActionObj is accepted; setArg asserts this before casting.
	if (arg == null) {
		return false;
	}

	if (arg instanceof SmtpProxyActionObj) {
		return true;
	}

	return false;
}

/**
 * @see ICategoryPropPane#setArg(Object)
 */
public void setArg(Object arg) {
	Assert.isTrue(validateArg(arg));

	this.smtpProxyActionObj = (SmtpProxyActionObj) arg;
	this.rulesCategoryObj = smtpProxyActionObj.getAuthenticationRules();
	SmtpProxyActionObj.EncryptionSettingsObj encrypSettings = smtpProxyActionObj.getEncryptionSettings();
	// The placeholder is only read below and is not stored on the action object here;
	// syncValuesFromUI stores one.
	if (encrypSettings == null) {
		encrypSettings = new SmtpProxyActionObj.EncryptionSettingsObj();
	}

	// check whether can support simple view
	boolean isAdvancedView = false;
	ArrayList rules = rulesCategoryObj.getRulesList();

	// The advanced view is chosen when containRegEx, containReplaceAction or
	// containsAlarmOnAllowAction reports true for the rules, or when containSameActionSettings
	// reports false. Otherwise the simple view is used.
	if (Utils.containRegEx(rules) || Utils.containReplaceAction(rules) || !Utils.containSameActionSettings(rules) || Utils.containsAlarmOnAllowAction(rulesCategoryObj)) {
		isAdvancedView = true;
	}

	turnPage(isAdvancedView);

	// Require TLS or xxx at "Authentication" tab
	Vector authProtect = encrypSettings.getAuthProtectRules();
	// The check box is ticked when at least one auth-protect rule exists; a null or empty vector
	// leaves it clear.
	boolean selected = authProtect != null && !authProtect.isEmpty();
	ckbAuthRequire.setSelected(selected);
	guiComponentsState();
}

/**
 * @see ICategoryPropPane#setTitle(String)
 */
public void setTitle(String title) {
	if (title == null) {
		return;
	}

	lblTitle.setText(title);
}

/**
 * @see ICategoryPropPane#setDescription(String)
 */
public void setDescription(String desc) {
	if (desc == null) {
		return;
	}
	lblDescription.setText(desc);
	pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
}

/**
 * @see ICategoryPropPane#syncValuesFromUI()
 */
public boolean syncValuesFromUI() {
	// Before setArg has shown a view there is nothing to save, so this reports success without
	// writing.
	if (curViewPane == null) {
		return true;
	}
	if (curViewPane == pnlSimpleView) {
		pnlSimpleView.syncValuesFromUI();
	} else {
		pnlAdvancedView.syncValuesFromUI();
	}

	SmtpProxyActionObj.EncryptionSettingsObj encrypSettings = smtpProxyActionObj.getEncryptionSettings();
	if (encrypSettings == null) {
		encrypSettings = new SmtpProxyActionObj.EncryptionSettingsObj();
	}

	// Existing auth-protect rules are discarded. A ticked box adds back exactly one rule with
	// address "*", so the list ends with either zero or one entry.
	encrypSettings.getAuthProtectRules().clear();
	boolean selected = ckbAuthRequire.isSelected();
	if (selected) {
		SmtpProxyActionObj.EncryptionSettingsObj.AuthProtectRule authProtectRules = encrypSettings.new AuthProtectRule();
		authProtectRules.setAddress("*");
		encrypSettings.getAuthProtectRules().add(authProtectRules);
	}

	// Stores the settings object, including one newly created above when the action object had
	// none.
	smtpProxyActionObj.setEncryptionSettings(encrypSettings);
	return true;
}

void btnChangeView_actionPerformed(ActionEvent e) {
	try {
		// check whether can support simple view
		if (curViewPane == pnlAdvancedView) {
			// When leaving the advanced view, the checkSimpleViewSupported result (with the
			// top-level window as parent) can cancel the switch, keeping the advanced view shown.
			if (!Utils.checkSimpleViewSupported(this.getTopLevelAncestor(), rulesCategoryObj)) {
				return;
			}
		}
		// Captures which view was shown before the switch. After turnPage the opposite view is
		// current.
		boolean isAdvancedView = curViewPane == pnlAdvancedView;
		turnPage(!isAdvancedView);
		guiComponentsState();

		// guiComponentsState leaves views untouched in view-only mode, so the newly shown view is
		// disabled here. When the old view was not advanced, the new one is the advanced table,
		// and the reverse.
		if (viewOnly) {
			if (!isAdvancedView) {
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

static {
	// Defaults are set first so the labels keep usable text even if loading the bundle or a lookup
	// fails.
	try {
		resourceDefaults();
		res = WgResourceBundleLoader.getBundle(resourceFile);
		initLocalization();
	} catch (Throwable t) {
		logger.error(t.getMessage(), t);
	}

	// initialize values from configuration
	actionChoices = new String[] {
	  ConfigConst.PROXY_RULE_ACTION_ALLOW,
  	ConfigConst.PROXY_RULE_ACTION_DENY,
    ConfigConst.PROXY_RULE_ACTION_DROP,
    ConfigConst.PROXY_RULE_ACTION_BLOCK
  };

	// These arrays are assigned outside the try, so both exist even when localization fails.
	defaultActionChoices = new String[] {
    ConfigConst.PROXY_RULE_ACTION_ALLOW,
    ConfigConst.PROXY_RULE_ACTION_DENY,
    ConfigConst.PROXY_RULE_ACTION_DROP,
    ConfigConst.PROXY_RULE_ACTION_BLOCK
  };
}

private static void resourceDefaults() {
  changeViewBtn = "Change View";
	tabAuthRequire = "Require TLS encryption or non-PLAIN and non-LOGIN authentication for user authentication";	
}

private static void initLocalization() {
	try {
	  // A null lookup keeps the default set by resourceDefaults; the same rule applies to the
	  // check box text below.
	  String changeViewBtnRes = LocalizeUtils.getResStr(res, "ui.changeViewBtn");	
	  if (changeViewBtnRes != null) {
	    changeViewBtn = changeViewBtnRes;
	  }
		
		String tabAuthRequireRes = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpAuthentication.ui.tabAuthRequire");
		if (tabAuthRequireRes != null) {
		  tabAuthRequire = tabAuthRequireRes;
		}
		
	} catch (Throwable t) {
		t.printStackTrace();
		logger.error(t.getMessage(), t);
	}
}
}
