/*
 * This dialog drives the upgrade of an HA pair. It stores the connection details, the image file
 * name and the appliance and property managers, and it registers eight panes in a fixed order. The
 * panes read and write shared public state on it, such as showDevicePane, applianceSN and errMsg.
 * Panes call login or relogin to connect to the device: login asks the user before ending another
 * read/write session, while relogin ends it without asking. Localized texts replace the built-in
 * English defaults in a static block when the class loads.
 */
package com.oblato.vpm.ui.wizard.upgrade;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.WizardDialog;

import java.awt.Font;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class UpgradeHAtoFireClusterWizard extends WizardDialog {
	private static final Logger logger = Logger.getLogger(UpgradeHAtoFireClusterWizard.class);
    
    /**
     * The pane classes look up their own texts in this bundle through
     * UpgradeHAtoFireClusterWizard.resources.
     */
    public static final ResourceBundle resources = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.wizard.upgrade.Resource");
    
    /**
     * English default title; initLocalization replaces it when the resource exists, and that
     * happens before any constructor passes it to super.
     */
    private static String titleString = "Upgrade HA to FireCluster";
    
    /**
     * The short patterns are stored in errMsg, and the session variants are shown in the yes/no
     * dialog; {0} and {1} are MessageFormat placeholders for user name and IP, or IP alone.
     */
    private static String userMsg = "There is a read/write session initiated by user: {0}, from src IP: {1}";
    private static String sessionUserMsg = "There is a read/write session initiated by user: {0}, from src IP: {1}\nClick 'Yes' to terminate the read/write session and continue or \nclick 'No' to abort the entire operation.";
    private static String srcIPMsg = "There is a read/write session initiated from src IP: {0}.";
    private static String sessionSrcIPMsg = "There is a read/write session initiated from src IP: {0}\nClick 'Yes' to terminate the read/write session and continue or \nclick 'No' to abort the entire operation.";
	
	/**
	 * Names under which panes are registered by addPanel, public so panes can refer to them.
	 */
	public static final String UPGRADE_SECONDARY_PANE = "secondary";
	public static final String UPGRADE_PRIMARY_PANE = "primary";
	public static final String DOWNLOAD_PANE = "download";
	public static final String SELECT_PANE = "select";
	
    public ConnectApplianceDialog parent;
    public IApplianceManager applianceMgr;
    public VPMPropertyManager propertyMgr;
    
    public String host;
    public String user;
    public String password;
    public String domain;

	public String upgradeFilename;
	public boolean askPrimary = true;	// whether to ask 'primary' device
	/**
	 * Toggled by the info and primary panes; UpgradePrimaryPane.display returns it, so it decides
	 * whether that pane is shown.
	 */
	public boolean showDevicePane=true;
 	public boolean showDownloadConfigPane=false;
 	
 	/**
 	 * Filled by getApplianceSerialNumber and used in UpgradePrimaryPane's progress text.
 	 */
 	public String applianceSN = null;
 	
 	/**
 	 * Last error text; an empty string means success, and UpgradePrimaryPane also stores its
 	 * background result here for later panes.
 	 */
 	public String errMsg = "";
	
	static {
       // Any failure while reading resources is logged and swallowed, so the class still loads
       // with the English defaults.
       try {
           initLocalization();
       }
       catch (Throwable t) {
           logger.error(t.getMessage(), t);
       }
	}
	
    // initialize localized resources
    private static void initLocalization() {
        // Each key is applied only when it is found; a null result keeps the default.
        String titleText = LocalizeUtils.getResStr(resources, "upgrade.wizard.titleText");
        if (titleText != null) titleString = titleText;
        String sessionUserMsgRes = LocalizeUtils.
        	getResStr(resources, "upgrade.wizard.sessionUserMsg");
        if (sessionUserMsgRes != null) sessionUserMsg = sessionUserMsgRes;
        String userMsgRes = LocalizeUtils.getResStr(resources, "upgrade.wizard.userMsg");
        if (userMsgRes != null) userMsg = userMsgRes;
        String sessionSrcIPMsgRes = LocalizeUtils.
        	getResStr(resources, "upgrade.wizard.sessionSrcIPMsg");
        if (sessionSrcIPMsgRes != null) sessionSrcIPMsg = sessionSrcIPMsgRes;
        String srcIPMsgRes = LocalizeUtils.getResStr(resources, "upgrade.wizard.srcIPMsg");
        if (srcIPMsgRes != null) srcIPMsg = srcIPMsgRes;
    }
	
    public UpgradeHAtoFireClusterWizard(ConnectApplianceDialog parent, 
    	IApplianceManager applianceMgr, VPMPropertyManager props, 
    	String upgradeFilename, 
    	String host, String user, String password, String domain, boolean modal) {
        
        super(parent, titleString, modal);
        
        this.parent = parent;
        this.applianceMgr = applianceMgr;
        this.propertyMgr = props;
        this.upgradeFilename = upgradeFilename;
        this.host = host;
        this.user = user;
        this.password = password;
        this.domain = domain;
        
        // Registration order is the wizard's page order; the names are the keys panes use for
        // lookups.
        addPanel(new WelcomePane(this), "welcome");
        addPanel(new PrimarySecondaryPane(this), SELECT_PANE);
        addPanel(new UpgradeInfoPane(this), "info");
        addPanel(new UpgradePrimaryPane(this), UPGRADE_PRIMARY_PANE);
        addPanel(new UpgradeStatusPane(this), "status");
        addPanel(new UpgradeSecondaryPane(this), UPGRADE_SECONDARY_PANE);
        addPanel(new DownloadConfigPane(this), DOWNLOAD_PANE);
        addPanel(new UpgradeFinishPane(this), "done");
        
        // The fixed 540x390 size replaces whatever size pack computed.
        this.pack();
        int width = 540;
        int height = 390;
        this.setSize(width, height);      
        setResizable(true); 
    }
    
    /**
     * Reads "sn" from the appliance info and caches it; on any error it records the message in
     * errMsg and returns null.
     */
    public String getApplianceSerialNumber() {
    	errMsg = "";
    	try {
        	applianceSN = applianceMgr.getApplianceInfoOp().getString("sn");
    	}
    	catch (Throwable ex) {
    		errMsg = ex.getMessage();
    		logger.error(ex.getMessage(), ex);
    		return null;
    	}
    	return applianceSN;
    }
    
    public String login() {
    	errMsg = "";
    	int iRet = 0;
    	// Callers treat null and empty alike as success, as the primary pane checks both.
    	if (applianceMgr.isLogin()) return null; 	// already login
    	try {        		
    		applianceMgr.resetState(); 			// reset the state of Manager
			applianceMgr.logInApplianceOp(host, user, password, 
				domain, 2);

			// check if there are read/write session that needs to be terminated
            ArrayList info = applianceMgr.readWriteSessionToBeKilledOp();
            // A non-empty list holds the session's user name at index 0 and its IP at index 1.
            if (info.size() > 0) {
                String clientUserName = (String)info.get(0);
                String clientIP = (String)info.get(1);
                // A name other than "admin" gets the message naming user and IP; an "admin"
                // session gets the IP-only message.
                if (!clientUserName.equals("admin")) {
                    Object[] msgArgs = {clientUserName, clientIP};
                    errMsg = MessageFormat.format(userMsg, msgArgs);
                    // A different user is connected. Ask the user if we should 
                    // terminate the other user's session
                    iRet = UtilDialog.confirm_yes_no(this, 
                    	MessageFormat.format(sessionUserMsg, msgArgs), 
                        ConfigConst.GENERIC_DIALOG_TITLE);
                }
                else {
                    Object[] msgArgs = {clientIP};
                    errMsg = MessageFormat.format(srcIPMsg, msgArgs);
                    // same user but from different source IP. 
                    // Ask the user if we should terminate the other session
                    iRet = UtilDialog.confirm_yes_no(this, 
                    	MessageFormat.format(sessionSrcIPMsg, msgArgs), 
                        ConfigConst.GENERIC_DIALOG_TITLE);
                }
                // On Yes errMsg is cleared and control falls through to the kill call, which also
                // runs when no session was reported.
                if (iRet == JOptionPane.NO_OPTION) return errMsg;
                else errMsg = "";
            }

			// kill the other read/write session
			applianceMgr.killReadWriteSessionOp();
		} 
		catch (Throwable ex) {
			// The localized message can be null, so toString is used so that a failure always
			// yields a non-empty result.
			errMsg = ex.getLocalizedMessage();
			if (errMsg == null) errMsg = ex.toString();
			logger.error(errMsg, ex);
		}  
 		return errMsg; 
    }
    
    /**
     * Same connection steps as login, but without the isLogin shortcut and without asking before
     * killing another read/write session.
     */
    public String relogin() {
    	errMsg = "";
    	try {        		
    		applianceMgr.resetState(); 			// reset the state of Manager
			applianceMgr.logInApplianceOp(host, user, password, 
				domain, 2);

			// check if there are read/write session that needs to be terminated
            ArrayList info = applianceMgr.readWriteSessionToBeKilledOp();
            if (info.size() > 0) {
				// kill the other read/write session
				applianceMgr.killReadWriteSessionOp();
            }
		} 
		catch (Throwable ex) {
			errMsg = ex.getLocalizedMessage();
			if (errMsg == null) errMsg = ex.toString();
			logger.error(errMsg, ex);
		}  
 		return errMsg; 
    }
    
    /**
     * Builds a label whose font is one point larger than the default label font, keeping its name
     * and style; for example, 12 points becomes 13.
     */
    public static JLabel createBigLabel(){
        JLabel label = new JLabel();
        Font airlineFont = label.getFont();
        Font bigFont = new Font(airlineFont.getName(), airlineFont.getStyle(), airlineFont.getSize() + 1);
        label.setFont(bigFont);
        return label;
    }
}
