/*
 * Edits the DNSWatch setting: an on/off flag plus an enforcement mode of 0 (off), 1 (selected
 * interfaces) or 2 (all applicable interfaces). The constructor reads the values from the system
 * parameters, builds the controls, fills them in, and sets their enabled state. The user can
 * choose interfaces in a separate selection dialog, and these choices are kept on the in-memory
 * interface objects. On OK, ok() reads the controls back, writes the system parameters, writes
 * each interface's per-interface value, and in template mode runs the template restriction check.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class DNSWatchPane extends AbstractPropPane {

	// internal debug
	static Logger logger  = Logger.getLogger(DNSWatchPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res=null;

	// objs
	private IPropertyManager propManager; // the current prop Manager
	/**
	 * When false, the checkbox and enforcement controls are disabled for the pane's whole life,
	 * and a red notice is shown.
	 */
	private final boolean isLicensed;
	/**
	 * Set true only at the end of the constructor; the combo listener uses it to ignore selection
	 * events fired while values are being filled in.
	 */
	private boolean doneInit = false;

	private static String dnswatchFeatureTxt;
	private static String licenseInfo;
	private static String enableDNSWatchCkb;
	private static String disableEnforcementChoice;
	private static String enforcementAllChoice;
	private static String enforcementSelectedIntfsChoice;
	private static String selectBtn;

	private boolean dnsWatchEnable;
	/**
	 * Kept alongside enforcementOrig so templateValsChanged can tell whether the user changed
	 * anything.
	 */
	private boolean dnsWatchEnableOrig;
	private int enforcement;
	private int enforcementOrig;
	
	// a list of intfs
	private ArrayList<InterfaceObj> allTrustedOptionalCustomIntfs = new ArrayList<InterfaceObj>();
	
	// ui objs
	private JLabel lblLicenseInfo = new JLabel();
	/**
	 * Uses the static label, which the static block has already set by the time any instance
	 * exists.
	 */
	private JCheckBox ckbEnable = new JCheckBox(enableDNSWatchCkb);
	private JComboBox cbxEnforcement = new JComboBox();
	private JButton btnSelect = new JButton(selectBtn);
	
	// ========================================
	// Static
	// ========================================
	static {
		try {
			resourceDefaults();
			res=WgResourceBundleLoader.getBundle(resourceFile); 
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}		
	}
	

	// ========================================
	// CONSTRUCTOR
	// ========================================
	public DNSWatchPane(IPropertyManager propManager, boolean isLicensed) {
		super();
		Assert.isTrue(propManager != null);

		// Keep
		this.propManager = propManager;
		this.isLicensed = isLicensed;
		this.doneInit = false;

		// Initialize the overall layout
		initData();
		jbInit();
		initialize();
		populateValues();

		this.initializeState();
		this.doneInit = true;
	}

	// ========================================
	// init Data
	// ========================================
	private void initData() {
		SystemParamsObj obj = (SystemParamsObj) propManager.getProp("system-parameters", "");
		// A missing flag counts as disabled.
		this.dnsWatchEnable = ((obj.getDNSWatchEnabled() == null) ? false : obj.getDNSWatchEnabled().booleanValue());
		this.dnsWatchEnableOrig = this.dnsWatchEnable;
		
		// default: enforce on all interfaces (2)
		this.enforcement = 2;
		if (obj.getDNSWatchEnforcement() != null) {
			this.enforcement = obj.getDNSWatchEnforcement().intValue();
		}
		this.enforcementOrig = this.enforcement;
		
		// This replaces the empty list created at field initialization.
		this.allTrustedOptionalCustomIntfs = ConfigValidationUtils.getAllApplicableIntfsForDNSWatch(propManager);
	}

	private void jbInit() {
		//  this contains label of feature
		this.setLayout(new BorderLayout(0, 5));
		
		// The notice is shown in template mode as well as when unlicensed. MessageFormat puts the
		// feature text into {0}, giving by default "DNSWatch license will be required to activate
		// this feature on the device."
		if (propManager.isTemplateMode() || !isLicensed) {
			String txt = MessageFormat.format(licenseInfo, new Object[] {dnswatchFeatureTxt});
			lblLicenseInfo.setText(txt);
			lblLicenseInfo.setForeground(Color.RED);
		
			this.add(lblLicenseInfo, BorderLayout.NORTH);
		}
		
		// contains the enable checkbox and the enforcement controls
		JPanel pnlAlgoUIObjs = new JPanel(new BorderLayout(0, 5));
		pnlAlgoUIObjs.setBorder(new EmptyBorder(0, 0, 50, 50));
		
		this.add(pnlAlgoUIObjs, BorderLayout.WEST);
		pnlAlgoUIObjs.add(ckbEnable, BorderLayout.NORTH);
		
		// combo box & btn 
		JPanel pnlEnforcement = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		pnlAlgoUIObjs.add(pnlEnforcement, BorderLayout.WEST);
		pnlEnforcement.add(cbxEnforcement);
		
		// The Select button is added to the layout only outside template mode. setUIEnable still
		// toggles it either way.
		if (!propManager.isTemplateMode())
		{	
			pnlEnforcement.add(Box.createHorizontalStrut(11));
			pnlEnforcement.add(btnSelect);
		}
		
		// set proper width for combo box
		Dimension dim = cbxEnforcement.getPreferredSize();
		// Only the width is fixed at 375; the height stays what the look and feel prefers.
		cbxEnforcement.setPreferredSize(new Dimension(375, dim.height));
		
		// =======================================
		// Listeners
		ckbEnable.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent arg0) {
						// Not guarded by doneInit, but guiComponentsState only recomputes enabled
						// state, so calling it during setup does no harm.
						guiComponentsState();
					}
				}
		);
		
		cbxEnforcement.addItemListener(
				new ItemListener() {
					public void itemStateChanged(ItemEvent arg0) {
						// ignore events fired during initialization
						if (!doneInit) {
							return;
						}
						
						// A selection change fires a DESELECTED and a SELECTED event; reacting
						// only to SELECTED avoids recomputing twice.
						if (arg0.getStateChange() == ItemEvent.SELECTED) {
							guiComponentsState();
						}
					}
				}
		);
		
		btnSelect.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						editIntefaces();
					}
				}
		);
	}


	// ========================================
	// Ui initializations
	// ========================================
	private void initialize() {
		// setup list data
		if (propManager.isTemplateMode()) // templates: off, all intfs
		{
			String[] enforce = { 
					disableEnforcementChoice,
					enforcementAllChoice					
			};
			// Template mode offers no selected-interfaces choice. A stored enforcement of 1 then
			// matches no entry, and the non-editable combo keeps its first entry, "disable".
			cbxEnforcement.setModel(new DefaultComboBoxModel( enforce ) );
		}
		else // off, all intfs, selected intfs
		{
			String[] enforce = { 
					disableEnforcementChoice,
					enforcementAllChoice,
					enforcementSelectedIntfsChoice
			};
			cbxEnforcement.setModel(new DefaultComboBoxModel( enforce ) );
		}	
		
		// Disabled here as well as in initializeState, so the controls are already off before any
		// values are filled in.
		if (!isLicensed) {
			ckbEnable.setEnabled(false);
			setUIEnable(false);	
		}
	}
	
	/**
	 * Set the enable status of ui components dependent upon ui states
	 * 
	 * @param enable - true to enable the enforcement controls, false otherwise
	 */
	private void setUIEnable(boolean enable) {	
		// The Select button is first given the same state as the combo. When enabling, it is then
		// narrowed so it is on only while the selected-interfaces choice is showing.
		cbxEnforcement.setEnabled(enable);
		btnSelect.setEnabled(enable);
	
		if (enable) {
			String enforcementOpt = (String)cbxEnforcement.getSelectedItem();
			btnSelect.setEnabled(enforcementSelectedIntfsChoice.equals(enforcementOpt));	
		}
	}
	
	
	/**
	 * Set the initial enable state of the ui objs
	 */
	private void initializeState() {
		// If not licensed, just disable
		ckbEnable.setEnabled(isLicensed); 
		
		guiComponentsState();
	}
	
	/**
	 * Manage the state of ui objs
	 */
	private void guiComponentsState() {
		// Enable the components if enabled and license
		boolean selected = ckbEnable.isEnabled() && ckbEnable.isSelected();
		if (selected) {
			setUIEnable(true);
		}
		else {
			setUIEnable(false);
		}
	}
	
	/**
	 * Fills the current values from the sys params into the ui objs
	 */
	private void populateValues() {	
		// enable checkbox
		ckbEnable.setSelected(this.dnsWatchEnable);
		
		// enforcement combo box
		setEnforcementComboBoxVal(cbxEnforcement, this.enforcement);
		// Needed because the combo listener ignores events while doneInit is false, so selecting a
		// value above does not update the Select button.
		guiComponentsState();
	}

	
	/**
	 * Present the interface selection dialog
	 */
	private void editIntefaces() {
		try {
			// Each entry pairs an interface name with a checked state. The selection dialog
			// changes these entries in place, and the results are read back below.
			ArrayList<SelectInterfacesPane.SelectTableEntry> items = new ArrayList<SelectInterfacesPane.SelectTableEntry>();
			for (InterfaceObj intf : allTrustedOptionalCustomIntfs) {
				// unset or 2 (enabled) counts as selected
				boolean isSelected = true; 
				if (intf.getDNSWatchVal() != null) {
					isSelected = (intf.getDNSWatchVal().intValue() == 2);
				}
				
				SelectInterfacesPane.SelectTableEntry entry = new SelectInterfacesPane.SelectTableEntry(intf.getName(), isSelected);
				items.add(entry);
			}		
			
			SelectInterfacesDialog dlg = null;
			Container parent = this.getTopLevelAncestor();
			// The new dialog is owned by whatever window holds this pane; anything other than a
			// Dialog is cast to Frame.
			if (parent instanceof Dialog) {
				dlg = new SelectInterfacesDialog((Dialog)parent, propManager, items, true);
			}
			else {
				dlg =new SelectInterfacesDialog((Frame)parent, propManager, items, true);
			}
			
			dlg.snapToCenter(parent);
			dlg.setVisible(true); 
			
			// OK || Cancel
			if (dlg.getReturnCode() == 0) {
				// update the selections on this pane
				for (SelectInterfacesPane.SelectTableEntry entry : items) {
					// find the corresponding entry
					InterfaceObj intf = null;
					// Matches by name, and the first interface with that name wins; an entry with
					// no matching interface is skipped.
					for (InterfaceObj intf2 : allTrustedOptionalCustomIntfs) {
						if (intf2.getName().equals(entry.getIntfName())) {
							intf = intf2;
							break;
						}
					}
					
					if (intf != null) {
						// update: 2 = enabled, 1 = disabled
						if (entry.getVal()) {
							intf.setDNSWatchVal(Integer.valueOf(2));
						}
						else {
							intf.setDNSWatchVal(Integer.valueOf(1));
						}
					}
				} // end for loop
				
				// update ui state 
				guiComponentsState();
			}
		}
		catch (Throwable t) {
			// ui interface exception
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	
	// ========================================
	// Convenience methods
	// ========================================
	/**
	 * Enforcement values: 0 = disabled, 1 = selected interfaces, 2 = all interfaces
	 */
	private void setEnforcementComboBoxVal(JComboBox comboBox, int val) {
		// Any value other than 0 or 1, including unknown ones, shows the all-interfaces choice.
		if (val == 1) {
			comboBox.setSelectedItem(enforcementSelectedIntfsChoice);
		}
		else if (val == 0) {
			comboBox.setSelectedItem(disableEnforcementChoice);
		}
		else {
			comboBox.setSelectedItem(enforcementAllChoice);
		}
	}

	private int getEnforementComboBoxVal(JComboBox comboBox) {
		String selectedItem = (String)comboBox.getSelectedItem();
		// A null selection becomes empty text and so maps to 2, as does any unrecognised text.
		if (selectedItem == null)
			selectedItem = "";
		int enforcement = 2;
		if (selectedItem.equals(enforcementSelectedIntfsChoice)) {
			enforcement = 1;
		}
		else if (selectedItem.equals(disableEnforcementChoice)) {
			enforcement = 0;
		}
		return enforcement;
	}

	
	// ========================================
	// handling contents
	//=========================================
	@Override
	public boolean getContentState() {
		// validation bypassed
		return true;
	}
	
	/**
	 * Sync values between ui objs and the data model
	 */
	private void syncValues() {
		this.dnsWatchEnable = ckbEnable.isSelected();
		this.enforcement = getEnforementComboBoxVal(cbxEnforcement);
		// Selected-interfaces mode with nothing selected is saved as 0. An interface whose value
		// is unset counts as selected. For example, three interfaces all set to 1 give 0, and so
		// does an empty list.
		if (this.enforcement == 1) {
			// check the size of selected interfaces
			boolean hasSelected = false;
			for (InterfaceObj intf : allTrustedOptionalCustomIntfs) {
				if ((intf.getDNSWatchVal() == null) || (intf.getDNSWatchVal().intValue() == 2)) {
					hasSelected = true;
					break;
				}
			}
			
			if (!hasSelected) {
				this.enforcement = 0;
			}			
		}	
	}
	
	/**
	 * The user clicks OK from the dialog
	 */
	@Override
	public int ok() {
		// validateValues always returns true at present, so ok() continues and returns 0.
		if (!validateValues()) {
			return 1;
		}
				
		// The restriction feature is looked up before any property is written and is passed to the
		// check that runs after all the writes.
		ConfigUtils.TemplateRestrictionFeatures feature = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
		if (propManager.isTemplateMode()) {
			feature = ConfigUtils.hasTemplateRestrictionFeature(propManager);
		}
				
		// Must come before templateValsChanged and the writes, which use the values synced from
		// the controls rather than the ones loaded.
		syncValues();
		
		// update the shared setting as needed
		if (propManager.isTemplateMode()) {
			// Compares against the loaded values, so a mode of 1 lowered to 0 by syncValues also
			// counts as a change.
			if (templateValsChanged()) {
				InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "DNSWatch");
			}
		}
		
		// ============================================
		// sysparams
		// ============================================
		// get the sys params
		SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
		
		// update
		sysParams.setDNSWatchEnabled(Boolean.valueOf(this.dnsWatchEnable));	
		sysParams.setDNSWatchEnforcement(Integer.valueOf(this.enforcement));
		
		// write the updated sysparams back
		propManager.putProp(sysParams);
		
		// update intfs as needed
		if (enforcement == 0) {
			// turn off all
			for (InterfaceObj intf : allTrustedOptionalCustomIntfs) {
				intf.setDNSWatchVal(Integer.valueOf(1));
				propManager.putProp(intf);
			}
		}
		else if (enforcement == 2) {
			// turn on all
			for (InterfaceObj intf : allTrustedOptionalCustomIntfs) {
				intf.setDNSWatchVal(Integer.valueOf(2));
				propManager.putProp(intf);
			}
		}
		else {
			// in specified, update intf accordingly
			for (InterfaceObj intf : allTrustedOptionalCustomIntfs) {
				// An interface never set explicitly is written as enabled, matching how syncValues
				// and editIntefaces count it.
				if (intf.getDNSWatchVal() == null) {
					intf.setDNSWatchVal(Integer.valueOf(2));
				}
				propManager.putProp(intf);
			}
		}
		
		if (propManager.isTemplateMode()) {
			ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), feature, propManager);
		}
		
		// re-enable the DNS cache when DNSWatch is off and DNS forwarding is disabled
		if ((dnsWatchEnable == false) && sysParams.getDnsForwarding() != null && sysParams.getDnsForwarding().isDnsEnabled() == false) {
			sysParams.getDnsSettingObj().setDnsCacheEnabled(true);
		}
		return 0;
	}
	
	/**
	 * Provide a common point for validating the ui & corresponding model
	 * 
	 * @return true if OK to proceed, false otherwise
	 */
	private boolean validateValues() {
		return true;
	}
	
	
	/**
	 * Used only in template mode to decide whether to prompt about inheritance settings.
	 */
	private boolean templateValsChanged() {
		if (this.dnsWatchEnable != this.dnsWatchEnableOrig) {
			return true;
		}
		
		if (this.enforcement != this.enforcementOrig)
			return true;
		
		return false;
	}
	
	
	private static void resourceDefaults() {
		dnswatchFeatureTxt  = "DNSWatch";
		licenseInfo  = "<html>{0} license will be required to activate this feature on the device.</html>";

		enableDNSWatchCkb ="Enable DNSWatch";
		selectBtn = "Select...";
		
		// combo box items
		disableEnforcementChoice = "Disable enforcement";
		enforcementAllChoice = "Enforce on all Trusted, Optional and Custom interfaces";
		enforcementSelectedIntfsChoice = "Enforce on selected interfaces";
	}

	private static void initLocalization() {
		// Each key replaces its default only when the bundle returns a non-null value.
		String s = LocalizeUtils.getResStr(res, "DNSWatchPane.ui.dnswatchFeatureTxt");
		if (s != null) dnswatchFeatureTxt = s;
		
		s = LocalizeUtils.getResStr(res, "DNSWatchPane.ui.licenseInfo");
		if (s != null) licenseInfo = s;
		
		s = LocalizeUtils.getResStr(res, "DNSWatchPane.ui.enableDNSWatchCkb");
		if (s != null) enableDNSWatchCkb = s;
		
		s = LocalizeUtils.getResStr(res, "DNSWatchPane.ui.disableEnforcementChoice");
		if (s != null) disableEnforcementChoice = s;
		
		s = LocalizeUtils.getResStr(res, "DNSWatchPane.ui.enforcementAllChoice");
		if (s != null) enforcementAllChoice = s;
		
		s = LocalizeUtils.getResStr(res, "DNSWatchPane.ui.enforcementSelectedIntfsChoice");
		if (s != null) enforcementSelectedIntfsChoice = s;
		
		s = LocalizeUtils.getResStr(res, "DNSWatchPane.ui.selectBtn");
		if (s != null) selectBtn = s;
	}
	
}
