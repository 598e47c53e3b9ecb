/*
 * A dialog for adding or editing a log server, with a fixed size. Both constructors build a
 * WgLogEventProcessorPane over the given server list and pass it, with an OK and Cancel button
 * panel, to CommonPropDialog.initialize. The add form passes null as the server object and the
 * edit form passes the one to edit. Both titles are read from resources once, when the class
 * loads.
 */
package com.oblato.serveradmin.util;

import com.oblato.serveradmin.Resource;

import java.awt.Frame;
import java.util.ArrayList;

public class WgLogEventProcessorDialog extends CommonPropDialog {
	
	private static String TITLE_NEW = Resource.getString("csm.serveradmin.util.addlogserver");
	private static String TITLE_EDIT = Resource.getString("csm.serveradmin.util.editlogserver");
	
	private WgLogEventProcessorPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(UtilButtonPanel.BTN_OK|UtilButtonPanel.BTN_CANCEL);
	
	public WgLogEventProcessorDialog(Frame parent, ArrayList logServers, 
			boolean bModal) 
	{
		super(parent, TITLE_NEW, bModal);

		super.initialize(panelMain = new WgLogEventProcessorPane(logServers, null),						 			
						panelButton, false);
		this.setResizable(false);
	}
	
	public WgLogEventProcessorDialog(Frame parent, ArrayList logServers, 
									 LogServerObject logServerObject, boolean bModal)
	{
		super(parent, TITLE_EDIT, bModal);

		super.initialize(panelMain = new WgLogEventProcessorPane(logServers, logServerObject),						 			
						panelButton, false);
		this.setResizable(false);
	}
}
