/*
 * Builds and runs a settings panel for WebBlocker fallback handling: a category-rules table, plus
 * a row for the action on uncategorized URLs (allow, warn or deny, with alarm, log and override
 * options) and, on newer OS targets, controls for enabling override by passphrase or user group.
 * The constructor builds the widgets, wires listeners, copies values from the shared
 * WebBlockerPHelperObj into them, and only then sets doneInit so listeners start reacting.
 * returnData validates the form and writes the choices back into that same helper object,
 * converting combo positions to the stored numeric codes. Label text comes from English defaults,
 * which are replaced by resource-bundle strings where these exist.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class WebBlockerGroupPanel 
	extends WebBlockerBasePanel
{
	/**
	 * Shared by the static initializer, initLocalization and the dialog launchers for logging
	 * failures.
	 */
	private static Logger logger = Logger.getLogger(WebBlockerGroupPanel.class);
	final static String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
	static ResourceBundle res = null;
	
	private static String actionsToTakeLbl;
	private static String alarmCkb;
	private static String logCkb;
	private static String urlUncategorizedText;
	private static String denyText;
	private static String allowText;
	private static String warnTxt;
	private static String warnVersionText;
	private static String overrideCkb;
	private static String enableOverrideCkb;
	private static String editBtn;
	private static String passphraseOnlyTxt;	
	private static String userGroupTxt;	
	private static String enterOverrideInfoTxt;
	private static String clickEditToConfigOverrideInfoOfPassphraseOrUserGroupTxt;

	/**
	 * Chosen once in the constructor from the property manager; it decides which widgets exist in
	 * the layout and how combo indexes map to stored codes.
	 */
	private boolean isOSCompat_12_0_plus = true;
	private JCheckBox ckbEnableOverride;
	/**
	 * These field initializers read static label strings, which are already set because the static
	 * block runs before any instance is created.
	 */
	private JButton btnEditOverride = new JButton(editBtn);
	private JComboBox cbxOverrideType;
	
	private JLabel lblWarnVersion = new JLabel(warnVersionText);
	
	private WebBlockerCategoryRulesTablePanel catPanel;
	
	private JCheckBox ckbAlarm = new JCheckBox(alarmCkb);
	private JCheckBox ckbLog = new JCheckBox(logCkb);
	private JCheckBox ckbOverride;
	private JComboBox allowDenyCombo;
	/**
	 * Stays false while the constructor fills widgets, so item events fired by programmatic
	 * setSelected calls neither toggle the override checkbox nor refresh enablement.
	 */
	private boolean doneInit;
	
	/**
	 * Defaults are assigned first, so the labels keep their English text if loading the bundle or
	 * reading a key fails; any Throwable is only logged, so class loading still succeeds.
	 */
	static
	{
		try
		{
			resourceDefaults();		
	        res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable e)
		{
			logger.error(e.getMessage(), e);
		}		
	}
	
	public WebBlockerGroupPanel(WebBlockerPHelperObj _helperObj, IPropertyManager _propManager)
	{
		super(_helperObj, _propManager);
		// The order matters: the widgets must exist before listeners attach, and the data must be
		// loaded before doneInit turns on listener reactions. guiComponentsState is called last
		// because it returns early until doneInit is true.
		doneInit = false;
		
		ckbEnableOverride = new JCheckBox(enableOverrideCkb);			
		ckbOverride = new JCheckBox(overrideCkb);
		isOSCompat_12_0_plus = ConfigUtils.isOSCompat_12_0_plus(_propManager);
		
		createContents();
		initializeEvents();
		initialize();
		populateData();
		doneInit = true;
		guiComponentsState();
	}	
	
	/**
	 * Applies the flag to every interactive control and the category table without re-checking the
	 * dependency rules in guiComponentsState, so a disabled-then-enabled panel may enable controls
	 * those rules would keep off.
	 */
	public void setGUIEnabled(boolean _enable)
	{
		ckbOverride.setEnabled(_enable);
		ckbAlarm.setEnabled(_enable);
		ckbLog.setEnabled(_enable);
		if (allowDenyCombo != null) {
			allowDenyCombo.setEnabled(_enable);
		}
		ckbEnableOverride.setEnabled(_enable);
		btnEditOverride.setEnabled(_enable);
		if (cbxOverrideType != null) {
			cbxOverrideType.setEnabled(_enable);
		}
		catPanel.setGUIEnabled(_enable);
	}
	
	/**
	 * Only checks that override details exist when override is ticked; on failure it shows an
	 * error dialog over the top-level window and returns false.
	 */
	public boolean hasValidData()
	{
		if (ckbEnableOverride.isSelected()) {
			if (overrideInfoComplete() == false) {
				UtilDialog.error(
						getTopLevelAncestor(),
						enterOverrideInfoTxt,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		} 
		return true;
	}	

	/**
	 * Returns false, leaving the helper untouched, when validation fails; otherwise it writes the
	 * table and fallback settings into wbHelperObj and returns true.
	 */
	public boolean returnData()
	{
		boolean rc = false;
		
		if (hasValidData()) {
			boolean isCloudSupported = false;
			// The cloud flag is kept only when it is already set and the property manager reports
			// 114 mode; in every other case it is cleared to null.
			if (wbHelperObj.isWbCloudEnabled() != null && (((VPMPropertyManager)propManager).is114Mode())) {
				isCloudSupported = true;
			}
			if (isCloudSupported) {
				boolean isCloudSet = false;
				if (wbHelperObj.isWbCloudEnabled() != null && wbHelperObj.isWbCloudEnabled().booleanValue() == true) {
					isCloudSet = true;
				}else if (wbHelperObj.getLocalServer() != null && !wbHelperObj.getLocalServer().isEmpty()) {
					isCloudSet = true;
				}
				if(isCloudSet == false) {
				}
			} else {
				wbHelperObj.setWbCloudEnabled(null);
			}
			// The category table writes its own rules into the helper before the fallback fields
			// are set.
			catPanel.getData(wbHelperObj);
			
			if (isOSCompat_12_0_plus) {
				wbHelperObj.setOverrideEnabled(ckbEnableOverride.isSelected());
				// Index 1 (User Group) is stored as override type 2; index 0 (Passphrase) is
				// stored as 1.
				int ovrType = cbxOverrideType.getSelectedIndex();
				
				// 2 = user group override, 1 = passphrase override
				if (ovrType == 1) {
					wbHelperObj.setOverrideType(2);
				} else {
					wbHelperObj.setOverrideType(1);
				}
				
				// With override on and User Group chosen, the passphrase is set to empty; with
				// Passphrase chosen, the group list is emptied; with override off, the group list
				// is emptied.
				if (ckbEnableOverride.isSelected()) {
					if (ovrType == 1) {
						wbHelperObj.setOverridePwd("");
					} else {
						wbHelperObj.setOverrideUserGroupList(new ArrayList());
					}
				} else {
					wbHelperObj.setOverrideUserGroupList(new ArrayList());
				}
				
				// combo order is Allow, Warn, Deny; stored values are 0 = allow, 1 = deny, 2 = warn
				int selIndex = allowDenyCombo.getSelectedIndex();
				// Worked mapping: choosing Deny gives index 2 and stores 1, Warn gives index 1 and
				// stores 2, and Allow gives index 0 and stores 0.
				if (selIndex == 2) {
					wbHelperObj.setFallThroughOption(1);
				} else if (selIndex == 1) {
					wbHelperObj.setFallThroughOption(2);
				} else {
					wbHelperObj.setFallThroughOption(0);
				}
				
				// The fallback override is null when override is off, follows the checkbox (1 or
				// 0) only when Deny is chosen, and is 0 for Allow or Warn.
				if (!ckbEnableOverride.isSelected()) {
					wbHelperObj.setFallThroughOverride(null);
				} else if (selIndex == 2) {
					wbHelperObj.setFallThroughOverride(ckbOverride.isSelected() ? 1 : 0);
				} else {
					wbHelperObj.setFallThroughOverride(0);
				}
			} else {
				// The older combo holds only Allow and Deny, so index 0 or 1 already equals the
				// stored code.
				wbHelperObj.setFallThroughOption(allowDenyCombo.getSelectedIndex());
				wbHelperObj.setFallThroughOverride(null);
			}
			
			// Alarm and log are written for both OS branches.
			wbHelperObj.setFallThroughAlarm(ckbAlarm.isSelected());
			wbHelperObj.setFallThroughLog(ckbLog.isSelected());
			rc = true;
		}
			
		return(rc);
	}
	
	public void showHideUI()
	{
	}	

	/**
	 * Skips base initialization when there is no helper object.
	 */
	@Override
	public void initialize() {
		if (wbHelperObj == null) return;
		super.initialize();
	}
	
	public void initializeEvents() 
	{
		if (wbHelperObj == null) return;
		
		// JComboBox fires a DESELECTED event and a SELECTED event per change, so only SELECTED is
		// handled. After init, switching to Deny while override is enabled ticks Override; any
		// other choice clears it.
		allowDenyCombo.addItemListener(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent _e)
				{
					if (_e.getStateChange() == ItemEvent.SELECTED) {
						if (doneInit) {
							if (ckbEnableOverride.isSelected() && 
									denyText.equals(allowDenyCombo.getSelectedItem()) && 
									ckbOverride.isSelected() == false) {
								ckbOverride.setSelected(true);
							} else {
								ckbOverride.setSelected(false);
							}
						}
						guiComponentsState();
					}								
				}
			}
		);
		
		
		// Ignored during construction. When the user toggles it, the category table is told the
		// new state, and Override is ticked only if Deny is the current fallback.
		ckbEnableOverride.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (doneInit == false) {
					return;
				}
				catPanel.setWbOverrideEnabled(ckbEnableOverride.isSelected(), false);
				
				if (ckbEnableOverride.isSelected() && 
						denyText.equals(allowDenyCombo.getSelectedItem()) && 
						ckbOverride.isSelected() == false) {
					ckbOverride.setSelected(true);
				} else {
					ckbOverride.setSelected(false);
				}
				guiComponentsState();
			}
		});
		
		// An action event comes from user clicks, not from setSelected, so the reminder appears
		// only when the user enables override before the passphrase or group has been set.
		ckbEnableOverride.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (ckbEnableOverride.isSelected() && overrideInfoComplete() == false) {
					UtilDialog.info(
							getTopLevelAncestor(), 
							clickEditToConfigOverrideInfoOfPassphraseOrUserGroupTxt, 
							ConfigConst.GENERIC_DIALOG_TITLE);
				}
			}
		});
		
		// Changing the override type only refreshes enablement; it does not check whether data for
		// the new type exists.
		cbxOverrideType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				guiComponentsState();
			}
		});

		// The selected override type picks the dialog: index 1 opens the user-group editor, and
		// anything else opens the passphrase editor.
		btnEditOverride.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (cbxOverrideType.getSelectedIndex() == 1) {
					editUserGroupOverride();
				} else {
					editPassphraseOverride();
				}
			}
		});
		
		super.initialize();
	}	
	
	/**
	 * For User Group (index 1), a null or empty group list counts as incomplete; otherwise an
	 * empty passphrase counts as incomplete. It reads the helper object, which the edit dialogs
	 * are given.
	 */
	private boolean overrideInfoComplete() {
		if (cbxOverrideType.getSelectedIndex() == 1) {
			if (wbHelperObj.getOverrideUserGroupList() == null || wbHelperObj.getOverrideUserGroupList().size() == 0) {
				return false;
			}
		} else {
			if (wbHelperObj.getOverridePwd().isEmpty()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The dialog is modal over this panel's window and receives wbHelperObj to edit.
	 */
	private void editPassphraseOverride(){
		try {
			Container container = getTopLevelAncestor();
			PassphraseOverrideDialog dialog;
			
			// The owner is cast to Dialog or Frame to match the top-level ancestor; if the cast or
			// the dialog throws, the error is printed and logged rather than passed to the caller.
			if(container instanceof Dialog) {
				dialog = new PassphraseOverrideDialog((Dialog)container, propManager, wbHelperObj, true);
			}
			else {
				dialog = new PassphraseOverrideDialog((Frame)container, propManager, wbHelperObj, true);
			}
			
			dialog.snapToCenter(container);
			dialog.setVisible(true);
			
			if(0 == dialog.getReturnCode()) {
				
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Follows the same owner selection and error handling as editPassphraseOverride, but opens the
	 * user-group editor.
	 */
	private void editUserGroupOverride(){
		try {
			Container container = getTopLevelAncestor();
			UserGroupOverrideDialog dialog;
			
			if(container instanceof Dialog) {
				dialog = new UserGroupOverrideDialog((Dialog)container, propManager, wbHelperObj, true);
			}
			else {
				dialog = new UserGroupOverrideDialog((Frame)container, propManager, wbHelperObj, true);
			}
			
			dialog.snapToCenter(container);
			dialog.setVisible(true);
			
			if(0 == dialog.getReturnCode()) {
				
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Reapplies the dependency rules between controls; it does nothing until the constructor has
	 * finished.
	 */
	private void guiComponentsState() {
		if (doneInit == false) {
			return;
		}
		
		// The alarm is cleared and locked when the fallback is Allow; for Warn or Deny it is
		// enabled, with its tick kept.
		if (allowText.equals(allowDenyCombo.getSelectedItem())) {
			ckbAlarm.setSelected(false);
			ckbAlarm.setEnabled(false);
		} else {
			ckbAlarm.setEnabled(true);
		}
		
		// The Override checkbox is usable only when override is enabled and Deny is selected.
		if (ckbEnableOverride.isSelected() == false) {
			ckbOverride.setEnabled(false);
		} else {
			ckbOverride.setEnabled(denyText.equals(allowDenyCombo.getSelectedItem()));	
		}

		boolean enableOvr 	= ckbEnableOverride.isSelected();
		cbxOverrideType.setEnabled(enableOvr);
		btnEditOverride.setEnabled(enableOvr);
	}
	
	////////////////////////////////////////////////////////////////////////////
	//
	//	Private methods
	//
	////////////////////////////////////////////////////////////////////////////
	
	private void createContents()
	{
		// The category table fills the centre, and the fallback and override rows go in a south
		// panel.
		catPanel = new WebBlockerCategoryRulesTablePanel(propManager);
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(9, 9, 9, 9));
		
		add(catPanel, BorderLayout.CENTER);
				
		JPanel pUncategorized = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pUncategorized.setBorder(new EmptyBorder(7, 4, 5, 0));
		JLabel lblUncategorized = new JLabel(urlUncategorizedText);
		// Warn is inserted in the middle, which is why the 12.0-plus index mapping differs from
		// the stored codes.
		if (isOSCompat_12_0_plus) {
			allowDenyCombo = new JComboBox(new String[]{allowText, warnTxt, denyText});
		} else {
			allowDenyCombo = new JComboBox(new String[]{allowText, denyText});
		}
		
		JPanel panel = new JPanel(new BorderLayout(0, 4));
		add(panel, BorderLayout.SOUTH);
		
		// The type combo is always created, even when it is not laid out, so listeners and
		// overrideInfoComplete can use it on any OS target. It is widened by 7 pixels beyond its
		// preferred size.
		cbxOverrideType = new JComboBox(new String[]{passphraseOnlyTxt, userGroupTxt});
		Dimension cbxDim = cbxOverrideType.getPreferredSize();
		cbxOverrideType.setPreferredSize(new Dimension(cbxDim.width+7, cbxDim.height));
		if (isOSCompat_12_0_plus) {
			JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			topPanel.setBorder(new EmptyBorder(9, 0, 0, 0));
			panel.add(topPanel, BorderLayout.NORTH);
			
			topPanel.add(ckbEnableOverride);
			topPanel.add(Box.createHorizontalStrut(9));
			topPanel.add(cbxOverrideType);
			topPanel.add(Box.createHorizontalStrut(9));
			topPanel.add(btnEditOverride);
		}
		
		panel.add(pUncategorized, BorderLayout.WEST);
	    
	    pUncategorized.add(lblUncategorized);
	    pUncategorized.add(Box.createHorizontalStrut(5));
	    pUncategorized.add(allowDenyCombo);
	    
	    pUncategorized.add(Box.createHorizontalStrut(12));	
	    // The per-rule override checkbox and the version note are shown only on 12.0-plus targets.
	    if (isOSCompat_12_0_plus) {
	    	pUncategorized.add(ckbOverride);
	    	pUncategorized.add(Box.createHorizontalStrut(7));	
	    }
	    	    
	    pUncategorized.add(ckbAlarm);
	    pUncategorized.add(Box.createHorizontalStrut(7));	
	    pUncategorized.add(ckbLog);
	    
	    if (isOSCompat_12_0_plus) {
	    	panel.add(lblWarnVersion, BorderLayout.SOUTH);
	    }
	}
	
	
	
	private void populateData()
	{
		// The table is filled first; checkbox and combo changes below fire item events, but
		// doneInit is still false, so the listeners do nothing.
		catPanel.populateData(wbHelperObj);
		ckbAlarm.setSelected(wbHelperObj.getFallThroughAlarm());
		ckbLog.setSelected(wbHelperObj.getFallThroughLog());
		
		if (isOSCompat_12_0_plus) {
			catPanel.setWbOverrideEnabled(wbHelperObj.isOverrideEnabled(), true);
			ckbEnableOverride.setSelected(wbHelperObj.isOverrideEnabled());
			
			// Override type 2 selects User Group (index 1); any other value selects Passphrase.
			if (wbHelperObj.getOverrideType() == 2) {
				cbxOverrideType.setSelectedIndex(1);
			} else {
				cbxOverrideType.setSelectedIndex(0);
			}
			
			// This inverts the mapping in returnData: stored 2 (warn) selects index 1, stored 1
			// (deny) selects index 2, and anything else selects Allow.
			int allowDenyWarn = wbHelperObj.getFallThroughOption();
			if (allowDenyWarn == 2) {
				allowDenyCombo.setSelectedIndex(1);
			} else if (allowDenyWarn == 1) {
				allowDenyCombo.setSelectedIndex(2);
			} else {
				allowDenyCombo.setSelectedIndex(0);
			}
			
			// Override is restored as ticked only when override is enabled, the fallback is deny,
			// and the stored value is non-null and non-zero.
			if (ckbEnableOverride.isSelected() == false) {
				ckbOverride.setSelected(false);
			} else if (allowDenyWarn == 1) {
				if (wbHelperObj.getFallThroughOverride() != null) {
					ckbOverride.setSelected(wbHelperObj.getFallThroughOverride() != 0);
				} else {
					ckbOverride.setSelected(false);
				}
			} else {
				ckbOverride.setSelected(false);
			}
		} else {
			// On older targets, the stored option is used directly as the index into the two-item
			// combo.
			allowDenyCombo.setSelectedIndex(wbHelperObj.getFallThroughOption());
		}
	}
	
	/**
	 * These English strings are the fallbacks used when a bundle key is absent.
	 */
	private static void resourceDefaults()
	{
		actionsToTakeLbl = "<html><b>Actions to take</b></html>";
		alarmCkb = "Alarm";
		logCkb = "Log this action";
		urlUncategorizedText = "When a URL is uncategorized";
		denyText = "Deny";
		allowText = "Allow";
		warnTxt = "Warn";
		warnVersionText = "<html>Note: <b>Warn</b> action is supported in Fireware OS v12.4 or higher. WebBlocker Category Override and<br>WebBlocker Override by User Group are supported in Fireware OS v12.5 or higher.</html>";
		overrideCkb = "Override";
		enableOverrideCkb = "Enable WebBlocker Override";
		editBtn = "Edit...";
		passphraseOnlyTxt = "Passphrase";	
		userGroupTxt = "User Group";		
		enterOverrideInfoTxt = "You must configure WebBlocker Override settings for an override passphrase or a user group.";
		clickEditToConfigOverrideInfoOfPassphraseOrUserGroupTxt = "You must configure an override passphrase or select a user group. Click OK to close this message, then click Edit.";
	}
	
	/**
	 * Each key replaces its label only when getResStr returns non-null. A Throwable stops the
	 * remaining lookups, leaving those labels at their defaults.
	 */
	private static void initLocalization()
	{
		try
		{
			String data = null;
			
			data = LocalizeUtils.getResStr(res, "WebBlockerGroupPanel.ui.actionsToTakeLbl");
			if (data != null) actionsToTakeLbl = data;		
			data = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
			if (data != null) alarmCkb = data;
			data = LocalizeUtils.getResStr(res, "ui.logServerTimeoutCkb");
			if(data != null) logCkb = data;
			data = LocalizeUtils.getResStr(res, "WebBlockerCategoriesPanel.ui.urlUncategorizedText");
			if (data != null) urlUncategorizedText = data;
			data = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.allowText");
			if (data != null) allowText = data;
			data = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.denyText");
			if (data != null) denyText = data;
			data = LocalizeUtils.getResStr(res, "ui.warnTxt");
			if (data != null) warnTxt = data;
			data = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.warnVersionText.2");
			if (data != null) warnVersionText = data;
			data = LocalizeUtils.getResStr(res, "ui.overrideCkb");
			if (data != null) overrideCkb = data;
			data = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.enableOverrideCkb");
			if (data != null) enableOverrideCkb = data;
			data = LocalizeUtils.getResStr(res, "ui.editBtn");
			if (data != null) editBtn = data;
			data = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.passphraseOnlyTxt");
			if (data != null) passphraseOnlyTxt = data;
			data = LocalizeUtils.getResStr(res, "ui.userGroupTxt");
			if (data != null) userGroupTxt = data;
			data = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.msg.enterOverrideInfoTxt");
			if (data != null) enterOverrideInfoTxt = data;
			data = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.msg.clickEditToConfigOverrideInfoOfPassphraseOrUserGroupTxt");
			if (data != null) clickEditToConfigOverrideInfoOfPassphraseOrUserGroupTxt = data;
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
