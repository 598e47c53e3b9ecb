package com.oblato.serveradmin.util;

import com.oblato.serveradmin.logserver.AdminUIConst;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

 /*
 * Admin Password Panel input from User after show responding button   
 * 
 */

public class AdminPasswordPane extends AbstractPropPane {
	/**
	 * Static, so every instance shares the client from the most recent OK attempt.
	 */
	private static XmlRpcClient server ;
	private static final String server_url = "https://localhost:4121/wgrpc1-auth";
	private static final String sAdmin =  "__admin__";

	static Logger logger = Logger.getLogger(AdminPasswordPane.class);

	JPasswordField pwdAdmin = new JPasswordField();
	JLabel lblTitle = new JLabel();

	public AdminPasswordPane() throws HeadlessException {
		try {
			jbInit();
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception 
	{
		pwdAdmin.setText("");

		lblTitle.setFont(new Font("Dialog", 0, 11));
		lblTitle.setRequestFocusEnabled(false);
		lblTitle.setText(AdminUIConst.TYPE_PASSPHRASE);
		
		this.setLayout(new BorderLayout());
		pwdAdmin.setPreferredSize(new Dimension(330, 20));
		
		this.lblTitle.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		this.add(lblTitle, BorderLayout.NORTH);
		this.add(pwdAdmin, BorderLayout.CENTER);
	}
	
	private void initialize()
	{
      // Add listeners for all the fields to track the changes of the content.
      DocumentListener dlAllFields = new DocumentListener() {
        public void changedUpdate(DocumentEvent e) {
        }
        // Each insert or remove re-checks the length so OK follows the field; attribute-only
        // changes cannot alter it.
        public void insertUpdate(DocumentEvent e) {
          fireContentStatus(getContentState());
        }
        public void removeUpdate(DocumentEvent e) {
          fireContentStatus(getContentState());
        }
      };
      // JPassword Field "pwdAdmin"
      pwdAdmin.getDocument().addDocumentListener(dlAllFields);

	}

	/**
	 * Obtain the content state of the password pane. 
	 * Return true if the content is valid; otherwise, return false.
	 */
	public boolean getContentState() {
		// At least 8 characters are required: 7 disables OK, 8 enables it.
		if (pwdAdmin.getPassword().length < 8) 
			{ return false; } 
	      	else 
	      		{ return true; }
	      
	}

	/**
	 * Create a xmlrpc client 
	 * 
	 */

	public XmlRpcClient createXmlRpcClient() 
	{
		return server;
		
	}




	/**
	 * Connects to the server with the entered password.
	 * 
	 * @param passphrase
	 * @return 0 on success, 1 if the server rejected the call.
	 */

	private int getPasswordStatus(char[] passphrase) {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		int nRet = 0;
		try 
		{
			config.setServerURL(new URL(server_url));
			config.setBasicUserName(sAdmin);
			config.setBasicPassword(new String(pwdAdmin.getPassword()));
			config.setBasicEncoding("UTF-8");
			config.setEncoding("UTF-8");
			// The client is assigned before the call, so after a rejected call it still holds the
			// client built from that password.
			server = new XmlRpcClient();
			server.setConfig(config);


			Vector<Object> v = new Vector<Object>();
			// A real call is needed because the credentials are only checked when the server
			// answers; any XmlRpcException counts as a rejection.
			server.execute("logging.listMethods", v);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		} 
		catch (XmlRpcException e) 
		{
			ServerUtils.errorMessage("JavaClient: "+e.toString());
			nRet = 1;
		}

		return nRet;
	}

	/**
	 * Used to center the main dialog.
	 */
	public void snapToCenter()
	{
		Dimension dimen = this.getSize();
		Dimension dimScreen = getToolkit().getScreenSize();
		// Integer halves of the leftover space, e.g. screen width 1920 and pane width 400 give x =
		// 760.
		this.setLocation(((int)(dimScreen.getWidth() - dimen.getWidth()) / 2),
				((int)(dimScreen.getHeight() - dimen.getHeight()) / 2));
	}

	/**
	 * Handles click on "OK" button.
	 * 
	 * @return Integer
	 */

	public int ok() 
	{
		int nRet = 0;
		nRet = getPasswordStatus(pwdAdmin.getPassword());
		
		switch (nRet)
		{
		case 0: // Matched
			setVisible(false);
			break;
		case 1: // Not matched
			UtilDialog.error(this, AdminUIConst.RETYPE_PASSWORD, AdminUIConst.ERROR);
			// Returning 1 keeps the dialog open, since CommonPropDialog closes only on 0.
			return 1;
		case 2:
			UtilDialog.error(this, AdminUIConst.SERVER_IS_OFFLINE, AdminUIConst.ERROR);
			return 0;
		}
		return 0;
	}

	/**
	 * Handles click on "Cancel" button and exits the application.
	 * 
	 * @return 0
	 */

	public int cancel() 
	{
		setVisible(false);
		// Ends the whole JVM with status 0, so neither the return nor CommonPropDialog's own
		// cancel ever runs.
		System.exit(0);
		return 0;
	}


}
