/*
 * Builds the last page of the remote users wizard. It shows a completion message, the folder that
 * holds the generated VPN files, instructions for encrypting those files, and, for some groups, a
 * check box to add users. A static block first loads English default texts and then replaces them
 * with resource bundle entries. Each instance copies those texts into final fields as it is
 * created. The constructor lays out the labels, fills them from the wizard's property manager and
 * group object, and sets their visibility. `syncValues` later copies the check box choice back
 * into the wizard object.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.util.VpmPropertiesConst;

import java.awt.Color;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 *  This is the last panel of Remote Users Wizard
 */

public class FinishPane extends WizardPane
{
	static Logger logger = Logger.getLogger(FinishPane.class);


	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz.Resource";
	static ResourceBundle res = null;
	

	static {
		try {
			// Defaults are set before the bundle is loaded. If `getBundle` throws, the catch only
			// logs, so every text still holds its English value.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
	    } catch (Throwable e) {
	    	logger.error(e.getMessage(), e);	    		    
	    }
	}

	private static String titleText;
	private static String congratulationText;
	private static String folderText2;
	private static String fileEncryptionText2;
	private static String fileEncryptRSACertText2;
	private static String lblAddUsersText;
	private static String chkboxAddUserText;
	
	/**
	 * These finals are set during instance initialization, which runs after the static block. They
	 * therefore hold the localized or default texts. Instances that already exist do not see later
	 * changes to the statics.
	 */
	private final String TITLE = FinishPane.titleText;
	private final String CONGRATULATION_TXT = FinishPane.congratulationText;	
	private final String FOLDER_TXT = FinishPane.folderText2;
	private final String FILE_ENCRYPTION_TXT = FinishPane.fileEncryptionText2; 
	private final String FILE_ENCRYPTION_RSA_CERT_TXT = FinishPane.fileEncryptRSACertText2; 

	private WizardObj wizardObj;
	
	/**
	 * Field initializers run in the order they are written, so `TITLE` and the other finals must
	 * be declared above these labels or the labels would get null.
	 */
	private JLabel lblTitile	 	 	 = new JLabel(TITLE);
	private JLabel lblCongrat		 	 = new JLabel(CONGRATULATION_TXT);
	private JLabel lblFolder	 	 	 = new JLabel(FOLDER_TXT);
	/**
	 * These blank labels and the check box get their real text in `populateValues`.
	 */
	private JLabel lblFilename  	 	 = new JLabel(" ");
	private JLabel lblFileEncrypt	 	 = new JLabel(" ");
	private JLabel lblAddUsers           = new JLabel(" ");
	private JCheckBox chkboxAddUser      = new JCheckBox(" ");
	
	/** Constructor
	 * 	@param wizardObj	wizard instance
	 */
	public FinishPane( WizardObj wizardObj) {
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

	/** Get Pane Name */
	public String getPaneName() {
		// Returns the `Class.toString` form, "class " followed by the fully qualified name.
		return (FinishPane.class.toString());
	}

	/** Initialize GUI */
	private void jbInit() throws Exception
	{
		setBackground(Color.white);
		setBorder(new EmptyBorder(5,20,5,10));
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(4);
        setLayout(vfl);
 
        add(lblTitile);
        add(Box.createVerticalStrut(2));
        add(lblCongrat);
        add(Box.createVerticalStrut(2));
        add(lblFolder);
        add(lblFilename);
        add(Box.createVerticalStrut(1));
        add(lblFileEncrypt);
        add(Box.createVerticalStrut(1));
        add(lblAddUsers);
        add(chkboxAddUser);
        
        lblTitile.setFont(new Font("Dialog",Font.BOLD,16));      
        lblFilename.setFont(new Font("Dialog",Font.BOLD,11));        
        chkboxAddUser.setBackground(Color.white);
     
 	}

	/** Initialize. */
	private void initialize()
	{

	}
	/** Initialize State. */
	public void initializeState()
	{
		guiComponentsState();
		
		//when arriving to the last screen, it must have verified its status ok
		fireContentStatus(getContentState());
	}
	
	/** Populate Value. */
	public void populateValues()
	{
		
		String filePathName="";
		
		
    	// In drop-in mode (a non-null true flag) the transparent mode system IP is used. A null or
    	// false flag falls back to the first external static IP.
    	SystemParamsObj sysParams = (SystemParamsObj) wizardObj.getPropManager().getProp("system-parameters", "");
    	String externStaticIP;
        Boolean drop_in = sysParams.getDropInMode();
        if  ((drop_in != null) && (drop_in.booleanValue())){
           externStaticIP = sysParams.getTransModeSystIP();
        } else {
        	externStaticIP = ConfigUtils.getFirstExternalStaticIP(wizardObj.getPropManager());
        }

		// Joins the top directory, the chosen IP, the group name and "wgx" with Windows
		// backslashes. The HTML wrapper lets a long path wrap inside the label.
		filePathName = VpmPropertiesConst.MUVPN_TOP_DIR + "\\ " + externStaticIP + "\\" + wizardObj.getGroupObj().getName() + "\\wgx"; 
		lblFilename.setText( "<html>" + filePathName + "</html>");

		// One argument array fills `{0}` in both templates. For group "Sales" the default check
		// box text becomes "Add users to Sales". Because `MessageFormat` treats single quotes as
		// escapes, a translated apostrophe must be doubled.
		Object[] lblAddUsersText_args = {wizardObj.getGroupObj().getName()};
		String add_mgs = MessageFormat.format (lblAddUsersText, lblAddUsersText_args);
		lblAddUsers.setText(add_mgs);
		
		String add_chkbox_mgs = MessageFormat.format (chkboxAddUserText, lblAddUsersText_args);
		
		chkboxAddUser.setText(add_chkbox_mgs);

		//display which instruction to encrypt the file
		GroupMuvpnInfoObj groupObj = wizardObj.getGroupObj();
		// Only the exact, case-sensitive value "certificate" selects the RSA certificate text. A
		// null group gets the tunnel passphrase text.
		if (groupObj != null && 
				groupObj.getTunnelAuthMethod().equals("certificate")){
			lblFileEncrypt.setText(FILE_ENCRYPTION_RSA_CERT_TXT);
		} else {
			lblFileEncrypt.setText(FILE_ENCRYPTION_TXT);			
		}
		
	}

	
	/** Sync Values.
	 *  @param forward	Going forward or moving to the back panel
	 */
	public boolean syncValues(boolean forward)
	{

		// The `forward` flag is ignored. The check box state is stored in either direction, and
		// returning true never blocks navigation.
		wizardObj.setAddUser(chkboxAddUser.isSelected());
		return true;
	}


	
	/** GUI components state. 
	 */	
	private void guiComponentsState()
	{
		
		// Putting the constant first makes a null auth server take the hidden branch. Only
		// "Firebox-DB" shows the prompt and the check box.
		if ("Firebox-DB".equals(wizardObj.getGroupObj().getAuthServer())){
			//must call syncValues after checking the box to update (sync) the data			
			lblAddUsers.setVisible(true);
			chkboxAddUser.setVisible(true);			
		} else {
			lblAddUsers.setVisible(false);
			chkboxAddUser.setVisible(false);			
		}
			

		
	}
	
	/** Content state of the panel; this panel is always valid.
	 */
	
	public boolean getContentState() {
		
		// Because this always returns true, the status fired in `initializeState` marks the page
		// as complete.
		return true;
	}
	
	/** Sets the default (English) texts used when no localized
	 *  resource entries are found.
	 */
	private static void resourceDefaults() {
		// The texts are wrapped in HTML so that a `JLabel` wraps long lines and renders the `<BR>`
		// breaks.
		titleText = "<html>The Add Mobile VPN with IPSec Wizard has completed successfully.</html>";
		congratulationText = "<html>Congratulations! The wizard has created a new Virtual " +
				"Private Network for mobile users.</html>";
		folderText2 = "<html>The VPN configuration files are in the folder:</html>";
		fileEncryptionText2 = "<html>The .wgx file is encrypted with the tunnel passphrase."+
				"<BR><BR>The .vpn and .ini files are not encrypted. Use a secure method to distribute these "+
				"files.</html>";

		fileEncryptRSACertText2 = "<html>The .wgx file is encrypted with the passphrase you have just entered "+
				"in the previous step."+
				"<BR><BR>The .vpn and .ini files are not encrypted. Use a secure method to distribute these "+
				"files.</html>";		
		
		// `{0}` becomes the group name. The escaped quotes put literal quotation marks around it.
		lblAddUsersText = "<html>Select the check box to add users to the \"{0}\" group after the wizard finishes." +
		"</html>";

		chkboxAddUserText = "Add users to {0}";
	}

	/** Replaces the default texts with the resource bundle entries where
	 *  present. If something goes wrong, print the throwable to screen and log.
	 */
	private static void initLocalization() {
		try {
		    // Each key is checked on its own, so a partly translated bundle keeps the English text
		    // for any missing key.
		    String str = LocalizeUtils.getResStr(res, "FinishPane.ui.titleText");
			if (str != null) titleText = str;

			str = LocalizeUtils.getResStr(res, "FinishPane.ui.congratulationText");
			if (str != null) congratulationText = str;

			str = LocalizeUtils.getResStr(res, "FinishPane.ui.folderText2");
			if (str != null) folderText2 = str;

			str = LocalizeUtils.getResStr(res, "FinishPane.ui.fileEncryptionText2");
			if (str != null) fileEncryptionText2 = str;

			str = LocalizeUtils.getResStr(res, "FinishPane.ui.fileEncryptRSACertText2");
			if (str != null) fileEncryptRSACertText2 = str;
			
			str = LocalizeUtils.getResStr(res, "FinishPane.ui.lblAddUsersText");
			if (str != null) lblAddUsersText = str;
			
			str = LocalizeUtils.getResStr(res, "FinishPane.ui.chkboxAddUserText");
			if (str != null) chkboxAddUserText = str;

		} catch (Throwable e) {
			// A throw stops the remaining lookups. Texts already replaced keep their localized
			// values, and the rest stay English.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
