/*
 * Shows one antivirus wizard page that lets the user choose which new proxy policies to create:
 * incoming SMTP with an email server IP, POP3, HTTP, FTP, and optionally Explicit and IMAP. The
 * static block fills the label, message and mnemonic strings before any instance exists. The
 * constructor builds the layout, hides each protocol that the shared wizardObj already reports
 * policies for, loads earlier choices from wizardObj, and then sets field enablement. syncValues
 * optionally validates the choices and writes them back into wizardObj, storing false for every
 * hidden option.
 */
package com.oblato.vpm.ui.antivirus.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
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
import java.text.MessageFormat;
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
*This class is used to create proxy policies as part of the antivirus wizard
* 
*/
public class ProxiesPane extends GenericWizardPane
{
	//~ Static fields/initializers -----------------------------------------------------------------

	/** local trace handle */
	static Logger logger = Logger.getLogger(ProxiesPane.class);
	/**
	 * Base name of the bundle that initLocalization reads; it is loaded through
	 * WgResourceBundleLoader.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.antivirus.wiz.Resource";
	static ResourceBundle res = null;

	static {
		// English defaults are set first, so any key the bundle lacks keeps its default. If
		// loading the bundle throws, initLocalization is skipped and every string stays in
		// English.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}
	// Localizable message strings (defaults set in resourceDefaults)
	private static String strGAV;
	private static String titleLabel;
	private static String text1;
	private static String text2;
	private static String SMTPCheckboxText;
	private static String mailServerIPText;
	private static String POP3CheckboxText;
	private static String HTTPCheckboxText;
	private static String FTPCheckboxText;
	private static String ExplicitCheckboxText;
	private static String IMAPCheckboxText;
	private static String selectOnePolicy;
	private static String specifyIPMailServer;
	private static String staticIPMsg;
	// Accelarators
	private static char sMne; // Incoming SMTP
	private static char eMne; // Ms Email Server IP Address
	private static char pMne; // POP3
	private static char hMne; // HTTP
	private static char fMne; // FTP
	/**
	 * Title used by every error dialog that syncValues opens.
	 */
	private static String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

	//~ Instance fields ----------------------------------------------------------------------------

	// "Create New Proxy Policies" pane
	private final String TITLE = titleLabel;

	/**
	 * Instance fields copy the static strings when the pane is constructed, after the static block
	 * has already run. TEXT2 is a MessageFormat pattern whose {0} is filled in later by
	 * initialize.
	 */
	private final String TEXT1 = text1;

	private final String TEXT2 = text2;

	/**
	 * Shared wizard state that this pane reads from and writes to. It must be assigned before
	 * jbInit, which queries it to decide whether the Explicit and IMAP boxes are added.
	 */
	private WizardObj wizardObj = null;

	private final JLabel lblTitle = new JLabel(TITLE);

	private final JLabel lblImage = new JLabel("");

	private final JLabel lblInfo1 = new JLabel(TEXT1);

	/**
	 * Left without text here, because initialize sets it from the formatted TEXT2.
	 */
	private final JLabel lblInfo2 = new JLabel();

	private final JLabel lblInfoIcon = new JLabel("");

	/**
	 * Holds the SMTP checkbox and the mail server IP row together, so both are hidden as one
	 * group. syncValues tests this panel's visibility when it saves the SMTP choice.
	 */
	private final JPanel pnlSMTP = new JPanel();

	private final JCheckBox ckbSMTP = new JCheckBox(SMTPCheckboxText);

	private final JLabel lblMailServerIP = new JLabel(mailServerIPText);

	private final IPTextField txtMailServerIP = new IPTextField();

	private final JCheckBox ckbPOP3 = new JCheckBox(POP3CheckboxText);

	private final JCheckBox ckbHTTP = new JCheckBox(HTTPCheckboxText);

	private final JCheckBox ckbFTP = new JCheckBox(FTPCheckboxText);

	private final JCheckBox ckbExplicit = new JCheckBox(ExplicitCheckboxText);
	
	private final JCheckBox ckbIMAP = new JCheckBox(IMAPCheckboxText);
	
	//~ Constructors -------------------------------------------------------------------------------

	/**
	 * Constructor requires a wizard object
	 */
	public ProxiesPane(WizardObj wizardObj)
	{
		super();
		try {
			// The order matters: jbInit needs wizardObj, and populateValues must run before
			// initializeState so that the IP field's enablement follows the loaded SMTP selection.
			this.wizardObj = wizardObj;
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	//~ Methods ------------------------------------------------------------------------------------

	@Override
	public String getPaneName()
	{
		// Class.toString gives "class " followed by the fully qualified class name, which serves
		// as this pane's name.
		return (ProxiesPane.class).toString();
	}

	private void jbInit() throws Exception
	{
		setLayout(new BorderLayout(0, 2));

		JPanel pnlTitle = new JPanel(new BorderLayout(0, 3));
		add(pnlTitle, BorderLayout.NORTH);
		pnlTitle.setBackground(Color.white);

		JPanel pnlTitleTextPart = new JPanel(new BorderLayout());
		pnlTitle.add(pnlTitleTextPart, BorderLayout.CENTER);
		pnlTitleTextPart.setBackground(Color.white);
		pnlTitleTextPart.setBorder(new EmptyBorder(0, 15, 0, 0));
		pnlTitleTextPart.add(lblTitle, BorderLayout.WEST);

		// A style value of 1 is Font.BOLD.
		lblTitle.setFont(new Font("Dialog", 1, 12));
		lblTitle.setForeground(Color.black);
		lblTitle.setVerticalAlignment(SwingConstants.CENTER);

		pnlTitle.add(new JSeparator(), BorderLayout.SOUTH);

		pnlTitle.add(lblImage, BorderLayout.EAST);
		lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));

		JPanel pnlMain = new JPanel(new BorderLayout(0, 11));
		add(pnlMain, BorderLayout.CENTER);
		pnlMain.setBorder(new EmptyBorder(10, 20, 20, 20));

		pnlMain.add(lblInfo1, BorderLayout.NORTH);

		VerticalFlowLayout layout = new VerticalFlowLayout();
		layout.setHgap(0);
		layout.setVgap(2);
		layout.setVerticalFill(false);
		JPanel pnlOptions = new JPanel(layout);
		pnlMain.add(pnlOptions, BorderLayout.CENTER);
		pnlOptions.setBorder(new EmptyBorder(0, 5, 0, 0));
		pnlOptions.add(pnlSMTP);
		pnlOptions.add(ckbPOP3);
		pnlOptions.add(ckbHTTP);
		pnlOptions.add(ckbFTP);
		// The Explicit and IMAP boxes are placed in the layout only when wizardObj reports them as
		// applicable. They still exist either way, which is why syncValues checks applicability as
		// well as visibility.
		if (wizardObj.isExplicitApplicable()) {
			pnlOptions.add(ckbExplicit);
		}
		if (wizardObj.isImapApplicable()) {
			pnlOptions.add(ckbIMAP);
		}

		pnlSMTP.setLayout(new BorderLayout());
		pnlSMTP.add(ckbSMTP, BorderLayout.NORTH);
		JPanel pnlMailServerIP = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlSMTP.add(pnlMailServerIP, BorderLayout.WEST);

		pnlMailServerIP.add(Box.createHorizontalStrut(15));
		pnlMailServerIP.add(lblMailServerIP);
		pnlMailServerIP.add(Box.createHorizontalStrut(11));
		pnlMailServerIP.add(txtMailServerIP);
		// Keeps the field's natural height and fixes its width at 135 pixels.
		Dimension dim = txtMailServerIP.getPreferredSize();
		txtMailServerIP.setPreferredSize(new Dimension(135, dim.height));

		JPanel pnlInfoPart2 = new JPanel(new BorderLayout(5, 0));
		pnlMain.add(pnlInfoPart2, BorderLayout.SOUTH);
		lblInfoIcon.setIcon(VpmUIManager.getIcon("info.icon"));
		pnlInfoPart2.add(lblInfoIcon, BorderLayout.WEST);
		pnlInfoPart2.add(lblInfo2, BorderLayout.CENTER);

		// Mnemonic characters come from the static fields and may be localized. The Explicit and
		// IMAP boxes get none.
		ckbSMTP.setMnemonic(sMne);
		lblMailServerIP.setDisplayedMnemonic(eMne);
		lblMailServerIP.setLabelFor(txtMailServerIP);
		ckbPOP3.setMnemonic(pMne);
		ckbHTTP.setMnemonic(hMne);
		ckbFTP.setMnemonic(fMne);

		// Both listeners end up in guiComponentsState followed by fireContentStatus, through the
		// small adapter classes at the end of this file.
		ckbSMTP.addItemListener(new ProxiesPane_ckbSMTP_itemAdapter(this));
		ckbPOP3.addActionListener(new ProxiesPane_ckbPOP3_actionAdapter(this));
	}

	private void initialize()
	{
		// With the default strings this produces "A basic proxy configuration is created and
		// Gateway AntiVirus is activated…". Under MessageFormat rules, single quotes in a
		// localized pattern act as quoting characters.
		String s = MessageFormat.format(TEXT2, new Object[] { strGAV } );
		lblInfo2.setText(s);
		// A protocol's option is shown only when wizardObj reports zero existing policies of that
		// kind. For example, if getNoPop3Policies returns 2, the POP3 box is hidden.
		if (wizardObj.getNoSmtpPolicies() == 0) {
			pnlSMTP.setVisible(true);
		} else {
			pnlSMTP.setVisible(false);
		}

		if (wizardObj.getNoPop3Policies() == 0) {
			ckbPOP3.setVisible(true);
		} else {
			ckbPOP3.setVisible(false);
		}

		if (wizardObj.getNoFtpPolicies() == 0) {
			ckbFTP.setVisible(true);
		} else {
			ckbFTP.setVisible(false);
		}

		if (wizardObj.getNoHttpPolicies() == 0) {
			ckbHTTP.setVisible(true);
		} else {
			ckbHTTP.setVisible(false);
		}

		ckbExplicit.setVisible(wizardObj.getNoExplicitPolicies() == 0);
		
		ckbIMAP.setVisible(wizardObj.getNoImapPolicies() == 0);
	}

	@Override
	public void initializeState()
	{
		// Updates enablement first and then reports the content state, which getContentState
		// always returns as true.
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	@Override
	public void populateValues()
	{
		// Uses the same zero-count tests as initialize, so hidden options are always cleared. The
		// saved mail server IP is loaded only when the SMTP group is shown.
		if (wizardObj.getNoSmtpPolicies() == 0) {
			ckbSMTP.setSelected(wizardObj.getToCreateSmtpPolicy());
			txtMailServerIP.setText(wizardObj.getMailServerIP());
		} else {
			ckbSMTP.setSelected(false);
		}

		if (wizardObj.getNoPop3Policies() == 0) {
			ckbPOP3.setSelected(wizardObj.getToCreatePop3Policy());
		} else {
			ckbPOP3.setSelected(false);
		}

		if (wizardObj.getNoFtpPolicies() == 0) {
			ckbFTP.setSelected(wizardObj.getToCreateFtpPolicy());
		} else {
			ckbFTP.setSelected(false);
		}

		if (wizardObj.getNoHttpPolicies() == 0) {
			ckbHTTP.setSelected(wizardObj.getToCreateHttpPolicy());
		} else {
			ckbHTTP.setSelected(false);
		}

		if (wizardObj.getNoExplicitPolicies() == 0) {
			ckbExplicit.setSelected(wizardObj.getToCreateExplicitPolicy());
		} else {
			ckbExplicit.setSelected(false);
		}
		
		if (wizardObj.getNoImapPolicies() == 0) {
			ckbIMAP.setSelected(wizardObj.getToCreateImapPolicy());
		} else {
			ckbIMAP.setSelected(false);
		}
	}

	@Override
	public boolean syncValues(boolean verify)
	{
		// Validation runs only when verify is true. The write-back below runs in either case.
		if (verify) {
			// Fails when wizardObj counts no selected existing policies and none of the six boxes
			// is ticked.
			if (wizardObj.selectedExistingPoliciesCount() == 0
					&& ckbSMTP.isSelected() == false
					&& ckbPOP3.isSelected() == false
					&& ckbFTP.isSelected() == false
					&& ckbHTTP.isSelected() == false
					&& ckbExplicit.isSelected() == false
					&& ckbIMAP.isSelected() == false) {
				String msg = selectOnePolicy;
				UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
				// After the error, focus goes to the first visible option in display order. The
				// Explicit and IMAP boxes are considered only when they were added to the layout.
				if (ckbSMTP.isVisible()) {
					ckbSMTP.requestFocusInWindow();
				} else if (ckbPOP3.isVisible()) {
					ckbPOP3.requestFocusInWindow();
				} else if (ckbFTP.isVisible()) {
					ckbFTP.requestFocusInWindow();
				} else if (ckbHTTP.isVisible()) {
					ckbHTTP.requestFocusInWindow();
				} else if (wizardObj.isExplicitApplicable() && ckbExplicit.isVisible()) {
					ckbExplicit.requestFocusInWindow();
				} else if (wizardObj.isImapApplicable() && ckbIMAP.isVisible()) {
					ckbIMAP.requestFocusInWindow();
				}
				return false;
			}

			// SMTP validation applies only to a visible, ticked box and has three steps: the IP
			// text is null, the IP is rejected by IpHelper, or there is no external static IP.
			if (ckbSMTP.isVisible() && ckbSMTP.isSelected()) {
				if (txtMailServerIP.getText() == null) {
					String msg = specifyIPMailServer;
					UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
					txtMailServerIP.requestFocusInWindow();
					return false;
				}

				// IpHelper returns null for an acceptable address; otherwise it returns the
				// message that is shown to the user.
				String emsg = IpHelper.isUsableHostIP(txtMailServerIP.getText());
				if (emsg != null) {
					UtilDialog.error(getTopLevelAncestor(), emsg, PROMPT_DIALOG_TITLE);
					txtMailServerIP.requestFocusInWindow();
					return false;
				} else {
					// make sure we have static IP(s) on external interface(s)
					String extIf = "";
					String extIp = "";
					// In drop-in mode the transparent-mode system IP is used. Otherwise the first
					// external static IP from the configuration is used. A null or blank result
					// fails with staticIPMsg, and focus is not moved.
					SystemParamsObj sysParamsObj = (SystemParamsObj) wizardObj.getPropManager().getProp("system-parameters", "");
					Boolean di = sysParamsObj.getDropInMode();
					if (di != null && di.booleanValue()) {
						// DropIn/Bridge
						extIp = sysParamsObj.getTransModeSystIP();
					} else {
						extIp = ConfigUtils.getFirstExternalStaticIP(wizardObj.getPropManager());
					}
					if (extIp == null || extIp.trim().length() == 0) {
						String msg = staticIPMsg;
						UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
						return false;
					}
				}
			}
		}

		// A hidden SMTP group is stored as not to be created, with an empty IP. A null IP text is
		// stored as an empty string rather than null.
		if (pnlSMTP.isVisible()) {
			wizardObj.setToCreateSmtpPolicy(ckbSMTP.isSelected());
			String s = txtMailServerIP.getText();
			if (s == null) {
				s = "";
			}
			wizardObj.setMailServerIP(s);
		} else {
			wizardObj.setToCreateSmtpPolicy(false);
			wizardObj.setMailServerIP("");
		}

		if (ckbPOP3.isVisible()) {
			wizardObj.setToCreatePop3Policy(ckbPOP3.isSelected());
		} else {
			wizardObj.setToCreatePop3Policy(false);

		}

		if (ckbFTP.isVisible()) {
			wizardObj.setToCreateFtpPolicy(ckbFTP.isSelected());
		} else {
			wizardObj.setToCreateFtpPolicy(false);
		}

		if (ckbHTTP.isVisible()) {
			wizardObj.setToCreateHttpPolicy(ckbHTTP.isSelected());
		} else {
			wizardObj.setToCreateHttpPolicy(false);
		}

		// Requires both applicability and visibility, because a box that was never added to the
		// layout can still report itself as visible.
		if (wizardObj.isExplicitApplicable() && ckbExplicit.isVisible()) {
			wizardObj.setToCreateExplicitPolicy(ckbExplicit.isSelected());
		} else {
			wizardObj.setToCreateExplicitPolicy(false);
		}

		if (wizardObj.isImapApplicable() && ckbIMAP.isVisible()) {
			wizardObj.setToCreateImapPolicy(ckbIMAP.isSelected());
		} else {
			wizardObj.setToCreateImapPolicy(false);
		}

		// Reaching this point means every check passed, or no checks were requested.
		return true;
	}

	/**
	 * The IP label and field are enabled exactly when the SMTP box is ticked.
	 */
	private void guiComponentsState()
	{
		boolean b = ckbSMTP.isSelected();
		lblMailServerIP.setEnabled(b);
		txtMailServerIP.setEnabled(b);
	}

	@Override
	public boolean getContentState()
	{
		// This pane never reports incomplete content; its blocking checks happen only in
		// syncValues.
		return true;
	}

	/**
	 * Any Throwable is logged here, so it never propagates into the event dispatch thread.
	 */
	void ckbSMTP_itemStateChanged(ItemEvent e)
	{
		try {
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Runs the same refresh as the SMTP handler. The enablement it sets depends only on the SMTP
	 * box.
	 */
	void ckbPOP3_actionPerformed(ActionEvent e)
	{
		try {
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Defaults for every localizable string and mnemonic. These remain in effect for any key that
	 * the bundle does not supply.
	 */
	private static void resourceDefaults()
	{
		strGAV = "Gateway AntiVirus";
		titleLabel = "Create new proxy policies";
		text1 = "<html>If you want to create additional proxy policies, select the one you want.</html>";
		text2 = "<html>A basic proxy configuration is created and {0} is activated. You can edit the configuration when the wizard is complete.</html>";
		SMTPCheckboxText = "Incoming SMTP";
		mailServerIPText = "Email server IP address:";
		POP3CheckboxText = "POP3";
		HTTPCheckboxText = "HTTP Client (on port 80)";
		FTPCheckboxText = "FTP";
		ExplicitCheckboxText = "Explicit";
		IMAPCheckboxText = "IMAP";
		
		selectOnePolicy = "You must select at least one proxy policy.";
		specifyIPMailServer = "You must specify an IP address of the email server.";
		staticIPMsg = "Creating a default SMTP policy requires there exists at least one External interface with a static IP, DHCP (static), or PPPoE (static).\n"
				+ "If your External interface is configured with a dynamic IP, you can create a desired SMTP policy prior to using this wizard.";

		// Accelarators
		sMne = 'S'; // Incoming SMTP
		eMne = 'E'; // Ms Email Server IP Address
		pMne = 'P'; // POP3
		hMne = 'H'; // HTTP
		fMne = 'F'; // FTP
	}

	/**
	 * Each key replaces its default only when LocalizeUtils returns a non-null value.
	 */
	private static void initLocalization()
	{
		try {
			String k = null;
			k = "proxiesPane.ui.titleLabel";
			String s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				titleLabel = s;
			}
			// This string is read from a key without the proxiesPane prefix.
			s = LocalizeUtils.getResStr(res, "ui.strGAV");
			if (s != null) {
				strGAV = s;
			}

			k = "proxiesPane.ui.text1";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				text1 = s;
			}

			k = "proxiesPane.ui.text2";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				text2 = s;
			}

			k = "proxiesPane.ui.SMTPCheckboxText";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				SMTPCheckboxText = s;
			}

			k = "proxiesPane.ui.mailServerIPText";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				mailServerIPText = s;
			}

			k = "proxiesPane.ui.POP3CheckboxText";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				POP3CheckboxText = s;
			}

			k = "proxiesPane.ui.HTTPCheckboxText";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				HTTPCheckboxText = s;
			}

			k = "proxiesPane.ui.FTPCheckboxText";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				FTPCheckboxText = s;
			}

			k = "proxiesPane.ui.ExplicitCheckboxText.2";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				ExplicitCheckboxText = s;
			}

			// The mnemonic is the first character after trimming. An empty or blank value makes
			// charAt throw; the outer catch then logs it, and every key after it keeps its
			// default.
			k = "proxiesPane.ui.sMne.mne";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				sMne = s.trim().charAt(0);
			}

			k = "proxiesPane.ui.eMne.mne";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				eMne = s.trim().charAt(0);
			}

			k = "proxiesPane.ui.pMne.mne";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				pMne = s.trim().charAt(0);
			}

			k = "proxiesPane.ui.hMne.mne";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				hMne = s.trim().charAt(0);
			}

			k = "proxiesPane.ui.fMne.mne";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				fMne = s.trim().charAt(0);
			}

			k = "proxiesPane.msg.selectOnePolicy";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				selectOnePolicy = s;
			}

			k = "proxiesPane.msg.specifyIPMailServer";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				specifyIPMailServer = s;
			}

			k = "proxiesPane.msg.staticIPMsg";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				staticIPMsg = s;
			}

			k = "proxiesPane.ui.IMAPCheckboxText.1";
			s = LocalizeUtils.getResStr(res, k);
			if (s != null) {
				IMAPCheckboxText = s;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
}

/**
 * Forwards SMTP checkbox item events to the pane's package-private handler.
 */
class ProxiesPane_ckbSMTP_itemAdapter implements java.awt.event.ItemListener
{
	ProxiesPane adaptee;

	ProxiesPane_ckbSMTP_itemAdapter(ProxiesPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.ckbSMTP_itemStateChanged(e);
	}
}

/**
 * Forwards POP3 checkbox action events to the pane's package-private handler.
 */
class ProxiesPane_ckbPOP3_actionAdapter implements java.awt.event.ActionListener
{
	ProxiesPane adaptee;

	ProxiesPane_ckbPOP3_actionAdapter(ProxiesPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.ckbPOP3_actionPerformed(e);
	}
}
