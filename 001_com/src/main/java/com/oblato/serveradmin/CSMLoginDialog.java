package com.oblato.serveradmin;

import com.oblato.serveradmin.util.CommonPropDialog;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.serveradmin.util.UtilButtonPanel;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/** 
 * Put over the initial UI, to prevent the user from looking at the UI before typing in their passwords.
 *
 */
public class CSMLoginDialog extends CommonPropDialog {
	private static String TITLE = Resource.getString("csm.connect.dialog.title");
	private CSMLoginPane panelMain=null;//The login pane with the user name and password fields
	private int dialogWidth =500;
	private int dialogHeight =260;
	private int cancelPressed=0;
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	public CSMLoginDialog(ConsolidatedServerAdmin parent, boolean modal) {
		super(parent, TITLE, modal);

		//Make the Escape button quit the program
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		// Escape anywhere in this window ends the whole process, not just the dialog, so the main
		// UI stays unreachable without a login.
		AbstractAction escapeAction = new AbstractAction() {

		    public void actionPerformed(ActionEvent e) {
		        System.exit(0);
		    }
		};
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "ESCAPE");
		this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

		setIconImage(
				Toolkit.getDefaultToolkit().createImage(
						ConsolidatedServerAdmin.class.getResource(
								"images/wsc_title.png")));

		panelMain = new CSMLoginPane(parent);
		// panelMain must be built before it is passed to initialize along with the shared button
		// panel.
		super.initialize(panelMain, panelButton, true);

		panelButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 10));
		panelButton.getOkButton().setText(Resource.getString("csm.login.button"));

		// The size is fixed and resizing is off because snapToCenter centres on dialogWidth and
		// dialogHeight, not on the actual size.
		setSize(new Dimension(dialogWidth, dialogHeight));
		setResizable(false);

		snapToCenter();
	}

	@Override
	public void notifyCancelAction() {
		ServerUtils.debugMessage("notifyCancelAction");
		// cancelPressed stays 0 until the dialog is cancelled or closed. Callers read it through
		// cancelPressed() after dispose.
		cancelPressed=1;
		this.dispose();
	}

	public int cancelPressed() {
		return cancelPressed;
	}

	/** General method to position a dialog */
	public void snapToCenter() {
		Dimension scrnSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Example: a 1920x1080 screen gives x = (1920-500)/2 = 710 and y = (1080-260)/2 = 410.
		int x = (scrnSize.width - dialogWidth) / 2;
		int y = (scrnSize.height - dialogHeight) / 2;

		setLocation(x, y);
	}

	// Process window events
	// if user selects X, act as though they selected hidden File/Exit item
	// otherwise pass to the parent.
	@Override
	protected void processWindowEvent(WindowEvent event) {
		// Closing with X returns without calling super, so it counts as a cancel and sets
		// cancelPressed.
		if (event.getID() == WindowEvent.WINDOW_CLOSING) {
			exitActionPerformed(null);
			return;
		}
		super.processWindowEvent(event);
	}

	// Exit processing: mark the dialog as cancelled and close it
	public void exitActionPerformed(ActionEvent e) {
		cancelPressed=1;
		this.dispose();
	}
}
