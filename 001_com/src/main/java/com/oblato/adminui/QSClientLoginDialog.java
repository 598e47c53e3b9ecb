/*
 * Shows the login dialog for a QS client. It wraps a QSClientLoginPane together with a button
 * panel whose OK button is relabelled for logging in. Pressing Escape, closing the window and
 * calling exitActionPerformed all end the whole process with System.exit(0). Building the XML-RPC
 * client and reading the entered fields are both passed straight to the pane.
 */
package com.oblato.adminui;

import com.oblato.adminui.util.CommonPropDialog;
import com.oblato.adminui.util.UtilButtonPanel;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.apache.xmlrpc.client.XmlRpcClient;

public class QSClientLoginDialog extends CommonPropDialog
{
    private static String TITLE = AdminUIConst.QS_CONFIGURATION_TITLE;
    private QSClientLoginPane panelMain = null;
    private int dialogWidth;
    private int dialogHeight;
    // button set flags for the login dialog
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    public QSClientLoginDialog(AdminUIFrame frame, boolean modal, boolean showExit)
    {    
        super(frame, TITLE, modal);
        
        // Both sizes come from string constants. A non-numeric value makes parseInt throw, and the
        // constructor then fails.
        dialogWidth = Integer.parseInt(AdminUIConst.LOGIN_DIAGLOG_WIDTH);
        dialogHeight = Integer.parseInt(AdminUIConst.LOGIN_DIAGLOG_HEIGHT);
        
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false);
        // The binding is made on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape ends the
        // application from any focused field in this dialog.
        AbstractAction escapeAction = new AbstractAction() {
        	public void actionPerformed(ActionEvent e) {
        		System.exit(0);
        	}
        	
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
    	 .put(escape,"ESCAPE");
    	 this.getRootPane().getActionMap().put("ESCAPE",escapeAction);
        
        this.panelMain = new QSClientLoginPane(frame, showExit);
        // The pane and the button panel are built before initialize receives them. The OK button
        // text is changed afterwards, on the panel's own button.
        super.initialize(panelMain, panelButton, true);
        panelButton.setBorder(BorderFactory.createEmptyBorder(
            0, 0, 15, 10));
        panelButton.getOkButton().setText(AdminUIConst.LOGIN_BUTTON);
        this.setIconImage(Toolkit.getDefaultToolkit()
                .createImage(AdminUIFrame.class.getResource("images/quarantine_server_admin.png")));
        this.setSize(new Dimension(dialogWidth, dialogHeight));
        this.setResizable(false);

        // Center the window on screen
        snapToCenter();
    }
    
    public void snapToCenter()
    {
        // Centres the dialog using the stored configured size, not getSize(). For example, a
        // 1920x1080 screen and a 400x300 dialog give the location (760, 390).
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation( (d.width - dialogWidth) / 2, (d.height - dialogHeight) / 2);
    }

    protected void processWindowEvent(WindowEvent e) 
    {
      // Window closing is routed to exitActionPerformed instead of the default handling, so it
      // ends the process. Every other window event goes to the superclass.
      if(e.getID() == WindowEvent.WINDOW_CLOSING) 
          exitActionPerformed(null);
      else
          super.processWindowEvent(e);
    }
    
    public void exitActionPerformed(ActionEvent e)
    {
        // shut down logic
        System.exit(0);
    }
    
    public XmlRpcClient createXmlRpcClient()
    {
        // Passes the call to the pane created in the constructor; the dialog keeps no connection
        // settings of its own.
        return this.panelMain.createXmlRpcClient();
    }

    public int updateFields()
    {
        // Returns the pane's updateFields result unchanged.
        return this.panelMain.updateFields();
    }
}
