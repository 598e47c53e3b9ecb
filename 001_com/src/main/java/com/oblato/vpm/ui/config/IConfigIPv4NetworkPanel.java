package com.oblato.vpm.ui.config;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;

import java.util.ArrayList;

/**
 * The type codes are consecutive, from 0 (disabled) to 6 (LA), each one more than the previous.
 * Inserting a constant in the middle shifts every code after it.
 */
public interface IConfigIPv4NetworkPanel {
	
    public static final int _DISABLED_TYPE        = 0;
	public static final int _EXTERNAL_TYPE        = _DISABLED_TYPE+1;
	public static final int _TRUSTED_OPTIONAL_TYPE= _EXTERNAL_TYPE+1;
	public static final int _VLAN_TYPE            = _TRUSTED_OPTIONAL_TYPE+1;
	public static final int _HA_TYPE              = _VLAN_TYPE+1;
	public static final int _BRIDGE_TYPE          = _HA_TYPE+1;
	public static final int _LA_TYPE              = _BRIDGE_TYPE+1;
	
	public boolean isExtIfInUseBySecPppoe(String ifName) ;
	/**
	 * set VLAN list for usage
	 * @param vlanList array of VLANIfObj object.
	 */
	public void setVLANList(ArrayList<VLANIfObj> vlanList);
	
	/**
	 * set Bridge list for usage
	 * @param bridgeList array of BridgeIfObj object.
	 */
	public void setBridgeList(ArrayList<BridgeIfObj> bridgeList);
	
	/**
	 * set LA list for usage
	 * @param laList array of LAIfObj object.
	 */
	public void setLAList(ArrayList<LAIfObj> laList);
	
	
	public IPropertyManager getPropertyManager();
}
