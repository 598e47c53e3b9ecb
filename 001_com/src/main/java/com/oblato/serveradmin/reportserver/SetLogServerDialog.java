/*
 * Dialog titled AdminUIConst.ADD_LOG_SERVER, fixed in size, that hosts a SetLogServerPane above a
 * UtilButtonPanel. getIPAddress and getPassword read the pane's current fields.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.serveradmin.util.CommonPropDialog;
import com.oblato.serveradmin.util.UtilButtonPanel;

import java.awt.Frame;

public class SetLogServerDialog extends CommonPropDialog {
	private static String TITLE = AdminUIConst.ADD_LOG_SERVER;
	private SetLogServerPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);
	public SetLogServerDialog(Frame gFrame, boolean modal) {
		super(gFrame,TITLE,modal);
		panelMain = new SetLogServerPane(gFrame);
		super.initialize(panelMain,panelButton,false);
		setResizable(false);
	}

	public String getIPAddress()
	{
		return panelMain.getIPAddress();
	}

	public String getPassword()
	{
		return panelMain.getPassword();
	}
}
