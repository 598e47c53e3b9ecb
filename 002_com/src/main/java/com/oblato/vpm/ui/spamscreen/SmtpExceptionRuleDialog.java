/*
 * The constructor picks the add or edit title. The two rule-less constructors pass null to init,
 * while the two that take a rule assert it is non-null first. init asserts the property manager
 * and hands it, the exception list and the rule to a new SmtpExceptionRulePane, which
 * CommonPropDialog.initialize lays out with the button panel.
 */
package com.oblato.vpm.ui.spamscreen;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog around a SmtpExceptionRulePane, as Pop3ExceptionRuleDialog is for POP3. Without a rule
 * it adds one (the new rule is the user object on OK); with a rule it edits that rule.
 */
public class SmtpExceptionRuleDialog extends CommonPropDialog {
	static Logger logger = Logger.getLogger(SmtpExceptionRuleDialog.class);

	static final String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
	static ResourceBundle res = null;
	/**
	 * These are fallback titles, used when the bundle or its keys are missing. Both are read once
	 * per class.
	 */
	private static String strAddExcpRule = "Add Exception Rule";
	private static String strEditExcpRule = "Edit Exception Rule";

	static {
		try {
			res = WgResourceBundleLoader.getBundle(resourceFile);
			String s;
			if ((s = LocalizeUtils.getResStr(res, "SmtpExceptionRuleDialog.ui.strAddExcpRule")) != null) strAddExcpRule = s;
			// Each key is checked on its own, so one missing entry keeps only that one default.
			// Catching Throwable keeps a bundle failure out of class initialization.
			if ((s = LocalizeUtils.getResStr(res, "SmtpExceptionRuleDialog.ui.strEditExcpRule")) != null) strEditExcpRule = s;
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Made by the field initializer, so it exists before any constructor reaches init.
	 */
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);

	public SmtpExceptionRuleDialog(Frame frame, IPropertyManager pm, ArrayList exceptionList, boolean modal) {
		super(frame, strAddExcpRule, modal);
		init(pm, exceptionList, null);
	}

	public SmtpExceptionRuleDialog(Frame frame, IPropertyManager pm, ArrayList exceptionList, SpamExceptionRule rule, boolean modal) {
		super(frame, strEditExcpRule, modal);
		// The rule is asserted before init, so only the add constructors ever pass a null rule to
		// the pane.
		Assert.isTrue(rule != null);
		init(pm, exceptionList, rule);
	}

	public SmtpExceptionRuleDialog(Dialog frame, IPropertyManager pm, ArrayList exceptionList, boolean modal) {
		super(frame, strAddExcpRule, modal);
		init(pm, exceptionList, null);
	}

	public SmtpExceptionRuleDialog(Dialog frame, IPropertyManager pm, ArrayList exceptionList, SpamExceptionRule rule, boolean modal) {
		super(frame, strEditExcpRule, modal);
		Assert.isTrue(rule != null);
		init(pm, exceptionList, rule);
	}

	private void init(IPropertyManager pm, ArrayList exceptionList, SpamExceptionRule rule) {
		Assert.isTrue(pm != null);
		// exceptionList is passed through without a check, so a null list reaches the pane as is.
		// The pane itself is not kept in a field here.
		super.initialize(new SmtpExceptionRulePane(pm, exceptionList, rule), panelButton, false);
		setResizable(true);
	}
}
