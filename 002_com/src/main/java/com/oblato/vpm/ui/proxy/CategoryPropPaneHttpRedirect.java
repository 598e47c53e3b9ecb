/*
 * Provides a Swing panel for choosing whether HTTP traffic is redirected to an external caching
 * proxy server, and for setting that server's address and port. setArg copies an
 * HttpProxyActionObj into the checkbox and fields. The user edits them, and syncValuesFromUI
 * validates the fields and writes them back into the same object; if validation fails it shows an
 * error dialog and returns false. The checkbox drives guiComponentsState, which enables or
 * disables the address and port controls. A private flag chooses between an IPv4-only address
 * field and a combined IPv4/IPv6 host field, and the layout, loading, validation and saving all
 * branch on that same flag.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.DualIPv4IPv6HostField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IntTextField;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Edits are written straight into the instance passed to setArg; the panel keeps no separate copy
 * of the values.
 */
public class CategoryPropPaneHttpRedirect extends JPanel implements ICategoryPropPane
{
	/** Logger */
	static Logger	logger	= Logger.getLogger( CategoryPropPaneSmtpEsmtpSettings.class );

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;
    
    private static String ckbBoxEnableRedirectLbl;
    private static String cachingProxyServerInfoLbl;
    private static String ipAddrLbl;
    private static String addrIPv6Note;
    private static String portLbl;
    private static String invalidIpMsg;
    private static String invalidIPv4IPv6Msg;
    private static String invalidPortMsg;
    private static String enterPortMsg;
    private static String descriptionLbl;
    
    /**
     * Runs when the class loads, before any instance exists, so the instance field initializers
     * below read the finished strings. Defaults are set first, so the labels still have English
     * text if loading the bundle throws; that failure is only logged.
     */
    static
    {
        try
        {
            resourceDefaults();  // Set defaults
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();  // Set localized strings, if available
        }
        catch (Throwable ee)
        {
            logger.error( ee.getMessage() , ee );
        }
    }

	// //////////////////////////////////////////////////////////////////////////
	// Constants
	// //////////////////////////////////////////////////////////////////////////
    final static private int MAX_PORT_NO = 65535;

	// //////////////////////////////////////////////////////////////////////////
	// Instance vars
	// //////////////////////////////////////////////////////////////////////////
	final IPropertyManager propManager;
    /**
     * Null until setArg runs. syncValuesFromUI dereferences it once validation passes, so setArg
     * must be called first.
     */
    private HttpProxyActionObj httpProxyActionObj;
    
    // When false, only the IPv4 address field is used for the server address.
    private boolean	supportIPv6InServerAddr = false;
    
    // UI components
    private JLabel lblTitle = new JLabel("");
    /**
     * Each label reads its static string once, when the panel is constructed; changing the static
     * strings later does not relabel existing panels.
     */
    private JLabel lblDescr = new JLabel(descriptionLbl);
    private JCheckBox ckbBoxEnableRedirect = new JCheckBox(ckbBoxEnableRedirectLbl);
    private Border border             = null;
    private JLabel lblAddress         = new JLabel(ipAddrLbl);
    
    /**
     * Added to the layout only when the IPv6-capable address field is in use.
     */
    private JLabel lblAddressIPv6Note = new JLabel(addrIPv6Note);
    /**
     * Holds the address when IPv6 support is off; txtAddrIPv4OrIPv6 below holds it when support is
     * on.
     */
    private IPTextField txtAddress     = new IPTextField();
    private DualIPv4IPv6HostField txtAddrIPv4OrIPv6 = new DualIPv4IPv6HostField();
    /**
     * The label is formatted once with MAX_PORT_NO, so the default "Port (1-{0}):" becomes "Port
     * (1-65535):". A localized portLbl needs the {0} placeholder to show the limit.
     */
    private JLabel lblPort = new JLabel(MessageFormat.format(portLbl,
                                                             new Object[] {
                                                                 String.valueOf(MAX_PORT_NO) }));
    /**
     * An empty port field stands for "no port". setArg leaves it empty when the stored port is 0.
     */
    private IntTextField txtPort = new IntTextField();
    
    // //////////////////////////////////////////////////////////////////////////
	// Constructors
    // //////////////////////////////////////////////////////////////////////////
    public CategoryPropPaneHttpRedirect(IPropertyManager manager)
	{
		propManager = manager;
        try
        {
            // jbInit reads supportIPv6InServerAddr to choose which address field to lay out, so
            // the flag must have its final value before this call.
            jbInit();
            initialize();
            
            // The checkbox starts unselected, so this disables the address and port controls until
            // setArg or the user ticks the box.
            guiComponentsState();
        }
        catch (Throwable ee)
        {
            // Note: That an exception is thrown here is an error against the programmer, not user.
            ee.printStackTrace();
            // Any failure is logged and swallowed, so the constructor still returns a panel,
            // possibly only partly built.
            logger.error( ee.getMessage() , ee );
        }
	}

    // //////////////////////////////////////////////////////////////////////////
    // ICategoryPropPane interface implementations
	// //////////////////////////////////////////////////////////////////////////
	public CategoryPropPaneHttpRedirect( IPropertyManager manager, String title, Object arg )
	{
		// Builds the panel first. setTitle then ignores a null title, and setArg asserts that arg
		// is an HttpProxyActionObj.
		this( manager );
        
		setTitle( title );
		setArg( arg );
	}

	/**
	 * The parameter is passed straight to setEnabled: true makes the checkbox, both address fields
	 * and the port field editable, false makes them read-only. Labels are not touched, and a later
	 * checkbox change runs guiComponentsState, which sets the fields from the checkbox state
	 * again.
	 */
	public void setUIViewOnly( boolean enabled )
	{
		ckbBoxEnableRedirect.setEnabled( enabled );
		
		txtAddress.setEnabled( enabled );
		txtAddrIPv4OrIPv6.setEnabled( enabled );
		
		txtPort.setEnabled( enabled );		
	}

    /**
     * Accepts only a non-null instance of HttpProxyActionObj or one of its subclasses.
     */
    public boolean validateArg(Object arg)
    {
        if (null == arg)
        {
            return false;
        }
        if (arg instanceof HttpProxyActionObj)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void setArg(Object arg)
    {
        // setArg rejects any argument that validateArg refuses before it casts.
        Assert.isTrue(validateArg(arg));
        this.httpProxyActionObj = (HttpProxyActionObj) arg;
        
        ckbBoxEnableRedirect.setSelected(httpProxyActionObj.getRedirectEnabledFlag());

        String serverAddr = null;
        
        // A stored address equal to DEFAULT_SERVER, compared ignoring case and surrounding spaces,
        // leaves the field blank. syncValuesFromUI writes DEFAULT_SERVER for a blank field, so
        // this value round-trips.
        serverAddr = httpProxyActionObj.getRedirectServerAddress();

        /* Leave the address field empty if the address is the default server. */
        if (!HttpProxyActionObj.DEFAULT_SERVER.equalsIgnoreCase(serverAddr.trim()))
        {
        	/* Set the correct text field based on supported IP address. */
        	if(supportIPv6InServerAddr)
        	{
        		txtAddrIPv4OrIPv6.setText(serverAddr);        		
        	}
        	else
        	{
        		txtAddress.setText( serverAddr );
        	}
        }
        
        // Example: a stored port of 3128 puts the text "3128" in the field, while 0 leaves the
        // field as it was.
        int port = httpProxyActionObj.getRedirectServerPort();

        if (0 != port)
        {
            txtPort.setText("" + port);
        }
        
        // setSelected fires an item event only when the state actually changes, so this explicit
        // call keeps the fields' enablement in step even when the box was already in the loaded
        // state.
        guiComponentsState();
    }

    public void setTitle(String title)
    {
        // A null title is ignored and the current text kept, which starts as an empty string.
        if (title == null)
        {
            return;
        }
        
        lblTitle.setText(title);
    }

    public void setDescription(String text)
    {
    }
    /**
     * Shows one error dialog for the first failing field, moves focus there and selects its text
     * so the user can retype it, and returns false. Checks run in order: address first, then port.
     */
    private boolean validateValues()
    {
        boolean rval = true;
        
        // With the checkbox cleared, no field is checked, so any address or port text passes.
        if (ckbBoxEnableRedirect.isSelected())
        {
            /* Validate the correct IP based on supported state. */
            if(supportIPv6InServerAddr)
            {
              String err = null;
              // An empty field fails before the validator runs. For a non-empty field, any
              // non-null message the validator returns counts as a failure; the message itself is
              // not shown.
              if ( txtAddrIPv4OrIPv6.isEmpty() || (err = txtAddrIPv4OrIPv6.validateIPv4IPv6Host()) != null )
            	{
            		UtilDialog.error( getTopLevelAncestor(),
            				invalidIPv4IPv6Msg,
            				ConfigConst.GENERIC_DIALOG_TITLE );
            		txtAddrIPv4OrIPv6.requestFocusInWindow();
            		txtAddrIPv4OrIPv6.selectAll();
            		
            		return false;
            	}
            }
            else
            {
                String ipAddrString = IpHelper.isUsableHostIP(txtAddress.getText());
                if (ipAddrString != null || (ipAddrString == null && txtAddress.getText().equalsIgnoreCase("255.255.255.0")))
                {
                    UtilDialog.error( getTopLevelAncestor(),
                            invalidIpMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE );
                    txtAddress.requestFocusInWindow();
                    txtAddress.selectAll();
                
                    return false;
                }
            }
        
            // The text is trimmed, so a port of only spaces counts as empty and gets enterPortMsg,
            // formatted with 65535.
            String portStr = txtPort.getText().trim();
            
            if (portStr.length() <= 0)
            {
                UtilDialog.error( getTopLevelAncestor(),
                                  MessageFormat.format(enterPortMsg, new Object[] { Integer.valueOf(MAX_PORT_NO) }),
                                  ConfigConst.GENERIC_DIALOG_TITLE );
                txtPort.requestFocusInWindow();
                txtPort.selectAll();
               
                return false;
            }
            
            int port = Integer.parseInt(portStr);
            
            // Example: "0" or "70000" fails this range check, while "8080" passes. Both error
            // messages show the upper limit 65535 through their {0} placeholder.
            if (port < 1 || port > MAX_PORT_NO)
            {
                UtilDialog.error( getTopLevelAncestor(),
                                  MessageFormat.format(invalidPortMsg, new Object[] { Integer.valueOf(MAX_PORT_NO) }),
                                  ConfigConst.GENERIC_DIALOG_TITLE );
                txtPort.requestFocusInWindow();
                txtPort.selectAll();
                
                return false;
            }
        }

        // Reached only when every check passed or the checkbox is cleared.
        return rval;
    }
	
	/**
	 * Validation runs first, so when it fails nothing is written to the action object and the
	 * caller gets false.
	 */
	public boolean syncValuesFromUI()
	{
		if ( validateValues() )
		{
			httpProxyActionObj.setRedirectEnabledFlag
                (ckbBoxEnableRedirect.isSelected());
            
            /* Set the correct address type based on supported IP. */
            if(supportIPv6InServerAddr)
            {
            	// The address is written even when redirection is disabled. A blank field stores
            	// DEFAULT_SERVER, the value setArg shows as blank.
            	if(txtAddrIPv4OrIPv6.getText().length() > 0)
            	{
            		httpProxyActionObj.setRedirectServerAddress(txtAddrIPv4OrIPv6.getText());
            	}
            	else
            	{
             		httpProxyActionObj.setRedirectServerAddress(HttpProxyActionObj.DEFAULT_SERVER);
            	}
            }
            else
            {
            	// In IPv4 mode the value comes from getIpStr rather than getText. A null or blank
            	// result stores DEFAULT_SERVER.
            	if (txtAddress.getIpStr() != null && txtAddress.getIpStr().trim().length() > 0)
            	{
            		httpProxyActionObj.setRedirectServerAddress(txtAddress.getIpStr());
            	}
            	else
            	{
            		httpProxyActionObj.setRedirectServerAddress(HttpProxyActionObj.DEFAULT_SERVER);                   	
            	}
            }
            
            // The port is written only when redirection is enabled; otherwise the object keeps
            // whatever port it already had.
            if (ckbBoxEnableRedirect.isSelected())
            {
            	httpProxyActionObj.setRedirectServerPort(Integer.valueOf(txtPort.getText()));
            }
            
            return true;
		}
		else
		{
			return false;
		}
	}

	private void jbInit() throws Exception
	{        
		setLayout(new BorderLayout(0, 2)); // the argument means 2 pixels spacing between child components

		// the label uses this layout; 
		add(lblTitle, BorderLayout.NORTH);

		// Holds the description and the bordered server box below the title.
		JPanel centerPanel = new JPanel();

        add(centerPanel, BorderLayout.CENTER);
        
		// Stacks the description above the server box with 7 pixels between them and no side gap.
		VerticalFlowLayout vflyt	= new VerticalFlowLayout();
		vflyt.setHgap( 0 );
		vflyt.setVgap( 7 );
		
		centerPanel.setLayout( vflyt );
		centerPanel.setBorder( new EmptyBorder( 5, 0, 0, 0 ) );
		
		// Text field with explanation
		centerPanel.add( lblDescr );
		
		JPanel serverInfoPanel	= new JPanel();
		centerPanel.add(serverInfoPanel);

		// Horizontal fill stretches each child across the box's width, and the gap between rows is
		// 3 pixels.
		VerticalFlowLayout vflyt2 = new VerticalFlowLayout();
		vflyt2.setHgap( 0 );
		vflyt2.setVgap( 3 );
		vflyt2.setHorizontalFill( true );
		
		// add the border to the serverInfoPanel
        border = BorderFactory.createCompoundBorder(
            new TitledBorder( BorderFactory.createEtchedBorder(
                                              Color.white,
                                              new Color(148, 145, 140)),
                                              cachingProxyServerInfoLbl),
                                              BorderFactory.createEmptyBorder(0, 6, 5, 5));
		serverInfoPanel.setBorder(border);			
		serverInfoPanel.setLayout( vflyt2 );
        
		// add the components into the serverInfoPanel
        serverInfoPanel.add(ckbBoxEnableRedirect);
        
        // Layout the IP address and port labels and textfields            
        int ipTxtHeight = txtAddress.getPreferredSize().height;
        // Both text fields get a fixed width of 140 pixels and keep their natural height. Setting
        // the maximum size equal to the preferred size stops the grid from widening them.
        Dimension ipPreferredSize = new Dimension(140, ipTxtHeight);
        txtAddress.setPreferredSize(ipPreferredSize); 
        txtAddress.setMaximumSize(ipPreferredSize);

        int portTxtHeight = txtPort.getPreferredSize().height;
        Dimension portPreferredSize = new Dimension(140, portTxtHeight);
        txtPort.setPreferredSize(portPreferredSize); 
        txtPort.setMaximumSize(portPreferredSize);

        // Indented 20 pixels so that the address and port rows sit under the checkbox text.
        JPanel panelServer = new JPanel(new SpringLayout());
        serverInfoPanel.add(panelServer);
        panelServer.setBorder(new EmptyBorder(0,20,0,0));
        
		/* The IP field and label are added based on supported IP address.
         * One extra row is added to SpringUtilities if IPv6 label added.
         */
        if(supportIPv6InServerAddr)
        {
        	int height = txtAddrIPv4OrIPv6.getPreferredSize().height;
        	txtAddrIPv4OrIPv6.setPreferredSize( new Dimension( 140, height ) );
        	
        	// Cells fill the three-column grid row by row. The rows are: address label, field,
        	// glue; then a strut as wide as the port label, the note, glue; then the port row
        	// added below.
        	panelServer.add(lblAddress);
        	panelServer.add(txtAddrIPv4OrIPv6);
        	panelServer.add(Box.createHorizontalGlue());

            // To fix alignment Port label/field to IP, and add this 'hidden' label as "filler"
        	panelServer.add(Box.createHorizontalStrut(lblPort.getPreferredSize().width));
        	panelServer.add(lblAddressIPv6Note);
        	panelServer.add(Box.createHorizontalGlue());            
        }
        else
        {
        	// Right-aligning both labels lines up their colons next to the fields in the two-row
        	// IPv4 layout.
        	lblAddress.setHorizontalAlignment(JLabel.RIGHT);
            lblPort.setHorizontalAlignment(JLabel.RIGHT);
            
            panelServer.add(lblAddress);
            panelServer.add(txtAddress);
            panelServer.add(Box.createHorizontalGlue());
        }
        
        // The port row is added last in both layouts, as the final three cells of the grid.
        panelServer.add(lblPort);
        panelServer.add(txtPort);
        panelServer.add(Box.createHorizontalGlue());
        
        // make it compact
        int noOfRow = 2;
        
        if(supportIPv6InServerAddr)
        {
        	noOfRow = 3;
        }
        
        // The row count must match the number of cells added divided by three: 6 cells give 2 rows
        // in IPv4 mode and 9 cells give 3 rows with IPv6.
        SpringUtilities.makeCompactGrid(panelServer, noOfRow, 3, 0, 0, 11, 7);

        // set the event handlers
		ckbBoxEnableRedirect.addItemListener(new java.awt.event.ItemListener()
		{
            // Each tick or untick re-runs guiComponentsState, so the address and port controls
            // follow the checkbox.
            public void itemStateChanged(ItemEvent e)
            {
               guiComponentsState();
            }
        });
        
        addComponentListener(new ComponentListener()
		{
            public void componentResized(ComponentEvent e)
            {
                // do nothing
            }
            public void componentMoved(ComponentEvent e)
            {
                // do nothing
            }
            public void componentShown(ComponentEvent e)
            {
                // do nothing
            }
            public void componentHidden(ComponentEvent e)
            {
                if (null == httpProxyActionObj)
                {
                    return;
                }
            }
        });
	}
    
    /**
     * Initializes all the gui components and sets the default field settings
     */
    private void initialize()
    {
       // set the title font style to bold
       Font labelFont = lblTitle.getFont();
       // Keeps the label's font face and size and only switches its style to bold.
       lblTitle.setFont( new Font(labelFont.getName(), Font.BOLD, labelFont.getSize()) );
    }
    
    protected void guiComponentsState()
    {
       // Both address fields are toggled whichever one is laid out, so the enablement is correct
       // in either mode.
       final boolean checked = ckbBoxEnableRedirect.isSelected();
       
       lblAddress.setEnabled(checked);
       txtAddress.setEnabled(checked);
       txtAddrIPv4OrIPv6.setEnabled(checked);
       
       lblPort.setEnabled(checked);
       txtPort.setEnabled(checked);
    }
    
	/**
	 * Initializes strings used in this class to default values.
	 * Default values are those that are normally used in English locales.
	 */
    private static void resourceDefaults()
    {
        // The html wrapper lets the JLabel wrap this long text over several lines instead of
        // drawing one wide line.
        descriptionLbl = 
         "<html>A caching proxy server improves performance because it keeps local copies of " +
         "requests for popular web sites. Although the HTTP proxy on the Firebox does not do " +
         "caching, you can use an external caching proxy server. HTTP proxy rules " +
         "and WebBlocker settings are still applied to HTTP traffic.</html>";

        ckbBoxEnableRedirectLbl = "Use external caching proxy server for HTTP traffic";
        cachingProxyServerInfoLbl = "Caching Proxy Server";
        ipAddrLbl = "IP Address:";
        addrIPv6Note = "<html>Specify an IPv4 or IPv6 address.</html>";
        // The {0} placeholders in these three strings are filled with MAX_PORT_NO through
        // MessageFormat, for example "Port (1-65535):".
        portLbl = "Port (1-{0}):";
        invalidIpMsg = "Please enter a valid IP address for the external caching proxy server."; 
        invalidIPv4IPv6Msg = "Please enter a valid IPv4 or IPv6 address for the external caching proxy server."; 
        invalidPortMsg = "External caching proxy server port must be between 1 and {0}";
        enterPortMsg = "Please enter a valid port (1-{0}) for the external caching proxy server.";
    }
    
	/**
	 * Initializes strings used in this class with localized values.
	 * If a call to get one message fails, that value will remain as the default.
	 * All errors are logged, but any failures in this function are not reported
	 * to the user; default messages will just be used instead.
	 */
    private static void initLocalization()
    {
        // A single try covers every lookup, so an exception on one key skips all the keys after
        // it, and those strings stay at their defaults.
        try
        {
            String tempString;
            
            // A null result keeps the default string. The same check follows each key below.
            tempString = LocalizeUtils.getResStr
                (res, "CategoryPropPaneHttpRedirect.ui.ckbBoxEnableRedirectLbl");
            
            if (tempString != null)
            {
                ckbBoxEnableRedirectLbl = tempString;
            }

            tempString = LocalizeUtils.getResStr
                (res, "CategoryPropPaneHttpRedirect.ui.descriptionLbl");
            
            if (tempString != null)
            {
                descriptionLbl = tempString;
            }
            
            tempString = LocalizeUtils.getResStr
                (res, "CategoryPropPaneHttpRedirect.ui.cachingProxyServerInfoLbl");
            
            if (tempString != null)
            {
                cachingProxyServerInfoLbl = tempString;
            }

            tempString = LocalizeUtils.getResStr
                (res, "CategoryPropPaneHttpRedirect.ui.ipAddrLbl");
            
            if (tempString != null)
            {
                ipAddrLbl = tempString;
            }

            tempString = LocalizeUtils.getResStr
                (res, "CategoryPropPaneHttpRedirect.ui.addrIPv6Note");
            
            if (tempString != null)
            {
                addrIPv6Note = tempString;
            }

            tempString = LocalizeUtils.getResStr
                (res, "CategoryPropPaneHttpRedirect.ui.portLbl");
            
            if (tempString != null)
            {
                portLbl = tempString;
            }

            // Localized port messages need the {0} placeholder, since validateValues formats them
            // with MAX_PORT_NO.
            tempString = LocalizeUtils.getResStr
                (res, "CategoryPropPaneHttpRedirect.msg.invalidPortMsg");
            
            if (tempString != null)
            {
                invalidPortMsg = tempString;
            }
            
            tempString = LocalizeUtils.getResStr
                (res, "CategoryPropPaneHttpRedirect.msg.enterPortMsg");
            
            if (tempString != null)
            {
                enterPortMsg = tempString;
            }
            
            tempString = LocalizeUtils.getResStr
                (res, "CategoryPropPaneHttpRedirect.msg.invalidIpMsg");
            
            if (tempString != null)
            {
                invalidIpMsg = tempString;
            }            

            tempString = LocalizeUtils.getResStr
                (res, "CategoryPropPaneHttpRedirect.msg.invalidIPv4IPv6Msg");
            
            if (tempString != null)
            {
            	invalidIPv4IPv6Msg = tempString;
            }            
        }
        catch (Throwable e)
        {
            // Note: That an exception is thrown here is an error against the programmer, not user.
            e.printStackTrace();
            logger.error( e.getMessage() , e );
        }
    }
}
