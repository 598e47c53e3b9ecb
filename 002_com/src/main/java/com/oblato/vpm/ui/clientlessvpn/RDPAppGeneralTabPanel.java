/*
 * Builds and checks the General tab for one RDP application in the clientless VPN settings: name,
 * description, an icon choice with an optional custom icon upload, and the host and port to
 * connect to. Static setup fills English default strings and then overrides any that the resource
 * bundle supplies, before any instance builds its labels. The constructor fills in missing model
 * objects, lays out the widgets, attaches listeners, copies values from the application object
 * when editMode is 1, and then sets enable and color state. Field edits report per-field status
 * through fireContentStatus, validateValues checks the inputs in order and stops with an error
 * dialog at the first failure, and syncValues writes trimmed values back to the application
 * object. The custom icon goes through an upload dialog, and validateValues later requires that
 * dialog's return code to be 0.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.Assert;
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
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * syncValues runs no checks of its own, so values reach appObj validated only when validateValues
 * returned true first.
 */
public class RDPAppGeneralTabPanel extends AbstractPropPane {
   static Logger logger =
         Logger.getLogger(RDPAppGeneralTabPanel.class);
   
   /**
    * Base name of the bundle that the static block loads once for every instance.
    */
   static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
   /**
    * Stays null if loading the bundle throws, and in that case initLocalization is skipped and the
    * English defaults remain.
    */
   static ResourceBundle res = null;
   
   //Localization
   private static String appNameLbl, appDescLbl, hostLbl, portLbl, appNameCannotBeEmptyMsg, duplicateAppNameMsg, duplicateGroupNameMsg, hostNameWithIPv6Msg, customIconBorderTitle, uploadCustomLogoTxt, fileExtNotValidMsg, customFileSizeConfirmYesNoMsg, uploadCustomLogoTitle, 
   customLogoRadio, connSettingBorderTitle, uploadCustomIconMsg, strInvalidDescrMsg;
   
   //GUI components
   private JLabel lblAppName = new JLabel(appNameLbl);
   /**
    * Like lblAppName above, these labels read the static strings when each instance is built,
    * which is after the static block, so they show the localized text whenever the bundle supplied
    * it.
    */
   private JLabel lblAppDesc = new JLabel(appDescLbl);
   private JLabel lblHost = new JLabel(hostLbl);
   private JLabel lblPort = new JLabel(portLbl);
   
   /**
    * initUI fixes the width of all three text fields at 200 pixels.
    */
   private SizedTextField appNameField = new SizedTextField(42);
   private SizedTextField appDescField = new SizedTextField(127);
   private SizedTextField hostField = new SizedTextField(255);
   /**
    * 3389 is the standard RDP port, and 1 to 65535 is the TCP port range.
    */
   private IntSpinner spnPort = new IntSpinner(3389, 1, 65535, 1);
   
   /**
    * Enabled only while the custom icon radio is selected and the trimmed name is not blank. It
    * turns red after a failed upload or a failed icon check in validateValues.
    */
   private JButton btnUploadCustomLogo = new JButton(uploadCustomLogoTxt);
   /**
    * Has no text of its own; initUI places the default RDP icon image directly beneath it.
    */
   private JRadioButton rdbUseDefaultIcon = new JRadioButton();  //in "Select the icon to appear in the VPN portal for the application" group
   private JRadioButton rdbUploadCustomIcon = new JRadioButton(customLogoRadio);
   
   // Data members
   private IPropertyManager propManager;
   /**
    * Never null once the constructor has run, because a null argument is replaced by a new empty
    * object.
    */
   private ClientlessVpnObj clientlessVpnObj;
   private AppGroupObj appGroupObj;
   /**
    * syncValues writes into this object in place. In edit mode its getCustomIcon value also tells
    * validateValues whether a new upload is required.
    */
   private AppGroupObj.RDPAppObj appObj;
   /**
    * 1 loads appObj into the fields and makes the name read-only. 0 turns on the duplicate-name
    * checks. The other branches test only for these two values.
    */
   private int editMode = 0;
   
   /**
    * Look-and-feel label color, used to undo the red error highlight on labels and on the upload
    * button.
    */
   private Color defForegroundColor = UIManager.getColor("Label.foreground");
   /**
    * False while populateValues sets text, so the document listeners ignore those programmatic
    * changes and do not report status.
    */
   private boolean doneInit = false;
   /**
    * Left unchanged when the file chooser is cancelled or a file is rejected before the upload
    * dialog opens, so an earlier result still counts.
    */
   private int dialogReturnCode = -1;
      
   // Below code will load default resource bundle based on locale and populate default error and other msg.
   static {
       // Defaults are set first, so a missing bundle, a missing key or a failure partway through
       // still leaves every string non-null.
       try {
           resourceDefaults();
           res = WgResourceBundleLoader.getBundle(resourceFile);
           initLocalization();
       } catch (Throwable e) {
           // Errors are only logged, so the class still loads and shows whatever strings were set
           // before the failure.
           logger.error(e.getMessage(), e);
       }
   }
   
   // Constructor
   public RDPAppGeneralTabPanel(IPropertyManager propManager, ClientlessVpnObj clientlessVpnObj, AppGroupObj appGroupObj, AppGroupObj.RDPAppObj appObj, int editMode)
   {
      // The only argument that must be non-null; the three model arguments may be null.
      Assert.isTrue(propManager != null);
      
      try
      {         
         this.propManager = propManager;
         
         // A fresh ClientlessVpnObj holds no applications, so the duplicate checks find nothing to
         // match.
         if (clientlessVpnObj == null) {
            this.clientlessVpnObj = new ClientlessVpnObj();
         } else {
            this.clientlessVpnObj = clientlessVpnObj;
         }
         
         // A new group gets the name "Applications" when the caller passes none.
         if (appGroupObj == null) {
            this.appGroupObj = new AppGroupObj();
            this.appGroupObj.setGroupName("Applications");
         } else {
            this.appGroupObj = appGroupObj;
         }
         
         if(appObj == null) {
            // A new application object is marked with type 1 before any field is filled.
            this.appObj = new AppGroupObj.RDPAppObj();
            this.appObj.setType(1);
         } else {
            this.appObj = appObj;
         }
         
         this.editMode = editMode;
         
         // This order is required: widgets exist before listeners attach, listeners exist before
         // values load, and state is computed only after values and radio selection are in place.
         initUI();
         initialize();  
         populateValues();     
         initializeState();
      } catch (Throwable e) {
         // Any failure is logged and the constructor still returns, leaving whatever was built so
         // far.
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }
   
   private void initUI() {
       
      setLayout(new GridBagLayout());
      setBorder(new EmptyBorder(5, 5, 5, 5));
      
      //Fixed width for the text fields
      for (JComponent node: new JComponent[]{appNameField, appDescField, hostField}) {
           // Keeps the component's own preferred height and replaces only the width; the maximum
           // size matches it so the fields do not widen.
           node.setPreferredSize(new Dimension(200, node.getPreferredSize().height));
           node.setMaximumSize(new Dimension(200, node.getPreferredSize().height));
      }

      JPanel inputPropPanel = new JPanel(new GridBagLayout());
      inputPropPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      
      //Application Name
      inputPropPanel.add(lblAppName, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
      // A gridwidth of 0 on the labels equals GridBagConstraints.REMAINDER. Insets run top, left,
      // bottom, right, so each field sits 70 pixels right of its cell edge.
      inputPropPanel.add(appNameField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 70, 3, 30), 0, 0));
      
      //Application Description
      inputPropPanel.add(lblAppDesc, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
      inputPropPanel.add(appDescField, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 70, 3, 30), 0, 0));
      
      //Select the icon to appear in the VPN portal for the application
      ButtonGroup radioGroup = new ButtonGroup();
      // The ButtonGroup makes the two radios mutually exclusive, so exactly one icon mode can be
      // selected.
      radioGroup.add(rdbUseDefaultIcon);
      radioGroup.add(rdbUploadCustomIcon);
      // The RDP icon comes from VpmUIManager under this key and is shown as the default option.
      JLabel appIcon = new JLabel(VpmUIManager.getIcon("clientlessvpn.app.rdp.icon"));
      
      JPanel appIconPanel = new JPanel(new GridBagLayout());
      appIconPanel.setBorder(BorderFactory.createCompoundBorder(
            new TitledBorder(BorderFactory.createEtchedBorder( Color.white, new Color(148, 145, 140)), customIconBorderTitle),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)
      ));
      appIconPanel.add(rdbUseDefaultIcon, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 130), 0, 0));
      appIconPanel.add(appIcon, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 260), 0, 0));
      appIconPanel.add(rdbUploadCustomIcon, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 30), 0, 0));
      appIconPanel.add(btnUploadCustomLogo, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 180), 0, 0));
      
      //Connection Settings
      JPanel appConnSettingsPanel = new JPanel(new GridBagLayout());
      appConnSettingsPanel.setBorder(BorderFactory.createCompoundBorder(
            new TitledBorder(BorderFactory.createEtchedBorder( Color.white, new Color(148, 145, 140)), connSettingBorderTitle),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)
      ));
      appConnSettingsPanel.add(lblHost, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 0), 0, 0));
      appConnSettingsPanel.add(hostField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 60, 3, 15), 0, 0));
      appConnSettingsPanel.add(lblPort, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 3, 0), 0, 0));
      appConnSettingsPanel.add(spnPort, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 60, 3, 15), 0, 0));
      
      // Extra vertical space is shared in proportion to weighty 1, 18 and 40. For example, 59
      // spare pixels give about 1 to this panel, 18 to the icon panel and 40 to the connection
      // panel.
      add(inputPropPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 0), 0, 0));
      add(appIconPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 18.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 18, 0, 32), 0, 0));
      add(appConnSettingsPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 40.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 18, 0, 32), 0, 0));
         
   }
   
   private void initialize() {
        
       // ItemListener fires on both selection and deselection, so a switch between radios
       // recomputes button state twice with the same result.
       rdbUseDefaultIcon.addItemListener(new ItemListener() { public void itemStateChanged(ItemEvent e) { guiComponentsState(); } });
       rdbUploadCustomIcon.addItemListener(new ItemListener() { public void itemStateChanged(ItemEvent e) { guiComponentsState(); } });
       // The upload can start only while the button is enabled, which guiComponentsState and
       // getAppNameContentState control.
       btnUploadCustomLogo.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { uploadCustomAppLogo(); } });
        
       DocumentListener documentListener = new DocumentListener() {
           // Plain-text documents fire changedUpdate only for attribute changes, so typing is
           // fully handled by insert and remove.
           public void changedUpdate(DocumentEvent e)
           {
           }
           public void insertUpdate(DocumentEvent e)
           {
              // Skips events caused by populateValues.
              if (!doneInit) {
                 return;
              }
              // Reports the name check alone, so the status passed on reflects whichever field was
              // edited last, not the whole form.
              fireContentStatus(getAppNameContentState());
           }
           public void removeUpdate(DocumentEvent e)
           {
              if (!doneInit) {
                 return;
              }
              fireContentStatus(getAppNameContentState());
           }
        };
        appNameField.getDocument().addDocumentListener(documentListener);
        
        DocumentListener hostDocumentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent e)
            {
            }
            public void insertUpdate(DocumentEvent e)
            {
               if (!doneInit) {
                  return;
               }
               // Reports only whether the host is blank; address format is checked later in
               // validateValues.
               fireContentStatus(getHostContentState());
            }
            public void removeUpdate(DocumentEvent e)
            {
               if (!doneInit) {
                  return;
               }
               fireContentStatus(getHostContentState());
            }
         };
         hostField.getDocument().addDocumentListener(hostDocumentListener);
   }
   
   /**
    * Public so it can be run again after populateValues to recompute colors, enablement and
    * content status.
    */
   public void initializeState()
   {
       guiComponentsState();
       // getContentState always returns true, so the initial status passed on is true whatever the
       // field contents are.
       fireContentStatus(this.getContentState());
   }
   
   public void populateValues()
   {
       // Cleared during loading so setText calls do not trigger status reports. Radio selection
       // still fires the item listeners, which do not test this flag.
       doneInit = false;
       
       // Only edit mode loads the model. Any other mode leaves the fields as built and selects the
       // default icon.
       if (editMode == 1) {
          appNameField.setText(appObj.getAppName());
          appDescField.setText(appObj.getDescription());
          hostField.setText(appObj.getHostname());
          spnPort.setValue(appObj.getPort());
          
          // A customIcon of 0 maps to the default radio, and any other value maps to the custom
          // radio. syncValues writes back only 0 or 1.
          if (appObj.getCustomIcon() == 0) {
             rdbUseDefaultIcon.setSelected(true);
             rdbUploadCustomIcon.setSelected(false);
          } else {
             rdbUseDefaultIcon.setSelected(false);
             rdbUploadCustomIcon.setSelected(true);
          }
       } else {
          rdbUseDefaultIcon.setSelected(true);
       }
       
       doneInit = true;
   }
   
   public void syncValues()
   {
      // All text is trimmed before storing, so "  Srv1 " is saved as "Srv1".
      appObj.setAppName(appNameField.getText().trim());
      appObj.setDescription(appDescField.getText().trim());
      appObj.setHostname(hostField.getText().trim());
      // getLegalValue is used instead of the raw spinner value, which is also what validateValues
      // writes back into the spinner.
      appObj.setPort(spnPort.getLegalValue());
      
      // The default radio stores 0 and the custom radio stores 1, matching the test in
      // populateValues.
      if (rdbUseDefaultIcon.isSelected()) {
         appObj.setCustomIcon(0);
      } else {
         appObj.setCustomIcon(1);
      }
   }
   
   private void guiComponentsState() { 
      // Clears every red highlight that validateValues or uploadCustomAppLogo may have set.
      lblAppName.setForeground(defForegroundColor);
      lblHost.setForeground(defForegroundColor);
      btnUploadCustomLogo.setForeground(defForegroundColor);
      
      // In edit mode the name cannot be changed, which is why the duplicate checks run only for
      // new applications.
      if (editMode == 1) {
         appNameField.setEditable(false);
      } else {
         appNameField.setEditable(true);
      }
      
      String appName = appNameField.getText().trim();
      
      if (rdbUseDefaultIcon.isSelected()) {
         btnUploadCustomLogo.setEnabled(false);
      } else {
         // A name of "   " trims to empty, so the upload button stays disabled until a real name
         // is typed.
         if (appName.length() == 0) {
            btnUploadCustomLogo.setEnabled(false);
         } else {
            btnUploadCustomLogo.setEnabled(true);
         }
      }
   }
    
   public boolean getContentState()
   {
       // Always true; the per-field checks report through the document listeners instead.
       return true;
   }
    
   public boolean validateValues() {
      // If the port check fails, this method returns false at the end without any dialog of its
      // own.
      if (spnPort.checkValue(portLbl)) {
         // Writes the legal value back so the spinner shows the number that syncValues will store.
         spnPort.setValue(spnPort.getLegalValue());
         String appName = appNameField.getText().trim();
         
         //check if application name empty
         if (appName.length() == 0) {
            // Empty name fails first, before the duplicate and character checks, and marks the
            // name label red.
            UtilDialog.error(this, appNameCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            appNameField.selectAll(); 
            lblAppName.setForeground(Color.red);
            appNameField.requestFocusInWindow();
            return false;
         }
         
         //check if application name is a duplicate
         if (editMode == 0) {
            // A new name must match neither an existing application nor an application group.
            if ((ClientlessVpnUtil.isAppDuplicate(clientlessVpnObj, appName)) || (ClientlessVpnUtil.isAppGroupDuplicate(clientlessVpnObj, appName))) {
               String msg = "";
               
               // When the name matches both, the application message wins because this test runs
               // first.
               if (ClientlessVpnUtil.isAppDuplicate(clientlessVpnObj, appName)) {
                  msg = MessageFormat.format(duplicateAppNameMsg, appName);
               } else {
                  msg = MessageFormat.format(duplicateGroupNameMsg, appName);
               }
               
               UtilDialog.error(this,  msg, ConfigConst.GENERIC_DIALOG_TITLE);
               appNameField.selectAll(); 
               lblAppName.setForeground(Color.red);
               appNameField.requestFocusInWindow();
               return false;
            }
         }
                
         // Check for invalid characters.
         String invalidNameMsg = ConfigUtils.invalidCharsInName(appName, true);
         // A non-null result is the error text to show. This failure does not turn the label red.
         if(invalidNameMsg != null) {
                UtilDialog.error(this.getTopLevelAncestor(), invalidNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                appNameField.selectAll();
                appNameField.requestFocusInWindow(); 
                return false;
         }
                
         // The description may be empty; it is checked only for characters that
         // invalidCharsInField rejects.
         String invalidDescMsg = ConfigUtils.invalidCharsInField(appDescField.getText().trim());
         if (invalidDescMsg != null) {
                // The text from invalidCharsInField fills the {0} slot of strInvalidDescrMsg.
                UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(strInvalidDescrMsg, invalidDescMsg), ConfigConst.GENERIC_DIALOG_TITLE);
                appDescField.selectAll();
                appDescField.requestFocusInWindow();
                return false;
         }
            
         // For a new application, choosing a custom icon always requires a successful upload made
         // from this panel.
         if (editMode == 0) {
            //make sure a custom icon is uploaded.
            if (rdbUploadCustomIcon.isSelected()) {
               // Validation continues only when the last upload dialog returned 0. A -1, meaning
               // the upload dialog has never been opened from this panel, or any non-zero code
               // blocks validation.
               if (dialogReturnCode != 0) {
                  UtilDialog.error(this, uploadCustomIconMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                  btnUploadCustomLogo.setForeground(Color.red);
                  btnUploadCustomLogo.requestFocusInWindow();
                  return false;
               }
            }
         } else {
            //make sure a custom icon is uploaded.
            if ((rdbUploadCustomIcon.isSelected()) && (appObj.getCustomIcon() == 0)) { //rdp app was originally with no custom icon
               // An application that already had a custom icon can keep the custom radio selected
               // without a new upload.
               if (dialogReturnCode != 0) {
                  UtilDialog.error(this, uploadCustomIconMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                  btnUploadCustomLogo.setForeground(Color.red);
                  btnUploadCustomLogo.requestFocusInWindow();
                  return false;
               }
            }
         }
         
         // The host check runs last, so every earlier error is reported before it.
         String hostName = hostField.getText().trim();
         
         //host must be a valid IPv4, IPv6 address or host name
         if (!hostName.equals("")
               && (!IpHelper.isValidIp(hostName) || IpHelper.isValidHostIP(hostName) == null)
               && (IpHelper.isValidHostName(hostName) == null || IpHelper.isValidIPv6(hostName))) {
            // Accepted only when the host is non-empty, isValidIp is false or isValidHostIP
            // returns non-null, and isValidHostName returns null or isValidIPv6 is true. Every
            // other combination, including an empty host, falls through to the error below.
            return true;
         }
         
         // The dialog is parented to the top-level window, and the host label turns red until the
         // next state reset.
         UtilDialog.error(this.getTopLevelAncestor(), hostNameWithIPv6Msg, ConfigConst.GENERIC_DIALOG_TITLE);
         hostField.selectAll();
         lblHost.setForeground(Color.red);
         hostField.requestFocusInWindow(); 
         return false;
      }

      // Reached only when spnPort.checkValue returned false.
      return false;
   }
   
   public void uploadCustomAppLogo() {
      // The trimmed name is checked first because the upload dialog is given this name.
      String appName = appNameField.getText().trim(); 
      
      //make sure application name is not empty and isn't a duplicate.
      if (appName.length() == 0) {
         UtilDialog.error(this, appNameCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         appNameField.selectAll(); 
         lblAppName.setForeground(Color.red);
         appNameField.requestFocusInWindow();
         return;
      }
      
      // Checks only against application names here; the group-name clash is caught later in
      // validateValues.
      if (editMode == 0) {
         if (ClientlessVpnUtil.isAppDuplicate(clientlessVpnObj, appName)) {
            UtilDialog.error(this, MessageFormat.format(duplicateAppNameMsg, appName), ConfigConst.GENERIC_DIALOG_TITLE);
            appNameField.selectAll(); 
            lblAppName.setForeground(Color.red);
            appNameField.requestFocusInWindow();
            return;
         }
      }
      
      // choose custom icon
      JFileChooser fc = ClientlessVpnUtil.initFileChooser();
      // JFileChooser.setFileFilter adds each filter to the choosable list and selects it, so png
      // starts selected and jpg remains available.
      fc.setFileFilter(new WGFileFilter(".*[.]jpg", "jpg"));
      fc.setFileFilter(new WGFileFilter(".*[.]png", "png"));
       
      // Cancelling or closing the chooser returns with dialogReturnCode unchanged.
      if(fc.showOpenDialog(this.getTopLevelAncestor()) != JFileChooser.APPROVE_OPTION)
         return;
       
      if(!fc.getSelectedFile().exists())
         return;
 
      // The name is lower-cased before the test, so "Logo.PNG" passes while "logo.jpeg" is
      // rejected.
      String fn = fc.getSelectedFile().getName().toLowerCase();
      if(!fn.endsWith(".jpg") && !fn.endsWith(".png")) {
            UtilDialog.error(this.getTopLevelAncestor(), fileExtNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
      }
       
      // 2 * 1024 * 1024 = 2097152 bytes. A larger file is not refused outright; the user is asked
      // whether to continue.
      final int CUSTOM_LOGO_MAX_SIZE = (2 * 1024) * 1024;	// 2MB

      // Check file max size
      if(fc.getSelectedFile().length() > CUSTOM_LOGO_MAX_SIZE)  {
            // MessageFormat formats this Integer with locale grouping, so an English message reads
            // "2,097,152 bytes".
            Object[] fileSize = {Integer.valueOf(CUSTOM_LOGO_MAX_SIZE)};
            String strErrMsg = MessageFormat.format(customFileSizeConfirmYesNoMsg, fileSize);
            // Only a return of 0 from confirm_yes_no continues; any other answer abandons the
            // upload.
            if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), strErrMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
               return;
      }
       
      Container p = this.getTopLevelAncestor();
      
      ConnectApplianceDialog d = null;
      // The upload dialog is parented to this panel's window, using the Dialog constructor for a
      // dialog parent and the Frame constructor for any other ancestor.
      if (p instanceof Dialog) {
            d = new ConnectApplianceDialog((java.awt.Dialog)p,
                                       uploadCustomLogoTitle,
                                       propManager,
                                       ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_APP_ICON);
      } else { // dialog's parent is frame class
            d = new ConnectApplianceDialog((java.awt.Frame)p,
                                       uploadCustomLogoTitle,
                                       propManager,
                                       ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_APP_ICON);
      }
      
      // The server is set on the dialog only when VpmFrame has one.
      if (VpmFrame.getWsmServer() != null) {
            d.setWSMServer(VpmFrame.getWsmServer(), false);
      }
      
      // The dialog receives the absolute path of the chosen file and the trimmed application name.
      d.setCustomAppLogoPath(fc.getSelectedFile().getAbsolutePath());
      d.setClientlessVpnAppName(appNameField.getText().trim());
      
      d.snapToCenter(p);
      d.setVisible(true);
      
      // The code is read as soon as setVisible returns. 0 clears the red highlight on the upload
      // button; any other value marks it red. validateValues() tests this field for 0.
      dialogReturnCode = d.getReturnCode();
      
      if (dialogReturnCode == 0) {  
         btnUploadCustomLogo.setForeground(defForegroundColor);
      } else {
         btnUploadCustomLogo.setForeground(Color.red);
      }
   }
   
   // Called when application name field is changed. 
   public boolean getAppNameContentState()
   {
      // Also undoes or applies the red name label on every edit, which can clear a highlight left
      // by validateValues.
      String appName = appNameField.getText().trim();
      boolean nameIsEmpty = false;  //applicationName is not EMpty by default
      
      if ((appName == null) || appName.isEmpty()) {
         lblAppName.setForeground(Color.red);
         nameIsEmpty = true;  //applicationName is EMpty
      } else {  //valid name
         lblAppName.setForeground(defForegroundColor);
      }
                
      // This returns true when the name is non-empty. The upload button is enabled only when the
      // custom icon is chosen as well.
      if (rdbUseDefaultIcon.isSelected()) {
         // With the default icon selected the button stays disabled whatever the name is.
         btnUploadCustomLogo.setEnabled(false);
         return !nameIsEmpty;
      } else {  //custom icon selected
         if (nameIsEmpty) {
            btnUploadCustomLogo.setEnabled(false);
            return false;
         } else {
            btnUploadCustomLogo.setEnabled(true);
            return true;
         }
      }
   }
   
   // Called when host name field is changed. 
   public boolean getHostContentState()
   {
      // Only blankness is tested here; validateValues applies the address rules.
      String hostName = hostField.getText().trim();
      if ((hostName == null) || hostName.isEmpty()) {
         lblHost.setForeground(Color.red);
         return false;
      }
      
      lblHost.setForeground(defForegroundColor);
      return true;
   }
   
   // Default strings, overridden by initLocalization().
   private static void resourceDefaults()
   {
       // English fallbacks that initLocalization replaces key by key.
       appNameLbl = "Name";
       appDescLbl = "Description";
       hostLbl = "Host";
       portLbl = "Port";
       appNameCannotBeEmptyMsg = "You must specify an application name.";
       // {0} is a MessageFormat slot filled with the application name. MessageFormat treats single
       // quotes as escapes, so localized texts that contain an apostrophe need it doubled.
       duplicateAppNameMsg = "An application with the name \"{0}\" already exists.";
       duplicateGroupNameMsg = "An application group with the name \"{0}\" already exists.";
       hostNameWithIPv6Msg = "Enter the IPv4, IPv6, or host name address, of the host.";
       customIconBorderTitle = "Select the icon to appear in the VPN portal for the application";
       connSettingBorderTitle = "Connection Settings";
       customLogoRadio = "Custom icon (.jpg or .png), 64 x 64 pixels maximum";
       uploadCustomLogoTxt = "Upload Custom Icon...";
       uploadCustomLogoTitle = "Upload Custom Icon";
       fileExtNotValidMsg = "Invalid file.\nFile names must have extension .jpg, or .png.";
       // {0} receives the 2097152-byte limit from uploadCustomAppLogo.
       customFileSizeConfirmYesNoMsg = "The file exceeds the recommended size of {0} bytes. \nDo you want to continue?";
       uploadCustomIconMsg = "You must upload a custom icon.";
       strInvalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
   }
   
   private static void initLocalization() {
        // Runs once, from the static block, only after res has been loaded.
        try {
             String param = null;
             
             // A key replaces its default only when getResStr returns non-null; otherwise the
             // English text stays.
             if ((param = LocalizeUtils.getResStr(res, "RDPAppGeneralTabPanel.ui.appNameLbl")) != null) {
                appNameLbl = param;
             }
             
             if ((param = LocalizeUtils.getResStr(res, "RDPAppGeneralTabPanel.ui.appDescLbl")) != null) {
                appDescLbl = param;
             }
             
             if ((param = LocalizeUtils.getResStr(res, "RDPAppGeneralTabPanel.ui.hostLbl")) != null) {
                hostLbl = param;
             }
             
             if ((param = LocalizeUtils.getResStr(res, "RDPAppGeneralTabPanel.ui.portLbl")) != null) {
                portLbl = param;
             }
             
             // Most keys use the AppGeneralTabPanel prefix and one uses GroupAppGeneralTabPanel,
             // so those bundle entries are looked up under those names, not under this class's
             // name.
             if ((param = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.appNameCannotBeEmptyMsg")) != null) {
                appNameCannotBeEmptyMsg = param;
             }
             
             if ((param = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.duplicateAppNameMsg")) != null) {
                duplicateAppNameMsg = param;
             }
             
             if ((param = LocalizeUtils.getResStr(res, "GroupAppGeneralTabPanel.ui.duplicateGroupNameMsg")) != null) {
                duplicateGroupNameMsg = param;
             }
             
             if ((param = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.hostNameWithIPv6Msg")) != null) {
                hostNameWithIPv6Msg = param;
             }
             
             if ((param = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.customIconBorderTitle")) != null) {
                customIconBorderTitle = param;
             }
             
             if ((param = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.connSettingBorderTitle")) != null) {
                connSettingBorderTitle = param;
             }
             
             if ((param = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.customLogoRadio")) != null) {
                customLogoRadio = param;
             }
             
             if ((param = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.uploadCustomLogoTxt")) != null) {
                uploadCustomLogoTxt = param;
             }
             
             if ((param = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.uploadCustomLogoTitle")) != null) {
                uploadCustomLogoTitle = param;
             }
             
             if ((param = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.fileExtNotValidMsg")) != null) {
                fileExtNotValidMsg = param;
             }
             
             if ((param = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.customFileSizeConfirmYesNoMsg")) != null) {
                customFileSizeConfirmYesNoMsg = param;
             }
             
             if ((param = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.uploadCustomIconMsg")) != null) {
                uploadCustomIconMsg = param;
             }
             
             if ((param = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.strInvalidDescrMsg")) != null) {
                strInvalidDescrMsg = param;
             }
        }
        catch(Throwable e) 
        {
            // A failure partway through keeps the strings already replaced and the defaults for
            // the rest.
            e.printStackTrace();
            logger.error(e.getMessage(), e);         
        }
    }
}
