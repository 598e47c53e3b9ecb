/*
 * Adapts the generic add-service-icon dialog to Mobile VPN groups. When a service is chosen, it
 * opens the Mobile VPN service icon property dialog for that service, in the group given at
 * construction and with the property manager kept from construction.
 */
package com.oblato.vpm.ui.arena;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.ui.remoteusers.MuvpnServiceIconPropDialog;
import com.oblato.vpm.ui.svcicon.AddServiceIconDialog;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Frame;

import org.apache.log4j.Logger;

class AddMuvpnServiceIconDialog extends AddServiceIconDialog
{
    static Logger logger = Logger.getLogger(AddMuvpnServiceIconDialog.class);


    private IPropertyManager propManager;
    private String groupName;
    
    public AddMuvpnServiceIconDialog(Frame parent, IPropertyManager propMgr, String groupName, 
    		boolean showFilter)
    {
        super(parent, propMgr, showFilter);
		this.propManager = propMgr;
		this.groupName = groupName;
   }

	protected void addServiceIcon(ServiceObj svcObj) 
	{
	    try 
	    {
	    	// Any failure while creating or showing the child dialog is logged and swallowed, so
	    	// this dialog stays open.
	    	UtilDialog dialog = new MuvpnServiceIconPropDialog(this, propManager, 
	    			svcObj.getName(), groupName, true);
	        dialog.snapToOffCenter(this);
	        dialog.setVisible(true);
	   
	    } 
	    catch (Throwable e) 
	    {
	    	e.printStackTrace();
	        logger.error(e.getMessage(), e);
	    }
	}
}
