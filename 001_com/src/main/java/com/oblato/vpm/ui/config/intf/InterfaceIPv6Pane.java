/*
 * Wraps the base IPv6 configuration pane for a single physical interface: it remembers the current
 * interface and feeds its IPv6 settings and interface property to the base pane for display.
 * Validation forwards that interface's number and device name, with all interface lists, to the
 * base class check.
 */
package com.oblato.vpm.ui.config.intf;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.IPv6ConfigPane;

/**
 * IPv6 related configuration for a physical interface.
 */

public class InterfaceIPv6Pane extends IPv6ConfigPane
{
	protected PhysicalIfObj curPhysicalIfObj = null;
	
    public  InterfaceIPv6Pane(IPropertyManager propMgr, PhysicalIfObj curPhysicalIfObj)
    {
        super(propMgr);
        this.curPhysicalIfObj = curPhysicalIfObj;
    }

    /**
     * Shows the IPv6 settings of the given interface. Without an
     * interface, empty settings for a trusted interface are shown.
     */    
    public void setValues(PhysicalIfObj curIntfObj, String ifTypes[])
    {
    	// Replaces the interface given at construction, so a later hasValidValues checks this one.
    	this.curPhysicalIfObj = curIntfObj;
    	
    	if (curIntfObj != null)
    	{
	    	super.setValues(curIntfObj.getIPv6If(), curIntfObj.getIfProp(), ifTypes);
    	}
    	else
    	{
    		super.setValues(null, ConfigConst.IF_PROP_TRUSTED, ifTypes);
    	}
    }
    
    public String hasValidValues(InterfaceObj ifObjs[], BridgeIfObj bridgeIfObjs[], VLANIfObj vlanIfObjs[], LAIfObj laIfObjs[])
    {
    	// With no current interface, -1 and a null device name are passed to the base check.
    	int ifNum 		= -1;
		String devName 	= null;
    	
    	if (this.curPhysicalIfObj != null)
    	{
    		ifNum = this.curPhysicalIfObj.getIfNum();
    		devName = this.curPhysicalIfObj.getIfDevName();
    	}
    	    	
    	// Returns the base class's error text as is, or null when it reports none.
    	String err = super.hasValidValues(ifNum, devName, null, ifObjs, bridgeIfObjs, vlanIfObjs, laIfObjs);		
		
		if (err != null) 
		{
			return err;
		}
		
		return null;
    }
    
}
