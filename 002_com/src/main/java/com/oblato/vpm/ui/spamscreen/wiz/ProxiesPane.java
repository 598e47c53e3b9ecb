/*
 * This is a wizard page that lets the user choose which new proxy policies to create: incoming
 * SMTP, POP3 and, when the WizardObj says IMAP applies, IMAP. It also collects the mail server IP
 * for the SMTP policy. The static setup runs once per class load: resourceDefaults fills in
 * fallback texts, and then initLocalization overrides them from the resource bundle. Only after
 * that are the UI fields built with those texts. The constructor builds the layout, hides each
 * choice whose policy type already exists, copies saved choices from the WizardObj into the
 * controls and matches the IP field's enabled state to the SMTP box. syncValues goes the other
 * way: it optionally validates the choices and then writes them back into the shared WizardObj.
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

public class ProxiesPane extends GenericWizardPane
{
    // Logger
    static Logger logger = Logger.getLogger( ProxiesPane.class );
	//resources properties
	static final String resourceFile = "com.oblato.vpm.ui.spamscreen.wiz.Resource"; // RESOURCE

	//resources strings
	static ResourceBundle res = null;

	static { try { resourceDefaults();
				// This runs after resourceDefaults, so any key missing from the bundle keeps its
				// default. If getBundle throws, initLocalization is skipped and every text stays
				// at its default.
				res = WgResourceBundleLoader.getBundle( resourceFile );
				initLocalization(); // RESOURCE
		       }
		     catch ( Throwable tx ) {
		     	logger.error(tx.getMessage(), tx);
		     }
	}

    private static String firewarePolicyManagerTitle, fontNameOfJLabel,
                          createNewProxyPoliciesTitle;
    private static int proxiesPaneWidth, proxiesPaneHeight;
    private static String incomingSMTPCheckBoxLbl, emailServerIPAddressLbl,
                          pop3CheckBoxLbl, imapCheckBoxLbl;
    private static char sMne, eMne, pMne;
    private static String additionalProxyPoliciesMsg, basicProxyConfigurationMsg,
                          atLeastOneProxyPolicyMsg, specifyAnIPAddressMsg,
                          createSMTPpolicyRequiresMsg;
    /**
     * Static initializers run in textual order, so this line runs after the static block and picks
     * up the localized title. Moved above the block, it would copy null instead.
     */
    private static String PROMPT_DIALOG_TITLE = firewarePolicyManagerTitle;

    /**
     * This is the shared wizard state. It supplies the existing-policy counts and saved choices,
     * and it receives the values written by syncValues.
     */
    private WizardObj wizardObj;

    // ui
    JLabel lblTitle = new JLabel("     " + createNewProxyPoliciesTitle);
    JLabel lblImage = new JLabel();
    /**
     * These instance initializers read the static texts, which the static block has already set
     * before any instance exists.
     */
    JLabel lblInfo1 = new JLabel(additionalProxyPoliciesMsg);
    JLabel lblInfo2 = new JLabel(basicProxyConfigurationMsg);
    JLabel lblInfoIcon = new JLabel();

    /**
     * Ticking this box enables the IP label and field through guiComponentsState.
     */
    JCheckBox ckbSMTP = new JCheckBox(incomingSMTPCheckBoxLbl);
    JLabel lblMailServerIP = new JLabel(emailServerIPAddressLbl);
    IPTextField txtMailServerIP = new IPTextField();
    JCheckBox ckbPOP3 = new JCheckBox(pop3CheckBoxLbl);
    /**
     * Groups the SMTP box with the IP row so initialize can hide both together.
     */
    JPanel pnlSMTP = new JPanel();
    /**
     * This box is added to the layout only when IMAP applies. It is still read by syncValues, and
     * populateValues keeps it unselected in that case.
     */
    JCheckBox ckbIMAP = new JCheckBox(imapCheckBoxLbl);
    
    public ProxiesPane(WizardObj wizObj)
    {
        try
        {
            // This must be set before jbInit, which already asks the WizardObj whether IMAP
            // applies.
            this.wizardObj = wizObj;
            jbInit();
            // Visibility is set before populateValues, and both decide from the same policy
            // counts.
            initialize();
            populateValues();
            // This runs last so the IP field's enabled state matches the SMTP selection just
            // restored.
            initializeState();
        }
        catch (Throwable ex)
        {
            // A failure here is only logged, so the pane can come back half built.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    public String getPaneName()
    {
        // Class.toString adds the "class " prefix, so the name is "class
        // com.oblato.vpm.ui.spamscreen.wiz.ProxiesPane".
        return ProxiesPane.class.toString();
    }

    private void jbInit() throws Exception
    {
        setLayout(new BorderLayout(0,2));

        JPanel pnlHead = new JPanel(new BorderLayout(0,3));
        add(pnlHead, BorderLayout.NORTH);
        pnlHead.setBackground(Color.white);
            JPanel pnlTitle = new JPanel(new BorderLayout());
            pnlHead.add(pnlTitle, BorderLayout.CENTER);
            pnlTitle.setBackground(Color.white);
            pnlTitle.setBorder(new EmptyBorder(0,15,0,0));
            pnlTitle.add(lblTitle, BorderLayout.WEST);
                // The font name comes from the resource key ui.fontNameOfJTextPane and defaults to
                // Dialog.
                lblTitle.setFont(new Font(fontNameOfJLabel, Font.BOLD, 12));
                lblTitle.setForeground(Color.black);
                lblTitle.setVerticalAlignment(SwingConstants.CENTER);
            pnlHead.add(new JSeparator(), BorderLayout.SOUTH);
            pnlHead.add(lblImage, BorderLayout.EAST);
            lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));

        JPanel pnlPolicies = new JPanel(new BorderLayout(0,11));
        add(pnlPolicies, BorderLayout.CENTER);
        pnlPolicies.setBorder(new EmptyBorder(10,20,20,20));
            // info1
            pnlPolicies.add(lblInfo1, BorderLayout.NORTH);
            // policies
            VerticalFlowLayout vlAvailableRecords = new VerticalFlowLayout();
            vlAvailableRecords.setHgap(0);
            vlAvailableRecords.setVgap(4);
            vlAvailableRecords.setVerticalFill(false);
            // Horizontal fill stretches each row to the panel width, while vertical fill is off so
            // rows keep their preferred heights.
            vlAvailableRecords.setHorizontalFill(true);
            JPanel pnlProxies = new JPanel(vlAvailableRecords);
            pnlPolicies.add(pnlProxies, BorderLayout.CENTER);
            pnlProxies.setBorder(new EmptyBorder(0,15,0,0));
                // smtp panel
                pnlProxies.add(pnlSMTP);              
                // pop3 panel
                pnlProxies.add(ckbPOP3);
                // imap
                if (wizardObj.isImapApplicable()) {
                    // IMAP is placed in the layout only when it applies.
                    pnlProxies.add(ckbIMAP);
                }

                // smtp panel
                ckbSMTP.addItemListener(new ProxiesPane_ckbSMTP_itemAdapter(this));
                pnlSMTP.setLayout(new BorderLayout());
                    pnlSMTP.add(ckbSMTP, BorderLayout.NORTH);
                    JPanel pnlMailServerIP = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
                    pnlSMTP.add(pnlMailServerIP, BorderLayout.WEST);
                        pnlMailServerIP.add(Box.createHorizontalStrut(20));
                        pnlMailServerIP.add(lblMailServerIP);
                        pnlMailServerIP.add(Box.createHorizontalStrut(11));
                        pnlMailServerIP.add(txtMailServerIP);
                        Dimension pref = txtMailServerIP.getPreferredSize();
                        // Widens the IP field to 135 pixels and keeps its natural height.
                        txtMailServerIP.setPreferredSize(new Dimension(135, pref.height));

            // info2
            JPanel pnlInfo2 = new JPanel(new BorderLayout(5,0));
            pnlPolicies.add(pnlInfo2, BorderLayout.SOUTH);
                lblInfoIcon.setIcon(VpmUIManager.getIcon("info.icon"));
                pnlInfo2.add(lblInfoIcon, BorderLayout.WEST);
                pnlInfo2.add(lblInfo2, BorderLayout.CENTER);
        // mnemonics
        ckbSMTP.setMnemonic(sMne);
        lblMailServerIP.setDisplayedMnemonic(eMne);
        // Links the label to the field so the label's mnemonic (default E) moves focus into the IP
        // field.
        lblMailServerIP.setLabelFor(txtMailServerIP);
        ckbPOP3.setMnemonic(pMne);

        
    }

    /**
     * Each choice is shown when its existing-policy count is 0 and hidden for any other count. For
     * example, getNoSmtpPolicies() returning 2 hides the whole SMTP panel, including the IP row.
     */
    private void initialize()
    {
        //smtp
        // If there are no existing SMTP policies, show the pane,
        // otherwise hide it.
        if (wizardObj.getNoSmtpPolicies()==0)
        {
            pnlSMTP.setVisible(true);
        }
        else
        {
            pnlSMTP.setVisible(false);
        }
        // pop3
        // If there are no existing POP3 policies, show the check box,
        // otherwise hide it.
        if (wizardObj.getNoPop3Policies()==0)
        {
            ckbPOP3.setVisible(true);
        }
        else
        {
            ckbPOP3.setVisible(false);
        }
        // imap
        if (wizardObj.isImapApplicable()) {
        	// If there are no existing IMAP policies, show the check box,
        	// otherwise hide it.
        	if (wizardObj.getNoImapPolicies()==0)
        	{
        		ckbIMAP.setVisible(true);
        	}
        	else
        	{
        		ckbIMAP.setVisible(false);
        	}
        }
    }

    /**
     * @see GenericWizardPane#initializeState()
     */
    public void initializeState()
    {
        // Enabling is updated first, and then the content state is reported; getContentState
        // always gives true.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * @see GenericWizardPane#populateValues()
     */
    public void populateValues()
    {
        // smtp
        if (wizardObj.getNoSmtpPolicies()==0)
        {
            // Only a policy type that does not exist yet gets its saved choice restored. Existing
            // types are forced unselected, so they never satisfy the at-least-one check.
            ckbSMTP.setSelected(wizardObj.getCreateSmtpPolicy());
            txtMailServerIP.setText(wizardObj.getMailServerIP());
        }
        else
        {
            ckbSMTP.setSelected(false);
        }
        // pop3
        if (wizardObj.getNoPop3Policies()==0)
        {
            ckbPOP3.setSelected(wizardObj.getCreatePop3Policy());
        }
        else
        {
            ckbPOP3.setSelected(false);
        }
        // imap
        ckbIMAP.setSelected(false);
        // The IMAP box was cleared just above, so when IMAP does not apply it stays unselected and
        // cannot count as a chosen policy.
        if (wizardObj.isImapApplicable()) {
        	if (wizardObj.getNoImapPolicies()==0)
        	{
        		ckbIMAP.setSelected(wizardObj.getCreateImapPolicy());
        	}
        	else
        	{
        		ckbIMAP.setSelected(false);
        	}
        }
    }

    /**
     * @see GenericWizardPane#syncValues(boolean)
     */
    public boolean syncValues(boolean needsValidation)
    {
        // Validate
        if (needsValidation)
        {
            // Validation passes if the WizardObj reports a nonzero selectedExistingPoliciesCount
            // or if any new box is ticked. For example, a count of 0 with all three boxes clear
            // shows the error and returns false, while a count of 1 with all boxes clear passes.
            if (wizardObj.selectedExistingPoliciesCount()==0
                && (!ckbSMTP.isSelected())
                && (!ckbPOP3.isSelected())
                && (!ckbIMAP.isSelected()))   
            {
                String msg = atLeastOneProxyPolicyMsg;
                UtilDialog.error(getTopLevelAncestor(), msg,  PROMPT_DIALOG_TITLE);
                // Focus goes to the first box whose own visible flag is set, checked in SMTP,
                // POP3, IMAP order.
                if (ckbSMTP.isVisible())
                {
                    ckbSMTP.requestFocusInWindow();
                }
                else if (ckbPOP3.isVisible())
                {
                    ckbPOP3.requestFocusInWindow();
                } 
                else if (ckbIMAP.isVisible())
                {
                    ckbIMAP.requestFocusInWindow();
                }
                return false;
            }
            // The IP checks apply only when a new SMTP policy is requested.
            if (ckbSMTP.isVisible() && ckbSMTP.isSelected())
            {
                // A null text from the IP field is taken to mean that no address was entered.
                if (txtMailServerIP.getText()==null)
                {
                    String msg = specifyAnIPAddressMsg; 
                    UtilDialog.error(getTopLevelAncestor(), msg,  PROMPT_DIALOG_TITLE);
                    txtMailServerIP.requestFocusInWindow();
                    return false;
                }

                // isUsableHostIP returns null for an acceptable address and otherwise the message
                // to show, which is displayed as is.
                String illegalIPMessage = IpHelper.isUsableHostIP(txtMailServerIP.getText());
                if (illegalIPMessage != null)
                {
                    UtilDialog.error(getTopLevelAncestor(), illegalIPMessage,  PROMPT_DIALOG_TITLE);
                    txtMailServerIP.requestFocusInWindow();
                    return false;
                }
                
                // an SMTP policy needs the drop-in system IP or a first external static IP
                String dropInModeInterfaceIP = "";
                // This reads the property manager entry under the key system-parameters. The cast
                // requires that entry to be a SystemParamsObj.
                SystemParamsObj sysobj = (SystemParamsObj) wizardObj.getPropManager().getProp(
                        "system-parameters", "");
                Boolean dropInMode = sysobj.getDropInMode();
                // A null drop-in flag counts as not drop-in, which avoids unboxing a null Boolean.
                if (dropInMode != null && dropInMode)
                    dropInModeInterfaceIP = sysobj.getTransModeSystIP();
                else
                    dropInModeInterfaceIP = ConfigUtils.getFirstExternalStaticIP(wizardObj.getPropManager());

                // A null or whitespace-only address means no usable interface IP exists. No field
                // gets focus, since nothing on this page can supply one.
                if (dropInModeInterfaceIP==null || dropInModeInterfaceIP.trim().length()==0)
                {
                    String msg = createSMTPpolicyRequiresMsg;
                    UtilDialog.error(getTopLevelAncestor(), msg,  PROMPT_DIALOG_TITLE);
                    return false;
                }
            }
        }
        // Sync
        //smtp
        if (pnlSMTP.isVisible())
        {
            // Syncing also runs when needsValidation is false, so the choices are written back
            // unchecked in that case.
            wizardObj.setCreateSmtpPolicy(ckbSMTP.isSelected());
            String mailServerIP = txtMailServerIP.getText();
            if (mailServerIP==null)
            {
                // An empty string is stored instead of null.
                mailServerIP = "";
            }
            wizardObj.setMailServerIP(mailServerIP);
        }
        // SMTP policy has been created before.
        else
        {
            // A hidden SMTP panel means an SMTP policy already exists, so no new one is requested
            // and the stored IP is cleared.
            wizardObj.setCreateSmtpPolicy(false);
            wizardObj.setMailServerIP("");
        }
        // pop3
        if (ckbPOP3.isVisible())
        {
            wizardObj.setCreatePop3Policy(ckbPOP3.isSelected());
        }
        else
        {
            // A hidden POP3 box means a POP3 policy already exists, so no new one is requested.
            wizardObj.setCreatePop3Policy(false);
        }
        // imap
        if (wizardObj.isImapApplicable() && ckbIMAP.isVisible())
        {
            // Both conditions are needed because the IMAP box is left out of the layout when IMAP
            // does not apply, yet its own visible flag keeps the JComponent default of true.
            wizardObj.setCreateImapPolicy(ckbIMAP.isSelected());
        }
        else
        {
            wizardObj.setCreateImapPolicy(false);
        }
        
        // Reaching this line means either validation passed or it was skipped, and all three
        // choices have been written.
        return true;
    }

    /**
     * @see GenericWizardPane#getContentState()
     */
    public boolean getContentState()
    {
        // Content is always reported as complete. The blocking checks happen in syncValues
        // instead.
        return( true );
    }

    private void guiComponentsState()
    {
        //smtp
        boolean incomingSMTPSelected = ckbSMTP.isSelected();
        // The label and field follow the SMTP box, so unticking it greys out the IP entry.
        lblMailServerIP.setEnabled(incomingSMTPSelected);
        txtMailServerIP.setEnabled(incomingSMTPSelected);
    }

    //----------------------------------------------------------
    // listeners
    //----------------------------------------------------------

    void ckbSMTP_itemStateChanged(ItemEvent e)
    {
        try
        {
            // This runs on every SMTP item change, select or deselect, to refresh enabling and the
            // content status.
            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    void ckbPOP3_actionPerformed(ActionEvent e)
    {
        try
        {
            // This does the same refresh as the SMTP handler. guiComponentsState reads only the
            // SMTP box.
            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

	/**
	 * Sets the fallback texts, sizes and mnemonics before the bundle is read, so every value has a
	 * default.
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
		imapCheckBoxLbl = "IMAP";
		sMne = 'S';
		eMne = 'E';
		pMne = 'P';
		additionalProxyPoliciesMsg = "<html>If you want to create additional proxy policies, select the one you want.</html>";
		basicProxyConfigurationMsg = "<html>A basic proxy configuration is created and spamBlocker is activated. You can edit the configuration when the wizard is complete.</html>";
		atLeastOneProxyPolicyMsg = "<html>You must select at least one proxy policy.</html>";
		specifyAnIPAddressMsg = "<html>You must specify an IP address of the email server.</html>";
		createSMTPpolicyRequiresMsg = "Creating a default SMTP policy requires there exists at least one External interface with a static IP, DHCP (static), or PPPoE (static).\nIf your External interface is configured with a dynamic IP, you can create a desired SMTP policy prior to using this wizard.";
		
	}

	/**
	 * Each key replaces its default only when the bundle gives a non-null value.
	 */
	private static void initLocalization() {
		try {
			Integer tmp;
			String tmpStr;

			tmp = LocalizeUtils.getResInt( res, "ProxiesPane.ui.proxiesPaneWidth.width" );
			if ( tmp != null ) {
				proxiesPaneWidth = tmp.intValue();
			}

			tmp = LocalizeUtils.getResInt( res, "ProxiesPane.ui.proxiesPaneHeight.height" );
			if ( tmp != null ) {
				proxiesPaneHeight = tmp.intValue();
			}

			tmpStr = LocalizeUtils.getResStr( res, "ui.firewarePolicyManagerTitle" );
			if ( tmpStr != null ) {
				firewarePolicyManagerTitle = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr( res, "ui.fontNameOfJTextPane" );
			if ( tmpStr != null ) {
				fontNameOfJLabel = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr( res, "ProxiesPane.ui.createNewProxyPoliciesTitle" );
			if ( tmpStr != null ) {
				createNewProxyPoliciesTitle = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr( res, "ProxiesPane.ui.incomingSMTPCheckBoxLbl" );
			if ( tmpStr != null ) {
				incomingSMTPCheckBoxLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr( res, "ProxiesPane.ui.emailServerIPAddressLbl" );
			if ( tmpStr != null ) {
				emailServerIPAddressLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr( res, "ProxiesPane.ui.pop3CheckBoxLbl" );
			if ( tmpStr != null ) {
				pop3CheckBoxLbl = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr( res, "ProxiesPane.ui.sMne.mne" );
			if ( tmpStr != null ) {
				// Only the first character of the value is used. An empty value makes charAt
				// throw; the catch below then logs it and skips every later key, leaving those at
				// their defaults.
				sMne = tmpStr.charAt(0);
			}

			tmpStr = LocalizeUtils.getResStr( res, "ProxiesPane.ui.eMne.mne" );
			if ( tmpStr != null ) {
				eMne = tmpStr.charAt(0);
			}

			tmpStr = LocalizeUtils.getResStr( res, "ProxiesPane.ui.pMne.mne" );
			if ( tmpStr != null ) {
				pMne = tmpStr.charAt(0);
			}

			tmpStr = LocalizeUtils.getResStr( res, "ProxiesPane.msg.additionalProxyPoliciesMsg" );
			if ( tmpStr != null ) {
				additionalProxyPoliciesMsg = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr( res, "ProxiesPane.msg.basicProxyConfigurationMsg" );
			if ( tmpStr != null ) {
				basicProxyConfigurationMsg = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr( res, "ProxiesPane.msg.atLeastOneProxyPolicyMsg" );
			if ( tmpStr != null ) {
				atLeastOneProxyPolicyMsg = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr( res, "ProxiesPane.msg.specifyAnIPAddressMsg" );
			if ( tmpStr != null ) {
				specifyAnIPAddressMsg = tmpStr;
			}

			tmpStr = LocalizeUtils.getResStr( res, "ProxiesPane.msg.createSMTPpolicyRequiresMsg" );
			if ( tmpStr != null ) {
				createSMTPpolicyRequiresMsg = tmpStr;
			}
			
			tmpStr = LocalizeUtils.getResStr( res, "ProxiesPane.ui.imapCheckBoxLbl" );
			if ( tmpStr != null ) {
				imapCheckBoxLbl = tmpStr;
			}

		} catch (Throwable tx) {
			// A failure part way through keeps the overrides already applied and the defaults for
			// the rest.
			tx.printStackTrace();
			logger.error(tx.getMessage(), tx);
		}
	}

}
