/*
 * Builds the login form, with a white header of text and logo above a grid of user-name and
 * password fields, and checks the entered credentials when OK is pressed. The constructor runs
 * jbInit before initialize, because the document listener needs the password field to exist
 * already. Each password edit reports through fireContentStatus whether a password is present.
 * ok() calls getPasswordStatus, which opens a WgauthPassword session, checks a permission, and on
 * success stores the user ID and password on the parent. ok() returns 0 to accept, or 1 after
 * showing an error dialog.
 */
package com.oblato.serveradmin;

import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.util.WgauthPassword;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CSMLoginPane extends AbstractPropPane {
	private JTextField userName;
	private JPasswordField userPassword;
	private ConsolidatedServerAdmin parent;

	public CSMLoginPane(ConsolidatedServerAdmin parent) throws HeadlessException {

		// Exceptions thrown while building the layout are printed and swallowed, so a failed build
		// leaves a partly built pane instead of failing the constructor.
		try {			
			this.parent=parent;
			jbInit();
			initialize();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit(){
		JPanel descriptionPanel = new JPanel();
		JPanel userInfoPanel = new JPanel();

		descriptionPanel.setLayout(new BorderLayout());
		descriptionPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		descriptionPanel.setBackground(Color.WHITE);

		JLabel loginDialogHeader = new JLabel (Resource.getString("csm.login.dialog.description"));
		loginDialogHeader.setFont( new Font(Resource.getString("csm.dialog.font"),Font.BOLD,12));
		loginDialogHeader.setBorder(BorderFactory.createEmptyBorder(20, 10, 25, 10));

		JLabel image = new JLabel();
		image.setIcon(new ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/logoGrey.png")));

		descriptionPanel.add(loginDialogHeader, BorderLayout.WEST);
		descriptionPanel.add(image,BorderLayout.EAST);

		JLabel userNameText = new JLabel (Resource.getString("csm.login.dialog.user.name"));
		JLabel userPasswordText = new JLabel (Resource.getString("csm.login.dialog.user.password"));
		// The user name field starts as "admin" and is 30 columns wide; the password field copies
		// its preferred size so both inputs are the same width.
		userName = new JTextField("admin", 30);
		userPassword =new JPasswordField();
		userPassword.setPreferredSize(userName.getPreferredSize());

		GridBagLayout auto = new GridBagLayout();
		userInfoPanel.setLayout(auto);
		userInfoPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 25));

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 5, 5, 0);
		constraints.weightx=0;
		constraints.weighty=0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.gridx = 0;
		constraints.gridy = 0;
		auto.setConstraints(userNameText, constraints);
		userInfoPanel.add(userNameText);

		// Labels sit in column 0, and the input fields start at column 1 and span two columns.
		constraints.gridwidth = 2;
		constraints.gridx ++;
		auto.setConstraints(userName, constraints);
		userInfoPanel.add(userName);

		constraints.gridx = 0;
		constraints.gridy ++;
		constraints.weightx=0;
		// The second row gets a top inset of 10 instead of 0, which separates it from the first
		// row.
		constraints.insets = new Insets(10, 5, 5, 0);
		auto.setConstraints(userPasswordText, constraints);
		userInfoPanel.add(userPasswordText);

		constraints.gridwidth = 2;
		constraints.gridx ++;
		auto.setConstraints(userPassword, constraints);
		userInfoPanel.add(userPassword);

		// Both labels get the wider label's preferred size, so the two input fields start at the
		// same x position.
		if(userNameText.getPreferredSize().getWidth()>userPasswordText.getPreferredSize().getWidth()){
			userPasswordText.setPreferredSize(userNameText.getPreferredSize());
		}

		else{
			userNameText.setPreferredSize(userPasswordText.getPreferredSize());
		}

		setLayout(new BorderLayout());
		add(descriptionPanel, BorderLayout.NORTH);
		add(userInfoPanel, BorderLayout.CENTER);
	}

	private void initialize() {
		DocumentListener listener = 
			new DocumentListener() {

			public void changedUpdate(DocumentEvent d) { }

			public void insertUpdate(DocumentEvent d) {
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent d) {
				fireContentStatus(getContentState());
			}

		};
		// Only the password document is watched, so edits to the user name do not refresh the
		// content state.
		userPassword.getDocument().addDocumentListener(listener);
	}
	/**
	 * Authenticates the entered credentials through WgauthPassword and checks the permission.
	 *
	 * @param passwd A password in clear text entered by the user
	 * @return 0 for success, 1 for invalid password or account, 2 for no permission on server
	 */

	public int getPasswordStatus (char[] passwd) {
		WgauthPassword.InitWgauth(null);


		String userId = userName.getText();

		// Only the exact text "admin" is rewritten to "__admin__". The rewritten ID is what is
		// sent to SessLogin and later stored on the parent.
		if (userId.equals("admin")) {
			userId = "__" + userId + "__";
		}
		String confType = "";
		boolean readOnly = false;

		// A failed login returns 1 straight away, before SessLogout and TerminateWgauth are
		// reached.
		if (WgauthPassword.SessLogin(userId, new String(passwd))== false) {
			// invalid userID or password
			return 1;
		}

		boolean permission = WgauthPassword.HasPermission(0, 1, 0,"");

		int loginStatus;
		// The session is logged out before branching, so both permission outcomes end it before
		// TerminateWgauth runs.
		WgauthPassword.SessLogout();
		if (permission) {
			// we're good, ready to go
			parent.setUserID(userId);
			parent.setUserPassword(new String(passwd));
			loginStatus = 0;
		}
		else {
			// does NOT have permission for this app
			loginStatus = 2;
		}
		WgauthPassword.TerminateWgauth();

		return loginStatus;
	}

	@Override
	public int ok() {
		int rv=0;
		int loginStatus;

		// Status 0 hides the pane and leaves rv at 0. Statuses 1 and 2 each show an error dialog
		// and set rv to 1.
		loginStatus = getPasswordStatus(userPassword.getPassword());

		if (loginStatus == 0){
			setVisible(false);
		}
		else if(loginStatus== 1){
			UtilDialog.error(this,Resource.getString("csm.login.dialog.password.error")
					,Resource.getString("csm.login.dialog.error"));
			rv=1;
		}
		else if(loginStatus== 2){
			// The access-denied message shows the name as typed, not the rewritten "__admin__"
			// form.
			Object args[] = {userName.getText()};
			String message = MessageFormat.format(Resource.getString("acess_denied_msg"), args);
			UtilDialog.error(this, message, Resource.getString("csm.login.dialog.error"));
			rv=1;
		}

		return rv;
	}

	@Override
	public boolean getContentState() {
		// Content state is true when at least one password character has been entered; the user
		// name is not checked.
		if(userPassword.getPassword().length<1){
			return false;
		}
		else{
			return true;
		}
	}

	@Override
	public int cancel() {
		// Cancel ends the whole JVM, so the return statement is never reached.
		setVisible(false);
		System.exit(0);
		return 0;
	}
}
