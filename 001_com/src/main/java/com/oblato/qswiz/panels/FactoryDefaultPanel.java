/*
 * Asks whether the device has been reset to factory defaults and uses the answer to set the
 * discovery mode and pick the next panel. verifyPanel accepts any answer. getNextPanelId does the
 * real work: it sets the discover-all flag and, when exactly one local network interface exists,
 * sets the server host and possibly the log host before returning the next panel id.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FactoryDefaultPanel extends AbstractTitleWizPanel {
    private JRadioButton rbtnYes, rbtnNo, rbtnUnknown;
    
    public FactoryDefaultPanel( QSWizard wiz ) {
    	super( wiz, Resource.getString( "factorydefaultpanel.title" ) );
    }
    
    protected void init() {
        rbtnYes = new JRadioButton( Resource.getStringHtml( "factorydefaultpanel.btn.yes" ) );
        rbtnNo = new JRadioButton( Resource.getStringHtml( "factorydefaultpanel.btn.no" ) );
        rbtnUnknown = new JRadioButton( Resource.getStringHtml( "factorydefaultpanel.btn.unkown" ) );
        ButtonGroup group = new ButtonGroup();
        group.add( rbtnYes );
        group.add( rbtnNo );
        group.add( rbtnUnknown );
        // Unknown is the default answer and, like No, leads down the non-Yes path in
        // getNextPanelId.
        rbtnUnknown.setSelected( true );
    }
    
    protected JPanel getContentsPane() {
        JPanel pnlContent = new JPanel( new GridBagLayout() );
        pnlContent.add( new CTextArea( Resource.getString( "factorydefaultpanel.descr" ), this ),
                        new GridBagConstraints( 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 15, 0 ), 0, 0 ) );

        pnlContent.add(  rbtnYes,
                         new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 10, 0, 0 ), 0, 0 ) );
                         
        pnlContent.add(  rbtnNo,
                         new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 10, 0, 0 ), 0, 0 ) );
                         
        pnlContent.add(  rbtnUnknown,
                         new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 10, 0, 0 ), 0, 0 ) );
        
        pnlContent.add(  Box.createVerticalStrut( 5 ),
                         new GridBagConstraints( 0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        
        pnlContent.add( new CInfoPanel( Resource.getString( "factorydefaultpanel.info" ) ),
                        new GridBagConstraints( 0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        
        return( pnlContent );
    }
    
    /**
     * Calling this changes wizard state (discovery flag, error code, server host, log host) as
     * well as returning an id.
     */
    protected int getNextPanelId() {
        // Only Yes triggers the interface lookup. No and Unknown both turn discover-all off and go
        // to panel 3.
        if( rbtnYes.isSelected() ) {
            Vector netIfs = wizard.getServerInterface();
            
            // A null or empty interface list sets error code 1 and leads to panel 23.
            if( netIfs == null || netIfs.size() == 0 ) {
                wizard.setErrorCode( 1 );
                return( 23 );
                
            } else if( netIfs.size() == 1 ) {
                wizard.setDiscoverAllDevices( true );
                // With exactly one interface, its IPv4 address becomes the server host. It also
                // fills appConfig.loghost when that is null or empty, and leaves an existing log
                // host unchanged.
                InetAddress localAddr = QSWizard.getIPv4InetAddress( (NetworkInterface)netIfs.elementAt( 0 ) );
                wizard.setServerHost( localAddr );
                WizLogger.logPrint( "Using server IP: " + localAddr.getHostAddress() );
                if( wizard.appConfig.loghost == null || wizard.appConfig.loghost.length() == 0 ) {
                    wizard.appConfig.loghost = localAddr.getHostAddress();
                }
                
                return( 9 );
            } else {
                // With two or more interfaces, no host is chosen here and panel 5 follows.
                wizard.setDiscoverAllDevices( true );
                return( 5 );
            }
            
        } else {
            wizard.setDiscoverAllDevices( false );
            return( 3 );
        }
    }
    
    protected boolean verifyPanel( boolean doingNext ) {
        // Any answer is acceptable, so Next is always enabled.
        return( true );
    }
    
    protected void panelShown() {
        btnNext.requestFocusInWindow();
        actionNext.setEnabled( verifyPanel( false ) );
    }
}
