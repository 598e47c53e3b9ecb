/*
 * Modal, non-resizable dialog that holds a SetEncryptionKeyPane above a three-button panel through
 * CommonPropDialog.initialize, and can center itself on the screen.
 */
package com.oblato.serveradmin.logserver;

import com.oblato.serveradmin.util.CommonPropDialog;
import com.oblato.serveradmin.util.UtilButtonPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

// Defines the SetEncryptionKey dialog
public class SetEncryptionKeyDialog extends CommonPropDialog {

	private static String TITLE=AdminUIConst.LOG_SERVER_ENCRYP_KEY;
	private SetEncryptionKeyPane panelMain=null;
	private UtilButtonPanel panelButton = new UtilButtonPanel(3);
    public SetEncryptionKeyDialog( Frame parent, boolean modal)
	{
		super(parent, TITLE, modal);
		panelMain =new SetEncryptionKeyPane( parent );
		super.initialize(panelMain, panelButton, false);
		setResizable(false);
	}
	
	// snap to center of the screen
	public void snapToCenter() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// For a 1920x1080 screen and a 400x300 dialog, this places it at (760, 390).
		this.setLocation((screenSize.width-this.getWidth())/2, (screenSize.height-this.getHeight())/2);
	}
}
