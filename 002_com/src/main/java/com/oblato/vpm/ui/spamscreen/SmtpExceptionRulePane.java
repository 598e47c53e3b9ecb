/*
 * Builds a Swing panel for editing one SMTP spam exception rule: an action choice, a subject tag
 * shown only for the tag action, a sender pattern and a recipient pattern. The constructor edits a
 * clone of the given rule, or of a fresh rule when none is passed. ok() validates the fields,
 * writes them into the clone, and copies the clone back only on success. Class loading sets
 * English defaults and then overrides them from the resource bundle. Text and combo listeners
 * recompute whether both patterns are filled and report it through the inherited
 * fireContentStatus.
 */
package com.oblato.vpm.ui.spamscreen;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class SmtpExceptionRulePane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(SmtpExceptionRulePane.class);
	static final String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";
	static ResourceBundle res = null;
	private static String PROMPT_TITLE_DIALOG;
	private static int rootPaneHeightPad;
	private static int descrWidth;
	private static int descrHeight;
	private static String emailAddEmptyMsg;
	private static String emailFormatInvalidMsg;
	private static String emailInvalidMsg;
	private static String actionLbl;
	private static String senderLbl;
	private static String alreadyExitMsg;
	private static String enterTagMsg;
	private static String firewarePolicyMnMsg;
	private static String invalidAddForSenderMsg;
	private static String infoLbl;
	private static String recipientLbl;
	private static String QserverConfigureMsg;
	private static String invalidAddForRecipientMsg;
	static {
		try {
			//load the default value firstly.  
			resourceDefaults();
			//load its locale resource.
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	} //static{}
	/**
	 * Pairs each displayed action with the value stored in the rule, as rows of {display,
	 * internal}. Only index 1 differs: the subject-tag label is shown, but
	 * PROXY_RULE_ACTION_REPLACE is stored.
	 */
	public static String[][] getActionOptions() {
		String[][] ret = new String[actionOptions.length][2];
		for(int i=0; i<actionOptions.length; i++) {
			ret[i][0] = actionOptions[i];
			ret[i][1] = actionOptionsInternal[i];
		}

		return ret;
	}
	public static String isValidEmail(String email) {
		if (email == null || email.length() == 0)
			return emailAddEmptyMsg;

		// The {0} placeholder is filled now, but the result is returned only by the later part
		// checks.
		Object[] msgargs = new Object[] { email };
		String emailInvalidMsg_Instance = MessageFormat.format(emailInvalidMsg, msgargs);

		// split drops trailing empty pieces, so "abc@" gives one part and is rejected as a bare
		// name, while "a@b@c" gives three parts and fails the two-part check.
		String parts[]=email.split("@");
		if (email.indexOf(" ")>=0)
			return emailFormatInvalidMsg;

		if (parts.length==1) {// it's a name only
			if (!parts[0].equals("*"))
				return emailInvalidMsg_Instance;
		} else {
			if (parts.length!=2)
				return emailInvalidMsg_Instance;
			// Local part: runs of letters, digits, '*' or '_' joined by single characters from the
			// bracket class. Domain: one or more labels ending in '.', then a final label of 2 to
			// 63 characters.
			if (!email.matches("^([0-9a-zA-Z*_]+['-.+&])*[0-9a-zA-Z*_]+@([\\-0-9a-zA-Z*]+[.])+[0-9a-zA-Z*]{2,63}$")) {
				return emailInvalidMsg_Instance;
			}
			if (parts[0].length()==0 || parts[1].length()==0)
				return emailInvalidMsg_Instance;
			// Size limits on the parts: 64 characters before '@', 255 after.
			if (parts[0].length()>64 || parts[1].length()>255)
				return emailInvalidMsg_Instance;
		}

		return null;
	}

/////////////////////////////////////////////
// *** New/Modify is up to caller to decided,
// *** this UI is same for both
	public SmtpExceptionRulePane(IPropertyManager propManager, ArrayList exceptionList, SpamExceptionRule rule) {
		// Assert.isTrue guards the two arguments that later code uses without null checks:
		// propManager in validateValues, exceptionList in ok.
		Assert.isTrue(propManager != null);
		Assert.isTrue(exceptionList != null);
		this.propManager = propManager;
		this.exceptionList = exceptionList;
		// Edits go to clonedRule, and rule changes only when ok() succeeds, so a cancelled dialog
		// leaves the caller's rule as it was. The steps must stay in this order: widgets are
		// built, listeners attached, values filled while doneInit is false, then state is reported
		// once. Any failure is logged, and the pane is left as far as it was built.
		try {
			doneInit = false;
			if (rule==null) {
				this.rule = new SpamExceptionRule();
				clonedRule = (SpamExceptionRule)this.rule.clone();
				newMode = true;
			} else {
				this.rule = rule;
				clonedRule = (SpamExceptionRule)this.rule.clone();
				newMode = false;
			}
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			doneInit = true;

			Dimension d = getPreferredSize();
			// Adds HEIGHT_PAD (35 by default) to the computed preferred height.
			setPreferredSize(new Dimension(d.width, d.height+HEIGHT_PAD));
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * In new mode this is the rule created in the constructor. It holds the edited values only
	 * after ok() has returned 0.
	 */
	public Object getUserObject() {
		return rule;
	}

//////////////////////////////////////////////
	private static final int HEIGHT_PAD;
	private static final int DESCR1_WIDTH;
	private static final int DESCR1_HEIGHT;
	static {
		PROMPT_TITLE_DIALOG = ConfigConst.GENERIC_DIALOG_TITLE;
		HEIGHT_PAD = rootPaneHeightPad;
		DESCR1_WIDTH = descrWidth;
		DESCR1_HEIGHT = descrHeight;
	}

	/**
	 * Parallel to actionOptionsInternal: the same index means the same action. validateValues
	 * relies on index 1 being the tag action and index 2 being quarantine.
	 */
	private static String[] actionOptions = new String[] {
			ConfigConst.PROXY_RULE_ACTION_ALLOW,
			ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG,
			ConfigConst.PROXY_RULE_ACTION_QUARANTINE,
			ConfigConst.PROXY_RULE_ACTION_DENY,
			ConfigConst.PROXY_RULE_ACTION_DROP
	};
	private static String[] actionOptionsInternal = new String[] {
		ConfigConst.PROXY_RULE_ACTION_ALLOW,
		ConfigConst.PROXY_RULE_ACTION_REPLACE,
		ConfigConst.PROXY_RULE_ACTION_QUARANTINE,
		ConfigConst.PROXY_RULE_ACTION_DENY,
		ConfigConst.PROXY_RULE_ACTION_DROP
	};

	private IPropertyManager propManager		= null;
	private ArrayList exceptionList		= null;
	SpamExceptionRule rule = null;
	SpamExceptionRule clonedRule = null;
	private boolean newMode;
	/**
	 * False until the constructor finishes, so the text listeners ignore the setText calls made by
	 * populateValues.
	 */
	private boolean doneInit;

	private JTextField txtSender = new JTextField();
	private JTextField txtRecipient = new JTextField();
	/**
	 * Displays the labels from actionOptions, so a selected index maps directly into
	 * actionOptionsInternal.
	 */
	private JComboBox cbxRuleAction = new JComboBox(actionOptions);
	private JTextField txtTagVal = new JTextField();
	private JLabel lblSender = new JLabel();
	private JLabel lblRecipient = new JLabel();

	private void initData() {
	}

////////////////////////////
	private void jbInit() throws Exception {
		setLayout(new BorderLayout(0,0));

		JPanel pnlCenter = new JPanel(new BorderLayout(0,11));
		add(pnlCenter, BorderLayout.CENTER);

		//description label
		JLabel descr1 = new JLabel(infoLbl);
		Dimension d = new Dimension(DESCR1_WIDTH, DESCR1_HEIGHT);
		descr1.setPreferredSize(d);
		JPanel descr1Panel = new JPanel(new BorderLayout());
		descr1Panel.add(descr1, BorderLayout.CENTER);
		pnlCenter.add(descr1Panel, BorderLayout.NORTH);

			//fields part
			JPanel fieldsPanel = new JPanel();
			JLabel lblAction = new JLabel();
			lblAction.setAlignmentX(0.0F);
			lblAction.setOpaque(false);
			lblAction.setText(actionLbl);
			cbxRuleAction.setAlignmentX(0.5F);
				cbxRuleAction.addItemListener(new
					SmtpExceptionRulePane_cbxRuleAction_itemAdapter(this));
			lblSender.setText(senderLbl);
			lblRecipient.setToolTipText(null);
			lblRecipient.setText(recipientLbl);
			txtSender.setEnabled(true);
			txtSender.setAlignmentX(0.5F);
			txtSender.setText("");
			txtRecipient.setText("");
			txtRecipient.setEnabled(true);
			txtRecipient.setAlignmentX(0.5F);
			txtRecipient.setText("");
			txtTagVal.setAlignmentX(0.5F);
			txtTagVal.setAlignmentY(0.5F);
			txtTagVal.setText("");
			txtTagVal.setScrollOffset(0);

			// All three labels get the width of the widest one plus 5, which lines up the field
			// column. For example, widths 50, 60 and 72 give 77.
			double[] ws = new double[] {
					lblAction.getPreferredSize().getWidth(),
					lblSender.getPreferredSize().getWidth(),
					lblRecipient.getPreferredSize().getWidth(),
			};
			Arrays.sort(ws);
			int xWidth = (int)(ws[ws.length-1])+5;
			Dimension d0 = lblAction.getPreferredSize();
			lblAction.setPreferredSize(new Dimension(xWidth, d0.height-4));
			lblSender.setPreferredSize(new Dimension(xWidth, d0.height-4));
			lblRecipient.setPreferredSize(new Dimension(xWidth, d0.height-4));

			// The tag field gets a fixed width of 155, and every input row uses the action label's
			// adjusted height.
			txtTagVal.setPreferredSize(new Dimension(155, (int)(lblAction.getPreferredSize().getHeight())));
			txtSender.setPreferredSize(new Dimension((int)(txtSender.getPreferredSize().getWidth()), (int)(lblAction.getPreferredSize().getHeight())));
			txtRecipient.setPreferredSize(new Dimension((int)(txtRecipient.getPreferredSize().getWidth()), (int)(lblAction.getPreferredSize().getHeight())));
			cbxRuleAction.setPreferredSize(new Dimension((int)(cbxRuleAction.getPreferredSize().getWidth())+5, (int)(lblAction.getPreferredSize().getHeight())));

			JPanel ruleActionTagPanel = new JPanel(new SpringLayout());
			ruleActionTagPanel.add(cbxRuleAction);
			ruleActionTagPanel.add(txtTagVal);
			ruleActionTagPanel.setBorder(null);
			//Now, compress it.
			SpringUtilities.makeCompactGrid(ruleActionTagPanel, 1, 2, 0,0, 5,0);

			fieldsPanel.setLayout(new SpringLayout());
			fieldsPanel.add(lblAction);
			fieldsPanel.add(ruleActionTagPanel);
			fieldsPanel.add(lblSender);
			fieldsPanel.add(txtSender);
			fieldsPanel.add(lblRecipient);
			fieldsPanel.add(txtRecipient);
			//compress it.
			SpringUtilities.makeCompactGrid(fieldsPanel, 3, 2, 0,0, 6,5);
			pnlCenter.add(fieldsPanel, BorderLayout.CENTER);
	}

	private void initialize() {
		// Only the sender and recipient fields are watched, because getContentState checks only
		// those two. changedUpdate is left empty because it reports attribute changes, not text
		// changes.
		DocumentListener l = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void insertUpdate(DocumentEvent e) {
				if (!doneInit)
					return;
				fireContentStatus(getContentState());
			}
			public void removeUpdate(DocumentEvent e) {
				if (!doneInit)
					return;
				fireContentStatus(getContentState());
			}
		};
		txtSender.getDocument().addDocumentListener(l);
		txtRecipient.getDocument().addDocumentListener(l);
	}

	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Shows the tag field only when the displayed tag action is selected. setVisible is queued
	 * with invokeLater, so the change happens after the current event has been handled.
	 */
	private void guiComponentsState() {
		String selectedAction = (String)cbxRuleAction.getSelectedItem();
		boolean tagVisible = false;
		if (selectedAction.equals(ConfigConst.PROXY_RULE_ACTION_LABEL_ADD_SUBJ_TAG))
			tagVisible = true;

		final boolean is = tagVisible;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				txtTagVal.setVisible(is);
			}
		});
	}

	/**
	 * Returns true only when both sender and recipient are non-blank. Sender is checked first, so
	 * when it is blank the sender label turns red and the recipient label keeps its previous
	 * colour. Once a field is filled, its label is set back to the look-and-feel foreground.
	 */
	public boolean getContentState() {
		Color myForegroundPlain = UIManager.getColor("Label.foreground");
		String selectedScope = txtSender.getText();
		if (selectedScope==null || selectedScope.trim().equals("")) {
			lblSender.setForeground(Color.red);
			return false;
		}
		lblSender.setForeground(myForegroundPlain);

		selectedScope = txtRecipient.getText();
		if (selectedScope==null || selectedScope.trim().equals("")) {
			lblRecipient.setForeground(Color.red);
			return false;
		}
		lblRecipient.setForeground(myForegroundPlain);
		return true;
	}

	private void populateValues() {
		// An unknown or null action maps to index 0, allow. Selecting the index may raise an item
		// event, which runs cbxRuleAction_itemStateChanged.
		int selection = actionToIndex(clonedRule.getAction());
		cbxRuleAction.setSelectedIndex(selection);

		txtTagVal.setText(clonedRule.getTagVal());

		txtSender.setText(clonedRule.getSender());
		txtRecipient.setText(clonedRule.getRecipient());
	}

	/**
	 * The tag value is kept only for the replace action. Every other action stores an empty tag,
	 * so a tag typed before switching actions is dropped. Both address fields are stored trimmed.
	 */
	private void syncValues() {
		String action = indexToAction(cbxRuleAction.getSelectedIndex());
		if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
			clonedRule.setAction(action);
			String tagVal = txtTagVal.getText().trim();
			clonedRule.setTagVal(tagVal);
		} else {
			clonedRule.setAction(action);
			clonedRule.setTagVal("");
		}

		clonedRule.setSender(txtSender.getText().trim());
		clonedRule.setRecipient(txtRecipient.getText().trim());
	}

////////////////////////////////////////////
	void cbxRuleAction_itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange()==ItemEvent.SELECTED) {
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

///////////////////////////////////////////
	public int ok() {
		// Returns 0 to accept the edit and 1 to keep the pane open. syncValues changes clonedRule
		// before the duplicate check, so a rejected save leaves the edits in the clone but not in
		// rule.
		try {
			if (!validateValues())
				return 1;

			syncValues();

			// *** simply allow over-write if it exists
			//This check is mode dependent
			if (newMode) {
				// *** invalid if the new one is already there
				if (exceptionList.contains(clonedRule)) {
					Object[] msgargs = new Object[] { clonedRule };
					String alreadyExitMsg_Instance = MessageFormat.format(alreadyExitMsg, msgargs);

					UtilDialog.error(getTopLevelAncestor(),
					  alreadyExitMsg_Instance,
					  firewarePolicyMnMsg);

					txtSender.requestFocus();
					return 1;
				}
			}
			// Copying into the caller's object happens only here, once every check has passed.
			if (clonedRule!=rule)
				clonedRule.copyContentTo(rule);

			return 0;
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
			return 1;
		}
	}

	//////
	private boolean validateValues() {
		// The literal indices follow actionOptions: 2 is quarantine and 1 is the subject tag.
		int selection = cbxRuleAction.getSelectedIndex();
		if (selection == 2) {
			String helperClass = "QuarantineHelper";
			QuarantinePHelperObj qHelper =
				(QuarantinePHelperObj)propManager.getProp("proxy-helper",
				  helperClass);
			// Quarantine server not configured yet, offer to configure it
			if (qHelper!=null && !qHelper.isConfigured()) {
				String msg = QserverConfigureMsg;
				int ret = UtilDialog.confirm_yes_no_cancel(getTopLevelAncestor(),
				  msg, PROMPT_TITLE_DIALOG);
				  // Any answer other than 0 (yes, per confirm_yes_no_cancel's naming) cancels the
				  // save.
				  if (ret!=0)
					return false;

				// Choice to send action to Quarantine
				boolean readOnlyMode = true;
				CommonPropDialog qdlg = null;
				Container top = getTopLevelAncestor();
				// The server dialog is created with the same kind of owner as this pane's
				// top-level window, either a Dialog or a Frame.
				if (top instanceof Dialog)
					qdlg =
					   new QuarantineServerDialog((Dialog)top,
					     propManager, readOnlyMode);
				else
					qdlg =
					  new QuarantineServerDialog((Frame)top,
					     propManager, readOnlyMode);

				qdlg.snapToCenter(top);
				qdlg.setVisible(true);

				// The helper is fetched again after the server dialog has been shown, so the save
				// goes on only if the server is now configured.
				qHelper =
				 (QuarantinePHelperObj)propManager.getProp("proxy-helper",
				  helperClass);
				if (qHelper!=null && !qHelper.isConfigured()) {
					return false;
				}
			}
		}

		// A blank tag blocks the save only for the tag action. For other actions syncValues clears
		// the tag anyway.
		if (selection == 1 &&
		   txtTagVal.getText().trim().equals("")) {
			String msg = enterTagMsg;
			UtilDialog.error(getTopLevelAncestor(), msg,
			  PROMPT_TITLE_DIALOG);
			txtTagVal.requestFocusInWindow();
			return false;
		}

		// The specific message from isValidEmail is discarded, and a fixed per-field message is
		// shown instead. Only the first failing field is reported and given focus.
		String invalid = isValidEmail(txtSender.getText().trim());
		if (invalid!=null) {
			UtilDialog.error(getTopLevelAncestor(),
			  invalidAddForSenderMsg,
			  PROMPT_TITLE_DIALOG);
			txtSender.requestFocusInWindow();
			return false;
		}

		invalid = isValidEmail(txtRecipient.getText().trim());
		if (invalid!=null) {
			UtilDialog.error(getTopLevelAncestor(),
			  invalidAddForRecipientMsg,
			  PROMPT_TITLE_DIALOG);
			txtRecipient.requestFocusInWindow();
			return false;
		}

		return true;
	}

//////////////////////////////
	private static int actionToIndex(String action) {
		for(int i=0; i<actionOptionsInternal.length; i++) {
			if (actionOptionsInternal[i].equals(action))
				return i;
		}
		return 0;
	}

	/**
	 * An index out of range, including -1 when nothing is selected, falls back to allow.
	 */
	private static String indexToAction(int idx) {
		try {
			return actionOptionsInternal[idx];
		} catch(ArrayIndexOutOfBoundsException aioubex) {}

		return ConfigConst.PROXY_RULE_ACTION_ALLOW;//default
	}

	private static void resourceDefaults() {
		rootPaneHeightPad = 35;
		descrWidth = 340;
		descrHeight = 45;
		emailAddEmptyMsg = "The email address is empty.";
		emailFormatInvalidMsg = "The email address cannot contain space character.";
		emailInvalidMsg = "The email address, {0} is invalid.";
		actionLbl = "Action:";
		senderLbl = "Sender:";
		// In MessageFormat, '' produces a literal quote, so the rule is shown inside single
		// quotes.
		alreadyExitMsg = "''{0}'' already exists.";
		enterTagMsg = "Please enter the tag message.";
		firewarePolicyMnMsg = "Fireware Policy Manager";
		invalidAddForSenderMsg = "Invalid email address or pattern for Sender.";
		infoLbl = "<html>Select an action and type the Sender and Recipient. The Sender and Recipient can be an email address (abc@xyz.com) or pattern (*@xyz.com).</html>";
		recipientLbl = "Recipient:";
		QserverConfigureMsg = "The Quarantine server must be configured. Do you want to configure?";
		invalidAddForRecipientMsg = "Invalid email address or pattern for Recipient.";
	}

	/**
	 * Each key replaces its default only when the bundle returns a non-null value. An exception
	 * part way through leaves the remaining keys at their defaults.
	 */
	private static void initLocalization() {
		try {
			Integer rootPaneHeightPadInt = LocalizeUtils.getResInt
				(res, "SmtpExceptionRulePane.ui.rootPane.heightPad");
			if (rootPaneHeightPadInt!=null)
				rootPaneHeightPad = rootPaneHeightPadInt.intValue();

			Integer descrWidthInt = LocalizeUtils.getResInt
				(res, "SmtpExceptionRulePane.ui.descr.width");
			if (descrWidthInt!=null)
				descrWidth = descrWidthInt.intValue();

			Integer descrHeightInt = LocalizeUtils.getResInt
				(res, "SmtpExceptionRulePane.ui.descr.height");
			if (descrHeightInt!=null)
				descrHeight = descrHeightInt.intValue();

			String _emailAddEmptyMsg =
				LocalizeUtils.getResStr(res, "msg.emailAddEmpty");
			if (_emailAddEmptyMsg!=null)
				emailAddEmptyMsg = _emailAddEmptyMsg;

			String _emailFormatInvalidMsg =
				LocalizeUtils.getResStr(res, "msg.emailFormatMsg");
			if (_emailFormatInvalidMsg!=null)
				emailFormatInvalidMsg = _emailFormatInvalidMsg;

			String _emailInvalidMsg =
				LocalizeUtils.getResStr(res, "msg.emailInvalid");
			if (_emailInvalidMsg!=null)
				emailInvalidMsg = _emailInvalidMsg;

			String _actionLbl =
				LocalizeUtils.getResStr(res, "msg.action");
			if (_actionLbl!=null)
				actionLbl = _actionLbl;

			String _senderLbl =
				LocalizeUtils.getResStr(res, "msg.sender");
			if (_senderLbl!=null)
				senderLbl = _senderLbl;

			String _alreadyExitMsg =
				LocalizeUtils.getResStr(res, "msg.alreadyExit");
			if (_alreadyExitMsg!=null)
				alreadyExitMsg = _alreadyExitMsg;

			String _enterTagMsg =
				LocalizeUtils.getResStr(res, "msg.enterTagMsg");
			if (_enterTagMsg!=null)
				enterTagMsg = _enterTagMsg;

			String _firewarePolicyMnMsg =
				LocalizeUtils.getResStr(res,
				  "ui.firewarePolicyMn");
			if (_firewarePolicyMnMsg!=null)
				firewarePolicyMnMsg = _firewarePolicyMnMsg;

			String _invalidAddForSenderMsg =
				LocalizeUtils.getResStr(res,
				  "msg.invalidAddForSender");
			if (_invalidAddForSenderMsg!=null)
				invalidAddForSenderMsg = _invalidAddForSenderMsg;

			String _infoLbl =
				LocalizeUtils.getResStr(res,
				  "SmtpExceptionRulePane.ui.info");
			if (_infoLbl!=null)
				infoLbl = _infoLbl;

			String _recipientLbl =
				LocalizeUtils.getResStr(res,
				  "SmtpExceptionRulePane.msg.recipient");
			if (_recipientLbl!=null)
				recipientLbl = _recipientLbl;

			String _QserverConfigureMsg =
				LocalizeUtils.getResStr(res,
				  "SmtpExceptionRulePane.msg.qserverConfigure");
			if (_QserverConfigureMsg!=null)
				QserverConfigureMsg = _QserverConfigureMsg;

			String _invalidAddForRecipientMsg =
				LocalizeUtils.getResStr(res,
				  "SmtpExceptionRulePane.msg.invalidAddForRecipient");
			if (_invalidAddForRecipientMsg!=null)
				invalidAddForRecipientMsg = _invalidAddForRecipientMsg;

		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
