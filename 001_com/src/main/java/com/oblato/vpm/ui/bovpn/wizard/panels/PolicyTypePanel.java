/*
 * Wizard page where the user picks a firewall policy type through a selection dialog, and the
 * choice is stored in the wizard data. The static initializer sets English defaults for the labels
 * and image name, then overrides each one found in the resource bundle. init() builds a read-only
 * text field, a Choose button that opens the dialog and writes its result into the field, and an
 * image. getContentsPane() arranges them with an info note. verifyPanel() lets the wizard move on
 * only once the field holds a type, and copies that type into the wizard data.
 */
package com.oblato.vpm.ui.bovpn.wizard.panels;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.panels.AbstractTitleWizPanel;
import com.oblato.vpm.ui.bovpn.wizard.BovpnPolicyWizard;
import com.oblato.vpm.ui.svcicon.AddServiceIconDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

////////////////////////////////////////////////////////////////////////////////
///
/// This class extends the AbstractTitleWizPanel and allows the user to select
/// the policy type
///
////////////////////////////////////////////////////////////////////////////////
public class PolicyTypePanel  extends AbstractTitleWizPanel
{
	private static Logger logger = Logger.getLogger(PolicyTypePanel.class);
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.wizard.panels.Resource";
    static ResourceBundle res = null;
    private static String trafficAllowedThroughBOVPNTunnelDescrTitle;
    private static String selectThePolicyTypeTitle;
    private static String firewallPolicyTypeLbl;
    private static String chooseBtn;
    private static String imgPolicyType;


	// No initialisers: init() sets these from the superclass constructor, and an initialiser would
	// run afterwards and clear them.
	private JTextField    txtPolicyType;
	private JButton       btnChoose;
    private JLabel        lblImage;

	////////////////////////////////////////////////////////////////////
	///
	/// Class initializer
	///
	////////////////////////////////////////////////////////////////////
	static {
	    // Defaults come first, so a failure in loading the bundle leaves each string at its
	    // English value; the exception is only logged.
	    try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();

	    } catch (Throwable e) {
	    	logger.error(e.getMessage(), e) ;
	    }
	}
    ////////////////////////////////////////////////////////////////////
	///
	/// Constructor
	///
    /// @param wizard the wizard to which this panel belongs.
	///
	////////////////////////////////////////////////////////////////////
	public PolicyTypePanel( BovpnPolicyWizard wizard )
	{
        // The title passed up is the default or the localized text, since class initialization
        // finishes before any instance is built.
        super( wizard, selectThePolicyTypeTitle );
	}
	////////////////////////////////////////////////////////////////////
	///
	/// This method is invoked to initialized all the compoents on the
	/// panel
	///
	////////////////////////////////////////////////////////////////////
	protected void init()
	{
        // The field is disabled and not editable, so its text changes only through the Choose
        // button's handler.
        txtPolicyType = new JTextField();
        txtPolicyType.setEnabled( false );
        txtPolicyType.setEditable( false );
		txtPolicyType.addCaretListener(new AbstractTitleWizPanel.MyCaretListener(this) ) ;
        btnChoose = new JButton( chooseBtn );
        // The handler builds a new dialog on every click. It uses the wizard's dialog as owner and
        // its property manager as data source, and switches the dialog into select mode before
        // showing it.
        btnChoose.addActionListener( new ActionListener() {
            public void actionPerformed( java.awt.event.ActionEvent e )
            {
                AddServiceIconDialog dlg = new AddServiceIconDialog(((BovpnPolicyWizard)wizard).getDialog(), ((BovpnPolicyWizard)wizard).getPropManager(), true );
                dlg.setSelectMode( true );
                dlg.snapToCenter( ((BovpnPolicyWizard)wizard).getParent() );
                dlg.setVisible( true );
                // The selection is read right after setVisible(true) returns. A null result leaves
                // the field, and any earlier choice, unchanged.
                String policyType = dlg.getSelectedPolicyType( );
                if( policyType != null ) {
                    txtPolicyType.setText( policyType );
                }
            }
        } );
		// The image name comes from imgPolicyType and is loaded through
		// BovpnPolicyWizard.getImage().
		lblImage = new JLabel();
		lblImage.setIcon(BovpnPolicyWizard.getImage(imgPolicyType));
	}
	////////////////////////////////////////////////////////////////////
	///
	/// Returns the content pane of the page
	///
	/// @return the content pane of the page
	///
	////////////////////////////////////////////////////////////////////
	protected JPanel getContentsPane()
	{
		// Row 0 holds the label, the field and the button. Only the field has horizontal weight,
		// so it takes any extra width while the button keeps a 10 pixel gap on its left.
		JPanel contentPane = new JPanel( new GridBagLayout() ) ;
		contentPane.add( new JLabel( firewallPolicyTypeLbl ), new GridBagConstraints( 0, 0, 1, 1, 0d, 0d,
	                                                    GridBagConstraints.WEST,
	                                                    GridBagConstraints.NONE,
	                                                    new Insets( 0, 0, 0, 5 ),
	                                                    0, 0 ) );
        contentPane.add( txtPolicyType, new GridBagConstraints( 1, 0, 1, 1, 1d, 0d,
                                                                    GridBagConstraints.WEST,
                                                                    GridBagConstraints.HORIZONTAL,
                                                                    new Insets( 0, 0, 0, 0 ),
                                                                    0, 0 ) );
        contentPane.add( btnChoose, new GridBagConstraints( 2, 0, 1, 1, 0d, 0d,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets( 0, 10, 0, 0 ),
                0, 0 ) );
		// The image spans the full width of row 1. As the only cell with weighty 1, it takes the
		// extra height and pushes the info note in row 2 to the bottom.
		contentPane.add( lblImage, new GridBagConstraints( 0, 1,
                GridBagConstraints.REMAINDER , 1, 1.0d, 1d,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets( 0, 0, 0, 0 ),
                0, 0 ) );
        contentPane.add( new CInfoPanel( trafficAllowedThroughBOVPNTunnelDescrTitle ), new GridBagConstraints( 0, 2,
                                                                                        GridBagConstraints.REMAINDER, 1, 1d, 0d,
                                                                                        GridBagConstraints.WEST,
                                                                                        GridBagConstraints.HORIZONTAL,
                                                                                        new Insets( 10, 0, 0, 0 ),
                                                                                        0, 0 ) );

		return contentPane ;
	}
	////////////////////////////////////////////////////////////////////
	///
	/// Called before the user pressed next.  This method is responsible
	/// for validating that the user has enter all the correct information
	/// on the page
	///
	/// @return true if the user can go to the next panel, false if there
	///         is a problem with the policy type
	///         to the next panel.
	///
	////////////////////////////////////////////////////////////////////
	protected boolean verifyPanel( boolean ascending )
	{
		// The field holds only what the dialog returned, so an empty field means no type has been
		// chosen yet, and Next is refused without a message.
		String policyType = txtPolicyType.getText() ;
		if( policyType == null || policyType.length() == 0 ) {
			return false ;
		}
		((BovpnPolicyWizard)wizard).getData().policyType = policyType ;
		return true ;

	}
    ////////////////////////////////////////////////////////////////////
    ///
    /// Returns the id of the panel to go to when the user presses the
    /// next button on the wizard
    ///
    /// @return the panel ID of the next panel to go to
    ///
    ////////////////////////////////////////////////////////////////////
    protected int getNextPanelId()
    {
        // The next page id is fixed and does not depend on the chosen type.
        return 3 ;
    }

    /**
     * English defaults, kept for any key the bundle does not supply.
     */
    private static void resourceDefaults() {
        trafficAllowedThroughBOVPNTunnelDescrTitle = "Traffic of this policy type will be allowed to pass through the BOVPN tunnel(s)."; 
        selectThePolicyTypeTitle = "Select the policy type.";                                    
        firewallPolicyTypeLbl = "Firewall Policy Type:";                                        
        chooseBtn = "Choose...";                                                                  
        imgPolicyType = "PolicyType.png";
    }
    /**
     * Every key uses the PolicyTypePanel prefix, and a lookup replaces its default only when the
     * result is non-null.
     */
    private static void initLocalization() {
        try {
            String value;

            value  = LocalizeUtils.getResStr(res, "PolicyTypePanel.ui.trafficAllowedThroughBOVPNTunnelDescrTitle");
            if (value != null)                                                                                     
            	trafficAllowedThroughBOVPNTunnelDescrTitle = value;                                                        
                                                                                                                   
            value  = LocalizeUtils.getResStr(res, "PolicyTypePanel.ui.selectThePolicyTypeTitle");
            if (value != null)
            	selectThePolicyTypeTitle = value;                                                         
                                                                                                   
            value  = LocalizeUtils.getResStr(res, "PolicyTypePanel.ui.firewallPolicyTypeLbl");
            if (value != null)                                                                     
            	firewallPolicyTypeLbl = value;                                                             
                                                                                                   
            value  = LocalizeUtils.getResStr(res, "PolicyTypePanel.ui.chooseBtn");
            if (value != null)                                                                     
            	chooseBtn = value;                                                                         
                                                                                                   
//          no translation necessary
            value  = LocalizeUtils.getResStr(res, "PolicyTypePanel.ui.imgPolicyType");
            // The image file name can be overridden from the bundle in the same way as the text
            // strings.
            if (value != null)                                                                     
            	imgPolicyType = value;                                                                     

        } catch(Throwable e) {
	    	// A failure midway keeps the values already replaced and the defaults for the rest;
	    	// the error is printed and also logged.
	    	e.printStackTrace();
            logger.error(e.getMessage(), e) ;
        }
    }

}
