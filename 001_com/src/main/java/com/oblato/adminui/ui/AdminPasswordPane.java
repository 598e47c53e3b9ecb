/*
 * Asks for the admin passphrase and checks it by calling the quarantine service with it. Each edit
 * to the password field reports through fireContentStatus whether at least 8 characters are
 * present. ok() builds an XML-RPC client with basic authentication and runs a harmless call; on
 * success it hides the pane and returns 0, and on an XmlRpcException it shows an error and returns
 * 1. The client stays in a static field that createXmlRpcClient hands out, and cancel() ends the
 * program.
 */
package com.oblato.adminui.ui;

import com.oblato.adminui.AdminUIConst;
import com.oblato.adminui.util.AbstractPropPane;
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

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class AdminPasswordPane extends AbstractPropPane {
  /**
   * Static, so every instance shares one client, and each check replaces it whether or not the
   * call succeeds.
   */
  private static XmlRpcClient server;

  private static final String sAdmin = "__admin__";

  private static final String server_url = "http://127.0.0.1:4120/wgrpc1-auth";

  JPasswordField pwdAdmin = new JPasswordField();

  JLabel lblTitle = new JLabel();

  public AdminPasswordPane() throws HeadlessException {
    super();
    
    try {
      jbInit();
      initialize();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
 
  private void jbInit() throws Exception {
    pwdAdmin.setText("");

    lblTitle.setFont(new java.awt.Font("Dialog", 0, 11));
    lblTitle.setRequestFocusEnabled(false);
    lblTitle.setText(AdminUIConst.TYPE_PASSPHRASE);

    this.setLayout(new BorderLayout());
    pwdAdmin.setPreferredSize(new Dimension(330, 20));
    lblTitle.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

    this.add(lblTitle, java.awt.BorderLayout.NORTH);
    this.add(pwdAdmin, java.awt.BorderLayout.CENTER);
  }
  
  private void initialize() {
    DocumentListener listener = new DocumentListener() {
      // Plain text documents do not send changedUpdate for typing, so insert and remove events
      // cover every edit, including paste and deletion.
      public void changedUpdate(DocumentEvent e) {
      }

      public void insertUpdate(DocumentEvent e) {
        fireContentStatus(getContentState());
      }

      public void removeUpdate(DocumentEvent e) {
        fireContentStatus(getContentState());
      }
    };

    pwdAdmin.getDocument().addDocumentListener(listener);
  }

  public boolean getContentState() {
    // Checks length only: 7 characters report false and 8 report true; the content itself is
    // checked in ok().
    if (pwdAdmin.getPassword().length < 8) {
      return false;
    } else {
      return true;
    }
  }

  //main logic for login
  private boolean isPasswordCorrect(char[] password) {
    boolean result = true;
    
    XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
    
    try {
      config.setServerURL(new URL(server_url));
      config.setBasicUserName(sAdmin);
      config.setBasicPassword(new String(pwdAdmin.getPassword()));
      // UTF-8 for the basic credentials keeps non-ASCII passphrases intact when they are encoded
      // for the request.
      config.setBasicEncoding("UTF-8");
      config.setEncoding("UTF-8");
      
      server = new XmlRpcClient();
      
      server.setConfig(config); 
       
      // call a harmless method to check the credentials
      Vector<Object> params = new Vector<Object>();
      server.execute("quarantine.listMethods", params);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (XmlRpcException e) {
      // Rejected credentials and an unreachable server both raise XmlRpcException, so both count
      // as a wrong password here.
      System.err.println("JavaClient: " + e.toString());
      result = false;
    }

    return result;
  }

  public XmlRpcClient createXmlRpcClient() {
    return server;
  }

  /**
   * Centers on the screen: a 330 by 60 size on a 1280 by 1024 screen lands at 475, 482; an odd
   * difference loses its half pixel in the integer division.
   */
  public void snapToCenter() {
    Dimension dialogSize = this.getSize();
    Dimension frameSize = this.getToolkit().getScreenSize();
    this.setLocation((int) (frameSize.getWidth() - dialogSize.getWidth()) / 2,
        (int) (frameSize.getHeight() - dialogSize.getHeight()) / 2);
  }
  
  
  public int ok() {
    int result = 0;

    if (isPasswordCorrect(pwdAdmin.getPassword())) {
      //if the password is correct, set this pane to invisible and return to the caller
      this.setVisible(false);
      result = 0;
    } else {
      //if the password is not correct, prompt user to re-enter it
      UtilDialog.error(this, AdminUIConst.RETYPE_PASSWORD, AdminUIConst.ERROR);
      result = 1;
    }

    return result;
  }

  public int cancel() {

    this.setVisible(false); 
    // System.exit does not return normally, so cancelling ends the whole application and the
    // caller never receives the 0 below.
    System.exit(0);
    return 0;
  }
}
