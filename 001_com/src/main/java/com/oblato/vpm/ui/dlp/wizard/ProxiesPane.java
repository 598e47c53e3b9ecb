/*
 * Wizard page that offers to create new SMTP, HTTP and FTP proxy policies with DLP turned on,
 * through one check box per protocol. Each check box is shown only when the wizard object reports
 * no existing proxy of that kind. The caller reads the choices back through isSmtpSelected,
 * isHttpSelected and isFtpSelected. Labels, texts and mnemonic letters are static strings with
 * English defaults, overridden from the resource bundle when the class loads, before any instance
 * builds its components.
 */
package com.oblato.vpm.ui.dlp.wizard;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.dlp.DLPUtil;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class ProxiesPane extends GenericWizardPane { 
	
	static Logger               logger = Logger.getLogger(ProxiesPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.dlp.wizard.Resource";
	static ResourceBundle       res = null;
	static {
		// Defaults come first, so a failure while loading the bundle still leaves usable text. The
		// static fields below have no initializer, so they keep these values.
		try {
		resourceDefaults();
		res = WgResourceBundleLoader.getBundle(resourceFile);
		initLocalization();
		} catch(Throwable tw) {logger.error(tw.getMessage(),tw);}
	}
	private static String strDLP;
	
	private static String titleLabel;
	private static String text1;
	private static String text2;
	private static String SMTPCheckboxText;
	private static String HTTPCheckboxText;
	private static String FTPCheckboxText;
	
    private static String selectOnePolicy;
    
    /**
     * Mnemonic characters for the three check boxes, by default 'S', 'H' and 'F'.
     */
    private static char sMne; 
    private static char hMne; 
    private static char fMne; 
	
    private static String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
	
	private DLPWizardObj wizardObj; 
	/**
	 * These field initializers run only after class initialization has finished, so they read the
	 * localized text.
	 */
	private final JLabel  lblInfo1 = new JLabel(text1);            //infoString
	private final JLabel  lblInfo2 = new JLabel();
	
	private final  JCheckBox  ckbSMTP = new JCheckBox(SMTPCheckboxText);
    private final  JCheckBox  ckbHTTP = new JCheckBox(HTTPCheckboxText);
    private final  JCheckBox  ckbFTP = new JCheckBox(FTPCheckboxText);
    
	public ProxiesPane(DLPWizardObj wizardObj) {
		try {
			
			this.wizardObj = wizardObj;
						
			jbInit();
			initialize();
			populateValues();
			
		} catch(Throwable tw) {
			tw.printStackTrace();
			logger.error(tw.getMessage(),tw);
		}
	}
	
	
	public  String getPaneName() { 
		return ProxiesPane.class.toString() ;
	}
	
	private void jbInit() throws Exception{
		this.setLayout(new BorderLayout(0,2));
			
		add(DLPUtil.createWizardTitlePanel(titleLabel), BorderLayout.NORTH) ;
		
		JPanel body = new JPanel( new BorderLayout(0, 11)) ;	
		body.setBorder(new EmptyBorder(10, 20, 20, 20)) ;
		body.add(lblInfo1, BorderLayout.NORTH) ;
		

		add(body, BorderLayout.CENTER) ;
 
		JPanel pSMTP_HTTP = new JPanel();
        pSMTP_HTTP.setLayout(new BoxLayout(pSMTP_HTTP,BoxLayout.Y_AXIS));  
        body.add(pSMTP_HTTP,BorderLayout.CENTER);
        pSMTP_HTTP.setBorder(new EmptyBorder(0, 15, 0, 0));
        
        pSMTP_HTTP.add(ckbSMTP);      
        pSMTP_HTTP.add(ckbHTTP);
        pSMTP_HTTP.add(ckbFTP);       
              	
        MessagePanel infoMsg = MessagePanel.InfoMessagePanel();
        // With the defaults this reads "A basic proxy configuration is created and Data Loss
        // Prevention is activated. You can edit the configuration when the wizard is complete."
        infoMsg.setMessage(MessageFormat.format(text2, new String[]{strDLP}));
        infoMsg.setBorder(new EmptyBorder(0, 15,25,15));
        add(infoMsg, BorderLayout.SOUTH);
        
        ckbSMTP.setMnemonic(sMne);
        ckbHTTP.setMnemonic(hMne);
        ckbFTP.setMnemonic(fMne);
        
	}
	private void initialize() {
        lblInfo2.setText(MessageFormat.format(text2, new String[]{strDLP}));
                        	 
        // A check box is hidden when a proxy of that kind already exists. Hidden boxes start
        // unselected, and nothing in this class selects them.
        ckbSMTP.setVisible(! wizardObj.isSmtpProxyExist());
        ckbFTP.setVisible(! wizardObj.isFtpProxyExist());
        ckbHTTP.setVisible(! wizardObj.isHttpProxyExist());

	}

	/**
	 * Validation passes when the wizard object has a selected policy or any check box is ticked.
	 * Only when all four are false does it show the error and return false; without validate it
	 * always returns true.
	 */
	public boolean syncValues(boolean validate) {		
		if(validate) {				
			//User must select at least one policy 
			if((! this.wizardObj.isPolicySelected()) && (!ckbSMTP.isSelected()) && (! ckbFTP.isSelected())&& (! ckbHTTP.isSelected()) ) {
				UtilDialog.error(this.getTopLevelAncestor(), selectOnePolicy,PROMPT_DIALOG_TITLE);
				return false ;
			}
		}
		
		return true;
	}
	
	
	public boolean getContentState(){
		return true;
	}
	
	/*default resources, in case resource file missing.
	 */
	private static void resourceDefaults() {
		titleLabel = "Create new proxy policies";
		text1 = "<html>If you want to create additional proxy policies, select the one you want.</html>";
		text2 = "A basic proxy configuration is created and {0} is activated. You can edit the configuration when the wizard is complete.";
		SMTPCheckboxText = "SMTP";
		HTTPCheckboxText = "HTTP";
		FTPCheckboxText = "FTP";
		
	    selectOnePolicy   = "You must select at least one proxy policy.";
	    sMne = 'S'; 
	    hMne = 'H'; 
	    fMne = 'F'; 
	    strDLP = "Data Loss Prevention";
	}
	
	/*Override the default resources with the localized ones that are present.
	 */
	private static void initLocalization() {
		try {
			String str = null;
			str = LocalizeUtils.getResStr(res, "proxiesPane.ui.titleLabel");
			if(str != null) titleLabel = str;
			str = LocalizeUtils.getResStr(res, "ui.strDLP");
		    if(str != null) strDLP = str;
			str = LocalizeUtils.getResStr(res, "proxiesPane.ui.text1");
			if(str != null) text1 = str;
			str = LocalizeUtils.getResStr(res, "proxiesPane.ui.text2");
			if(str != null) text2 = str;
			str = LocalizeUtils.getResStr(res, "proxiesPane.ui.SMTPCheckboxText");
			if(str != null) SMTPCheckboxText = str;
			str = LocalizeUtils.getResStr(res, "proxiesPane.ui.HTTPCheckboxText");
			if(str != null) HTTPCheckboxText = str;
			str = LocalizeUtils.getResStr(res, "proxiesPane.ui.FTPCheckboxText");
			if(str != null) FTPCheckboxText = str;
			
			str = LocalizeUtils.getResStr(res, "proxiesPane.ui.sMne.mne");
			// The first character of the trimmed value becomes the mnemonic. A blank value makes
			// charAt(0) throw, and the catch below then leaves this key and every later key at its
			// default.
			if(str != null) sMne = str.trim().charAt(0);
			str = LocalizeUtils.getResStr(res, "proxiesPane.ui.hMne.mne");
			if(str != null) hMne = str.trim().charAt(0);
			str = LocalizeUtils.getResStr(res, "proxiesPane.ui.fMne.mne");
			if(str != null) fMne = str.trim().charAt(0);
			
			
			str                = LocalizeUtils.getResStr(res, "policiesPane.ui.selectOnePolicy");
			if(str != null) selectOnePolicy = str;
							
		} catch (Throwable tw){
			tw.printStackTrace();
			logger.error(tw.getMessage(), tw);
		}
	} 
	
	
    /**
     * These return the live check box states at call time; syncValues does not copy them into the
     * wizard object.
     */
    public boolean isSmtpSelected (){
    	return ckbSMTP.isSelected();
    }
    
    public boolean isHttpSelected (){
    	return ckbHTTP.isSelected();
    }
    
    public boolean isFtpSelected (){
    	return ckbFTP.isSelected();
    }
	  
}
