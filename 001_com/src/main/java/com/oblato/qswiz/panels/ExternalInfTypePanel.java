/*
 * Lets the user choose how the external interface gets its address (static, DHCP or PPPoE) and
 * stores the choice as an integer code in wizard.appConfig.infExternalType. init selects the radio
 * button that matches the stored code, and getContentsPane lays the buttons out beside a product
 * image and help links. verifyPanel writes the selected code back to the config. panelShown loads
 * the image each time the panel appears, using the device serial number.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ExternalInfTypePanel extends AbstractTitleWizPanel {
    private JRadioButton btnStatic, btnDhcp, btnPPPoE;
    private JLabel lblImage;
    private static final String IMG_NAME = "ExternalInf";
    
    public ExternalInfTypePanel( QSWizard wiz ) {
        super( wiz, Resource.getString( "externalinftypepanel.title" ) );
    }
    
    protected void init() {
        btnStatic = new JRadioButton( Resource.getStringHtml( "externalinftypepanel.static" ) );
        btnDhcp = new JRadioButton( Resource.getStringHtml( "externalinftypepanel.dhcp" ) );
        btnPPPoE = new JRadioButton( Resource.getStringHtml( "externalinftypepanel.pppoe" ) );

        // The ButtonGroup makes the three buttons mutually exclusive, so only one is selected at a
        // time.
        ButtonGroup bg = new ButtonGroup();
        bg.add( btnStatic );
        bg.add( btnDhcp );
        bg.add( btnPPPoE );
        
        // 1 = static, 2 = DHCP, anything else = PPPoE
        if( wizard.appConfig.infExternalType == 1 ) {
            btnStatic.setSelected( true );
        } else if( wizard.appConfig.infExternalType == 2 ) {
            btnDhcp.setSelected( true );
        } else {
            // Example: a stored code of 0 or 3 lands here, and verifyPanel later writes 3 for this
            // choice.
            btnPPPoE.setSelected( true );
        }
        
        // Created without an icon; panelShown sets the icon when an image is found.
        lblImage = new JLabel();
    }
    
    protected JPanel getContentsPane() {
        JPanel pnlContents = new JPanel( new GridBagLayout() );
        pnlContents.add( new CTextArea( Resource.getString( "externalinftypepanel.descr" ), this),
                         new GridBagConstraints( 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 10, 0 ), 0, 0 ) );
        
        // The buttons appear in the order DHCP, PPPoE, static, which differs from the order in
        // which init creates them.
        pnlContents.add( btnDhcp,
                         new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        
        pnlContents.add( btnPPPoE,
                         new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        
        pnlContents.add( btnStatic,
                         new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        
        // The image sits in column 1 and spans rows 2 to 4, beside the PPPoE and static buttons
        // and the strut below them.
        pnlContents.add( lblImage,
                         new GridBagConstraints( 1, 2, 1, 3, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        
        pnlContents.add( Box.createVerticalStrut( 1 ),
                         new GridBagConstraints( 0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        
        pnlContents.add( new CHyperLinkPanel( new String[] { Resource.getString( "externalinftypepanel.link.1" ),
                                                             Resource.getString( "externalinftypepanel.link.2" ),
                                                             Resource.getString( "common.period" ) },
                                              new String[] { Resource.getString( "externalinftypepanel.link.3" ),
                                                             Resource.getString( "externalinftypepanel.link.4" ) },
                                              new int[] { HelpMap.HELP_ID_IP_ADDR_ASSIGNMENT, HelpMap.HELP_ID_FB_EXTERNAL_INTERFACE } ),
                         new GridBagConstraints( 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        
        return( pnlContents );
    }
    
    protected int getNextPanelId() {
        // Fixed next panel id, so the chosen type does not change where the wizard goes from here.
        return( 15 );
    }
    
    protected boolean verifyPanel( boolean doingNext ) {
        // Returns true in every case because init always selects one button. The codes written are
        // 1 for static, 2 for DHCP and 3 for PPPoE.
        if( btnStatic.isSelected() ) {
            wizard.appConfig.infExternalType = 1;
        } else if( btnDhcp.isSelected() ) {
            wizard.appConfig.infExternalType = 2;
        } else {
            wizard.appConfig.infExternalType = 3;
        }
        
        return( true );
    }
    
    protected void panelShown() {
        // Looked up on every visit from the current serial number. When no image is found, the
        // label keeps whatever icon it already had.
        Image img = QSWizard.getProudctImage( wizard.appConfig.serialNumber, IMG_NAME );
        if( img != null ) {
            lblImage.setIcon( new ImageIcon( img ) );
        }
        actionNext.setEnabled( verifyPanel( false ) );
        // Focus goes to the Next button rather than to the radio buttons.
        btnNext.requestFocusInWindow();
    }
}
