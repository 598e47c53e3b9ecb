/*
 * Opens a modal-capable, fixed-size property dialog whose main panel is an EditLogServerPane built
 * for the given log server IP.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.serveradmin.util.CommonPropDialog;
import com.oblato.serveradmin.util.UtilButtonPanel;

import java.awt.Frame;

public class EditLogServerDialog extends CommonPropDialog { 
	private static String TITLE = AdminUIConst.EDIT_LOG_SERVER;
	private EditLogServerPane panelMain = null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);

	public EditLogServerDialog(Frame frame, String ip, boolean modal) {
		super(frame, TITLE, modal);
		panelMain = new EditLogServerPane(ip, frame);
		
		/* initialize the dialog */
		super.initialize(panelMain, panelButton, false);

		setResizable(false);
	}

	/**
	 * Passes on the pane's confirm-field text.
	 */
	public String getPassword() {
		return panelMain.getPassword();
	}
}
