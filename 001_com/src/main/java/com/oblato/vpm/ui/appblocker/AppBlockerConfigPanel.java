/*
 * A Swing form for editing one application-blocker profile: a name and description row on top and
 * an AppBlockerContentPanel below. The constructor clones the given profile, and every edit goes
 * to that clone, so the caller's object is left unchanged. The constructor must run createContents
 * before initialize, because initialize fills fields that createContents builds; the content panel
 * is loaded last. ok() validates the fields, copies them and the content panel's values into the
 * clone, and then saves the clone either to the property manager or to the caller's cache list.
 */
package com.oblato.vpm.ui.appblocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

public class AppBlockerConfigPanel extends AbstractPropPane {
   
   /**
    * Used by the static initializer and by the constructor's error handler.
    */
   private static Logger logger = Logger.getLogger(AppBlockerConfigPanel.class);
   static final String resourceFile = "com.oblato.vpm.ui.appblocker.Resource";
   /**
    * Stays null until the static block loads the bundle; initLocalization reads from it.
    */
   static ResourceBundle res = null;
   
   /**
    * Static UI strings hold the English text from resourceDefaults until initLocalization replaces
    * any that the bundle supplies.
    */
   private static String nameLbl;
   private static String descriptionLbl;
   
   private static String failToAddAppBlockerActionMsg;
   private static String failToUpdateAppBlockerActionMsg;
   private static String nameAlreadyExists;
   
   private static String invalidDescriptionMsg;
   
   private IPropertyManager propManager;
   /**
    * When not null, ok() writes the result into this list instead of the property manager, and
    * hasValidData also passes it to the name-uniqueness check.
    */
   private ArrayList cacheList;
   
   private AppBlockerProfileObj appBlockerObj;
   /**
    * Working copy that the form edits and both getters return; appBlockerObj is used only to find
    * the entry that ok() replaces.
    */
   private AppBlockerProfileObj cloneObj;
   
   /**
    * In new mode the name stays editable and is checked for duplicates; in edit mode the name
    * field is read-only.
    */
   private boolean newMode;
   
   private JTextField nameField;
   private JTextField descriptionField;
   
   private AppBlockerContentPanel pnlContent;
   
   static {
      // Defaults are set before the bundle loads, so a failed load still leaves usable labels and
      // messages.
      try {
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      }
      catch (Throwable e) {
         logger.error(e.getMessage(), e);
      }
   }
   
   /**
    * Any exception here is logged and swallowed, so a half-built panel can still be returned to
    * the caller.
    */
   public AppBlockerConfigPanel(IPropertyManager propManager, ArrayList cacheList, AppBlockerProfileObj appBlockerObj, boolean newMode, Logger newLogger, boolean showInfoPanel) {
      
      try {   
         this.propManager = propManager;
         this.cacheList = cacheList;
         this.appBlockerObj = appBlockerObj;
         // Cloning lets a cancelled dialog discard edits without touching the original profile.
         this.cloneObj = (AppBlockerProfileObj) this.appBlockerObj.clone();
         this.newMode = newMode;
         this.logger = newLogger;
         
         initData();
         createContents(showInfoPanel);
         initialize();
         pnlContent.initializeData(propManager, cloneObj);      
         
      } catch (Exception e) {
         e.printStackTrace();
         logger.error(e.getMessage(),e);
      }
      
   }
   
   public void setGUIEnabled(boolean enabled)
   {
      nameField.setEnabled(enabled);
      descriptionField.setEnabled(enabled);
      pnlContent.setEnabled(enabled);
   }
   
   public Object getUserObject()
   {
      return cloneObj;
   }
     
   public AppBlockerProfileObj getAppBlocker() {
      return cloneObj;
   }
   
   private void initData() {
  
   }
   
   /**
    * Copies the clone's name and description into the fields; in new mode the name is preselected
    * so typing replaces it.
    */
   public void initialize() {
  
      nameField.setText(cloneObj.getName());
      if (newMode)
      {
        nameField.selectAll();
      }
      else 
      {
        nameField.setEditable(false);
      }
      descriptionField.setText(cloneObj.getDescr());
   }
   
   /**
    * Returns 0 on success and 1 when validation fails, the clone dialog is cancelled, or saving
    * returns -1; the caller can use 1 to keep the form open.
    */
   public int ok() {
      
      if (!hasValidData(false)){
         return 1;
      }
      
      cloneObj.setName(nameField.getText().trim());
      cloneObj.setDescr(descriptionField.getText().trim());
      
      pnlContent.syncValues();
      
      AppBlockerProfileObj oldObj = appBlockerObj;
      
      // A predefined profile cannot be saved under its own entry, so the user must save it as a
      // new copy under a new name.
      if (cloneObj.isPredefined()) {

         String newName = cloneObj.getName();
         ArrayList _cacheList = null;
         
         if (cacheList != null) 
         {
            // The list is copied so that adding the proxy lists below does not change the caller's
            // cache list.
            _cacheList = new ArrayList(cacheList);
         } 
         else 
         {
            Object[] endPts = propManager.getPropList("apps-block-profile");
            
            _cacheList = new ArrayList(Arrays.asList(endPts));
         }
         
         // also add the proxy-helper and proxy-action lists
         _cacheList.addAll(Arrays.asList(propManager.getPropList("proxy-helper")));
         _cacheList.addAll(Arrays.asList(propManager.getPropList("proxy-action")));         
         
         // The dialog needs an owner, and the top-level ancestor is cast to Frame whenever it is
         // not a Dialog.
         Container root = (Container)getTopLevelAncestor();
         ClonePredefinedObjDialog dia = null;
         
         if (root instanceof Dialog) {
            dia = new ClonePredefinedObjDialog((Dialog)root, _cacheList, newName);         
         } 
         else 
         {
            dia = new ClonePredefinedObjDialog((Frame)root, _cacheList, newName);        
         }
         dia.snapToCenter(this);
         dia.setVisible(true);
               
         // Any non-zero return code counts as a cancel and leaves the clone unsaved.
         if (dia.getReturnCode() != 0)
         {
           return 1;
         }
               
         // update new object settings
         cloneObj.setName(dia.getNewObjName());
         // The copy becomes an ordinary user profile, and clearing oldObj makes addUpdateEntry add
         // it as a new entry instead of replacing the predefined one.
         cloneObj.setPredefined(false);
         cloneObj.setProperty(0);
         oldObj = null;         
      }
      String objName = cloneObj.getName();
     
      // The rules are updated on the clone before it is stored.
      AppBlockerProfileObj.updateIMandP2PRules(propManager, cloneObj);
      
      int retCode = addUpdateEntry(cloneObj, oldObj);
      // Only -1 counts as failure; the cache-list path of addUpdateEntry always returns 0, so this
      // message can only follow putProp.
      if (retCode == -1){     
   
             Object[] arguments = { objName };
             String msg = ""; 
             if (newMode)
             {
                msg = MessageFormat.format(failToAddAppBlockerActionMsg, arguments);
             } 
             else 
             {
               msg = MessageFormat.format(failToUpdateAppBlockerActionMsg, arguments); 
             }
     
             Container parent = getTopLevelAncestor();
             UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
             return 1;
          }
   
      return 0;
      
   }
   
   public boolean hasValidData() {
      return hasValidData(true);
   }
   
   /**
    * The checks run in order (name format, name uniqueness in new mode, description characters)
    * and stop at the first failure, which shows an error and focuses the bad field.
    */
   private boolean hasValidData(boolean isAllFields) {
   
      String name = nameField.getText().trim();
      String msg = ConfigUtils.validateObjectName(name);
   
      if (msg != null) {
         Container parent = getTopLevelAncestor();
         UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
         nameField.requestFocusInWindow();
         // Puts the caret after the trimmed name so the user can edit it in place.
         nameField.setCaretPosition(name.length());
         return false;
      }
   
      if (newMode && Utils.isAppBlockerNameUsed(propManager, cacheList, name)) {
         
         Object[] arguments = { name };
         msg = MessageFormat.format(nameAlreadyExists, arguments);
         
         Container parent = getTopLevelAncestor();
         UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
         nameField.requestFocusInWindow();
         nameField.setCaretPosition(name.length());
        
         return false;
      }
   
      // Desc
      String invalechar = ConfigUtils.invalidCharsInField(descriptionField.getText().trim());
      // Returns the offending characters, or null when the description is acceptable; the
      // characters are shown in the message.
      if (null != invalechar) {
         
         Object[] args = { invalechar };
         msg = MessageFormat.format(invalidDescriptionMsg, args);
         
         Container parent = getTopLevelAncestor();
         UtilDialog.error(parent, msg, ConfigConst.GENERIC_DIALOG_TITLE);
         descriptionField.requestFocusInWindow();
         descriptionField.selectAll();
         return false;
      }
      
      return true;
   }
   
   /**
    * Replaces origObj with appBlockerObj in the active store, or adds appBlockerObj when origObj
    * is null. For example, with cacheList [A, B, C] and origObj B, indexOf gives 1 and the list
    * becomes [A, new, C]; if origObj is not found, the new object is appended at the end.
    */
   private int addUpdateEntry(AppBlockerProfileObj appBlockerObj, AppBlockerProfileObj origObj) {
      
      int retCode = 0;
   
      if (cacheList == null) {
         if (origObj != null) {
            // The old entry is deleted before the put, so an edited profile does not stay in the
            // store under its old value.
            propManager.delProp(origObj);
         }
         retCode = propManager.putProp(appBlockerObj);
      } else {
         if (origObj == null) {
            cacheList.add(appBlockerObj);
         } else {
            int idx = cacheList.indexOf(origObj);
            if (idx >= 0) {
               cacheList.remove(idx);
               cacheList.add(idx, appBlockerObj);
            } else {
               cacheList.add(appBlockerObj);
            }
         }
      }
      return retCode;
   }
   
   /**
    * The info panel is always built, so the name and description fields exist and are still
    * validated in ok() even when showInfoPanel hides them.
    */
   private void createContents(boolean showInfoPanel) {
      
      JPanel pnlInfo = createInfoPanel();
   
      pnlContent = new AppBlockerContentPanel();
      
      setLayout(new BorderLayout());
      
      if (showInfoPanel) {
         add(pnlInfo, BorderLayout.NORTH);
      }
      add(pnlContent, BorderLayout.CENTER);
   }
   
   /**
    * Builds a two-row SpringLayout form with 5-pixel margins; the name row takes its widths from
    * the description row.
    */
   private JPanel createInfoPanel() {
      JPanel pnlInfo = new JPanel();
   
      JLabel nameLabel = new JLabel(nameLbl);
      nameField = new JTextField(40);
   
      JLabel descLabel = new JLabel(descriptionLbl);
      descriptionField = new JTextField(40);
   
      SpringLayout layout = new SpringLayout();
   
      SpringLayout.Constraints lLayout, lFLayout;
      SpringLayout.Constraints descLabLayout, descFLayout;
   
      lLayout = layout.getConstraints(nameLabel);
      lFLayout = layout.getConstraints(nameField);
   
      descLabLayout = layout.getConstraints(descLabel);
      descFLayout = layout.getConstraints(descriptionField);
   
      // give the name row the same sizes as the description row
      lLayout.setWidth(descLabLayout.getWidth());
      lFLayout.setWidth(descFLayout.getWidth());
   
      // Each row takes the height of its field instead of its label, so labels and fields line up.
      lLayout.setHeight(lFLayout.getHeight());
      lFLayout.setHeight(descFLayout.getHeight());
   
      // layout the form
      lLayout.setX(Spring.constant(5));
      lLayout.setY(Spring.constant(5));
      // Each field starts 5 pixels right of its label's east edge.
      lFLayout.setX(Spring.sum(Spring.constant(5), lLayout.getConstraint(SpringLayout.EAST)));
      lFLayout.setY(Spring.constant(5));
   
      descLabLayout.setX(Spring.constant(5));
      // The description label sits 8 pixels below the name label, and the description field 5
      // pixels below the name field. For example, a name field at y 5 with height 20 puts the
      // description field at y 30.
      descLabLayout.setY(Spring.sum(Spring.constant(8), lLayout.getConstraint(SpringLayout.SOUTH)));
      descFLayout.setX(Spring.sum(Spring.constant(5), descLabLayout.getConstraint(SpringLayout.EAST)));
      descFLayout.setY(Spring.sum(Spring.constant(5), lFLayout.getConstraint(SpringLayout.SOUTH)));
   
      SpringLayout.Constraints pnlLayout = layout.getConstraints(pnlInfo);
   
      // Sets the panel's preferred size: 5 pixels of space right of the widest field and 15 pixels
      // below the last row.
      pnlLayout.setConstraint(SpringLayout.EAST, Spring.sum(Spring.constant(5), descFLayout.getConstraint(SpringLayout.EAST)));
   
      pnlLayout.setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(15), descFLayout.getConstraint(SpringLayout.SOUTH)));
   
      pnlInfo.setLayout(layout);
   
      pnlInfo.add(nameLabel);
      pnlInfo.add(nameField);
   
      pnlInfo.add(descLabel);
      pnlInfo.add(descriptionField);
   
      return pnlInfo;
   }
   
   /**
    * In MessageFormat '' gives a single quote and {0} is replaced by the argument, so for the name
    * Web the add-failure text reads Fail to add Application Blocker Action: 'Web'.
    */
   private static void resourceDefaults() {
      /* labels & buttons */
      nameLbl = "Name:";
      descriptionLbl = "Description:";
      
      /* general message */
      failToAddAppBlockerActionMsg = "Fail to add Application Blocker Action: ''{0}''";
      failToUpdateAppBlockerActionMsg = "Fail to update Application Blocker Action: ''{0}''";
      nameAlreadyExists = "''{0}'' already exists.";
      
      /* description message*/
      invalidDescriptionMsg = "Description contains one or more invalid characters.\n{0}";
      
   }
   
   /**
    * A key the bundle lacks gives null and keeps the default; an exception stops the remaining
    * overrides but keeps the ones already applied.
    */
   private static void initLocalization() {
      try {
         String s;
         
         /* labels & buttons */
         s = LocalizeUtils.getResStr(res, "AppBlockerConfigPanel.ui.nameLbl");
         if (null != s) {
            nameLbl = s;
         }
         
         s = LocalizeUtils.getResStr(res, "AppBlockerConfigPanel.ui.descriptionLbl");
         if (null != s) {
            descriptionLbl = s;
         }
         
         /* general message */
         s = LocalizeUtils.getResStr(res, "AppBlockerConfigPanel.msg.failToAddAppBlockerActionMsg");
         if (null != s) {
            failToAddAppBlockerActionMsg = s;
         }
         s = LocalizeUtils.getResStr(res, "AppBlockerConfigPanel.msg.failToUpdateAppBlockerActionMsg");
         if (null != s) {
            failToUpdateAppBlockerActionMsg = s;
         }
         s = LocalizeUtils.getResStr(res, "AppBlockerConfigPanel.msg.nameAlreadyExists");
         if (null != s) {
            nameAlreadyExists = s;
         }
         
         /* description message */
         s = LocalizeUtils.getResStr(res, "AppBlockerConfigPanel.msg.invalidDescriptionMsg");
         if (null != s) {
            invalidDescriptionMsg = s;
         }
      } catch (Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(),e);
      }
   
   }
   
}
