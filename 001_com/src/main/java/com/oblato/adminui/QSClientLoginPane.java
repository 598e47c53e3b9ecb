/*
 * Shows the login form for a server connection and checks the entered credentials against that
 * server over XML-RPC. The constructor builds the form with jbInit, using the address list taken
 * from the parent frame, and then attaches a listener that reports whether the password is long
 * enough. Either ok() or updateFields() runs the login through getPasswordStatus. That call builds
 * a new client and stores it in a static field that createXmlRpcClient hands out, and it loads the
 * returned role permissions into AdminUIMediator. Status codes are 0 for success, 1 for an error
 * shown to the user and -1 for a refused connection while login is disabled.
 */
package com.oblato.adminui;

import com.oblato.adminui.util.AbstractPropPane;
import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.adminui.util.ComboBoxRenderer;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * Login pane; the static client and errorMsg are written by getPasswordStatus and read by later
 * calls.
 */
public class QSClientLoginPane extends AbstractPropPane {
    private Logger logger = Logger.getLogger(QSClientLoginPane.class);

	private JTextField userName;

	private JPasswordField userPassword;

	private JComboBox ipAddress;

	/**
	 * Static, so every instance shares it; it holds the client from the most recent
	 * getPasswordStatus call and is null before any call.
	 */
	private static XmlRpcClient server;
	
	private int mask_wgauth_none= 0;
    private int mask_wgauth_admin= 1;
    private int mask_wgauth_modify= 2;
    private int mask_wgauth_view= 4;
    private int mask_wgauth_pkey= 8;
    
	private AdminUIFrame parent;
	private boolean enableLogin;
	private Vector ipAddrList;
	/**
	 * Message from the last failed getPasswordStatus call, shown by ok() when the status is 1.
	 */
	String errorMsg = "";
	
	public QSClientLoginPane(AdminUIFrame frame, boolean enableLogin) throws HeadlessException
	{
		try
		{
			this.parent = frame;
			this.enableLogin = enableLogin;
			
			// The list has to be read before jbInit, because jbInit fills the address combo box
			// from it; when login is disabled the combo starts empty.
			if (this.enableLogin)
			{
				this.ipAddrList = parent.getIPAddrList();
			}
			
			jbInit();			
			initialize();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void jbInit()
	{
		final JPanel p1 = new JPanel();

		final JPanel p2 = new JPanel();

		p1.setLayout(new BorderLayout());
		p1.setBorder(BorderFactory.createRaisedBevelBorder());
		p1.setBackground(Color.WHITE);

		final JLabel description = new JLabel(
				AdminUIConst.LOGIN_DIALOG_DESCRIPTION);
		description.setFont(new Font(AdminUIConst.DIALOG_FONT, Font.BOLD, 12));
		description.setBorder(BorderFactory
				.createEmptyBorder(20, 10, 25, 10));

		
		JLabel logo = new JLabel();
		logo.setIcon(new ImageIcon(getClass().getResource("/com/oblato/adminui/images/logoGrey.png")));

		p1.add(description, BorderLayout.WEST);
		p1.add(logo, BorderLayout.EAST);
		

		final JLabel userNameLabel = new JLabel(
				AdminUIConst.LOGIN_DIALOG_USER_NAME);
		final JLabel userPasswordLabel = new JLabel(
				AdminUIConst.LOGIN_DIALOG_USER_PASSWORD);
		final JLabel ip = new JLabel(AdminUIConst.LOGIN_DIALOG_NAME_IPADDRESS);

		
		// Prefilled with "admin" and fully selected, so typing replaces the default instead of
		// appending to it.
		userName = new JTextField("admin", 30);
		userName.selectAll();
		userPassword = new JPasswordField();
		// Matching the preferred sizes keeps the password field as wide as the user name field.
		userPassword.setPreferredSize(userName.getPreferredSize());
		ipAddress = new JComboBox();

		if (ipAddrList != null)
		{
			for (int i = 0; i < ipAddrList.size(); i++)
			{
				ipAddress.addItem(ipAddrList.get(i));
			}
		}

		p2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 25));
		final GridBagLayout g1 = new GridBagLayout();
		p2.setLayout(g1);
		final GridBagConstraints gbc = new GridBagConstraints();
		// Three rows of label plus field; each field starts in column 1, spans two cells and has
		// weightx 0.2, so the fields take the extra width while the labels keep theirs.
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 5, 5, 0);
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		g1.setConstraints(ip, gbc);
		p2.add(ip);
		gbc.gridwidth = 2;
		gbc.gridx += 1;
		gbc.weightx = 0.2;
		g1.setConstraints(ipAddress, gbc);
		p2.add(ipAddress);
		gbc.gridx = 0;
		gbc.gridy += 1;
		gbc.weightx = 0.0;
		// Rows after the first get a 10-pixel top inset, which separates them from the row above.
		gbc.insets = new Insets(10, 5, 5, 0);
		g1.setConstraints(userNameLabel, gbc);
		p2.add(userNameLabel);
		gbc.gridwidth = 2;
		gbc.gridx += 1;
		gbc.weightx = 0.2;
		g1.setConstraints(userName, gbc);
		p2.add(userName);
		gbc.gridx = 0;
		gbc.gridy += 1;
		gbc.weightx = 0.0;
		gbc.insets = new Insets(10, 5, 5, 0);
		g1.setConstraints(userPasswordLabel, gbc);
		p2.add(userPasswordLabel);
		gbc.gridwidth = 2;
		gbc.gridx += 1;
		gbc.weightx = 0.2;
		g1.setConstraints(userPassword, gbc);
		p2.add(userPassword);
		
		ipAddress.setPreferredSize(userName.getPreferredSize());
		
		//implementing for localization.  Set all JLabel of the LoginPanel
		//to the size of the widest one, so that no label is truncated
		//in any language.
		
		if ((userNameLabel.getPreferredSize().getWidth() >  (userPasswordLabel.getPreferredSize().getWidth())) &&
			(userNameLabel.getPreferredSize().getWidth() > (ip.getPreferredSize().getWidth())))
		{
			userPasswordLabel.setPreferredSize(userNameLabel.getPreferredSize());
			ip.setPreferredSize(userNameLabel.getPreferredSize());
		}
		else if ((userPasswordLabel.getPreferredSize().getWidth() >  (userNameLabel.getPreferredSize().getWidth())) &&
				(userPasswordLabel.getPreferredSize().getWidth() > (ip.getPreferredSize().getWidth())))
		{
			userNameLabel.setPreferredSize(userPasswordLabel.getPreferredSize());
			ip.setPreferredSize(userPasswordLabel.getPreferredSize());
		}
		else
		{
			userNameLabel.setPreferredSize(ip.getPreferredSize());
			userPasswordLabel.setPreferredSize(ip.getPreferredSize());
		}

		ipAddress.setRenderer(new ComboBoxRenderer());
		// Editable, so the user can type an address that is not in the list from the parent.
		ipAddress.setEditable(true);
		
		setLayout(new BorderLayout());
		add(p1, BorderLayout.NORTH);
		add(p2, BorderLayout.CENTER);
	}

	/**
	 * Only stores the list; the combo box is filled from ipAddrList once, inside jbInit.
	 */
	public void setIPAddrList(Vector addrList)
	{
		this.ipAddrList = addrList;
	}
	
	/**
	 * When the parent has login disabled, fills the fields from the parent's stored address and
	 * credentials, locks them and logs in at once through ok(); otherwise it returns 0 and touches
	 * nothing.
	 */
	public int updateFields()
	{
		int status = 0;
		if (!parent.isLoginEnabled())
		{
			ipAddress.getModel().setSelectedItem(parent.getIPAddress());
			ipAddress.setEnabled(false);

			userName.setText(parent.getUserID());
			userName.setEnabled(false);

			userPassword.setText(parent.getUserPassword());
			userPassword.setEnabled(false);
			
			status = ok();
		}
		return status;
	}
	
	private void initialize()
	{
		// Password edits recompute getContentState and report it through fireContentStatus;
		// changedUpdate stays empty because attribute changes do not alter the length.
		DocumentListener dl = new DocumentListener()
		{

			public void changedUpdate(DocumentEvent e)
			{

			}

			public void insertUpdate(DocumentEvent e)
			{
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e)
			{
				fireContentStatus(getContentState());
			}
		};
		
		userPassword.getDocument().addDocumentListener(dl);
	}

	
	public int getPasswordStatus(char[] pwd)
	{
		int status = 0;
		XmlRpcClientConfigImpl config;

		config = new XmlRpcClientConfigImpl();

		try
		{
			String userNameText = userName.getText();
			String authString = "https://" + 
							    (String)ipAddress.getSelectedItem() + 
							    ":4119/wgrpc1-auth";
			
			// the XML-RPC login expects the admin user name wrapped in __...__
			if (userNameText.equals("admin"))
        		userNameText = "__" + userNameText + "__";
			
			config.setServerURL(new URL(authString));

			/* Set the basic XMLRPC authentication parameters */
			config.setBasicUserName(userNameText);

			
			// The char array is copied into a String because the config takes the basic-auth
			// password only as a String.
			config.setBasicPassword(new String(pwd));

			
			config.setBasicEncoding("UTF-8");

			
			config.setEncoding("UTF-8");
			
			
			// A fresh client replaces the shared static one on every attempt, so
			// createXmlRpcClient returns the one built by the latest login.
			server = new XmlRpcClient();
			server.setConfig(config);
			
			Vector param = new Vector();
			HashMap authResponse = null;
			authResponse = (HashMap)server.execute("auth.get_role_policies", param);
			
			
			if (authResponse != null) 
			{
                // Expected response: a map whose "rolepolicies" array holds maps, each with a
                // "permissions" array of maps carrying Integer "operation" and "permission"
                // values. Each pair is added to AdminUIMediator.
                Object[] mappedrolePolicies = (Object[]) authResponse.get("rolepolicies");

                if (mappedrolePolicies != null && mappedrolePolicies.length > 0) 
                {   
                    for ( Object rolePolicies : mappedrolePolicies)
                    {
                            Object[] mappedpermissions = (Object[]) ((HashMap)rolePolicies).get("permissions");
                            if (mappedpermissions != null && mappedpermissions.length > 0)
                            {
                                for (Object mappedpermission : mappedpermissions)
                                {
                                    AdminUIMediator
                                            .addPermissions(((Integer) ((HashMap)mappedpermission).get("operation")).intValue(),
                                                    ((Integer) ((HashMap)mappedpermission).get("permission")).intValue());
                                }
                            }
                        
                    }
                  
                }
      
            }
			
			
			// validate user's permission
           if (!(AdminUIMediator.checkPermission(0, 1) ||
                AdminUIMediator.checkPermission(13, 1)))
            {
                // Reached even after a successful server call when neither of the two operation
                // and permission pairs is granted.
                errorMsg = AdminUIConst.Qs_PERMISSION_DENIED;
                status = 1;
            }
		}
		catch (MalformedURLException e)
		{
			errorMsg = AdminUIConst.QS_CONNECTION_ERROR;
			logger.debug(errorMsg + e.getMessage());

			status = 1;
		}
		catch (XmlRpcException e)
		{
			// ConnectException and UnknownHostException are both IOExceptions, so they must be
			// tested before the general IOException branch, which is read as bad credentials.
			if (e.linkedException instanceof ConnectException)
			{
				errorMsg = AdminUIConst.QS_CONNECTION_ERROR;
				if (!parent.isLoginEnabled())
				{
					logger.debug(errorMsg + e.getMessage());

					// With login disabled the caller gets -1 and ok() shows no dialog, leaving the
					// handling to the caller.
					status = -1;
				}
				else
				{
					logger.debug(errorMsg + e.getMessage());

					status = 1;
				}
			}
			else if (e.linkedException instanceof UnknownHostException)
			{
				errorMsg = AdminUIConst.QS_INCORRECT_IP;
				logger.debug(errorMsg + e.getMessage());

				status = 1;
			}
			else if (e.linkedException instanceof IOException)
			{
				errorMsg = AdminUIConst.QS_INCORRECT_NAME_PASSWORD;
				logger.debug(errorMsg + e.getMessage());

				status = 1;
			}
			else
			{
				errorMsg = e.getMessage();
				logger.debug(errorMsg + e.getMessage());
				status = 1;
			}
		}

		return status;
	}

	/**
	 * Runs the login with the typed password. On 0 it hides the pane and hands the selected
	 * address to the parent. On 1 it shows errorMsg in an error dialog. On -1 it returns at once
	 * without storing the address.
	 */
	public int ok()
	{
		int status = 0;
		char[] password = userPassword.getPassword();
		status = getPasswordStatus(password);

		if (status == 0)
		{
			setVisible(false);
		}
		else if (status == 1)
		{
        		String msg = AdminUIConst.LOGIN_DIALOG_PASSWORD_ERROR;
    			UtilDialog.error(this, errorMsg, AdminUIConst.LOGIN_DIALOG_ERROR);
    			return 1;			
		}
		else if (status == -1)
		{
			return status;
		}
		
		this.parent.setIP((String)this.ipAddress.getModel().getSelectedItem());
	
		return 0;
	} 

	/**
	 * Enables submission only for passwords of at least 8 characters; 7 characters gives false and
	 * 8 gives true.
	 */
	public boolean getContentState()
	{
		if (userPassword.getPassword().length < 8)
		{
			return false;
		}

		return true;
	}
	
	/**
	 * Returns the shared client from the last getPasswordStatus call, not a new one.
	 */
	public XmlRpcClient createXmlRpcClient()
	{
		return server;
	}

	/**
	 * Hides the pane and then ends the JVM with exit code 0, so the return statement is never
	 * reached.
	 */
	public int cancel()
	{
		setVisible(false);
		
		System.exit(0);
		
		return 0;
	}
}
