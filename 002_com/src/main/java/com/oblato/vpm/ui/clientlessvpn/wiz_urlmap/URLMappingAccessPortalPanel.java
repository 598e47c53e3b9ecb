package com.oblato.vpm.ui.clientlessvpn.wiz_urlmap;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.URLMappingActionObj;
import com.oblato.vpm.data.clientless.URLMappingFromToObj;
import com.oblato.vpm.data.clientless.URLMappingObj;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.clientlessvpn.ClientlessVpnUtil;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.WGFileFilter;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Wizard panel for the Access Portal settings of a URL mapping.
 */

public class URLMappingAccessPortalPanel extends URLMappingWizardPanel {

   /**
    * purpose: reference to the URLMappingConfigWizard
    */
   private URLMappingConfigWizard wizard;


   /**
    * purpose: reference to the ClientlessVpnObj for the appliance it is being configured
    */
   private ClientlessVpnObj clientlessVpnObj;
   
   private static final long serialVersionUID = 1L;

   /**
    * purpose: logger instance for this class
    */
   static Logger logger = Logger.getLogger(URLMappingAccessPortalPanel.class);

   /**
    * purpose: ressource file containing localized messages
    */
   static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.wiz_urlmap.Resource";

   /**
    * purpose: ResourceBundle instance for accessing localized messages
    */
   static ResourceBundle res = null;

   /**
    * purpose: string for app name text field
    */
   private static String appNameLbl = null;

   /**
    * purpose: string for app description text field
    */
   private static String appDescLbl = null;

   /**
    * purpose: string for custom icon border title
    */
   private static String customIconBorderTitle =null; 
   /**
    * purpose: string for upload custom icon
    */
   private static String uploadCustomLogoTxt=null;
   /**
    * purpose: string for upload  icon if file extension is not matching
    */
   private static String fileExtNotValidMsg=null;
   /**
    * purpose: string if file size is more than recommended file size
    */
   private static String customFileSizeConfirmYesNoMsg=null;
   
   /**
    * Title of the upload dialog opened by uploadCustomAppLogo().
    */
   private static String uploadCustomLogoTitle=null;
   /**
    * purpose: string for custom icon radio button
    */
   private static String customLogoRadio=null;

   /**
    * purpose: String displayed if application name is empty
    */
   private static String appNameCannotBeEmptyMsg = null;

   /**
    * purpose: String displayed if application name is duplicate
    */
   private static String duplicateAppNameMsg = null;

   /**
    * purpose: String displayed if application group name is duplicate
    */
   private static String duplicateGroupNameMsg = null;
   /**
    * purpose:String displayed if upload a custom icon
    */
   private static String uploadCustomIconMsg = null;
   
   /**
    * purpose: String displayed if application description is invalid
    */
   private static String strInvalidDescrMsg = null;

   /**
    * purpose: String displayed if internal URL is http and Forward Users credentials is Yes.
    */
   private static String strInternalUrlErrorMsg = null;
   
   /**
    * purpose: String used on the Title of the Access Portal panel.
    */
   private static String titleStr = null;

   /**
    * purpose: Strings for the forward credentials question and its radio buttons
    */
   private static String noRadio = null;
   private static String yesRadio = null;
   private static String clientAuthLbl = null;
   
   /**
    * purpose: SizedTextField for the application name
    */
   private SizedTextField appNameField;

   /**
    * purpose: SizedTextField for the application description
    */
   private SizedTextField appDescField;

   /**
    * purpose: button to upload custom application logo
    */
   private JButton btnUploadCustomLogo;

   /**
    * purpose: radio button for adding default for application
    */
   private JRadioButton rdbUseDefaultIcon;
   /**
    * purpose: radio button for adding custom icon for application
    */
   private JRadioButton rdbUploadCustomIcon;
   
   /**
    * The forwarding choice; saveData() stores whether Yes is selected.
    */
   private JRadioButton rdbYes;
   private JRadioButton rdbNo;
   
   /**
    * purpose: label for Application Name and Desc
    */
   private JLabel lblAppName;
   private JLabel lblAppDesc;
   private JLabel lblClientAuth;
   
   /**
    * purpose: propManager reference
    */
   private IPropertyManager propManager;
   
   
   /**
    * Web application entry that saveData() fills with name, description, URL and icon flag.
    */
   private AppGroupObj.WebAppObj appObj;
   /**
    * purpose: reference to the from/to path mapping object
    */
   private URLMappingFromToObj fromToObj;
   
   /**
    * purpose: reference to the URL mapping action object
    */
   private URLMappingActionObj actionObj;
   
   
   
   /**
    * Static initializer to pull in resource strings.
    */
   static {
      try {
         // Init the defaults first in case any of the Localization entries are not available.
         //
         resourceDefaults();

         // Now do the actual localization.
         //
         res = WgResourceBundleLoader.getBundle(resourceFile);

         initLocalization();
      }
      catch (Throwable e) {
         // Catching Throwable keeps a failed bundle load from failing class initialization. The
         // strings then keep whatever values were already set.
         logger.error(e.getMessage(), e);
      }
   }


   /**
    * Constructs a new URLMappingAccessPortalPanel
    *
    * @param wizard reference to URLMappingConfigWizard
    * @param propManager is the central PropertyManager reference
    * @param clientlessVpnObj accessor object for ClientlessVPN data
    * @param urlMapObj the URL mapping object
    * @param actionObj the URL mapping action object
    * @param fromToObj the from/to path mapping object
    * @param appObj the web application object
    * 
    */
   public URLMappingAccessPortalPanel(
         URLMappingConfigWizard wizard, IPropertyManager propManager, ClientlessVpnObj clientlessVpnObj, URLMappingObj urlMapObj, URLMappingActionObj actionObj, URLMappingFromToObj fromToObj,AppGroupObj.WebAppObj appObj) {
      // titleStr is static and is set by the static initializer, to its default or its localized
      // value, before any instance is built.
      super(wizard, titleStr);

      // Set the local variables
      this.wizard = wizard;
      this.propManager = propManager;
      this.clientlessVpnObj = clientlessVpnObj;
      this.appObj = appObj;
      this.actionObj=actionObj;
      this.fromToObj=fromToObj;
      // initialize() and initializeState() use components that only getContentPanel() creates, so
      // that method must already have run by this point; otherwise these calls throw
      // NullPointerException.
      initialize();
      initializeState();
   }


   /**
    * Returns the GUI panel for the Access Portal properties
    *
    * @return JPanel to be displayed
    */
   @Override
   public JPanel getContentPanel() {

      lblAppName = new JLabel(appNameLbl);
      lblAppDesc = new JLabel(appDescLbl);
      appNameField = new SizedTextField(42);
      appDescField = new SizedTextField(127);
      btnUploadCustomLogo = new JButton(uploadCustomLogoTxt);
      rdbUseDefaultIcon = new JRadioButton();
      rdbUploadCustomIcon = new JRadioButton(customLogoRadio);

      JComponent[] buttonArray = new JComponent[] { appNameField, appDescField};
      for (JComponent comp : buttonArray) {
         // Both text fields are pinned to 200 pixels wide, keeping the height each field reports
         // for itself.
         comp.setPreferredSize(new Dimension(200, comp.getPreferredSize().height));
         comp.setMaximumSize(new Dimension(200, comp.getPreferredSize().height));
      }

      JPanel namePanel = new JPanel(new GridBagLayout());
      namePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      namePanel.add(lblAppName, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
      namePanel.add(appNameField, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 70, 5, 30), 0, 0));
      namePanel.add(lblAppDesc, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
      namePanel.add(appDescField, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 70, 5, 30), 0, 0));

      // Icon panel
      //
      ButtonGroup grp = new ButtonGroup();
      grp.add(rdbUseDefaultIcon);
      grp.add(rdbUploadCustomIcon);
      // The built-in icon starts selected, which keeps the upload button disabled until the custom
      // choice is made.
      rdbUseDefaultIcon.setSelected(true);
      rdbUploadCustomIcon.setSelected(false);

      String clientlessAppIconFile = "clientlessvpn.app.web.icon";
      Icon appIcon = VpmUIManager.getIcon(clientlessAppIconFile);

      // The default-icon radio button has no text of its own; this label below it shows the
      // built-in icon as its caption.
      JLabel lblUseDefault = new JLabel(appIcon);
      JPanel iconPanel = new JPanel(new GridBagLayout());
      iconPanel.setBorder(BorderFactory.createCompoundBorder(
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),customIconBorderTitle ),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));
      iconPanel.add(rdbUseDefaultIcon, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 130), 0, 0));
      iconPanel.add(lblUseDefault, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 10, 0, 260), 0, 0));
      iconPanel.add(rdbUploadCustomIcon, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 30), 0, 0));
      iconPanel.add(btnUploadCustomLogo, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 20, 0, 180), 0, 0));

    //Access Portal Panel
	    ButtonGroup grp1 = new ButtonGroup();
	  	rdbYes = new JRadioButton(yesRadio);
        rdbNo = new JRadioButton(noRadio);
        JPanel cennectPanel = new JPanel(new GridBagLayout());
        grp1.add(rdbYes);
        grp1.add(rdbNo);
        // No is the initial choice, so credentials are forwarded only when Yes is picked;
        // saveData() stores rdbYes.isSelected().
        rdbNo.setSelected(true);
        lblClientAuth = new JLabel(clientAuthLbl);
        cennectPanel.add(lblClientAuth, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
  				new Insets(5, 0, 5, 0), 0, 0));
  		cennectPanel.add(rdbYes, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
  				new Insets(0, 10, 5, 0), 0, 0));
  	    cennectPanel.add(rdbNo, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 5, 0), 0, 0));

      // Main panel
      //
      JPanel mainPanel = new JPanel(new GridBagLayout());
      mainPanel.add(namePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
      // weighty values are relative. Extra height is shared 1 : 18 : 40 between the name, icon and
      // forwarding panels, so 59 spare pixels give them 1, 18 and 40.
      mainPanel.add(iconPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 18.0, GridBagConstraints.NORTHWEST,
                  GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 32), 0, 0));
      mainPanel.add(cennectPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 40.0, GridBagConstraints.NORTHWEST,
                   GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
      return mainPanel;
   }


   /**
    * Initializes the GUI event handlers.
    */
   private void initialize() {

	    // An ItemListener fires on both selection and deselection, so one click reaches
	    // guiComponentsState() through both buttons. The method only sets state, so running it
	    // twice does no harm.
	    rdbUseDefaultIcon.addItemListener(e -> {
	       guiComponentsState();
	    });

	    rdbUploadCustomIcon.addItemListener(e -> {
	       guiComponentsState();
	    });

	    btnUploadCustomLogo.addActionListener(e -> {
	       uploadCustomAppLogo();
	    });


   }

   /**
    * Initializes the GUI component attrributes and state based on the passed data.
    */
   public void initializeState() {
      guiComponentsState();
   }

   /**
    * Prefills the application name from the first segment of the mapped path.
    */
   public void updatePanel() {
	      // Takes the text between the first slash and the next one. For "/owa/auth" slash is 0,
	      // the rest is "owa/auth" and slash1 is 3, so the name becomes "owa"; "/owa" also gives
	      // "owa". With no slash the field is left unchanged.
	      int eol=fromToObj.getFrom().length();
	      int slash=fromToObj.getFrom().indexOf("/");
	      // slash1 is counted from the character after the first slash, not from the start of the
	      // path. This runs before the slash check; with no slash it is substring(0, eol), the
	      // whole path, so it cannot throw.
	      int slash1=fromToObj.getFrom().substring(slash+1,eol).indexOf("/");
	      if(slash!=-1){
	      if(slash1==-1){
	      appNameField.setText(fromToObj.getFrom().substring(slash+1,eol));
	      }
	      else 
	    	  appNameField.setText(fromToObj.getFrom().substring(slash+1,slash1+1));
	    }
   }
   
   @Override
   public boolean saveData(boolean validate) {

      // With validate false nothing is written to the data objects and true is returned.
      if (validate) {
         if (!validateValues()) {
            return false;
         }

         appObj.setAppName(appNameField.getText().trim());
         appObj.setDescription(appDescField.getText().trim());
         int ExternalPort=actionObj.getExtPort();
         if(ExternalPort>0 && ExternalPort!=443)
             appObj.setUrl(actionObj.getExtURL()+":"+ExternalPort+fromToObj.getFrom());
         else
             appObj.setUrl(actionObj.getExtURL()+fromToObj.getFrom());
         if (rdbUseDefaultIcon.isSelected()) {
            // Stored as a flag: 0 for the built-in icon, 1 for a custom one.
            appObj.setCustomIcon(0);
         }
         else {
            appObj.setCustomIcon(1);
         }
         // The action object gets the same trimmed name and description as the application entry.
         actionObj.setName(appNameField.getText().trim());
         actionObj.setDescription(appDescField.getText().trim());
         fromToObj.setFwdCredentials(rdbYes.isSelected());
      }
      return true;
   }

   
   /**
    * purpose:  Shows the enabled/disabled state of the components within the panel.
    */
   private void guiComponentsState() {
      // The upload button is enabled only when the custom-icon choice is selected and the trimmed
      // name is not empty, since an upload needs the application name.
      appNameField.setEditable(true);
      String contentValue = appNameField.getText().trim();

      // If default icon radio button is selected disable custom icon button
      if (rdbUseDefaultIcon.isSelected()) {
         btnUploadCustomLogo.setEnabled(false);
      }
      else {
         if (contentValue.length() == 0) {
            btnUploadCustomLogo.setEnabled(false);
         }
         else {
            btnUploadCustomLogo.setEnabled(true);
         }
      }

   }

   /**
    * purpose: validate the values from the GUI fields to ensure they are valid input
    * 
    * @return true if values are valid, false otherwise
    */
   public boolean validateValues() {

      // App name
      //
      String appName = appNameField.getText().trim();
      // Checks run in this order and stop at the first failure. Each failure shows one error and
      // returns false.
      if (appName.length() == 0) {
         // Value must be specified
         //
         UtilDialog.error(this, appNameCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         appNameField.selectAll();
         appNameField.requestFocusInWindow();
         return false;
      }
      
      if (ClientlessVpnUtil.isAppDuplicate(this.clientlessVpnObj, appName)
            || ClientlessVpnUtil.isAppGroupDuplicate(this.clientlessVpnObj, appName)) {
         // Dupe name
         //         	
         String dupeErr = "";
         // The application check is repeated only to pick the message. A name that clashes with
         // both an application and a group gets the application message.
         if (ClientlessVpnUtil.isAppDuplicate(this.clientlessVpnObj, appName)) {
        	 dupeErr = MessageFormat.format(duplicateAppNameMsg, appName);
         }
         else {
        	 dupeErr = MessageFormat.format(duplicateGroupNameMsg, appName);
         }
         UtilDialog.error(this, dupeErr, ConfigConst.GENERIC_DIALOG_TITLE);
         appNameField.selectAll();
         appNameField.requestFocusInWindow();
         return false;
      }

      // Check for invalid name
      //
      String errorMsg = ConfigUtils.invalidCharsInName(appName, true);
      if (errorMsg != null) {
         // Invalid characters in application name
         //
         UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         appNameField.selectAll();
         appNameField.requestFocusInWindow();
         return false;
      }

      // Description
      //
      errorMsg = ConfigUtils.invalidCharsInField(appDescField.getText().trim());
      if (errorMsg != null) {
         // Invalid characters in Description
         //
         UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(strInvalidDescrMsg, errorMsg), 
               ConfigConst.GENERIC_DIALOG_TITLE);
         appDescField.selectAll();
         appDescField.requestFocusInWindow();
         return false;
      }
      
      // Forwarding credentials is not allowed when the internal protocol is HTTP
      if(rdbYes.isSelected() && actionObj.getIntProto()==2){
      UtilDialog.error(getTopLevelAncestor(),strInternalUrlErrorMsg , ConfigConst.GENERIC_DIALOG_TITLE);
      appDescField.selectAll();
      appDescField.requestFocusInWindow();
      return false;
      }
      return true;
   }
   
   /**
    * purpose: upload custom application logo
    */
   public void uploadCustomAppLogo() {
	   
      // The name is checked here because it is handed to the upload dialog below. The button state
      // alone does not guarantee a non-empty name at this point.
      String appName = appNameField.getText().trim();
      if (appName.length() == 0) {
         // Value must be specified
         //
         UtilDialog.error(this, appNameCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         appNameField.selectAll();
         appNameField.requestFocusInWindow();
         return;
      }
	   
      // Only application names are checked here; a clash with a group name is caught by
      // validateValues() when the panel is saved.
      if (ClientlessVpnUtil.isAppDuplicate(this.clientlessVpnObj, appName)) {
    	  String dupeErr = "";
    	  dupeErr = MessageFormat.format(duplicateAppNameMsg, appName);
          UtilDialog.error(this, dupeErr, ConfigConst.GENERIC_DIALOG_TITLE);
          appNameField.selectAll();
          appNameField.requestFocusInWindow();
         return;
      }
      JFileChooser fc = ClientlessVpnUtil.initFileChooser();
      WGFileFilter filter = new WGFileFilter(".*[.]jpg", "jpg");
      fc.setFileFilter(filter);
      WGFileFilter filter1 = new WGFileFilter(".*[.]png", "png");
      fc.setFileFilter(filter1);
      int returnVal = fc.showOpenDialog(this.getTopLevelAncestor());

      if (returnVal != JFileChooser.APPROVE_OPTION) {
         // Cancelled dialog
         //
         return;
      }

      if (!fc.getSelectedFile().exists()) {
         // The user entered an invalid file name. Drop back.
         //
         return;

      }
      // The extension is checked again here because a name can be typed or another filter picked
      // in the chooser. Lower-casing lets "Logo.PNG" pass.
      String fileName = fc.getSelectedFile().getName().toLowerCase();
      if (!fileName.endsWith(".jpg")
            &&!fileName.endsWith(".png")) {
         UtilDialog.error(getTopLevelAncestor(), fileExtNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         return;
      }

      // 2097152 bytes is 2 x 1024 x 1024. A larger file is not refused; the user is asked whether
      // to go on.
      if (fc.getSelectedFile().length() > 2097152L) {
         // The size is passed as a number, so MessageFormat prints it with the locale's grouping,
         // for example "2,097,152" in English.
         final Object[] arguments = { 2097152 };
         String confirmYesNoMsg = MessageFormat.format(customFileSizeConfirmYesNoMsg, arguments);
         int result = UtilDialog.confirm_yes_no(getTopLevelAncestor(), confirmYesNoMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         if (result != JOptionPane.YES_OPTION) {
            return;
         }
      }

      ConnectApplianceDialog dialog = null;
      Container parent = getTopLevelAncestor();
      // Any top-level ancestor that is not a Dialog is cast to Frame, so the panel has to be shown
      // inside a Dialog or a Frame.
      if (parent instanceof Dialog) {
         dialog = new ConnectApplianceDialog((Dialog) parent, uploadCustomLogoTitle, propManager,
               ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_APP_ICON);
         
      } else {
         dialog = new ConnectApplianceDialog((Frame) parent, uploadCustomLogoTitle, propManager,
               ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_APP_ICON);

      }
      if (VpmFrame.getWsmServer() != null) // connected to appliance
      {
         dialog.setWSMServer(VpmFrame.getWsmServer(), false);
      }
      dialog.setCustomAppLogoPath(fc.getSelectedFile().getAbsolutePath());
      // The name is read again from the field, so the icon goes with the name as it stands when
      // the upload starts.
      dialog.setClientlessVpnAppName(appNameField.getText().trim());
      dialog.snapToCenter(parent);
      dialog.setVisible(true);

   }

   /**
    * Updates the custom icon upload button from the icon choice and the application name.
    *
    * @return true if a custom icon can be uploaded, false otherwise
    */
   
   public boolean getAppNameContentState(){
	   // Same rule as guiComponentsState(), but the result is also returned to the caller.
	   String contentValue = appNameField.getText().trim();
	   boolean appNameState=contentValue==null ||contentValue.isEmpty();
		// If default icon radio button is selected disable custom icon button
			if (rdbUseDefaultIcon.isSelected()) {
		         btnUploadCustomLogo.setEnabled(false);
		        return false;
		         
			}
			else {
				if (appNameState) {
			         btnUploadCustomLogo.setEnabled(false);
			         return false;
			         }
			      else {
			        	btnUploadCustomLogo.setEnabled(true);
			        	 return true;
			  }
			}
		
				
		
   }
   /**
    * Saves this panel and, if that succeeds, brings up the finish panel.
    * 
    * @param ev is the Wizard's event 
    */
   @Override
   public void next(ActionEvent ev) {
      // Nothing advances when validation fails; the panel stays on screen with the error shown.
      if (saveData(true)) {
         wizard.next("finish");     
         wizard.updateFinishPanel();
      }
   }
   
   
   /**
    * Sets the default resource attributes
    */
   private static void resourceDefaults() {
      appNameLbl = "Name";
      appDescLbl = "Description";
      appNameCannotBeEmptyMsg = "You must specify an application name.";
      // These patterns go through MessageFormat, so a localized value must keep its {0} and write
      // a single apostrophe as two.
      duplicateAppNameMsg = "An application with the name \"{0}\" already exists.";
      duplicateGroupNameMsg = "An application group with the name \"{0}\" already exists.";
      customIconBorderTitle = "Select the icon to appear in the VPN portal for the application";
      customLogoRadio = "Custom icon (.jpg or .png), 64 x 64 pixels maximum";
      uploadCustomLogoTxt = "Upload Custom Icon...";
      uploadCustomLogoTitle = "Upload Custom Icon";
      fileExtNotValidMsg = "Invalid file.\nFile names must have extension .jpg, or .png.";
      customFileSizeConfirmYesNoMsg = "The file exceeds the recommended size of {0} bytes. \nDo you want to continue?";
      uploadCustomIconMsg = "You must upload a custom icon.";
      strInvalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
      titleStr = "Access Portal";
      clientAuthLbl = "<html>Do you want to forward credentials from the Access Portal to the URL?</html>";
      yesRadio = "Yes";
      noRadio = "No";
      strInternalUrlErrorMsg="The Internal URL cannot be HTTP if a URL Path Action forwards Access Portal credentials.";
      
      
   }

   /**
    * Localizes the messages in this class based on the configured ResourceBundle 
    */
   private static void initLocalization() {
      try {
         String key;
         String value;

         key = "URLMappingAccessPortalPanel.ui.appNameLbl";
         value = LocalizeUtils.getResStr(res, key);
         // A null result leaves the default from resourceDefaults() in place; the same holds for
         // every key below.
         if (value != null) {
        	 appNameLbl = value;
         }

         key = "URLMappingAccessPortalPanel.ui.appDescLbl";
         value = LocalizeUtils.getResStr(res, key);
         if (value != null) {
            appDescLbl = value;
         }


	         key = "URLMappingAccessPortalPanel.ui.appNameCannotBeEmptyMsg";
	         value = LocalizeUtils.getResStr(res, key);
	         if (value != null) {
	            appNameCannotBeEmptyMsg = value;
	         }

         key = "URLMappingAccessPortalPanel.ui.duplicateAppNameMsg";
         value = LocalizeUtils.getResStr(res, key);
         if (value != null) {
            duplicateAppNameMsg = value;
         }

         key = "URLMappingAccessPortalPanel.ui.duplicateGroupNameMsg";
         value = LocalizeUtils.getResStr(res, key);
         if (value != null) {
            duplicateGroupNameMsg = value;
         }
         
         key = "URLMappingAccessPortalPanel.ui.customIconBorderTitle";
         value = LocalizeUtils.getResStr(res, key);
         if (value != null) {
            customIconBorderTitle = value;
         }
         key = "URLMappingAccessPortalPanel.ui.customLogoRadio";
         value = LocalizeUtils.getResStr(res, key);
         if (value != null) {
            customLogoRadio = value;
         }
         
         key = "URLMappingAccessPortalPanel.ui.uploadCustomLogoTxt";
         value = LocalizeUtils.getResStr(res, key);
         if (value != null) {
            uploadCustomLogoTxt = value;
         }

         key = "URLMappingAccessPortalPanel.ui.uploadCustomLogoTitle";
         value = LocalizeUtils.getResStr(res, key);
         if (value != null) {
            uploadCustomLogoTitle = value;
         }

         key = "URLMappingAccessPortalPanel.ui.fileExtNotValidMsg";
         value = LocalizeUtils.getResStr(res, key);
         if (value != null) {
            fileExtNotValidMsg = value;
         }

         key = "URLMappingAccessPortalPanel.ui.customFileSizeConfirmYesNoMsg";
         value = LocalizeUtils.getResStr(res, key);
         if (value != null) {
            customFileSizeConfirmYesNoMsg = value;
         }
         
         key = "URLMappingAccessPortalPanel.ui.uploadCustomIconMsg";
         value = LocalizeUtils.getResStr(res, key);
         if (value != null) {
            uploadCustomIconMsg = value;
         }


         key = "URLMappingAccessPortalPanel.ui.strInvalidDescrMsg";
         value = LocalizeUtils.getResStr(res, key);
         if (value != null) {
            strInvalidDescrMsg = value;
         }

	      key = "URLMappingAccessPortalPanel.ui.titleStr";
	      value = LocalizeUtils.getResStr(res, key);
	      if (value != null) {
	         titleStr = value;
	      }
	      key = "URLMappingAccessPortalPanel.ui.clientAuthLbl";
	      value = LocalizeUtils.getResStr(res, key);
	      if (value != null) {
	    	  clientAuthLbl = value;
	      }

	      // Yes and No come from shared keys without the class prefix.
	      key = "ui.strYes";
	      value = LocalizeUtils.getResStr(res, key);
	      if (value != null) {
	    	  yesRadio = value;
	      }

	      key = "ui.strNo";
	      value = LocalizeUtils.getResStr(res, key);
	      if (value != null) {
	    	  noRadio = value;
	      }
	      key = "URLMappingAccessPortalPanel.ui.strInternalUrlErrorMsg";
		  value = LocalizeUtils.getResStr(res, key);
		  if (value != null) {
			  strInternalUrlErrorMsg = value;
		  }
      }
      catch (Throwable e) {
         // An exception here abandons the remaining keys; those strings keep the defaults set by
         // resourceDefaults().
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }
}
