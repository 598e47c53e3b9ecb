/*
 * Builds the Swing property pane for a PPPoE external interface. The user picks Always On or
 * Dial-on-Demand, sets retry, timeout and LCP echo values in spinners, and enters service and
 * access concentrator names. Localized label and message texts are loaded into static fields when
 * the class loads, and the built-in defaults stay for any key the bundle lacks. The constructor
 * clones the given interface object, lays out the components, fills them from the original's PPPoE
 * client settings and only then enables the listeners through doneInit. ok() validates the inputs,
 * writes them into the clone and copies the clone into the original, returning 0 on success and 1
 * otherwise.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Public methods getUserObject, getContentState, ok and actionPerformed are the entry points;
 * everything else is private and runs from the constructor or from listener callbacks.
 */
public class InterfacePPPoEPropertyPane extends AbstractPropPane implements ActionListener
{
    /**
     * Log4j logger to log messages
     */
    static Logger logger = Logger.getLogger(InterfacePPPoEPropertyPane.class);

    /* Variables for localization */
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    /**
     * Bundle loaded in the first static block; if loading throws it stays null, and
     * initLocalization is skipped because it sits in the same try.
     */
    static ResourceBundle res = null;

    /* Localizable message variables */
    private static String paneWidth = "";
    /**
     * Each text field starts empty, gets an English default from resourceDefaults and may be
     * replaced by initLocalization. These declarations must stay above the static block, because a
     * field initializer placed after it would run later and overwrite the loaded text.
     */
    private static String rdbAlwaysOnText = "";
    private static String rdbDialOnDemandText = "";
    private static String lblAutoReconnectText = "";
    private static String lblAutoReconnectSecsText = "";
    private static String lblPPPoETOText = "";
    private static String lblPPPoETOMinsText = "";
    private static String lblPPPoERetryRetryText = "";
    private static String lblPPPoERetryRetryNmbrText = "";
    private static String lblPPPoERetryIntrvlText = "";
    private static String lblSvcNameText = "";
    private static String lblACNameText = "";
    private static String lblPPPoEReauthRetryText = "";
    /**
     * The fields with {0} and {1} placeholders are MessageFormat patterns. In them a doubled
     * single quote prints as one quote, so the default ppoeInitMsg yields 'PPPoE Initialization
     * Retry Interval' followed by the spinner's error text.
     */
    private static String invalidServiceNameMsg = "";
    private static String errorTitle = "";
    private static String serviceNameMsg = "";
    private static String invalidAccessMsg = "";
    private static String accessConcentratorMsg = "";
    private static String notInValidStateMsg = "";
    private static String ppoeInitMsg = "";
    private static String inactiveTimeoutMsg = "";
    private static String lcpEchoTimeoutMsg = "";
    private static String lcpEchoFailureMsg = "";
    private static String ppoeReauthIntervalMsg = "";
    private static String cantExceedMsg = "";
    
    /**
     * Defaults are set before the bundle is read, so if getBundle or a lookup throws, the error is
     * logged and the pane still has usable English text.
     */
    static 
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile); 
          
            initLocalization();            
        }
        catch ( Throwable e) { logger.error(e.getMessage(),e); }
    }
    /* End localization */

    private static int PANE_WIDTH;
    private static int FIELD_HEADING_WIDTH;
    private static int NAME_TXTFIELD_WIDTH;  
    /**
     * Maximum character count for both name fields. checkName applies it on every insert or change
     * and in getContentState.
     */
    private static int NAME_LENGTH;

    /**
     * Stays false until the constructor has finished populating, and listeners return early while
     * it is false, so setText in populateValues neither pops up dialogs nor fires content status.
     * It also stays false if the constructor throws.
     */
    private boolean doneInit = false;

    private final boolean isAdding = false;

    private IPropertyManager propManager;

    private InterfaceSettingsPane intfSPane;

    /**
     * The interface object passed in. populateValues reads it, and it changes only when ok()
     * copies the clone into it.
     */
    private InterfaceObj ifObj;

    /**
     * Working copy that syncValues writes to, so an edit that fails validation leaves ifObj
     * untouched.
     */
    private InterfaceObj cloneObj;

    private boolean isSysObj = false;

    private boolean transparent = false;

    private final JPanel pnlPPPoE = new JPanel();

    /**
     * Radio button captions and action commands, assigned in the second static block. That block
     * runs before any instance exists, so the button field initializers below already see the
     * loaded text.
     */
    private static String ALAWYS_ON;
    private static String DIAL_ON_DEMAND;

   
    private final JPanel pnlAODOD = new JPanel();
    private final ButtonGroup btngrpAODOD = new ButtonGroup();
    private final JRadioButton rdbAlwaysOn = new JRadioButton( ALAWYS_ON);
    private final JRadioButton rdbDialOnDemand = new JRadioButton( DIAL_ON_DEMAND);

    /**
     * Shown only in Dial-on-Demand mode; pnlAutoReconnect below is shown only in Always On mode.
     */
    private final JPanel pnlPPPoETO = new JPanel();
    private final JLabel lblPPPoETO = new JLabel();
    private final JSpinner spnPPPoETO = new IntSpinner();

    private final JLabel lblPPPoETOMins = new JLabel();

    private final JPanel pnlAutoReconnect = new JPanel();
    private final JLabel lblAutoReconnect = new JLabel();
    private final JSpinner spnAutoReconnect = new IntSpinner();
    private final JLabel lblAutoReconnectSecs = new JLabel();

    private final JPanel pnlPPPoERetry = new JPanel();
    private final JPanel pnlPPPoERetryRetry = new JPanel();
    private final JLabel lblPPPoERetryRetry = new JLabel();
    private final JLabel lblPPPoERetryRetryNmbr = new JLabel();
    private final JSpinner spnPPPoERetryNum = new IntSpinner();

    private final JPanel pnlPPPoERetryRetryIntrvl = new JPanel();
    private final JLabel lblPPPoERetryIntrvl = new JLabel();
    private final JLabel lblPPPoERetrySeconds = new JLabel();
    private final JSpinner spnPPPoERetryIntrvl = new IntSpinner();

    private final JPanel pnlSvcName = new JPanel();
    private final JLabel lblSvcName = new JLabel();
    private final JTextField txtSvcName = new JTextField();

    private final JPanel pnlACName = new JPanel();
    private final JLabel lblACName = new JLabel();
    private final JTextField txtACName = new JTextField();

    private final JPanel pnlPPPoEReauthRetry = new JPanel();
    private final JLabel lblPPPoEReauthRetry = new JLabel();
    private final JLabel lblPPPoEReauthRetryMinutes = new JLabel();
    private final JSpinner spnPPPoEReauthIntrvl = new IntSpinner();

    /**
     * Runs after the localization block because static blocks execute in source order. A paneWidth
     * from the bundle that is not a decimal integer makes parseInt throw here, and since this
     * block has no catch, class initialization then fails.
     */
    static
    {
        PANE_WIDTH = Integer.parseInt(paneWidth);
        FIELD_HEADING_WIDTH = 160;
        NAME_TXTFIELD_WIDTH = 125;  
        NAME_LENGTH = 255;

        ALAWYS_ON = rdbAlwaysOnText;
        DIAL_ON_DEMAND = rdbDialOnDemandText;
    }
    
 
    
  /**
   * Sets English fallbacks for every localizable string. It must run before initLocalization so
   * that a missing key leaves its value in place.
   */
  private static void resourceDefaults()
  {
	  paneWidth = "500";
	  rdbAlwaysOnText = "Always On";
	  rdbDialOnDemandText = "Dial-on-Demand";
	  lblAutoReconnectText = "PPPoE Initialization Retry Interval";
	  lblAutoReconnectSecsText = "seconds";
	  lblPPPoETOText = "Inactivity timeout in ";
	  lblPPPoETOMinsText = "minutes";
	  lblPPPoERetryRetryText = "LCP Echo Failure:";
	  lblPPPoERetryRetryNmbrText = "tries";
	  lblPPPoERetryIntrvlText = "LCP Echo Timeout:";
	  lblSvcNameText = "Service Name:";
	  lblACNameText = "Access Concentrator Name:";
	  lblPPPoEReauthRetryText = "Idle Connection Timeout:";
	  invalidServiceNameMsg = "Invalid service name.";
	  errorTitle = "Error";
	  serviceNameMsg = "Service name";
	  invalidAccessMsg = "Invalid access concentrator name.";
	  accessConcentratorMsg = "Access concentrator name";
	  notInValidStateMsg = "Not in valid state";
	  ppoeInitMsg = "''PPPoE Initialization Retry Interval'' {0}";
	  inactiveTimeoutMsg = "''Inactivity Timeout'' {0}";
	  lcpEchoTimeoutMsg = "''LCP Echo Timeout'' {0}";
	  lcpEchoFailureMsg = "''LCP Echo Failure'' {0}";
	  ppoeReauthIntervalMsg = "''PPPoE Reauth Interval'' {0}";
	  cantExceedMsg = "{0}  cannot exceed {1} characters.";  
  }

  /**
   * Looks up each key and overwrites the matching default only when the lookup returns non-null.
   * Most keys carry the class-name prefix, while errorTitle and notInValidStateMsg use shared
   * keys. A throw ends the remaining lookups, leaving the later fields at their defaults.
   */
  private static void initLocalization()
  { 
    try
    {         			        	
      String str = null;
      
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.ui.rdbAlwaysOnText");
      if ( str != null )
        rdbAlwaysOnText = str; 
      
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.ui.paneWidth");
      if ( str != null )
        paneWidth = str; 

      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.ui.rdbDialOnDemandText");
      if ( str != null )
        rdbDialOnDemandText = str; 

      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.ui.lblAutoReconnectSecsText");
      if ( str != null )
        lblAutoReconnectSecsText = str; 
      
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.ui.lblPPPoETOText");
      if ( str != null )
        lblPPPoETOText = str; 
      
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.ui.lblPPPoETOMinsText");
      if ( str != null )
        lblPPPoETOMinsText = str; 
      
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.ui.lblPPPoERetryRetryText");
      if ( str != null )
        lblPPPoERetryRetryText = str; 
      
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.ui.lblPPPoERetryRetryNmbrText");
      if ( str != null )
        lblPPPoERetryRetryNmbrText = str; 
      
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.ui.lblPPPoERetryIntrvlText");
      if ( str != null )
        lblPPPoERetryIntrvlText = str; 
      
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.ui.lblSvcNameText");
      if ( str != null )
        lblSvcNameText = str; 
       
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.ui.lblACNameText");
      if ( str != null )
        lblACNameText = str; 
      
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.ui.lblPPPoEReauthRetryText");
      if ( str != null )
        lblPPPoEReauthRetryText = str; 
    
      
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.msg.invalidServiceNameMsg");
      if ( str != null )
        invalidServiceNameMsg = str; 

      str = LocalizeUtils.getResStr( res, "ui.errorTitle");
      if ( str != null )
        errorTitle = str; 
    
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.msg.serviceNameMsg");
      if ( str != null )
        serviceNameMsg = str; 

      
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.msg.invalidAccessMsg");
      if ( str != null )
        invalidAccessMsg = str; 

      
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.msg.accessConcentratorMsg");
      if ( str != null )
        accessConcentratorMsg = str; 

      
      str = LocalizeUtils.getResStr( res,"msg.notInValidStateMsg");
      if ( str != null )
        notInValidStateMsg = str; 
        
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.msg.ppoeInitMsg");
      if ( str != null )
        ppoeInitMsg = str; 

      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.msg.inactiveTimeoutMsg");
      if ( str != null )
        inactiveTimeoutMsg = str; 

      
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.msg.lcpEchoTimeoutMsg");
      if ( str != null )
        lcpEchoTimeoutMsg = str; 
     
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.msg.lcpEchoFailureMsg");
      if ( str != null )
        lcpEchoFailureMsg = str; 

      
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.msg.ppoeReauthIntervalMsg");
      if ( str != null )
        ppoeReauthIntervalMsg = str; 
 
      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.msg.cantExceedMsg");
      if ( str != null )
        cantExceedMsg = str; 


      str = LocalizeUtils.getResStr( res,"InterfacePPPoEPropertyPane.ui.lblAutoReconnectText");
      if ( str != null )
        lblAutoReconnectText = str; 
             
    }
    catch( Throwable e )
    {
      e.printStackTrace();
      logger.error( e.getMessage(),e );
    }
  }

 

    /**
     * Call order matters: jbInit builds components, initialize sets spinner ranges and attaches
     * document listeners, populateValues loads values, initializeState sets visibility and reports
     * content status, and only then is doneInit set. Any throwable, including one from a null
     * ifObj or a failed clone, is logged and swallowed, which leaves a pane with doneInit false.
     */
    public InterfacePPPoEPropertyPane( IPropertyManager propManager, InterfaceSettingsPane intfSPane, boolean transparent, 
    		boolean isSysObj, InterfaceObj ifObj)
    {
        try
        {
            this.propManager = propManager;
            this.intfSPane = intfSPane;
            this.transparent = transparent;
            this.isSysObj = isSysObj;
            this.ifObj = ifObj;
            // Edits are staged on this clone; the cast assumes clone() returns an InterfaceObj.
            this.cloneObj = (InterfaceObj) ifObj.clone();

            jbInit();
            initialize();
            populateValues();
            initializeState();
            doneInit = true;
        }
        catch ( Throwable e )
        {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * Stacks four rows in the pane: the PPPoE box holding the mode buttons and the two
     * mode-specific rows, the LCP echo rows, the service name row and the access concentrator row.
     * Labels in the lower rows share FIELD_HEADING_WIDTH so their inputs line up.
     */
    private void jbInit() throws Exception
    {
        // The action commands reuse the captions; actionPerformed does not read them and reacts to
        // an event from either button the same way.
        rdbAlwaysOn.setActionCommand( ALAWYS_ON);
        rdbAlwaysOn.addActionListener( this);
        rdbDialOnDemand.setActionCommand( DIAL_ON_DEMAND);
        rdbDialOnDemand.addActionListener( this);

        // The group keeps the two modes mutually exclusive, and every branch of populateValues
        // selects one of them.
        btngrpAODOD.add( rdbAlwaysOn);
        btngrpAODOD.add( rdbDialOnDemand);

        lblAutoReconnect.setText( lblAutoReconnectText);
        lblAutoReconnectSecs.setText( lblAutoReconnectSecsText);
        lblPPPoETO.setText( lblPPPoETOText);
        lblPPPoETOMins.setText( lblPPPoETOMinsText);

        pnlAODOD.setLayout( new GridBagLayout());
        pnlAODOD.add( rdbAlwaysOn, new GridBagConstraints( 0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
        pnlAODOD.add( rdbDialOnDemand, new GridBagConstraints( 1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));

        pnlAutoReconnect.setLayout( new GridBagLayout());
        pnlAutoReconnect.add( lblAutoReconnect, new GridBagConstraints( 0, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
        pnlAutoReconnect.add( spnAutoReconnect, new GridBagConstraints( 1, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0), 0, 0));
        pnlAutoReconnect.add( lblAutoReconnectSecs, new GridBagConstraints( 2, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0), 0, 0));

        pnlPPPoETO.setLayout( new GridBagLayout());
        pnlPPPoETO.add( lblPPPoETO, new GridBagConstraints( 0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
        pnlPPPoETO.add( spnPPPoETO, new GridBagConstraints( 1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets( 0, 2, 0, 0), 0, 0));
        pnlPPPoETO.add( lblPPPoETOMins, new GridBagConstraints( 2, 0, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets( 0, 5, 0, 0), 0, 0));

        pnlPPPoE.setLayout( new GridBagLayout());
        pnlPPPoE.setBorder( BorderFactory.createEtchedBorder( Color.white, new Color( 148, 145, 140)));
        pnlPPPoE.add( pnlAODOD, new GridBagConstraints( 0, 1, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
        pnlPPPoE.add( pnlAutoReconnect, new GridBagConstraints( 0, 2, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets( 5, 5, 5, 5), 0, 0));
        pnlPPPoE.add( pnlPPPoETO, new GridBagConstraints( 0, 3, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets( 5, 5, 5, 5), 0, 0));

        // The PPPoE box height counts only the mode row, pnlAutoReconnect and 20 pixels, since
        // just one of pnlAutoReconnect and pnlPPPoETO is visible at a time. Width 335 is reused
        // for the whole pane below.
        int width = 335;
        int prefHeight = pnlAODOD.getPreferredSize().height + pnlAutoReconnect.getPreferredSize().height + 20;
        pnlPPPoE.setPreferredSize( new Dimension( width, prefHeight));

        pnlPPPoERetryRetry.setLayout( new GridBagLayout());
        lblPPPoERetryRetry.setText( lblPPPoERetryRetryText);
        lblPPPoERetryRetryNmbr.setText( lblPPPoERetryRetryNmbrText);

        pnlPPPoERetryRetry.add( lblPPPoERetryRetry, new GridBagConstraints( 0, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
        // Fixed 160-pixel label width, so spinners and text fields start at the same x position in
        // every lower row.
        lblPPPoERetryRetry.setPreferredSize( new Dimension( FIELD_HEADING_WIDTH, 20));
        pnlPPPoERetryRetry.add( spnPPPoERetryNum, new GridBagConstraints( 1, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0), 0, 0));
        spnPPPoERetryNum.setPreferredSize( new Dimension( 40, 20));
        pnlPPPoERetryRetry.add( lblPPPoERetryRetryNmbr, new GridBagConstraints( 2, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0), 0, 0));

        pnlPPPoERetryRetryIntrvl.setLayout( new GridBagLayout());
        lblPPPoERetryIntrvl.setText( lblPPPoERetryIntrvlText);
        pnlPPPoERetryRetryIntrvl.add( lblPPPoERetryIntrvl, new GridBagConstraints( 0, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
        lblPPPoERetryIntrvl.setPreferredSize( new Dimension( FIELD_HEADING_WIDTH, 20));
        pnlPPPoERetryRetryIntrvl.add( spnPPPoERetryIntrvl, new GridBagConstraints( 1, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0), 0, 0));
        spnPPPoERetryIntrvl.setPreferredSize( new Dimension( 80, 20));
        // The echo timeout row reuses the seconds text, and the reauth row further down reuses the
        // minutes text, instead of having keys of their own.
        lblPPPoERetrySeconds.setText( lblAutoReconnectSecsText);
        pnlPPPoERetryRetryIntrvl.add( lblPPPoERetrySeconds, new GridBagConstraints( 2, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0), 0, 0));

        pnlPPPoERetry.setLayout( new GridBagLayout());
        pnlPPPoERetry.add( pnlPPPoERetryRetry, new GridBagConstraints( 0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
        pnlPPPoERetry.add( pnlPPPoERetryRetryIntrvl, new GridBagConstraints( 0, 1, 1, 1, 0.5, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 5, 0, 0, 0), 0, 0));

        pnlSvcName.setLayout( new GridBagLayout());
        lblSvcName.setText( lblSvcNameText);
        pnlSvcName.add( lblSvcName, new GridBagConstraints( 0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
        lblSvcName.setPreferredSize( new Dimension( FIELD_HEADING_WIDTH, 20));
        pnlSvcName.add( txtSvcName, new GridBagConstraints( 1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets( 0, 5, 0, 0), 0, 0));
        txtSvcName.setPreferredSize( new Dimension( NAME_TXTFIELD_WIDTH, 20));

        pnlACName.setLayout( new GridBagLayout());
        lblACName.setText( lblACNameText);
        pnlACName.add( lblACName, new GridBagConstraints( 0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
        lblACName.setPreferredSize( new Dimension( FIELD_HEADING_WIDTH, 20));
        pnlACName.add( txtACName, new GridBagConstraints( 1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets( 0, 5, 0, 0), 0, 0));
        txtACName.setPreferredSize( new Dimension( NAME_TXTFIELD_WIDTH, 20));

        pnlPPPoEReauthRetry.setLayout( new GridBagLayout());
        lblPPPoEReauthRetry.setText( lblPPPoEReauthRetryText);
        pnlPPPoEReauthRetry.add( lblPPPoEReauthRetry, new GridBagConstraints( 0, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
        pnlPPPoEReauthRetry.add( spnPPPoEReauthIntrvl, new GridBagConstraints( 1, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0), 0, 0));
        lblPPPoEReauthRetryMinutes.setText( lblPPPoETOMinsText);
        pnlPPPoEReauthRetry.add( lblPPPoEReauthRetryMinutes, new GridBagConstraints( 2, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets( 0, 5, 0, 0), 0, 0));

        // The outer pane has rows 0 to 3, all left-aligned with no fill, so each row keeps its
        // preferred size.
        setLayout( new GridBagLayout());
     
        add( pnlPPPoE, new GridBagConstraints( 0, 0, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets( 5, 0, 0, 0), 0, 0));
        add( pnlPPPoERetry, new GridBagConstraints( 0, 1, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.NONE, new Insets( 5, 5, 0, 0), 0, 0));

        add( pnlSvcName, new GridBagConstraints( 0, 2, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets( 5, 5, 0, 0), 0, 0));
        add( pnlACName, new GridBagConstraints( 0, 3, 1, 1, 0.5, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets( 5, 5, 0, 0), 0, 0));

        // set pane size
        int height = getPreferredSize().height;
        // The height comes from the layout built above, so it must be read after all rows are
        // added; the width stays fixed at 335.
        setPreferredSize( new Dimension( width, height));
    }

    /**
     * The bounds given to setNumberRanges match the clamp limits in populateValues (for example 1
     * and 60 for LCP echo failure tries, 0 and 1200 for the echo timeout), so both places must
     * change together. The two document listeners are built the same way and differ only in the
     * messages they pass.
     */
    private void initialize()
    {
        ((IntSpinner) spnAutoReconnect).setNumberRanges( 60, 0, 3600, 1);
        ((IntSpinner) spnPPPoETO).setNumberRanges( 20, 0, 60, 1);
        ((IntSpinner) spnPPPoERetryNum).setNumberRanges( 6, 1, 60, 1);
        ((IntSpinner) spnPPPoERetryIntrvl).setNumberRanges( 10, 0, 1200, 1);
        ((IntSpinner) spnPPPoEReauthIntrvl).setNumberRanges( 0, 0, 120, 1);

        // On an insert or change, the full untrimmed text is checked against NAME_LENGTH with a
        // dialog. A removal cannot push the text over the limit, so removeUpdate only re-reports
        // the content state. Example: pasting text that brings the field to 256 non-blank
        // characters shows the cantExceedMsg dialog, and getContentState then returns false.
        DocumentListener txtSvcNameDocListener = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent ev)
            {
                if ( doneInit == false)
                    return;
                int len = ev.getDocument().getLength();
                String content = "";
                try
                {
                    // getText throws BadLocationException only for an out-of-range span; reading
                    // from 0 to getLength covers the whole document.
                    content = ev.getDocument().getText( 0, len);
                }
                catch ( Exception ex)
                {
                    UtilDialog.error( getTopLevelAncestor(), invalidServiceNameMsg, errorTitle);
                    return;
                }
                checkName( content, NAME_LENGTH, serviceNameMsg, true);
                fireContentStatus( getContentState());
            }

            public void insertUpdate(DocumentEvent ev)
            {
                if ( doneInit == false)
                    return;
                int len = ev.getDocument().getLength();
                String content = "";
                try
                {
                    content = ev.getDocument().getText( 0, len);
                }
                catch ( Exception ex)
                {
                    UtilDialog.error( getTopLevelAncestor(), invalidServiceNameMsg, errorTitle);
                    return;
                }
                checkName( content, NAME_LENGTH, serviceNameMsg, true);
                fireContentStatus( getContentState());
            }

            public void removeUpdate(DocumentEvent ev)
            {
                if ( doneInit == false)
                    return;
                fireContentStatus( getContentState());
            }

        };
        txtSvcName.getDocument().addDocumentListener( txtSvcNameDocListener);

        // Mirrors the service name listener for the access concentrator field, using the access
        // concentrator texts in its dialogs.
        DocumentListener txtACNameDocListener = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent ev)
            {
                if ( doneInit == false)
                    return;
                int len = ev.getDocument().getLength();
                String content = "";
                try
                {
                    content = ev.getDocument().getText( 0, len);
                }
                catch ( Exception ex)
                {
                    UtilDialog.error( getTopLevelAncestor(), invalidAccessMsg, errorTitle);
                    return;
                }
                checkName( content, NAME_LENGTH, accessConcentratorMsg, true);
                fireContentStatus( getContentState());
            }

            public void insertUpdate(DocumentEvent ev)
            {
                if ( doneInit == false)
                    return;
                int len = ev.getDocument().getLength();
                String content = "";
                try
                {
                    content = ev.getDocument().getText( 0, len);
                }
                catch ( Exception ex)
                {
                    UtilDialog.error( getTopLevelAncestor(), invalidAccessMsg, errorTitle);
                    return;
                }
                checkName( content, NAME_LENGTH, accessConcentratorMsg, true);
                fireContentStatus( getContentState());
            }

            public void removeUpdate(DocumentEvent ev)
            {
                if ( doneInit == false)
                    return;
                fireContentStatus( getContentState());
            }

        };
        txtACName.getDocument().addDocumentListener( txtACNameDocListener);

    }

    /**
     * Runs once at the end of construction to match row visibility to the selected mode and to
     * report whether both names are within length.
     */
    private void initializeState()
    {
        guiComponentsState();
        fireContentStatus( getContentState());
    }

    /**
     * Walks ifObj down to its PPPoE client settings. If the physical interface, external interface
     * or PPPoE client is absent, Always On is selected, the lower spinners get 6, 10 and 0, and
     * the name fields stay empty. Each stored number is clamped into its spinner's range before
     * display.
     */
    private void populateValues()
    {
        PhysicalIfObj phyIntfObj = ifObj.getPhysicalIfObj();
        ExternalIfObj extIntfObj = null;
        if ( phyIntfObj != null)
            extIntfObj = phyIntfObj.getExternalIfObj();

        if ( null == extIntfObj)
        {
            rdbAlwaysOn.setSelected( true);
        }
        else
        {
            // This client object supplies the mode, retry delay and idle timeout; the LCP echo
            // values and the names are read in the second block below.
            PPPoEclientObj ppp = extIntfObj.getPppoeClientObj();
            if ( null == ppp)
            {
                rdbAlwaysOn.setSelected( true);
            }
            else
            {
                if ( ppp.getDialOnDemand() == true)
                    rdbDialOnDemand.setSelected( true);
                else
                    rdbAlwaysOn.setSelected( true);

                // Example: a stored retry delay of 5000 is shown as 3600, and -5 is shown as 0.
                int delay = ppp.getRetryDelay();
                if ( delay < 0)
                    delay = 0;
                else if ( delay > 3600)
                    delay = 3600;
                spnAutoReconnect.setValue( new Integer( delay));

                int idle = ppp.getIdleTimeout();
                if ( idle < 0)
                    idle = 0;
                else if ( idle > 60)
                    idle = 60;
                spnPPPoETO.setValue( new Integer( idle));
            }
        }

        // These defaults apply on every path and are overwritten below only when a PPPoE client
        // exists.
        spnPPPoERetryNum.setValue( new Integer( 6));
        spnPPPoERetryIntrvl.setValue( new Integer( 10));
        spnPPPoEReauthIntrvl.setValue( new Integer( 0));

        if ( extIntfObj != null && extIntfObj.getPppoeClientObj() != null)
        {
            PPPoEclientObj ppp = extIntfObj.getPppoeClientObj();
            // A stored retry count of 0 is raised to 1, the lowest tries value the spinner allows.
            int retry = ppp.getRetry();
            if ( retry < 1)
                retry = 1;
            else if ( retry > 60)
                retry = 60;
            spnPPPoERetryNum.setValue( new Integer( retry));

            int interval = ppp.getRetryItvl();
            if ( interval < 0)
                interval = 0;
            else if ( interval > 1200)
                interval = 1200;
            spnPPPoERetryIntrvl.setValue( new Integer( interval));

            int timeout = 0;
            if ( timeout < 0)
                timeout = 0;
            else if ( timeout > 7200)
                timeout = 7200;
            timeout = timeout / 60;
            spnPPPoEReauthIntrvl.setValue( new Integer( timeout));

            txtSvcName.setText( ppp.getServiceName());
            txtACName.setText( ppp.getACName());
        }
    }

    /**
     * Writes the current widget values into the clone, creating an ExternalIfObj of type PPPoE and
     * a PPPoEclientObj when they are missing, so a plain interface becomes a PPPoE one. The
     * physical interface is not null-checked; if it is null the call throws and ok() returns 1.
     * ok() runs this only after validateValues has passed.
     */
    private void syncValues()
    {
        PhysicalIfObj phyIntfObj = cloneObj.getPhysicalIfObj();

        ExternalIfObj extIntfObj = phyIntfObj.getExternalIfObj();
        if ( null == extIntfObj)
        {
            extIntfObj = new ExternalIfObj();
            extIntfObj.setType( "PPPoE"); 
            phyIntfObj.setExternalIfObj( extIntfObj);
        }

        PPPoEclientObj ppp = extIntfObj.getPppoeClientObj();
        if ( null == ppp)
        {
            ppp = new PPPoEclientObj();
            extIntfObj.setPppoeClientObj( ppp);
        }

        // Both timing values are written whatever the mode, so the hidden row's value is stored as
        // well.
        ppp.setDialOnDemand( rdbDialOnDemand.isSelected());
        ppp.setIdleTimeout( ((IntSpinner) spnPPPoETO).getLegalValue());
        ppp.setRetryDelay( ((IntSpinner) spnAutoReconnect).getLegalValue());
        ppp.setRetry( ((IntSpinner) spnPPPoERetryNum).getLegalValue());
        ppp.setRetryItvl( ((IntSpinner) spnPPPoERetryIntrvl).getLegalValue());
        ((IntSpinner) spnPPPoEReauthIntrvl).getLegalValue();

        // Names are trimmed before storing, which matches the trimmed length check in
        // getContentState.
        ppp.setServiceName( txtSvcName.getText().trim());
        ppp.setACName( txtACName.getText().trim());
    }

    /**
     * Returns the original object, which holds the edited values only after ok() has returned 0.
     */
    public Object getUserObject()
    {
        return ifObj;
    }

    /**
     * Always On shows the initialization retry interval row; Dial-on-Demand shows the inactivity
     * timeout row.
     */
    private void guiComponentsState()
    {
        pnlAutoReconnect.setVisible( rdbAlwaysOn.isSelected());
        pnlPPPoETO.setVisible( rdbDialOnDemand.isSelected());
    }

    /**
     * Silent check: it returns true only when both trimmed names have at most NAME_LENGTH
     * characters. It shows no dialog, so it can run on every keystroke and mode change.
     */
    public boolean getContentState()
    {
        Color bgcolor = UIManager.getColor("Label.foreground");

        // The service name is checked first; if it fails, false is returned without checking the
        // other field.
        boolean state = checkName( txtSvcName.getText().trim(), NAME_LENGTH, serviceNameMsg, false);
        if ( state == false)
            return state;
        state = checkName( txtACName.getText().trim(), NAME_LENGTH, accessConcentratorMsg, false);
        if ( state == false)
            return state;

        return state;
    }

    /**
     * Fired by either radio button. It is ignored during construction; afterwards it updates row
     * visibility and re-reports the content state, and any exception is logged instead of reaching
     * Swing.
     */
    public void actionPerformed(ActionEvent ev)
    {
        if ( doneInit == false)
            return;
        try
        {
            guiComponentsState();
            fireContentStatus( getContentState());
        }
        catch ( Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure, showing one dialog and focusing the
     * spinner concerned. The order is: name lengths, the spinner for the selected mode only, LCP
     * echo timeout, LCP echo failure, then the reauth interval.
     */
    private boolean validateValues()
    {
        // Re-evaluates the names at commit time with a general dialog; the per-field length dialog
        // appears only while typing.
        if ( getContentState() == false)
        {
            UtilDialog.error( getTopLevelAncestor(), notInValidStateMsg, errorTitle);
            return false;
        }

        String errMsg = "";
        if ( rdbAlwaysOn.isSelected() == true)
        {
            String prefix = ppoeInitMsg;
            // A null return from containValidValue means the entry is valid; any other value is
            // error text placed at {0} of the prefix pattern.
            errMsg = ((IntSpinner) spnAutoReconnect).containValidValue();
            if ( errMsg != null)
            {
                Object[] msgArgs = {errMsg};
                String msg = MessageFormat.format( prefix, msgArgs);
                UtilDialog.error( getTopLevelAncestor(), msg, errorTitle);
                spnAutoReconnect.requestFocusInWindow();
                return false;
            }
        }
        else
        {
            String prefix = inactiveTimeoutMsg;
            errMsg = ((IntSpinner) spnPPPoETO).containValidValue();
            if ( errMsg != null)
            {
                Object[] msgArgs = {errMsg};
                String msg = MessageFormat.format( prefix, msgArgs);
                UtilDialog.error( getTopLevelAncestor(), msg, errorTitle);
                spnPPPoETO.requestFocusInWindow();
                return false;
            }
        }

        String prefix = lcpEchoTimeoutMsg;
        errMsg = ((IntSpinner) spnPPPoERetryIntrvl).containValidValue();
        if ( errMsg != null)
        {
            Object[] msgArgs = {errMsg};
            String msg = MessageFormat.format( prefix, msgArgs);
            UtilDialog.error( getTopLevelAncestor(), msg, errorTitle);
            spnPPPoERetryIntrvl.requestFocusInWindow();
            return false;
        }

        prefix = lcpEchoFailureMsg;
        errMsg = ((IntSpinner) spnPPPoERetryNum).containValidValue();
        if ( errMsg != null)
        {
            Object[] msgArgs = {errMsg};
            String msg = MessageFormat.format( prefix, msgArgs);
            UtilDialog.error( getTopLevelAncestor(), msg, errorTitle);
            spnPPPoERetryNum.requestFocusInWindow();
            return false;
        }

        prefix = ppoeReauthIntervalMsg;
        errMsg = ((IntSpinner) spnPPPoEReauthIntrvl).containValidValue();
        if ( errMsg != null)
        {
            Object[] msgArgs = {errMsg};
            String msg = MessageFormat.format( prefix, msgArgs);
            UtilDialog.error( getTopLevelAncestor(), msg, errorTitle);
            spnPPPoEReauthIntrvl.requestFocusInWindow();
            return false;
        }
        return true;
    }
 
  /**
   * Returns 0 when the values pass validation and are committed, and 1 when validation fails or
   * anything throws. ifObj is touched only in the copyContentTo step, after validation and syncing
   * have succeeded.
   */
  public int ok()
  {
      try {
          if ( false == validateValues() )
              return 1; 
           
          syncValues();
          // The clone keeps the synced values after the copy, so a later ok() call syncs into it
          // again and copies again.
          this.cloneObj.copyContentTo (this.ifObj);        
          
          return 0;
      }
      catch( Throwable e ) {
          e.printStackTrace();
          logger.error(e.getMessage(),e);
          return 1;           
      }       
  }
  
  /**
   * Checks the length of the passed string against a maximum
   * @param st
   * @param maxSize
   * @param prefixMsg - the prefix message for the dialog error message
   * @param bDialog - flag to pop up a dialog if check fails
   * @return true if passes
   */
    private boolean checkName(String st, int maxSize, String prefixMsg, boolean bDialog)
    {
        // Compares the String.length char count. Example: 256 characters against maxSize 255
        // fails, and with bDialog set the default pattern yields "Service name  cannot exceed 255
        // characters." The document listeners pass true; getContentState passes false.
        int len = st.length();
        
        if (len > maxSize)
        {
            if (bDialog)
            {
                Object[] msgArgs = {prefixMsg, new Integer(maxSize)};
                String msg = MessageFormat.format(this.cantExceedMsg, msgArgs);
                UtilDialog.error ( this.getTopLevelAncestor(), msg, this.errorTitle);
            }
            return false;
        }
        
        return true;
    }
    
}
