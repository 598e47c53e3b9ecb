/*
 * Builds a Swing pane that edits the L2TP settings object and generates an encrypted .wgm
 * mobile-client profile from them. The constructor works on a clone of the stored L2TP object,
 * lays out the fields, fills them from the clone and only then sets doneInit, so filling the
 * fields never counts as a user edit. The Generate button validates the fields, looks up the IPSec
 * action and IKE policy, and writes a profile holding the gateway and IKE pre-shared key,
 * encrypted with the entered or stored password. ok() validates, copies the fields back into the
 * clone and stores it in the property manager.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;
import com.oblato.vpm.util.VpmPropertiesConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Static strings hold built-in English defaults, which resource-bundle entries replace when
 * present; instances read them when their fields are initialised.
 */
public class L2TPMobileClientsPane extends AbstractPropPane
{
	private static Logger logger = Logger.getLogger(L2TPMobileClientsPane.class);
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	private static ResourceBundle res = null;
	/**
	 * Runs before any instance is built, so btnGenerateStr already has a value when the button
	 * field is created. Defaults are set first so that a failure to load the bundle or a missing
	 * key leaves usable text rather than null.
	 */
	static 
	{
    	try 
		{
	    	resourceDefaults();
	    	res = WgResourceBundleLoader.getBundle(resourceFile);
	    	L2TPMobileClientsPane.initLocalization();
		}
		catch (Throwable t)
		{
			logger.error(t.getMessage(), t);
		}
	}
	
	private JTextField	txtProfileName = new JTextField();	
	private JTextField	txtHostNameIpAddr = new JTextField();
	private JPasswordField	txtEncryptionKey = new JPasswordField();
	private JPasswordField	txtConfirmKey = new JPasswordField();
	private JButton	btnGenerate = new JButton(btnGenerateStr);

	private IPropertyManager 	propManager;
	private L2TPObj		clonedObj;
	private boolean		doneInit = false;
	/**
	 * Copied from the statics at construction, so later changes to the statics do not resize
	 * existing panes.
	 */
	private final int	ROOT_PANE_WIDTH = rootPaneWidth;
	private final int	ROOT_PANE_HEIGHT = rootPaneHeight;	
	/**
	 * Set only by the password-field document listener once doneInit is true; it decides whether
	 * validation checks the passwords and whether the stored or the typed key is used.
	 */
	private boolean  sharedSecretChanged = false;
	
	/* defaults are assigned in resourceDefaults() */
	private static int		rootPaneWidth;
	private static int		rootPaneHeight;

	private static String  moblieClientBorderTitle;
	private static String  tipDescrStr;
	private static String  profileName;
	private static String  hostNameIpAddr;
	private static String  encryptionPassword;
	private static String  confirmPassword;
	private static String  btnGenerateStr;
	private static String  errorIpAddressDomainNameMsg;
	private static String  errorEncryptionKeyLengthMsg;
	private static String  errorEncryptionKeyAsciiMsg;
	private static String  errorEncryptionKeyConfirmMsg;
	private static String  errorEmptyIpAddressDomainNameMsg;
	private static String  errorEmptyEncrPasswordMsg;	
	private static String  configurationFilesSuccessfullyCreatedMsg;
	
	private static String  invalidNoIPSecEnable;
	private static String  invalidNoSupportL2TPCertificate;
	private static String WGM_DIR = "wgm";
	
    /**
     * Steps run in dependency order: the clone must exist before populateValues reads it, and
     * listeners are attached before the fields are filled, which is why they check doneInit. Any
     * exception is logged and leaves a partly built pane with doneInit still false.
     */
    public L2TPMobileClientsPane(IPropertyManager aManager)
    {
        try
        {
        	this.propManager = aManager;          
			initData();
			
			/* creating ui components */
			uiComponents();
			
			/* perform extra initializations */
			initialize();  
        	
        	/* updating ui components with values */
			populateValues();
			
			/* initialize component state */
			this.initializeState();
			
			/* setting root panel size */
			this.setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
			
			this.doneInit = true;
 
        }
        catch (Throwable t)
        {
        	t.printStackTrace();
			logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Edits go to a clone, so the manager's object stays unchanged until ok() stores the clone;
     * with no existing object a new one named "L2TP" is used.
     */
    private void initData()
    {
		L2TPObj tmpObj = L2TPObj.getL2TPObj(propManager);
		if(tmpObj == null)
			clonedObj = new L2TPObj("L2TP");
		else
			clonedObj = (L2TPObj)tmpObj.clone();
    }
        
	/* creating and laying out mobile client profile components */
	private void uiComponents() throws Exception
	{				
		JPanel profileNamePane = new JPanel(new GridBagLayout());
		profileNamePane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(moblieClientBorderTitle),
				BorderFactory.createEmptyBorder(0, 6, 2, 5)));
		
		JLabel profileNameLabel = new JLabel(profileName);
		JLabel hostNameIpAddrLabel = new JLabel(hostNameIpAddr);
		JLabel EncryptionLabel = new JLabel(encryptionPassword);
		JLabel confirmLabel = new JLabel(confirmPassword);
		
		profileNamePane.add(new JLabel(tipDescrStr),     new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
		profileNamePane.add(profileNameLabel,      new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 15, 8, 0), 0, 0));
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so each text field fills the rest of
		// its row; the 85-pixel right inset keeps fields short of the border.
		profileNamePane.add(txtProfileName,                  new GridBagConstraints(2, 1, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 8, 85), 0, 0));
		profileNamePane.add(hostNameIpAddrLabel,  new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 8, 5), 0, 0));
		profileNamePane.add(txtHostNameIpAddr,      new GridBagConstraints(2, 2, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 8, 85), 0, 0));
		profileNamePane.add(EncryptionLabel,          new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 3, 0), 0, 0));
		profileNamePane.add(txtEncryptionKey,                      new GridBagConstraints(2, 3, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 85), 0, 0));
		profileNamePane.add(confirmLabel,      new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 3, 0), 0, 0));
		profileNamePane.add(txtConfirmKey,                  new GridBagConstraints(2, 4, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 85), 0, 0));
		// The only component with weighty 1.0, so extra vertical space goes to this last row and
		// the form stays at the top.
		profileNamePane.add(btnGenerate,          new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 3, 0), 0, 0));				

		this.setLayout(new BorderLayout());
		this.add(profileNamePane, BorderLayout.CENTER);
    }
    
	private void initialize()
	{	
		btnGenerate.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				btnGenerate_actionPerformed(e);			
			}
		});
		
		// One listener serves both password fields, so an edit to either marks the secret as
		// changed and reports content state, which getContentState makes always true.
		// Attribute-only changes are ignored.
		DocumentListener textEnableListener = new DocumentListener() {					
			public void removeUpdate(DocumentEvent e) {
				if(!doneInit) return;
				
				sharedSecretChanged = true;
				fireContentStatus(getContentState());
			}										
			public void insertUpdate(DocumentEvent e) {
				if(!doneInit) return;
				sharedSecretChanged = true;
				fireContentStatus(getContentState());	
			}
			
			public void changedUpdate(DocumentEvent e) {}
		};

		txtEncryptionKey.getDocument().addDocumentListener(textEnableListener);
		txtConfirmKey.getDocument().addDocumentListener(textEnableListener);		
	}	
	
	/**
	 * When a key is stored, both password fields get a run of spaces instead of the real key. Left
	 * untouched, sharedSecretChanged stays false, so validation skips the password checks and the
	 * stored key is reused. Only the first bind-to entry is shown as the host.
	 */
	private void populateValues()
	{	
		txtProfileName.setText(clonedObj.getName());		
		sharedSecretChanged = false;			
		if(clonedObj.getBindToList().size() > 0)
			txtHostNameIpAddr.setText((String) clonedObj.getBindToList().get(0));
		else
			txtHostNameIpAddr.setText("");
		
		String strSharedSecret = clonedObj.getEncryptionKey();
		if((strSharedSecret != null) && (!strSharedSecret.equals(""))) {
			// The placeholder is non-empty, so Generate does not report a missing password when
			// only a stored key exists.
			txtEncryptionKey.setText("                     ");
			txtConfirmKey.setText("                     ");
		}
		else {
			txtEncryptionKey.setText("");
			txtConfirmKey.setText("");
		}	
	}
	
	private void initializeState() {
		/* call for ui related initializations */
		guiComponentsState();
		/* fire content state */
		fireContentStatus(getContentState());		
	}
		
	private void guiComponentsState() {
		
	}
	
	public boolean getContentState()
	{		
		return true;
	}	
	
	/**
	 * Returns false at the first failing check after showing its error: host, then passwords, then
	 * profile name. An empty host passes here; Generate rejects it separately.
	 */
	private boolean validateValues()
	{
		if((txtHostNameIpAddr.getText() != null) && !txtHostNameIpAddr.getText().trim().equals("")) {		
			String strTmp = txtHostNameIpAddr.getText().trim();

			// A host that is not a valid address is rejected only when isValidDomainName also
			// returns non-null, which is treated as a failure.
			if(!IpHelper.isValidHost(strTmp)){
				if(IpHelper.isValidDomainName(strTmp) != null) {
					UtilDialog.error(this.getTopLevelAncestor(), errorIpAddressDomainNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
		}
		
		String firstTxt = new String(txtEncryptionKey.getPassword());
		String secondTxt = new String(txtConfirmKey.getPassword());
		
		// Password rules apply only when a field is non-empty and the user has edited one. Order
		// is equality, then ASCII only, then length. For example 7 characters fail, 8 or 32 pass,
		// 33 fail.
		if(((firstTxt != null) && (!firstTxt.equals(""))) || ((secondTxt != null) && (!secondTxt.equals("")))) {
			if(sharedSecretChanged) {						
				if(!firstTxt.equals(secondTxt)){
					UtilDialog.error(this.getTopLevelAncestor(), errorEncryptionKeyConfirmMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtConfirmKey.requestFocusInWindow();
					return false;
				}
				if(!ConfigUtils.isAscii(firstTxt)) {
					UtilDialog.error(this.getTopLevelAncestor(), errorEncryptionKeyAsciiMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtEncryptionKey.requestFocusInWindow();
					txtEncryptionKey.selectAll();
					return false;
				}
				if((firstTxt.length() < 8) || (firstTxt.length() > 32)) {
					UtilDialog.error(this.getTopLevelAncestor(), errorEncryptionKeyLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtEncryptionKey.requestFocusInWindow();
					return false;
				}				
			}
		}
		
		// A non-null result is itself the error message shown to the user.
		String result = ConfigUtils.isValidProfileName(txtProfileName.getText().trim());
		if(result != null) {
			UtilDialog.error(this.getTopLevelAncestor(), result, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Beyond validateValues, generation needs a non-empty host and password; the untouched
	 * placeholder counts as a password.
	 */
	private void btnGenerate_actionPerformed(ActionEvent e)
	{
		if(!validateValues())
			return;	
		
		if((txtHostNameIpAddr.getText() != null) && !txtHostNameIpAddr.getText().trim().equals("")) {
			
			if((txtEncryptionKey.getPassword() != null) && !(new String(txtEncryptionKey.getPassword()).equals(""))) {
				createWgmFile();
			}
			else{
				UtilDialog.error(this.getTopLevelAncestor(), errorEmptyEncrPasswordMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
		}	
		else{
			UtilDialog.error(this.getTopLevelAncestor(), errorEmptyIpAddressDomainNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
	}
	
	/* writes the encrypted .wgm profile for the L2TP mobile client */
	private void createWgmFile()
	{						
		// With no IPSec action named on the object, the default action name is used. A missing
		// action or missing IKE policy both show the same IPSec-not-enabled message.
		String ipsecAction = clonedObj.getIpsecAction();
        if(ipsecAction == null)
            ipsecAction = L2TPObj.getDefaultIPsecName();
                
        IPSecActionObj ipsecActionObj = (IPSecActionObj) propManager.getProp("ipsec-action", ipsecAction);        
        if (ipsecActionObj == null) {
        	UtilDialog.info(getTopLevelAncestor(), invalidNoIPSecEnable, ConfigConst.GENERIC_DIALOG_TITLE);
        	return;
        }
        
        IKEPolicyObj  ikePolicyObj = (IKEPolicyObj) propManager.getProp("ike-policy", ipsecActionObj.getIkePolicy());
        if (ikePolicyObj == null) {
        	UtilDialog.info(getTopLevelAncestor(), invalidNoIPSecEnable, ConfigConst.GENERIC_DIALOG_TITLE);
        	return;
        }
        
        // A null decrypt result becomes an empty string. An empty pre-shared key together with an
        // RSA or DSA id above zero means certificate authentication, which this profile cannot
        // carry, so generation stops.
        String strPresharedKey = EncryptWrapper.decrypt(ikePolicyObj.getPresharedKey());
        if (strPresharedKey == null)
        	strPresharedKey = "";        
        
        if(strPresharedKey.equals("") && ((ikePolicyObj.getRsaId() > 0) || (ikePolicyObj.getDsaId() > 0))) {
        	UtilDialog.info(getTopLevelAncestor(), invalidNoSupportL2TPCertificate, ConfigConst.GENERIC_DIALOG_TITLE);
        	return;
        }
      
        String strProfileName = txtProfileName.getText().trim();
        // The file password is the stored encryption key unless the user edited the fields to a
        // non-empty value. The IKE pre-shared key, not this password, goes into the Secret line.
        String strEncryptionKey = EncryptWrapper.decrypt(clonedObj.getEncryptionKey());
        String strEnteredKey = new String(txtEncryptionKey.getPassword()); 
        if (sharedSecretChanged && ((strEnteredKey != null) && !(strEnteredKey.equals(""))) )
        	strEncryptionKey = strEnteredKey;
        
		String strGateway = txtHostNameIpAddr.getText().trim();
		String [] entry = new String[5];
		entry[0] = "[PROFILE1]";
		entry[1] = "Name=" + strProfileName;
		entry[2] = "VpnType=l2tp";
		entry[3] = "Gateway=" + strGateway; 
		entry[4] = "Secret=" + "\"" + strPresharedKey + "\"";
		
		StringBuffer strBuff = new StringBuffer();
		// Null entries are skipped and empty ones become a blank line; none of the five entries
		// set above is null or empty.
		for(String e : entry) {
			if(e == null) 
				continue;
			if(e.equals("")) {
				strBuff.append("\r\n");			
				continue;
			}
			else {
				strBuff.append(e);
				strBuff.append("\r\n");								
			}
		}
		
		try {		
			CommonUtils.writeOutEncrypedFile(strBuff.toString(), strEncryptionKey, VpmPropertiesConst.L2TP_TOP_DIR, WGM_DIR, strGateway, strProfileName);
			
			String delimiter = File.separator;
			String filePath = VpmPropertiesConst.L2TP_TOP_DIR + delimiter + strGateway + delimiter + strProfileName + delimiter + WGM_DIR;		
			Object[] arg1 = {filePath};
			String strFmtMsgDesc = MessageFormat.format(configurationFilesSuccessfullyCreatedMsg, arg1);
			UtilDialog.info(getTopLevelAncestor(), strFmtMsgDesc, ConfigConst.GENERIC_DIALOG_TITLE);
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}										
	}
	
	/**
	 * Copies the fields into the clone. The key changes only after an edit: encrypted when
	 * non-empty, set to null when cleared. The bind-to list is replaced by the trimmed host, or
	 * left empty for a blank host.
	 */
	private void syncValues()
	{
        clonedObj.setName(txtProfileName.getText().trim());
		                
        if (sharedSecretChanged)
        {                  	
        	String strEnteredKey = new String(txtEncryptionKey.getPassword()); 
        	if ( (strEnteredKey != null) && !(strEnteredKey.equals("")) ){
        		clonedObj.setEncryptionKey(EncryptWrapper.encrypt(strEnteredKey));
        	}
        	else
        		clonedObj.setEncryptionKey(null);
        }
        
		clonedObj.getBindToList().clear();
        if((txtHostNameIpAddr.getText() != null) && !txtHostNameIpAddr.getText().trim().equals("")) {		
        	clonedObj.addBindTo(txtHostNameIpAddr.getText().trim());            
        }
	}
		
	/**
	 * Returns 1 on a validation failure or exception and 0 on success. The finally block sends the
	 * reload-policies event on every path, including the early validation return.
	 */
	public int ok()
	{
        try {
            /* validate content */
    		if (!validateValues())
    			return 1; /* failed */
    		
            // Must run before syncValues: the old object is deleted under its old name, then the
            // renamed clone is added.
            if (!clonedObj.getName().equals(txtProfileName.getText().trim()))
            {
                /* remove old object */
                propManager.delProp(clonedObj);
            }
            
           	/* apply changes */
            syncValues();
            
            /* add new object */
            propManager.putProp(clonedObj);                       

            // Runs the alias, policy address and dynamic NAT checks against the updated manager
            // after the L2TP object is stored.
            ConfigUtils.checkAndCorrectAliases(propManager);
            ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);           
            ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);                                      
        }
        catch (Throwable t)
        {
        	t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
			return 1;
        }
		finally {    		
    		propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		}
		
		return 0; /* success */
	}	
	
	/* Resources
	 * 	 static String	configurables are defined here.....
	 */	 
	private static 	void resourceDefaults() {
		// Default pane size is 460 by 240 pixels, read into ROOT_PANE_WIDTH and ROOT_PANE_HEIGHT
		// by each instance.
		rootPaneWidth                                      = 460;
		rootPaneHeight                                     = 240;	

		moblieClientBorderTitle                       = "OblaTo Mobile VPN apps";
		// The HTML wrapper lets the JLabel wrap this long tip across several lines.
		tipDescrStr                                             = "<html>To generate a profile for use with OblaTo Mobile VPN app, type the IP address or domain name that " +
				                                                        "you want the iOS VPN client to connect to. Type an encryption password for the .wgm profile.</html>";
		profileName                   = "Profile Name:";
		hostNameIpAddr                          = "IP address or domain name:";
		encryptionPassword                              = "Encryption Password: ";
		confirmPassword                               = "Confirm Password: ";
		btnGenerateStr                                = "Generate";
        errorIpAddressDomainNameMsg                   = "The IP address or domain name is invalid.";
        errorEncryptionKeyLengthMsg                   = "The encryption password must be between 8 and 32 characters.";
        errorEncryptionKeyAsciiMsg     = "The encryption password must include ASCII characters only.";
        errorEncryptionKeyConfirmMsg                  = "The encryption password and confirm password must be identical.";
        errorEmptyIpAddressDomainNameMsg              = "To generate the .wgm file, you must enter an IP address or domain name.";
        errorEmptyEncrPasswordMsg           = "To generate the .wgm file, you must enter an encryption password.";
        // {0} is replaced by the output folder path through MessageFormat in createWgmFile.
        configurationFilesSuccessfullyCreatedMsg      = "The L2TP configuration file for the OblaTo iOS app was successfully created.\n" +
                                                               "You can find the files in \n{0}.";
        
        invalidNoIPSecEnable    = "Mobile client profile generation is only supported when IPSec is enabled with L2TP.";
        invalidNoSupportL2TPCertificate    = "Mobile client profile generation is not supported when L2TP is using certificates.";
	}

	/* for Localization */
    private static void initLocalization()
    {
    	// Each key replaces its default only when getResStr returns non-null. An exception partway
    	// stops the rest of the lookups, and the strings not yet reached keep their defaults.
    	try 
		{
    		String name = "";
    		
    		name = LocalizeUtils.getResStr(res, "L2TPMobileClientsPane.ui.mobileClientBorderTitle");
    		if(name != null)
    			moblieClientBorderTitle = name;

    		name = LocalizeUtils.getResStr(res, "L2TPMobileClientsPane.ui.tipStr");
    		if(name != null)
    			tipDescrStr = name;

    		name = LocalizeUtils.getResStr(res, "L2TPMobileClientsPane.ui.profileName");
    		if(name != null)
    			profileName = name;

    		name = LocalizeUtils.getResStr(res, "L2TPMobileClientsPane.ui.hostNameIpAddr");
    		if(name != null)
    			hostNameIpAddr = name;

    		name = LocalizeUtils.getResStr(res, "L2TPMobileClientsPane.ui.encryptionPassword");
    		if(name != null)
    			encryptionPassword = name;

    		name = LocalizeUtils.getResStr(res, "L2TPMobileClientsPane.ui.confirmPassword");
    		if(name != null)
    			confirmPassword = name;

    		// The button label is read from a key under the MuvpnConfigMainPane prefix, not this
    		// pane's prefix.
    		name = LocalizeUtils.getResStr(res, "MuvpnConfigMainPane.ui.generateBtn");
    		if(name != null)
    			btnGenerateStr = name;
    		
            name = LocalizeUtils.getResStr(res, "L2TPMobileClientsPane.ui.errorValidIpAddressDomainNameMsg");
            if(name != null)
                errorIpAddressDomainNameMsg = name;

            name = LocalizeUtils.getResStr(res, "L2TPMobileClientsPane.ui.errorEncryptionKeyLengthMsg");
            if(name != null)
                errorEncryptionKeyLengthMsg = name;
            
            name = LocalizeUtils.getResStr(res, "L2TPMobileClientsPane.ui.errorEncryptionKeyAsciiMsg");
            if(name != null)
                errorEncryptionKeyAsciiMsg = name;

            name = LocalizeUtils.getResStr(res, "L2TPMobileClientsPane.ui.errorEncryptionKeyConfirmMsg");
            if(name != null)
                errorEncryptionKeyConfirmMsg = name;
            
            name = LocalizeUtils.getResStr(res, "L2TPMobileClientsPane.ui.errorEmptyIpAddressDomainNameMsg");
            if(name != null)
                errorEmptyIpAddressDomainNameMsg = name;
            
            name = LocalizeUtils.getResStr(res, "L2TPMobileClientsPane.ui.errorEmptyEncrPasswordMsg");
            if(name != null)
                errorEmptyEncrPasswordMsg = name;
            
            name = LocalizeUtils.getResStr(res, "L2TPMobileClientsPane.ui.configurationFilesSuccessfullyCreatedMsg");
            if(name != null)
                configurationFilesSuccessfullyCreatedMsg = name;
            
            name = LocalizeUtils.getResStr(res, "L2TPMobileClientsPane.ui.invalidNoIPSecEnable");
            if(name != null)
                invalidNoIPSecEnable = name;
            
            name = LocalizeUtils.getResStr(res, "L2TPMobileClientsPane.ui.noSupportL2TPCertificate");
            if(name != null)
                invalidNoSupportL2TPCertificate = name;
            
       } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
       }	         
    }    
}
