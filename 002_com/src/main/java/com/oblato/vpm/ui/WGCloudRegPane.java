/*
 * Collects a device verification code in a one-field form and hands it back to the caller after
 * OK. Labels and the validation message start as built-in English defaults, which localized
 * strings from the resource bundle replace during static initialization. The constructor lays out
 * the form, fills the field from apiToken and reports the initial content state. Every later
 * insert or delete in the field reports it again, so the host can tell whether the field is empty.
 * ok() validates the field and then copies its trimmed text into apiToken, which getApiToken
 * returns.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

class WGCloudRegPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(WGCloudRegPane.class);

	final static String resourceFile = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;
	static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } 
        catch(Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
	
	//--- Localizable Strings ---
    static private String descLbl
    , title
    , apiTokenLbl
    ;
    
    static private String needApiTokenMsg;

    
    /**
     * Stays null until ok() succeeds. After that it holds the trimmed field text, which is never
     * empty because validation rejects blank input.
     */
    private String apiToken = null;
    public String getApiToken() {
		return apiToken;
	}

	// static onetime initialization
    private static void resourceDefaults() {
    	descLbl = 
    		"<html>This configuration has OblaTo Cloud enabled. To use this feature the<br>" +
    		"  be registered with OblaTo Cloud. Enter the verification code<br>" + 
            "for this device to register it.</html>";
        apiTokenLbl = "Verification Code";

        needApiTokenMsg = "Please enter a verification code.";
    }

    // static onetime initialization
    private static void initLocalization() {
        // Each key overrides its default only when the lookup returns non-null, so a missing entry
        // keeps the English text.
        String s = null;
        try {
            s = LocalizeUtils.getResStr(res, "WGCloudRegPane.ui.descLbl");
            if(s != null) {
            	descLbl = s;
            }
            
            s = LocalizeUtils.getResStr(res, "WGCloudRegPane.ui.apiTokenLbl");
            if (s != null) {
            	apiTokenLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "WGCloudRegPane.msg.needApiTokenMsg");
            if(s != null) {
            	needApiTokenMsg = s;
            }
        } 
        catch(Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    // UI
    private JLabel lblDesc = new JLabel( descLbl );
    /**
     * These field initializers read the static strings, which the static block has already
     * localized before any instance exists.
     */
    private JLabel lblApiToken = new JLabel( apiTokenLbl );
    private JTextField txtApiToken = new JTextField();

    //-- constructor
    public WGCloudRegPane(String title) {
        try {
            WGCloudRegPane.title = title;

            apiToken = null;

            // Order matters: the field and listener must exist before populateValues sets the
            // text, and initialize then reports the state of that text. Any exception is printed
            // and the pane is left as far as construction got.
            jbInit();
            populateValues();
            initialize();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() {
    
        DocumentListener txtListener = new DocumentListener() {
                // Attribute changes do not alter the text, so only insert and remove check the
                // content state again.
                public void	changedUpdate(DocumentEvent e) {
                }
            
               	public void	insertUpdate(DocumentEvent e) {
                    fireContentStatus( getContentState() );
                }
            
                public void	removeUpdate(DocumentEvent e) {
                    fireContentStatus( getContentState() );
                }
            };
        
        // -- text fields
        txtApiToken.getDocument().addDocumentListener( txtListener );
        txtApiToken.setColumns(30);
        
        // -- common layout manager
        setLayout( new GridBagLayout() );
        
        // description label spans both columns of 1st row
        add( lblDesc, 
             new GridBagConstraints
             ( 0, 0,
               GridBagConstraints.REMAINDER, 1,
               0, 0,
               GridBagConstraints.WEST,
               GridBagConstraints.NONE,
               new Insets(0, 0, 5, 5),
               0, 0
               ) );
        
        // label column
        add( lblApiToken, 
             new GridBagConstraints
             ( 0, 1,
               1,1,
               0, 0,
               GridBagConstraints.WEST,
               GridBagConstraints.NONE,
               new Insets(0, 0, 0, 5),
               0, 0
               ) );

        // weightx 1.0 with HORIZONTAL fill gives the text field all extra width, and the 40-pixel
        // right inset keeps it away from the pane edge.
        add( txtApiToken, 
             new GridBagConstraints
             ( 1, 1,
               1,1,
               1.0, 0,
               GridBagConstraints.WEST,
               GridBagConstraints.HORIZONTAL,
               new Insets(0, 0, 0, 40),
               0, 0
               ) );
    
    }

    /*
     * initialize() -- initialize panel after layout and populated fields
    */
    private void initialize() {
        guiComponentsState();
        // With apiToken null the field starts empty, so this first report is false and the label
        // is shown in red.
        fireContentStatus( getContentState() );
    }

    /*
     * populateValues() -- sets text areas and labels
    */
    private void populateValues() {
        txtApiToken.setText(apiToken);
    }

    /*
     * syncValues() -- called on OK press to do any bookkeeping
    */
    private void syncValues() {
        // Trimmed, so a code entered as ' abc ' is stored as 'abc'.
        apiToken = txtApiToken.getText().trim();
    }

    /*
     * guiComponentsState() -- implements any GUI state changes due to events
    */
    private void guiComponentsState() {
    }
    
    /*
     * getContentState() -- used to synchronize pane contents & buttons
    */
    public boolean getContentState() {
        // Label.foreground is the look-and-feel default label colour, used to undo the red marking
        // once text is present.
        Color black = UIManager.getColor("Label.foreground");
        String text = txtApiToken.getText().trim();
        // Whitespace-only input counts as empty: '   ' trims to '', so the label turns red and the
        // result is false.
        if(text == null || text.trim().equals("")) {
            lblApiToken.setForeground(Color.red);
            return false;
        }
        else
            lblApiToken.setForeground(black);
        
        return true;
    }
    
    /*
     * ok(): Pushed by the OK button.
     */
    public int ok() {
        try {
            // Returns 1 on invalid input or any throwable, and 0 only after the value has been
            // copied into apiToken.
            if( !validateValues() )
                return 1;

            syncValues();
            return 0;
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            return 1;
        }
    }
    
    // -- only method that checks the values (called from ok only)
    private boolean validateValues() {
        String msg;

        // first check VERIFICATION CODE -- must not be empty
        if( txtApiToken.getText().trim().length() == 0 ) {
            // Shows the error over the enclosing window and moves focus to the field so the user
            // can type the code straight away.
            msg = needApiTokenMsg;
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtApiToken.requestFocusInWindow();
            return false;
        }

        return true;
    }
}
