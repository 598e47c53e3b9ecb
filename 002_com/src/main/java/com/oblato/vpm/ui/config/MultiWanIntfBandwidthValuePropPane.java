/*
 * Edits a multi-WAN member's bandwidth threshold, which the gateway info stores in steps of 100
 * Kbps, through a spinner and a Kbps/Mbps unit box. The constructor builds the widgets, loads the
 * stored value in whichever unit shows it as a whole number, and then sets spinner ranges for that
 * unit. Changing the unit re-applies the ranges. ok() checks the spinner, compares the value in
 * Kbps with a limit derived from the interface and device model, and only then writes it back to
 * the entry. Label and message texts start from English defaults that the resource bundle can
 * override.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import org.apache.log4j.Logger;

public class MultiWanIntfBandwidthValuePropPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(MultiWanIntfBandwidthValuePropPane.class);
	
	final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
	/**
	 * Shared by all instances and loaded once in the static block; if loading throws, the defaults
	 * from resourceDefaults remain in use.
	 */
	static ResourceBundle res = null;		
	private static String invalidStateMsg;
	private static String DESCR;
	private static String labelText;
	private static String thresholdText;
	private static String thresholdsExceedsMaxMsg;
	
	public final static String UNIT_KBPS	= "Kbps";
	public final static String UNIT_MBPS	= "Mbps";	
	
	private IPropertyManager propManager;
	private InterfaceObj intfObj;	
	/**
	 * Its gateway info holds the bandwidth that populateValues reads and syncValues writes,
	 * counted in units of 100 Kbps.
	 */
	private MultiWanSettingUI.MembEntryWrapper entry;
	
	JLabel lblDescr = new JLabel();
	JSpinner spnVal = new JSpinner();
	JComboBox cbxUnit = new JComboBox();

	public MultiWanIntfBandwidthValuePropPane(IPropertyManager propManager, InterfaceObj intfObj, MultiWanSettingUI.MembEntryWrapper entry){
		try{
			this.propManager    = propManager;
			this.intfObj        = intfObj;
			this.entry  		= entry;
		
			// Order matters: jbInit replaces the spinner, initialize must supply the unit model
			// before populateValues selects a unit, and ranges are applied only once the value and
			// unit are known.
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState(); 
			Dimension dim = getPreferredSize();
			setPreferredSize(new Dimension(dim.width, dim.height + 10));
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	private void initData(){	
	}
	
	public Object getUserObject(){
		return null;
	}
	
	private void jbInit() throws Exception{		
		// Replaces the plain JSpinner from the field initializer; guiComponentsState and
		// validateValues cast spnVal to IntSpinner, so it must stay one.
		spnVal = new IntSpinner(1000, 100, 10000, 100);
		lblDescr.setAlignmentX(0.0f);
		lblDescr.setAlignmentY(0.5f);
		lblDescr.setText(DESCR);			
		spnVal.setAlignmentX(0.5f);		
		cbxUnit.setActionCommand("comboBoxChanged");
		cbxUnit.addItemListener(new MultiWanIntfBandwidthValuePropPane_cbxUnit_itemAdapter(this));
		
		JPanel spnPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 5));		
		spnPanel.add(spnVal);
		spnPanel.add(cbxUnit);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 30, 5, 5));
		panel.add(spnPanel, BorderLayout.NORTH);
		
		this.setLayout(new BorderLayout(5, 5));
		this.add(lblDescr, BorderLayout.NORTH);
		this.add(panel, BorderLayout.CENTER);
	}
	
	private void initialize(){
		String[] units = new String[] {UNIT_KBPS, UNIT_MBPS};
		// Index 0 is Kbps and index 1 is Mbps; guiComponentsState relies on this order through
		// getSelectedIndex.
		cbxUnit.setModel( new DefaultComboBoxModel(units));
	}
	
	private void initializeState(){			
		guiComponentsState();
		this.fireContentStatus(getContentState());
	}
	
	/**
	 * A missing bandwidth defaults to 100 units, which is 10 Mbps. Selecting the unit here fires
	 * the item listener, which already applies the spinner ranges.
	 */
	private void populateValues(){		
		Object[] objectArray = {entry.getGatewayInfo().getIntfName()};
		String str = MessageFormat.format(labelText, objectArray);
		lblDescr.setText(str);
		int intValue = 100;
		if(entry.getGatewayInfo().getBandwidth() != null){
			intValue = entry.getGatewayInfo().getBandwidth().intValue();
		}
		
		Object[] valueAndUnit = toValueOfOtherUnit(intValue);
	
		spnVal.setValue((Integer)valueAndUnit[0]);
		cbxUnit.setSelectedItem((String)valueAndUnit[1]);
	}

	/**
	 * Converts the shown value back to 100 Kbps units; ok() calls it only after validateValues
	 * passes.
	 */
	private void syncValues(){		
		Object[] valueAndUnit = new Object[2];
		valueAndUnit[0]  = spnVal.getValue();
		valueAndUnit[1]  = cbxUnit.getSelectedItem();
		
		int intValue = toHundredKbps(valueAndUnit);
		entry.getGatewayInfo().setBandwidth(new Integer(intValue));		
	}
	
	/**
	 * Swap interfaces get wider ranges than fixed ones. A null interface or physical interface is
	 * treated as fixed. Each branch reads the value before changing ranges and sets it again
	 * afterwards, so switching units keeps the typed number.
	 */
	private void guiComponentsState(){	
		//SnS - Check for Swap Interfaces 
		if((intfObj == null) || (intfObj.getPhysicalIfObj() == null) || !(intfObj.getPhysicalIfObj().isSwapIf()))
		{
			if(cbxUnit.getSelectedIndex() == 1){
				Object obj = spnVal.getValue();
				//Mbps
				((IntSpinner)spnVal).setNumberRanges(10, 1, 1000, 1);
				spnVal.setValue(obj);
			}else{
				Object obj = spnVal.getValue();
				//Kbps
				((IntSpinner)spnVal).setNumberRanges(1000, 100, 1000000, 100);
				spnVal.setValue(obj);
			}
		}
		else
		{
			if(cbxUnit.getSelectedIndex() == 1){
				Object obj = spnVal.getValue();
				//Mbps
				((IntSpinner)spnVal).setNumberRanges(10, 1, 40000, 1);
				spnVal.setValue(obj);
			}else{
				Object obj = spnVal.getValue();
				//Kbps
				((IntSpinner)spnVal).setNumberRanges(1000, 100, 40000000, 100);
				spnVal.setValue(obj);
			}
		}
	}

	/**
	 * Always true, so the last check in validateValues never fails in this class.
	 */
	public boolean getContentState(){
		return true;
	}
	
	/**
	 * Returns 0 after saving, or 1 when validation fails or anything throws; the entry is changed
	 * only when it returns 0.
	 */
	public int ok(){
		try{
			if(!validateValues()){
				return 1;
			}
			syncValues();
			return 0;
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
			return 1;
		}
	}
	
	private boolean validateValues(){
		String errStr = ((IntSpinner)spnVal).containValidValue();
		if(errStr != null){
			errStr = thresholdText + errStr;
			UtilDialog.error(this.getTopLevelAncestor(), errStr, ConfigConst.GENERIC_DIALOG_TITLE);
			spnVal.requestFocusInWindow();
			return false;
		}	
		
		Object[] valueAndUnit = new Object[2];
		valueAndUnit[0]  = spnVal.getValue();
		valueAndUnit[1]  = cbxUnit.getSelectedItem();	
		// Yields Kbps from the truncated value that will be saved: 10 Mbps gives 100 × 100 =
		// 10000, and 1550 Kbps gives 15 × 100 = 1500.
		int value = (toHundredKbps(valueAndUnit) * 100); 
		
		int maxLinkSpeed = getMaxLinkSpeed();
		if(value > maxLinkSpeed){
			// Converts the Kbps limit for the message, so 1000000 is shown as 1000.
			Object[] objectArray ={(maxLinkSpeed/1000)};
			String errmsg = MessageFormat.format(thresholdsExceedsMaxMsg, objectArray);			
			UtilDialog.error(this.getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
			spnVal.requestFocusInWindow();
			return false;
		}
		
		boolean valid = this.getContentState();
		if(valid == false){
			UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		return true;
	}
	
	void cbxUnit_itemStateChanged(ItemEvent e) {
	    try{
	    	// A unit change fires DESELECTED for the old item and SELECTED for the new one; acting
	    	// only on SELECTED applies the ranges once.
	    	if(e.getStateChange() == ItemEvent.SELECTED){
	    		guiComponentsState();
	    	}
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Picks Mbps when the Kbps value divides evenly by 1000. For example, 100 gives 10000 Kbps,
	 * shown as 10 Mbps; 15 gives 1500 Kbps, which stays Kbps; 0 fails the positive test and shows
	 * 0 Kbps.
	 */
	private Object[] toValueOfOtherUnit(int val){
		Object[] valueAndUnit = new Object[2];
		int kbps = val * 100;
		int mbpsFactor = 1000;
		if(kbps % mbpsFactor == 0 && kbps/mbpsFactor > 0){
			valueAndUnit[0] = new Integer(kbps/mbpsFactor);
			valueAndUnit[1] = UNIT_MBPS;
		}else{
			valueAndUnit[0] = new Integer(kbps);
			valueAndUnit[1] = UNIT_KBPS;
		}
		return valueAndUnit;
	}
	
	/**
	 * Mbps multiplies by 10 exactly, while Kbps divides by 100 and truncates, so 150 Kbps becomes
	 * 1 unit (100 Kbps).
	 */
	private int toHundredKbps(Object[] valueAndUnit){
		int hundredKbps = 0;
		int val = ((Integer)valueAndUnit[0]).intValue();		
		String unit = (String)valueAndUnit[1];
		if(unit.equals(UNIT_MBPS)){
			hundredKbps = val * 10;
		}else{
			hundredKbps = val / 100;
		}
		
		return hundredKbps;
	}
	
	/**
	 * Returns Kbps, the unit that validateValues compares against.
	 */
	private int  getMaxLinkSpeed(){
		int maxLinkSpeed;
		
		// Use 1Gbps as default
		maxLinkSpeed = 1000000;
		
		// Any throwable, for example from a null interface object, is logged, and the last
		// assigned value is returned: 1000000 if it fails before a branch assigns one.
		try {
			// Fixed link speed when auto-negotiation is off
			if(!intfObj.getPhysicalIfObj().getAutoNego()){
				maxLinkSpeed = intfObj.getPhysicalIfObj().getLinkSpeed()*1000;
			}else {
				// Use 100 Mbps as default
				maxLinkSpeed = 100000;
				
				//SnS - Check for Swap Interfaces
				if(intfObj.getPhysicalIfObj().isSwapIf())
				{
					//SnS - Swap interface configured
					PhysicalIfObj.SwapIfModuleType deviceModuleType = intfObj.getPhysicalIfObj().getModuleType();
					// Module types not matched below keep the 100000 fallback.
					if(deviceModuleType == PhysicalIfObj.SwapIfModuleType.SFPP_4x10G)
						maxLinkSpeed = 10000000;
					else if(deviceModuleType == PhysicalIfObj.SwapIfModuleType.QSFPP_2x40G)
						maxLinkSpeed = 40000000;
					else if(deviceModuleType == PhysicalIfObj.SwapIfModuleType.COPPER_8x1G)
						maxLinkSpeed = 1000000;
					else if(deviceModuleType == PhysicalIfObj.SwapIfModuleType.SFP_8x1G)
						maxLinkSpeed = 1000000;
				}
				else
				{
					//SnS - Fixed Interface 
					//start with X550e
					String modelgroup = "X550e";
					//get model from Device Properties
					SystemParamsObj sysParam = (SystemParamsObj)propManager.getProp("system-parameters", "");
					// Without system parameters the model group stays "X550e".
					if(sysParam != null)
							modelgroup = sysParam.getForModel();
					
					String deviceInterfaceType = ModelInfo.InterfaceType(modelgroup,intfObj.getPhysicalIfObj().getIfNum());
					// Interface types not matched keep the 100000 (100 Mbps) fallback.
					if(deviceInterfaceType.equals("1G Optical"))
						maxLinkSpeed = 1000000;
					else if(deviceInterfaceType.equals("1G Copper"))
						maxLinkSpeed = 1000000;
					else if(deviceInterfaceType.equals("10G Fiber"))
						maxLinkSpeed = 10000000;					
				}
			}
		}catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return maxLinkSpeed;
	}
	/**
	 * Runs before the bundle is loaded, so every string has a value even if localization fails.
	 */
	private static void  resourceDefaults(){
		DESCR ="<html>Enter the threshold value (in 100 Kbps increment): </html>";
		invalidStateMsg="Invalid state.";
		labelText = "<html>Enter the threshold value in (100 Kbps increment) for the interface <b>{0}</b>.</html>";
		thresholdText = "'Threshold'";
		thresholdsExceedsMaxMsg =  "The threshold value exceeds the maximum configured speed of {0} Mbps.";
	}

	private static void initLocalization( ){
		try{
    		String str;
    		String key;
    		key = "MultiWanIntfBandwidthValuePropPane.ui.descr";
    	    str = LocalizeUtils.getResStr(res,  key);
    		// Only lookups that return non-null replace a default, key by key, so a bundle missing
    		// some keys still leaves usable text.
    		if(str != null){
    			DESCR = str;
    		}
    		
    		key = "msg.invalidStateMsg";
    	    str = LocalizeUtils.getResStr(res,  key);
    		if(str != null){
    			invalidStateMsg = str;
    		}
    		
    		key = "MultiWanIntfBandwidthValuePropPane.ui.labelText";
    	    str = LocalizeUtils.getResStr(res,  key);
    		if(str != null){
    			labelText = str;
    		}
    		
    		key = "MultiWanIntfBandwidthValuePropPane.ui.thresholdText";
    	    str = LocalizeUtils.getResStr(res,  key);
    		if(str != null){
    			thresholdText = str;
    		}
    		
    		key = "MultiWanIntfBandwidthValuePropPane.msg.thresholdsExceedsMaxMsg";
    	    str = LocalizeUtils.getResStr(res,  key);
    		if(str != null){
    			thresholdsExceedsMaxMsg = str;
    		}
		}catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	static {
		try{
			// Defaults first, then the bundle, then overrides; a failure at any step leaves
			// whatever has been set so far.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);				
			initLocalization();
		}catch(Throwable t){
			logger.error(t.getMessage(), t);
		}
	}
}
