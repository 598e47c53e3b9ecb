/*
 * Edits the rules of a RulesCategoryObj for SMTP file names through one of two panes in a card
 * layout: a simple pattern pane or an advanced rule-set table. setArg picks the advanced pane when
 * the rules contain features listed in its check, and the change-view button switches between the
 * two; each pane is created only when first shown. Before every switch, and in syncValuesFromUI,
 * the pane on screen writes its values into the shared RulesCategoryObj. syncValuesFromUI then
 * looks for the quarantine action in the enabled rules or the default action and, if the
 * quarantine helper is not configured, asks the user to configure it.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.ui.spamscreen.QuarantineServerDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneSmtpFilenames
	extends JPanel
	implements ICategoryPropPane
{
	static Logger logger =
		Logger.getLogger(CategoryPropPaneSmtpFilenames.class);
	static final String resourceFile =
		"com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;

	static {
		// Defaults come first, so a missing bundle or key leaves the built-in text; the string
		// fields below have no initializers, so the values set here are kept.
		try {
			// Initialize default strings
			resourceDefaults();

			// Load locale strings
			res =
				WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private static String changeViewBtn;	

	private static String configureQuarantineServerMsg;
    
    /**
     * Both lists hold the same six actions and are passed to whichever pane gets created.
     */
    private String[] overrideUserDefinedActionChoices =
        {
            ConfigConst.PROXY_RULE_ACTION_ALLOW,
            ConfigConst.PROXY_RULE_ACTION_LOCK,
            ConfigConst.PROXY_RULE_ACTION_SCAN,
            ConfigConst.PROXY_RULE_ACTION_STRIP,
			ConfigConst.PROXY_RULE_ACTION_DROP,
			ConfigConst.PROXY_RULE_ACTION_BLOCK };
		
    private String[] overrideDefaultActionChoices =
		{
            ConfigConst.PROXY_RULE_ACTION_ALLOW,
            ConfigConst.PROXY_RULE_ACTION_LOCK,
            ConfigConst.PROXY_RULE_ACTION_SCAN,
            ConfigConst.PROXY_RULE_ACTION_STRIP,
            ConfigConst.PROXY_RULE_ACTION_DROP,
            ConfigConst.PROXY_RULE_ACTION_BLOCK };
	
	/**
	 * Used to look up the quarantine helper and handed to the quarantine server dialog.
	 */
	private IPropertyManager propManager = null;
    private RulesCategoryObj rulesCategoryObj;

    private GeneralRuleSetsTablePane pnlAdvancedView;
    private SimpleViewPatternRulesPane pnlSimpleView;

    // remember the contributed panel
    private JPanel curViewPane = null;

    private JPanel pnlRootCenter = new JPanel();
    private JLabel lblDescription = new JLabel("");

    private JLabel lblTitle = new JLabel("");

    private JPanel pnlDisplayArea = new JPanel(new CardLayout());
    /**
     * Reads its label when the panel is constructed, after class initialization has applied any
     * localized text.
     */
    private JButton btnChangeView = new JButton(changeViewBtn);
	
    /**
     * Once setUIViewOnly(false) sets it, it stays true; btnChangeView_actionPerformed uses it to
     * lock the pane it brings up.
     */
    private boolean viewOnly = false;

    /**
     * The description label is taken out right after building so no empty row shows until
     * setDescription adds it back. Exceptions are logged, not thrown.
     */
    public CategoryPropPaneSmtpFilenames(IPropertyManager propManager)
    {
        super();
		this.propManager = propManager;
		
        try
        {
            jbInit();
            initialize();
            guiComponentsState();
            // the description label is only shown once a description is set
            pnlRootCenter.remove(lblDescription);
        }
        catch (Exception x)
        {
            x.printStackTrace();
            logger.error(x.getMessage(), x);
        }
    }

	public CategoryPropPaneSmtpFilenames(IPropertyManager propManager,String title, Object arg)
	{
		this(propManager);
		setTitle(title);
        setArg(arg);
    }

    /**
     *  ui functions
     */
    public void setUIViewOnly(boolean isEnabled)
    {
		if (!isEnabled)
			viewOnly = true;

        // Only panes that already exist are reached here; viewOnly lets the change-view handler
        // lock a pane created later.
        if (pnlAdvancedView != null)
            pnlAdvancedView.enableUI(isEnabled);
        if (pnlSimpleView != null)
            pnlSimpleView.enableUI(isEnabled);
    }

    private void jbInit()
        throws Exception
    {
        UIUtils.smallButton(btnChangeView);

        setLayout(new BorderLayout(0, 2));

        JPanel pn = new JPanel(new BorderLayout());
        add(pn, BorderLayout.NORTH);
        pn.setBorder(new EmptyBorder(0, 0, 2, 0));
        pn.add(lblTitle, BorderLayout.WEST);
        pn.add(btnChangeView, BorderLayout.EAST);

        // Replaces the center panel from the field initializer; the constructor and setDescription
        // act on this new panel.
        pnlRootCenter = new JPanel(new BorderLayout(0, 2));
        add(pnlRootCenter, BorderLayout.CENTER);
        pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
        pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);

    }

    protected void initialize()
    {
        Font f = lblTitle.getFont();

        Font boldFont = new Font(f.getName(), Font.BOLD, f.getSize());
        lblTitle.setFont(boldFont);

        // setup listener for button
        btnChangeView.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnChangeView_actionPerformed(e);
            }
        });

    }

    protected void guiComponentsState()
    {
    }

    private void turnPage(boolean advancedView)
    {
        // The outgoing pane writes its edits into rulesCategoryObj first, so the incoming pane
        // loads them and edits are not lost in the switch.
        if (curViewPane != null)
        {
            if (curViewPane == pnlSimpleView)
                pnlSimpleView.syncValuesFromUI();
            else
                pnlAdvancedView.syncValuesFromUI();
        }

        // The card names passed to add and to show must match, or show displays nothing new.
        CardLayout cly = (CardLayout) (pnlDisplayArea.getLayout());
        if (advancedView == false)
        {
            if (pnlSimpleView == null)
            {
                pnlSimpleView = new SimpleViewPatternRulesPane(overrideUserDefinedActionChoices, overrideDefaultActionChoices);
                pnlDisplayArea.add(pnlSimpleView, "pnlSimpleView");
            }

            // The pane is reloaded from rulesCategoryObj on every switch, not only when it is
            // created.
            pnlSimpleView.setPatternEntries(rulesCategoryObj);

            cly.show(pnlDisplayArea, "pnlSimpleView");
            curViewPane = pnlSimpleView;
        }
        else
        {
            if (pnlAdvancedView == null)
            {
                pnlAdvancedView = new GeneralRuleSetsTablePane();
                pnlAdvancedView.setProxyType("SMTP");
                pnlAdvancedView.setCategoryType("Filenames");
                pnlAdvancedView.setOverrideUserDefinedActionChoices(overrideUserDefinedActionChoices);
                pnlAdvancedView.setOverrideDefaultActionChoices(overrideDefaultActionChoices);

                pnlDisplayArea.add(pnlAdvancedView, "pnlAdvancedView");
            }

			pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);

            cly.show(pnlDisplayArea, "pnlAdvancedView");
            curViewPane = pnlAdvancedView;
        }
    }

    public boolean validateArg(Object arg)
    {
        if (arg == null)
            return false;
        if (arg instanceof RulesCategoryObj)
			return true;
        return false;
    }

    public void setArg(Object arg)
    {
        Assert.isTrue(validateArg(arg));

        rulesCategoryObj = (RulesCategoryObj) arg;
        // The advanced pane is chosen when the rules contain a regular expression or a replace
        // action, differ in their action settings, or the category has an alarm on an allow
        // action; otherwise the simple pane is shown. For example, one rule with a regular
        // expression is enough to open the advanced pane.
        boolean advancedView = false;

        // check to see if it can do simple view or not
        ArrayList rules = rulesCategoryObj.getRulesList();
        if (Utils.containRegEx(rules)
            || Utils.containReplaceAction(rules)
            || !Utils.containSameActionSettings(rules)
            || Utils.containsAlarmOnAllowAction(rulesCategoryObj))
            advancedView = true;

        // Any pane already shown is synced before the new object is loaded into the chosen pane.
        turnPage(advancedView);
        guiComponentsState();
    }

    public void setTitle(String title)
    {
        if (title == null)
            return;
        lblTitle.setText(title);
    }

    public void setDescription(String desc)
    {
        if (desc == null)
            return;

        // Puts the label back after the constructor removed it; calling this again only updates
        // the text and keeps the label in the same slot.
        lblDescription.setText(desc);
        pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
    }

    public boolean syncValuesFromUI()
    {
        // Before setArg no pane has been shown, so there is nothing to write or check.
        if (curViewPane == null)
            return true;

        if (curViewPane == pnlSimpleView)
            pnlSimpleView.syncValuesFromUI();
        else
            pnlAdvancedView.syncValuesFromUI();

		// Check if Action on QUARANTINE is set and
		// warn user Quarantine server needs to be configured
		boolean containsQurantine = false;

		// go through each enabled rule to see if one has QUARANTINE specified
		ArrayList rules = rulesCategoryObj.getRulesList();
		// Stops at the first enabled rule with the quarantine action; disabled rules are skipped.
		for (Iterator itr = rules.iterator(); itr.hasNext(); ) {
			GeneralRule rule = (GeneralRule)itr.next();
			if (rule.isEnabled() && rule.getAction().equals(
								ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) { 
				containsQurantine = true;
				break;
			}
		}

		// Also check for the default action of the category
		if (containsQurantine == false) {
			// Consulted only when no enabled rule uses quarantine; a null default action counts as
			// not quarantine.
			String action = rulesCategoryObj.getDefActionSetting().getAction();
			if (action != null && action.equals(
							ConfigConst.PROXY_RULE_ACTION_QUARANTINE))
				containsQurantine = true;
		}
		
		// if action is quarantine check if quarantine server was configured
		if (containsQurantine) {
			final String quarantinePHelperName = "QuarantineHelper";
			QuarantinePHelperObj quaratineHelper = (QuarantinePHelperObj)
						propManager.getProp("proxy-helper",
						quarantinePHelperName);

			// if quarantine server is set up, it is OK
			if (quaratineHelper == null || quaratineHelper.isConfigured())
				return true;

			// warn if user wants to configure Quarantine server right now
			String message = MessageFormat.format(
				configureQuarantineServerMsg,
				new Object[] { ConfigConst.PROXY_RULE_ACTION_QUARANTINE });
			// Yes shares its value with JOptionPane.OK_OPTION and leads on to the server dialog;
			// No, Cancel and closing the dialog (-1) make this method return false, meaning the
			// values are not accepted.
			int opt =
				UtilDialog.confirm_yes_no_cancel(
					getTopLevelAncestor(),
					message,
					ConfigConst.GENERIC_DIALOG_TITLE);

			// exit on No or Cancel or Esc key
			if (JOptionPane.NO_OPTION == opt
				|| JOptionPane.CANCEL_OPTION == opt
				|| opt == -1)
				return false;

			// any other answer than Yes passes the check
			if (JOptionPane.OK_OPTION != opt)
				return true;

			// let the user configure the Quarantine server
			boolean modal = true;
			CommonPropDialog dialog = null;
			Container cont = this.getTopLevelAncestor();
			// The top-level window becomes the dialog's owner; an owner that is not a Dialog is
			// cast to Frame.
			if (cont instanceof Dialog)
				dialog = new QuarantineServerDialog(
					(Dialog) cont,
					propManager,
					modal);
			else
				dialog = new QuarantineServerDialog(
					(Frame) cont,
					propManager,
					modal);

			dialog.snapToCenter(cont);
			// The dialog is modal, so this call returns only when it closes; the helper is then
			// fetched again to see whether the setup was completed.
			dialog.setVisible(true);
			quaratineHelper =
				(QuarantinePHelperObj) propManager.getProp(
					"proxy-helper",
					quarantinePHelperName);
			if (quaratineHelper == null || quaratineHelper.isConfigured())
				return true;
			else
				return false;
		}

        return true;
    }

    /**
     * Reloads the pane on screen from rulesCategoryObj so changes made to the object elsewhere
     * appear in it.
     */
    public void repaintUI()
    {
        if (curViewPane == null)
            return;

        if (curViewPane == pnlSimpleView)
            pnlSimpleView.setPatternEntries(rulesCategoryObj);
        else
            pnlAdvancedView.setRulesCategoryObj(rulesCategoryObj);
    }

    /**
     * Delegates to the pane on screen; with no pane shown the values count as valid.
     */
    public boolean validateValues(IPropertyManager propManager)
    {
        if (curViewPane == null)
            return true;

        if (curViewPane == pnlSimpleView)
            return pnlSimpleView.validateValues(propManager);
        else
            return pnlAdvancedView.validateValues(propManager);

    }

    void btnChangeView_actionPerformed(ActionEvent e)
    {
        try
        {
            if (curViewPane == pnlAdvancedView)
            {
                // Leaving the advanced pane is allowed only when Utils.checkSimpleViewSupported
                // accepts the current rules; otherwise the view stays as it is.
                if (Utils.checkSimpleViewSupported(
                    getTopLevelAncestor(),
                    rulesCategoryObj)
                    == false)
                    return;
            }

            // True when the simple pane or no pane is showing, so each press flips between the
            // two.
            boolean newAdvancedViewSetting = (curViewPane != pnlAdvancedView);
            turnPage(newAdvancedViewSetting);
            guiComponentsState();

            // UI View only
            if (!viewOnly)
                return;

            // A pane created by this switch never received setUIViewOnly(false), so it is disabled
            // here explicitly.
            if (newAdvancedViewSetting)
                pnlAdvancedView.enableUI(false);
            else
                pnlSimpleView.enableUI(false);
        }
        catch (Exception x)
        {
            x.printStackTrace();
            logger.error(x.getMessage(), x);
        }
    }

	/**
	 * In the message, '' gives a single quote under MessageFormat, and {0} receives the quarantine
	 * action name.
	 */
	private static void resourceDefaults() {
		// FORM UI STRINGS
		changeViewBtn = "Change View";

		// MESSAGE STRINGS
		configureQuarantineServerMsg = "Using ''{0}'' action requires the Quarantine server to be configured. \nDo you want to configure the server now?";
		
	}
	
	private static void initLocalization() {
		// A null lookup keeps the default; an exception stops the remaining lookups.
		try {
			// FORM UI STRINGS
			String tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "ui.changeViewBtn");
			if (tmpStr != null) changeViewBtn = tmpStr;

			// MESSAGE STRINGS
			tmpStr = LocalizeUtils.getResStr(res, "msg.configureQuarantineServer");
			if (tmpStr != null) configureQuarantineServerMsg = tmpStr;
			
		}catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
}
