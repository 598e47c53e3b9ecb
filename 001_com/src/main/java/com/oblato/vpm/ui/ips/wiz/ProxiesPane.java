/*
 * Builds a wizard page where the user picks which proxy policies to create: DNS, FTP, HTTP, POP3,
 * and incoming SMTP with an email server IP. The choices are kept in a shared WizardObj. The
 * static block sets English default strings and then overrides them from the resource bundle; the
 * field initializers read these strings, so each instance gets the localized text. The constructor
 * builds the layout, hides each proxy whose existing-policy count in WizardObj is nonzero, loads
 * earlier choices into the controls and enables the IP field to match the SMTP box. syncValues can
 * validate first, then writes every choice back, storing hidden proxies as not chosen.
 */
package com.oblato.vpm.ui.ips.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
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
 * This panel handles the selection of the proxies where intrusion protection can be
 * applied.
 */
public class ProxiesPane extends GenericWizardPane
{
	/**
	 * Logger
	 */
	static Logger logger = Logger.getLogger(ProxiesPane.class);

	/**
	 * The name of the resources file. Used to load the resources for this
	 * component.
	 */
	final static String resourceFile = "com.oblato.vpm.ui.ips.wiz.Resource";

	/**
	 * Resource bundle for this component.
	 */
	static ResourceBundle res = null;

	private static String strIB;

	private static String strIPS;

	private static String titleText;

	private static String text1;

	private static String text2;

	private static String ckbSMTPText;

	private static String lblMailServerIPText;

	private static String ckbPOP3Text;

	private static String ckbHTTPText;

	private static String ckbFTPText;

	private static String ckbDNSText;

	private static String ckbTCPText;

	private static String selectPolicyMsg;

	private static String specifyIPMsg;

	private static String defaultSMTPMsg;

	private static String PROMPT_DIALOG_TITLE;

	/**
	 * The wizard object holding data to create the IPS/IB policies.
	 */
	private WizardObj wizardObj;

	/**
	 * Built from the static strings, which the static block has already set by the time any
	 * instance is created.
	 */
	private JLabel lblTitle = new JLabel(titleText);

	private JLabel lblImage = new JLabel("");

	private JLabel lblInfo1 = new JLabel(text1);

	private JLabel lblInfo2 = new JLabel();

	private JLabel lblInfoIcon = new JLabel("");

	private JPanel pnlSMTP = new JPanel();

	private JCheckBox ckbSMTP = new JCheckBox(ckbSMTPText);

	private JLabel lblMailServerIP = new JLabel(lblMailServerIPText);

	private IPTextField txtMailServerIP = new IPTextField();

	private JCheckBox ckbPOP3 = new JCheckBox(ckbPOP3Text);

	private JCheckBox ckbHTTP = new JCheckBox(ckbHTTPText);

	private JCheckBox ckbFTP = new JCheckBox(ckbFTPText);

	private JCheckBox ckbDNS = new JCheckBox(ckbDNSText);

	private JCheckBox ckbTCP = new JCheckBox(ckbTCPText);

	/**
	 * Replaced again in initialize; this is the name substituted for {0} in the second info text.
	 */
	private String ipsService = strIPS;

	static
	{
		try
		{
			// Defaults are set first so that every string has a value even if loading the bundle
			// throws; initLocalization then replaces only the keys it finds.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
		// Set outside the try, so the dialog title is assigned even when loading the resources
		// fails.
		PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
	}

	/**
	 * Creates the ProxiesPane.
	 *
	 * @param wizardObj The WizardObj
	 */
	public ProxiesPane(WizardObj wizardObj)
	{
		// The order matters: jbInit creates the components that initialize then hides, and
		// populateValues must set the SMTP box before initializeState reads it to enable the IP
		// field. Any failure is logged and swallowed, which can leave a partly built pane.
		try
		{
			this.wizardObj = wizardObj;
			jbInit();
			initialize();
			populateValues();
			initializeState();
		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Returns the name of this pane.
	 *
	 * @return The name of this pane
	 */
	public String getPaneName()
	{
		// Class.toString adds a "class " prefix, e.g. "class
		// com.oblato.vpm.ui.ips.wiz.ProxiesPane".
		return ProxiesPane.class.toString();
	}

	/**
	 * Initializes the GUI components.
	 */
	private void jbInit() throws Exception {
		// Top-level setting
		this.setLayout(new BorderLayout(0, 2));

		JPanel pnlHeader = new JPanel(new BorderLayout(0, 3));
		this.add(pnlHeader, BorderLayout.NORTH);
		pnlHeader.setBackground(Color.white);

		JPanel pnlTitle = new JPanel(new BorderLayout());
		pnlHeader.add(pnlTitle, BorderLayout.CENTER);
		pnlTitle.setBackground(Color.white);
		pnlTitle.setBorder(new EmptyBorder(0, 15, 0, 0));
		pnlTitle.add(lblTitle, BorderLayout.WEST);
		lblTitle.setFont(new Font("Dialog", Font.BOLD, 12));
		lblTitle.setForeground(Color.black);
		lblTitle.setVerticalAlignment(SwingConstants.CENTER);

		pnlHeader.add(new JSeparator(), BorderLayout.SOUTH);

		pnlHeader.add(lblImage, BorderLayout.EAST);
		lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));

		JPanel pnlBody = new JPanel(new BorderLayout(0, 11));
		this.add(pnlBody, BorderLayout.CENTER);
		pnlBody.setBorder(new EmptyBorder(10, 20, 20, 20));

		pnlBody.add(lblInfo1, BorderLayout.NORTH);

		VerticalFlowLayout vfLayout = new VerticalFlowLayout();
		vfLayout.setHgap(0);
		vfLayout.setVgap(4);
		vfLayout.setVerticalFill(false);
		vfLayout.setHorizontalFill(true);

		JPanel pnlProxies = new JPanel(vfLayout);
		pnlBody.add(pnlProxies, BorderLayout.CENTER);
		pnlProxies.setBorder(new EmptyBorder(0, 15, 0, 0));

		// The options are stacked in this order, which is also the order syncValues tries when it
		// picks where to put focus after an empty selection.
		pnlProxies.add(ckbDNS);
		pnlProxies.add(ckbFTP);
		pnlProxies.add(ckbHTTP);
		pnlProxies.add(ckbPOP3);
		// The SMTP box and its IP row share one panel, so hiding pnlSMTP hides both.
		pnlProxies.add(pnlSMTP);

		pnlSMTP.setLayout(new BorderLayout());
		pnlSMTP.add(ckbSMTP, BorderLayout.NORTH);

		JPanel pnlEmail = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlSMTP.add(pnlEmail, BorderLayout.WEST);
		pnlEmail.add(Box.createHorizontalStrut(20));
		pnlEmail.add(lblMailServerIP);
		pnlEmail.add(Box.createHorizontalStrut(11));
		pnlEmail.add(txtMailServerIP);
		Dimension preferredSize = txtMailServerIP.getPreferredSize();
		// Keeps the field's natural height but fixes its width at 135 pixels.
		txtMailServerIP.setPreferredSize(new Dimension(135, preferredSize.height));

		JPanel pnlInfo2 = new JPanel(new BorderLayout(5, 0));
		pnlBody.add(pnlInfo2, BorderLayout.SOUTH);
		lblInfoIcon.setIcon(VpmUIManager.getIcon("info.icon"));
		pnlInfo2.add(lblInfoIcon, BorderLayout.WEST);
		pnlInfo2.add(lblInfo2, BorderLayout.CENTER);

		// Mnemonic
		ckbSMTP.setMnemonic('S');
		lblMailServerIP.setDisplayedMnemonic('E');
		// With setLabelFor, the E mnemonic on the label moves focus to the IP field.
		lblMailServerIP.setLabelFor(txtMailServerIP);
		ckbPOP3.setMnemonic('P');
		ckbHTTP.setMnemonic('H');
		ckbFTP.setMnemonic('F');
		ckbDNS.setMnemonic('D');

		// Listeners
		ckbSMTP.addItemListener(new ProxiesPane_ckbSMTP_itemAdapter(this));
		// Unlike the item listener on the SMTP box, an action listener fires only on user clicks,
		// not when populateValues calls setSelected.
		ckbPOP3.addActionListener(new ProxiesPane_ckbPOP3_actionAdapter(this));
	}

	/**
	 * Initializes the info text and the visibility of the proxy options.
	 */
	private void initialize()
	{
		// The service name is reset here and formatted into the {0} of text2, so with the defaults
		// the info reads "...and Intrusion Prevention is activated...". MessageFormat treats
		// single quotes as escapes, so a localized text2 needs doubled apostrophes.
		ipsService = strIPS;

		lblInfo2.setText(MessageFormat.format(text2, new Object[] { ipsService }));

		// Hide some proxies when there exists top policies using them 
		if (wizardObj.getNoDnsPolicies() == 0)
			ckbDNS.setVisible(true);
		else
			ckbDNS.setVisible(false);
		
		// A proxy is shown only when its count is exactly zero; for example, a count of 2 existing
		// FTP policies hides the FTP box.
		if (wizardObj.getNoFtpPolicies() == 0)
			ckbFTP.setVisible(true);
		else
			ckbFTP.setVisible(false);
		
		if (wizardObj.getNoHttpPolicies() == 0)
			ckbHTTP.setVisible(true);
		else
			ckbHTTP.setVisible(false);
		
		if (wizardObj.getNoPop3Policies() == 0)
			ckbPOP3.setVisible(true);
		else
			ckbPOP3.setVisible(false);
		
		// Hiding pnlSMTP removes both the SMTP box and the email server IP row.
		if (wizardObj.getNoSmtpPolicies() == 0)
			pnlSMTP.setVisible(true);
		else
			pnlSMTP.setVisible(false);
	}

	/**
	 * Initializes the state of the GUI elements.
	 */
	public void initializeState()
	{
		// guiComponentsState must run after the SMTP box has its value, so that the IP field's
		// enabled state matches it.
		guiComponentsState();

		fireContentStatus(getContentState());
	}

	/**
	 * Populates the GUI controls with default values.
	 */
	public void populateValues()
	{
		// No default check for proxies having created policies
		if (wizardObj.getNoDnsPolicies() == 0)
			ckbDNS.setSelected(wizardObj.getToCreateDnsPolicy());
		else 
			ckbDNS.setSelected(false);
		
		// Proxies that have existing policies are forced to unselected even though they are
		// hidden, because the empty-selection check in syncValues reads isSelected without looking
		// at visibility.
		if (wizardObj.getNoFtpPolicies() == 0)
			ckbFTP.setSelected(wizardObj.getToCreateFtpPolicy());
		else
			ckbFTP.setSelected(false);
		
		if (wizardObj.getNoHttpPolicies() == 0)
			ckbHTTP.setSelected(wizardObj.getToCreateHttpPolicy());
		else
			ckbHTTP.setSelected(false);
		
		if (wizardObj.getNoPop3Policies() == 0)
			ckbPOP3.setSelected(wizardObj.getToCreatePop3Policy());
		else
			ckbPOP3.setSelected(false);
		
		if (wizardObj.getNoSmtpPolicies() == 0)
		{
			ckbSMTP.setSelected(wizardObj.getToCreateSmtpPolicy());
			// The stored IP is loaded only when the SMTP panel is shown; otherwise the field is
			// left untouched.
			txtMailServerIP.setText(wizardObj.getMailServerIP());
		}
		else
		{
			ckbSMTP.setSelected(false);
		}
	}

	/**
	 * Syncs the state of the GUI with the persisted values.
	 *
	 * @param  validate  Flag to indicate whether values are to be validated.
	 * @return <code>true</code> if the values were synced successfully and
	 *         a validation was requested. If no validation requested,
	 *         returns <code>true</code>. If validation required, but the
	 *         values could not be synched, returns <code>false</code>.
	 */
	public boolean syncValues(boolean validate)
	{
		// With validate set, any failed check shows an error dialog and returns false before
		// anything is written to wizardObj; without it, the controls are copied over unchecked.
		if (validate)
		{
			// Fails only when nothing at all is chosen. For example, one selected existing policy
			// (count 1) with every box cleared still passes.
			if ((wizardObj.selectedExistingPoliciesCount() == 0) && ckbDNS.isSelected() == false &&
					ckbFTP.isSelected() == false && ckbHTTP.isSelected() == false && ckbPOP3.isSelected() == false &&
					ckbSMTP.isSelected() == false && ckbTCP.isSelected() == false)
			{
				String errMsg = selectPolicyMsg;
				UtilDialog.error(this.getTopLevelAncestor(), errMsg, PROMPT_DIALOG_TITLE);

				// Focus goes to the first visible option in the panel's top-to-bottom order.
				if (ckbDNS.isVisible())
					ckbDNS.requestFocusInWindow();
				else if (ckbFTP.isVisible())
					ckbFTP.requestFocusInWindow();
				else if (ckbHTTP.isVisible())
					ckbHTTP.requestFocusInWindow();
				else if (ckbPOP3.isVisible())
					ckbPOP3.requestFocusInWindow();
				else if (ckbSMTP.isVisible())
					ckbSMTP.requestFocusInWindow();
				else if (ckbTCP.isVisible())
					ckbTCP.requestFocusInWindow();

				return false;
			}

			// The remaining checks apply only when SMTP is chosen.
			if (ckbSMTP.isVisible() && ckbSMTP.isSelected())
			{
				// verify if the email server ip is specified
				if (txtMailServerIP.getText() == null)
				{
					String errMsg = specifyIPMsg;
					UtilDialog.error(this.getTopLevelAncestor(), errMsg, PROMPT_DIALOG_TITLE);
					txtMailServerIP.requestFocusInWindow();
					return false;
				}

				//
				// verify if exists a static IP (the system IP in transparent mode)
				//
				String tmpStaticIP = "";
				// The system parameters decide where the static IP comes from. Outside drop-in
				// mode (flag null or false) it is the first external static IP in the
				// configuration; in drop-in mode it is the transparent-mode system IP.
				SystemParamsObj systParam = (SystemParamsObj)(wizardObj.getPropManager().getProp("system-parameters", ""));
				
				if (systParam.getDropInMode() == null || systParam.getDropInMode().booleanValue() == false)
				{
					tmpStaticIP = ConfigUtils.getFirstExternalStaticIP(wizardObj.getPropManager());
				}	
				else
				{
					tmpStaticIP = systParam.getTransModeSystIP();
				}

				// Without a static IP the SMTP policy cannot be generated.
				if (tmpStaticIP == null || tmpStaticIP.trim().length() == 0)
				{
					// A null, empty or whitespace-only IP ends up here (for example, "  " trims to
					// length 0). No control gets focus, since nothing on this page can supply that
					// IP.
					String defaultSMTPMsg = ProxiesPane.defaultSMTPMsg;
					UtilDialog.error(this.getTopLevelAncestor(), defaultSMTPMsg, PROMPT_DIALOG_TITLE);
					return false;
				}
			}
		}

		// if existing policies are defined with the proxy, pass through the choice of creating top policy for the proxy
		if (ckbDNS.isVisible())
			wizardObj.setToCreateDnsPolicy(ckbDNS.isSelected());
		else
			wizardObj.setToCreateDnsPolicy(false);
		
		// Each proxy's choice is written only from a visible box; a hidden one is stored as false,
		// which clears any earlier choice for a proxy that now has policies.
		if (ckbFTP.isVisible())
			wizardObj.setToCreateFtpPolicy(ckbFTP.isSelected());
		else
			wizardObj.setToCreateFtpPolicy(false);
		
		if (ckbHTTP.isVisible())
			wizardObj.setToCreateHttpPolicy(ckbHTTP.isSelected());
		else
			wizardObj.setToCreateHttpPolicy(false);
		
		if (ckbPOP3.isVisible())
			wizardObj.setToCreatePop3Policy(ckbPOP3.isSelected());
		else
			wizardObj.setToCreatePop3Policy(false);
		
		// The panel's visibility, not the checkbox's own, decides this branch, because initialize
		// hides the panel.
		if (pnlSMTP.isVisible())
		{
			wizardObj.setToCreateSmtpPolicy(ckbSMTP.isSelected());

			// A null IP is stored as an empty string, so wizardObj never receives null here; a
			// hidden SMTP panel also clears the stored IP.
			String serverIP = txtMailServerIP.getText();
			if (serverIP == null)
				serverIP = ""; 

			wizardObj.setMailServerIP(serverIP);
		}
		else
		{
			wizardObj.setToCreateSmtpPolicy(false);
			wizardObj.setMailServerIP("");
		}

		// Reached on every path that did not fail validation.
		return true;
	}

	/**
	 * Syncs the state of the GUI with controls.
	 */
	private void guiComponentsState()
	{
		// The IP label and field are enabled only while SMTP is checked; their text is kept while
		// they are disabled.
		boolean stateSMTP = ckbSMTP.isSelected();

		lblMailServerIP.setEnabled(stateSMTP);
		txtMailServerIP.setEnabled(stateSMTP);
	}

	/**
	 * Returns whether the content of this pane is in a valid state. This pane
	 * is always considered valid.
	 *
	 * @return <code>true</code>
	 */
	public boolean getContentState()
	{
		// Always true, so fireContentStatus never reports this page as incomplete; the real checks
		// run in syncValues(true).
		return true;
	}

	//--------------------------------------------------------------------------
	// Event handlers
	//--------------------------------------------------------------------------

	/**
	 * Handles component interaction.
	 *
	 * @param e The ActionEvent
	 */
	void ckbPOP3_actionPerformed(ActionEvent e)
	{
		// Exceptions are logged and swallowed rather than thrown back into the Swing event thread.
		try
		{ 
			guiComponentsState();

			fireContentStatus(getContentState());
		}
		catch (Throwable te) {
			te.printStackTrace();
			logger.error(te.getMessage(), te);
		}
	}

	/**
	 * Handles component interaction.
	 *
	 * @param e The ItemEvent
	 */
	void ckbSMTP_itemStateChanged(ItemEvent e)
	{
		// Runs on every SMTP selection change, including those made by populateValues, so the IP
		// field's enabled state follows the box.
		try
		{
			guiComponentsState();

			fireContentStatus(getContentState());
		}
		catch (Throwable te) {
			te.printStackTrace();
			logger.error(te.getMessage(), te);
		}
	}

	/**
	 * Sets the default values for the texts.
	 */
	private static void resourceDefaults()
	{
		// English fallbacks, used when the bundle lacks a key or fails to load; text2 carries the
		// {0} placeholder that initialize fills in.
		titleText = "Create new proxy policies";
		text1 =
			  "<html>If you want to create additional proxy policies, select the one you want.</html>";
		text2 =
			  "<html>A basic proxy configuration is created and {0} is activated. You can edit the configuration when the wizard is complete.</html>";
		ckbSMTPText = "Incoming SMTP";
		lblMailServerIPText = "Email server IP address:";
		ckbPOP3Text = "POP3";
		ckbHTTPText = "HTTP Client (on port 80)";
		ckbFTPText = "FTP";
		ckbDNSText = "DNS";
		ckbTCPText = "TCP (HTTP on any port)";
		selectPolicyMsg = "You must select at least one proxy policy.";
		specifyIPMsg = "You must specify an IP address of the email server.";
		defaultSMTPMsg = "Creating a default SMTP policy requires there exists at least one External interface with a static IP, DHCP (static), or PPPoE (static).\n" +
								"If your External interface is configured with a dynamic IP, you can create a desired SMTP policy prior to using this wizard.";
		strIB = "IntrusionBlocker";
		strIPS = "Intrusion Prevention";
	}

	/**
	 * Initialize strings for other languages.
	 */
	private static void initLocalization()
	{
		// Each key is looked up separately and overrides its default only when the lookup returns
		// non-null; a throw stops the remaining lookups, and those strings keep their defaults.
		try
		{
			String tmp = null;

			tmp = LocalizeUtils.getResStr(res, "ProxiesPane.ui.titleText");
			if (tmp != null)
				titleText = tmp;

			tmp = LocalizeUtils.getResStr(res, "ui.strIB");
			if (tmp != null)
				strIB = tmp;

			// ui.strIPS has no pane prefix, and SettingsPane reads the same key from the same
			// bundle, so both pages show one service name.
			tmp = LocalizeUtils.getResStr(res, "ui.strIPS");
			if (tmp != null)
				strIPS = tmp;

			tmp = LocalizeUtils.getResStr(res, "ProxiesPane.ui.text1");
			if (tmp != null)
				text1 = tmp;

			tmp = LocalizeUtils.getResStr(res, "ProxiesPane.ui.text2");
			if (tmp != null)
				text2 = tmp;

			tmp = LocalizeUtils.getResStr(res, "ProxiesPane.ui.ckbSMTPText");
			if (tmp != null)
				ckbSMTPText = tmp;

			tmp = LocalizeUtils.getResStr(res, "ProxiesPane.ui.lblMailServerIPText");
			if (tmp != null)
				lblMailServerIPText = tmp;

			tmp = LocalizeUtils.getResStr(res, "ProxiesPane.ui.ckbPOP3Text");
			if (tmp != null)
				ckbPOP3Text = tmp;

			tmp = LocalizeUtils.getResStr(res, "ProxiesPane.ui.ckbHTTPText");
			if (tmp != null)
				ckbHTTPText = tmp;

			tmp = LocalizeUtils.getResStr(res, "ProxiesPane.ui.ckbFTPText");
			if (tmp != null)
				ckbFTPText = tmp;

			tmp = LocalizeUtils.getResStr(res, "ProxiesPane.ui.ckbDNSText");
			if (tmp != null)
				ckbDNSText = tmp;

			tmp = LocalizeUtils.getResStr(res, "ProxiesPane.ui.ckbTCPText");
			if (tmp != null)
				ckbTCPText = tmp;

			tmp = LocalizeUtils.getResStr(res, "ProxiesPane.msg.selectPolicyMsg");
			if (tmp != null)
				selectPolicyMsg = tmp;

			tmp = LocalizeUtils.getResStr(res, "ProxiesPane.msg.specifyIPMsg");
			if (tmp != null)
				specifyIPMsg = tmp;

			// Another key without the ProxiesPane prefix, unlike the ProxiesPane.msg keys above.
			tmp = LocalizeUtils.getResStr(res, "msg.defaultSMTPMsg");
			if (tmp != null)
				defaultSMTPMsg = tmp;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
