/*
 * Shows a fixed-size Swing panel with a reminder text above a text field that holds an IdP URL,
 * plus a button that copies the field's current text to the system clipboard. The static block
 * fills built-in defaults for the texts and size, then overrides them from the resource bundle.
 * Instance fields read these statics when the panel is built. The hostname and port setters
 * rebuild the URL, and setSamlEnabled swaps which reminder text is shown.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class SamlReminderPane extends  JPanel {
	private static final long serialVersionUID = 1L;
	static Logger logger = Logger.getLogger( SamlReminderPane.class );

  static final String  resourceFile  = "com.oblato.vpm.ui.Resource";
  static ResourceBundle res = null;	
  
  public static int SAML_PORT_443 = 443;
  public static int SAML_PORT_4100 = 4100;
  
  private static int rootPaneWidth;
  private static int rootPaneHeight;
  private static String samlReminderEnableDescription;
  private static String samlReminderDisableDescription;
  private static String samlReminderCopyLbl;
    
  private String samlIdpHostname = null;
  private int samlPort = SAML_PORT_443;
  
  private JTextField tfIdpUrl = new JTextField(40);
  /**
   * These initializers read statics set by the static block, which the language runs before any
   * instance exists, so the label and button get the default or localized text.
   */
  private JLabel lbDescription = new JLabel(samlReminderEnableDescription);
  private JButton btnCopy = new JButton( samlReminderCopyLbl );
  
  static {
    // Defaults come first, so a failure loading the bundle or reading keys still leaves usable
    // texts and sizes.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch(Throwable e) {
        logger.error(e.getMessage(), e);
    }
  }
    
  public SamlReminderPane() {
    setLayout( new BorderLayout() );    
    
    lbDescription.setBorder(new EmptyBorder(2, 6, 0, 4));
    add( lbDescription, BorderLayout.NORTH );
    
    JPanel panel = new JPanel(new FlowLayout( FlowLayout.LEFT) ); 
    panel.setBorder( BorderFactory.createEmptyBorder(10, 0, 10, 0) );
    add( panel, BorderLayout.CENTER );

    panel.add( tfIdpUrl );
    panel.add( btnCopy );
    
    // Copies whatever the field holds, including user edits. The same StringSelection is passed as
    // both the contents and the owner.
    btnCopy.addActionListener( new ActionListener() {      
	    public void actionPerformed(ActionEvent ae) {
	    	String content = tfIdpUrl.getText();
	    	Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
	        StringSelection sel = new StringSelection(content);
	        clip.setContents(sel, sel);	  	  
	    }
    });
	        
    // The same dimension is used for minimum, maximum and preferred size, which pins the panel to
    // the configured size, 660 by 120 by default.
    Dimension dim = new Dimension(rootPaneWidth, rootPaneHeight);
    setMinimumSize(dim);
    setMaximumSize(dim);
    setPreferredSize(dim);    
  }
  
  /**
   * A null hostname is stored but leaves the field text unchanged.
   */
  public void setSamlIdpHostName( String hostname ) {
	  this.samlIdpHostname = hostname;
	  updateIdpUrl();
  }
  
  /**
   * If this is called before a hostname is set, the port is only stored. The field stays as it was
   * until a hostname arrives, and the URL is then built with this port.
   */
  public void setSamlPort( int port ) {
	  this.samlPort = port;
	  updateIdpUrl();	  
  }
  
  public void setSamlEnabled( boolean active ) {
	  if( active ) {
		  lbDescription.setText(samlReminderEnableDescription);
	  } else {
		  lbDescription.setText(samlReminderDisableDescription);
	  }
  }
  
  private void updateIdpUrl() {
	  
	  if( samlIdpHostname != null ) {
		  if( samlPort == SAML_PORT_443 ) {
			  tfIdpUrl.setText("https://" + samlIdpHostname + "/auth/saml");
		  } else {
			  tfIdpUrl.setText("https://" + samlIdpHostname + ":"+ samlPort +"/auth/saml");
		  }
	  }
  }
  
  private static void resourceDefaults() {
    rootPaneWidth  = 660;
    rootPaneHeight = 120;
    
    samlReminderEnableDescription = "<html>When you configure a SAML authentication user or group in a firewall policy but then enable SAML authentication for Mobile VPN with SSL or Access Portal, the SP metadata changes and SAML authentication no longer works. Provide the updated SP metadata to your IdP administrator.</html>";
    samlReminderDisableDescription = "<html>When you configure a SAML authentication user or group in a firewall policy and Mobile VPN with SSL or Access Portal but later disable SAML authentication for Mobile VPN with SSL or Access Portal, the SP metadata changes and SAML authentication no longer works. Provide the updated SP metadata to your IdP administrator.</html>";
    samlReminderCopyLbl = "Copy";  
  }
  
  /**
   * A key replaces its default only when the lookup returns non-null. If an exception occurs part
   * way, the overrides already applied stay in place.
   */
  private static void initLocalization() {
    try {
      Integer  i;
      String s;
      
      i = LocalizeUtils.getResInt(res,"SamlReminderPane.ui.rootPane.width");  
      if ( i != null) { rootPaneWidth = i.intValue(); }

      i = LocalizeUtils.getResInt(res,"SamlReminderPane.ui.rootPane.height"); 
      if ( i != null) { rootPaneHeight = i.intValue(); }

      s =  LocalizeUtils.getResStr(res,"SamlReminderPane.ui.samlReminderEnableDescription"); if ( s != null) { samlReminderEnableDescription = s; }
      s =  LocalizeUtils.getResStr(res,"SamlReminderPane.ui.samlReminderDisableDescription"); if ( s != null) { samlReminderDisableDescription = s; }
      s =  LocalizeUtils.getResStr(res,"SamlReminderPane.ui.samlReminderCopyLbl"); if ( s != null) { samlReminderCopyLbl = s; }
      
    } catch(Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  } 
}
