package com.oblato.vpm.ui.config.gwc;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Property pane for one access point: a fixed header with name, location, model and serial number
 * above two tabs, Settings and Radios. Which controls are built depends on the OS version checks
 * made through propManager, so that field must be set before uiComponents runs.
 */
public class AccessPointConfigPane extends AbstractPropPane {
	/* Strings for GUI labels */
	private static String radio1SettingsText;
	private static String radio2SettingsText;
	private static String settingsTabText;
	private static String radiosTabText;

	private JTabbedPane paneTab = new JTabbedPane();
	private JPanel pnlSettings = new JPanel();
	private JPanel pnlRadios = new JPanel();

	/* JComponents for Settings panel */
	/* Labels */
	private final JLabel lblName = new JLabel(nameText);
	private final JLabel lblModel = new JLabel(modelText);
	private final JLabel lblSN = new JLabel(snText);
	private final JLabel lblSyslogServer = new JLabel(sysServerIPText, SwingConstants.RIGHT);
	private final JLabel lblNetworkSettings = new JLabel(networkSettingsText);
	private final JLabel lblLocation = new JLabel(locationText);
	private final JLabel lblIpAddress = new JLabel(ipAddressText, SwingConstants.RIGHT);
	private final JLabel lblIpSubnetMask = new JLabel(ipSubnetMaskText, SwingConstants.RIGHT);
	private final JLabel lbldefaultGw = new JLabel(defaultGatewayText, SwingConstants.RIGHT);
	private final JLabel lblMgmtVlanId = new JLabel(mgmtVlanIdText, SwingConstants.RIGHT);
	
	/* Check boxes */
	private final JCheckBox chkEnableSyslog = new JCheckBox(enableSyslogText);
	private final JCheckBox chkEnableMgmtVlan = new JCheckBox(enableMgmtVlanText);
	private final JCheckBox chkstealthLeds = new JCheckBox(stealthLedsText);
	private final JCheckBox chkOutdoorOnly = new JCheckBox(outdoorOnlyText);
	private final JCheckBox chkDisableDfs = new JCheckBox(disableDfsText);
	
	/* Integer spinner */
	private final IntSpinner spinVlanId = new IntSpinner(4094, 1, 4094, 1);
	
	/* Fast roaming items */
	private final JLabel lblNewQuincySettings = new JLabel(newQuincySettingsText);
	private final JCheckBox chkEnableFastHandover = new JCheckBox(enableFastHandoverText);
	private final JLabel lblFastHandoverThresh = new JLabel(fastHandoverThreshText, SwingConstants.RIGHT);
	private final IntSpinner spinFastHandoverThresh = new IntSpinner(-85, -100, -60, 1);

	/* Band steering and network mode items */
	private final JCheckBox chkBandsteering = new JCheckBox(enableBandsteeringText);
	private final JRadioButton rbtnDhcp = new JRadioButton(dhcpText);
	private final JRadioButton rbtnStatic = new JRadioButton(staticText);
	private final JLabel lblSteeringRssiThreshold = new JLabel(steeringRssiThresholdText, SwingConstants.RIGHT);
	private final IntSpinner spinSteeringRssiThreshold = new IntSpinner(-70, -85, -60, 1);
	private final JLabel lblSteeringAttemptsThreshold = new JLabel(steeringAttemptsThresholdText, SwingConstants.RIGHT);
	private final IntSpinner spinSteeringAttemptsThreshold = new IntSpinner(2, 1, 5, 1);
	private final JLabel lblSteeringBlackoutPeriod = new JLabel(steeringBlackoutPeriodText, SwingConstants.RIGHT);
	private final IntSpinner spinSteeringBlackoutPeriod = new IntSpinner(15, 10, 60, 1);
	private final JLabel lblRoamInitiationThresholdInterval = new JLabel(roamInitiationThresholdIntervalText, SwingConstants.RIGHT);
	private final IntSpinner spinRoamInitiationThresholdInterval = new IntSpinner(10, 5, 900, 1);
	private final JLabel lblRoamInitiationThresholdPackets = new JLabel(roamInitiationThresholdPacketsText, SwingConstants.RIGHT);
	private final IntSpinner spinRoamInitiationThresholdPackets = new IntSpinner(5, 5, 500, 1);

	/* JTextFields */
	private final JTextField txtName = new JTextField(20);
	private final JComboBox cbxApModel = new JComboBox();	
	private final JTextField txtSerialNumber = new JTextField(20);
	private final IPTextField txtSyslogIP = new IPTextField();
	private final JTextField txtLocation = new JTextField(16);
	private final IPTextField txtIpAddress = new IPTextField();
	private final IPTextField txtSubnetMask = new IPTextField();
	private final IPTextField txtDefaultGateway = new IPTextField();
	
	/* Panels */
	private final JPanel pnlStatic = new JPanel();
	
	private final JPanel pnl24GWireless = new JPanel();
	private final JPanel pnl5GWireless = new JPanel();
	private IPropertyManager propManager;
	
	private final int LABEL_WIDTH = labelWidth;

	private boolean isBelowVersion119Flag = false;
	
	/**
	 * Builds the whole pane. The order of the add calls is the order the rows appear. Each version
	 * check decides whether a control is attached at all; controls that are skipped are still
	 * created as fields but never shown.
	 */
	private void uiComponents() throws Exception
	{
	    // A 7-pixel vertical gap separates the header from the tabs.
	    setLayout( new BorderLayout(0,7));
	    
	    Dimension ourDimension;
	    
	    /* -----------------------------------------------------------------
		 * Set up the layout of the header pane
		 * -----------------------------------------------------------------
		 */
		JPanel headerPanel = new JPanel( new GridBagLayout() );
		add( headerPanel, BorderLayout.NORTH );
		
	    // Header fields are fixed at 270x22 so name, location, model and serial line up at the
	    // same width.
	    ourDimension = new Dimension(270, 22);
	    
		// Add the name fields
	    setFixedSize( txtName, ourDimension );
		headerPanel.add( lblName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
													new Insets(0, 0, 5, 0), 0, 0 ) );
	    headerPanel.add( txtName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
	    											new Insets(0, 3, 3, 0), 0, 0 ) );
		// Only this glue column has weightx 1.0, so it takes all extra width. The labels and
		// fields stay left-aligned at their fixed size instead of stretching.
		headerPanel.add( Box.createHorizontalGlue(), new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
														new Insets(0,0,0,0), 0, 0 ) );
		
	    // Add the location fields
	    setFixedSize( txtLocation, ourDimension );
		headerPanel.add( lblLocation, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        											new Insets(0, 0, 5, 0), 0, 0 ) );
		headerPanel.add( txtLocation, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        											new Insets(0, 3, 3, 0), 0, 0 ) );
		headerPanel.add( Box.createHorizontalGlue(), new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        												new Insets(0,0,0,0), 0, 0 ) );
		// Add the dropdown models fields
	    setFixedSize( cbxApModel, ourDimension );
		headerPanel.add( lblModel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        											new Insets(0, 0, 5, 0), 0, 0 ) );
		headerPanel.add( cbxApModel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        											new Insets(0, 3, 3, 0), 0, 0 ) );
		headerPanel.add( Box.createHorizontalGlue(), new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        												new Insets(0,0,0,0), 0, 0 ) );
		
		// Add the serial number fields
		setFixedSize( txtSerialNumber, ourDimension );
		headerPanel.add( lblSN, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        										new Insets(0, 0, 5, 0), 0, 0 ) );
		headerPanel.add( txtSerialNumber, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
		        												new Insets(0, 3, 3, 0), 0, 0 ) );
		headerPanel.add( Box.createHorizontalGlue(), new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
														new Insets(0,0,0,0), 0, 0 ) );
	    
		/* -----------------------------------------------------------------
		 * Set up the layout of the Tab pane portion
		 * -----------------------------------------------------------------
		 */

		this.add( paneTab, BorderLayout.CENTER );
		// Settings is tab index 0 and Radios index 1, following the order of these calls.
		paneTab.addTab( settingsTabText, null, pnlSettings );
		paneTab.addTab( radiosTabText, null, pnlRadios );
		
		/* -----------------------------------------------------------------
		 * Set up the layout of the Settings pane portion
		 * -----------------------------------------------------------------
		 */
		pnlSettings.setBorder( new EmptyBorder( 7, 7, 7, 7 ) );
		// Two equal columns: the left holds the VLAN, steering and roaming rows, the right holds
		// the DHCP/static network settings.
		pnlSettings.setLayout( new GridLayout( 1, 2 ) );
		
		// This is the panel on the left hand side of Settings tab
		VerticalFlowLayout fl = new VerticalFlowLayout();
		fl.setHgap( 0 );
		fl.setVgap( 0 );
		// Rows stretch to the panel width but stack at the top rather than spreading down the tab.
		fl.setHorizontalFill( true );
		fl.setVerticalFill( false );
		JPanel panel = new JPanel( fl );
		pnlSettings.add( panel );
		
		// default dimensions of lables
		ourDimension = new Dimension(LABEL_WIDTH, 22);
        
		/* Syslog server */
		JPanel pnlSyslog = new JPanel();
		JPanel pnlSysIP = new JPanel( new FlowLayout( FlowLayout.LEFT, 2, 1) );
		
		// Syslog settings are only shown below 12.6
		if(!ConfigUtils.isOSCompat_12_6_plus(this.propManager)){
			pnlSyslog.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0) );
			pnlSyslog.add( chkEnableSyslog );
			
			panel.add( pnlSyslog );
			panel.add( pnlSysIP );
			
			setFixedSize( lblSyslogServer, ourDimension );
			
			pnlSysIP.add( lblSyslogServer );
			pnlSysIP.add( txtSyslogIP );
		}
		
		/* mgmt Vlan */
		JPanel pnlMgmtVlan = new JPanel();
		pnlMgmtVlan.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 1) );
		pnlMgmtVlan.add( chkEnableMgmtVlan );
		
		panel.add( pnlMgmtVlan );
		JPanel pnlMgmtVlanId = new JPanel( new FlowLayout( FlowLayout.LEFT, 2, 1) );
		panel.add( pnlMgmtVlanId );
		
		setFixedSize( lblMgmtVlanId, ourDimension);
		pnlMgmtVlanId.add( lblMgmtVlanId );
		pnlMgmtVlanId.add( spinVlanId );
		
		// Everything in this block, including the band steering and roaming rows, is skipped when
		// the flag is set. Only management VLAN stays.
		if( !isBelowVersion119Flag ) {
			// add stealth leds
			panel.add( chkstealthLeds );
			
			// add outdoor only and disable dfs
			if(ConfigUtils.isBelowVersion120(propManager))
			{
				panel.add( chkOutdoorOnly );
				panel.add( chkDisableDfs );
			}
		
			// Fast roaming items only below 12.0, band steering thresholds otherwise
			if( ConfigUtils.isBelowVersion120(propManager) ) {
	            panel.add( Box.createVerticalStrut( 7 ) );
	            panel.add( lblNewQuincySettings );
	            panel.add( chkEnableFastHandover );
	            
	            JPanel pnlFastHandoff = new JPanel( new FlowLayout( FlowLayout.LEFT, 2, 1) );
	            panel.add( pnlFastHandoff );
	            
	            setFixedSize( lblFastHandoverThresh, ourDimension);
	            pnlFastHandoff.add( lblFastHandoverThresh );
	            pnlFastHandoff.add( spinFastHandoverThresh );
	            
	            // add band steering support
	            panel.add( chkBandsteering );
	        }
			else
			{
				setFixedSize(this.lblSteeringRssiThreshold, ourDimension);
				setFixedSize(this.lblSteeringAttemptsThreshold, ourDimension);
				setFixedSize(this.lblSteeringBlackoutPeriod, ourDimension);
				setFixedSize(this.lblRoamInitiationThresholdInterval, ourDimension);
				setFixedSize(this.lblRoamInitiationThresholdPackets, ourDimension);
				
				// Panels for a layout space
				panel.add(new JLabel("  "));
				
				JPanel panelSteeringRssi = new JPanel();
				panelSteeringRssi.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
				panelSteeringRssi.add(this.lblSteeringRssiThreshold);
				panelSteeringRssi.add(this.spinSteeringRssiThreshold);
				panel.add(panelSteeringRssi);
				
				JPanel panelSteeringAttempt = new JPanel();
				panelSteeringAttempt.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
				panelSteeringAttempt.add(this.lblSteeringAttemptsThreshold);
				panelSteeringAttempt.add(this.spinSteeringAttemptsThreshold);
				panel.add(panelSteeringAttempt);
	
				JPanel panelSteeringBlackout = new JPanel();
				panelSteeringBlackout.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
				panelSteeringBlackout.add(this.lblSteeringBlackoutPeriod);
				panelSteeringBlackout.add(this.spinSteeringBlackoutPeriod);
				panel.add(panelSteeringBlackout);
				
				JPanel panelRlirterval = new JPanel();
				panelRlirterval.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
				panelRlirterval.add(this.lblRoamInitiationThresholdInterval);
				panelRlirterval.add(this.spinRoamInitiationThresholdInterval);
				panel.add(panelRlirterval);
	
				JPanel panelRlirPackets = new JPanel();
				panelRlirPackets.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
				panelRlirPackets.add(this.lblRoamInitiationThresholdPackets);
				panelRlirPackets.add(this.spinRoamInitiationThresholdPackets);
				panel.add(panelRlirPackets);
			}
		}

		pnlSettings.add( pnlStatic );	// add the static panel
		
		// Set up the Panel with the different layout manager for DHCP vs. Static (component)
		VerticalFlowLayout fl2 = new VerticalFlowLayout();
		fl2.setHgap( 0 );
		fl2.setVgap( 0 );
		fl2.setHorizontalFill( true );
		fl2.setVerticalFill( false );
		pnlStatic.setLayout( fl2 );
		
		// add the DHCP/Static radio buttons
		ButtonGroup bgDhcpStatic = new ButtonGroup();
		bgDhcpStatic.add( rbtnDhcp );
		bgDhcpStatic.add( rbtnStatic );
		
		JPanel pnlDhcpStatic = new JPanel();
		pnlDhcpStatic.setLayout( new FlowLayout( FlowLayout.CENTER, 6, 0 ) );
		pnlDhcpStatic.add( lblNetworkSettings );
		pnlDhcpStatic.add( rbtnDhcp );
		pnlDhcpStatic.add( rbtnStatic );
		pnlStatic.add( pnlDhcpStatic );
        
		// Right-column labels are 130 wide so the three IP fields line up.
		ourDimension = new Dimension(130, 22);
		pnlStatic.setLayout( fl2 );
		
	    JPanel pnlTmp;
	    pnlTmp = new JPanel();
	    pnlTmp.setLayout( new FlowLayout( FlowLayout.LEFT, 6, 1 ) );
	    setFixedSize( lblIpAddress, ourDimension );
	    pnlTmp.add( lblIpAddress );
	    pnlTmp.add( txtIpAddress );
	    pnlStatic.add( pnlTmp );
	    
	    pnlTmp = new JPanel();
	    pnlTmp.setLayout( new FlowLayout( FlowLayout.LEFT, 6, 1 ) );
	    setFixedSize( lblIpSubnetMask, ourDimension );
	    pnlTmp.add( lblIpSubnetMask );
	    pnlTmp.add( txtSubnetMask );
	    pnlStatic.add( pnlTmp );
	    
	    pnlTmp = new JPanel();
	    pnlTmp.setLayout( new FlowLayout( FlowLayout.LEFT, 6, 1 ) );
	    setFixedSize( lbldefaultGw, ourDimension );
	    pnlTmp.add( lbldefaultGw );
	    pnlTmp.add( txtDefaultGateway );
	    pnlStatic.add( pnlTmp );
	    
	    /* -----------------------------------------------------------------
	     * Set up the layout of the Radios pane
	     * -----------------------------------------------------------------
	     */
	    pnlRadios.setBorder( new EmptyBorder( 7, 7, 7, 7 ) );
	    
	    createWirelessPanels();
	    
		// The 2.4 GHz panel goes in the left half and 5 GHz in the right, in equal widths.
		pnlRadios.setLayout( new GridLayout( 1, 2 ) );
		pnlRadios.add(pnl24GWireless);
		pnlRadios.add(pnl5GWireless);
	}	// End uiComponents()

	/**
	 * Sets minimum, preferred and maximum to the same size. That way GridBagLayout
	 * (min/preferred), FlowLayout (preferred) and BoxLayout (maximum) all keep the component at
	 * exactly this size.
	 */
	private void setFixedSize(final JComponent component, final Dimension dimension) {
		component.setMaximumSize( dimension );
 		component.setMinimumSize( dimension );
 		component.setPreferredSize( dimension );
	}
	
	// Builds the 2.4 GHz and 5 GHz radio panels of the Radios tab
	private void createWirelessPanels()
	{
		// Six pairs are always added: band, wireless mode, channel, the View Channel spacer row,
		// HT mode and TX power.
		int numRows = 6;
		
		JPanel panel24G;
		JScrollPane scrollPane;
		
		/*
		 * Set up the Panel the 2.4G SSID
		 */
		/* Left hand table */
	    panel24G = new JPanel( new SpringLayout() );
	    
	    if( !isBelowVersion119Flag )
	    {
		    panel24G.add( lblCountry );
		    panel24G.add( lblCountryName );
		    numRows = 7;
	    }
	    panel24G.add( lblBand );
	    panel24G.add( cbxBandClass );
	    panel24G.add( lblWirelessMode24G );
	    panel24G.add( cbxWirelessMode24G );
	    panel24G.add( lblChannel24G );
	    panel24G.add( cbxChannel24G );
	    // The empty label fills the label column so the View Channel button sits under the value
	    // column and the pairs stay aligned.
	    panel24G.add ( new JLabel() );
	    panel24G.add( btnViewChannel24G );
	    panel24G.add( lblChannelHtMode24G );
	    panel24G.add( cbxChannelHtMode24G );
	    
	    if( ConfigUtils.isBelowVersion120(propManager)) {
	        panel24G.add( lblRate24G );
		    panel24G.add( cbxRate24G );
		    numRows++;
	    }
	    panel24G.add( lblTxpower24G );
	    panel24G.add( cbxTxpower24G );
	    
	    // Client limit needs both conditions, and each one adds its own row to numRows.
	    if( !isBelowVersion119Flag && ConfigUtils.isBelowVersion120(propManager))
	    {
		    panel24G.add( lblClientLimit24G );
		    panel24G.add( cbxClientLimit24G );
		    numRows++;
	   	}
	    
	    // The row count must equal the number of label/value pairs added above, because
	    // SpringUtilities lays children out two per row in add order. It is 6 fixed rows, plus
	    // country, rate and client limit when they are present, for 9 at most. A wrong count
	    // misaligns the grid.
	    SpringUtilities.makeCompactGrid(panel24G, numRows, 2, 0, 0, 5, 3);
	    
	    tblSsid24G.setModel(tblModelSsid24G);
	    tblSsid24G.setShowGrid(false);
		
		scrollPane = new JScrollPane(tblSsid24G);
		// A white viewport makes the empty area under the last SSID row match the table
		// background.
		scrollPane.getViewport().setBackground(Color.white);
		
		JPanel panelSsid = new JPanel();
		panelSsid.setLayout(new BoxLayout(panelSsid, BoxLayout.PAGE_AXIS));
		panelSsid.add( scrollPane );
		panelSsid.add( Box.createVerticalStrut(5) );
		panelSsid.add( cbxSsid24G );
		cbxSsid24G.setRenderer(new ListCellRenderWithTooltip(cbxSsid24G.getRenderer()));
		
		JPanel panelBtns = new JPanel();
		panelBtns.setLayout(new BoxLayout(panelBtns, BoxLayout.PAGE_AXIS));
		panelBtns.add( btnRemove24G );
		// Glue keeps Remove at the top and pushes Add to the bottom of the button column.
		panelBtns.add( Box.createVerticalGlue() );
		panelBtns.add( btnAdd24G );
		// Horizontal insets of 24 widen the Add button.
		btnAdd24G.setMargin( new Insets(1,24,1,24) );
	    
	    /** ----------------------------------------------------------
	     * Create the "outer" panel/layout/add components
	     * -----------------------------------------------------------*/
	    JPanel panelOuter = new JPanel();
	    panelOuter.setLayout( new GridBagLayout() );
	    // The SSID list gets all extra space in both directions. The button column gets only
	    // vertical space, so it stretches to the list height and the glue can separate the
	    // buttons.
	    panelOuter.add(panelSsid, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	    											new Insets(0, 0, 0, 0), 0, 0 ) );
	    panelOuter.add(panelBtns, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
	    											new Insets(0, 5, 0, 0), 0, 0 ) );
	    
	    /* --------------------------------------------------------------------- */
	    /* -------------------- Set up the "Radio Options" panel ------------ */
	    TitledBorder tb = BorderFactory.createTitledBorder(radio1SettingsText);	    
	    // The empty inner border adds 5 pixels left and right and 2 at the bottom inside the
	    // titled frame.
	    pnl24GWireless.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(0, 5, 2, 5)));
	    pnl24GWireless.setLayout(new BoxLayout(pnl24GWireless, BoxLayout.PAGE_AXIS));
	    pnl24GWireless.add(panel24G);
	    // A 10-pixel gap separates the settings grid from the SSID list.
	    pnl24GWireless.add(Box.createVerticalStrut(10));
	    pnl24GWireless.add(panelOuter);

	    /*
	     * Set up the Panel the 5G SSID
	     */
	    /* Right hand table */
	    panel24G = new JPanel( new SpringLayout() );
	    // The count is reset for the 5 GHz grid. The panel24G variable is reused here for the
	    // right-hand table.
	    numRows = 6;
	    
	    if( !isBelowVersion119Flag )
	    {
		    panel24G.add( lblCountryText5GHz );
		    panel24G.add( lblCountryName5GHz );
		    numRows = 7;
	    }
	    panel24G.add( lblBandText5GHz );
	    // On 5 GHz the band is a fixed text label, not a combo box as on 2.4 GHz, but it still
	    // fills one row of the pair grid.
	    panel24G.add( lbl5GHzText );
	    panel24G.add( lblWirelessMode5G );
	    panel24G.add( cbxWirelessMode5G );
	    panel24G.add( lblChannel5G );
	    panel24G.add( cbxChannel5G );
	    panel24G.add ( new JLabel() );
	    panel24G.add( btnViewChannel5G );
	    panel24G.add( lblChannelHtMode5G );
	    panel24G.add( cbxChannelHtMode5G );
	    
	    if( ConfigUtils.isBelowVersion120(propManager))
	    {
		    panel24G.add( lblRate5G );
		    panel24G.add( cbxRate5G );
		    numRows++;
	    }
	    
	    panel24G.add( lblTxpower5G );
	    panel24G.add( cbxTxpower5G );
	    
	    if( !isBelowVersion119Flag && ConfigUtils.isBelowVersion120(propManager))
	    {
		    panel24G.add( lblClientLimit5G );
		    panel24G.add( cbxClientLimit5G );
		    numRows++;
	    }
	    
	    SpringUtilities.makeCompactGrid(panel24G, numRows, 2, 0, 0, 5, 3);
	    
	    tblSsid5G.setModel(tblModelSsid5G);
		tblSsid5G.setShowGrid(false);
		
		scrollPane = new JScrollPane(tblSsid5G);
		scrollPane.getViewport().setBackground(Color.white);	
		
		panelSsid = new JPanel();
		panelSsid.setLayout(new BoxLayout(panelSsid, BoxLayout.PAGE_AXIS));
		panelSsid.add( scrollPane );
		panelSsid.add( Box.createVerticalStrut(5) );
		panelSsid.add( cbxSsid5G );
		
		cbxSsid5G.setRenderer(new ListCellRenderWithTooltip(cbxSsid5G.getRenderer()));
		
		panelBtns = new JPanel();
		panelBtns.setLayout(new BoxLayout(panelBtns, BoxLayout.PAGE_AXIS));
		panelBtns.add( btnRemove5G );
		panelBtns.add( Box.createVerticalGlue() );
		panelBtns.add( btnAdd5G );
		btnAdd5G.setMargin( new Insets(1,24,1,24) );
	    
	    /** ----------------------------------------------------------
	     * Create the "outer" panel/layout/add components
	     * -----------------------------------------------------------*/
	    panelOuter = new JPanel();
	    panelOuter.setLayout( new GridBagLayout() );
	    panelOuter.add(panelSsid, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	    											new Insets(0, 0, 0, 0), 0, 0 ) );
	    panelOuter.add(panelBtns, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL,
	    											new Insets(0, 5, 0, 0), 0, 0 ) );
	    
	    /* --------------------------------------------------------------------- */
	    /* -------------------- Set up the "Radio Options" panel ------------ */
	    tb = javax.swing.BorderFactory.createTitledBorder(radio2SettingsText);	    
	    pnl5GWireless.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(0, 5, 2, 5)));
	    pnl5GWireless.setLayout(new BoxLayout(pnl5GWireless, BoxLayout.PAGE_AXIS));
	    pnl5GWireless.add(panel24G);
	    pnl5GWireless.add(Box.createVerticalStrut(10));
	    pnl5GWireless.add(panelOuter);
	    
	}
}
