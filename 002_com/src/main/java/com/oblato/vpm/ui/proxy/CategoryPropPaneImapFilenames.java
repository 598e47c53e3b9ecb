/*
 * Swing property pane that edits the rule list of one RulesCategoryObj for IMAP filename rules,
 * showing either a simple pattern view or an advanced rule-set table inside a CardLayout. setArg
 * stores the category and picks the starting view from what its rules contain, and the change-view
 * button flips between the two views. Before any switch, the visible pane writes its edits back,
 * and then the target pane reloads from the same rulesCategoryObj, so both views share that one
 * object. syncValuesFromUI, repaintUI and validateValues forward to whichever pane is current;
 * before setArg has run they do nothing and return true.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.ProxyActionObj;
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

public class CategoryPropPaneImapFilenames extends JPanel implements ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPaneImapFilenames.class);
	final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;
    static {
		// resourceDefaults runs first so that changeViewBtn still holds a label if the bundle
		// fails to load; errors are only logged, so class initialisation still completes.
		try {
            resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable t) {
			logger.error(t.getMessage(),t);
		}
    }

    /**
     * The same four actions are handed to whichever sub-pane gets built, as the allowed choices
     * for user-defined rules and for the default rule.
     */
    private String[] overrideUserDefinedActionChoices = {
							 				ConfigConst.PROXY_RULE_ACTION_ALLOW,
											ConfigConst.PROXY_RULE_ACTION_LOCK,
											ConfigConst.PROXY_RULE_ACTION_SCAN,
											ConfigConst.PROXY_RULE_ACTION_STRIP
										};
	private String[] overrideDefaultActionChoices = {
							 				ConfigConst.PROXY_RULE_ACTION_ALLOW,
											ConfigConst.PROXY_RULE_ACTION_LOCK,
											ConfigConst.PROXY_RULE_ACTION_SCAN,
											ConfigConst.PROXY_RULE_ACTION_STRIP
										};
    /**
     * Default Constructor
     */
    public CategoryPropPaneImapFilenames() {
		// Components are laid out before listeners are attached; the description label is then
		// taken out and stays hidden until setDescription puts it back. Any exception is logged
		// and leaves the pane partly built.
		try {
            jbInit();
            initialize();
			guiComponentsState();
			pnlRootCenter.remove(lblDescription);
		} catch(Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
		}
    }

	public CategoryPropPaneImapFilenames(String title, Object arg, ProxyActionObj proxyActObj) {
		this();
        setTitle(title);
		// proxyActionObj must be set before setArg, because setArg may build the simple view,
		// which receives it in its constructor.
		proxyActionObj = proxyActObj;
		setArg(arg);
	}

	public void setUIViewOnly(boolean b) {
		// Passing false sets viewOnly, and passing true never clears it; only panes that already
		// exist are switched here, so a pane created later is disabled in
		// btnChangeView_actionPerformed.
		if(!b)
			viewOnly = true;
		if(pnlAdvancedView != null)
			pnlAdvancedView.enableUI(b);
		if(pnlSimpleView != null)
			pnlSimpleView.enableUI(b);
	}

	private ProxyActionObj proxyActionObj = null;
	private GeneralRuleSetsTablePane pnlAdvancedView;
	private SimpleViewPatternRulesPane pnlSimpleView;
	private RulesCategoryObj rulesCategoryObj;
	private JPanel curViewPane = null;

	private JPanel pnlRootCenter = new JPanel();
	private JLabel lblDescription = new JLabel("");
	private JLabel lblTitle = new JLabel("");
	private JPanel pnlDisplayArea = new JPanel(new CardLayout());
	// set by resourceDefaults() and initLocalization() in the static initializer
	private static String changeViewBtn;
	/**
	 * Read when the instance is created, after the static initializer has filled changeViewBtn.
	 */
	private JButton btnChangeView = new JButton(changeViewBtn);
	private boolean viewOnly = false;

	private void jbInit() throws Exception {
        UIUtils.smallButton(btnChangeView);

		this.setLayout(new BorderLayout(0, 2));
		JPanel pnlTitle = new JPanel(new BorderLayout());
		add(pnlTitle, BorderLayout.NORTH);
		pnlTitle.setBorder(new EmptyBorder(0, 0, 2, 0));
		pnlTitle.add(lblTitle, BorderLayout.WEST);
		pnlTitle.add(btnChangeView, BorderLayout.EAST);

		pnlRootCenter = new JPanel(new BorderLayout(0, 2));
		this.add(pnlRootCenter, BorderLayout.CENTER);
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
		pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);
	}

    protected void initialize() {
        Font font = lblTitle.getFont();
        lblTitle.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

        btnChangeView.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnChangeView_actionPerformed(e);
            }
        });

    }

	protected void guiComponentsState() {
	}

	private void turnPage(boolean toAdvanced) {
		// The visible pane syncs first, so edits are not lost when the other pane reloads from
		// rulesCategoryObj below.
		if(curViewPane != null) {
			if(curViewPane == pnlSimpleView)
				pnlSimpleView.syncValuesFromUI();
			else
				pnlAdvancedView.syncValuesFromUI();
		}

		CardLayout layout = (CardLayout) pnlDisplayArea.getLayout();
		if(!toAdvanced) {
			if(pnlSimpleView == null) {
				// Each pane is created once, on first use, and registered under the card name that
				// layout.show uses.
				pnlSimpleView = new SimpleViewPatternRulesPane(overrideUserDefinedActionChoices, overrideDefaultActionChoices, proxyActionObj);
				pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
			}
			// Reloaded on every switch, since the other view may have changed rulesCategoryObj.
			pnlSimpleView.setPatternEntries(rulesCategoryObj);
			layout.show(pnlDisplayArea, "pnlSimpleView");
			curViewPane = pnlSimpleView;
		} else {
			if(pnlAdvancedView == null) {
				pnlAdvancedView = new GeneralRuleSetsTablePane("IMAP");
				pnlAdvancedView.setCategoryType("Filenames");
				pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
				pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);
				pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
			}
			pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
			layout.show(pnlDisplayArea, "pnlAdvancedView");
			curViewPane = pnlAdvancedView;
		}
	}

	/**
	 * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#validateArg(Object)
	 */
	public boolean validateArg(Object arg) {
		if (arg == null) {
			return false;
		}
		if (arg instanceof RulesCategoryObj) {
			return true;
		}
		return false;
	}

	/**
	 * @see com.oblato.vpm.ui.proxy.ICategoryPropPane#setArg(Object)
	 */
	public void setArg(Object arg) {
		// Fails for null or for any object that is not a RulesCategoryObj.
		Assert.isTrue(validateArg(arg));
		rulesCategoryObj = (RulesCategoryObj) arg;

		boolean isAdvanced = false;
		ArrayList rules = rulesCategoryObj.getRulesList();
		// For example, rules that all use plain patterns with one shared action and no alarm on
		// allow open in the simple view; a single regular expression or replace action among them
		// opens the advanced view.
		if(Utils.containRegEx(rules) || Utils.containReplaceAction(rules) || !Utils.containSameActionSettings(rules)
		  || Utils.containsAlarmOnAllowAction(rulesCategoryObj))
			isAdvanced = true;

		turnPage(isAdvanced);
		guiComponentsState();
	}

	/**
	 * Set the title of property pane
	 */
	public void setTitle(String title) {
		if(title == null) return;
		lblTitle.setText(title);
	}

	/**
	 * Set the description of property pane
	 */
	public void setDescription(String desc) {
		if(desc == null) return;
		lblDescription.setText(desc);
		// Re-adds the label that the constructor removed, so a description is shown only once one
		// is set.
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
	}

	public boolean syncValuesFromUI() {
		if(curViewPane == null) return true;
		if(curViewPane == pnlSimpleView) {
			pnlSimpleView.syncValuesFromUI();
		} else {
			pnlAdvancedView.syncValuesFromUI();
		}
		return true;
	}

	public void repaintUI() {
		if(curViewPane == null) return;
		if(curViewPane == pnlSimpleView) {
			pnlSimpleView.setPatternEntries(rulesCategoryObj);
		} else {
			pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
		}
	}

	public boolean validateValues(IPropertyManager manager) {
		if(curViewPane == null) return true;
		if(curViewPane == pnlSimpleView) {
			return pnlSimpleView.validateValues(manager);
		} else {
			return pnlAdvancedView.validateValues(manager);
		}
	}

    void btnChangeView_actionPerformed(ActionEvent e) {
		try {
			// Leaving the advanced view requires checkSimpleViewSupported to pass; otherwise the
			// switch is abandoned and the advanced view stays.
			if(curViewPane == pnlAdvancedView)
				if(!com.oblato.vpm.ui.proxy.Utils.checkSimpleViewSupported(this.getTopLevelAncestor(), rulesCategoryObj))
					return;

			// 1 when the advanced view is displayed, 0 for the simple view
			int viewInd = curViewPane == pnlAdvancedView ? 1 : 0;
			// viewInd 0 (simple view shown) turns to the advanced view, and 1 turns back to the
			// simple view.
			turnPage(viewInd == 0);
			guiComponentsState();
			// The pane that has just become visible may be new, so in view-only mode it is
			// disabled here: viewInd 0 means the advanced pane is now shown.
			if(viewOnly)
				if(viewInd==0)
					pnlAdvancedView.enableUI(false);
				else
					pnlSimpleView.enableUI(false);

		} catch(Exception ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
    }

    private static void resourceDefaults() {
        // Fallback label used when the bundle or its key is unavailable.
        changeViewBtn = "Change View";
    }
    private static void initLocalization() {
		try {
	        String s = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
	        // A null lookup keeps the default label set by resourceDefaults.
	        if(s != null) changeViewBtn = s;
		} catch(Throwable t) {
			t.printStackTrace();
	        logger.error(t.getMessage(), t);
		}
    }

}
