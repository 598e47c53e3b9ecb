/*
 * Wizard page that offers to create default SMTP, POP3, HTTP and FTP proxy policies. Each choice
 * is shown only when the wizard object reports no existing policy of that type. The constructor
 * builds the Swing layout, hides options by policy count, loads earlier choices from the
 * WizardObj, and then enables the mail server field to match the SMTP checkbox, in that order.
 * syncValues checks the selections, the mail server address and the presence of a usable external
 * IP, then writes the choices back to the same WizardObj. Label texts, messages and mnemonics are
 * static: they are set to English defaults and then overridden from a resource bundle when the
 * class loads.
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

public class ProxiesPane extends GenericWizardPane {
	static Logger logger = Logger.getLogger(ProxiesPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.antivirus.wiz.Resource";
	static ResourceBundle res = null;
	/**
	 * These copy the static strings at construction. The static block runs at class load, before
	 * any instance exists, so they hold the localized values.
	 */
	private final String TITLE = titleLabel;
	private final String TEXT1 = text1;
	private final String TEXT2 = text2;
	private static String PROMPT_DIALOG_TITLE;	

	/**
	 * Shared wizard state: initialize and populateValues read it, and syncValues writes it.
	 */
	private WizardObj wizardObj;

	private final JLabel lblTitle     = new JLabel(TITLE);
	private final JLabel lblImage     = new JLabel("");
	private final JLabel lblInfo1     = new JLabel(TEXT1);
	private final JLabel lblInfo2     = new JLabel();
	private final JLabel lblInfoIcon  = new JLabel("");
	
	private final JPanel      pnlSMTP           = new JPanel();
	private final JCheckBox   ckbSMTP           = new JCheckBox(SMTPCheckboxText);
	private final JLabel   	  lblMailServerIP   = new JLabel(mailServerIPText);
	private final IPTextField txtMailServerIP   = new IPTextField();
	private final JCheckBox   ckbPOP3           = new JCheckBox(POP3CheckboxText);
	private final JCheckBox   ckbHTTP           = new JCheckBox(HTTPCheckboxText);
	private final JCheckBox   ckbFTP            = new JCheckBox(FTPCheckboxText);
		
	/**
	 * The order matters: visibility must be set before values are loaded, and values must be
	 * loaded before the enable state is derived from them. Any failure is logged, and the pane is
	 * left partly built.
	 */
	public ProxiesPane(WizardObj wizardObj) {
		try {
			this.wizardObj = wizardObj;

			jbInit();
			initialize();
			populateValues();					
			initializeState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public String getPaneName() {		
		// Class.toString yields "class com.oblato.vpm.ui.antivirus.wiz.ProxiesPane", so the name
		// carries the "class " prefix.
		return ProxiesPane.class.toString();
	}

	/**
	 * Lays out a white header (bold title on the left, logo on the right, separator below) above a
	 * center area. The center area has the first info text, an indented column of checkboxes, and
	 * an info icon with the second text at the bottom.
	 */
	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout(0,2));
		{
			JPanel topPanel = new JPanel(new BorderLayout(0, 3));
			this.add(topPanel, BorderLayout.NORTH);
			topPanel.setBackground(Color.white);
			{
				JPanel tmpTopPanel = new JPanel(new BorderLayout());
				topPanel.add(tmpTopPanel, BorderLayout.CENTER);
				tmpTopPanel.setBackground(Color.white);
				tmpTopPanel.setBorder(new EmptyBorder(0, 15, 0, 0));
				{
					tmpTopPanel.add(lblTitle, BorderLayout.WEST);
					lblTitle.setFont(new Font("Dialog", Font.BOLD, 12));
					lblTitle.setForeground(Color.black);
					lblTitle.setVerticalAlignment(SwingConstants.CENTER);
				}
			}
			{
				JSeparator separtorLine = new JSeparator();
				topPanel.add(separtorLine, BorderLayout.SOUTH);
			}
			{
				topPanel.add(lblImage, BorderLayout.EAST);
				lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));
			}
		}
		{
			JPanel pnlCenter = new JPanel(new BorderLayout(0, 11));
			this.add(pnlCenter, BorderLayout.CENTER);
			pnlCenter.setBorder(new EmptyBorder(10, 20, 20, 20));
			{
				pnlCenter.add(lblInfo1, BorderLayout.NORTH);					
			}
			{
				VerticalFlowLayout v = new VerticalFlowLayout();
				v.setHgap(0);
				v.setVgap(4);
				v.setVerticalFill(false);
				JPanel tmpCenterPanel = new JPanel(v);
				pnlCenter.add(tmpCenterPanel, BorderLayout.CENTER);
				tmpCenterPanel.setBorder(new EmptyBorder(0, 15, 0, 0));
				// pnlSMTP groups the SMTP checkbox with its indented mail server row, so
				// initialize can show or hide the whole group at once.
				tmpCenterPanel.add(pnlSMTP);								
				tmpCenterPanel.add(ckbPOP3);
				tmpCenterPanel.add(ckbHTTP);
				tmpCenterPanel.add(ckbFTP);
				{
					{
						pnlSMTP.setLayout(new BorderLayout());
						pnlSMTP.add(ckbSMTP, BorderLayout.NORTH);
						{
							FlowLayout f = new FlowLayout(FlowLayout.LEFT, 0, 0);
							JPanel mailServerPanel = new  JPanel(f);
							pnlSMTP.add(mailServerPanel, BorderLayout.WEST);
							{ 											
								mailServerPanel.add(Box.createHorizontalStrut(15));												
								mailServerPanel.add(lblMailServerIP);
								mailServerPanel.add(Box.createHorizontalStrut(11));																							
								mailServerPanel.add(txtMailServerIP);
								// Only the width is fixed, at 135 pixels; the field keeps its own
								// preferred height.
								Dimension size = txtMailServerIP.getPreferredSize();
								txtMailServerIP.setPreferredSize(new Dimension(135, size.height));								
							}
						}
					}				
				}
			}
			{
				JPanel bottomPanel = new JPanel(new BorderLayout(5, 0));
				pnlCenter.add(bottomPanel, BorderLayout.SOUTH);
				{
					lblInfoIcon.setIcon(VpmUIManager.getIcon("info.icon"));
					bottomPanel.add(lblInfoIcon, BorderLayout.WEST);
				}
				{
					bottomPanel.add(lblInfo2, BorderLayout.CENTER);
				}
			}
		}		
		ckbSMTP.setMnemonic(sMne);
		lblMailServerIP.setDisplayedMnemonic(eMne);
		lblMailServerIP.setLabelFor(txtMailServerIP);		
		ckbPOP3.setMnemonic(pMne);
		ckbHTTP.setMnemonic(hMne);
		ckbFTP.setMnemonic(fMne);		
		// The SMTP listener is attached before populateValues runs. A setSelected there that
		// changes the state therefore also triggers the enable refresh.
		ckbSMTP.addItemListener(new ProxiesPane_ckbSMTP_itemAdapter(this));
		ckbPOP3.addActionListener(new ProxiesPane_ckbPOP3_actionAdapter(this));
	}

	private void initialize() {
		// {0} in TEXT2 becomes strGAV; with the defaults this reads "...and Gateway AntiVirus is
		// activated...".
		lblInfo2.setText(MessageFormat.format(TEXT2, new Object[] {strGAV}));
		// An option is offered only when no policy of that type exists yet. For example,
		// getNoPop3Policies() returning 2 hides the POP3 checkbox.
		if (wizardObj.getNoSmtpPolicies() == 0) {
			pnlSMTP.setVisible(true);								
		}else {
			pnlSMTP.setVisible(false);
		}
		if (wizardObj.getNoPop3Policies() == 0) {
			ckbPOP3.setVisible(true);								
		}else {
			ckbPOP3.setVisible(false);
		}
		if (wizardObj.getNoFtpPolicies() == 0) {
			ckbFTP.setVisible(true);								
		}else {
			ckbFTP.setVisible(false);
		}
		if (wizardObj.getNoHttpPolicies() == 0) {
			ckbHTTP.setVisible(true);								
		}else {
			ckbHTTP.setVisible(false);
		}
	}

	/**
	 * Must run after populateValues, because the mail server field's enabled state comes from the
	 * SMTP selection.
	 */
	public void initializeState() {
		guiComponentsState();	
		fireContentStatus(getContentState());
	}

	public void populateValues() {
		// Hidden options are forced off, so no hidden selection reaches syncValues. The mail
		// server address is loaded only when SMTP is offered.
		if (wizardObj.getNoSmtpPolicies() == 0) {
			ckbSMTP.setSelected(wizardObj.getToCreateSmtpPolicy());
			txtMailServerIP.setText(wizardObj.getMailServerIP());				    
		}else {
			ckbSMTP.setSelected(false);			
		}
		if (wizardObj.getNoPop3Policies() == 0) {
			ckbPOP3.setSelected(wizardObj.getToCreatePop3Policy());								
		}else {
			ckbPOP3.setSelected(false);			
		}
		if (wizardObj.getNoFtpPolicies() == 0) {
			ckbFTP.setSelected(wizardObj.getToCreateFtpPolicy());								
		}else {
			ckbFTP.setSelected(false);			
		}
		if (wizardObj.getNoHttpPolicies() == 0) {
			ckbHTTP.setSelected(wizardObj.getToCreateHttpPolicy());								
		}else {
			ckbHTTP.setSelected(false);			
		}				
	}

	/**
	 * With validate false, every check is skipped, the choices are written back and true is
	 * returned. With validate true, the first failed check shows an error dialog, moves focus and
	 * returns false before anything is written.
	 */
	public boolean syncValues(boolean validate) {
		if (validate) {
			// This passes when the wizard already has existing policies selected, even if no new
			// proxy checkbox is ticked.
			if (wizardObj.selectedExistingPoliciesCount() == 0 && ckbSMTP.isSelected() == false && 
				ckbPOP3.isSelected() == false && ckbFTP.isSelected() == false && ckbHTTP.isSelected() == false) {
				String msg = selectOnePolicy;		
				UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
				// Focus goes to the first checkbox that reports itself visible, in the order SMTP,
				// POP3, FTP, HTTP.
				if (ckbSMTP.isVisible()) {
					ckbSMTP.requestFocusInWindow();	
				}else if (ckbPOP3.isVisible()) {
					ckbPOP3.requestFocusInWindow();	
				}else if (ckbFTP.isVisible()) {
					ckbFTP.requestFocusInWindow();	
				}else if (ckbHTTP.isVisible()) {
					ckbHTTP.requestFocusInWindow();	
				}
				return false;
			}
			if (ckbSMTP.isVisible() && ckbSMTP.isSelected()) {			
				// The address is checked only when SMTP is both visible and ticked.
				if(txtMailServerIP.getText() == null) {
					String msg = specifyIPMailServer;		
					UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
					txtMailServerIP.requestFocusInWindow();
					return false;			
				}else {
					// isUsableHostIP returns null for an acceptable address; otherwise it returns
					// the message to show.
					String ipError = IpHelper.isUsableHostIP(txtMailServerIP.getText());
					if (ipError != null) {
						UtilDialog.error(this.getTopLevelAncestor(), ipError, PROMPT_DIALOG_TITLE);						
						txtMailServerIP.requestFocusInWindow();
						return false;						
					}
					// check if there is an external interface with a static IP
		            
		            String msg = "";
		            String selIp = "";
		            SystemParamsObj sysParams = (SystemParamsObj)wizardObj.getPropManager().getProp("system-parameters", "");
		            // A null drop-in flag counts as not drop-in, so the first external static IP
		            // is used instead.
		            Boolean dim = sysParams.getDropInMode();
		            if (dim != null && dim.booleanValue()) {
		                selIp = sysParams.getTransModeSystIP();
		            }
		            else {
		                selIp = ConfigUtils.getFirstExternalStaticIP(wizardObj.getPropManager());
		            }               
		            // A null or blank address means the default SMTP policy has no IP to use, so
		            // the sync is refused.
		            if (selIp == null || selIp.trim().length() == 0) {
		                msg = staticIPMsg;
		                UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);  
		                return false;
		            }                            		
				}
			}			
		}			
		// Write-back: each hidden option is stored as false, so only offered policies can be
		// created. A null mail server text is stored as an empty string.
		if (pnlSMTP.isVisible()) {			
			wizardObj.setToCreateSmtpPolicy(ckbSMTP.isSelected());
			String sml = txtMailServerIP.getText();
			if (sml == null){
				sml = "";
			}
			wizardObj.setMailServerIP(sml);				
		}else {			
			wizardObj.setToCreateSmtpPolicy(false);
			wizardObj.setMailServerIP("");							
		}
		if (ckbPOP3.isVisible()) {			
			wizardObj.setToCreatePop3Policy(ckbPOP3.isSelected());
		}else {			
			wizardObj.setToCreatePop3Policy(false);			
		}
		if (ckbFTP.isVisible()) {			
			wizardObj.setToCreateFtpPolicy(ckbFTP.isSelected());
		}else {			
			wizardObj.setToCreateFtpPolicy(false);			
		}
		if (ckbHTTP.isVisible()) {			
			wizardObj.setToCreateHttpPolicy(ckbHTTP.isSelected());
		}else {			
			wizardObj.setToCreateHttpPolicy(false);			
		}
		return true;
		
	}

	/**
	 * Only the SMTP selection matters: the mail server label and field are enabled exactly when
	 * SMTP is ticked.
	 */
	private void guiComponentsState(){
		boolean ckb = ckbSMTP.isSelected();
		lblMailServerIP.setEnabled(ckb);
		txtMailServerIP.setEnabled(ckb);
	}
	
	/**
	 * Constant true, so fireContentStatus always receives true from this pane; missing selections
	 * are reported by syncValues instead.
	 */
	public boolean getContentState() {
		return true;		
	}

    /**
     * Reached through the item adapter on each SMTP selection change. It refreshes field
     * enablement, re-reports content status, and logs any failure instead of letting it reach the
     * event thread.
     */
    void ckbSMTP_itemStateChanged(ItemEvent e) {
		try{
			guiComponentsState();
			fireContentStatus(getContentState());
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
    }


	/**
	 * Reached through the action adapter when the POP3 checkbox is clicked; it performs the same
	 * refresh as the SMTP handler.
	 */
	void ckbPOP3_actionPerformed(ActionEvent e) {
		try{
			guiComponentsState();
			fireContentStatus(getContentState());
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
	}

	static {
        res = null;
        // Defaults are set before the bundle is loaded, so every string and mnemonic has a value
        // even if loading throws; in that case initLocalization is skipped. The dialog title is
        // assigned outside the try, so it is set regardless.
        try {
        	resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();        	
        }
        catch (Throwable t){
            logger.error(t.getMessage(), t);
        }
        PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;   
    }
    
    /**
     * English fallbacks; initLocalization replaces only the entries whose resource key returns a
     * non-null value.
     */
    private static void resourceDefaults() {
		titleLabel = "Create new proxy policies";
		text1 = "<html>If you want to create additional proxy policies, select the one you want.</html>";
		text2 = "<html>A basic proxy configuration is created and {0} is activated. You can edit the configuration when the wizard is complete.</html>";
			
		SMTPCheckboxText         = "Incoming SMTP";
		mailServerIPText         = "Email server IP address:";		
		POP3CheckboxText         = "POP3";
		HTTPCheckboxText         = "HTTP Client (on port 80)";
		FTPCheckboxText          = "FTP";
		
		selectOnePolicy          = "You must select at least one proxy policy.";
		specifyIPMailServer 	 = "You must specify an IP address of the email server.";
        staticIPMsg              = "Creating a default SMTP policy requires there exists at least one External interface with a static IP, DHCP (static), or PPPoE (static).\n" +
        "If your External interface is configured with a dynamic IP, you can create a desired SMTP policy prior to using this wizard.";

   
		// Mnemonic keys for the SMTP, email server IP, POP3, HTTP and FTP controls, applied at the
		// end of jbInit.
		sMne = 'S';
		eMne = 'E';		
		pMne = 'P';
		hMne = 'H';
		fMne = 'F';
		
		strGAV = "Gateway AntiVirus";
		strVB  = "VirusBlocker";
		
    }
	
	/**
	 * These fields have no initializers, so declaring them after the static block does not reset
	 * the values it assigned. Adding an initializer here would overwrite them at class load.
	 */
	private static char sMne;
	private static char eMne;	
	private static char pMne;
	private static char hMne;
	private static char fMne;
		
	private static String titleLabel;
	private static String text1;
	private static String text2;

	private static String SMTPCheckboxText;
	private static String mailServerIPText;
	private static String POP3CheckboxText;
	private static String HTTPCheckboxText;
	private static String FTPCheckboxText;
	
	private static String selectOnePolicy;
	private static String specifyIPMailServer;	
    private static String staticIPMsg;

    // these are used for String substitution in the UI text
    private static String strVB;
    private static String strGAV;
						
	/**
	 * Each lookup overrides a default only when it returns non-null. All lookups share one try, so
	 * the first exception skips every later key, and those keys keep their defaults. An example is
	 * charAt(0) on a mnemonic string that is blank after trimming.
	 */
	private static void initLocalization() {
		try { 
			String s; 
			s = LocalizeUtils.getResStr(res, "proxiesPane.ui.titleLabel");
			if (s != null) {
				titleLabel     = s;	
			}
			
			s = LocalizeUtils.getResStr(res, "ui.strVB");
			if (s != null) {
				strVB     = s;	
			}									

			s = LocalizeUtils.getResStr(res, "ui.strGAV");
			if (s != null) {
				strGAV     = s;	
			}									

			
			s = LocalizeUtils.getResStr(res, "proxiesPane.ui.text1");
			if (s != null) {
				text1     = s;	
			}
			
			s = LocalizeUtils.getResStr(res, "proxiesPane.ui.text2");
			if (s != null) {
				text2     = s;	
			}											
			
			s = LocalizeUtils.getResStr(res, "proxiesPane.ui.SMTPCheckboxText");
			if (s != null) {
				SMTPCheckboxText     = s;	
			}
			
			s = LocalizeUtils.getResStr(res, "proxiesPane.ui.mailServerIPText");
			if (s != null) {
				mailServerIPText     = s;	
			}

			s = LocalizeUtils.getResStr(res, "proxiesPane.ui.POP3CheckboxText");
			if (s != null) {
				POP3CheckboxText     = s;	
			}

			s = LocalizeUtils.getResStr(res, "proxiesPane.ui.HTTPCheckboxText");
			if (s != null) {
				HTTPCheckboxText     = s;	
			}										
			
			s = LocalizeUtils.getResStr(res, "proxiesPane.ui.FTPCheckboxText");
			if (s != null) {
				FTPCheckboxText     = s;	
			}

			// Mnemonics
			s = LocalizeUtils.getResStr(res, "proxiesPane.ui.sMne.mne");
			if (s != null) {
				// Only the first non-space character is used; for example, " s" yields 's'.
				sMne = s.trim().charAt(0);	
			}
			
			s = LocalizeUtils.getResStr(res, "proxiesPane.ui.eMne.mne");
			if (s != null) {
				eMne = s.trim().charAt(0);	
			}									

			s = LocalizeUtils.getResStr(res, "proxiesPane.ui.pMne.mne");
			if (s != null) {
				pMne = s.trim().charAt(0);	
			}

			s = LocalizeUtils.getResStr(res, "proxiesPane.ui.hMne.mne");
			if (s != null) {
				hMne = s.trim().charAt(0);	
			}
			
			s = LocalizeUtils.getResStr(res, "proxiesPane.ui.fMne.mne");
			if (s != null) {
				fMne = s.trim().charAt(0);	
			}
			
			s = LocalizeUtils.getResStr(res, "proxiesPane.msg.selectOnePolicy");
			if (s != null) {
				selectOnePolicy = s;	
			}
			
			s = LocalizeUtils.getResStr(res, "proxiesPane.msg.specifyIPMailServer");
			if (s != null) {
				specifyIPMailServer = s;	
			}
			
            s = LocalizeUtils.getResStr(res, "proxiesPane.msg.staticIPMsg");
            if ( s != null ) {
                staticIPMsg = s;
            }            														 											 												
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
