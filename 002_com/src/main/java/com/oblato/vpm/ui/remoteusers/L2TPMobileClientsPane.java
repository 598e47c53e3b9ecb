/*
 * Builds a Swing pane for L2TP mobile clients that edits a copy of the stored L2TP object and can
 * export a profile file. The constructor takes a copy of the stored L2TP object, lays out a host
 * field and two password fields, attaches listeners, then fills the fields from that copy. The
 * Download button validates input and asks for a profile name. It then reads the pre-shared key
 * through the linked IPsec action and IKE policy and writes an encrypted profile. ok() validates,
 * copies field values back into the copy, stores it through the property manager and runs
 * configuration cleanups. The sharedSecretChanged flag is set only by user edits to the password
 * fields, and it decides whether the typed password or the stored one is used.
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

import java.awt.Dialog;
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
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class L2TPMobileClientsPane extends AbstractPropPane 
{
    private static Logger logger = Logger.getLogger( L2TPMobileClientsPane.class );
    
    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    private static ResourceBundle res = null;
    static {
        // Runs in textual order when the class loads: English defaults first, then the bundle,
        // then per-key overrides. If loading the bundle throws, the overrides are skipped and the
        // defaults remain.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        }
        catch ( Throwable e ) {
            logger.error( e.getMessage(), e );
        }
    }
    
	/**
	 * These static fields have no initializers, so the values set by the static block above are
	 * kept. Giving any of them an initializer would overwrite the localized text when class
	 * loading reaches its declaration.
	 */
	private static int rootPaneWidth;	/* initialized by resourceDefaults. */
	private static int rootPaneHeight;	/* initialized by resourceDefaults. */
	
    private static String moblieClientBorderTitle;
    private static String tipDescrStr;
    private static String profileName;
    private static String hostNameIpAddr;
    private static String encryptionPassword;
    private static String confirmPassword;
    private static String btnDownloadStr;
    
    private static String errorIpAddressDomainNameMsg;
    private static String errorEncryptionKeyLengthMsg;
    private static String errorEncryptionKeyAsciiMsg;
    private static String errorEncryptionKeyConfirmMsg;
    private static String errorEmptyIpAddressDomainNameMsg;
    private static String errorEmptyEncrPasswordMsg;
    private static String configurationFilesSuccessfullyCreatedMsg;
    private static String invalidNoIPSecEnable;
    private static String invalidNoSupportL2TPCertificate;
    
    private JTextField txtHostNameIpAddr = new JTextField();
    private JPasswordField txtEncryptionKey = new JPasswordField();
    private JPasswordField txtConfirmKey = new JPasswordField();
    /**
     * The label comes from the static field, which class loading has filled before any instance
     * exists.
     */
    private JButton btnGenerate = new JButton(btnDownloadStr);
    
    private IPropertyManager propManager;
    /**
     * Working copy of the L2TP object; edits go here and reach the property manager only through
     * ok().
     */
    private L2TPObj clonedObj;
    /**
     * Stays false while the constructor fills the fields, so the document listener ignores those
     * programmatic changes.
     */
    private boolean doneInit = false;
    /**
     * Copied from the static size when each instance is created.
     */
    private final int ROOT_PANE_WIDTH = rootPaneWidth;
    private final int ROOT_PANE_HEIGHT = rootPaneHeight;
    /**
     * True once the user edits either password field. While it is false, the fields hold only a
     * display mask and the stored key is kept.
     */
    private boolean sharedSecretChanged = false;
    
    private static String WGM_DIR = "wgm";
    /**
     * Owner of the profile-name dialog; assigned last in the constructor.
     */
    private Dialog dialog = null;
    /**
     * Profile name chosen in the download dialog. Until one is chosen it stays "L2TP", the same
     * name syncValues gives the copy.
     */
    private String selectedProfileName = "L2TP";

    /**
     * constructor
     */
    public L2TPMobileClientsPane(IPropertyManager manager, Dialog d )
    {
        // Order matters: the copy must exist before populateValues reads it. Listeners are
        // attached before the fields are filled, but they ignore events until doneInit is set at
        // the end. Any exception is logged and swallowed, leaving a partly built pane.
        try {
            propManager = manager;
            initData();
            uiComponents();
            initialize();				//add action listeners for the button and documents
            populateValues();			//initialize the value for the dialog (not listener)
            initializeState();
            setPreferredSize( new Dimension( ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT ) );
            doneInit = true;
            this.dialog = d;
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error( e.getMessage(), e );
        }
    }
    
    private void initData()
    {
    	// getL2TPObj may return null when nothing is stored; then a fresh object named "L2TP" is
    	// used. Otherwise a clone is edited in place of the stored object.
    	L2TPObj l2tpObj = L2TPObj.getL2TPObj( propManager );
    	// create a new L2TP object if it does not exist yet
    	if( l2tpObj == null ) {
    		clonedObj = new L2TPObj("L2TP");
    	} else {
    		clonedObj = (L2TPObj) l2tpObj.clone();
    	}
    }

    private void uiComponents() throws Exception
    {
        this.setLayout( new GridBagLayout() );
        this.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createTitledBorder(moblieClientBorderTitle), BorderFactory.createEmptyBorder(0, 6, 2, 5) ) );
                
        JLabel lblHostNameIpAddr = new JLabel( hostNameIpAddr );
        JLabel lblEncryptionKey = new JLabel( encryptionPassword );
        JLabel lblConfirmKey = new JLabel( confirmPassword );

        // The tip on row 0 spans four columns. On rows 1 to 3 each label sits at column 0 spanning
        // two, and each field sits at column 2 with gridwidth 0, which is
        // GridBagConstraints.REMAINDER, so it fills the rest of its row.
        this.add( new JLabel( tipDescrStr ), new GridBagConstraints( 0, 0, 4, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 3, 0 ), 0, 0 ) );
        this.add( lblHostNameIpAddr, new GridBagConstraints( 0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 10, 15, 3, 5 ), 0, 0 ) );
        // The 85-pixel right inset keeps the text fields short of the pane's right edge.
        this.add( txtHostNameIpAddr, new GridBagConstraints( 2, 1, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 10, 0, 3, 85 ), 0, 0 ) );
                
        this.add( lblEncryptionKey, new GridBagConstraints( 0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 15, 3, 0 ), 0, 0 ) );
        this.add( txtEncryptionKey, new GridBagConstraints( 2, 2, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 3, 85 ), 0, 0 ) );

        this.add( lblConfirmKey, new GridBagConstraints( 0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 15, 3, 0 ), 0, 0 ) );
        this.add( txtConfirmKey, new GridBagConstraints( 2, 3, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 3, 85 ), 0, 0 ) );
        // Only the button has weighty 1.0, so it takes the spare vertical space and the rows above
        // stay at the top.
        this.add( btnGenerate, new GridBagConstraints( 2, 4, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 10, 0, 3, 0 ), 0, 0 ) );
    }
    
    private void initialize() 
    {
        btnGenerate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                btnGenerate_actionPerformed(e);
            }
        });
        
        // One listener serves both password fields. The host field has none, so editing it never
        // sets sharedSecretChanged.
        DocumentListener docListener = new DocumentListener() {
            // For plain text documents this reports attribute changes only, not typing, so it is
            // ignored.
            public void changedUpdate( DocumentEvent e ) { /* do nothing */ }
            public void insertUpdate( DocumentEvent e ) {
                // Skips the events caused by populateValues during construction.
                if ( !doneInit )
                    return;
                sharedSecretChanged = true;
                // Each edit recomputes the content state and reports it.
                fireContentStatus( getContentState() );
            }
            public void removeUpdate( DocumentEvent e ) {
                if ( !doneInit )
                    return;
                sharedSecretChanged = true;
                fireContentStatus( getContentState() );
            }
        };
        
        this.txtEncryptionKey.getDocument().addDocumentListener( docListener );
        this.txtConfirmKey.getDocument().addDocumentListener( docListener );
    }
    
    
    private void populateValues()
    {
    	// Cleared so that filling the fields does not count as a user edit.
    	sharedSecretChanged = false;
    	
    	// Only the first bind-to entry is shown; syncValues later keeps at most one.
    	if ( clonedObj.getBindToList().size() > 0 )
        	txtHostNameIpAddr.setText( (String)clonedObj.getBindToList().get( 0 ) );
        else
        	txtHostNameIpAddr.setText( "" );
        
        String encryptedPwd = clonedObj.getEncryptionKey();
        if ( encryptedPwd != null && !encryptedPwd.equals("") ) {
        	// A stored key is never shown; a run of spaces makes both fields look filled. Because
        	// sharedSecretChanged stays false, validation skips the password rules and the stored
        	// key is reused.
        	final String pwdDisplayMask = "                     ";		
        	txtEncryptionKey.setText( pwdDisplayMask );
        	txtConfirmKey.setText( pwdDisplayMask );
        } else {
            txtEncryptionKey.setText( "" );
        	txtConfirmKey.setText( "" );
        }
    }
    
    private void initializeState()
    {
        guiComponentsState();
        // Reports the initial content state once the fields are filled.
        fireContentStatus( getContentState() );
    }
    
    private void guiComponentsState()
    {
    }
    
    
    /**
     * Always reports acceptable content; initializeState and the document listener pass this to
     * fireContentStatus.
     */
    public boolean getContentState()
    {
        return true;
    }
    
    
    /**
     * Shows an error dialog and returns false for the first failed rule, otherwise returns true.
     * An empty host passes here, and the download button checks for it separately.
     */
    private boolean validateValues()
    {
    	// Check host name or ip address
        if ( txtHostNameIpAddr.getText() != null && !txtHostNameIpAddr.getText().trim().equals("") ) {
            String hostName = txtHostNameIpAddr.getText().trim();
            // A host that isValidHost rejects fails only when isValidDomainName also returns
            // non-null, so a non-null result there marks an invalid name.
            if( !IpHelper.isValidHost( hostName) ) {
            	// address is neither IP nor name
            	if( IpHelper.isValidDomainName( hostName ) != null ) {
            		UtilDialog.error( getTopLevelAncestor(), errorIpAddressDomainNameMsg, ConfigConst.GENERIC_DIALOG_TITLE );	//"The IP address or domain name is invalid."
                 	return false;
            	}
            }
        }
        
        String key = new String( txtEncryptionKey.getPassword() );
        String confirmKey = new String( txtConfirmKey.getPassword() );
        // With both password fields empty the checks are skipped, so clearing the password is
        // allowed; syncValues then stores a null key.
        if ( (key != null && !key.equals("")) || (confirmKey != null && !confirmKey.equals("")) ) {
        	// Enforce 8 to 32 ASCII char, only if shared secret was changed
        	if ( sharedSecretChanged ) {
        		// Checks run in order: match, ASCII, then length. Example: "abc" typed in both
        		// fields passes the first two and fails the length check, since 3 is below 8.
        		if ( !key.equals(confirmKey) ) {
        			UtilDialog.error( getTopLevelAncestor(), errorEncryptionKeyConfirmMsg, ConfigConst.GENERIC_DIALOG_TITLE );	//The encryption password and confirm password must be identical.
                    txtConfirmKey.requestFocusInWindow();
                    return false;
        		}
        		if ( !ConfigUtils.isAscii(key) ) {
                    UtilDialog.error( getTopLevelAncestor(), errorEncryptionKeyAsciiMsg, ConfigConst.GENERIC_DIALOG_TITLE );	//The encryption password must include ASCII characters only.
                    txtEncryptionKey.requestFocusInWindow();
                    txtEncryptionKey.selectAll();
                    return false;
                }
                // Both ends are allowed: 8 and 32 characters pass, 33 fails.
                if ( key.length() < 8 || key.length() > 32 ) {
                    UtilDialog.error( getTopLevelAncestor(), errorEncryptionKeyLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE );	//The encryption password must be between 8 and 32 characters.
                    txtEncryptionKey.requestFocusInWindow();
                    return false;
                }
            }
        }
        return true;
    }
    
    private void btnGenerate_actionPerformed(ActionEvent e)
    {
    	// Invalid input stops the download before the profile-name dialog opens.
    	if( !validateValues() ) {
    		return;
    	}
    	
    	L2TPMobileClientSelectProfileNameDialog dlg = new L2TPMobileClientSelectProfileNameDialog( dialog );
        dlg.snapToCenter( this );
        dlg.setVisible( true );
        
        // A return code of 0 is taken as acceptance; any other code ends the action with nothing
        // written.
        int returnCode = dlg.getReturnCode();
        if ( returnCode == 0 ) {
        	// The chosen name is kept in the field, so a later ok() compares it with the copy's
        	// name.
        	selectedProfileName = dlg.getSelectedProfileName();

        	// Unlike validateValues, a download requires a host.
        	if ( txtHostNameIpAddr.getText() == null || txtHostNameIpAddr.getText().trim().equals("") ) {
                UtilDialog.error( getTopLevelAncestor(), errorEmptyIpAddressDomainNameMsg, ConfigConst.GENERIC_DIALOG_TITLE );	//You must enter an IP address or domain name
                return;
            }
            	
        	// The display mask counts as non-empty, so a stored key passes this check without
        	// being retyped.
        	if ( txtEncryptionKey.getPassword() == null || (new String(txtEncryptionKey.getPassword())).equals("") ) {
        		UtilDialog.error( getTopLevelAncestor(), errorEmptyEncrPasswordMsg, ConfigConst.GENERIC_DIALOG_TITLE );	//You must enter an Encryption Password
        		return;
        	}
        	
        	createWgmFile();
        }
    }
    
    private void createWgmFile() 
    {	
    	// Without a linked IPsec action name, the default name from L2TPObj is looked up.
    	String ipSecActionName = clonedObj.getIpsecAction();
        if( ipSecActionName == null ) {
        	ipSecActionName = L2TPObj.getDefaultIPsecName();
        }
        
        IPSecActionObj actionObj = (IPSecActionObj)propManager.getProp( "ipsec-action", ipSecActionName );
        // A missing action or a missing IKE policy shows the same message and writes nothing.
        if ( actionObj == null ) {
        	UtilDialog.info( getTopLevelAncestor(), invalidNoIPSecEnable, ConfigConst.GENERIC_DIALOG_TITLE );
        	return;
        }
        
        IKEPolicyObj ikePolicyObj = (IKEPolicyObj)propManager.getProp( "ike-policy", actionObj.getIkePolicy() );
        if ( ikePolicyObj == null ) {
        	UtilDialog.info( getTopLevelAncestor(), invalidNoIPSecEnable, ConfigConst.GENERIC_DIALOG_TITLE );
        	return;
        }
        
        // get the psk
	    String psk =EncryptWrapper.decrypt(ikePolicyObj.getPresharedKey()); 
	    // A null result becomes an empty string so the checks and the Secret line below never see
	    // null.
	    if ( psk == null ) {
	    	//there is no psk. 
	    	psk = "";
	    }
	    
        boolean certNameValid = ikePolicyObj.isCertIdValid();

        // Refused only when there is no PSK and a certificate ID is valid. With no PSK and no
        // valid certificate ID the profile is still written with an empty Secret.
        if ( psk.equals("") && certNameValid ) {
        	// mobile app currently support PSK only
        	UtilDialog.info( getTopLevelAncestor(), invalidNoSupportL2TPCertificate, ConfigConst.GENERIC_DIALOG_TITLE );
            return;
        }
        
        // This local shadows the static label field of the same name.
        String profileName = selectedProfileName;
        
        // Defaults to the stored key, decrypted. The typed password replaces it only when the user
        // edited the fields and left them non-empty, so the display mask is never used as a
        // password.
        String enactEncryptionPwd = EncryptWrapper.decrypt( clonedObj.getEncryptionKey() );
	    String txtEncrPwd = new String( txtEncryptionKey.getPassword() );	
	    if ( sharedSecretChanged && (txtEncrPwd != null && !txtEncrPwd.equals("")) ) {		    	
	    	enactEncryptionPwd = txtEncrPwd;
	    }

    	// The trimmed host goes both into the Gateway line and into the file location.
    	String host = txtHostNameIpAddr.getText().trim();
    	
    	// Build the profile content
    	String[] contentToWrite = {
    		"[PROFILE1]",
            "Name=" + profileName,
            "VpnType=l2tp",
            "Gateway=" + host,
            "Secret=\"" + psk + "\""
        };
    	    
    	// Each non-null entry becomes one CRLF-terminated line, an empty entry becomes a blank
    	// line, and null entries are dropped. Example: name Office, host gw and PSK abc give
    	// [PROFILE1], Name=Office, VpnType=l2tp, Gateway=gw and Secret="abc", each followed by
    	// \r\n.
    	StringBuffer sbContentToWrite = new StringBuffer();
        for (String str : contentToWrite) {
            if ( str != null ) {
            	if ( str.equals("") ) {
        			sbContentToWrite.append( "\r\n" );
        		} else {
        			sbContentToWrite.append( str );
        			sbContentToWrite.append( "\r\n" );
        		}
            }
        }
        
        try {
        	// Passes the content and password to CommonUtils with the top directory, wgm folder,
        	// host and profile name. The success message then shows a path built from the same
        	// parts as top/host/profile/wgm.
        	CommonUtils.writeOutEncrypedFile( sbContentToWrite.toString(), enactEncryptionPwd, VpmPropertiesConst.L2TP_TOP_DIR, WGM_DIR, host, profileName );
        	
            String sep = File.separator;
            String s = VpmPropertiesConst.L2TP_TOP_DIR + sep + host + sep + profileName + sep + WGM_DIR;
            // MessageFormat fills {0} with that path, so a localized message must keep the {0}
            // placeholder to show it.
            String msg = MessageFormat.format( configurationFilesSuccessfullyCreatedMsg, new Object[]{ s } );
         	UtilDialog.info( getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE );
        }
        catch( Exception ex ) {
        	// A failure is only logged; no message reaches the user.
        	ex.printStackTrace();
            logger.error( ex.getMessage(), ex );			
		}
    }
    
    private void syncValues()
    {
        // The name is always reset to "L2TP", whatever profile name was chosen for a download.
        clonedObj.setName( "L2TP" );
        
        // Untouched password fields hold only the mask, so the stored key is kept. An edited
        // non-empty value is encrypted and stored; an edited empty one clears the key.
        if ( sharedSecretChanged ) {
            String encryptionKey = new String( txtEncryptionKey.getPassword() );
            if ( encryptionKey != null && !encryptionKey.equals("") )
                clonedObj.setEncryptionKey( EncryptWrapper.encrypt(encryptionKey) );
            else
                clonedObj.setEncryptionKey( null );
        }
        
        // The bind list is rebuilt with at most the trimmed host; an empty host leaves it empty.
        clonedObj.getBindToList().clear();
        if ( txtHostNameIpAddr.getText() != null && !txtHostNameIpAddr.getText().trim().equals("") )
            clonedObj.addBindTo( txtHostNameIpAddr.getText().trim() );
    }
    
    public int ok()
    {
        // returns 1 if validation failed, 0 on success
        try {
            if ( !validateValues() )
                return 1;
            
            // IF name changed, delete and insert
            if ( !clonedObj.getName().equals(selectedProfileName.trim()) ) {
            	// Example: after a download named Office, Office differs from the copy's name
            	// L2TP, so the stored entry is deleted. syncValues then sets the name back to L2TP
            	// before putProp stores it again.
            	propManager.delProp( clonedObj );
            }
            
            syncValues();
            
            // putProp comes after syncValues so the stored object carries the field values.
            propManager.putProp( clonedObj );
            
            // cleanup unreferenced objects
            ConfigUtils.checkAndCorrectAliases( propManager );
            ConfigUtils.checkAndCorrectPolicyFromToAddresses( propManager );
            ConfigUtils.checkAndCorrectDynamicNatEntries( propManager );
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error( e.getMessage(), e );
            // Any failure, including one from the cleanups, is shown to the user and reported as
            // 1.
            CommonUtils.showErrorDialog( getTopLevelAncestor(), e );
            return 1;
        } finally {
        	// Runs on every exit, including a validation failure that returns 1, so the reload
        	// event is sent even when nothing was saved.
        	propManager.notifyUIEvent( this, "cmd.reload.policies", null );
        }
        
        return 0;
    }
    
    
    private static void resourceDefaults()
    {
    	// English fallbacks used when the bundle lacks a key or cannot be loaded; initLocalization
    	// overwrites them key by key.
    	rootPaneWidth = 460;
    	rootPaneHeight = 200;
        moblieClientBorderTitle = "OblaTo Mobile VPN apps";
        tipDescrStr = "<html>To download a profile for use with OblaTo Mobile VPN app, type the IP address or domain name that you want the iOS VPN client to connect to. Type an encryption password for the .wgm profile.</html>";
        profileName = "Profile Name:";
        hostNameIpAddr = "IP address or domain name:";
        encryptionPassword = "Encryption Password: ";
        confirmPassword = "Confirm Password: ";
        btnDownloadStr = "Download...";
        
        errorIpAddressDomainNameMsg = "The IP address or domain name is invalid.";
        errorEncryptionKeyLengthMsg = "The encryption password must be between 8 and 32 characters.";
        errorEncryptionKeyAsciiMsg = "The encryption password must include ASCII characters only.";
        errorEncryptionKeyConfirmMsg = "The encryption password and confirm password must be identical.";
        errorEmptyIpAddressDomainNameMsg = "To generate the .wgm file, you must enter an IP address or domain name.";
        errorEmptyEncrPasswordMsg = "To generate the .wgm file, you must enter an encryption password.";
        configurationFilesSuccessfullyCreatedMsg = "The L2TP configuration file for the OblaTo iOS app was successfully created.\nYou can find the files in \n{0}.";
        invalidNoIPSecEnable = "Mobile client profile generation is only supported when IPSec is enabled with L2TP.";
        invalidNoSupportL2TPCertificate = "Mobile client profile generation is not supported when L2TP is using certificates.";
    }
    
    private static void initLocalization()
    {
        // Each key replaces its default only when getResStr returns non-null. A throw partway
        // through leaves the remaining messages at their defaults.
        try {
        	String resPattern = "";
        	String val = "";
        	
        	resPattern = "L2TPMobileClientsPane.ui.mobileClientBorderTitle";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	moblieClientBorderTitle = val;
            
            resPattern = "L2TPMobileClientsPane.ui.tipStr.1";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	tipDescrStr = val;
            
            resPattern = "L2TPMobileClientsPane.ui.profileName";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	profileName = val;
            
            resPattern = "L2TPMobileClientsPane.ui.hostNameIpAddr";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	hostNameIpAddr = val;
                        
            resPattern = "L2TPMobileClientsPane.ui.encryptionPassword";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	encryptionPassword = val;
            
            resPattern = "L2TPMobileClientsPane.ui.confirmPassword";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	confirmPassword = val;
            
            resPattern = "L2TPMobileClientsPane.ui.downloadBtn";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	btnDownloadStr = val;
            
            resPattern = "L2TPMobileClientsPane.ui.errorValidIpAddressDomainNameMsg";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	errorIpAddressDomainNameMsg = val;
            
            resPattern = "L2TPMobileClientsPane.ui.errorEncryptionKeyLengthMsg";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	errorEncryptionKeyLengthMsg = val;
            
            resPattern = "L2TPMobileClientsPane.ui.errorEncryptionKeyAsciiMsg";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	errorEncryptionKeyAsciiMsg = val;
            
            resPattern = "L2TPMobileClientsPane.ui.errorEncryptionKeyConfirmMsg";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	errorEncryptionKeyConfirmMsg = val;
            
            resPattern = "L2TPMobileClientsPane.ui.errorEmptyIpAddressDomainNameMsg";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	errorEmptyIpAddressDomainNameMsg = val;
            
            resPattern = "L2TPMobileClientsPane.ui.errorEmptyEncrPasswordMsg";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	errorEmptyEncrPasswordMsg = val;
            
            resPattern = "L2TPMobileClientsPane.ui.configurationFilesSuccessfullyCreatedMsg";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	configurationFilesSuccessfullyCreatedMsg = val;
            
            resPattern = "L2TPMobileClientsPane.ui.invalidNoIPSecEnable";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	invalidNoIPSecEnable = val;
            
            resPattern = "L2TPMobileClientsPane.ui.noSupportL2TPCertificate";
        	val = LocalizeUtils.getResStr( res, resPattern );
            if ( val != null )
            	invalidNoSupportL2TPCertificate = val;
        }
        catch ( Throwable e ) {
        	e.printStackTrace();
            logger.error( e.getMessage(), e );
        }
    }
}
