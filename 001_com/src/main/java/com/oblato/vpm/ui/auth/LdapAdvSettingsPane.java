/*
 * Builds a six-row form for editing the LDAP attribute names held in an AuthDomainObj.LdapSetting,
 * and writes the edits back only when ok() accepts them. Static code fills label and message
 * strings with English defaults, then replaces each one found in the resource bundle; instance
 * fields read those strings when the pane is built. The constructor lays out the form, copies the
 * setting's six attribute names into text fields and reports the content state. On ok(), the
 * content state and the length checks in validateValues run first, and only if both pass does
 * syncValues copy the trimmed field text into the same setting object the caller passed in.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class LdapAdvSettingsPane extends AbstractPropPane implements ActionListener {
	static Logger logger = Logger.getLogger(LdapAdvSettingsPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	static ResourceBundle res = null;
	/**
	 * Set to true only as the last step of the constructor; actionPerformed ignores events until
	 * then, and it stays false if construction threw.
	 */
	private boolean doneInit = false;
	/**
	 * The caller's setting object itself, not a copy: syncValues writes into it, so the caller
	 * sees the new names once ok() returns 0.
	 */
	private AuthDomainObj.LdapSetting ldapSettingObj;	

	/* Variables the adv settings pane */
	private JPanel pnlAdvanced = new JPanel();
	/**
	 * Each label takes its text from the static strings when a pane is constructed, which is after
	 * the static block has set the defaults and any localized replacements.
	 */
	private JLabel lblPrimIPAttrbStr = new JLabel(ipAttributeStringLbl, SwingConstants.RIGHT);
	private JLabel lblPrimMaskAttrbStr = new JLabel(netmaskAttributeStringLbl, SwingConstants.RIGHT);
	private JLabel lblPrimDNSAttrbStr = new JLabel(dnsAttributeStringLbl, SwingConstants.RIGHT);
	private JLabel lblPrimWINSAttrbStr = new JLabel(winsAttributeStringLbl, SwingConstants.RIGHT);	
	private JLabel lblPrimLeaseTimeAttrbStr = new JLabel(leaseTimeAttributeStringLbl, SwingConstants.RIGHT);	
	private JLabel lblPrimIdleTOAttrbStr = new JLabel(idleTimeoutAttributeStringLbl, SwingConstants.RIGHT);
	private JTextField  txtPrimIPAttrbStr = new JTextField();
	private JTextField  txtPrimMaskAttrbStr = new JTextField();
	private JTextField  txtPrimDNSAttrbStr = new JTextField();
	private JTextField  txtPrimWINSAttrbStr = new JTextField();
	private JTextField  txtPrimLeaseTimeAttrbStr = new JTextField();	
	private JTextField  txtPrimIdleTOAttrbStr = new JTextField();
		       
    /**
     * Set during class initialization by resourceDefaults and possibly replaced by
     * initLocalization.
     */
    private static String errorDialogTitle;
	private static String ipAttributeStringLbl;
	private static String netmaskAttributeStringLbl;
	private static String dnsAttributeStringLbl;
	private static String winsAttributeStringLbl;
	private static String leaseTimeAttributeStringLbl;
	private static String idleTimeoutAttributeStringLbl;
	private static String ipAttributeStringWarnMsg;
	private static String netmaskAttributeStringWarnMsg;
	private static String dnsAttributeStringWarnMsg;
	private static String winsAttributeStringWarnMsg;
	private static String leaseTimeAttributeStringWarnMsg;
	private static String idleTimeoutAttributeStringWarnMsg;
	private static String notInValidStateMsg;
	
    static {
        // Defaults are set before the bundle is loaded, so if getBundle throws, the catch logs it
        // and the English strings stay in use.
        try{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
       }catch (Throwable e) {
           logger.error(e.getMessage(), e);
       }
   }

    /**
     * Constructor for LdapAdvSettingsPane.
     */
    public LdapAdvSettingsPane(AuthDomainObj.LdapSetting ldapSettingObj) {
        super();
    	// The order matters: populateValues needs the fields that jbInit lays out, and state is
    	// reported only after values are in place. If ldapSettingObj is null, populateValues
    	// throws, the catch logs it and doneInit stays false.
    	try{
    		this.ldapSettingObj= ldapSettingObj;
    		jbInit();
            initialize();
            populateValues();
            initializeState();
            doneInit=true;
        }catch(Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
     }

    /**
     * Initialize
     * @throws Exception
     */
    private void jbInit() throws Exception {


		int[] labelLen = {0,0,0,0,0,0};
    
    	this.setLayout(new BorderLayout());
    	
    	/* Add the advanced panel to the center */    	
    	this.add(this.pnlAdvanced, BorderLayout.CENTER);
    	// Six rows of label and field pairs, 10 px between columns and 5 px between rows;
    	// GridLayout fills cells row by row, so the add order below puts each label left of its
    	// field.
    	this.pnlAdvanced.setLayout(new GridLayout(6,2,10,5));    	        
    	
    	// Sort the label widths to find the widest one
		labelLen[0] = (int) this.lblPrimIPAttrbStr.getPreferredSize().getWidth();
		labelLen[1] = (int) this.lblPrimMaskAttrbStr.getPreferredSize().getWidth();
		labelLen[2] = (int) this.lblPrimDNSAttrbStr.getPreferredSize().getWidth();
		labelLen[3] = (int) this.lblPrimWINSAttrbStr.getPreferredSize().getWidth();
		labelLen[4] = (int) this.lblPrimLeaseTimeAttrbStr.getPreferredSize().getWidth();
		labelLen[5] = (int) this.lblPrimIdleTOAttrbStr.getPreferredSize().getWidth();
		// Sorting puts the widest label last; for example widths 120, 150, 130, 140, 170 and 160
		// sort to end with 170, which becomes 175 after the margin below.
		Arrays.sort(labelLen);

		int maxlabelLen = labelLen[labelLen.length-1];
		// Increase the MAX size to cover the empty space at the lhs
		maxlabelLen += 5;

		// Every label gets the same preferred size, the widest width plus 5 and the height of the
		// IP label, so no label is narrower than the longest text.
		Dimension dim = lblPrimIPAttrbStr.getPreferredSize();
		dim = new Dimension(maxlabelLen, (int) dim.getHeight());
		
		this.lblPrimIPAttrbStr.setPreferredSize(dim);
		this.lblPrimMaskAttrbStr.setPreferredSize(dim);
		this.lblPrimDNSAttrbStr.setPreferredSize(dim);
		this.lblPrimWINSAttrbStr.setPreferredSize(dim);
		this.lblPrimLeaseTimeAttrbStr.setPreferredSize(dim);
		this.lblPrimIdleTOAttrbStr.setPreferredSize(dim);
		
    	/* Add components to the panel */  
    	this.pnlAdvanced.add(lblPrimIPAttrbStr);
    	this.pnlAdvanced.add(txtPrimIPAttrbStr);
    	this.pnlAdvanced.add(lblPrimMaskAttrbStr);
    	this.pnlAdvanced.add(txtPrimMaskAttrbStr);
    	this.pnlAdvanced.add(lblPrimDNSAttrbStr);
    	this.pnlAdvanced.add(txtPrimDNSAttrbStr);
    	this.pnlAdvanced.add(lblPrimWINSAttrbStr);
    	this.pnlAdvanced.add(txtPrimWINSAttrbStr);
    	this.pnlAdvanced.add(lblPrimLeaseTimeAttrbStr);
    	this.pnlAdvanced.add(txtPrimLeaseTimeAttrbStr);
    	this.pnlAdvanced.add(lblPrimIdleTOAttrbStr);
    	this.pnlAdvanced.add(txtPrimIdleTOAttrbStr);

    }
    
    private void initialize() {		
    }

    /**
     * Same pair of steps as actionPerformed: recompute component state, then report whether the
     * content is good.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }


    private void populateValues() {
    	// Copies the stored names unchanged; JTextField.setText treats null as empty text.
    	txtPrimIPAttrbStr.setText(ldapSettingObj.getAttrNameIP());
    	txtPrimMaskAttrbStr.setText(ldapSettingObj.getAttrNameMask());
    	txtPrimDNSAttrbStr.setText(ldapSettingObj.getAttrNameDnsIP());
    	txtPrimWINSAttrbStr.setText(ldapSettingObj.getAttrNameWinsIP());
    	txtPrimLeaseTimeAttrbStr.setText(ldapSettingObj.getAttrNameSessTimeout());
    	txtPrimIdleTOAttrbStr.setText(ldapSettingObj.getAttrNameIdleTimeout());
    }
    
 
    /**
     * Trimmed text is stored, so leading or trailing blanks typed in a field never reach the
     * setting; called only from ok() after both checks pass.
     */
    private void syncValues() {
    	ldapSettingObj.setAttrNameIP(((txtPrimIPAttrbStr.getText()).trim()));
    	ldapSettingObj.setAttrNameMask(((txtPrimMaskAttrbStr.getText()).trim()));
    	ldapSettingObj.setAttrNameDnsIP(((txtPrimDNSAttrbStr.getText()).trim()));
    	ldapSettingObj.setAttrNameWinsIP(((txtPrimWINSAttrbStr.getText()).trim()));
    	ldapSettingObj.setAttrNameSessTimeout(((txtPrimLeaseTimeAttrbStr.getText()).trim()));
    	ldapSettingObj.setAttrNameIdleTimeout(((txtPrimIdleTOAttrbStr.getText()).trim()));
    }

    
    private void guiComponentsState() {
    }

    /**
     * Returns true if data in the panel is in good state
     * @return boolean
     */
    public boolean getContentState() {
        // No step sets good to false, so this returns true in every case and the rejection in ok()
        // comes from validateValues.
        boolean good = true;
        UIManager.getColor("Label.foreground");
        
        return good;
    }
    
    /**
     * Validate input values.
     * @return  boolean
     */
    public boolean validateValues(){
    	// Checks run in field order and stop at the first value that is too long: a warning is
    	// shown, that field gets focus, and false is returned. Length is measured after trimming,
    	// so 33 characters with one leading and one trailing blank pass as 31; empty text is not
    	// rejected here.
    	if(((txtPrimIPAttrbStr.getText()).trim()).length() > 31){
			UtilDialog.warn(getTopLevelAncestor(), ipAttributeStringWarnMsg, errorDialogTitle);
			txtPrimIPAttrbStr.requestFocus();			
			return false;
    	}
    	
    	if(((txtPrimMaskAttrbStr.getText()).trim()).length() > 31){
			UtilDialog.warn(getTopLevelAncestor(), netmaskAttributeStringWarnMsg, errorDialogTitle);
			txtPrimMaskAttrbStr.requestFocus();			
			return false;
		}
    	
    	if(((txtPrimDNSAttrbStr.getText()).trim()).length() > 31){
			UtilDialog.warn(getTopLevelAncestor(), dnsAttributeStringWarnMsg, errorDialogTitle);
			txtPrimDNSAttrbStr.requestFocus();			
			return false;
		}
    	
    	if(((txtPrimWINSAttrbStr.getText()).trim()).length() > 31){
			UtilDialog.warn(getTopLevelAncestor(), winsAttributeStringWarnMsg, errorDialogTitle);
			txtPrimWINSAttrbStr.requestFocus();			
			return false;
		}
    	
    	if(((txtPrimLeaseTimeAttrbStr.getText()).trim()).length() > 31){
			UtilDialog.warn(getTopLevelAncestor(), leaseTimeAttributeStringWarnMsg, errorDialogTitle);
			txtPrimLeaseTimeAttrbStr.requestFocus();			
			return false;
		}	

    	if(((txtPrimIdleTOAttrbStr.getText()).trim()).length() > 31){
			UtilDialog.warn(getTopLevelAncestor(), idleTimeoutAttributeStringWarnMsg, errorDialogTitle);
			txtPrimIdleTOAttrbStr.requestFocus();			
			return false;
		}
    	
    	return true;
    }
    /**
     * actionPerformed
     * @param event
     */
    public void actionPerformed(ActionEvent event) {
        // Events that arrive during construction are ignored, so state is never reported from a
        // half-built form.
        if (! this.doneInit) return;

        try {
            guiComponentsState();
            fireContentStatus(getContentState());
        }catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Returns 0 if the panel content is ok, 1 otherwise.
     */
    public int ok() {
        // Returns 0 only when both checks pass and syncValues finished; a failed check returns 1
        // before syncValues runs, leaving the setting object unchanged, and any exception also
        // yields 1.
        try {
            if (getContentState()==false) {
                UtilDialog.error(getTopLevelAncestor(), notInValidStateMsg
                                , errorDialogTitle);
                return 1;
            }
            
            if(this.validateValues() == false){
            	return 1;
            }
            
            syncValues();
            return 0;
        } catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return 1;
    }
   

    /**
     * English defaults, used for any key that initLocalization cannot find.
     */
    private static void resourceDefaults(){
        errorDialogTitle = "Error";
        ipAttributeStringLbl = "IP Attribute String:";
        netmaskAttributeStringLbl = "Netmask Attribute String:";
        dnsAttributeStringLbl = "DNS Attribute String:";
    	winsAttributeStringLbl = "WINS Attribute String:";
    	leaseTimeAttributeStringLbl = "Lease Time Attribute String:";
    	idleTimeoutAttributeStringLbl = "Idle Timeout Attribute String:";
        ipAttributeStringWarnMsg = "IP Attribute String must be between 1-31 characters.";
        netmaskAttributeStringWarnMsg = "Netmask Attribute String must be between 1-31 characters.";
        dnsAttributeStringWarnMsg = "DNS Attribute String must be between 1-31 characters.";
        winsAttributeStringWarnMsg = "WINS Attribute String must be between 1-31 characters.";
        leaseTimeAttributeStringWarnMsg = "Lease Time Attribute String must be between 1-31 characters.";
        idleTimeoutAttributeStringWarnMsg = "Idle Timeout Attribute String must be between 1-31 characters.";
        notInValidStateMsg = "Not in valid state";
    }

    private  static void initLocalization(){
        // One try covers every lookup, so an exception on one key leaves that key and all later
        // ones at their defaults; a null lookup only skips its own key.
        try{
            String tmpStr;

            
            // The error title uses a shared key without the LdapAdvSettingsPane prefix.
            tmpStr= LocalizeUtils.getResStr(res, "ui.errorDialogTitle");
            if (tmpStr!=null) {
                errorDialogTitle =tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LdapAdvSettingsPane.ui.ipAttributeStringLbl");
            if (tmpStr != null) {
				ipAttributeStringLbl = tmpStr;
            }    
            
            tmpStr = LocalizeUtils.getResStr(res, "LdapAdvSettingsPane.ui.netmaskAttributeStringLbl");
            if (tmpStr != null) {
            	netmaskAttributeStringLbl = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "LdapAdvSettingsPane.ui.dnsAttributeStringLbl");
            if (tmpStr != null) {
            	dnsAttributeStringLbl = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "LdapAdvSettingsPane.ui.winsAttributeStringLbl");
            if (tmpStr != null) {
            	winsAttributeStringLbl = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "LdapAdvSettingsPane.ui.leaseTimeAttributeStringLbl");
            if (tmpStr != null) {
            	leaseTimeAttributeStringLbl = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "LdapAdvSettingsPane.ui.idleTimeoutAttributeStringLbl");
            if (tmpStr != null) {
            	idleTimeoutAttributeStringLbl = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "LdapAdvSettingsPane.msg.ipAttributeStringWarnMsg");
            if (tmpStr != null) {
            	ipAttributeStringWarnMsg = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "LdapAdvSettingsPane.msg.netmaskAttributeStringWarnMsg");
            if (tmpStr != null) {
            	netmaskAttributeStringWarnMsg = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "LdapAdvSettingsPane.msg.dnsAttributeStringWarnMsg");
            if (tmpStr != null) {
            	dnsAttributeStringWarnMsg = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "LdapAdvSettingsPane.msg.winsAttributeStringWarnMsg");
            if (tmpStr != null) {
            	winsAttributeStringWarnMsg = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "LdapAdvSettingsPane.msg.leaseTimeAttributeStringWarnMsg");
            if (tmpStr != null) {
            	leaseTimeAttributeStringWarnMsg = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "LdapAdvSettingsPane.msg.idleTimeoutAttributeStringWarnMsg");
            if (tmpStr != null) {
            	idleTimeoutAttributeStringWarnMsg = tmpStr;
            }
            
            tmpStr= LocalizeUtils.getResStr(res, "LdapAdvSettingsPane.msg.notInValidStateMsg");
            if (tmpStr!=null) {
            	notInValidStateMsg =tmpStr;
            }
        }catch(Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

}
