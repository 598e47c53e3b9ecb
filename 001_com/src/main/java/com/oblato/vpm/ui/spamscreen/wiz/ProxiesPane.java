/*
 * Wizard page offering to create an incoming SMTP proxy policy, with the email server address it
 * needs, and a POP3 proxy policy, showing each option only when the wizard object reports no
 * existing policies of that kind. The constructor builds the layout, hides options, loads saved
 * choices from the shared WizardObj and then sets field enablement. syncValues later checks the
 * choices and writes them back to that same object. Labels, messages and mnemonics are static, set
 * once from defaults and the resource bundle when the class loads, before any instance field reads
 * them.
 */
package com.oblato.vpm.ui.spamscreen.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: Spamscreen Wizard
 * </p>
 * <p>
 * Description: This pane asks what proxy policies in addition to spamscreen
 * proxy you want.
 * </p>
 */

public class ProxiesPane extends GenericWizardPane {
	/**
	 * Declared ahead of the static block so the block's catch can log through it, since static
	 * initializers run in textual order.
	 */
	static Logger logger = Logger.getLogger(ProxiesPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.spamscreen.wiz.Resource";
	static ResourceBundle res = null;
	static {
		// Defaults are set before the bundle is loaded, so every text keeps a value even when
		// loading or a lookup throws.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	// Defaults are assigned in resourceDefaults() and may be overridden by
	// initLocalization(), both run from the static block above.
	private static String firewarePolicyManagerTitle;

	private final static String resProxiesPaneWidth = "ProxiesPane.ui.proxiesPaneWidth.width";
	private final static String resProxiesPaneHeight = "ProxiesPane.ui.proxiesPaneHeight.height";
	private final static String resProxiesPaneTitle = "ui.firewarePolicyManagerTitle";
	private static String fontNameOfJLabel;
	private static String createNewProxyPoliciesTitle;
	private static int proxiesPaneWidth;
	private static int proxiesPaneHeight;
	private static String incomingSMTPCheckBoxLbl;
	private static String emailServerIPAddressLbl;
	private static String pop3CheckBoxLbl;
	private static char sMne;
	private static char eMne;
	private static char pMne;

	private static String additionalProxyPoliciesMsg;
	private static String basicProxyConfigurationMsg;
	private static String atLeastOneProxyPolicyMsg;
	private static String specifyAnIPAddressMsg;
	private static String createSMTPpolicyRequiresMsg;

	/**
	 * The static fields declared after the block carry no initializers, so the values the block
	 * stored are not reset; this one runs after the block and copies the already localized title.
	 */
	static private String PROMPT_DIALOG_TITLE = firewarePolicyManagerTitle;
	private WizardObj wizardObj = null;

	/**
	 * Instance labels read the static texts at construction, which always follows class
	 * initialization, so they show the localized strings; the leading spaces indent the title.
	 */
	JLabel lblTitle = new JLabel("     " + createNewProxyPoliciesTitle);
	JLabel lblImage = new JLabel();
	JLabel lblInfo1 = new JLabel(additionalProxyPoliciesMsg);
	JLabel lblInfo2 = new JLabel(basicProxyConfigurationMsg);
	JLabel lblInfoIcon = new JLabel();
	JCheckBox ckbSMTP = new JCheckBox(incomingSMTPCheckBoxLbl);
	JLabel lblMailServerIP = new JLabel(emailServerIPAddressLbl);
	IPTextField txtMailServerIP = new IPTextField();
	JCheckBox ckbPOP3 = new JCheckBox(pop3CheckBoxLbl);
	JPanel pnlSMTP = new JPanel();

	/**
	 * The steps need this order: components must exist before initialize hides options, saved
	 * values go only into shown options, and initializeState comes last to derive enablement from
	 * the restored checkbox. Any failure is logged and leaves a partly built pane instead of
	 * throwing.
	 */
	public ProxiesPane(WizardObj wizObj) {
		try {
			wizardObj = wizObj;
			jbInit();

			initialize();
			populateValues();
			initializeState();
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	public String getPaneName() {
		return (ProxiesPane.class.toString());
	}

	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout(0, 2));

		JPanel pnlNorth = new JPanel(new BorderLayout(0, 3));
		add(pnlNorth, BorderLayout.NORTH);
		pnlNorth.setBackground(Color.white);

		JPanel pnlTitle = new JPanel(new BorderLayout());
		pnlNorth.add(pnlTitle, BorderLayout.CENTER);
		pnlTitle.setBackground(Color.white);
		pnlTitle.setBorder(new EmptyBorder(0, 15, 0, 0)); // top, left, bottom,
															// right

		// lblTitle
		pnlTitle.add(lblTitle, BorderLayout.WEST);
		// Bold 12-point title in the font named by the ui.fontNameOfJTextPane key, or Dialog by
		// default.
		lblTitle.setFont(new Font(fontNameOfJLabel, Font.BOLD, 12));
		lblTitle.setForeground(Color.black);
		lblTitle.setVerticalAlignment(SwingConstants.CENTER);

		JSeparator sepTitle = new JSeparator();
		pnlNorth.add(sepTitle, BorderLayout.SOUTH);
		// add image
		pnlNorth.add(lblImage, BorderLayout.EAST);
		lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));

		JPanel pnlCenter = new JPanel(new BorderLayout(0, 11));
		add(pnlCenter, BorderLayout.CENTER);
		pnlCenter.setBorder(new EmptyBorder(10, 20, 20, 20));

		// lblInfo1
		pnlCenter.add(lblInfo1, BorderLayout.NORTH);

		// Stacks the SMTP group and the POP3 checkbox top to bottom, 4 pixels apart, stretching
		// each across the width while keeping its own height.
		VerticalFlowLayout layout = new VerticalFlowLayout();
		layout.setHgap(0);
		layout.setVgap(4);
		layout.setVerticalFill(false);
		layout.setHorizontalFill(true);
		JPanel pnlCkbSMTPCkbPOP3 = new JPanel(layout);
		pnlCenter.add(pnlCkbSMTPCkbPOP3, BorderLayout.CENTER);
		pnlCkbSMTPCkbPOP3.setBorder(new EmptyBorder(0, 15, 0, 0)); // top, left,
																	// bottom,
																	// right

		pnlCkbSMTPCkbPOP3.add(pnlSMTP);
		pnlCkbSMTPCkbPOP3.add(ckbPOP3);

		// ckbSMTP
		ckbSMTP.addItemListener(new ProxiesPane_ckbSMTP_itemAdapter(this));
		// The SMTP checkbox sits on top and the address row below it, so hiding pnlSMTP removes
		// both together; the item listener registered just above keeps the row's enablement in
		// step with the checkbox.
		pnlSMTP.setLayout(new BorderLayout());
		pnlSMTP.add(ckbSMTP, BorderLayout.NORTH);
		JPanel pnlMailServerIPTxt = new JPanel(new FlowLayout(
				FlowLayout.LEADING, 0, 0));
		pnlSMTP.add(pnlMailServerIPTxt, BorderLayout.WEST);
		pnlMailServerIPTxt.add(Box.createHorizontalStrut(20));
		pnlMailServerIPTxt.add(lblMailServerIP);
		pnlMailServerIPTxt.add(Box.createHorizontalStrut(11));
		pnlMailServerIPTxt.add(txtMailServerIP);
		Dimension dim = txtMailServerIP.getPreferredSize();
		// Fixes the address field at 135 pixels wide while keeping the height it reports.
		txtMailServerIP.setPreferredSize(new Dimension(135, dim.height));

		// information panel
		JPanel pnlInfo = new JPanel(new BorderLayout(5, 0));
		pnlCenter.add(pnlInfo, BorderLayout.SOUTH);
		// information icon
		lblInfoIcon.setIcon(VpmUIManager.getIcon("info.icon"));
		pnlInfo.add(lblInfoIcon, BorderLayout.WEST);
		// lblInfo2
		pnlInfo.add(lblInfo2, BorderLayout.CENTER);

		// Set button mnemonics
		ckbSMTP.setMnemonic(sMne);
		// Through setLabelFor, the label's mnemonic moves focus to the address field, since the
		// label itself cannot take focus.
		lblMailServerIP.setDisplayedMnemonic(eMne);
		lblMailServerIP.setLabelFor(txtMailServerIP);
		ckbPOP3.setMnemonic(pMne);

	}

	/**
	 * A nonzero count of existing SMTP policies hides the whole SMTP group, and likewise for POP3;
	 * for example 2 SMTP policies and 0 POP3 policies leave only the POP3 checkbox to choose.
	 */
	private void initialize() {
		if (wizardObj.getNoSmtpPolicies() == 0) {
			pnlSMTP.setVisible(true);
		} else {// do not show smtp option
			pnlSMTP.setVisible(false);
		}
		if (wizardObj.getNoPop3Policies() == 0) {
			ckbPOP3.setVisible(true);
		} else {// do not show pop3 option
			ckbPOP3.setVisible(false);
		}
	}

	/**
	 * Needed after populateValues because the item listener fires only on a change: restoring
	 * false into an unticked box sends no event, so without this the address row would stay at its
	 * default enabled state.
	 */
	public void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Only options shown by initialize receive the saved choice; a hidden option is forced
	 * unticked so the at-least-one check in syncValues cannot count it.
	 */
	public void populateValues() {
		if (wizardObj.getNoSmtpPolicies() == 0) {
			ckbSMTP.setSelected(wizardObj.getCreateSmtpPolicy());
			txtMailServerIP.setText(wizardObj.getMailServerIP());
		} else {
			ckbSMTP.setSelected(false);
		}

		if (wizardObj.getNoPop3Policies() == 0) {
			ckbPOP3.setSelected(wizardObj.getCreatePop3Policy());
		} else {
			ckbPOP3.setSelected(false);
		}

	}

	/**
	 * When validate is true the checks run in order and stop at the first failure, which shows an
	 * error, moves focus and returns false without saving. Saving runs whether or not validate is
	 * set, so a call with false stores the current choices unchecked.
	 */
	public boolean syncValues(boolean validate) {
		// validate data if true
		if (validate) {
			// at least one proxy policy selection is required.
			if ((wizardObj.selectedExistingPoliciesCount() == 0)
					&& !ckbSMTP.isSelected() && !ckbPOP3.isSelected()) {

				// Reached only when the wizard reports no selected existing policies and neither
				// box is ticked; a count of 1 with both boxes unticked skips this branch and
				// passes.
				String msg = atLeastOneProxyPolicyMsg;
				UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
				// Focus goes to the first checkbox that reports itself visible.
				if (ckbSMTP.isVisible()) {
					ckbSMTP.requestFocusInWindow();
				} else if (ckbPOP3.isVisible()) {
					ckbPOP3.requestFocusInWindow();
				}
				return false;
			}

			// The address checks apply only while the SMTP box is ticked.
			if (ckbSMTP.isVisible() && ckbSMTP.isSelected()) {
				// IP address of the email server is required.
				if (txtMailServerIP.getText() == null) {
					// IP address of the email server is required.
					String msg = specifyAnIPAddressMsg;
					UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
					txtMailServerIP.requestFocusInWindow();
					return false;
				}

				// Validate usable IP address.
				String result = IpHelper.isUsableHostIP(txtMailServerIP
						.getText());
				// A null result is treated as an acceptable address; any other result is shown as
				// the error text as it is.
				if (result != null) {
					UtilDialog.error(getTopLevelAncestor(), result, PROMPT_DIALOG_TITLE);
					txtMailServerIP.requestFocusInWindow();
					return false;
				}
				
		        //check SMTP proxy policy
		        String ipStr = "";
		        String from = "";
        		// A ticked SMTP policy also needs an address on the system itself: in drop-in mode
        		// it comes from the system parameters, otherwise from the first static external IP
        		// in the configuration, and a null drop-in flag counts as off.
        		SystemParamsObj sysParamsObj = (SystemParamsObj)wizardObj
                .getPropManager().getProp("system-parameters", "");
        		Boolean dropInMode = sysParamsObj.getDropInMode();
	            if (dropInMode != null && dropInMode.booleanValue()) {
        			ipStr = sysParamsObj.getTransModeSystIP();
        		} else {
        			ipStr = ConfigUtils.getFirstExternalStaticIP(wizardObj
	                        .getPropManager());
        		}
	            
	            //no usable IP address. Should not continue
	            if( ipStr == null || ipStr.trim().length() == 0 ){
					// A null, empty or all-blank address blocks the page, since trim reduces
					// blanks to length 0.
					String msg = createSMTPpolicyRequiresMsg;
					UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
	            	return false;
	            }
			}
		}

		// Save settings
		if (pnlSMTP.isVisible()) {
			wizardObj.setCreateSmtpPolicy(ckbSMTP.isSelected());
			String ipaddr = txtMailServerIP.getText();
			// A null address is stored as an empty string, so the wizard object never receives
			// null from here.
			if (ipaddr == null) {
				ipaddr = "";
			}
			wizardObj.setMailServerIP(ipaddr);
		} else {
			// A hidden SMTP group stores no policy and an empty address, whatever the checkbox
			// holds.
			wizardObj.setCreateSmtpPolicy(false);
			wizardObj.setMailServerIP("");
		}
		if (ckbPOP3.isVisible()) {
			wizardObj.setCreatePop3Policy(ckbPOP3.isSelected());
		} else {
			// A hidden POP3 checkbox always stores false.
			wizardObj.setCreatePop3Policy(false);
		}

		return true;
	}

	// ------------------------------------------
	private void guiComponentsState() {
		// The address label and field are enabled only while the SMTP box is ticked.
		boolean enabled = false;
		// depends on the SMTP checkbox state.
		enabled = ckbSMTP.isSelected();
		lblMailServerIP.setEnabled(enabled);
		txtMailServerIP.setEnabled(enabled);
	}

	/**
	 * Always true, so every fireContentStatus call from this pane reports the page as complete;
	 * the blocking checks happen only in syncValues.
	 */
	public boolean getContentState() {
		return true;
	}

	/**
	 * Called through the item adapter registered in jbInit on each tick or untick; any error is
	 * logged here and not passed back to the caller.
	 */
	void ckbSMTP_itemStateChanged(ItemEvent e) {
		try {
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Runs the same refresh as the SMTP handler; POP3 has no dependent field, so only the status
	 * event changes anything for it.
	 */
	void ckbPOP3_actionPerformed(ActionEvent e) {
		try {
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Built-in English texts, sizes and mnemonics kept for any key the bundle does not supply.
	 */
	private static void resourceDefaults() {
		firewarePolicyManagerTitle = "Fireware Policy Manager";
		fontNameOfJLabel = "Dialog";
		proxiesPaneWidth = 420;
		proxiesPaneHeight = 400;
		createNewProxyPoliciesTitle = "Create new proxy policies";
		incomingSMTPCheckBoxLbl = "Incoming SMTP";
		emailServerIPAddressLbl = "Email server IP address:";
		pop3CheckBoxLbl = "POP3";
		sMne = 'S';

		eMne = 'E';

		pMne = 'P';

		additionalProxyPoliciesMsg = "<html>If you want to create additional proxy policies, select the one you want.</html>";
		basicProxyConfigurationMsg = "<html>A basic proxy configuration is created and spamBlocker is activated. You can edit the configuration when the wizard is complete.</html>";
		atLeastOneProxyPolicyMsg = "<html>You must select at least one proxy policy.</html>";
		specifyAnIPAddressMsg = "<html>You must specify an IP address of the email server.</html>";
		createSMTPpolicyRequiresMsg = "Creating a default SMTP policy requires there exists at least one External interface with a static IP, DHCP (static), or PPPoE (static).\n"
				+ "If your External interface is configured with a dynamic IP, you can create a desired SMTP policy prior to using this wizard.";
	}

	/**
	 * Each lookup replaces its default only when it returns non-null. Mnemonics take the first
	 * character of the value, so an empty value makes charAt throw, and the catch then skips every
	 * later key, leaving those at their defaults.
	 */
	private static void initLocalization() {
		try {
			Integer i = LocalizeUtils.getResInt(res, resProxiesPaneWidth);
			if (i != null) {
				proxiesPaneWidth = i.intValue();
			}
			i = LocalizeUtils.getResInt(res, resProxiesPaneHeight);
			if (i != null) {
				proxiesPaneHeight = i.intValue();
			}
			String str = LocalizeUtils.getResStr(res, resProxiesPaneTitle);
			if (str != null) {
				firewarePolicyManagerTitle = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.fontNameOfJTextPane");
			if (str != null) {
				fontNameOfJLabel = str;
			}
			str = LocalizeUtils.getResStr(res,
					"ProxiesPane.ui.createNewProxyPoliciesTitle");
			if (str != null) {
				createNewProxyPoliciesTitle = str;
			}
			str = LocalizeUtils.getResStr(res,
					"ProxiesPane.ui.incomingSMTPCheckBoxLbl");
			if (str != null) {
				incomingSMTPCheckBoxLbl = str;
			}
			str = LocalizeUtils.getResStr(res,
					"ProxiesPane.ui.emailServerIPAddressLbl");
			if (str != null) {
				emailServerIPAddressLbl = str;
			}
			str = LocalizeUtils.getResStr(res,
					"ProxiesPane.ui.pop3CheckBoxLbl");
			if (str != null) {
				pop3CheckBoxLbl = str;
			}
			str = LocalizeUtils.getResStr(res, "ProxiesPane.ui.sMne.mne");
			if (str != null) {
				sMne = str.charAt(0);
			}
			str = LocalizeUtils.getResStr(res, "ProxiesPane.ui.eMne.mne");
			if (str != null) {
				eMne = str.charAt(0);
			}
			str = LocalizeUtils.getResStr(res, "ProxiesPane.ui.pMne.mne");
			if (str != null) {
				pMne = str.charAt(0);
			}

			str = LocalizeUtils.getResStr(res,
					"ProxiesPane.msg.additionalProxyPoliciesMsg");
			if (str != null) {
				additionalProxyPoliciesMsg = str;
			}
			str = LocalizeUtils.getResStr(res,
					"ProxiesPane.msg.basicProxyConfigurationMsg");
			if (str != null) {
				basicProxyConfigurationMsg = str;
			}
			str = LocalizeUtils.getResStr(res,
					"ProxiesPane.msg.atLeastOneProxyPolicyMsg");
			if (str != null) {
				atLeastOneProxyPolicyMsg = str;
			}
			str = LocalizeUtils.getResStr(res,
					"ProxiesPane.msg.specifyAnIPAddressMsg");
			if (str != null) {
				specifyAnIPAddressMsg = str;
			}
			str = LocalizeUtils.getResStr(res,
					"ProxiesPane.msg.createSMTPpolicyRequiresMsg");
			if (str != null) {
				createSMTPpolicyRequiresMsg = str;
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}// initLocalization
}
