/*
 * Wizard page where the user types a base name from which two firewall policy names are formed by
 * appending ".in" and ".out". The static initializer fills the label and message strings with
 * English defaults, then replaces each one found in the resource bundle, before any instance is
 * built. init() creates the text field and image. getContentsPane() lays them out above a two-card
 * area that shows either an info note or an error. verifyPanel() checks both derived names against
 * the wizard's property manager, switches to the error card on a clash, and stores the base name
 * in the wizard data only when both names are free.
 */
package com.oblato.vpm.ui.bovpn.wizard.panels;

import com.oblato.uiutil.CTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.panels.AbstractTitleWizPanel;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.ui.bovpn.wizard.BovpnPolicyWizard;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

////////////////////////////////////////////////////////////////////////////////
///
/// This class extends the AbstractTitleWizPanel and allows the user to enter
/// a name for the policies
///
////////////////////////////////////////////////////////////////////////////////
public class PolicyNamePanel  extends AbstractTitleWizPanel
{
	private static Logger logger = Logger.getLogger(PolicyNamePanel.class);
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.wizard.panels.Resource";
    static ResourceBundle res = null;
    /**
     * errorTitle and normalTitle are the CardLayout keys for the error and info cards. Adding and
     * showing the cards both use these same fields, so a localized value stays consistent, but the
     * two values must differ for show() to switch between the cards.
     */
    private static String errorTitle;
    private static String normalTitle;
    private static String firewallPolicyNamesPanelTitle;
    private static String chooseANameForThePoliciesTitle;
    private static String policyNameBaseLbl;
    /**
     * MessageFormat pattern with one argument, {0}, which verifyPanel() fills with the full
     * clashing policy name.
     */
    private static String policyNamedAlreadyExistsErrorMsg;
    private static String imgPolicyName;

	private CTextField    txtPolicyNameBase = null;
    private JLabel        lblImage          = null;
    /**
     * cards holds the info note under normalTitle and errorPane under errorTitle. Both are created
     * in getContentsPane(), so showError() and resetNormalPane() rely on that method having run
     * first.
     */
    private JPanel        cards             = null;
    private CErrorPanel   errorPane         = null;

	////////////////////////////////////////////////////////////////////
	///
	/// Class initializer
	///
	////////////////////////////////////////////////////////////////////
	static {
	    // Defaults are set before the bundle is loaded, so if getBundle throws, the catch below
	    // leaves every string at its English default rather than null.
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
	public PolicyNamePanel( BovpnPolicyWizard wizard )
	{
        // Class initialization finishes before any constructor runs, so the title passed up is
        // either the default or the localized text.
        super( wizard, chooseANameForThePoliciesTitle );
	}
	////////////////////////////////////////////////////////////////////
	///
	/// This method is invoked to initialized all the compoents on the
	/// panel
	///
	////////////////////////////////////////////////////////////////////
	protected void init()
	{
        // The string lists the characters given to CTextField: lower and upper case letters,
        // digits, and the symbols - _ . + * and a space.
        txtPolicyNameBase = new CTextField(
        						//////////////////////////////////////
        						// Characters that can be used as a //
        						// policy name base                 //
        						/////////////////////////////////////
        						"abcdefghijklmnopqrstuvwxyz" +
        						"ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
        						"0123456789" +
        						"-_.+* " ,
        						true,
        						24 ) ;
		txtPolicyNameBase.addCaretListener(new AbstractTitleWizPanel.MyCaretListener(this) ) ;
		lblImage = new JLabel();
		// The image file name comes from imgPolicyName, which the bundle can override, and
		// BovpnPolicyWizard.getImage() resolves it.
		lblImage.setIcon(BovpnPolicyWizard.getImage(imgPolicyName));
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
		// This first panel holds only the info note and becomes the normal card. The variable is
		// then reused for the outer panel that is returned.
		JPanel contentPane = new JPanel( new GridBagLayout() ) ;

        contentPane.add( new CInfoPanel( firewallPolicyNamesPanelTitle ), new GridBagConstraints( 0, 0,
	                                                            GridBagConstraints.REMAINDER , 1, 1.0d, 0d,
	                                                            GridBagConstraints.WEST,
	                                                            GridBagConstraints.HORIZONTAL,
	                                                            new Insets( 0, 0, 0, 0 ),
	                                                            0, 0 ) );

        // The error panel starts with empty text. showError() sets its message each time a name
        // clash is found.
        errorPane = new CErrorPanel( "" );
        cards = new JPanel( new CardLayout() );
        cards.add( contentPane, normalTitle );
        cards.add( errorPane, errorTitle );

        // Outer layout: row 0 holds the label and text field, row 1 the image, and row 3 the card
        // area. GridBagLayout gives the unused row 2 no height.
        contentPane = new JPanel( new GridBagLayout() );
		contentPane.add( new JLabel( policyNameBaseLbl ), new GridBagConstraints( 0, 0,
	                                                                1, 1, 0d, 0d,
	                                                                GridBagConstraints.WEST,
	                                                                GridBagConstraints.NONE,
	                                                                new Insets( 0, 0, 0, 5 ),
		                                                            0, 0 ) ) ;

		// The field takes the rest of row 0 and stretches horizontally, keeping a 50 pixel gap on
		// its right.
		contentPane.add( txtPolicyNameBase, new GridBagConstraints( 1, 0,
	                                                                    GridBagConstraints.REMAINDER , 1, 1d, 0d,
	                                                                    GridBagConstraints.WEST,
	                                                                    GridBagConstraints.HORIZONTAL,
	                                                                    new Insets( 0, 0, 0, 50 ),
		                                                                0, 0 ) );
		// The image row alone has weighty 1, so it absorbs any extra vertical space and keeps the
		// card area directly below it.
		contentPane.add( lblImage, new GridBagConstraints( 0, 1,
                GridBagConstraints.REMAINDER , 1, 1.0d, 1d,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets( 0, 0, 0, 0 ),
                0, 0 ) );

        // The card area spans two columns, 10 pixels below the image, and shows the info note
        // until showError() switches it.
        contentPane.add( cards, new GridBagConstraints( 0, 3,
                                                        2, 1, 1d, 0d,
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
	///         is a problem with the policy name and the user can't go
	///         to the next panel.
	///
	////////////////////////////////////////////////////////////////////
	protected boolean verifyPanel( boolean ascending )
	{
        // Clearing any earlier error first means that a retry which passes, or which fails only
        // for being empty, no longer shows a stale message.
        resetNormalPane();
		String policyNameBase = txtPolicyNameBase.getText() ;
		// An empty name blocks Next without showing any message.
		if( policyNameBase == null || policyNameBase.length() == 0 ) {
			return false ;
		}
        ///////////////////////////////////////////////////////////////////////////
        // verify that the policy ".in" does not already exist in the config //
        //////////////////////////////////////////////////////////////////////////
        if( PolicyUtils.findPolicy( policyNameBase + ".in", ((BovpnPolicyWizard)wizard).getPropManager()) != null )
        {
            // Example: the base "Branch" is checked as "Branch.in". If that policy exists, the
            // pattern's doubled quotes print as single quotes, giving "The policy named
            // 'Branch.in' already exists.", and the ".out" check is skipped.
            Object params[] = { policyNameBase + ".in" };
            showError( MessageFormat.format( policyNamedAlreadyExistsErrorMsg, params ));
            return false;
        }
        ///////////////////////////////////////////////////////////////////////////
        // verify that the policy ".out" does not already exist in the config //
        //////////////////////////////////////////////////////////////////////////
        if( PolicyUtils.findPolicy( policyNameBase + ".out", ((BovpnPolicyWizard)wizard).getPropManager()) != null )
        {
            // Reached only when the ".in" name is free, so at most one error is shown per attempt.
            Object params[] = { policyNameBase + ".out" };
            showError( MessageFormat.format( policyNamedAlreadyExistsErrorMsg, params ));
            return false;
        }
		((BovpnPolicyWizard)wizard).getData().policyNameBase= policyNameBase ;
		return true ;
	}

    private void showError( String msg )
    {
        // The message is set before the card is shown, so the card appears with its new text.
        errorPane.setText( msg );
        ( (CardLayout)cards.getLayout() ).show( cards, errorTitle );
    }

    /**
     * Switches back to the info note. Calling it when that card is already showing has no visible
     * effect.
     */
    private void resetNormalPane()
    {
        ( (CardLayout)cards.getLayout() ).show( cards, normalTitle );
    }
    ////////////////////////////////////////////////////////////////////
    ///
    /// Returns the id of the panel to go to when the user presses the
    /// next button on the wizard
    ///
    ////////////////////////////////////////////////////////////////////
    protected int getNextPanelId()
    {
        // The next page id is fixed and does not depend on what was entered.
        return 2 ;
    }
    ////////////////////////////////////////////////////////////////////
    ///
    /// Shows the normal pane instead of any previous error when the
    /// panel is displayed
    ///
    ////////////////////////////////////////////////////////////////////
    protected void panelShown()
    {
        // The reset runs before the superclass hook, so returning to this page does not show an
        // error from an earlier visit.
        resetNormalPane();
        super.panelShown();
    }

    /**
     * English defaults, used for any key the bundle lacks. The doubled single quotes are
     * MessageFormat escapes that each print as one quote.
     */
    private static void resourceDefaults() {
        errorTitle = "ERROR";
        normalTitle = "NORMAL";
        firewallPolicyNamesPanelTitle = "Two firewall policy names will be generated by appending \".in\" and \".out\" to the name base to indicate incoming and outgoing tunnels."; 
        chooseANameForThePoliciesTitle = "Choose a name for the policies.";
        policyNameBaseLbl = "Policy Name Base:";
        policyNamedAlreadyExistsErrorMsg = "The policy named ''{0}'' already exists.";
        imgPolicyName = "PolicyName.png";
    }

    /**
     * Each lookup replaces its default only when it returns non-null, so a partial bundle mixes
     * localized and default text.
     */
    private static void initLocalization() {
        try {
            String value;

            // The two card keys come from shared ui.* entries rather than PolicyNamePanel.* ones.
            value  = LocalizeUtils.getResStr(res, "ui.errorTitle");
            if (value != null)
            	errorTitle = value;

            value  = LocalizeUtils.getResStr(res, "ui.normalTitle");
            if (value != null)
            	normalTitle = value;
            
            value  = LocalizeUtils.getResStr(res, "PolicyNamePanel.ui.firewallPolicyNamesPanelTitle");
            if (value != null)                                                                    
            	firewallPolicyNamesPanelTitle = value;                                                    
                                                                                                  
            value  = LocalizeUtils.getResStr(res, "PolicyNamePanel.ui.chooseANameForThePoliciesTitle");
            if (value != null)                                                                    
            	chooseANameForThePoliciesTitle = value;                                                   
                                                                                                
            value  = LocalizeUtils.getResStr(res, "PolicyNamePanel.ui.policyNameBaseLbl");
            if (value != null)                                                                    
            	policyNameBaseLbl = value;                                                                
                                                                                                  
            value  = LocalizeUtils.getResStr(res, "PolicyNamePanel.msg.policyNamedAlreadyExistsErrorMsg");
            if (value != null)                                                                    
            	policyNamedAlreadyExistsErrorMsg = value;                                                 

//          no translation necessary
            value  = LocalizeUtils.getResStr(res, "PolicyNamePanel.ui.imgPolicyName");
            if (value != null)
            	imgPolicyName = value;

        } catch(Throwable e) {
	    	// A failure partway keeps the strings already replaced and the defaults for the rest;
	    	// the error is both printed and logged.
	    	e.printStackTrace();
            logger.error(e.getMessage(), e) ;
        }
    }
}
