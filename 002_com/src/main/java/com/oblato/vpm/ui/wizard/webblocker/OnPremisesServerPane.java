/*
 * Swing form for adding or editing one on-premises server entry: display name, address, port with
 * a TLS flag, and an authentication key. The constructor picks a blank or cloned working object,
 * builds the layout, attaches the key-field listener, fills the fields from the working object and
 * reports the content state, and only then sets doneInit so the listener ignores text set during
 * setup. On ok(), validateValues checks each field and compares it against the other entries in
 * the caller's list, and only if all checks pass does syncValues copy the fields into clonedObj,
 * which getUserObject hands back. Label and message texts are static: English defaults are set
 * first and then overridden from the resource bundle once, when the class loads.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * On-Premises server pane
 */
public class OnPremisesServerPane extends AbstractPropPane {
static Logger logger = Logger.getLogger(OnPremisesServerPane.class);	
	
	/**
	 * i18n
	 */
	static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource"; //NOI18N
	/**
	 * Stays null if bundle loading throws, in which case every text keeps its default from
	 * resourceDefaults.
	 */
	static ResourceBundle res = null;
	
	/**
	 * Read by the instance field initializers below, so these must be set before the first pane is
	 * built, which the static block guarantees.
	 */
	static private String addressLbl;
	static private String displayNameLbl;
	static private String portLbl;
	static private String useTlsCkb;
	static private String licenseLbl;
	
	/**
	 * Shown by validateValues; portMsg and licenseMaxLenMsg are MessageFormat patterns taking one
	 * argument as {0}.
	 */
	static private String mustEnterValidHostNameMsg;
	static private String mustEnterDisplayNameMsg;
	static private String mustEnterLicenseMsg;
	static private String licenseMustIncludeASCIIOnlyMsg;
	static private String hostNameExistsMsg;
	static private String displayNameExistsMsg;
	static private String portMsg;
	static private String licenseMaxLenMsg;
	
	/** load default values first */
	static{
		try{
			// Defaults run before the bundle lookup so a missing bundle or key still leaves
			// readable text instead of null.
			resourceDefaults();
			
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	/** ui objects */
	private JLabel lblAddress = new JLabel(addressLbl);
	private JTextField txtHostname = new JTextField();
	private JLabel lblDisplayName = new JLabel(displayNameLbl);
	private JTextField txtDisplayName = new JTextField();
	private JLabel lblPort = new JLabel(portLbl);
	/**
	 * Starts at 443 and accepts 1 to 65535 in steps of 1; populateValues replaces the start value
	 * with the entry's port.
	 */
	private IntSpinner spnPort = new IntSpinner(443, 1, 65535, 1);
	private JCheckBox ckbTLS = new JCheckBox(useTlsCkb);
	private JLabel lblLicense = new JLabel(licenseLbl);
	private JPasswordField pwdLicense = new JPasswordField();
	
	/** method parameters */
	private IPropertyManager propManager;
	/**
	 * Used only for reading, to reject a host name or display name that another row already uses.
	 */
	private ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> existingEntries; //entries in the edit table
	/**
	 * The constructor treats any negative value as a new entry; with a negative index the
	 * duplicate loop never skips a row, so every existing entry is compared.
	 */
	private int entryNo; //-1 for new entry
	
	/**
	 * Becomes true only when the user edits the key field after setup; it decides whether the key
	 * is rechecked and re-encrypted on ok().
	 */
	private boolean licenseChanged = false;
	
	/** whether init is finished */
	private boolean doneInit = false;
	
	/**
	 * Working object that receives the edits, so the entry in existingEntries is never modified by
	 * this pane.
	 */
	private WebBlockerGlobalSettingsObj.OnPremisesServer clonedObj;
	
    /** 
     * Constructor
     */
    public OnPremisesServerPane(IPropertyManager propManager,
    		ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> existingEntires,
    		int entryNo) {
    	// The call order matters: layout before listener, listener before populateValues, and
    	// doneInit last so that populateValues's setText does not count as a user edit.
    	try {
    		doneInit = false;
    		this.propManager = propManager;
    		this.existingEntries = existingEntires;
    		this.entryNo = entryNo;
    		
    		if(entryNo < 0){
    			clonedObj = new WebBlockerGlobalSettingsObj.OnPremisesServer();
    		}else{
    			// Editing starts from a clone of the selected row; the cast is needed because
    			// clone() returns Object.
    			clonedObj = (WebBlockerGlobalSettingsObj.OnPremisesServer) this.existingEntries.get(entryNo).clone();
    		}
    		
    		initData();
    		jbInit();
    		initialize();
    		populateValues();
    		initializeState();
    		
    		doneInit = true;
        } catch (Throwable t) {
    		// Any failure is logged and swallowed; doneInit then stays false, so the key listener
    		// ignores every later edit.
    		t.printStackTrace();
        	logger.error(t.getMessage(), t);
        }
    }
    
    private void initData(){
    }
    
    /** 
     * Component initialization
     * @throws Exception
     */
    private void jbInit() throws Exception {
    	Dimension dim = txtHostname.getPreferredSize();
    	// Both text fields get a fixed width of 220 while keeping the default height.
    	txtHostname.setPreferredSize(new Dimension(220, dim.height));
    	txtDisplayName.setPreferredSize(new Dimension(220, dim.height));
    	dim = pwdLicense.getPreferredSize();
    	pwdLicense.setPreferredSize(new Dimension(220, dim.height));
    	
    	/* layout */
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(12, 12, 11, 11));
        
        // SpringLayout grid whose cells fill in add() order, three per row: label, 11-pixel gap,
        // field; every row must add exactly three components.
        JPanel panel = new JPanel(new SpringLayout());
        add(panel, BorderLayout.NORTH);
        
        /* display name */
        panel.add(lblDisplayName);
        panel.add(Box.createHorizontalStrut(11));
        panel.add(txtDisplayName);
        
        /* address */
        panel.add(lblAddress);
        panel.add(Box.createHorizontalStrut(11));
        panel.add(txtHostname);
        
        /* port */
        panel.add(lblPort);
        panel.add(Box.createHorizontalStrut(11));
        // The spinner and the TLS check box share one grid cell through this nested panel, keeping
        // the port row at three cells.
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        panel.add(panel2);
        panel2.add(spnPort);
        panel2.add(Box.createHorizontalStrut(11));
        panel2.add(ckbTLS);
        dim = spnPort.getPreferredSize();
        spnPort.setPreferredSize(new Dimension(91, dim.height));
        
        /* license */
        panel.add(lblLicense);
        panel.add(Box.createHorizontalStrut(11));
        panel.add(pwdLicense);
        
        // 4 rows by 3 columns matches the 12 components added above; changing the row count
        // without changing this call breaks the layout.
        SpringUtilities.makeCompactGrid(
                panel,
                4, 3, //rows, cols
                0, 0, //initX, initY
                0, 5); //xPad, yPad
    }

    /**
     * init the gui component
     */
    private void initialize(){
    	// Only the key field is watched. changedUpdate reports attribute changes, which plain text
    	// documents do not produce, so it is left empty.
    	DocumentListener doclis = new DocumentListener(){
			public void changedUpdate(DocumentEvent e){
			}
			public void insertUpdate(DocumentEvent e){
				// Ignores events fired while the constructor fills the field.
				if(!doneInit)
					return;
				licenseChanged = true;
				fireContentStatus(getContentState());
			}
			public void removeUpdate(DocumentEvent e){
				if(!doneInit)
					return;
				licenseChanged = true;
				fireContentStatus(getContentState());
			}
		};
		pwdLicense.getDocument().addDocumentListener(doclis);
    }
    
    /**
     * 1. update the component's sensitiveness/enable/disable state according to some component's state
     * 2. call fireContentStatus with appropriate status
     */
    private void initializeState(){
    	/* update the components' state */
    	guiComponentsState(); //guiState
    	
    	/* call fireContentStatus() */
    	fireContentStatus( getContentState() );
    }
    
    /**
     * Always reports the content as complete; field errors are caught only when ok() runs.
     */
    public boolean getContentState(){
    	return true;
    }
    
    private void guiComponentsState(){
    }
    
    private void populateValues(){
    	txtHostname.setText(clonedObj.getHostName());
    	txtDisplayName.setText(clonedObj.getNickName());
    	spnPort.setValue(clonedObj.getPort());
    	ckbTLS.setSelected(clonedObj.getUseTLS());
    	
    	/* put dummy string in the pwdLicense field in case there is an authentication key*/
    	if( clonedObj.getLicense().length() > 0){
    		pwdLicense.setText("                     ");
    	}else{
    		pwdLicense.setText("");
    	}
    }
    
    /**
     * From the gui components --> clonedObj
     */
    private void syncValues(){
    	// Values are trimmed before being stored, matching the trimmed values that validateValues
    	// checked.
    	clonedObj.setHostName( txtHostname.getText().trim() );
    	clonedObj.setNickName(txtDisplayName.getText().trim());
    	int port = ((Integer) spnPort.getValue()).intValue();
    	clonedObj.setPort(port);
    	clonedObj.setUseTLS( ckbTLS.isSelected() );
    	
    	// If the key was not edited, the stored encrypted key stays as it is and the placeholder
    	// text is never encrypted.
    	if(licenseChanged){
    		String encrypt = EncryptWrapper.encrypt( new String( pwdLicense.getPassword() ) );
    		clonedObj.setLicense(encrypt);
    	}
    }
    
    /**
     * @return true if all are ok.
     */
    private boolean validateValues(){
    	// Checks run in a fixed order: display name, its characters, address, address format,
    	// duplicates, port, key; the first failure shows a dialog, focuses the field at fault and
    	// returns false.
    	String displayName = txtDisplayName.getText().trim();
    	if( displayName.length() == 0 ){
    		UtilDialog.error(getTopLevelAncestor(), mustEnterDisplayNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    		txtDisplayName.requestFocusInWindow();
    		return false;
    	}
    	{
    		// invalidCharsInName returns an error message, or null when the name is acceptable.
    		String msg = ConfigUtils.invalidCharsInName(displayName, true); //special char not allowed
			if(msg != null){
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtDisplayName.requestFocusInWindow();
				return false;
			}
		}
    	
    	String hostName = txtHostname.getText().trim();
    	if( hostName.equals("")){
			UtilDialog.error(getTopLevelAncestor(), mustEnterValidHostNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtHostname.requestFocusInWindow();
			return false;
    	}
    	// The address passes if any one of these holds: isValidIp together with a non-null
    	// isValidHostIP result, a null isValidDomainName result, or isValidIPv6; otherwise the
    	// else branch rejects it.
    	if( ( IpHelper.isValidIp(hostName)
        		 && ( IpHelper.isValidHostIP(hostName) != null) )
        		 || ( IpHelper.isValidDomainName(hostName) == null )
        		 || IpHelper.isValidIPv6(hostName)
        		 ){
    	}else{
    		UtilDialog.error(getTopLevelAncestor(), mustEnterValidHostNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    		txtHostname.requestFocusInWindow();
    		return false;
    	}
    	
    	// Plain case-sensitive equals against every other row; for example, editing row 2 of three
    	// compares only rows 0 and 1.
    	for(int i = 0 ; i < existingEntries.size(); i++){
    		if(i == entryNo ) //skip self
    			continue;
    		if(hostName.equals(existingEntries.get(i).getHostName()) ){
    			UtilDialog.error(getTopLevelAncestor(), hostNameExistsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    			txtHostname.requestFocusInWindow();
    			return false;
    		}
    		if(displayName.equals(existingEntries.get(i).getNickName())){
    			UtilDialog.error(getTopLevelAncestor(), displayNameExistsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    			txtDisplayName.requestFocusInWindow();
    			return false;
    		}
    	}
    	
		{
			String msg = spnPort.containValidValue();
			if(msg != null){
				Object[] objs = new Object[]{msg};
				// In MessageFormat, quoted text is literal, so the default pattern gives "Port "
				// followed by the spinner's message, without the quotes.
				msg = MessageFormat.format(portMsg, objs);
				
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}
	
    	// The placeholder from populateValues counts as non-empty, so an unedited existing key
    	// passes this check.
    	String license = new String( pwdLicense.getPassword() );
		if(license.length() == 0){
			UtilDialog.error(getTopLevelAncestor(), mustEnterLicenseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    		pwdLicense.requestFocusInWindow();
    		return false;
		}
		
		// The ASCII and length checks apply only to a newly typed key, never to the placeholder.
		if(licenseChanged){
			if(!ConfigUtils.isAscii(license)){
				UtilDialog.error(getTopLevelAncestor(), licenseMustIncludeASCIIOnlyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	    		pwdLicense.requestFocusInWindow();
	    		return false;
			}
			// A key of 42 characters passes and 43 fails; the limit is also inserted into the
			// message as {0}.
			if(license.length() > 42){
				String msg = MessageFormat.format(licenseMaxLenMsg, Integer.valueOf(42));
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
	    		pwdLicense.requestFocusInWindow();
	    		return false;
			}
		}
    	
    	return true;
    }
    
    /**
     * @return the edited server object of this panel.
     */
    public Object getUserObject(){ return clonedObj; }
    
    /**
     * @return 0 if no error, 1 otherwise
     */
    public int ok(){
    	// Returns 1 for a validation failure or any thrown error, and 0 only after syncValues has
    	// finished.
    	try {
			/* 1. some validation */
			if( !validateValues() ){
				return 1;
			}
			
			/* 2. sync from gui components to clonedObj */
			syncValues();
			
	        return 0;
    	}catch(Throwable t){
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    		return 1;
    	}
	}
	
	/**
	 * English fallbacks used when the bundle or a key is missing.
	 */
	private static void resourceDefaults() {
		addressLbl = "Address:"; //NOI18N
		displayNameLbl = "Display Name:"; //NOI18N
		portLbl = "Port:"; //NOI18N
		useTlsCkb = "Use TLS"; //NOI18N
		licenseLbl = "Authentication Key:"; //NOI18N
		
		mustEnterValidHostNameMsg = "You must enter a valid IPv4 or IPv6 address, or domain name."; //NOI18N
		mustEnterDisplayNameMsg = "You must enter a display name."; //NOI18N
		mustEnterLicenseMsg = "You must enter an authentication key."; //NOI18N
		licenseMustIncludeASCIIOnlyMsg = "Authentication key must include ASCII characters only."; //NOI18N
		hostNameExistsMsg = "The address is already used."; //NOI18N
		displayNameExistsMsg = "The display name is already used."; //NOI18N
		portMsg = "'Port' {0}"; //NOI18N
		licenseMaxLenMsg = "The maximum length for an authentication key is {0} characters."; //NOI18N
	}

	/**
	 * Each key replaces its default only when the lookup returns non-null; an error partway
	 * through is logged and leaves the remaining texts at their defaults.
	 */
	private static void initLocalization() {
		try {
			
			String tmpStr = LocalizeUtils.getResStr(res, "ui.addressLbl"); //NOI18N
	        if(tmpStr != null)
	               addressLbl = tmpStr;
	        
	        tmpStr = LocalizeUtils.getResStr(res, "ui.displayNameLbl"); //NOI18N
	        if(tmpStr != null)
	               displayNameLbl = tmpStr;
	        
	        tmpStr = LocalizeUtils.getResStr(res, "ui.portLbl"); //NOI18N
	        if(tmpStr != null)
	               portLbl = tmpStr;
	        
	        tmpStr = LocalizeUtils.getResStr(res, "ui.useTlsCkb"); //NOI18N
	        if(tmpStr != null)
	               useTlsCkb = tmpStr;
	        
	        tmpStr = LocalizeUtils.getResStr(res, "ui.licenseLbl"); //NOI18N
	        if(tmpStr != null)
	               licenseLbl = tmpStr;
	        
	        tmpStr = LocalizeUtils.getResStr(res, "OnPremisesServerPane.msg.mustEnterValidHostNameMsg"); //NOI18N
	        if(tmpStr != null)
	        	mustEnterValidHostNameMsg = tmpStr;
	        
	        tmpStr = LocalizeUtils.getResStr(res, "OnPremisesServerPane.msg.mustEnterDisplayNameMsg"); //NOI18N
	        if(tmpStr != null)
	        	mustEnterDisplayNameMsg = tmpStr;
	        
	        tmpStr = LocalizeUtils.getResStr(res, "OnPremisesServerPane.msg.mustEnterLicenseMsg"); //NOI18N
	        if(tmpStr != null)
	        	mustEnterLicenseMsg = tmpStr;
	        
	        tmpStr = LocalizeUtils.getResStr(res, "OnPremisesServerPane.msg.licenseMustIncludeASCIIOnlyMsg"); //NOI18N
	        if(tmpStr != null)
	        	licenseMustIncludeASCIIOnlyMsg = tmpStr;
	        
	        tmpStr = LocalizeUtils.getResStr(res, "OnPremisesServerPane.msg.hostNameExistsMsg"); //NOI18N
	        if(tmpStr != null)
	        	hostNameExistsMsg = tmpStr;
	        
	        tmpStr = LocalizeUtils.getResStr(res, "OnPremisesServerPane.msg.displayNameExistsMsg"); //NOI18N
	        if(tmpStr != null)
	        	displayNameExistsMsg = tmpStr;
	        
	        tmpStr = LocalizeUtils.getResStr(res, "OnPremisesServerPane.msg.portMsg"); //NOI18N
	        if(tmpStr != null)
	        	portMsg = tmpStr;
	        
	        tmpStr = LocalizeUtils.getResStr(res, "OnPremisesServerPane.msg.licenseMaxLenMsg"); //NOI18N
	        if(tmpStr != null)
	        	licenseMaxLenMsg = tmpStr;
	        
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
