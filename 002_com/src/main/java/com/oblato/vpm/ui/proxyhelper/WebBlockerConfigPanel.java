/*
 * Builds and runs the edit panel for one web-filter helper object: a name and description header
 * plus five tabs (categories, exceptions, advanced, alarm, servers) that edit a clone of the
 * object passed in. The constructor copies its inputs, loads alarm settings into a
 * LogNotificationObj cache, builds the widgets, fills them, and then disables the form when the
 * feature license is missing. ok() validates the header, pulls data from each tab in turn, lets
 * the user rename a predefined object, and writes the result either into the caller's list or
 * straight into the property manager. In template mode it then compares the config before and
 * after to adjust the template's target version and restriction text.
 */
package com.oblato.vpm.ui.proxyhelper;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
import com.oblato.vpm.ui.config.SNMPPropDialog;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.WebBlockerAdvancedPanel;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.WebBlockerExceptionsPanel;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.WebBlockerGroupPanel;
import com.oblato.vpm.ui.proxyhelper.WebBlocker.WebBlockerServersPanel;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Editor pane for a WebBlockerPHelperObj; callers read the edited result through getWebBlocker()
 * or getUserObject() after ok() returns 0.
 */
public class WebBlockerConfigPanel extends AbstractPropPane {

	private static Logger logger = Logger.getLogger(WebBlockerConfigPanel.class);
	/**
	 * Bundle name passed to WgResourceBundleLoader in the static block at the end of the class.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.Resource";
	/**
	 * Set to null here and filled by the static block; the block comes after this line in the
	 * source, so this initializer cannot overwrite the loaded bundle.
	 */
	static ResourceBundle res = null;

    /**
     * UI strings shared by every instance: English values from resourceDefaults(), then replaced
     * by any localized value found in the bundle.
     */
    private static String sendSNMPTrapChkBox;
    private static String sendNotificationChkBox;
    private static String launchIntervalLbl;
    private static String repeatCountLbl;
    private static String minutesUnitLbl;
    private static String serversTabTitle;
    private static String categoriesTabTitle;
    private static String exceptionsTabTitle;
    private static String advancedTabTitle;
    private static String alarmTabTitle;
    private static String nameLbl;
    private static String descriptionLbl;
    private static String failToAddWebBlockerActionMsg;
    private static String failToUpdateWebBlockerActionMsg;
    private static String nameAlreadyExists;
    private static String configureSNMPMsg;
    private static String question;
    private static String launchIntervalMsg;
    private static String repeatCountMsg;
    private static String newWebBlockerConfigurationCannotBeCreatedMsg;
    private static String invalidDescriptionMsg;
    private static String websenseWarningTemplateMsg;
    
	private IPropertyManager propManager;
	/**
	 * When null, ok() writes straight into propManager; otherwise it only edits this list and
	 * leaves saving to the caller.
	 */
	private ArrayList cacheList; //of WebBlockerPHelperObj
	/**
	 * The caller's original object; it is used only to find or delete the old entry when saving,
	 * and the tabs never edit it.
	 */
	private WebBlockerPHelperObj webBlockerObj;
	/**
	 * Every tab edits this copy, so cancelling the dialog leaves the original unchanged.
	 */
	private WebBlockerPHelperObj cloneObj;  //filled from webBlockerObj in the constructor
	/**
	 * Starts true, so in template mode, or when the license lookup throws, the form stays enabled
	 * and new objects are allowed.
	 */
	private boolean hasLicense = true;   
	/**
	 * Holds the alarm values the Alarm tab edits until ok() writes them back with updateAlarmInfo.
	 */
	private LogNotificationObj cacheAlarmSetting;  //a cache ALARM settings
    /**
     * When not null, initData seeds the alarm cache from this object instead of reading the stored
     * config.
     */
    private AlarmActionObj alarmObjForCloneOp = null;
	/**
	 * True when creating an object: the name stays editable and must not clash with an existing
	 * helper name.
	 */
	private boolean newMode;
	
	private JTextField nameField;
	private JTextField descriptionField;
	private JTabbedPane tabbedPane;
	private WebBlockerServersPanel wbServers;
	private WebBlockerGroupPanel wbCategories;
	private WebBlockerExceptionsPanel wbExceptions;
	private WebBlockerAdvancedPanel wbAdvanced;
	private JPanel pnlAlarm;
	/**
	 * These instance initializers read the static label strings; the class's static block has
	 * already run by the time any instance is built, so they get the resolved text.
	 */
	private JCheckBox ckbSnmpTrap = new JCheckBox(sendSNMPTrapChkBox);
	private JCheckBox ckbNotification = new JCheckBox(sendNotificationChkBox);
	
    /**
     * The value is in minutes; initialize divides the stored seconds by 60 and
     * alarmSettingsReturnData multiplies by 60 again.
     */
    private IntSpinner spnLauchInterval = new IntSpinner(15, 1, 65535, 1);
    private IntSpinner spnRepeatCount = new IntSpinner(10, 1, 256, 1);
    
    private JLabel lblLauchInterval = new JLabel(launchIntervalLbl);
	private JLabel lblRepeatCount = new JLabel(repeatCountLbl);
	private JLabel lblLauchIntervalUnit = new JLabel(minutesUnitLbl);
	
    
	/**
	 * Order matters: initData must fill cacheAlarmSetting and createContents must create the
	 * fields and tabs before initialize reads and fills them, and setGUIEnabled needs the tabs to
	 * exist.
	 */
	public WebBlockerConfigPanel(
		IPropertyManager propManager, 
		ArrayList cacheList,
		WebBlockerPHelperObj webBlockerObj,
		boolean newMode,
		AlarmActionObj alarmObjForCloneOp, 
		Logger logger,
		boolean showInfoPanel,
		ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> onPremisesServers
		) {
			
        try {
            this.propManager = propManager;
            this.cacheList = cacheList;
            this.webBlockerObj = webBlockerObj;
            // Cloned before the tabs are built, so each tab panel gets the copy rather than the
            // original.
            this.cloneObj = (WebBlockerPHelperObj) webBlockerObj.clone();
            this.newMode = newMode;
    		// Replaces the class-wide static logger, so every instance and the static helpers log
    		// through the most recently passed logger.
    		WebBlockerConfigPanel.logger = logger;
            this.alarmObjForCloneOp = alarmObjForCloneOp;

    		initData();
    		createContents(showInfoPanel, onPremisesServers);
    		
    		initialize();
    		
    		// The license check only runs against a live config, not a template.
    		if ( propManager.isTemplateMode() == false ) {
    			try {
    				// A feature status of zero or more counts as licensed; a negative status
    				// disables the form.
    				hasLicense = (propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_WEBBLOCKER) >= 0);
    				
    				if ( (hasLicense == false) ) {
    					setGUIEnabled(false);
    					// After disabling everything, only the license-bypass control on the
    					// advanced tab is turned back on.
    					wbAdvanced.setLicenseByPassEnabled(true);
    				}
    				
    			} catch (Exception ex) {
    				ex.printStackTrace();
    				logger.error("Error occurred while getting WebBlocker feature status.", ex);
    			}
    		}  
        	
        } catch (Exception e) {
        	e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
	}
	
    /*
     * (non-Javadoc)
     * @see com.oblato.vpm.ui.util.AbstractPropPane#setGUIEnabled(boolean)
     */
    public void setGUIEnabled(boolean flag) {
    	
    	nameField.setEnabled(flag);
    	descriptionField.setEnabled(flag);    	
		wbServers.setGUIEnabled(flag);
		wbCategories.setGUIEnabled(flag);
		wbExceptions.setGUIEnabled(flag);
		wbAdvanced.setGUIEnabled(flag);
		ckbSnmpTrap.setEnabled(flag);
		ckbNotification.setEnabled(flag);
	    lblLauchInterval.setEnabled(flag);
		lblLauchIntervalUnit.setEnabled(flag);
		lblRepeatCount.setEnabled(flag);
	    spnLauchInterval.setEnabled(flag);
	    spnRepeatCount.setEnabled(flag);

    } //setGUIEnabled()
    
	/**
	 * Passes the list straight to the exceptions tab.
	 */
	public void setClonedWBExceptionsObjs(ArrayList<GlobalWBExceptionsObj> list) {
		wbExceptions.setClonedWBExceptionsObjs(list);
	}
    
    /*
     * Override here to return correct saved webBlocker prop
     * (non-Javadoc)
     * @see com.oblato.vpm.ui.util.AbstractPropPane#getUserObject()
     */
	@Override
	public Object getUserObject() {
		// Returns the working copy, which holds the saved values only after ok() succeeds.
		return cloneObj;
	}
	
	//get Modified WebBlocker prop from the UI
	public WebBlockerPHelperObj getWebBlocker() {
		return cloneObj;
	}

	/**
	 * Fills the alarm cache from the clone-source alarm object if one was given, otherwise from
	 * the config entries linked to cloneObj.
	 */
	private void initData() {
        cacheAlarmSetting = new LogNotificationObj();
        
        if (alarmObjForCloneOp != null) {
            cacheAlarmSetting.syncFromAlarmActionObj(alarmObjForCloneOp);
        } else {
            WebBlockerPHelperObj.extractAlarmInfo(propManager, cloneObj, cacheAlarmSetting);
        }
	}

	/**
	 * Copies cloneObj and the alarm cache into the widgets and asks each tab to load its own part.
	 */
	public void initialize() {
		//Information tab
		this.nameField.setText(cloneObj.getName());
		if ( newMode == true ) {
			this.nameField.selectAll();
		} else {
			// An existing object's name is locked, which is why hasValidData checks for duplicate
			// names only in new mode.
			this.nameField.setEditable(false);
		}
		this.descriptionField.setText(cloneObj.getDescr());		
		
		wbServers.initialize();
		wbCategories.initialize();
		wbExceptions.initialize();
		wbAdvanced.initialize();
		
		// The SNMP checkbox is left alone in template mode because createAlarmPanelPanel does not
		// add it there.
		if ( propManager.isTemplateMode() == false ) {
			ckbSnmpTrap.setSelected(cacheAlarmSetting.isSnmpTrapEnabled());
		}
		
		ckbNotification.setSelected(cacheAlarmSetting.isNotificationEnabled());

		//launch interval is kept in seconds, shown in minutes
		spnLauchInterval.setValue(new Integer(cacheAlarmSetting.getLaunchInterval() / 60));
		spnRepeatCount.setValue(new Integer(cacheAlarmSetting.getRepeatCount()));
			
		// Makes the categories tab match its current data; the tab change listener repeats this
		// call whenever that tab is selected.
		wbCategories.showHideUI();
	}
	
	/**
	 * Returns 0 on success and 1 on a validation failure, a write failure or a cancelled rename;
	 * on failure the panel stays open with the problem shown.
	 */
	public int ok() {
		// Tab checks are skipped here because each tab's returnData is called below, and a failing
		// tab is brought to the front.
		if (hasValidData(false) == false) {
			return 1;
		}
        
        //see if the template contained the Websense settings or had a template version restriction
        boolean containedWebSense = false;
        boolean hadTemplateVerRestriction = false;
        if (this.propManager.isTemplateMode()) {
            containedWebSense = ConfigUtils.containsWebSenseSettings(this.propManager);
            hadTemplateVerRestriction = ConfigUtils.hasTemplateVerRestriction(this.propManager);
        }
        ConfigUtils.TemplateRestrictionFeatures origFeatures = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
        // The restriction snapshot is needed only when this method writes into propManager
        // directly.
        if (this.propManager.isTemplateMode() && cacheList == null) {
            //since we may modify the config, save the current restriction features
            origFeatures = ConfigUtils.hasTemplateRestrictionFeature(this.propManager);
        }
		//collect the data from each tab, showing the first tab that fails
		if (wbServers.returnData() == false) {
			tabbedPane.setSelectedComponent(wbServers);
			return 1;
		}
		if (wbCategories.returnData() == false) {
			tabbedPane.setSelectedComponent(wbCategories);
			return 1;
		}
		if (wbExceptions.returnData() == false) {
			tabbedPane.setSelectedComponent(wbExceptions);
			return 1;
		}
		if (wbAdvanced.returnData() == false) {
			tabbedPane.setSelectedComponent(wbAdvanced);
			return 1;
		}
		if (alarmSettingsReturnData() == false) {
			tabbedPane.setSelectedComponent(pnlAlarm);
			return 1;
		}

		//get and sync data
		this.cloneObj.setName(this.nameField.getText().trim());
		this.cloneObj.setDescr(this.descriptionField.getText().trim());
		
		WebBlockerPHelperObj oldObj = webBlockerObj;
		// A predefined object cannot be overwritten; the user must pick a new name and the edit is
		// saved as a new user object.
		if (this.cloneObj.isPredefined() == true) {
			String name = this.cloneObj.getName();

			// Names that would collide: a copy of the caller's list (or every "proxy-helper"
			// entry) plus every "proxy-action" entry; copying keeps the action entries out of the
			// caller's own list.
			ArrayList cacheList = null;
			if (this.cacheList != null) {
				cacheList = new ArrayList(this.cacheList);
			}
			else {
			    Object[] objs = propManager.getPropList("proxy-helper");
			    cacheList = new ArrayList();
			    for (int i = 0 ; i < objs.length ; i ++) {
			        cacheList.add(objs[i]);
			    }
			}
			cacheList.addAll(Arrays.asList(propManager.getPropList("proxy-action")));
			
			//prompt user for a new name
			Container ancestor = this.getTopLevelAncestor();
			ClonePredefinedObjDialog dlg;
			if (ancestor instanceof Dialog) {
				dlg = new ClonePredefinedObjDialog((Dialog)ancestor, cacheList, name);
			}
			else {
				dlg = new ClonePredefinedObjDialog((Frame)ancestor, cacheList, name);
			}
			dlg.snapToCenter(this);
			dlg.setVisible(true);
			
			// Any non-zero return code means the rename dialog was cancelled, so nothing is saved.
			if (dlg.getReturnCode() != 0) {
				return 1;
			}
			this.cloneObj.setName(dlg.getNewObjName());
			this.cloneObj.setPredefined(false);
			this.cloneObj.setProperty(0);
			
			// With oldObj null, addUpdateEntry adds the renamed copy and leaves the predefined
			// object in place.
			oldObj = null;
		}
		
		String name = this.cloneObj.getName();
		
		//sync alarm event notification data
		WebBlockerPHelperObj.updateAlarmInfo(this.propManager, this.cloneObj, cacheAlarmSetting);

		int ret = addUpdateEntry(this.cloneObj, oldObj);
		
		// Only the direct putProp path can return -1; the cache-list path always returns 0.
		if (ret == -1) {
			Object[] args = {name };
			String msg = "";
			if ( newMode ) {
				msg = MessageFormat.format(failToAddWebBlockerActionMsg, args);
			} else {
				msg = MessageFormat.format(failToUpdateWebBlockerActionMsg, args);
			}
			UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return 1;
		}
        
		//configuration data has changed, update auth service as needed
		PolicyUtils.handleWebBlockerAuthService(propManager);
        propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		
        //see if any Websense setting are present now and they were not present before and 
        //just modified an existing template - warn the user that not all OS's can support this setting
        if (propManager.isTemplateMode()) {
        	// Warns only when these settings were absent before the save, are present now, and the
        	// template targets the v11_4 mode.
        	if (containedWebSense == false) {
        		if (ConfigUtils.containsWebSenseSettings(this.propManager)) {
        			if (((VPMPropertyManager)this.propManager).getTemplateMode() == Version.TemplateMode.v11_4) {
        				UtilDialog.warn(this.getTopLevelAncestor(), websenseWarningTemplateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        			}
        		}
        	}    
        	
            boolean conatinsTemplateVerRestriction = ConfigUtils.hasTemplateVerRestriction(propManager);
            // The restriction has just appeared, so the header's target version is raised to the
            // required literal when compareVersion reports it as higher than the current one.
            if (hadTemplateVerRestriction == false && conatinsTemplateVerRestriction) {
                //version restriction was not previously there, but now it is ...
                //possibly need to update config version if restriction requires it
                ConfigHeaderObj header = (ConfigHeaderObj)propManager.getProp(ConfigHeaderObj.TAG, "");
                String reqVersion = "11.7";
                String curVersion = header.getForVersion();
                try {
                    if (CatalogReader.compareVersion(reqVersion, curVersion) > 0) {
                        header.setForVersion(reqVersion);
                        propManager.notifyUIEvent(this, "config.versionChanged", null);
                    }
                }
                catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
            else if (hadTemplateVerRestriction && conatinsTemplateVerRestriction == false) {
                //version restriction was previously there, but now it is not ...
                //update the config version to the appropriate value
                ConfigHeaderObj header = (ConfigHeaderObj)propManager.getProp(ConfigHeaderObj.TAG, "");
                header.setForVersion(((VPMPropertyManager)propManager).getTemplateMode().getBaseVersion());
                propManager.notifyUIEvent(this, "config.versionChanged", null);
            }
            // This refers to the cacheList field, because the local copy declared in the
            // predefined branch is out of scope here.
            if (propManager.isTemplateMode() && cacheList == null) {
                //need to possibly revise the version
                ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(this.getTopLevelAncestor(), origFeatures, propManager);
            }
            // Always sent in template mode so listeners show the current restriction text, even
            // when nothing changed.
            String verRestrictionText = ConfigUtils.getTemplateModelRestrictionStr(propManager);
            propManager.notifyUIEvent(this, "template.restriction.change", verRestrictionText);
        }
		
		return 0;
	}

	/**
	 * Full check including every tab; ok() calls the private form with false instead.
	 */
	public boolean hasValidData() {
		return hasValidData(true);
	}
	/**
	 * Checks the license, the name, name uniqueness and the description, in that order; it shows
	 * an error and focuses the bad field on the first failure.
	 */
	private boolean hasValidData(boolean validateCategories) {
		// Outside templates, an unlicensed user can still edit an existing object but cannot
		// create one.
		if ( newMode && !propManager.isTemplateMode() && (hasLicense == false) ) { 	
			UtilDialog.error(this.getTopLevelAncestor(), newWebBlockerConfigurationCannotBeCreatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		String name = this.nameField.getText().trim();
		String errMsg = ConfigUtils.validateObjectName(name);
		if (errMsg != null) {
			UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			nameField.requestFocusInWindow();
			// Puts the caret at the end of the trimmed name so the user can correct it.
			nameField.setCaretPosition(name.length());
			return false;
		}
		// Duplicate names are checked only for new objects, since the name of an existing object
		// cannot be edited.
		if (newMode == true && Utils.isProxyHelperNameUsed(propManager, cacheList, name) == true) {
			Object[] args = {name };
			String msg = MessageFormat.format(nameAlreadyExists, args);
			UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			nameField.requestFocusInWindow();
			nameField.setCaretPosition(name.length());
			return false;
		}
		// The returned offending characters are inserted into the message through {0}.
		String badChar = ConfigUtils.invalidCharsInField(this.descriptionField.getText().trim());
		if (badChar != null) {
			Object[] args = {badChar };
			String msg = MessageFormat.format(invalidDescriptionMsg, args);
			UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			descriptionField.requestFocusInWindow();
			descriptionField.selectAll();
			return false;
		}

		if (validateCategories) {
			if (wbServers.hasValidData() == false) return false;
			if (wbCategories.hasValidData() == false) return false;
			if (wbExceptions.hasValidData() == false) return false;
			if (wbAdvanced.hasValidData() == false) return false;
		}
		
		return true;
	}
	
	/**
	 * Two storage modes: with no cache list it deletes oldObj from propManager and puts newObj,
	 * returning putProp's result; with a list it swaps the entry in place and returns 0.
	 */
	private int addUpdateEntry(WebBlockerPHelperObj newObj, WebBlockerPHelperObj oldObj)
	{
		int ret = 0;
		if (cacheList == null) {
			if (oldObj != null) {
				propManager.delProp(oldObj);
			}
			ret = propManager.putProp(newObj);
		} 
		else {
			if ( oldObj == null ) {
				cacheList.add(newObj);
			} 
			else {
				// indexOf matches with equals; for example, oldObj at index 2 is removed and
				// newObj inserted at 2, so list order is kept, while an oldObj not found leads to
				// appending.
				int pos = cacheList.indexOf(oldObj);
				if ( pos >= 0 ) {
					cacheList.remove(pos);
					cacheList.add(pos, newObj);
				} 
				else {
					cacheList.add(newObj);
				}
			}
		}
		
		return ret;
	}

    /**
     * Builds the header panel and all tabs over cloneObj, then wraps everything in a scroll pane.
     */
    private void createContents(boolean showInfoPanel, ArrayList<WebBlockerGlobalSettingsObj.OnPremisesServer> onPremisesServers) {
    	
		JPanel panelInfo;
		// Built even when showInfoPanel is false, because initialize, hasValidData and ok always
		// read nameField and descriptionField.
		panelInfo = createInfoPanel();

		tabbedPane = new JTabbedPane();

		wbServers = new WebBlockerServersPanel(this.cloneObj, onPremisesServers, propManager);
		wbCategories = new WebBlockerGroupPanel(this.cloneObj, propManager);
		wbExceptions = new WebBlockerExceptionsPanel(this.cloneObj, propManager);
		wbAdvanced = new WebBlockerAdvancedPanel(this.cloneObj, propManager);
		pnlAlarm = createAlarmPanelPanel();
		
		
		// Categories must be added first: the change listener below treats index 0 as the
		// categories tab, so reordering tabs means updating that index.
		tabbedPane.add(categoriesTabTitle, wbCategories);
		tabbedPane.add(exceptionsTabTitle, wbExceptions);
		tabbedPane.add(advancedTabTitle, wbAdvanced);
		tabbedPane.add(alarmTabTitle, pnlAlarm);
		// The servers tab is created first but added last, so it appears at the right end.
		tabbedPane.add(serversTabTitle, wbServers);

        this.setLayout(new BorderLayout());  //this = this panel
        JScrollPane scrPane = new JScrollPane();
        JPanel emptyPanel = new JPanel(new BorderLayout());
        if (showInfoPanel) {
        	emptyPanel.add(panelInfo, BorderLayout.NORTH);	
        }
        
        emptyPanel.add(tabbedPane, BorderLayout.CENTER);

        tabbedPane.addChangeListener(new ChangeListener() {
		    public void stateChanged(ChangeEvent e) {
		        //the categories tab is the first one
		        if (((JTabbedPane)e.getSource()).getSelectedIndex() == 0) {
		        	wbCategories.showHideUI();	
		        }
		   }
        });
        scrPane.getViewport().add(emptyPanel, null);
        this.add(scrPane, BorderLayout.CENTER);
    }

    /**
     * Lays out two label and field rows with SpringLayout and a 5-pixel gap; it also creates the
     * nameField and descriptionField used by the rest of the class.
     */
    private JPanel createInfoPanel() {
		JPanel panel = new JPanel();
		JLabel lblName = new JLabel(nameLbl);
		nameField = new JTextField(40);
		JLabel lblDescription = new JLabel(descriptionLbl);
		descriptionField = new JTextField(40);

		SpringLayout layout = new SpringLayout();
		SpringLayout.Constraints constraints1 = layout.getConstraints(lblName);
		SpringLayout.Constraints constraints2 = layout.getConstraints(nameField);
		SpringLayout.Constraints constraints3 = layout.getConstraints(lblDescription);
		SpringLayout.Constraints constraints4 = layout.getConstraints(descriptionField);

		// Tying each label's width spring to the other label's width, and each field's width
		// spring to the other field's, makes the rows line up as columns.
		constraints1.setWidth(constraints3.getWidth());
		constraints2.setWidth(constraints4.getWidth());
		// Each label takes the height of the field beside it so the label text lines up with that
		// field.
		constraints1.setHeight(constraints2.getHeight());
		constraints3.setHeight(constraints4.getHeight());

		//layout the labels and text fields as a table
		//5 is small white space after each field
		constraints1.setX(Spring.constant(5));
		constraints1.setY(Spring.constant(5)); 
		constraints2.setX(Spring.sum(Spring.constant(5), constraints1.getConstraint("East")));
		constraints2.setY(Spring.constant(5));
		constraints3.setX(Spring.constant(5));
		constraints3.setY(Spring.sum(Spring.constant(5), constraints1.getConstraint("South")));
		constraints4.setX(Spring.sum(Spring.constant(5), constraints3.getConstraint("East")));
		constraints4.setY(Spring.sum(Spring.constant(5), constraints2.getConstraint("South")));

		// Sizing the panel from the description field's right and bottom edges (plus 5 and 7
		// pixels) gives the panel a preferred size that fits its contents.
		SpringLayout.Constraints panelCons = layout.getConstraints(panel);
		panelCons.setConstraint("East", Spring.sum(Spring.constant(5), constraints4.getConstraint("East")));
		panelCons.setConstraint("South", Spring.sum(Spring.constant(7), constraints4.getConstraint("South")));

		//Construct the panel (container)
		panel.setLayout(layout);
		panel.add(lblName);
		panel.add(nameField);
		panel.add(lblDescription);
		panel.add(descriptionField);

		return panel;
	}

	/**
	 * Builds the Alarm tab: SNMP and email checkboxes above a bordered box with the
	 * launch-interval and repeat-count spinners, and wires the listeners that keep them
	 * consistent.
	 */
	private JPanel createAlarmPanelPanel() {
		JPanel pnlMain = new JPanel(new BorderLayout(0, 7));
		pnlMain.setBorder(new EmptyBorder(20, 12, 11, 11));
		
		
		VerticalFlowLayout layout3 = new VerticalFlowLayout();
		layout3.setHgap(0);
		layout3.setVgap(3);
		
		JPanel pnlChkbox = new JPanel(layout3);
		pnlMain.add(pnlChkbox, BorderLayout.CENTER);
		pnlChkbox.setBorder(new EmptyBorder(6, 6, 5, 5));
		// No SNMP trap option in template mode; initialize also skips setting it there.
		if ( propManager.isTemplateMode() == false ) {
			pnlChkbox.add(ckbSnmpTrap);
			pnlChkbox.add(Box.createVerticalStrut(3));
		}
		pnlChkbox.add(ckbNotification); 

		JPanel pnlNotif = new JPanel();
		pnlChkbox.add(pnlNotif);
		pnlNotif.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
						BorderFactory.createEmptyBorder(6, 6, 11, 22))
						);
		
		VerticalFlowLayout layout2 = new VerticalFlowLayout();
		layout2.setHgap(0);
		layout2.setVgap(3);
		pnlNotif.setLayout(layout2);
		pnlNotif.add(Box.createVerticalStrut(3));
		
		JPanel pnlNotifOptions = new JPanel(new SpringLayout());
		pnlNotif.add(pnlNotifOptions);

		// Exactly ten components are added for the 2-row by 5-column grid below: strut, label,
		// spinner, unit, glue, then strut, label, spinner, strut, glue; adding or removing one
		// breaks the grid.
		pnlNotifOptions.add(Box.createHorizontalStrut(5));
		pnlNotifOptions.add(lblLauchInterval);
		pnlNotifOptions.add(spnLauchInterval);
		pnlNotifOptions.add(lblLauchIntervalUnit);
		pnlNotifOptions.add(Box.createHorizontalGlue());
				
		pnlNotifOptions.add(Box.createHorizontalStrut(5));
		pnlNotifOptions.add(lblRepeatCount);
		pnlNotifOptions.add(spnRepeatCount);
		
		pnlNotifOptions.add(Box.createHorizontalStrut(1));
		pnlNotifOptions.add(Box.createHorizontalGlue());
		
		// Both spinners get a fixed 85-pixel width while keeping their own preferred height.
		Dimension size = spnLauchInterval.getPreferredSize();        
		spnLauchInterval.setPreferredSize(new Dimension(85, size.height));
		spnLauchInterval.setMaximumSize(new Dimension(85, size.height));
		
		size = spnRepeatCount.getPreferredSize();        
		spnRepeatCount.setPreferredSize(new Dimension(85, size.height));
		spnRepeatCount.setMaximumSize(new Dimension(85, size.height));
			
		//Align labels and text fields for spinners ...
		lblLauchInterval.setHorizontalAlignment(SwingConstants.TRAILING);
		lblRepeatCount.setHorizontalAlignment(SwingConstants.TRAILING);
		// Arguments are rows 2, columns 5, start position 0,0, then 11 px horizontal and 3 px
		// vertical padding.
		SpringUtilities.makeCompactGrid(pnlNotifOptions, 2, 5, 0, 0, 11, 3);
				
		// Clicking either checkbox runs checkSnmp, which acts only while the SNMP trap box is
		// checked; this wiring is skipped in template mode.
		if (propManager.isTemplateMode() == false) {
			ckbNotification.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					checkSnmp();
				}
			});

			if (propManager.isTemplateMode() == false) {
				ckbSnmpTrap.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						checkSnmp();
					}
				});
			}
		}

		// Item events fire on every selection change, including setSelected calls from code, so
		// the notification spinners follow the email checkbox.
		ItemListener itemListener2 = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					alarmComponentsState();
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		};
		
		ckbNotification.addItemListener(itemListener2);

		return pnlMain;
	}
	
	/**
	 * Enables the launch and repeat controls only while email notification is checked.
	 */
	private void alarmComponentsState() {
		boolean isSelected = ckbNotification.isSelected();
		lblLauchInterval.setEnabled(isSelected);
		spnLauchInterval.setEnabled(isSelected);
		lblLauchIntervalUnit.setEnabled(isSelected);
		lblRepeatCount.setEnabled(isSelected);
		spnRepeatCount.setEnabled(isSelected);
	}
	
	/**
	 * If the SNMP trap box is checked but SNMP is off in the config, asks whether to configure it,
	 * opens the SNMP dialog unless the answer is No, and unchecks the trap box if SNMP is still
	 * off afterwards.
	 */
	void checkSnmp() {
	    try {
	        if (ckbSnmpTrap.isSelected() == false) return;
	        boolean flag = ConfigUtils.isSnmpEnabled(propManager);
	        if (flag == true) return;
	        Container ancestor = this.getTopLevelAncestor();
	        int ans = UtilDialog.confirm_yes_no(ancestor, configureSNMPMsg, question);
	        if (ans != JOptionPane.NO_OPTION) {
		        //SNMP is not enabled, ask user if should configure
		        //and configure, if so
		        SNMPPropDialog dlg = null;
		        if (ancestor instanceof Dialog) {
		            dlg = new SNMPPropDialog((Dialog)ancestor, propManager, true);
		        }
		        else {
		            dlg = new SNMPPropDialog((Frame)ancestor, propManager, true);
				}
		        dlg.snapToCenter(ancestor);
		        dlg.setVisible(true);
		        // Checked again because the user may close the SNMP dialog without turning SNMP
		        // on.
		        flag = ConfigUtils.isSnmpEnabled(propManager);
	        }
	        if (flag == true) {
	            return;
	        }
    		ckbSnmpTrap.setSelected(false);
	    }
	    catch (Throwable t) {
	        t.printStackTrace();
	        logger.error(t.getMessage(), t);
	    }
	}
	
	/**
	 * Copies the Alarm tab into cacheAlarmSetting; it returns false and focuses the spinner whose
	 * value is out of range.
	 */
	private boolean alarmSettingsReturnData() {
		 
		// Both checkbox states are always saved; the interval and count are updated only when
		// notification is on, otherwise the earlier cached values are kept.
		cacheAlarmSetting.setSnmpTrapEnabled(ckbSnmpTrap.isSelected());
		cacheAlarmSetting.setNotificationEnabled(ckbNotification.isSelected());

		if (ckbNotification.isSelected() ==  true )	{
			cacheAlarmSetting.setCustomProgram("");
			cacheAlarmSetting.setNotificationType("Email");  //only option here
			
			String err = spnLauchInterval.containValidValue();
			if (err != null) {
				Object[] args = {err};
				String msg = MessageFormat.format(launchIntervalMsg, args);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnLauchInterval.requestFocusInWindow();
				return false;
			}
			
			err = spnRepeatCount.containValidValue();
			if (err != null) {
				Object[] args = {err};
				String msg = MessageFormat.format(repeatCountMsg, args);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnRepeatCount.requestFocusInWindow();
				return false;
			}
			
			// Minutes become seconds, for example 15 gives 900; even 65535 minutes gives
			// 3,932,100, well within int range.
			cacheAlarmSetting.setLaunchInterval(((Integer)spnLauchInterval.getValue()).intValue() * 60);
			cacheAlarmSetting.setRepeatCount(((Integer)spnRepeatCount.getValue()).intValue());
		}

		return true;
	}
	
    /**
     * English fallbacks; in the MessageFormat patterns a doubled single quote prints one quote, so
     * nameAlreadyExists with abc gives 'abc' already exists.
     */
    private static void resourceDefaults() {
        sendSNMPTrapChkBox = "Send SNMP Trap";
        sendNotificationChkBox = "Send Email Notification";
        launchIntervalLbl = "Launch Interval:";
        repeatCountLbl = "Repeat Count:";
        minutesUnitLbl = "minutes";
        serversTabTitle = "Servers";
        categoriesTabTitle = "Categories";
        exceptionsTabTitle = "Exceptions";
        advancedTabTitle = "Advanced";
        alarmTabTitle = "Alarm";
        nameLbl = "Name:";
        descriptionLbl = "Description:";
        failToAddWebBlockerActionMsg = "Fail to add Web Blocker Action: ''{0}''";
        failToUpdateWebBlockerActionMsg = "Fail to update Web Blocker Action: ''{0}''";
        nameAlreadyExists = "''{0}'' already exists.";
        configureSNMPMsg = "This requires the SNMP to be configured and enabled.\nDo you want to configure SNMP?";
        question = "Question";
        launchIntervalMsg = "''Launch Interval'' {0}";
        repeatCountMsg = "''Repeat Count'' {0}";
        newWebBlockerConfigurationCannotBeCreatedMsg = "A new WebBlocker Configuration cannot be created because\nthere is no WebBlocker feature key present.";
        invalidDescriptionMsg = "Description contains one or more invalid characters.\n{0}";
        websenseWarningTemplateMsg = "<html>Because the Websense cloud is specified as the WebBlocker Server in this template, you can only apply this template to XTM devices that run Fireware OS v11.7 or later.</html>";
    }

    /**
     * Replaces each default only when the bundle returns a value; if an exception is thrown
     * partway, the strings not yet read keep their defaults.
     */
    private static void initLocalization() {
        try {
    		String sTemp = null;
    	
            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.sendSNMPTrapChkBox");
            if (sTemp != null) sendSNMPTrapChkBox = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.sendNotificationChkBox.1");
            if (sTemp != null) sendNotificationChkBox = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.launchIntervalLbl");
            if (sTemp != null) launchIntervalLbl = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.repeatCountLbl");
            if (sTemp != null) repeatCountLbl = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.minutesUnitLbl");
            if (sTemp != null) minutesUnitLbl = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.serversTabTitle.1");
            if (sTemp != null) serversTabTitle = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.categoriesTabTitle");
            if (sTemp != null) categoriesTabTitle = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.exceptionsTabTitle");
            if (sTemp != null) exceptionsTabTitle = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.advancedTabTitle");
            if (sTemp != null) advancedTabTitle = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.alarmTabTitle");
            if (sTemp != null) alarmTabTitle = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.nameLbl");
            if (sTemp != null) nameLbl = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.ui.descriptionLbl");
            if (sTemp != null) descriptionLbl = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.failToAddWebBlockerActionMsg");
            if (sTemp != null) failToAddWebBlockerActionMsg = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.failToUpdateWebBlockerActionMsg");
            if (sTemp != null) failToUpdateWebBlockerActionMsg = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.nameAlreadyExists");
            if (sTemp != null) nameAlreadyExists = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.configureSNMPMsg");
            if (sTemp != null) configureSNMPMsg = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.question");
            if (sTemp != null) question = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.launchIntervalMsg");
            if (sTemp != null) launchIntervalMsg = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.repeatCountMsg");
            if (sTemp != null) repeatCountMsg = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.newWebBlockerConfigurationCannotBeCreatedMsg");
            if (sTemp != null) newWebBlockerConfigurationCannotBeCreatedMsg = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.invalidDescriptionMsg");
            if (sTemp != null) invalidDescriptionMsg = sTemp;

            sTemp = LocalizeUtils.getResStr(res, "WebBlockerConfigPanel.msg.websenseWarningTemplateMsg");
            if (sTemp != null) websenseWarningTemplateMsg = sTemp;

        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
	}

    static {
        // Defaults are set first so that a failed bundle load, or any missing key, still leaves
        // every label with text before the first instance is built.
        try {
        	resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

}
