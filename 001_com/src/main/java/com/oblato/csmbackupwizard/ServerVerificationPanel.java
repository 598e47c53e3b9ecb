/*
 * Wizard page that checks the master passphrase against the engine before a restore goes on;
 * display reports it as shown only when the wizard is not doing a backup. Typing in the passphrase
 * field enables Next once text is present and hides any earlier error. next marks the wizard busy
 * and runs the validation on a new thread. On failure the error icon and message appear and Next
 * is disabled; on success the wizard advances through invokeLater. Busy is cleared in both cases.
 */
package com.oblato.csmbackupwizard;

import com.oblato.util.WGImageFactory;
import com.oblato.vpm.ui.wizard.Wizard;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.security.InvalidKeyException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ServerVerificationPanel extends WizardTitlePanel
    implements Runnable
{
	public ServerVerificationPanel( Wizard wizard )
	{
		super( wizard, Resource.getString("serververificationpanel.connect.server") );
	}
	
	public JPanel getContentPanel() 
	{
	    JPanel cPanel = new JPanel();
	    cPanel.setBorder( BorderFactory.createEmptyBorder(10,10,10,10) );
	    
	    serverLabel = new JLabel( Resource.getString("serververificationpanel.mgmtserver") );
	    // The server row is built but showPanel always hides it, so serverName never gets text
	    // here.
	    serverName = new JLabel("");
	    
	    JTextArea greeting = new JTextArea

		( Resource.getString("serververificationpanel.use.masterphrase") );
	    greeting.setBackground( cPanel.getBackground() );
	    greeting.setLineWrap(true);
	    greeting.setWrapStyleWord(true);
	    greeting.setEditable(false);
	    greeting.setFont(serverLabel.getFont());

	    JLabel masterPasswordLabel = new JLabel( Resource.getString("serververificationpanel.masterphrase") );
	    password = new JPasswordField(30);
	    password.getDocument().addDocumentListener( new MyDocumentListener() );
	   
	    message = new JTextArea( "" );
	    message.setLineWrap(true);
	    message.setWrapStyleWord(true);
	    message.setEditable(false);
	    message.setBackground( greeting.getBackground() );
	    
	    errIcon = new javax.swing.JLabel();
	    ImageIcon icon = 
	    	WGImageFactory.getInstance().getImage("com/oblato/vpm/images/error.png");
	    // If the image is missing, the label stays without an icon and only the message text shows
	    // the error.
	    if( icon != null )
		errIcon.setIcon( icon );
	    
	    JPanel cP = new JPanel();
	    cP.setBorder(  BorderFactory.createEmptyBorder(20,10,10,10) );

	    GridBagLayout gBL = new GridBagLayout();
	    GridBagConstraints gInp = new GridBagConstraints();
	    gInp.anchor = GridBagConstraints.NORTHWEST;
	    gInp.fill   = GridBagConstraints.HORIZONTAL;
	    gInp.insets = new Insets(5,5,5,5);
	    gInp.ipadx  = 0;
	    gInp.ipady  = 0;
	    gInp.weighty= 0;
	    gInp.gridheight = 1;
	    cP.setLayout( gBL );

	    gInp.gridwidth  = 2; 
	    gInp.weightx    = 0.0;

	    gInp.gridx = 0;
	    gInp.gridy = 0;

	    gBL.setConstraints( serverLabel, gInp );
	    cP.add( serverLabel );

	    // Advancing gridx by the label's width puts the value in columns 2–3 of a four-column
	    // grid, with labels in columns 0–1.
	    gInp.gridx += gInp.gridwidth;
	    gInp.gridwidth = 2;
	    gInp.weightx = 1.0;

	    gBL.setConstraints( serverName, gInp );
	    cP.add( serverName );


	    gInp.gridx = 0;
	    gInp.gridy++;

	    gInp.gridwidth  = 2; 
	    gInp.weightx    = 0.0;

	    gBL.setConstraints( masterPasswordLabel, gInp );
	    cP.add( masterPasswordLabel );

	    gInp.gridx += gInp.gridwidth;
	    gInp.gridwidth = 2;
	    gInp.weightx = 1.0;

	    gBL.setConstraints( password, gInp );
	    cP.add( password );


	    Component ydist = Box.createVerticalStrut(5);
	    gInp.gridx = 0;
	    gInp.gridy++;
	    gInp.gridwidth = 4;
	    gInp.weightx = 1.0;
	    gInp.weighty = 1.0;

	    gBL.setConstraints( ydist, gInp );
	    cP.add( ydist );

	    // Error row: the icon sits in column 0 and the message spans columns 1–3 with both weights
	    // at 1.0, so a long message can wrap and grow.
	    gInp.gridx = 0;
	    gInp.gridy++;
	    gInp.gridwidth = 1;
	    gInp.weightx = 0.0;
	    gInp.weighty = 0.0;
	    gBL.setConstraints( errIcon, gInp );
	    cP.add( errIcon );

	    gInp.gridx += gInp.gridwidth;
	    gInp.gridwidth = 3;
	    gInp.weightx = 1.0;
	    gInp.weighty = 1.0;
	    
	    gBL.setConstraints( message, gInp );
	    cP.add( message );

	    cPanel.setLayout(new BorderLayout());
	    cPanel.add( greeting, BorderLayout.NORTH );
	    cPanel.add( cP, BorderLayout.CENTER );

	    return cPanel;
	}

	public void showPanel() 
	{
	    serverLabel.setVisible( false );
	    serverName.setVisible( false );

	    password.requestFocusInWindow();
	    enableButtons();
	    super.showPanel();
	}

	/**
	 * Returns false in backup mode, which marks this page as applying only to restore.
	 */
	public boolean display()
	{
	    return !((BackupWizardFrame)wizard).isBackupAction();
	}
	
	/**
	 * An InvalidKeyException shows its own message, while any other Throwable gets a localized
	 * prefix. Both return before the advance, but the finally block still queues showBusy(false),
	 * so busy clears on success and on failure.
	 */
	public void run()
	{
	    BackupWizardFrame wf = (BackupWizardFrame)wizard;
	    try {
		wf.theEngine.validateMasterPassword
		    ( String.valueOf(password.getPassword()),false );
	    } catch (InvalidKeyException ike) {
		message.setText( ike.getMessage() );
		errIcon.setVisible( true );
		message.setVisible(true);
		nextButton.setEnabled( false );
		return;
	    } catch (Throwable t) {
		message.setText( Resource.getString("serververificationpanel.error") + t.getMessage() );
		errIcon.setVisible( true );
		message.setVisible(true);
		nextButton.setEnabled( false );
		return;
	    } finally {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    wizard.showBusy( false );
			}
		    });
	    }
	    // go back on Swing thread
	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			wizard.next( null );
		    }
		});
	}

	public void next( ActionEvent evt ) 
	{
	    // Busy is shown on the event thread before the worker starts, and run clears it later.
	    wizard.showBusy( true );
	    Thread T = new Thread(this);
	    T.start();
	}

	private boolean passwordDefined() 
	{
	    return (password.getPassword().length > 0);
	}

	/**
	 * Called on every edit, so a stale error disappears as soon as the user changes the
	 * passphrase.
	 */
	private void enableButtons()
	{
	    nextButton.setEnabled( passwordDefined() );
	    errIcon.setVisible( false );
	    message.setVisible(false); 
	}

	private class MyDocumentListener implements DocumentListener
	{
	    public void insertUpdate(DocumentEvent e) { enableButtons(); }
	    public void removeUpdate(DocumentEvent e) { enableButtons(); }
	    public void changedUpdate(DocumentEvent e) { enableButtons(); }
	}

	JPasswordField password;
	JLabel serverLabel;
	JLabel serverName;
	JLabel errIcon;
	JTextArea message;
}
