/*
 * Collects the administrator user name and a confirmed password for the edge device and stores
 * them in wizard.appConfig. init builds the three fields pre-filled from the config, and
 * getContentsPane lays them out above a card area that swaps between help text and an error
 * message. verifyPanel checks the input and copies it back into the config. A caret listener
 * shared by the three fields enables or disables Next while the user types, and verifyPanel
 * applies the full rules when Next is pressed or the panel is shown.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.uiutil.CTextField;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class EdgeUsernamePanel extends AbstractTitleWizPanel {
	private CTextField txtUserName;
	private JPasswordField txtPassword, txtPasswordC;
	/**
	 * Holds two cards in one slot: NORMAL_STR for the info text and help link, ERROR_STR for
	 * errorPane. showError and resetNormalPane switch between them.
	 */
	private JPanel errorCards;
	private CErrorPanel errorPane;

	/**
	 * Inclusive password length bounds, checked in verifyPanel and inserted into the length error
	 * text.
	 */
	private static final int MIN_LENGTH = 8;
	private static final int MAX_LENGTH = 32;
	private static final String DEFAULT_USER = "admin";

	private static final String ERROR_STR = "ERROR";
	private static final String NORMAL_STR = "NORMAL";
	
	private JLabel lblImage;
	
	public EdgeUsernamePanel( QSWizard wiz )
	{
		super( wiz, Resource.getString( "edgeusernamepanel.title" ) );
	}
	
	protected void init()
	{
		lblImage = new JLabel();
		lblImage.setIcon(new ImageIcon(QSWizard.getFamilyImage("Yakima", "ExternalInf.png")));
		
		txtUserName	= new CTextField( 0, 60 );
		// An empty stored name falls back to DEFAULT_USER, so the first visit shows a name that
		// can be accepted or overwritten.
		if (!"".equals(wizard.appConfig.edgeUsername)){
        	txtUserName.setText(wizard.appConfig.edgeUsername);
        }else{
        	txtUserName.setText( DEFAULT_USER );
        }
        txtUserName.addCaretListener(new PasswordCaretListener());
        txtUserName.setPreferredSize(new Dimension(120,20));
		
        // Both password fields start with the stored password, so a pair accepted earlier still
        // matches when the user returns to this panel.
        txtPassword		= new PasswordFieldExtended(wizard.appConfig.edgePassword);
        txtPassword.addCaretListener(new PasswordCaretListener());

        txtPasswordC	= new PasswordFieldExtended(wizard.appConfig.edgePassword);
        txtPasswordC.addCaretListener(new PasswordCaretListener());
	}
	
	protected JPanel getContentsPane()
	{
		errorPane	= new CErrorPanel( "" );
		JPanel pnlInfo	= new JPanel( new GridBagLayout() );
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so each of these rows spans the full
		// width.
		pnlInfo.add( new CInfoPanel( Resource.getString( "edgeusernamepanel.info" ) ),
					new GridBagConstraints( 0,0,0,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0 ) );
		pnlInfo.add( new CHyperLinkPanel( new String[] { Resource.getString( "edgeusernamepanel.link.learn.1" ),
														 Resource.getString( "common.period" ) },
										  new String[] { Resource.getString( "edgeusernamepanel.link.learn.2" ) },
										  new int[] { HelpMap.HELP_ID_SLASH_NOTATION } ),
					new GridBagConstraints( 0,1,0,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0 ) );
        
		errorCards	= new JPanel( new CardLayout() );
		errorCards.add( pnlInfo, NORMAL_STR );
		errorCards.add( errorPane, ERROR_STR );
        
		JPanel pnlMain	= new JPanel( new GridBagLayout() );
		pnlMain.add( new CTextArea( Resource.getString("edgeusernamepanel.dsecr"), this),
					new GridBagConstraints( 0,0,0,1,1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,10,0),0,0 ) );
		pnlMain.add( new JLabel( Resource.getString( "edgeusernamepanel.name" ) ),
					new GridBagConstraints( 0,1,1,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,3,5),0,0 ) );
		pnlMain.add( txtUserName,
					new GridBagConstraints( 1,1,2,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,3,0),0,0 ) );
		pnlMain.add( new JLabel( Resource.getString( "edgeusernamepanel.password" ) ),
					 new GridBagConstraints( 0,2,1,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,3,5),0,0 ) );
		pnlMain.add( txtPassword,
					new GridBagConstraints( 1,2,2,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,3,0),0,0 ) );
		pnlMain.add( new JLabel( Resource.getString( "edgeusernamepanel.password2" ) ),
					 new GridBagConstraints( 0,3,1,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,5),0,0 ) );
		pnlMain.add( txtPasswordC,
					 new GridBagConstraints( 1,3,2,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0),0,0 ) );
		// The strut in column 3 takes all spare width (weightx 1.0), which keeps the label and
		// field columns at their preferred widths on the left.
		pnlMain.add( Box.createHorizontalStrut( 5 ),
					new GridBagConstraints( 3,1,1,1,1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),0,0 ) );
		// The vertical strut takes all spare height and pushes errorCards to the bottom of the
		// panel.
		pnlMain.add( Box.createVerticalStrut( 5 ),
					 new GridBagConstraints( 0,4,1,1,0.0,1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,0),0,0 ) );
		pnlMain.add( errorCards,
					new GridBagConstraints( 0,6,0,1,1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),0,0 ) );
		return pnlMain;
	}
	
	protected int getNextPanelId()
	{
		return 31;
	}
	
	protected boolean verifyPanel( boolean doingNext )
	{
		// Clears any earlier error first, so a message stays visible only if this pass fails
		// again.
		resetNormalPane();
		
		// The password is written to the config before it is checked, so the config holds whatever
		// was typed even when the method returns false.
		wizard.appConfig.edgePassword = new String(txtPassword.getPassword());
		// Length must be 8 to 32 inclusive: 7 characters fails here, 8 and 32 pass, and 33 fails.
		if( wizard.appConfig.edgePassword.length() >= MIN_LENGTH && wizard.appConfig.edgePassword.length() <= MAX_LENGTH )
		{
			char[] conf = txtPasswordC.getPassword();
			// On a mismatch with doingNext, both fields are cleared so the user retypes the pair.
			// With doingNext false the method only returns false.
			if( !new String( wizard.appConfig.edgePassword ).equals( new String(conf) ) )
			{
				 if( doingNext )
				 {
					txtPassword.setText("");
					txtPasswordC.setText("");
					showError( Resource.getString( "edgeusernamepane.error.password" ) );
				 }	
				return false;
			}
		}
		else
		{
			if( doingNext )
			{
				txtPassword.setText("");
				txtPasswordC.setText("");
				showError( Resource.getString( "edgeusernamepanel.error.length", Integer.valueOf( MIN_LENGTH ), Integer.valueOf( MAX_LENGTH ) ) );
			}
			return false;
		}
		
		// The user name checks run only after the password has passed, and the first rule that
		// fails decides which message appears.
		wizard.appConfig.edgeUsername = txtUserName.getText();
        if( wizard.appConfig.edgeUsername.length() <= 0 )
		{
			if( doingNext )
			{
				showError( Resource.getString( "edgeusernamepane.error.name.1" ) );
			}
			return false;
		}
        
        if( wizard.appConfig.edgeUsername.indexOf( ' ' ) >= 0 )
		{
			if( doingNext )
			{
				showError( Resource.getString( "edgeusernamepane.error.name.2" ) );
			}
			return false;
        }
        
        // Character.isLetterOrDigit accepts Unicode letters and digits, so "admin2" passes while
        // "admin_2" stops at the underscore.
        for (int i = 0; i < wizard.appConfig.edgeUsername.length(); i++) 
        {
            if( !Character.isLetterOrDigit( wizard.appConfig.edgeUsername.charAt( i ) ) )
    		{
    			if( doingNext )
    			{
    				showError( Resource.getString( "edgeusernamepane.error.name.3" ) );
    			}
    			return false;
    		}        	
        } // forloop
  
		return true;
	}
	
	protected void panelShown()
	{
		if( wizard.isSelectedFbEdge() )
		{
		}
		
		resetNormalPane();
        // Passing false sets the state of Next without showing errors or clearing the password
        // fields.
        actionNext.setEnabled(verifyPanel(false));
		txtUserName.requestFocusInWindow();
		txtUserName.selectAll();
	}
    
    private void showError( String errorMsg )
	{
		errorPane.setText( errorMsg );
		((CardLayout)errorCards.getLayout()).show( errorCards, ERROR_STR );
	}
	
	private void resetNormalPane()
	{
		((CardLayout)errorCards.getLayout()).show( errorCards, NORMAL_STR );
		((CardLayout)errorCards.getLayout()).show( errorCards, NORMAL_STR );
	}
	
	/**
	 * Fires on every caret move in any of the three fields. Next is enabled only when the name is
	 * non-empty and both password fields hold more than 7 characters, meaning at least 8.
	 * Matching, the upper length bound and the name characters are left to verifyPanel.
	 */
	class PasswordCaretListener implements CaretListener  {

		public void caretUpdate(CaretEvent e) {
			if(txtUserName.getText().length()>0){
				if((txtPassword.getPassword().length>7)&&(txtPasswordC.getPassword().length>7)){
					actionNext.setEnabled(true);
				}else{
					actionNext.setEnabled(false);
				}
			}else{
				actionNext.setEnabled(false);
			}
		}
		
	}
}
