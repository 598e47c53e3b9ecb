/*
 * Builds a login panel with a user-name field and a password field, and authenticates through
 * WgauthPassword when ok() is called, prompting for challenge answers as the server asks for them.
 * getPasswordStatus returns 0, 1 or 2, and ok() turns that into hiding the pane or showing an
 * error. On success the credentials go to the parent ConsolidatedServerAdmin and to
 * CSMXmlRpcClient. A document listener reports through fireContentStatus whether the password is
 * non-empty, and cancel() exits the JVM.
 */
package com.oblato.serveradmin;

import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.CSMXmlRpcClient;
import com.oblato.util.WgauthPassword;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.net.MalformedURLException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CSMLoginPane extends AbstractPropPane {
    private JTextField            userName;
    private JPasswordField        userPassword;
    private ConsolidatedServerAdmin parent;

    /**
     * Widgets are built before the listener is attached because initialize needs userPassword to
     * exist; an exception from either step is printed and swallowed, leaving the pane partly
     * built.
     */
    public CSMLoginPane(ConsolidatedServerAdmin parent) throws HeadlessException {
        try {
            this.parent = parent;
            jbInit();
            initialize();

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() {
        JPanel   jpTop      = new JPanel();
        JPanel   jpMiddle   = new JPanel();   
        
        jpTop.setLayout(new BorderLayout());
        jpTop.setBorder(BorderFactory.createRaisedBevelBorder());
        jpTop.setBackground(Color.WHITE);

        JLabel lDesc = new JLabel(Resource.getString(ResourceConst.CSM_LOGING_DIALOG_DESCRIPTION));

        lDesc.setFont(new Font(Resource.getString(ResourceConst.CSM_DIALOG_FONT), Font.BOLD, 12));
        lDesc.setBorder(BorderFactory.createEmptyBorder(20, 10, 25, 10));

        JLabel lImage = new JLabel();

        lImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/oblato/serveradmin/images/logoGrey.png")));
        jpTop.add(lDesc, BorderLayout.WEST);
        jpTop.add(lImage, BorderLayout.EAST);

        JLabel       lName  = new JLabel(Resource.getString(ResourceConst.CSM_LOGIN_DIALOG_USER_NAME));
        JLabel       lPw    = new JLabel(Resource.getString(ResourceConst.CSM_LOGIN_DIALOG_USER_PASSWORD));
        userName = new JTextField("admin", 30);  //defaulting username to admin
        userPassword     = new JPasswordField();

        userPassword.setPreferredSize(userName.getPreferredSize());

        GridBagLayout      gbl;
        gbl = new GridBagLayout();
        jpMiddle.setLayout(gbl);
        jpMiddle.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 25));

        // One constraints object is reused for every component; GridBagLayout.setConstraints
        // stores a copy, so later changes to gridx or gridy do not move components already added.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill   = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 5, 5, 0);
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbl.setConstraints(lName, gbc);
        jpMiddle.add(lName);

        // Each field sits in column 1 spanning two columns, right of its label in column 0; the
        // password row gets a 10-pixel top inset.
        gbc.gridwidth = 2;
        gbc.gridx++;
        gbl.setConstraints(userName, gbc);
        jpMiddle.add(userName);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(10, 5, 5, 0);
        gbl.setConstraints(lPw, gbc);
        jpMiddle.add(lPw);

        gbc.gridwidth = 2;
        gbc.gridx++;
        gbl.setConstraints(userPassword, gbc);
        jpMiddle.add(userPassword);
        
        // Both labels take the wider preferred size, e.g. a 60-pixel name label and a 75-pixel
        // password label both become 75 pixels, so both fields start at the same x.
        if(lName.getPreferredSize().getWidth()>lPw.getPreferredSize().getWidth()){
            lPw.setPreferredSize(lName.getPreferredSize());
        }else{
            lName.setPreferredSize(lPw.getPreferredSize());
        }

        setLayout(new BorderLayout());
        add(jpTop, BorderLayout.NORTH);
        add(jpMiddle, BorderLayout.CENTER);

    }

    private void initialize() {
        // Only insertions and removals re-evaluate the content state, so listeners hear whenever
        // the password gains or loses characters.
        DocumentListener dl = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                // do noting here
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                fireContentStatus(getContentState());
            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent) {
                fireContentStatus(getContentState());
            }
        };
        userPassword.getDocument().addDocumentListener(dl);
    }

    /**
     * Returns 0 when login succeeds and HasPermission passes, 1 when login fails or a challenge is
     * cancelled, and 2 when login succeeds but HasPermission returns false.
     */
    public int getPasswordStatus(char[] pw) {
        WgauthPassword.InitWgauth(null);
        
        //the "admin" user name is logged in as "__admin__"
        String userNameStr = userName.getText();
        // The match is exact and case-sensitive, so the prefilled admin becomes __admin__ while
        // Admin is sent unchanged.
        if ( userNameStr.equals("admin") ) {
            userNameStr = "__"+userNameStr+"__";
        }

        // A failed blank response seeds the first call; its userType, sessionId and authDirState
        // are fed back into each later call.
        WgauthPassword.LoginResponse lr = WgauthPassword.LoginResponse.createResponse(false);
        String  challengeResponse = null;

        // Each pass sends the password plus the latest challenge answer; the loop repeats while
        // responses carry a challenge and stops on one without, or when a prompt is cancelled.
        while(true) {
            lr = WgauthPassword.SessLoginEx(lr.userType, lr.sessionId, userNameStr,
                                            new String(pw),lr.authDirState, challengeResponse);
            if (lr.hasChallenge()) {
                String dialogTitle = Resource.getString(ResourceConst.CSM_LOGING_DIALOG_CHALLENGE);
                // An empty answer shows an error and reopens the prompt; null from cancelling or
                // closing the dialog leaves the loop.
                do { 
                    challengeResponse = JOptionPane.showInputDialog(
                                           SwingUtilities.getWindowAncestor(CSMLoginPane.this),
                                           lr.challengeStr,
                                           dialogTitle,                                           
                                           JOptionPane.PLAIN_MESSAGE);
                    if (challengeResponse == null || !challengeResponse.isEmpty()) {
                        break;
                    }
                    UtilDialog.error(this, Resource.getString(ResourceConst.CSM_LOGING_DIALOG_ERROR_EMPTY_RESPONSE), dialogTitle);
                } while (true);
                // A cancelled challenge counts as a failed login, giving status 1.
                if (challengeResponse == null) {
                    lr.success = false;
                    break;
                }
            }
            else {
                break;
            }
        }
        
        if (!lr.success) {
            return 1;
        }
        
        // The permission is read while the session is still open, before it is closed below.
        boolean isSuperAdmin = WgauthPassword.HasPermission(0, 1, 0, "");
        
        // Sessions where isRadiusUser is true end with SessCloseConn, all others with SessLogout.
        if(lr.isRadiusUser()){
            WgauthPassword.SessCloseConn();
        }else{
            WgauthPassword.SessLogout();
        }
        int status=0;

        if(isSuperAdmin){
            // The parent stores the rewritten name, e.g. __admin__ for the default user.
            parent.setUserID(userNameStr);
            parent.setUserPassword(new String(pw));
            try {
                // A malformed URL is only printed; the status stays 0 and the login still
                // succeeds.
                CSMXmlRpcClient.getXmlRpcClient("https://ROOT_URL:12345", userNameStr, new String(pw), lr.sessionId);
                
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            }

            status= 0;
            
        }else{
            status=2;
        }
        
        WgauthPassword.TerminateWgauth();
        
        return status;
    }
    
    @Override
    public int ok() {
       // Status 0 hides the pane and returns 0; statuses 1 and 2 show an error and return 1,
       // keeping the pane open.
       int status = getPasswordStatus(userPassword.getPassword());
        if (status == 0) {
            setVisible(false);
        }else if(status==1){
            UtilDialog.error(this, Resource.getString(ResourceConst.CSM_LOGING_DIALOG_PASSWORD_ERROR), Resource.getString(ResourceConst.CSM_LOGING_DIALOG_ERROR));
            return 1;

        }else if(status==2){
            // The typed name fills argument 0, not the __admin__ form used for login.
            MessageFormat mf = new MessageFormat(Resource.getString(ResourceConst.ACCESS_DENIED_MSG));
            Object[] arg = {
                    userName.getText()
            };
            UtilDialog.error(this, mf.format(arg), Resource.getString(ResourceConst.CSM_LOGING_DIALOG_ERROR));
            return 1;
        }

        return 0;
    }

    @Override
    public boolean getContentState() {
        // True once the password holds at least one character.
        return userPassword.getPassword().length >= 1;
    }

    @Override
    public int cancel() {
        setVisible(false);
        // Exits the JVM, so the return below is never reached.
        System.exit(0);
        return 0;
    }

}
